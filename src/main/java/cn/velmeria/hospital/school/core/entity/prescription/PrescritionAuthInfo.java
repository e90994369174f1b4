/*
 * Holds one entry made of an int id, an int picture value, a title and a content string, with no
 * JSON key tags, unlike its neighbours. The only constructor sets all four fields, and setters can
 * replace them afterwards.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

public class PrescritionAuthInfo {
    private int id;
    private int authPic;//图标
    private String authTitle;//姓名
    private String authContent;//内容

    /**
     * Parameters put authTitle and authContent before authPic, unlike the field order, so
     * positional calls must follow this list, e.g. new PrescritionAuthInfo(1, title, content,
     * pic); with this constructor declared, no no-arg constructor exists.
     */
    public PrescritionAuthInfo(int id, String authTitle, String authContent, int authPic) {
        this.id = id;
        this.authPic = authPic;
        this.authTitle = authTitle;
        this.authContent = authContent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAuthPic() {
        return authPic;
    }

    public void setAuthPic(int authPic) {
        this.authPic = authPic;
    }

    public String getAuthTitle() {
        return authTitle;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    public String getAuthContent() {
        return authContent;
    }

    public void setAuthContent(String authContent) {
        this.authContent = authContent;
    }
}
