/*
 * Binds recommended activities to quick-adapter rows. Each row shows a round picture loaded from
 * the activity's picture address, with the default male user icon as placeholder and error image,
 * plus the activity's title and description.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.RecommendEventInfo;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SelectEventAdapter extends BaseQuickAdapter<RecommendEventInfo,BaseViewHolder> {

    /**
     * The given layout must contain the avatar, title and description ids that convert looks up.
     */
    public SelectEventAdapter(@LayoutRes int layoutResId, @Nullable List<RecommendEventInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendEventInfo item) {
        GlideUtils.showImage((CircleImageView) helper.getView(R.id.avatar_view), R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man,
                item.getActivityPicAddress());
        helper.setText(R.id.tv_activity_name, item.getActivityTitle());
        helper.setText(R.id.tv_activity_describe, item.getActivityDescribe());
    }
}
