/*
 * Renders each user center menu cell from a UsercenterMenu and overlays a red dot whose state
 * lives in a set of menu IDs owned by the adapter. showDot and hideDot change that set, and
 * convert reads it on every bind, so the dot belongs to the ID and not to a position.
 */
package cn.velmeria.hospital.school.ui.main;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.user.UsercenterMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 个人中心菜单网格的一格：图标、名称和未读红点。名称取菜单 ID 对应的字符串；门诊项目菜单（ID 为 -1）
 * 显示项目名称。红点按菜单 ID 记，换数据后仍保留。
 */
public class UsercenterMenuAdapter extends BaseQuickAdapter<UsercenterMenu, BaseViewHolder> {

    private static final int PROJECT_ITEM_ID = -1;

    private final Set<Integer> dotMenuIds = new HashSet<>();

    public UsercenterMenuAdapter(int layoutResId, List<UsercenterMenu> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UsercenterMenu item) {
        helper.setImageResource(R.id.item_user_center_menu_iv, item.getIcon());
        if (item.getId() == PROJECT_ITEM_ID) {
            // A project cell whose project info is null shows empty text instead of throwing.
            helper.setText(R.id.item_user_center_menu_tv, item.getdCProjectInfo() == null ? "" : item.getdCProjectInfo().getItemName());
        } else {
            // Any other ID must be a valid string resource, or getString throws
            // Resources.NotFoundException.
            helper.setText(R.id.item_user_center_menu_tv, mContext.getString(item.getId()));
        }
        helper.setGone(R.id.item_user_center_menu_dot_v, dotMenuIds.contains(item.getId()));
    }

    /**
     * 在这个菜单上显示红点。
     */
    public void showDot(int menuId) {
        // Set.add returns false for an ID already present, so a repeated call skips the full
        // refresh.
        if (dotMenuIds.add(menuId)) {
            notifyDataSetChanged();
        }
    }

    /**
     * 去掉这个菜单上的红点。
     */
    public void hideDot(int menuId) {
        // Removing an ID that has no dot returns false and causes no redraw.
        if (dotMenuIds.remove(menuId)) {
            notifyDataSetChanged();
        }
    }
}
