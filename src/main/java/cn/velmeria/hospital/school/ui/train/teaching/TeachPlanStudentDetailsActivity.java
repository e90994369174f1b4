/*
 * Shows one teaching plan to a student and lets them record how they carried it out, as text plus
 * pictures. The plan arrives through a sticky event, is handed to the presenter in initDatas, and
 * comes back through showTeacherPlanItem, which fills the views and shows or hides sections by
 * plan state. Picked or photographed pictures are shown at once by local path and uploaded through
 * the presenter, and onPicUploadSuccess records their server names. submitRecord joins those names
 * with the typed text and sends them through the presenter; onSubmitSuccess and onSubmitFinish
 * close the screen or the progress dialog.
 */
package cn.velmeria.hospital.school.ui.train.teaching;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.presenters.train.TeachPlanPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.train.offline.adapters.TrainingPicFileListAdapter;
import cn.velmeria.hospital.school.ui.train.offline.adapters.TrainingPicMedicalAdapter;
import cn.velmeria.hospital.school.util.DialogHelper;
import cn.velmeria.hospital.school.util.MatisseUtils;
import cn.velmeria.hospital.school.util.keyboardBlockUtil.PreventKeyboardBlockUtil;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：
 * <p>
 * 学员中心-教学计划详情-学员版
 */
public class TeachPlanStudentDetailsActivity extends BaseTrainActivity<TeachPlanPresenter> implements TeachPlanController.View {

    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;

    @FindViewById(R.id.item_title_tv)//上传时间
    private TextView activityTitleDateTv;

    @FindViewById(R.id.activity_student_tv)//带教老师
    private TextView activityStudentInfoTv;

    @FindViewById(R.id.training_record_core_et)//综合分数
    private TextView activityRecordTv;

    @FindViewById(R.id.activity_teach_plan_state_tv)//状态
    private TextView activityPlanStateTv;

    @FindViewById(R.id.activity_mine_feedback_medical_rv)//我的反馈图片rv
    private RecyclerView activityMineFeedbackMedicalRv;

    @FindViewById(R.id.activity_medical_rv)//计划图片rv
    private RecyclerView activityAddMedicalRv;

    @FindViewById(R.id.activity_mine_feedback_layout)//我的反馈内容＋图片
    private LinearLayout activityMineFeedBackLl;

    @FindViewById(R.id.activity_execute_situation_layout)//我的执行情况
    private LinearLayout activityExecuteSituationLl;

    @FindViewById(R.id.activity_mine_feedback_content_tv)//我的反馈内容
    private TextView activityMineFeedBackContentTv;

    @FindViewById(R.id.activity_start_dt_tv)//开始时间
    private TextView activityStartDtTv;

    @FindViewById(R.id.activity_end_dt_tv)//结束时间
    private TextView activityEndDtTv;

    @FindViewById(R.id.input_content_et)//老师填写的内容
    private TextView inputContentEt;

    @FindViewById(R.id.activity_medical_mgv)//我的执行情况图片
    private ScrollGridView activityMedicalRv;

    @FindViewById(R.id.activity_comment_rating_layout)//老师评分
    private LinearLayout activityCommentRatingLl;

    @FindViewById(R.id.activity_comment_rating_content_tv)//老师评语
    private TextView activityCommentRatingContentTv;

    @FindViewById(R.id.bottom_edit_ll_fu)//提交layout
    private LinearLayout activityCommitLl;

    @FindViewById(R.id.training_record_type_tv)//学习类型setDrawable，显示类型文本
    private TextView actRecordTypeTv;

    @FindViewById(R.id.training_record_content_et)//我的执行情况内容
    private EditText activityStudentInputContentEt;

