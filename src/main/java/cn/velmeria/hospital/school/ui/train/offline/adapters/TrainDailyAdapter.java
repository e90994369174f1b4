/*
 * Binds daily training entries into rows. Each row has an optional student header, up to five
 * pictures, a learning-type label, the insert time and the content text, plus the teacher comment
 * and score once the entry has been commented. Two constructor flags shape every row: type
 * controls the comment button and showHead controls the student header. Each bind gives the nested
 * ScrollGridView a fresh TrainingPicListAdapter and registers ll_offline_training_item as a child
 * click target.
 */
package cn.velmeria.hospital.school.ui.train.offline.adapters;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrainDailyAdapter extends BaseQuickAdapter<TrainDailyItem, BaseViewHolder> {

    /**
     * A value of 1 hides the student avatar and name block; other values show it.
     */
    private int showHead;
    /**
     * A value of 1 always hides tv_comment; otherwise tv_comment follows each item's isCmt flag.
     */
    private int type;
    private int[] mipmaps = new int[]{R.mipmap.icon_trainint_recordtype_theoretical_learning,
            R.mipmap.icon_trainint_recordtype_clinical_cases,
            R.mipmap.icon_trainint_recordtype_technical_practice};

    private String[] trainRecordType = new String[]{"理论学习", "临床病例", "技术实操"};

    public TrainDailyAdapter(int layoutResId, int type, int showHead, List<TrainDailyItem> dataList) {
        super(layoutResId, dataList);
        this.type = type;
        this.showHead = showHead;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainDailyItem item) {
        helper.addOnClickListener(R.id.ll_offline_training_item);
        TextView titleTv = helper.getView(R.id.item_title_tv);

        if (type == 1) {
            helper.setGone(R.id.tv_comment, false);
        } else {
            // The comment button shows only for entries not yet commented (isCmt 0) and hides once
            // they are commented.
            helper.setGone(R.id.tv_comment, item.getIsCmt() == 0);
        }

        if (showHead == 1) {
            helper.setGone(R.id.item_user_info_ll, false);
        } else {
            helper.setGone(R.id.item_user_info_ll, true);
            GlideUtils.showDoctorAvatar(helper.getView(R.id.doctor_icon_cim), AppApplication.getInstance().getApplicationContext(), item.getAvaterUrl());
            helper.setText(R.id.training_record_doctor_name_tv, item.getStudentName()+" "+item.getHospitalName());
        }

        ScrollGridView scrollGridView = helper.getView(R.id.item_offline_training_medical_mgv);
        //处理图片列表的逻辑
        List<String> files = new ArrayList<>();
        // Keeps at most the first five file URLs for the grid.
        for (TrainDailyFile path : item.getFile()) {
            if (files.size() < 5) {
                files.add(path.getFileUrl());
            }
        }
        //去掉scrollGridView 焦点
        scrollGridView.setClickable(false);
        scrollGridView.setPressed(false);
        scrollGridView.setEnabled(false);

        TrainingPicListAdapter picListAdapter = new TrainingPicListAdapter(mContext, files);
        scrollGridView.setAdapter(picListAdapter);
        // learnType 1 to 3 becomes index 0 to 2 into the parallel icon and label arrays.
        setDrawable(helper.getView(R.id.item_user_name_tv), item.getLearnType() - 1);
        helper.setText(R.id.item_time_tv, item.getInsertDtYmdhi());
        // Visibility is set in both branches because row views are recycled. A row that earlier
        // showed content would otherwise keep its title visible.
        if (StringUtils.isEmpty(item.getContent())) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(item.getContent());
            titleTv.setVisibility(View.VISIBLE);
        }

        // isCmt 1 shows both the teacher comment block and the score block; any other value hides
        // both.
        if (item.getIsCmt() == 1) {
            helper.setGone(R.id.ll_teacher_comment, true);
            helper.setGone(R.id.ll_teacher_score, true);
            helper.setText(R.id.item_teacher_comment_tv, item.getCmtDesc());
            // The score is converted with Float.valueOf and formatted with one decimal place and
            // the 分 suffix, so 4 becomes 4.0分.
            helper.setText(R.id.item_teacher_score_tv, new DecimalFormat("0.0分").format(Float.valueOf(item.getCmtScore())));
        } else {
            helper.setGone(R.id.ll_teacher_comment, false);
            helper.setGone(R.id.ll_teacher_score, false);

        }

    }

    /**
     * Places the icon on the left with 12 px padding and sets the matching label. The index must
     * be 0 to 2.
     */
    private void setDrawable(TextView view, int index) {
        //1理论学习，2临床病例，3技术实操
        view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, mipmaps[index]), null, null, null);
        view.setCompoundDrawablePadding(12);
        view.setText(trainRecordType[index]);
    }


}
