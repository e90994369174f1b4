/*
 * Builds one process-wide table of user center menu entries, keyed by the string resource ID of
 * each menu's name. The private constructor fills the table once with an icon drawable and a type
 * flag per entry. Callers obtain the singleton through getInstance and then read entries with
 * getMenuById; nothing else changes the table afterwards.
 */
package cn.velmeria.hospital.school.ui.main;

import android.content.Context;
import android.util.SparseArray;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.user.UsercenterMenu;

/**
 * 个人中心菜单表：按菜单 ID（菜单名的字符串资源 ID）给出菜单项，带图标和类型。
 * 类型 2 是退出登录时要从菜单中去掉的一类（多人会议室），其余为类型 1。
 */
public class UsercenterMenuHelper {

    /**
     * 普通菜单
     */
    private static final int TYPE_NORMAL = 1;
    /**
     * 退出登录时去掉的菜单
     */
    private static final int TYPE_REMOVE_ON_LOGOUT = 2;

    /**
     * Created lazily in getInstance under the class lock and never reassigned afterwards.
     */
    private static UsercenterMenuHelper instance;

    /**
     * SparseArray maps int keys without boxing and keeps them sorted by key value, so iteration
     * order is not the order of the addMenu calls below.
     */
    private final SparseArray<UsercenterMenu> menus = new SparseArray<>();

    /**
     * Every name ID must be unique, because a repeated ID in addMenu would replace the earlier
     * entry without any error.
     */
    private UsercenterMenuHelper() {
        addMenu(R.string.user_center_menu_message, R.drawable.ic_user_center_menu_message, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_assess, R.drawable.ic_user_center_menu_assess, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_patient_manager, R.drawable.ic_user_center_menu_patient_manager, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_live_video, R.drawable.ic_user_center_menu_live_video, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_data_center, R.drawable.ic_user_center_menu_data_center, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_my_account, R.drawable.ic_user_center_menu_my_account, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_inquiry_setting, R.drawable.ic_user_center_menu_inquiry_setting, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_inquiry_record, R.drawable.ic_user_center_menu_inquiry_record, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_set, R.drawable.ic_user_center_menu_set, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_mine_audit_pre, R.drawable.ic_user_center_menu_mine_audit_pre, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_represent, R.drawable.ic_user_center_menu_represent, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_meeting_room, R.drawable.ic_user_center_menu_meeting_room, TYPE_REMOVE_ON_LOGOUT);
        addMenu(R.string.user_center_menu_upload_material, R.drawable.ic_user_center_menu_upload_material, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_duty_clinic, R.drawable.ic_user_center_menu_duty_clinic, TYPE_NORMAL);
        addMenu(R.string.user_center_menu_duty_manager, R.drawable.ic_user_center_menu_duty_manager, TYPE_NORMAL);
    }

    /**
     * 菜单表与界面无关，进程内只建一次。
     */
    public static synchronized UsercenterMenuHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UsercenterMenuHelper();
        }
        return instance;
    }

    private void addMenu(int id, int icon, int type) {
        // The instance stored here is the one every getMenuById call returns, so a change made by
        // one caller is seen by all callers.
        menus.put(id, new UsercenterMenu(id, icon, type));
    }

    /**
     * 菜单项；表中没有的 ID 返回 null。
     */
    public UsercenterMenu getMenuById(int id) {
        return menus.get(id);
    }
}
