package cn.velmeria.hospital.school.ui.college.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 专家院课程网格的一格：封面和课程名称。
 */
public class VideoListAdapter extends BaseQuickAdapter<CourseListInfo, BaseViewHolder> {

    public VideoListAdapter(int layoutResId, List<CourseListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseListInfo item) {
        // 封面加载中、失败或没有封面时都显示默认图
        GlideUtils.showImage((ImageView) helper.getView(R.id.item_video_list_cover_iv), R.drawable.ic_default_pic,
                R.drawable.ic_default_pic, item.getCoverImg(), true);
        helper.setText(R.id.item_video_list_name_tv, item.getCourseName());
    }
}
