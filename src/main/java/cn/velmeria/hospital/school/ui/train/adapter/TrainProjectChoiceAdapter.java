/*
 * Binds project items to the rows of a selection list, writing each item's project name into the
 * row's single title view; the caller supplies the layout and the starting list through the
 * constructor.
 */
package cn.velmeria.hospital.school.ui.train.adapter;

import android.support.annotation.Nullable;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainProjectItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 项目选择Adapter
 */

public class TrainProjectChoiceAdapter extends BaseQuickAdapter<TrainProjectItem, BaseViewHolder> {
    public TrainProjectChoiceAdapter(int layoutResId, @Nullable List<TrainProjectItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainProjectItem item) {
        helper.setText(R.id.item_dcproject_choice_window_title_tv, item.getPtName());
    }
}
