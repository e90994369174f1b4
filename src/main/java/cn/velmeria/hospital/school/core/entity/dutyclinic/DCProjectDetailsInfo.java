/*
 * Models a duty-clinic project detail payload that is mapped from JSON through @JsonField keys. It
 * holds status flags, counters, a new-user guide link, banners and per-role menu data, which are
 * kept in four nested static bean classes. Most flags and counts are Strings carrying codes such
 * as 0, 1 or 2, while userRole and businessCount are ints. Getters return the stored field itself,
 * including list references, so a caller that edits a returned list changes this object. Absent
 * keys leave Strings and lists null and ints at 0.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 值班门诊项目详情
 */
public class DCProjectDetailsInfo implements Serializable {

    /**
     * Each String field stays null until the parser or a setter assigns it. Nothing here trims,
     * validates or converts the values.
     */
    @JsonField("item_id")
    private String itemId;//诊疗项目ID
    @JsonField("item_no")
    private String itemNo;//诊疗项目code
    @JsonField("item_name")
    private String itemName;//诊疗项目名称
    @JsonField("item_desc")
    private String itemDesc;//诊疗项目描述
    /**
     * The key is dgws_uid while the field is named dgwsDid, so searching for the key by the
     * field's name will not find it.
     */
    @JsonField("dgws_uid")
    private String dgwsDid;//陪同人证件号
    /**
     * The lock flag is stored as text, so a check against it has to compare strings such as "1",
     * not an int.
     */
    @JsonField("slow_state")
    private String slowState;//趟数锁定值 0:不锁定 1:锁定
    /**
     * This is a three-valued code held as text. This class holds no time-range field for the value
     * 2 case.
     */
    @JsonField("is_rp")
    private String isRp;//定位查看接口 0:不允许  1：无条件允许 2：指定时间范围内允许
    /**
     * The server-supplied timestamp text is kept as is; its format is not parsed or checked here.
     */
    @JsonField("insert_dt")
    private String insertDt;//当前系统时间
    @JsonField("is_filling")
    private String isFilling;//是否已经填写资料 1:填写 0:没有填写
    @JsonField("file_id")
    private String fileId;
    @JsonField("sizer_btn")
    private String sizerBtn;//营养筛查按钮名称
    @JsonField("size_statistics")
    private String sizeStatistics;//统计营养筛查按钮名称
    /**
     * The count arrives as text, unlike businessCount, which is an int. Turning it into a number
     * is left to the caller and would fail on null or on non-digit text.
     */
    @JsonField("statistics_count")
    private String statisticsCount;//统计数量
    @JsonField("is_show_tep")
    private String isShowTep;//是否显示体检项目  0:不显示 1：显示
    /**
     * Nothing here ties this count to isShowTep, so a count can be present while that flag is 0.
     */
    @JsonField("tep_item_count")
    private String tepItemCount;//体检项目数量
    @JsonField("finish_outpa")
    private String finishOutpa;//确认完成诊断/开处方 1:是 0:否
    @JsonField("finish_transpa")
    private String finishTranspa;//确认完成转运 1:是 0:否
    @JsonField("new_guide")
    private String newGuide;//新手引导
    @JsonField("guide_addr")
    private String guideAddr;//新手引导链接
    /**
     * As an int, this stays 0 when user_role is missing, and 0 is none of the three listed roles,
     * so code that switches on it needs a default branch.
     */
    @JsonField("user_role")
    private int userRole;//用户角色(1:医生; 2:健管; 3:接驳员)
    /**
     * Bound to the key cure_count, not business_count. As an int, it reads 0 both when the count
     * is zero and when the key is missing.
     */
    @JsonField("cure_count")
    private int businessCount;//业务数量
    /**
     * Null until set. getBanner returns this same list, not a copy.
     */
    @JsonField("banner")
    private List<BannerBean> banner;
    /**
     * The key file_show_role holds role numbers as Integers. The field is spelled fileShow_rrole,
     * and its accessors keep that spelling.
     */
    @JsonField("file_show_role")
    private List<Integer> fileShow_rrole;
    /**
     * Bound to show_role_id, the same key as showRoleIdBean below. This field reads the key as
     * plain strings and the other reads it as role/title objects, so which shape gets filled
     * depends on the JSON parser.
     */
    @JsonField("show_role_id")
    private List<String> showroleid;
    /**
     * This is the second binding of show_role_id, typed as ShowRoleIdBean entries that each carry
     * an int role and a title.
     */
    @JsonField("show_role_id")
    private List<ShowRoleIdBean> showRoleIdBean;
    /**
     * Each entry is a RoleSetStaBean with a name, a title and a count as text.
     */
    @JsonField("role_set_sta")
    private List<RoleSetStaBean> roleSetSta;//营养师业务模块
    /**
     * Each entry is a RoleSetBtnBean with only a name and a title.
     */
    @JsonField("role_set_btn")
    private List<RoleSetBtnBean> roleSetBtn;//营养师业务模块

