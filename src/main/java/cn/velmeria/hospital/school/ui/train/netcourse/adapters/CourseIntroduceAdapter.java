package cn.velmeria.hospital.school.ui.train.netcourse.adapters;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Loads each string as an image URL into the row's image view through GlideUtils.
 */
public class CourseIntroduceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CourseIntroduceAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView itemImage = helper.getView(R.id.course_imageview);
        // ic_default_pic is passed for both drawable arguments, so one default picture is used in
        // either slot.
        GlideUtils.showImage(itemImage, R.drawable.ic_default_pic, R.drawable.ic_default_pic, item, true);

    }
}
