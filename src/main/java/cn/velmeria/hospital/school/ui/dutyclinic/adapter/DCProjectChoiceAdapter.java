/*
 * Binds each project item into a choice row by writing only its item name into the title text
 * view. The adapter keeps no selection state of its own.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCProjectChoiceAdapter extends BaseQuickAdapter<DCProjectInfo, BaseViewHolder> {

    public DCProjectChoiceAdapter(int layoutResId, List<DCProjectInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCProjectInfo item) {
        helper.setText(R.id.item_dcproject_choice_window_title_tv, item.getItemName());
    }
}
