/*
 * Turns each DCDrugUsageDosageInfo into one option whose look depends only on the item's
 * isSelected flag; the adapter keeps no selection of its own, so whether one or several options
 * show as chosen is whatever the page writes into the items before refreshing.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import android.support.v4.content.ContextCompat;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugUsageDosageInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 用法用量选择窗里一列的选项：选中项蓝底白字，其余白底灰字。选中与否由页面改了数据后刷新。
 */
public class DCDrugUsageListAdapter extends BaseQuickAdapter<DCDrugUsageDosageInfo, BaseViewHolder> {

    public DCDrugUsageListAdapter(int layoutResId, List<DCDrugUsageDosageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDrugUsageDosageInfo item) {
        helper.setText(R.id.item_dcdrug_usage_tv, item.getTitle());
        // Background and text colour are both set in both branches on every bind, so a recycled
        // row never keeps the selected look of the option it showed before; mContext is
        // BaseQuickAdapter's context.
        helper.setBackgroundRes(R.id.item_dcdrug_usage_tv, item.isSelected() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        helper.setTextColor(R.id.item_dcdrug_usage_tv, ContextCompat.getColor(mContext, item.isSelected() ? R.color.color_white : R.color.color_666666));
    }
}
