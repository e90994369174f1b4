/*
 * Marks one video view by user and video type; the two identity fields are fixed by the
 * constructor and only hide can change. Because equals and hashCode are not overridden, two tags
 * with the same user and type are still different map keys, so a lookup must use the very object
 * that was stored.
 */
package cn.velmeria.hospital.school.core.entity.consult.video;

/**
 * 视频窗口的标记：哪个用户的哪一类视频，以及是否被隐藏。挂在视图的 tag 上，也作房间视频表的键（按对象区分）。
 */
public class VideoTagInfo {
    private int userId;
    private int type;
    private boolean hide;

    public VideoTagInfo(int userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
