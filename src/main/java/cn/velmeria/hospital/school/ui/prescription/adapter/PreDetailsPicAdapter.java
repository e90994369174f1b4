/*
 * Binds each attached file entry of a prescription check record to one image cell. It passes the
 * entry's URL to GlideUtils.showBannerView, which loads it into the cell's ImageView; the caller
 * supplies the list and the layout.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.PreCheckDetails;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreDetailsPicAdapter extends BaseQuickAdapter<PreCheckDetails.FileInfo, BaseViewHolder> {
    public PreDetailsPicAdapter(int layoutResId, List<PreCheckDetails.FileInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreCheckDetails.FileInfo item) {
        GlideUtils.showBannerView((ImageView) helper.getView(R.id.item_pre_detail_pic_iv),mContext,item.getRpFileUrl());
    }
}
