/*
 * Lists prescription projects with a name, a summary and a review status. displayCheckState maps
 * each check state to a label and a colour resource. The mod flag hides the status text in every
 * row, but convert is the only place that reads it, so setMod shows only after rows are rebound.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import android.support.v4.content.ContextCompat;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrescritionApplyOnlineListAdapter extends BaseQuickAdapter<PreProjectItem, BaseViewHolder> {

    private boolean mod = false;

    public PrescritionApplyOnlineListAdapter(int layoutResId, List<PreProjectItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreProjectItem item) {
        // setVisible hides the view as INVISIBLE, so the status keeps its space in mod mode
        // instead of collapsing.
        helper.setVisible(R.id.item_pre_electronic_project_status_tv, !mod);
        // Every row except the last shows the divider; with 3 items, positions 0 and 1 show it.
        helper.setGone(R.id.item_pre_electronic_project_line_view, helper.getAdapterPosition() != getItemCount() - 1);
        helper.setText(R.id.item_pre_electronic_project_name_tv, item.getItemName());
        displayCheckState(item, helper);
        helper.setText(R.id.item_pre_electronic_project_content_tv, item.getAbstractDesc());
    }

    /**
     * States -1, 0, 1 and 2 give 未开通, 审核中, 审核成功 and 审核失败. An unknown state keeps the empty label
     * and the color_999999 default, so the colour is reset on every bind.
     */
    private void displayCheckState(PreProjectItem item, BaseViewHolder helper) {
        String checkState = "";
        int stateBg = R.color.color_999999;
        switch (item.getCheckState()) {
            case -1:
                checkState = "未开通";
                stateBg = R.color.color_999999;
                break;
            case 0:
                checkState = "审核中";
                stateBg = R.color.refunding_color;
                break;
            case 1:
                checkState = "审核成功";
                stateBg = R.color.color_049eff;
                break;
            case 2:
                checkState = "审核失败";
                stateBg = R.color.color_f74646;
                break;
            default:
                break;
        }
        helper.setTextColor(R.id.item_pre_electronic_project_status_tv, ContextCompat.getColor(mContext, stateBg));
        helper.setText(R.id.item_pre_electronic_project_status_tv, checkState);
    }


    public void setMod(boolean mod) {
        this.mod = mod;
    }

    public boolean getMod() {
        return mod;
    }


}