    public int getBusinessCount() {
        return businessCount;
    }

    public void setBusinessCount(int businessCount) {
        this.businessCount = businessCount;
    }

    public List<RoleSetStaBean> getRoleSetSta() {
        return roleSetSta;
    }

    public void setRoleSetSta(List<RoleSetStaBean> roleSetSta) {
        this.roleSetSta = roleSetSta;
    }

    public List<RoleSetBtnBean> getRoleSetBtn() {
        return roleSetBtn;
    }

    public void setRoleSetBtn(List<RoleSetBtnBean> roleSetBtn) {
        this.roleSetBtn = roleSetBtn;
    }

    public List<ShowRoleIdBean> getShowRoleIdBean() {
        return showRoleIdBean;
    }

    public void setShowRoleIdBean(List<ShowRoleIdBean> showRoleIdBean) {
        this.showRoleIdBean = showRoleIdBean;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getDgwsDid() {
        return dgwsDid;
    }

    public void setDgwsDid(String dgwsDid) {
        this.dgwsDid = dgwsDid;
    }

    public String getSlowState() {
        return slowState;
    }

    public void setSlowState(String slowState) {
        this.slowState = slowState;
    }

    public String getIsRp() {
        return isRp;
    }

    public void setIsRp(String isRp) {
        this.isRp = isRp;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getIsFilling() {
        return isFilling;
    }

    public void setIsFilling(String isFilling) {
        this.isFilling = isFilling;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getSizerBtn() {
        return sizerBtn;
    }

    public void setSizerBtn(String sizerBtn) {
        this.sizerBtn = sizerBtn;
    }

    public String getSizeStatistics() {
        return sizeStatistics;
    }

    public void setSizeStatistics(String sizeStatistics) {
        this.sizeStatistics = sizeStatistics;
    }

    public String getStatisticsCount() {
        return statisticsCount;
    }

    public void setStatisticsCount(String statisticsCount) {
        this.statisticsCount = statisticsCount;
    }

    public String getIsShowTep() {
        return isShowTep;
    }

    public void setIsShowTep(String isShowTep) {
        this.isShowTep = isShowTep;
    }

    public String getTepItemCount() {
        return tepItemCount;
    }

    public void setTepItemCount(String tepItemCount) {
        this.tepItemCount = tepItemCount;
    }

    public String getFinishOutpa() {
        return finishOutpa;
    }

    public void setFinishOutpa(String finishOutpa) {
        this.finishOutpa = finishOutpa;
    }

    public String getFinishTranspa() {
        return finishTranspa;
    }

    public void setFinishTranspa(String finishTranspa) {
        this.finishTranspa = finishTranspa;
    }

    public String getNewGuide() {
        return newGuide;
    }

    public void setNewGuide(String newGuide) {
        this.newGuide = newGuide;
    }

    public String getGuideAddr() {
        return guideAddr;
    }

    public void setGuideAddr(String guideAddr) {
        this.guideAddr = guideAddr;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<Integer> getFileShow_rrole() {
        return fileShow_rrole;
    }

    public void setFileShow_rrole(List<Integer> fileShow_rrole) {
        this.fileShow_rrole = fileShow_rrole;
    }

    public List<String> getShowroleid() {
        return showroleid;
    }

    public void setShowroleid(List<String> showroleid) {
        this.showroleid = showroleid;
    }

    /**
     * Prints every field, including both show_role_id bindings. Nested lists print through their
     * elements' toString. RoleSetStaBean and RoleSetBtnBean define none, so they show as class
     * name and hash.
     */
    @Override
    public String toString() {
        return "DCProjectDetailsInfo{" +
                "itemId='" + itemId + '\'' +
                ", itemNo='" + itemNo + '\'' +
                ", itemName='" + itemName + '\'' +
                ", itemDesc='" + itemDesc + '\'' +
                ", dgwsDid='" + dgwsDid + '\'' +
                ", slowState='" + slowState + '\'' +
                ", isRp='" + isRp + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", isFilling='" + isFilling + '\'' +
                ", fileId='" + fileId + '\'' +
                ", sizerBtn='" + sizerBtn + '\'' +
                ", sizeStatistics='" + sizeStatistics + '\'' +
                ", statisticsCount='" + statisticsCount + '\'' +
                ", isShowTep='" + isShowTep + '\'' +
                ", tepItemCount='" + tepItemCount + '\'' +
                ", finishOutpa='" + finishOutpa + '\'' +
                ", finishTranspa='" + finishTranspa + '\'' +
                ", newGuide='" + newGuide + '\'' +
                ", guideAddr='" + guideAddr + '\'' +
                ", userRole=" + userRole +
                ", businessCount=" + businessCount +
                ", banner=" + banner +
                ", fileShow_rrole=" + fileShow_rrole +
                ", showroleid=" + showroleid +
                ", showRoleIdBean=" + showRoleIdBean +
                ", roleSetSta=" + roleSetSta +
                ", roleSetBtn=" + roleSetBtn +
                '}';
    }

    /**
     * One status entry of a role's module: name and title text, plus a count held as a String.
     */
    public static class RoleSetStaBean implements Serializable {

        @JsonField("name")
        private String name;
        @JsonField("title")
        private String title;
        /**
         * The count is text, like statisticsCount in the outer class, and it is not parsed here.
         */
        @JsonField("count")
        private String count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * One button entry of a role's module. It uses the same name and title keys as RoleSetStaBean
     * but has no count.
     */
    public static class RoleSetBtnBean implements Serializable {

        @JsonField("name")
        private String name;
        @JsonField("title")
        private String title;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One banner: a title, a link, an image key, an image URL and its insert time, all as text.
     */
    public static class BannerBean implements Serializable {

        @JsonField("insert_dt")
        private String insertdt;//时间
        @JsonField("title")
        private String title;
        @JsonField("link")
        private String link;
        /**
         * Bound to ban_img. The ban_img_url value is kept separately in banImgurl, so the two can
         * differ, or either can be null.
         */
        @JsonField("ban_img")
        private String banimg;
        @JsonField("ban_img_url")
        private String banImgurl;


        public String getInsertdt() {
            return insertdt;
        }

        public void setInsertdt(String insertdt) {
            this.insertdt = insertdt;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getBanimg() {
            return banimg;
        }

        public void setBanimg(String banimg) {
            this.banimg = banimg;
        }

        public String getBanImgurl() {
            return banImgurl;
        }

        public void setBanImgurl(String banImgurl) {
            this.banImgurl = banImgurl;
        }

        @Override
        public String toString() {
            return "BannerBean{" +
                    "insertdt='" + insertdt + '\'' +
                    ", title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    ", banimg='" + banimg + '\'' +
                    ", banImgurl='" + banImgurl + '\'' +
                    '}';
        }
    }

    /**
     * Pairs an int role with a display title, and makes up one element of the show_role_id list.
     */
    public static class ShowRoleIdBean implements Serializable {
        @JsonField("role")
        private int role;//角色
        @JsonField("title")
        private String title;//名称

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Quotes the int role as if it were a string, so role 2 prints as role='2'.
         */
        @Override
        public String toString() {
            return "ShowRoleIdBean{" +
                    "role='" + role + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
