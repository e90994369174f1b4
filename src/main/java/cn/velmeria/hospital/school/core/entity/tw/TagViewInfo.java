/*
 * Tag entry whose name is set by callers. selectState has only a getter and starts at 0.
 */
package cn.velmeria.hospital.school.core.entity.tw;

/**
 * 搜索页的一个标签：标签名和选中状态。
 */
public class TagViewInfo {
    private String tagName;
    private int selectState;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getSelectState() {
        return selectState;
    }
}
