/*
 * Binds certificate items to list rows for BaseQuickAdapter; the caller supplies the row layout
 * and the starting list through the constructor.
 */
package cn.velmeria.hospital.school.ui.train.adapter;

import android.support.annotation.Nullable;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificateItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 证书列表Adapter
 */

public class TrainCertificateAdapter extends BaseQuickAdapter<TrainCourseCertificateItem, BaseViewHolder> {
    public TrainCertificateAdapter(int layoutResId, @Nullable List<TrainCourseCertificateItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCourseCertificateItem item) {
        // Only the title comes from the item; the type text is a constant, so every row shows the
        // same label.
        helper.setText(R.id.certificates_title_tv, item.getCertTitle())
                .setText(R.id.certificates_type_tv, "学习证书");
    }
}