    /**
     * Camera target path, freshly built each time the chooser dialog opens and read back when the
     * camera result returns.
     */
    private String mUploadPhotoName;
    /**
     * Created anew on each submit and dismissed in onSubmitFinish.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Editable picture grid, always fed from mPicList, so its positions index directly into that
     * list.
     */
    private TrainingPicMedicalAdapter trainingPicMedicalAdapter;
    private TrainingPicFileListAdapter mMedicalAdapter;//计划图片
    private TrainingPicFileListAdapter mMineFeedbackMedicalAdapter;//我的反馈
    /**
     * Set first by the sticky event and replaced by the loaded plan in showTeacherPlanItem;
     * submitRecord reads its learn type and teacher uid.
     */
    private TeacherPlanItem mTeacherPlanItem;

    /**
     * Passed to the chooser dialog and matched again in onActivityResult to tell an album pick
     * from a camera shot.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;

    /**
     * Parallel to trainRecordType: both are indexed by learn type minus one, so type 1 gives the
     * theoretical-learning icon and the text 理论学习.
     */
    private int[] mipmaps = {R.mipmap.icon_trainint_recordtype_theoretical_learning
            , R.mipmap.icon_trainint_recordtype_clinical_cases, R.mipmap.icon_trainint_recordtype_technical_practice};
    private String[] trainRecordType = {"理论学习", "临床病例", "技术实操"};

    /**
     * Pictures shown in the editable grid, in order: URLs of saved record files followed by local
     * paths of new picks.
     */
    private List<String> mPicList = new ArrayList<>();
    /**
     * Server file names that submitRecord sends; a new picture only lands here after its upload
     * succeeds.
     */
    private List<String> mUploadPicList = new ArrayList<>();
    // Shown picture (local path, or URL of an existing record file) to its server file name.
    private Map<String, String> mUploadPicMap = new HashMap<>();

    /**
     * Being sticky, an event posted before this screen opens is still delivered when the
     * subscriber registers; initDatas hands the item to the presenter, so it must have arrived by
     * then.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainItem(TeachPlanAddEvent event) {
        this.mTeacherPlanItem = event.getTeacherPlanItem();
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * Puts no extras on the intent; the plan reaches the screen only through the sticky
     * TeachPlanAddEvent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TeachPlanStudentDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_student_teach_plan_details;
    }

    @Override
    protected TeachPlanPresenter setPresenter() {
        return new TeachPlanPresenter(this);
    }

    @Override
    protected void initDatas() {
        // The presenter works from the item taken from the event.
        presenter.setTeacherPlanItem(mTeacherPlanItem);
        trainingPicMedicalAdapter = new TrainingPicMedicalAdapter(AppApplication.getInstance(), new ArrayList<>(0));
        mMedicalAdapter = new TrainingPicFileListAdapter(R.layout.item_netpic_medical_nodelete, new ArrayList<>(0));
        // Tapping a plan picture opens the browser over every plan picture, starting at the tapped
        // one; the same URL list is passed as both display list and server list.
        mMedicalAdapter.setOnItemClickListener((adapter, view, position) -> {
            TrainDailyFile trainingPicFile = (TrainDailyFile) adapter.getItem(position);
            if (trainingPicFile != null) {
                List<String> picList = new ArrayList<>();
                List<String> serverUrlList = new ArrayList<>();
                for (TrainDailyFile item : mMedicalAdapter.getData()) {
                    picList.add(item.getFileUrl());
                    serverUrlList.add(item.getFileUrl());
                }
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) picList);
                intent.putExtra("extra_data_key_server_url", (Serializable) serverUrlList);
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
            }
        });
        mMineFeedbackMedicalAdapter = new TrainingPicFileListAdapter(R.layout.item_netpic_medical_nodelete, new ArrayList<>(0));
        // Same browsing behaviour for the record pictures shown in the read-only feedback section.
        mMineFeedbackMedicalAdapter.setOnItemClickListener((adapter, view, position) -> {
            TrainDailyFile trainingPicFile = (TrainDailyFile) adapter.getItem(position);
            if (trainingPicFile != null) {
                List<String> picList = new ArrayList<>();
                List<String> serverUrlList = new ArrayList<>();
                for (TrainDailyFile item : mMineFeedbackMedicalAdapter.getData()) {
                    picList.add(item.getFileUrl());
                    serverUrlList.add(item.getFileUrl());
                }
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) picList);
                intent.putExtra("extra_data_key_server_url", (Serializable) serverUrlList);
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
            }
        });
        // A deletion removes the picture and, through mUploadPicMap, its server name. A picture
        // whose upload has not completed has no name yet, so only the picture goes.
        trainingPicMedicalAdapter.setOnDeletePicClickListener(position -> {
            mUploadPicList.remove(mUploadPicMap.remove(mPicList.remove(position)));
            trainingPicMedicalAdapter.setNewDatas(mPicList);
        });

        // Positions inside mPicList open the browser over all current pictures, local paths
        // included; any position past the last picture opens the chooser dialog instead.
        trainingPicMedicalAdapter.setOnPicItemClickListener(position -> {
            Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
            if (position < mPicList.size()) {
                List<String> picList = new ArrayList<>();
                List<String> serverUrlList = new ArrayList<>();
                for (String item : mPicList) {
                    picList.add(item);
                    serverUrlList.add(item);
                }
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) picList);
                intent.putExtra("extra_data_key_server_url", (Serializable) serverUrlList);
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
            } else {
                showPhotographModeDialog();
            }

        });

    }

    @Override
    protected void initViews() {
        // Both read-only picture lists use a five-column grid.
        activityAddMedicalRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 5));
        activityAddMedicalRv.setAdapter(mMedicalAdapter);

        activityMineFeedbackMedicalRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 5));
        activityMineFeedbackMedicalRv.setAdapter(mMineFeedbackMedicalAdapter);

        actionBar.setTitle("任务详情");
        activityMedicalRv.setAdapter(trainingPicMedicalAdapter);
    }

    /**
     * Left empty: this screen takes no action on this result.
     */
    @Override
    public void commentSuccess(BaseResult result) {

    }

