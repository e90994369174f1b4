/*
 * Shows each string of its list as the text of one label, for the score grids of
 * CertificateAssessmentListAdapter.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.adapters;

import cn.velmeria.hospital.school.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CertificateScoreListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public CertificateScoreListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.lable_tv, item);
    }
}
