/*
 * Edits an existing teaching plan or publishes a new one, collecting text, one of three record
 * types, a start and end time, pictures and the students to teach, then submitting them through
 * the presenter. A sticky event supplies the train details and plan item that initDatas hands to
 * the presenter; showTeacherPlanItem then fills the form from an existing plan. Each added picture
 * is kept in mPicList for display and uploaded at once, and onPicUploadSuccess records its server
 * name, so submitRecord sends only pictures whose upload has finished. Student lists come back
 * over the event bus from the chooser screen.
 */
package cn.velmeria.hospital.school.ui.train.teaching;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.velmeria.doctorlibrary.util.common.CommonUtils;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TeachPlanController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.TeachDailyEvent;
import cn.velmeria.hospital.school.core.entity.event.TeachPlanAddEvent;
import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.school.core.entity.train.TrainingRecordTypeEntity;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.presenters.train.TeachPlanPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.train.offline.adapters.StudentAddTrainingRecordAdapter;
import cn.velmeria.hospital.school.ui.train.offline.adapters.TrainingPicMedicalAdapter;
import cn.velmeria.hospital.school.ui.train.teaching.adpaters.TeachShowStudentsAdapter;
import cn.velmeria.hospital.school.util.DialogHelper;
import cn.velmeria.hospital.school.util.MatisseUtils;
import cn.velmeria.hospital.school.util.keyboardBlockUtil.PreventKeyboardBlockUtil;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimePickUtils;
import cn.velmeria.utils.TimeUtils;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改教学计划页面
 */

public class TeacherEditTeachActivity extends BaseTrainActivity<TeachPlanPresenter> implements TeachPlanController.View {
    @FindViewById(R.id.action_bar)                           private AppActionBar actionBar;
    @FindViewById(R.id.input_content_et)                     private EditText inputContentEt;
    @FindViewById(R.id.activity_medical_mgv)                 private ScrollGridView activityMedicalRv;
    @FindViewById(R.id.activity_student_add_training_record_list_rv) private RecyclerView activityStudentAddTrainingRecordListRv;
    @FindViewById(R.id.activity_choice_students_rv)          private RecyclerView actTeachChoiceStudentsRv;
    @FindViewById(R.id.activity_choice_start_date_stv)       private SuperTextView  mTeachStartDateSTV;
    @FindViewById(R.id.activity_choice_end_date_stv)         private SuperTextView mTeachEndDateSTV;
    @FindViewById(R.id.training_record_submit_bt)            private Button trainingRecordSubmitBt;
    /**
     * Passed to the picture-source dialog and matched again in onActivityResult to tell an album
     * result from a camera result.
     */
    private final int REQUEST_CODE_PHOTO = 200;      // 相册请求码
    private final int REQUEST_CODE_CAMERA = 201;     // 相机请求码

    /**
     * Holds the start time picked in the dialog; the end-time picker opens only once it is set and
     * rejects any end time not after it.
     */
    private Date      mChoiceEndDate;
    /**
     * Tells the shared picker callback which field to fill; while it is still -1 the callback
     * changes nothing.
     */
    private int       mChoiceTimeType = -1;//1 选择开始时间  2 选择结束时间
    /**
     * The begin and end strings that are submitted, either "yyyy-MM-dd HH:mm" from the picker or
     * the existing plan's raw values.
     */
    private String    mBeginDtStr;
    private String    mEndDtStr;
    private ProgressDialog mProgressDialog;

    private TrainingPicMedicalAdapter     trainingPicMedicalAdapter;  //图片适配器
    private TeachShowStudentsAdapter      mAdapter;
    private StudentAddTrainingRecordAdapter  studentAddTrainingRecordAdapter;
    /**
     * A picture gets an entry in mUploadPicMap and mUploadPicList only after its upload succeeds,
     * so mPicList can be longer than mUploadPicList.
     */
    private final List<String>            mPicList       = new ArrayList<>();   //图片集合
    private final List<String>            mUploadPicList = new ArrayList<>();   //上传地址集合
    private final Map<String, String>     mUploadPicMap  = new HashMap<>();     //图片 -> 上传地址