    /**
     * Left empty: this screen takes no action on this result.
     */
    @Override
    public void planDeleteSuccess() {

    }

    @Override
    public void onPicUploadSuccess(String localPath, String serverPath) {
        Logger.I(TAG + "#onPicUploadSuccess：result:" + serverPath);
        // The local path was already added to mPicList in onActivityResult, so only the upload
        // list and mUploadPicMap grow here. The refresh just redraws the local pictures.
        mUploadPicList.add(serverPath);
        mUploadPicMap.put(localPath, serverPath);
        trainingPicMedicalAdapter.setNewDatas(mPicList);
    }

    @Override
    public void onSubmitSuccess(BaseResult result) {
        // Code 0 closes the screen; any other code shows the server message and keeps the typed
        // text and pictures for another try.
        if (result.getCode() == 0) {
            finish();
        } else {
            ToastUtils.showShort(result.getMsg());
        }
    }

    @Override
    public void onSubmitFinish() {
        // The dialog exists only after a submit has created it, so a finish callback without one
        // is ignored.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void showPhotographModeDialog() {
        // The millisecond timestamp gives each opening a new file name, so a new shot does not
        // reuse an earlier file.
        mUploadPhotoName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        new DialogHelper.ChoosePicsBuilder()
                .setActivity(getThisActivity())
                .setRequestCodeAlbum(REQUEST_CODE_PHOTO)
                .setRequestCodeCamera(REQUEST_CODE_CAMERA)
                .setUploadPhotoName(mUploadPhotoName)
                .setCountPics(0)
                .setUploadFirstJoureny(true)
                .setMaxCount(9)
                .show();
    }

