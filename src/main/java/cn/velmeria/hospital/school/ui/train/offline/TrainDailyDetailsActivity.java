/*
 * Shows one training log entry read-only: its record type with icon, its content, its teacher, its
 * attached pictures and, once a teacher has commented, the score and comment. The entry to load
 * arrives as a sticky TrainDailyItemEvent and is handed to the presenter in initDatas, and the
 * presenter is asked to load on every onResume. The loaded record arrives in showTrainDaily, which
 * also chooses between the edit/delete bar and the comment block. Editing passes the record to
 * TrainDailyEditActivity through a sticky TrainAddDailyEvent, and a finished delete is handled by
 * dailyDeleteSuccess, which closes the screen.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainDailyController;
import cn.velmeria.hospital.school.core.entity.event.TrainAddDailyEvent;
import cn.velmeria.hospital.school.core.entity.event.TrainDailyItemEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDaily;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.presenters.train.TrainDailyPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.train.offline.adapters.TrainingPicFileListAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainDailyDetailsActivity extends BaseTrainActivity<TrainDailyPresenter> implements TrainDailyController.View {

    @FindViewById(value = R.id.training_record_type_tv)
    private TextView activityTrainRecordTypeTv;
    @FindViewById(value = R.id.training_record_teacher_tv)
    private TextView activityTrainRecordTeacherTv;
    @FindViewById(value = R.id.training_record_content_tv)
    private TextView activityTrainRecordContentTv;
    @FindViewById(value = R.id.activity_medical_rv)
    private RecyclerView activityAddMedicalRv;
    @FindViewById(value = R.id.bottom_edit_ll)
    private LinearLayout activityBottomLl;
    @FindViewById(value = R.id.action_bar)
    private AppActionBar mAppActionBar;
    @FindViewById(value = R.id.ll_teacher_comment)
    private LinearLayout activityCommentLl;
    @FindViewById(value = R.id.item_teacher_comment_tv)
    private TextView activityTeacherCommentTv;
    @FindViewById(value = R.id.item_teacher_score_tv)
    private TextView activityTeacherScoreTv;

    /**
     * Picture grid adapter. initViews attaches the adapter that initDatas builds, so initDatas has
     * to run first; showTrainDaily refills it.
     */
    private TrainingPicFileListAdapter mMedicalAdapter;
    /**
     * Last record received by showTrainDaily. It is null until then, and it is what the edit
     * button hands on.
     */
    private TrainDaily mTrainDaily;
    private TrainDailyItem mTrainDailyItem;
    /**
     * Indexed by learnType minus one, in the same order as trainRecordType: index 0 is theoretical
     * learning, 1 is clinical cases and 2 is technical practice.
     */
    private int mipmaps[] = {R.mipmap.icon_trainint_recordtype_theoretical_learning
            , R.mipmap.icon_trainint_recordtype_clinical_cases
            , R.mipmap.icon_trainint_recordtype_technical_practice};
    private String trainRecordType[] = {"理论学习", "临床病例", "技术实操"};

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * The item to show comes only through this sticky event, because start() puts no extras on the
     * intent. It must be delivered before initDatas passes mTrainDailyItem to the presenter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainDailyItem(TrainDailyItemEvent trainDailyItemEvent) {
        mTrainDailyItem = trainDailyItemEvent.getTrainDailyItem();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TrainDailyDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected TrainDailyPresenter setPresenter() {
        return new TrainDailyPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_train_daily_student_edit;
    }

    @Override
    protected void initDatas() {
        presenter.setTrainDailyItem(mTrainDailyItem);

        mMedicalAdapter = new TrainingPicFileListAdapter(R.layout.item_netpic_medical_nodelete, new ArrayList<>(0));
        // Tapping a picture opens the browser on the full list of file URLs, starting at the
        // tapped position. The same URLs fill both extras.
        mMedicalAdapter.setOnItemClickListener((adapter, view, position) -> {
            TrainDailyFile bean = (TrainDailyFile)adapter.getItem(position);
            if (bean == null) {
                return;
            }
            List<String> displayPicList = new ArrayList<>();
            List<String> uploadPicList = new ArrayList<>();
            for (TrainDailyFile fileBean : mMedicalAdapter.getData()) {
                displayPicList.add(fileBean.getFileUrl());
                uploadPicList.add(fileBean.getFileUrl());
            }
            Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) displayPicList);
            intent.putExtra("extra_data_key_server_url", (Serializable) uploadPicList);
            intent.putExtra("extra_data_key_index", position);
            startActivity(intent);
        });
    }

    @Override
    protected void initViews() {
        // Pictures are laid out five per row.
        activityAddMedicalRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 5));
        activityAddMedicalRv.setAdapter(mMedicalAdapter);

        // The action bar listener only closes the screen.
        mAppActionBar.setAppletsShareListener(v -> finish());
    }


    @OnClick({R.id.activity_edit_record, R.id.activity_delete_record})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_record:
                // The record goes over as a sticky event so TrainDailyEditActivity can read it
                // when it registers, and it is null if no record has loaded yet. Type 2 keeps the
                // edit screen out of add mode, which is type 1.
                EventBus.getDefault().postSticky(new TrainAddDailyEvent(mTrainDaily));
                TrainDailyEditActivity.start(this, 2);
                break;
            case R.id.activity_delete_record:
                showDeleteTrainDialog();
                break;
        }
    }

    /**
     * 删除培训日志
     */
    private void showDeleteTrainDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCanceledOnTouchOutside(false);
        builder.setMessage("是否删除培训记录？")
                .setMessageGravity(Gravity.LEFT)
                .setPositiveButton("否", () -> {
                })
                .setNegativeButton("是", () -> {
                    presenter.deleteTrainDaily(0, "", "", "");
                })
                .show();
    }

    /**
     * pos is learnType minus one and indexes both arrays. For example, learnType 2 gives index 1,
     * which selects the clinical-case icon and the label 临床病例. A learnType outside 1 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private void setDrawable(int pos) {
        Drawable drawable = ContextCompat.getDrawable(getBaseContext(), mipmaps[pos]);
        activityTrainRecordTypeTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        activityTrainRecordTypeTv.setCompoundDrawablePadding(12);
        activityTrainRecordTypeTv.setText(trainRecordType[pos]);

    }

    @Override
    public void showTrainDaily(TrainDaily trainDaily) {
        mTrainDaily = trainDaily;
        // With no files the grid is hidden, and the adapter keeps whatever data it held before.
        if (CollectionUtils.isEmpty(trainDaily.getFile())) {
            activityAddMedicalRv.setVisibility(View.GONE);
        } else {
            activityAddMedicalRv.setVisibility(View.VISIBLE);
            mMedicalAdapter.setNewData(trainDaily.getFile());
        }
        setDrawable(trainDaily.getLearnType() - 1);
        if (StringUtils.isEmpty(trainDaily.getContent())) {
            activityTrainRecordContentTv.setVisibility(View.GONE);
        } else {
            activityTrainRecordContentTv.setVisibility(View.VISIBLE);
            activityTrainRecordContentTv.setText(trainDaily.getContent());
        }
        activityTrainRecordTeacherTv.setText(trainDaily.getTeacherName());

        // isCmt 1 means the teacher has commented, so edit and delete are hidden and the score and
        // comment are shown. Any other value shows the bottom bar instead.
        if (mTrainDaily.getIsCmt() == 1) {
            activityBottomLl.setVisibility(View.GONE);
            activityCommentLl.setVisibility(View.VISIBLE);
            // The score string is parsed as a float and shown with one decimal and the 分 suffix,
            // so "9" becomes 9.0分. A non-numeric score throws NumberFormatException.
            DecimalFormat format = new DecimalFormat("0.0分");
            activityTeacherScoreTv.setText(format.format(Float.valueOf(trainDaily.getCmtScore())));
            activityTeacherCommentTv.setText(trainDaily.getCmtDesc());
        } else {
            activityBottomLl.setVisibility(View.VISIBLE);
            activityCommentLl.setVisibility(View.GONE);
        }

    }

    @Override
    public void dailyDeleteSuccess() {
        ToastUtils.showShort("删除成功");
        finish();
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets changes saved in TrainDailyEditActivity show when the
        // user comes back.
        presenter.getTrainDaily();
    }
}
