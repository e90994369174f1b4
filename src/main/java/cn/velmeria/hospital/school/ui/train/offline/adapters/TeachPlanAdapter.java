/*
 * Binds teaching plan items into rows. Each row shows an avatar and name, start and end times, up
 * to five plan pictures, a learning-type label with its icon, the insert time, optional teacher
 * content and a colored state badge. The data type given at construction decides whether the
 * student's or the teacher's avatar, name and hospital appear. Each bind builds a fresh
 * TrainingPicListAdapter for the nested ScrollGridView and registers ll_offline_training_item as a
 * child click target.
 */
package cn.velmeria.hospital.school.ui.train.offline.adapters;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TeachPlanAdapter extends BaseQuickAdapter<TeacherPlanItem, BaseViewHolder> {

    /**
     * A value of 1 shows student info in every row; any other value shows teacher info.
     */
    private int mDataType;
    /**
     * Indexed by learnType minus one, in the same order as trainRecordType, so the two arrays must
     * stay aligned.
     */
    private int[] mipmaps = new int[]{R.mipmap.icon_trainint_recordtype_theoretical_learning,
            R.mipmap.icon_trainint_recordtype_clinical_cases,
            R.mipmap.icon_trainint_recordtype_technical_practice};

    private String[] trainRecordType = new String[]{"理论学习", "临床病例","技术实操"};

    public TeachPlanAdapter(int layoutResId,int dataType, List<TeacherPlanItem> dataList) {
        super(layoutResId, dataList);
        mDataType = dataType;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherPlanItem item) {
        TextView teachPlanState = helper.getView(R.id.item_teach_plan_state_tv);

        helper.addOnClickListener(R.id.ll_offline_training_item);

        if (mDataType == 1) {
            GlideUtils.showDoctorAvatar(helper.getView(R.id.doctor_icon_cim), AppApplication.getInstance().getApplicationContext(), item.getAvaterUrl());
            helper.setText(R.id.training_record_doctor_name_tv, item.getStudentName()+" "+item.getHospitalName());
        } else {
            GlideUtils.showDoctorAvatar(helper.getView(R.id.doctor_icon_cim), AppApplication.getInstance().getApplicationContext(), item.getTeacherAvaterUrl());
            helper.setText(R.id.training_record_doctor_name_tv, item.getTeacherName()+" "+item.getTeacherHospital());
        }
        helper.setText(R.id.item_begindt_tv, "开始时间:"+item.getBeginDtYmdhi());
        helper.setText(R.id.item_enddt_tv, "结束时间:"+item.getEndDtYmdhi());
        ScrollGridView scrollGridView = helper.getView(R.id.item_offline_training_medical_mgv);
        //处理图片列表的逻辑
        List<String> files = new ArrayList<>();
        // Only the first five file URLs are kept. The loop still visits every file but adds
        // nothing once five are stored.
        for (TrainDailyFile path : item.getFilePlan()){
            if (files.size()<5){
                files.add(path.getFileUrl());
            }
        }
        TrainingPicListAdapter picListAdapter = new TrainingPicListAdapter(mContext, files);
        scrollGridView.setAdapter(picListAdapter);
        // learnType 1 to 3 maps to index 0 to 2. For example, learnType 2 picks the clinical-case
        // icon and label. Other values fall outside both arrays.
        setDrawable(helper.getView(R.id.item_user_name_tv), item.getLearnType() -1);
        helper.setText(R.id.item_time_tv, item.getInsertDtYmdhi());
        // setGone shows the title only when the teacher content is non-empty, and hides it
        // otherwise.
        helper.setGone(R.id.item_title_tv,!StringUtils.isEmpty(item.getTeacherContent()));
        helper.setText(R.id.item_title_tv, item.getTeacherContent());

        //去掉scrollGridView 焦点
        scrollGridView.setClickable(false);
        scrollGridView.setPressed(false);
        scrollGridView.setEnabled(false);


        // These defaults describe the in-progress badge, blue text on grey, and they stay in
        // effect for any state the switch does not match.
        int stateTextColor = R.color.color_326DFF;
        int stateBackgroundColor = R.color.color_e5e5e5;
        String stateText = "进行中";
        switch (item.getState()){
            case 0:
                stateTextColor = R.color.color_333333;
                stateText = "未开始";
                break;
            // State 1 keeps the in-progress text and text color and changes only the background to
            // light blue.
            case 1:
                stateBackgroundColor = R.color.color_E1EAFF;
                break;
            case 2:
                stateTextColor = R.color.color_f16e00;
                stateText = "待评语";
                stateBackgroundColor = R.color.color_FFF0E2;
                break;
            case 3:
                stateTextColor = R.color.color_545454;
                stateText = "已结束";
                break;
        }
        teachPlanState.setText(stateText);
        teachPlanState.setTextColor(ContextCompat.getColor(mContext,stateTextColor));
        teachPlanState.setBackgroundColor(ContextCompat.getColor(mContext,stateBackgroundColor));
    }

    /**
     * Puts the type icon to the left of the text with 12 px padding and sets the matching label.
     * The index must be 0 to 2.
     */
    private void setDrawable(TextView view,int index){
        //1理论学习，2临床病例，3技术实操
        view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,mipmaps[index]), null, null,null);
        view.setCompoundDrawablePadding(12);
        view.setText(trainRecordType[index]);
    }



}