    @Override
    public void showTeacherPlanItem(TeacherPlanItem mTeacherPlanItem) {
        this.mTeacherPlanItem = mTeacherPlanItem;
        //获取详情成功
        if (StringUtils.isEmpty(mTeacherPlanItem.getTeacherContent())) {
            inputContentEt.setVisibility(View.GONE);
        } else {
            inputContentEt.setVisibility(View.VISIBLE);
            inputContentEt.setText(mTeacherPlanItem.getTeacherContent());
        }

        // Plan files fill the plan grid, record files fill the feedback grid; the record files are
        // also loaded into the editable grid below.
        mMedicalAdapter.setNewData(mTeacherPlanItem.getFilePlan());
        mMineFeedbackMedicalAdapter.setNewData(mTeacherPlanItem.getFileRecode());

        // Learn type is 1-based while the arrays are 0-based, so a type of 2 gives index 1, the
        // clinical-cases icon and text.
        setDrawable(mTeacherPlanItem.getLearnType() - 1);

        activityStartDtTv.setText(mTeacherPlanItem.getBeginDtYmdhi());
        activityEndDtTv.setText(mTeacherPlanItem.getEndDtYmdhi());

        // Teacher name and hospital are joined with one space, e.g. a name then its hospital on
        // one line.
        activityStudentInfoTv.setText(mTeacherPlanItem.getTeacherName() + " " + mTeacherPlanItem.getTeacherHospital());
        // Saved content fills both the read-only feedback text and the editable input, so editing
        // starts from what was last saved.
        if (!StringUtils.isEmpty(mTeacherPlanItem.getContent())) {
            activityMineFeedBackContentTv.setText(mTeacherPlanItem.getContent());
            activityStudentInputContentEt.setText(mTeacherPlanItem.getContent());
        }
        if (!StringUtils.isEmpty(mTeacherPlanItem.getCmtDesc())) {
            activityCommentRatingContentTv.setText(mTeacherPlanItem.getCmtDesc());
        }
        // A negative score leaves the score view with its layout text.
        if (mTeacherPlanItem.getCmtScore() >= 0) {
            activityRecordTv.setText(mTeacherPlanItem.getCmtScore() + "分");
        }
        if (!StringUtils.isEmpty(mTeacherPlanItem.getInsertDtYmdhi())) {
            activityTitleDateTv.setText(mTeacherPlanItem.getInsertDtYmdhi());
        }

        // These defaults apply when no case matches; states 0 and 3 change only the text colour
        // and keep the grey background.
        int textColor = R.color.color_326DFF;
        int bgColor = R.color.color_e5e5e5;
        String statusText = "进行中";
        // States 0 to 2 show the execution section and submit bar and hide feedback and comment;
        // state 3 does the reverse. Any other state changes no section visibility.
        switch (mTeacherPlanItem.getState()) {
            case 0:
                textColor = R.color.color_333333;
                statusText = "未开始";
                activityExecuteSituationLl.setVisibility(View.VISIBLE);
                activityCommitLl.setVisibility(View.VISIBLE);
                activityMineFeedBackLl.setVisibility(View.GONE);
                activityCommentRatingLl.setVisibility(View.GONE);
                break;
            case 1:
                textColor = R.color.color_326DFF;
                bgColor = R.color.color_E1EAFF;
                statusText = "进行中";
                activityExecuteSituationLl.setVisibility(View.VISIBLE);
                activityCommitLl.setVisibility(View.VISIBLE);
                activityMineFeedBackLl.setVisibility(View.GONE);
                activityCommentRatingLl.setVisibility(View.GONE);
                break;
            case 2:
                textColor = R.color.color_f16e00;
                bgColor = R.color.color_FFF0E2;
                statusText = "待评语";
                activityExecuteSituationLl.setVisibility(View.VISIBLE);
                activityCommitLl.setVisibility(View.VISIBLE);
                activityMineFeedBackLl.setVisibility(View.GONE);
                activityCommentRatingLl.setVisibility(View.GONE);
                break;
            case 3:
                textColor = R.color.color_545454;
                statusText = "已结束";
                activityExecuteSituationLl.setVisibility(View.GONE);
                activityCommitLl.setVisibility(View.GONE);
                activityMineFeedBackLl.setVisibility(View.VISIBLE);
                activityCommentRatingLl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The badge text and colours are applied after the switch, so each case only has to pick
        // values.
        activityPlanStateTv.setText(statusText);
        activityPlanStateTv.setTextColor(ContextCompat.getColor(getThisActivity(), textColor));
        activityPlanStateTv.setBackgroundColor(ContextCompat.getColor(getThisActivity(), bgColor));

        // Existing record files add their URL for display and their file name for submission,
        // while newly picked pictures add a local path now and a server path only once the upload
        // reports back. The two lists therefore hold different kinds of entries, and mUploadPicMap
        // ties each picture to its name.
        for (TrainDailyFile trainDailyFile : mTeacherPlanItem.getFileRecode()) {
            mPicList.add(trainDailyFile.getFileUrl());
            mUploadPicList.add(trainDailyFile.getFileName());
            mUploadPicMap.put(trainDailyFile.getFileUrl(), trainDailyFile.getFileName());
        }

        // Redraws the editable grid with the saved pictures added.
        trainingPicMedicalAdapter.setNewDatas(mPicList);
    }

    /**
     * Expects an index from 0 to 2 into both mipmaps and trainRecordType; it sets the icon to the
     * left of the type text.
     */
    private void setDrawable(int index) {
        Drawable drawable;
        Context context = getThisActivity();
        drawable = ContextCompat.getDrawable(context, mipmaps[index]);
        actRecordTypeTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // The gap between icon and text is 12 pixels.
        actRecordTypeTv.setCompoundDrawablePadding(12);
        actRecordTypeTv.setText(trainRecordType[index]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so nothing is added or uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    if (data != null) {
                        // Each picked path starts an upload and appears in the grid at once,
                        // before its server name is known.
                        List<String> pathList = MatisseUtils.obtainPathResult(data);
                        for (String path : pathList) {
                            presenter.uploadPic(path);
                            mPicList.add(path);
                        }
                    }
                    // The grid is redrawn even when the album returned no data.
                    trainingPicMedicalAdapter.setNewDatas(mPicList);
                    break;
                case REQUEST_CODE_CAMERA:
                    // Without a stored camera path there is no file to show or upload, so the
                    // method returns.
                    if (mUploadPhotoName == null) {
                        return;
                    }
                    // The camera writes to the path chosen in showPhotographModeDialog, which is
                    // why that stored name is used here.
                    mPicList.add(mUploadPhotoName);
                    presenter.uploadPic(mUploadPhotoName);
                    trainingPicMedicalAdapter.setNewDatas(mPicList);
                    break;
            }
        }
    }

