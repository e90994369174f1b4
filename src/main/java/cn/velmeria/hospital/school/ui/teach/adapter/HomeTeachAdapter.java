/*
 * Binds each teaching-class item to one home-page row. convert fills in the state label and
 * background, the time range, the period count, the joined doctors, the subject and the project.
 * Two helpers build the doctor text and the time text, and each returns an empty string when its
 * source data is missing.
 */
package cn.velmeria.hospital.school.ui.teach.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassItem;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeTeachAdapter extends BaseQuickAdapter<TeachClassItem, BaseViewHolder> {

    public HomeTeachAdapter(int dataIn, List<TeachClassItem> mDataIn) {
        super(dataIn, mDataIn);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeachClassItem item) {
        // Only state 1 shows the in-progress label with the ffac05 background. Every other value,
        // including 0 or an unknown code, shows as not started with the 97d6ff background.
        helper.setText(R.id.item_home_page_teach_state_tv, item.getState() == 1 ? "进行中" : "未开始");
        helper.setBackgroundRes(R.id.item_home_page_teach_state_tv, item.getState() == 1 ? R.drawable.bg_solid_ffac05_radius_8 : R.drawable.bg_solid_97d6ff_radius_8);
        helper.setText(R.id.item_home_page_teach_time_tv, createDuration(item));
        helper.setText(R.id.item_home_page_teach_course_num_tv, item.getCourseNum() + "期");
        helper.setText(R.id.item_home_page_teach_join_member_desc_tv, createJoinDoctor(item));
        // An empty course name falls back to a placeholder subject label instead of a blank field.
        helper.setText(R.id.item_home_page_teach_subject_desc_tv, StringUtils.isEmpty(item.getCourseName()) ? "主题待定" : item.getCourseName());
        helper.setText(R.id.item_home_page_teach_project_desc_tv, item.getItemName());
    }

    /**
     * Appends each doctor's real name followed by the '、' separator, then cuts the string at the
     * last separator; names A and B give 'A、B、' and then 'A、B'. A null or empty list leaves the
     * builder empty, so the result is an empty string.
     */
    private String createJoinDoctor(TeachClassItem item) {
        if (item.getDoctorList() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (DoctorBaseInfo doctorBaseInfo : item.getDoctorList()) {
                stringBuilder.append(doctorBaseInfo.getRealName());
                stringBuilder.append("、");
            }
            if (!StringUtils.isEmpty(stringBuilder)) {
                return StringUtils.substringBeforeLast(stringBuilder.toString(), "、");
            }
        }
        return "";
    }

    /**
     * 课程开始时间 + 课程时长
     */
    private String createDuration(TeachClassItem item) {
        // Without a start time the row shows no time at all.
        if (StringUtils.isEmpty(item.getCourseDt())) return "";
        // The start is reformatted for display, then the end is derived by parsing the start as
        // yyyy-MM-dd HH:mm:ss, adding the duration minutes as milliseconds and printing only hour
        // and minute. A 14:00 start with duration 90 adds 5,400,000 ms and ends with ' - 15:30'.
        return TimeUtils.string2String(item.getCourseDt(), "yyyy年MM月dd日 HH:mm") +
                TimeUtils.millis2String(TimeUtils.string2Millis(item.getCourseDt(), "yyyy-MM-dd HH:mm:ss") +
                        item.getDuration() * 60 * 1000, " - HH:mm");
    }

}
