/*
 * Binds each image URL string in the horizontal strip at the bottom of the large-image preview.
 * For each row it finds the image view, sets its margins and loads the image through GlideUtils.
 */
package cn.velmeria.hospital.school.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.utils.DisplayUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 大图预览底部横向列表数据适配
 */
public class PreviewBottomAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PreviewBottomAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView mImageView = helper.getView(R.id.item_preview_bottom_photo_aiv);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) mImageView.getLayoutParams();
        // The test compares string values, not positions, so any row whose URL equals the first
        // item's also gets the left margin. The first image gets 5dp on both sides and the others
        // only on the right, which gives even 5dp gaps.
        if (getData().get(0).equals(item)){
            layoutParams.setMargins(DisplayUtil.dip2px(5), 0,DisplayUtil.dip2px(5), 0);
        }else {
            layoutParams.setMargins(0, 0,DisplayUtil.dip2px(5), 0);
        }
        // Reassigning the params requests a relayout, so the changed margins take effect.
        mImageView.setLayoutParams(layoutParams);
        GlideUtils.showImage(mImageView,mContext, item);
    }
}
