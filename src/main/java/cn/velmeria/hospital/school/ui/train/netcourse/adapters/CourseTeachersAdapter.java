/*
 * Binds each TrainTeacherItem to one row of a teacher list: name, department with level, hospital,
 * introduction text and an avatar image. The caller supplies the row layout, which must contain
 * every view id that convert looks up.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.adapters;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.train.TrainTeacherItem;
import cn.velmeria.hospital.school.util.AvatarUtils;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CourseTeachersAdapter extends BaseQuickAdapter<TrainTeacherItem, BaseViewHolder> {

    public CourseTeachersAdapter(int layoutResId, List<TrainTeacherItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainTeacherItem item) {
        helper.setText(R.id.item_course_teacher_name_tv, item.getDoctorName());
        // Department and level share one text view, joined by two spaces, so a department
        // "Surgery" with level "Chief" shows as "Surgery  Chief".
        helper.setText(R.id.item_course_teacher_d_tv, item.getDepartmentName() + "  " + item.getDoctorLevel());
        helper.setText(R.id.item_course_teacher_department_tv, item.getHospitalName());
        helper.setText(R.id.item_course_teacher_state_tv, item.getIntroduce());
        // The avatar loads with the application context rather than the row's, and the user id
        // goes through Integer.valueOf before AvatarUtils builds the image source.
        GlideUtils.showDoctorAvatar((ImageView) helper.getView(R.id.item_course_teacher_civ),
                AppApplication.getInstance().getApplicationContext(),
                AvatarUtils.getAvatar(false, Integer.valueOf(item.getUserId()), "0"));
    }
}
