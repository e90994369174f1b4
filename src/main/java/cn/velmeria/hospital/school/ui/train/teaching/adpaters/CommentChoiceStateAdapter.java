/*
 * Binds a list of strings into rows, writing each string unchanged into the title text view of the
 * item layout the caller passes in; it keeps no selection or click state.
 */
package cn.velmeria.hospital.school.ui.train.teaching.adpaters;

import cn.velmeria.hospital.school.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 点评状态选择的 adapter
 */
public class CommentChoiceStateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public CommentChoiceStateAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_dcproject_choice_window_title_tv, item);
    }
}
