/*
 * Binds a list of strings as images or as text depending on one type shared by all rows: 1 loads
 * each string as an image, 2 shows it as text.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.adapters;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AnswerAnalysisAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    //1 图片类型，2 文字类型
    private int type;

    public AnswerAnalysisAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    /**
     * convert reads type for every row, so the full rebind here is needed for existing rows to
     * switch mode.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // In this adapter library setGone(id, true) makes the view visible; any type other than 1
        // or 2, including the default 0, hides both views.
        if (type == 1) {
            GlideUtils.showImage((ImageView) helper.getView(R.id.item_answer_analysis_img), item);
            helper.setGone(R.id.item_answer_analysis_img, true);
        } else if (type == 2) {
            helper.setText(R.id.item_answer_analysis_tv, item);
            helper.setGone(R.id.item_answer_analysis_tv, true);
        } else {
            helper.setGone(R.id.item_answer_analysis_img, false);
            helper.setGone(R.id.item_answer_analysis_tv, false);
        }
    }
}
