/*
 * Form for adding or changing a training log entry: pick one of three record types, enter content,
 * choose a teacher, attach pictures, then submit through the presenter. The record or training
 * being worked on arrives through a sticky TrainAddDailyEvent, and the start() type picks add mode
 * (1) or change mode. Pictures pass through three shared collections. mPicList holds what the grid
 * shows, and each new picture is uploaded at once. onPicUploadSuccess then records its server name
 * in mUploadPicList and mUploadPicMap, and only those names are submitted. mCurrentPosition holds
 * the selected type, and the value submitted is that index plus one.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainDailyAddController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.TrainAddDailyEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDaily;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainTeacherItem;
import cn.velmeria.hospital.school.core.entity.train.TrainingRecordTypeEntity;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.presenters.train.TrainDailyAddPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.train.offline.adapters.StudentAddTrainingRecordAdapter;
import cn.velmeria.hospital.school.ui.train.offline.adapters.TrainingPicMedicalAdapter;
import cn.velmeria.hospital.school.util.DialogHelper;
import cn.velmeria.hospital.school.util.MatisseUtils;
import cn.velmeria.hospital.school.util.TrainChoiceTeacherHelper;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainDailyEditActivity extends BaseTrainActivity<TrainDailyAddPresenter>
        implements TrainDailyAddController.View,
        TrainChoiceTeacherHelper.TrainChoiceTeacherBuilder.OnChoiceTeacherCallback {
    @FindViewById(value = R.id.activity_medical_mgv)
    private ScrollGridView activityMedicalRv;
    @FindViewById(value = R.id.input_content_et)
    private EditText inputContentEt;
    @FindViewById(value = R.id.teaching_teacher_tv)
    private TextView teachingTeacherTv;
    @FindViewById(value = R.id.training_record_submit_bt)
    private Button trainingRecordSubmitBt;
    @FindViewById(R.id.activity_student_add_training_record_list_rv)
    private RecyclerView activityStudentAddTrainingRecordListRv;
    @FindViewById(value = R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(value = R.id.teaching_teacher_rl)
    private RelativeLayout teachingTeacherRl;

    private StudentAddTrainingRecordAdapter studentAddTrainingRecordAdapter;
    /**
     * Temp file path for the camera to write into. It is made in showPhotographModeDialog and read
     * back when the camera result arrives.
     */
    private String mUploadPhotoName;
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    /**
     * Pictures as shown in the grid: local paths for new pictures and file URLs for pictures
     * already on the record. Positions here match the grid's picture cells.
     */
    private final List<String> mPicList = new ArrayList<>();
    private TrainingPicMedicalAdapter trainingPicMedicalAdapter;

    private ProgressDialog mProgressDialog;
    /**
     * Server file names sent on submit. A picture appears here only after its upload succeeds, or
     * when it came with the loaded record.
     */
    private final List<String> mUploadPicList = new ArrayList<>();
    // Shown picture (local path, or URL of an existing file) to its uploaded file name.
    private final Map<String, String> mUploadPicMap = new HashMap<>();
    private String mTrainTeacherId;
    private final List<TrainingRecordTypeEntity> mDatas = new ArrayList<>();
    /**
     * Index of the selected record type; the value submitted is this index plus one. Loading a
     * record sets it to learnType minus one, so learnType 0 gives -1, which submitRecord rejects.
     */
    private int mCurrentPosition = 0;
    /**
     * 1 means add mode, with the teacher defaulted from mTrainDetails and the add title. Any other
     * value, such as 2 from the details screen, keeps the change title.
     */
    private int mEnterType;
    private static final String KEY_TO_ENTER_TYPE = "_KEY_TO_ENTER_TYPE_";
    private TrainDaily mTrainDaily;
    private TrainDetails mTrainDetails;

    /**
     * Removing the sticky event after reading it stops a later launch from picking up this record
     * again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainItem(TrainAddDailyEvent trainAddDailyEvent) {
        mTrainDaily = trainAddDailyEvent.getTrainDaily();
        mTrainDetails = trainAddDailyEvent.getTrainDetails();
        EventBus.getDefault().removeStickyEvent(trainAddDailyEvent);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TrainDailyEditActivity.class);
        intent.putExtra(KEY_TO_ENTER_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected TrainDailyAddPresenter setPresenter() {
        return new TrainDailyAddPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_train_daily_add;
    }

    @Override
    protected void initDatas() {

        // The presenter gets the record and training from the sticky event, so that event must be
        // delivered before this runs.
        presenter.setTrainDaily(mTrainDaily);
        presenter.setTrainDetails(mTrainDetails);

        // With no extra the type defaults to 0, which behaves as change mode.
        mEnterType = getIntent().getIntExtra(KEY_TO_ENTER_TYPE, 0);

        trainingPicMedicalAdapter = new TrainingPicMedicalAdapter(AppApplication.getInstance(), new ArrayList<>(0));

        studentAddTrainingRecordAdapter = new StudentAddTrainingRecordAdapter(R.layout.item_student_add_training_record, new ArrayList<>(0));
        studentAddTrainingRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the type that is already selected does nothing.
            if (mCurrentPosition == position) {
                return;
            }
            mCurrentPosition = position;
            studentAddTrainingRecordAdapter.setItemChecked(mCurrentPosition);
        });

        // The picture is removed with the uploaded name mapped to it, if its upload has
        // completed.
        trainingPicMedicalAdapter.setOnDeletePicClickListener(position -> {
            mUploadPicList.remove(mUploadPicMap.remove(mPicList.remove(position)));
            trainingPicMedicalAdapter.setNewDatas(mPicList);
        });

        // A position below the picture count is an existing picture and opens the browser at that
        // index. Any other position opens the dialog for choosing new pictures.
        trainingPicMedicalAdapter.setOnPicItemClickListener(position -> {
            Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
            if (position < mPicList.size()) {
                List<String> displayPicList = new ArrayList<>();
                List<String> uploadPicList = new ArrayList<>();
                for (String filePath : mPicList) {
                    displayPicList.add(filePath);
                    uploadPicList.add(filePath);
                }

                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) displayPicList);
                intent.putExtra("extra_data_key_server_url", (Serializable) uploadPicList);
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
            } else {
                showPhotographModeDialog();
            }
        });
    }

    @Override
    protected void initViews() {
        activityStudentAddTrainingRecordListRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(this));
        activityStudentAddTrainingRecordListRv.setAdapter(studentAddTrainingRecordAdapter);
        // Type 0 is selected until a loaded record moves the selection.
        studentAddTrainingRecordAdapter.setItemChecked(mCurrentPosition);
        activityMedicalRv.setAdapter(trainingPicMedicalAdapter);
        initRecordType();
        actionBar.setTitle("修改培训记录");
        // In add mode the training's first teacher is preselected, and the arrow appears only when
        // there are other teachers to choose from. An empty teacher list would throw here.
        if (mEnterType == 1) {
            if (mTrainDetails != null) {
                mTrainTeacherId = mTrainDetails.getTeacherList().get(0).getTeacherUid();
                teachingTeacherTv.setText(mTrainDetails.getTeacherList().get(0).getRealName());
                actionBar.setTitle("添加培训记录");
                if (mTrainDetails.getTeacherList().size() > 1) {
                    setDrawable(R.mipmap.ic_dc_train_edit_arrow_up);
                }
            }
        }

    }

    /**
     * 显示选择图片方式弹框
     */
    private void showPhotographModeDialog() {
        // A timestamped name gives each camera shot its own temp file.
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

    /**
     * 初始化添加培训记录
     */
    private void initRecordType() {
        // The order fixes the type numbers: indexes 0, 1 and 2 are submitted as types 1, 2 and 3,
        // which matches learnType.
        mDatas.add(new TrainingRecordTypeEntity(R.mipmap.icon_trainint_recordtype_theoretical_learning, "理论学习"));
        mDatas.add(new TrainingRecordTypeEntity(R.mipmap.icon_trainint_recordtype_clinical_cases, "临床病例"));
        mDatas.add(new TrainingRecordTypeEntity(R.mipmap.icon_trainint_recordtype_technical_practice, "技术实操"));
        studentAddTrainingRecordAdapter.setNewData(mDatas);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:// 照相
                    // Without a stored path there is nothing to add.
                    if (mUploadPhotoName == null) {
                        break;
                    }
                    mPicList.add(mUploadPhotoName);
                    // The picture is shown at once, but it counts for submit only after
                    // onPicUploadSuccess records its uploaded name.
                    presenter.uploadPic(mUploadPhotoName);
                    trainingPicMedicalAdapter.setNewDatas(mPicList);
                    break;
                case REQUEST_CODE_PHOTO:// 相册
                    if (data != null) {
                        // Every path in the album result is uploaded and appended in order.
                        List<String> strings = MatisseUtils.obtainPathResult(data);
                        for (String filePath : strings) {
                            presenter.uploadPic(filePath);
                            mPicList.add(filePath);
                        }
                    }

                    trainingPicMedicalAdapter.setNewDatas(mPicList);
                    break;
                default:
                    break;
            }
        }
    }

    private void setDrawable(int pos) {
        Drawable drawable = getCompatDrawable(pos);
        teachingTeacherTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

    }

    /**
     * localPath is the key the delete listener uses to find and drop this name, so it has to equal
     * the entry in mPicList.
     */
    @Override
    public void onPicUploadSuccess(String localPath, String picPath) {
        Logger.I(TAG + "#onPicUploadSuccess：result:" + picPath);
        mUploadPicList.add(picPath);
        mUploadPicMap.put(localPath, picPath);
        trainingPicMedicalAdapter.setNewDatas(mPicList);
    }

    @Override
    public void onSubmitSuccess(String json, BaseResult baseResult) {
        // Code 0 closes the form. Any other code shows the server message and keeps the input. The
        // progress dialog is dismissed separately in onSubmitFinish.
        if (baseResult.getCode() == 0) {
            finish();
        } else {
            ToastUtils.showShort(baseResult.getMsg());
        }

    }

    @Override
    public void onSubmitFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showTrainDaily(TrainDaily trainDaily) {
        inputContentEt.setText(trainDaily.getContent());
        Logger.I(TAG + "#showTrainDaily：" + trainDaily.toString());
        teachingTeacherTv.setText(trainDaily.getTeacherName());
        mCurrentPosition = trainDaily.getLearnType() - 1;
        // Existing files are keyed by URL, so deleting one also drops its file name from the
        // submit list. getFile() must not be null here.
        for (TrainDailyFile bean : trainDaily.getFile()) {
            mPicList.add(bean.getFileUrl());
            mUploadPicList.add(bean.getFileName());
            mUploadPicMap.put(bean.getFileUrl(), bean.getFileName());
        }
        trainingPicMedicalAdapter.setNewDatas(mPicList);
        mTrainTeacherId = trainDaily.getTeacherUid();
        studentAddTrainingRecordAdapter.setItemChecked(mCurrentPosition);
    }

    /**
     * 显示选择老师
     */
    private void showChoiceTeacherDialog(View view) {
        // This is reached only when mTrainDetails has more than one teacher, and the choice comes
        // back through onChoiceTeacherCallback.
        new TrainChoiceTeacherHelper.TrainChoiceTeacherBuilder()
                .setActivity(getThisActivity(), this)
                .setParent(view)
                .build(mTrainDetails.getTeacherList());
    }

    @OnClick({R.id.teaching_teacher_tv, R.id.training_record_submit_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teaching_teacher_tv:
                if (mTrainDetails != null && mTrainDetails.getTeacherList().size() > 1) {
                    showChoiceTeacherDialog(v);
                }
                break;
            case R.id.training_record_submit_bt:
                submitRecord();
                break;
        }
    }

    /**
     * 提交培训记录
     */
    private void submitRecord() {
        // -1 occurs only when a loaded record has learnType 0.
        if (mCurrentPosition == -1) {
            ToastUtils.showShort("请选择记录类型");
            return;
        }

        // A record needs text or at least one uploaded picture. Pictures still uploading do not
        // count.
        if (StringUtils.isEmpty(getString(inputContentEt)) && CollectionUtils.isEmpty(mUploadPicList)) {
            ToastUtils.showShort("请输入内容");
            return;
        }
        mProgressDialog = createProgressDialog("请稍等...", false);
        mProgressDialog.show();

        // The names are joined without brackets or spaces, so [a.jpg, b.jpg] becomes a.jpg,b.jpg
        // and an empty list becomes an empty string.
        String picList = mUploadPicList.toString();
        picList = picList.substring(1, picList.length() - 1).replace(" ", "");
        int type = mCurrentPosition + 1;

        // Both modes submit through updateTrainDaily. The teacher id is whichever the add-mode
        // default, the loaded record or the picker set last.
        presenter.updateTrainDaily(type, inputContentEt.getText().toString(), mTrainTeacherId, picList);
    }

    @Override
    public void onChoiceTeacherCallback(TrainTeacherItem trainTeacherItem) {
        teachingTeacherTv.setText(trainTeacherItem.getRealName());
        // The new id replaces the default or loaded teacher for the next submit.
        mTrainTeacherId = trainTeacherItem.getTeacherUid();
    }

    @Override
    public FragmentActivity context() {
        return this;
    }
}
