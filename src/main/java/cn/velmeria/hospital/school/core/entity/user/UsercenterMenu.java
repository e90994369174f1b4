/*
 * Menu entry built in code. The constructor fixes id, icon and type. A clinic-project entry also
 * gets its DCProjectInfo through the setter, and for every other entry that field stays null.
 */
package cn.velmeria.hospital.school.core.entity.user;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;

/**
 * 个人中心的一个菜单项：ID（菜单名的字符串资源 ID，门诊项目为 -1）、图标、类型（退出登录时去掉类型 2，
 * 即多人会议室这类菜单）以及门诊项目菜单对应的项目。
 */
public class UsercenterMenu {
    private int id;
    private int icon;
    private int type;
    private DCProjectInfo dCProjectInfo;

    public UsercenterMenu(int id, int icon, int type) {
        this.id = id;
        this.icon = icon;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public DCProjectInfo getdCProjectInfo() {
        return dCProjectInfo;
    }

    /**
     * The accessor names keep the field's lower-case d: getdCProjectInfo and setdCProjectInfo.
     */
    public void setdCProjectInfo(DCProjectInfo dCProjectInfo) {
        this.dCProjectInfo = dCProjectInfo;
    }
}
