/*
 * Shows one teaching plan to a teacher and lets the plan's own teacher edit, delete or grade it.
 * The plan comes in through a sticky EventBus event, goes to the presenter in initDatas, and comes
 * back through showTeacherPlanItem, which fills the views and picks the visible sections and
 * buttons from the plan state. The shared field mTeacherPlanItem is then read by the click
 * handler. States 0 and 1 open the edit screen, and state 2 validates and submits a comment.
 * Delete, a successful comment and an edit screen that returns code 102 all close this screen.
 */
package cn.velmeria.hospital.school.ui.train.teaching;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TeachPlanController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.TeachPlanAddEvent;
import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.presenters.train.TeachPlanPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.train.offline.adapters.TrainingPicFileListAdapter;
import cn.velmeria.hospital.school.util.keyboardBlockUtil.PreventKeyboardBlockUtil;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view: the presenter reports results through the callback methods below,
 * and each one either closes the screen or shows a toast.
 */
public class TeachPlanTeacherDetailsActivity extends BaseTrainActivity<TeachPlanPresenter> implements TeachPlanController.View {

    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.item_title_tv)
    private TextView activityTitleDateTv;
    @FindViewById(R.id.training_record_type_tv)
    private TextView actRecordTypeTv;
    /**
     * Read-only display of the plan's teacher content; it is hidden when that content is empty.
     */
    @FindViewById(R.id.input_content_et)
    private TextView inputContentEt;
    @FindViewById(R.id.activity_student_feedback_medical_rv)
    private RecyclerView activityFeedBackRv;
    @FindViewById(R.id.activity_medical_rv)
    private RecyclerView activityAddMedicalRv;
    @FindViewById(R.id.activity_cmt_dt_tv)
    private TextView activityTeacherCmtDtTv;
    @FindViewById(R.id.activity_feedback_dt_tv)
    private TextView activityStudentFeedBackDtTv;
    @FindViewById(R.id.activity_start_dt_tv)
    private TextView activityStartDtTv;
    @FindViewById(R.id.activity_end_dt_tv)
    private TextView activityEndDtTv;
    @FindViewById(R.id.activity_teach_plan_state_tv)
    private TextView activityPlanStateTv;
    @FindViewById(R.id.bottom_edit_ll_fu)
    private LinearLayout activityBottomLl;
    @FindViewById(R.id.activity_edit_record)
    private TextView activityCommitTv;
    @FindViewById(R.id.activity_delete_record)
    private TextView activityDeleteTv;
    @FindViewById(R.id.activity_student_feedback_layout)
    private LinearLayout activityStudentFeedBackLl;
    @FindViewById(R.id.activity_input_comment_rating_layout)
    private LinearLayout activityInputCommentRatingLl;
    @FindViewById(R.id.activity_comment_rating_layout)
    private LinearLayout activityCommentRatingLl;
    @FindViewById(R.id.activity_student_feedback_comtent_tv)
    private TextView activityStudentFeedbackContentEt;
    /**
     * Editable comment text, enabled only when the signed-in user is the plan's teacher.
     */
    @FindViewById(R.id.training_record_content_et)
    private EditText activityRecordContentEt;
    /**
     * Editable score field, limited to 100 by the watcher in initViews and required before a
     * comment can be submitted.
     */
    @FindViewById(R.id.training_record_core_et)
    private EditText activityRecordCoreEt;
    @FindViewById(R.id.activity_comment_rating_content_tv)
    private TextView activityCommentRatingContentTv;
    @FindViewById(R.id.training_record_core_tv)
    private TextView activityCommentRatingCoreTv;
    @FindViewById(R.id.activity_student_tv)
    private TextView activityStudentInfoTv;


    /**
     * Supplies the signed-in user's id, which is compared with the plan's teacher id to decide who
     * may edit.
     */
    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    /**
     * Shows the plan's files (getFilePlan) in the first grid.
     */
    private TrainingPicFileListAdapter mMedicalAdapter;
    /**
     * Shows the recorded files (getFileRecode) in the feedback grid.
     */
    private TrainingPicFileListAdapter mMineFeedbackMedicalAdapter;
    /**
     * Created only when a comment is submitted, so it stays null until the first submit.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Score text as it was just before the latest edit, kept so an edit that goes over 100 can be
     * undone.
     */
    private String beforeTextChangedStr;

    /**
     * Parallel to trainRecordType: the same index picks an icon and a label, and setDrawable uses
     * learnType minus 1 as that index.
     */
    private int[] mipmaps = {R.mipmap.icon_trainint_recordtype_theoretical_learning, R.mipmap.icon_trainint_recordtype_clinical_cases,
            R.mipmap.icon_trainint_recordtype_technical_practice};
    private String[] trainRecordType = {"理论学习", "临床病例", "技术实操"};

    /**
     * Plan on display. The sticky event sets it first, and showTeacherPlanItem replaces it with
     * the item it receives.
     */
    private TeacherPlanItem mTeacherPlanItem;

    /**
     * As a sticky subscriber this receives the last posted TeachPlanAddEvent even if it was posted
     * before this screen registered. It runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTeachPlanItem(TeachPlanAddEvent bean) {
        Logger.I("getTeachPlanItem：：：" + bean.toString());
        mTeacherPlanItem = bean.getTeacherPlanItem();
    }

    /**
     * Puts the item in the intent under the "item" key.
     */
    public static void start(Context context, TeacherPlanItem item) {
        Intent starter = new Intent(context, TeachPlanTeacherDetailsActivity.class);
        starter.putExtra("item", item);
        context.startActivity(starter);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, TeachPlanTeacherDetailsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected TeachPlanPresenter setPresenter() {
        return new TeachPlanPresenter(this);
    }

    /**
     * Gives the presenter the plan from the sticky event (null if no event has arrived yet). It
     * then builds both adapters with empty lists, which showTeacherPlanItem fills later.
     */
    @Override
    protected void initDatas() {
        presenter.setTeacherPlanItem(mTeacherPlanItem);
        mMedicalAdapter = new TrainingPicFileListAdapter(R.layout.item_netpic_medical_nodelete, new ArrayList<>(0));
        // A tap opens the picture browser over every file in this grid. The tapped position
        // becomes the start index, so the browser can page through all the pictures.
        mMedicalAdapter.setOnItemClickListener((adapter, view, position) -> {
            TrainDailyFile drugsBean = (TrainDailyFile) adapter.getItem(position);
            if (drugsBean != null) {
                // Both lists hold the same file URLs, one for display and one for the full-size
                // network images, matching the two keys the browser reads.
                List<String> pictureUrls = new ArrayList<>();
                List<String> netUrls = new ArrayList<>();
                // Goes over the whole adapter data, not just the tapped item, so index n in the
                // lists is the same file as position n in the grid.
                for (TrainDailyFile pic : mMedicalAdapter.getData()) {
                    pictureUrls.add(pic.getFileUrl());
                    netUrls.add(pic.getFileUrl());
                }
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                /*用于展示*/intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) pictureUrls);
                /*网络大图链接*/intent.putExtra("extra_data_key_server_url", (Serializable) netUrls);
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
            }
        });
        mMineFeedbackMedicalAdapter = new TrainingPicFileListAdapter(R.layout.item_netpic_medical_nodelete, new ArrayList<>(0));
        // Same picture-browser behaviour as the first grid, but built from the feedback grid's own
        // data.
        mMineFeedbackMedicalAdapter.setOnItemClickListener((adapter, view, position) -> {
            TrainDailyFile drugsBean = (TrainDailyFile) adapter.getItem(position);
            if (drugsBean != null) {
                List<String> pictureUrls = new ArrayList<>();
                List<String> netUrls = new ArrayList<>();
                for (TrainDailyFile pic : mMineFeedbackMedicalAdapter.getData()) {
                    pictureUrls.add(pic.getFileUrl());
                    netUrls.add(pic.getFileUrl());
                }
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                /*用于展示*/intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) pictureUrls);
                /*网络大图链接*/intent.putExtra("extra_data_key_server_url", (Serializable) netUrls);
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        // Both file grids use 5 columns.
        activityAddMedicalRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 5));
        activityFeedBackRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 5));
        activityAddMedicalRv.setAdapter(mMedicalAdapter);
        activityFeedBackRv.setAdapter(mMineFeedbackMedicalAdapter);
        actionBar.setTitle("计划详情");
        activityRecordCoreEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ToastUtils.showShort(activityRecordCoreEt.getText().toString());
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs after the toast.
                return false;
            }
        });
        activityRecordCoreEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text before every change so afterTextChanged can restore it.
                beforeTextChangedStr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rejects any value over 100. For example, with "95" typed and a "5" added, "955"
                // is above 100, so "95" is restored. The setText call fires this watcher again,
                // but the restored text passes the check, so it does not loop.
                if (!StringUtils.isEmpty(s) && StringUtils.str2Float(s.toString()) > 100) {
                    activityRecordCoreEt.setText(beforeTextChangedStr);
                    // setText moves the cursor to the start, so it is put back at the end.
                    activityRecordCoreEt.setSelection(activityRecordCoreEt.getText().length());
                    ToastUtils.showShort("请填写100分及以下的评分");
                }
            }
        });
    }

    @Override
    public void onSubmitSuccess(BaseResult result) {
        // Result code 0 is treated as success and closes the screen; any other code shows the
        // server's message.
        if (result.getCode() == 0) {
            finish();
        } else
            ToastUtils.showShort(result.getMsg());
    }

    @Override
    public void onSubmitFinish() {
        // The null check covers submits that never made a dialog, since only commentTeachPlan
        // creates one.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    public void planDeleteSuccess() {
        ToastUtils.showShort("删除成功");
        finish();
    }

    @Override
    public void commentSuccess(BaseResult result) {
        ToastUtils.showShort("评论成功");
        finish();
    }

    /**
     * Fills every view from the item and sets the shared plan field first, because the state
     * switch below reads that field. Optional values that are empty keep the layout's default
     * text.
     */
    @Override
    public void showTeacherPlanItem(TeacherPlanItem item) {
        mTeacherPlanItem = item;
        if (StringUtils.isEmpty(item.getTeacherContent())) {
            inputContentEt.setVisibility(View.GONE);
        } else {
            inputContentEt.setText(item.getTeacherContent());
            inputContentEt.setVisibility(View.VISIBLE);
        }
        mMedicalAdapter.setNewData(item.getFilePlan());
        mMineFeedbackMedicalAdapter.setNewData(item.getFileRecode());
        // learnType is 1-based, so learnType 1 shows the first icon and label. Values outside 1 to
        // 3 would index past the arrays.
        setDrawable(item.getLearnType() - 1);
        activityStartDtTv.setText(item.getBeginDtYmdhi());
        activityEndDtTv.setText(item.getEndDtYmdhi());

        if (!StringUtils.isEmpty(item.getInsertDtYmdhi()))
            activityTitleDateTv.setText(item.getInsertDtYmdhi());

        if (!StringUtils.isEmpty(item.getCmtDt()))
            activityTeacherCmtDtTv.setText(item.getCmtDt());

        if (!StringUtils.isEmpty(item.getStudentCmtDt()))
            activityStudentFeedBackDtTv.setText(item.getStudentCmtDt());
        activityStudentInfoTv.setText(item.getStudentName() + " " + item.getHospitalName());

        if (!StringUtils.isEmpty(item.getContent()))
            activityStudentFeedbackContentEt.setText(item.getContent());
        if (!StringUtils.isEmpty(item.getCmtDesc())) {
            activityCommentRatingContentTv.setText(item.getCmtDesc());
            activityRecordContentEt.setText(item.getCmtDesc());
        }
        // A score of 0 or less leaves both score fields untouched, so an ungraded plan shows no
        // "0分". It also leaves the score input empty, which commentTeachPlan rejects.
        if (item.getCmtScore() > 0) {
            activityRecordCoreEt.setText(item.getCmtScore() + "");
            activityCommentRatingCoreTv.setText(item.getCmtScore() + "分");
        }

        // Only the plan's teacher sees the bottom buttons and can type a comment; anyone else gets
        // a read-only view.
        if (mUserInfoManager.getCurrentUserInfo().getUserId() == item.getTeacherUid()) {
            activityBottomLl.setVisibility(View.VISIBLE);
            activityRecordContentEt.setEnabled(true);
        } else {
            activityBottomLl.setVisibility(View.GONE);
            activityRecordContentEt.setEnabled(false);
        }
        // These defaults remain for states outside 0 to 3. In that case the label and colours stay
        // as set here and no section's visibility is changed.
        String stateStr = "进行中";
        int textColor = R.color.color_326DFF;
        int bgColor = R.color.color_e5e5e5;
        switch (mTeacherPlanItem.getState()) {
            // Not started: the commit button is labelled for editing, delete is offered, and all
            // feedback and comment sections are hidden. Only the text colour differs from the
            // default.
            case 0:
                stateStr = "未开始";
                activityCommitTv.setText("修改");
                activityCommitTv.setVisibility(View.VISIBLE);
                activityDeleteTv.setVisibility(View.VISIBLE);
                textColor = R.color.color_333333;
                activityStudentFeedBackLl.setVisibility(View.GONE);
                activityInputCommentRatingLl.setVisibility(View.GONE);
                activityCommentRatingLl.setVisibility(View.GONE);
                break;
            // In progress: same buttons and sections as state 0, but with its own background
            // colour.
            case 1:
                stateStr = "进行中";
                textColor = R.color.color_326DFF;
                bgColor = R.color.color_E1EAFF;
                activityCommitTv.setText("修改");
                activityCommitTv.setVisibility(View.VISIBLE);
                activityDeleteTv.setVisibility(View.VISIBLE);
                activityStudentFeedBackLl.setVisibility(View.GONE);
                activityInputCommentRatingLl.setVisibility(View.GONE);
                activityCommentRatingLl.setVisibility(View.GONE);
                break;
            // Awaiting comment: the commit button becomes "submit comment", delete is hidden, and
            // the student feedback is shown. The comment input appears only for the plan's
            // teacher.
            case 2:
                stateStr = "待评语";
                textColor = R.color.color_f16e00;
                bgColor = R.color.color_FFF0E2;
                activityCommitTv.setText("提交评语");
                activityCommitTv.setVisibility(View.VISIBLE);
                activityDeleteTv.setVisibility(View.GONE);
                activityStudentFeedBackLl.setVisibility(View.VISIBLE);
                activityCommentRatingLl.setVisibility(View.GONE);
                if (mUserInfoManager.getCurrentUserInfo().getUserId() == item.getTeacherUid()) {
                    activityInputCommentRatingLl.setVisibility(View.VISIBLE);
                } else {
                    activityInputCommentRatingLl.setVisibility(View.GONE);
                }
                break;
            // Finished: both buttons are hidden and the final comment and score are shown. The
            // background keeps its default colour.
            case 3:
                stateStr = "已结束";
                activityCommitTv.setVisibility(View.GONE);
                activityDeleteTv.setVisibility(View.GONE);
                activityStudentFeedBackLl.setVisibility(View.VISIBLE);
                activityInputCommentRatingLl.setVisibility(View.GONE);
                activityCommentRatingLl.setVisibility(View.VISIBLE);
                textColor = R.color.color_545454;
                break;
            default:
                break;
        }
        activityPlanStateTv.setText(stateStr);
        activityPlanStateTv.setTextColor(ContextCompat.getColor(getThisActivity(), textColor));
        activityPlanStateTv.setBackgroundColor(ContextCompat.getColor(getThisActivity(), bgColor));

    }

    /**
     * Puts the icon to the left of the type label and sets the label text, both from the same
     * index. The padding of 12 is in pixels.
     */
    private void setDrawable(int position) {
        Drawable drawable = ContextCompat.getDrawable(getThisActivity(), mipmaps[position]);
        actRecordTypeTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        actRecordTypeTv.setCompoundDrawablePadding(12);
        actRecordTypeTv.setText(trainRecordType[position]);
    }


    @OnClick({R.id.activity_delete_record, R.id.activity_edit_record})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_delete_record:
                showDeletePlanDialog();
                break;
            case R.id.activity_edit_record:
                // In states 0 and 1 the plan is posted as a sticky event before the edit screen
                // starts with request code 101. Other states submit a comment instead; in state 3
                // the button is hidden, so in practice that is state 2.
                if (mTeacherPlanItem.getState() == 0 || mTeacherPlanItem.getState() == 1) {
                    EventBus.getDefault().postSticky(new TeachPlanAddEvent(mTeacherPlanItem));
                    Intent intent = new Intent(getThisActivity(), TeacherEditTeachActivity.class);
                    startActivityForResult(intent, 101);
                } else {
                    commentTeachPlan();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the edit screen that was started with 101 returns result 102; any other
        // result keeps this screen open.
        if (requestCode == 101 && resultCode == 102) {
            finish();
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside. The button set as positive is the "no"
     * choice and does nothing, and the one set as negative confirms the delete.
     */
    private void showDeletePlanDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCanceledOnTouchOutside(false);
        builder.setMessage("是否删除教学计划？").setMessageGravity(Gravity.LEFT)
                .setPositiveButton("否", () -> {
                })
                .setNegativeButton("是", () -> {
                    // The plan to delete is not passed here; the presenter uses the item it was
                    // given in initDatas.
                    presenter.deleteTeachPlan(0, "", "", "");
                })
                .show();
    }

    private void commentTeachPlan() {
        // Checks the comment text first and the score second, and each failure shows its own toast
        // and stops the submit. The upper limit on the score is already enforced while typing.
        if (StringUtils.isEmpty(getString(activityRecordContentEt))) {
            ToastUtils.showShort("请填写本次该学员学习评语");
            return;
        }

        if (StringUtils.isEmpty(getString(activityRecordCoreEt))) {
            ToastUtils.showShort("请填写100分及以下的评分");
            return;
        }

        // The dialog is shown before the request and is dismissed in onSubmitFinish.
        mProgressDialog = createProgressDialog("请稍等...", false);
        mProgressDialog.show();
        // Sends the comment and score as raw strings, so converting the score is left to the
        // presenter.
        presenter.submitTeachPlanComment(activityRecordContentEt.getText().toString(), activityRecordCoreEt.getText().toString());
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the commit button above the soft keyboard while the screen is in front; onPause
        // unregisters it, so each register is matched by one unregister.
        PreventKeyboardBlockUtil.getInstance(this)
                .showBoardView(activityCommitTv).register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreventKeyboardBlockUtil.getInstance(this).unRegister();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_teacher_teach_plan_details;
    }

    /*图片上传成功*/
    @Override
    public void onPicUploadSuccess(String localPath, String url) {
    }

    @Override
    public FragmentActivity context() {
        // Gives the presenter this activity as its context.
        return this;
    }
}
