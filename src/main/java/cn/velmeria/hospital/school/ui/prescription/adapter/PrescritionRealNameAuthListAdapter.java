/*
 * Binds each real-name authentication entry to one list row. The caller supplies the row layout
 * and the entries, and the base adapter calls convert for each row it shows to fill in an icon and
 * two lines of text.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.PrescritionAuthInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 实名认证列表
 */
public class PrescritionRealNameAuthListAdapter extends BaseQuickAdapter<PrescritionAuthInfo, BaseViewHolder> {

    public PrescritionRealNameAuthListAdapter(int layoutResId, List<PrescritionAuthInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrescritionAuthInfo item) {

        // getAuthPic is used as a drawable resource id, so the layout passed in must contain all
        // three view ids used here.
        helper.setImageResource(R.id.item_pre_auth_head_img, item.getAuthPic());
        helper.setText(R.id.item_pre_auth_head_tv, item.getAuthTitle());
        helper.setText(R.id.item_pre_auth_head_content_tv, item.getAuthContent());
    }
}
