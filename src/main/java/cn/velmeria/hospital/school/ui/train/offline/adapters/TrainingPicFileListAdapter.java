/*
 * Shows training files as images by loading each file's URL into item_iv through GlideUtils when a
 * row is bound.
 */
package cn.velmeria.hospital.school.ui.train.offline.adapters;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TrainingPicFileListAdapter extends BaseQuickAdapter<TrainDailyFile, BaseViewHolder> {


    public TrainingPicFileListAdapter(int layoutResId, List<TrainDailyFile> dataList) {
        super(layoutResId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainDailyFile item) {
        // The URL is passed straight through; no placeholder or click handling is set here.
        GlideUtils.showImage(helper.getView(R.id.item_iv),item.getFileUrl());
    }
}