    /**
     * The record types in display order; an index plus one is the learn type sent on submit.
     */
    private final List<TrainingRecordTypeEntity> mDatas       = new ArrayList<>();
    /**
     * Index of the checked record type, 0 by default so the first type starts selected.
     */
    private int mCurrentPosition = 0;
    /**
     * Target path for a camera shot, made anew each time the picture dialog opens.
     */
    private String   mUploadPhotoName;

    private TrainDetails mTrainDetails;
    private TeacherPlanItem mTeacherPlanItem;

    private List<TrainStudentItem> mTrainStudents = new ArrayList<>() ;

    /**
     * Keeps the details and plan item from the sticky event and then removes it, so later
     * registrations do not receive it again; a null plan item means a new plan is being created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getTrainItem(TeachPlanAddEvent trainCenterItem) {
        mTrainDetails = trainCenterItem.getTrainDetails();
        mTeacherPlanItem = trainCenterItem.getTeacherPlanItem();
        Logger.I("mTeacherPlanItem:" + trainCenterItem.toString());

        EventBus.getDefault().removeStickyEvent(trainCenterItem);
    }

    /**
     * Replaces the whole student list with the one posted on the bus and refreshes the list;
     * mAdapter must already exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStudentIds(List<TrainStudentItem> datas) {
        mTrainStudents = datas;
        mAdapter.setNewData(mTrainStudents);

    }

    @Override
    protected TeachPlanPresenter setPresenter() {
        return new TeachPlanPresenter(this);
    }

    @Override
    protected void initDatas() {
        // The presenter gets both values before the adapters are built; either is null if the
        // sticky event has not arrived by this point.
        presenter.setTrainDetails(mTrainDetails);
        presenter.setTeacherPlanItem(mTeacherPlanItem);
        initMedicalPicAdapter();
        initRecordAdapter();
        initStudentAdapter();

    }

    private void initMedicalPicAdapter() {
        trainingPicMedicalAdapter = new TrainingPicMedicalAdapter(AppApplication.getInstance(), new ArrayList<>(0));

        // Removes the picture and the upload name mapped to it; a picture whose upload has not
        // completed has no name to remove.
        trainingPicMedicalAdapter.setOnDeletePicClickListener(currentPicPosition -> {
            /*删除当前图片*/
            mUploadPicList.remove(mUploadPicMap.remove(mPicList.remove(currentPicPosition)));
            trainingPicMedicalAdapter.setNewDatas(mPicList);
        });

        trainingPicMedicalAdapter.setOnPicItemClickListener(picPosition -> {
            // A position at or past the picture count is not a picture, so it opens the
            // picture-source dialog instead of the browser.
            if (picPosition < mPicList.size()) {
                /*展示当前图片*/
                List<String> picDatas = new ArrayList<>();
                List<String> thumbnailPicList = new ArrayList<>();
                for (String s : mPicList) {
                    picDatas.add(s);
                    thumbnailPicList.add(s);
                }
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) picDatas);
                intent.putExtra("extra_data_key_server_url", (Serializable) thumbnailPicList);
                intent.putExtra("extra_data_key_index", picPosition);
                startActivity(intent);
            } else {
                showPhotographModeDialog();
            }
        });
    }

    private void initRecordAdapter() {

        studentAddTrainingRecordAdapter = new StudentAddTrainingRecordAdapter(R.layout.item_student_add_training_record, new ArrayList<>(0));

        studentAddTrainingRecordAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Tapping the type that is already checked does nothing; any other tap moves the check
            // to it.
            if (mCurrentPosition == position) {
                return;
            }

            mCurrentPosition = position;
            studentAddTrainingRecordAdapter.setItemChecked(position);

        });

    }

    //学生适配器
    private void initStudentAdapter() {
       mAdapter = new TeachShowStudentsAdapter(R.layout.item_teaching_choice_student, new ArrayList<>(0));
       mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
           TrainStudentItem item = (TrainStudentItem) adapter.getItem(i);
           switch (view.getId()){
               case R.id.item_delete_student_icon:
                   // Students can be removed only while creating a plan; an existing plan keeps
                   // its one student.
                   if(mTeacherPlanItem == null){//新建教学计划时编辑学员
                       mTrainStudents.remove(item);
                       mAdapter.setNewData(mTrainStudents);
                   }

                   break;
           }
       });
    }

    @Override
    protected void initViews() {
        // Attaches the adapters built in initDatas, so those must exist before this runs.
        activityStudentAddTrainingRecordListRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(this));
        activityStudentAddTrainingRecordListRv.setAdapter(studentAddTrainingRecordAdapter);

        actTeachChoiceStudentsRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(this));
        actTeachChoiceStudentsRv.setAdapter(mAdapter);


        // Marks the default type before initRecordType fills the list.
        studentAddTrainingRecordAdapter.setItemChecked(mCurrentPosition);
        activityMedicalRv.setAdapter(trainingPicMedicalAdapter);

        // Appends to mDatas without clearing it, so a second call would list each type twice.
        initRecordType();

        actionBar.setTitle("修改教学计划");
        // The title stays "修改教学计划" unless train details were received, in which case the page is
        // titled for publishing.
        if(mTrainDetails != null){
            actionBar.setTitle("发布教学计划");
        }
    }


    private void showPhotographModeDialog() {
        // The path is the temp directory plus the current time in milliseconds plus ".jpg", so
        // each opening of the dialog gets its own file.
        mUploadPhotoName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        new DialogHelper.ChoosePicsBuilder()
                .setActivity(getThisActivity())
                .setRequestCodeAlbum(REQUEST_CODE_PHOTO)
                .setRequestCodeCamera(REQUEST_CODE_CAMERA)
                .setUploadPhotoName(mUploadPhotoName)
                .setCountPics(0)
                .setUploadFirstJoureny(true)
                .setMaxCount(9).show();
    }

    /**
     * Order matters: index 0, 1 and 2 are sent as learn types 1, 2 and 3.
     */
    private void initRecordType() {
        mDatas.add(new TrainingRecordTypeEntity(R.mipmap.icon_trainint_recordtype_theoretical_learning, "理论学习"));
        mDatas.add(new TrainingRecordTypeEntity(R.mipmap.icon_trainint_recordtype_clinical_cases, "临床病例"));
        mDatas.add(new TrainingRecordTypeEntity(R.mipmap.icon_trainint_recordtype_technical_practice, "技术实操"));

        this.studentAddTrainingRecordAdapter.setNewData(mDatas);
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_teach_plan_edit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before any request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case REQUEST_CODE_CAMERA:
                // A camera result is ignored when no photo path was prepared; otherwise that path
                // is shown and uploaded.
                if (mUploadPhotoName == null) {
                    return;
                }
                //图片路径回调地址
                mPicList.add(mUploadPhotoName);
                presenter.uploadPic(mUploadPhotoName);
                trainingPicMedicalAdapter.setNewDatas(mPicList);

                break;
            case REQUEST_CODE_PHOTO:
                // Each album path is uploaded and appended in the order returned; a null intent
                // adds nothing but still refreshes the grid.
                if (data != null) {
                    //图片路径回调地址
                    List<String> fileNames = MatisseUtils.obtainPathResult(data);
                    for (String fileName : fileNames) {
                        presenter.uploadPic(fileName);
                        mPicList.add(fileName);
                    }
                }
                trainingPicMedicalAdapter.setNewDatas(mPicList);
                break;
        }

    }

    @Override
    public void onPicUploadSuccess(String localPath, String uploadPath) {
        // Upload names are added in the order uploads finish, not the order pictures were added;
        // mUploadPicMap keeps which picture each belongs to.
        mUploadPicList.add(uploadPath);
        mUploadPicMap.put(localPath, uploadPath);
        trainingPicMedicalAdapter.setNewDatas(mPicList);

    }

    @Override
    public void onSubmitSuccess(BaseResult result) {
        // A code of 0 returns result 102 with the original intent and closes the page; any other
        // code shows the server message and leaves the form open.
        if (result.getCode() == 0) {
            setResult(102, getIntent());
            finish();
        } else {
            ToastUtils.showShort(result.getMsg());
        }
    }

    @Override
    public void planDeleteSuccess() {

    }

    @Override
    public void commentSuccess(BaseResult result) {

    }

    /**
     * Closes the dialog opened by submitRecord; it is still null if nothing has been submitted.
     */
    @Override
    public void onSubmitFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showTeacherPlanItem(TeacherPlanItem teacherPlanItem) {
        Logger.I(TAG + "#showTeacherPlanItem："+teacherPlanItem.toString());
        inputContentEt.setText(teacherPlanItem.getTeacherContent());
        // Learn types 1 to 3 become indexes 0 to 2; for example learn type 3 checks "技术实操", while
        // learn type 0 gives -1, which submitRecord rejects.
        mCurrentPosition = teacherPlanItem.getLearnType() - 1;
        // Existing files put their URL in the display list and their file name in the upload list,
        // and map the one to the other.
        for (TrainDailyFile dailyFile : teacherPlanItem.getFilePlan()) {
            mPicList.add(dailyFile.getFileUrl());
            mUploadPicList.add(dailyFile.getFileName());
            mUploadPicMap.put(dailyFile.getFileUrl(), dailyFile.getFileName());
        }

        trainingPicMedicalAdapter.setNewDatas(mPicList);
        studentAddTrainingRecordAdapter.setItemChecked(mCurrentPosition);

        // A time replaces the stored string only when the plan has one; the raw value is kept for
        // submission while the label shows the Ymdhi form.
        if(!StringUtils.isEmpty(teacherPlanItem.getBeginDt())) {
            mBeginDtStr = teacherPlanItem.getBeginDt();
            mTeachStartDateSTV.setRightString(teacherPlanItem.getBeginDtYmdhi());
        }

        if(!StringUtils.isEmpty(teacherPlanItem.getEndDt())) {
            mEndDtStr = teacherPlanItem.getEndDt();
            mTeachEndDateSTV.setRightString(teacherPlanItem.getEndDtYmdhi());
        }

        // The plan carries a single student, rebuilt here as a list item and appended to the
        // current list.
        TrainStudentItem teachShowStudentItem = new TrainStudentItem();
        teachShowStudentItem.setStudentId(teacherPlanItem.getStudentId());
        teachShowStudentItem.setStudentName(teacherPlanItem.getStudentName());
        teachShowStudentItem.setHospitalName(teacherPlanItem.getHospitalName());
        mTrainStudents.add(teachShowStudentItem);
        mAdapter.setNewData(mTrainStudents);

    }

    @OnClick({R.id.activity_choice_end_date_stv, R.id.activity_choice_start_date_stv, R.id.training_record_submit_bt,R.id.activity_choice_students_stv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_choice_end_date_stv: //选择结束时间
                // The end picker needs a start picked in this session; a start loaded from an
                // existing plan does not set mChoiceEndDate, so the start must be picked again
                // before the end can change.
                if (mChoiceEndDate != null) {
                    mChoiceTimeType = 2;
                    showDatePickDialog(mChoiceEndDate);
                } else {
                    ToastUtils.showShort("请选择任务开始时间");
                }

                break;
            case R.id.activity_choice_start_date_stv: //选择开始时间
                mChoiceTimeType = 1;
                // The start picker opens with no preset date.
                showDatePickDialog(null);

                break;
            case R.id.training_record_submit_bt: //提交记录
                submitRecord();
                break;
            case R.id.activity_choice_students_stv://选择学员
                // The chooser opens only while creating a plan; the sticky event gives it the
                // details and the students chosen so far.
                if(mTeacherPlanItem == null) {//新建教学计划时编辑学员
                    EventBus.getDefault().postSticky(new TeachDailyEvent(mTrainDetails,mTrainStudents));
                    TeachTrainChoiceStudentsActivity.start(getThisActivity());
                }
                break;
            default:
                break;
        }
    }
    /*
    选择时间
     */
    private void showDatePickDialog(Date date) {
        // Hides the soft keyboard so it does not cover the picker.
        CommonUtils.hideSoftPad(getThisActivity());
        TimePickUtils.showBottomHourMinutesPickTime(getThisActivity(), date, (selectDate, v) -> {
            //获取时间选择器的时间并展示
            if (mChoiceTimeType == 1) {
                // Picking a new start does not recheck an end time that was already picked.
                mChoiceEndDate = selectDate;
                mTeachStartDateSTV.setRightString(TimeUtils.date2String(selectDate, "yyyy-MM-dd HH:mm"));
                mBeginDtStr = TimeUtils.date2String(mChoiceEndDate, "yyyy-MM-dd HH:mm");
            } else if (mChoiceTimeType == 2) {
                // The end must be strictly after the start: with both at 09:00, compareTo returns
                // 0 and the toast is shown.
                int wieter = selectDate.compareTo(mChoiceEndDate);
                if (wieter > 0) {
                    mTeachEndDateSTV.setRightString(TimeUtils.date2String(selectDate, "yyyy-MM-dd HH:mm"));
                    mEndDtStr = TimeUtils.date2String(selectDate, "yyyy-MM-dd HH:mm");
                } else {
                    ToastUtils.showShort("结束时间不能小于开始时间");
                }
            }

        });
    }

    /*
    计划提交
     */
    private void submitRecord() {
        // The checks run in order and the first that fails shows its toast and stops; -1 comes
        // only from an existing plan with learn type 0.
        if (mCurrentPosition == -1) {
            ToastUtils.showShort("请选择记录类型");
            return;
        }

        if (CollectionUtils.isEmpty(mTrainStudents)) {
            ToastUtils.showShort("请选择带教学员");
            return;
        }

        // Either text or at least one uploaded picture is enough; a picture still uploading does
        // not count.
        if (StringUtils.isEmpty(getString(inputContentEt)) && CollectionUtils.isEmpty(mUploadPicList)) {
            ToastUtils.showShort("请填写本次给予学员布置教学计划");
            return;
        }

        if (StringUtils.isEmpty(mBeginDtStr) || StringUtils.isEmpty(mEndDtStr)) {
            ToastUtils.showShort("请选择任务时间");
            return;
        }
        // The dialog is closed in onSubmitFinish.
        mProgressDialog = createProgressDialog("请稍等...", false);
        mProgressDialog.show();

        // Builds "5,8," for students 5 and 8, and the call below cuts the final comma off to give
        // "5,8"; the list cannot be empty here because of the check above, and the learn type sent
        // is mCurrentPosition plus one.
        String studentIds ="";
        for (TrainStudentItem item : mTrainStudents) {
            studentIds += item.getStudentId() +",";
        }

        String s3 = "";
        // The list's toString gives "[a, b]"; dropping the brackets and every space gives "a,b",
        // and with no uploads an empty string is sent.
        if (!CollectionUtils.isEmpty(mUploadPicList)) {
            String temp = mUploadPicList.toString();
            s3 = temp.substring(1, temp.length() - 1).replace(" ", "");
        }

        //教学计划
        presenter.updateTeachPlan(mCurrentPosition+1,
                inputContentEt.getText().toString(),
                studentIds.substring(0,studentIds.length()-1),
                mBeginDtStr, mEndDtStr, s3);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on resume and unregistered in onPause, so the keyboard helper works only
        // while the page is in front.
        PreventKeyboardBlockUtil.getInstance(this)
                .showBoardView(inputContentEt)
                .register();

    }

    @Override
    protected void onPause() {
        super.onPause();
        PreventKeyboardBlockUtil.getInstance(this).unRegister();

    }

    /**
     * Returns this activity as the view's context for the presenter.
     */
    @Override
    public FragmentActivity context() {
        return this;
    }
}