    @OnClick({R.id.activity_edit_record})
    public void onClick(View v) {
        int id = v.getId();
        // The annotation binds only this id, and the check keeps other views from triggering a
        // submit.
        if (id == R.id.activity_edit_record) {
            submitRecord();
        }
    }

    private void submitRecord() {
        // A submit needs either typed text or at least one uploaded picture name; a picture still
        // uploading does not count.
        if (StringUtils.isEmpty(getString(activityStudentInputContentEt)) && CollectionUtils.isEmpty(mUploadPicList)) {
            ToastUtils.showShort("请填写本次培训任务的执行情况与总结");
            return;
        }
        // The dialog stays up until onSubmitFinish dismisses it.
        mProgressDialog = createProgressDialog("请稍等...", false);
        mProgressDialog.show();
        String file = "";
        if (!CollectionUtils.isEmpty(mUploadPicList)) {
            // 去掉列表 toString 的方括号与空格，得到逗号分隔的文件名
            file = mUploadPicList.toString();
            // For example, the list [a.jpg, b.jpg] prints as "[a.jpg, b.jpg]"; cutting the first
            // and last character and dropping spaces leaves "a.jpg,b.jpg".
            file = file.substring(1, file.length() - 1).replace(" ", "");
        }
        Logger.I(TAG + "#submitRecord：files:" + file);
        // The teacher uid is turned into a string by appending an empty string; learn type and
        // content come straight from the plan and input.
        presenter.updateTrainDaily(mTeacherPlanItem.getLearnType(), activityStudentInputContentEt.getText().toString(), mTeacherPlanItem.getTeacherUid() + "", file);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume so the execution section stays above the keyboard while
        // typing; onPause unregisters it to keep the pair balanced.
        PreventKeyboardBlockUtil.getInstance(this).showBoardView(activityExecuteSituationLl).register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreventKeyboardBlockUtil.getInstance(this).unRegister();
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

}
