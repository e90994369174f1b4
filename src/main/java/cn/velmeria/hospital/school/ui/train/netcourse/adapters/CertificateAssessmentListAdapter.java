/*
 * Shows each exam list as a row with its name and a nested three-column grid of score strings
 * bound by CertificateScoreListAdapter.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.adapters;

import android.support.v7.widget.RecyclerView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.utils.RecyclerViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CertificateAssessmentListAdapter extends BaseQuickAdapter<TrainCourseCertificate.ExamBean.StageDTO.ExamListDTO, BaseViewHolder> {
    public CertificateAssessmentListAdapter(int layoutResId, List<TrainCourseCertificate.ExamBean.StageDTO.ExamListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCourseCertificate.ExamBean.StageDTO.ExamListDTO item) {

        helper.setText(R.id.item_title_tv, item.getListName());
        RecyclerView rv = helper.getView(R.id.item_assessment_rv);
        // A new layout manager and child adapter are made on every bind, so a recycled row always
        // shows the scores of the item now bound to it.
        rv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(mContext, 3));
        rv.setAdapter(new CertificateScoreListAdapter(R.layout.item_icon_number_linebreak_lable, item.getScoreList()));
    }
}
