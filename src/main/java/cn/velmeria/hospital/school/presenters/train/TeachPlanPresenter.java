/*
 * Drives the screen for a single teaching-plan entry. It shows an existing TeacherPlanItem,
 * uploads a picture, and sends create, update, delete and comment requests through
 * TrainDataSource. Whether teacherPlanItem was set decides the mode. With an item, requests use
 * its ids and pass 1 as the first argument, or 2 in deleteTeachPlan. Without one, updateTeachPlan
 * passes 0, an empty learn id, and ids from trainDetails plus the given studentId. Upload
 * callbacks post view work and dialogs to the main thread through AppExecutors. The setters are
 * meant to run before onCreate, which shows the item only when one was given.
 */
package cn.velmeria.hospital.school.presenters.train;

import android.app.ProgressDialog;

import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TeachPlanController;
import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.upload.simple.BaseFileUploader;
import cn.velmeria.hospital.school.core.upload.simple.TrainDailyPicUploader;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;

import com.blankj.utilcode.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachPlanPresenter implements TeachPlanController.Presenter {
    private static final String TAG = TeachPlanPresenter.class.getSimpleName();
    private TeachPlanController.View mView;
    /**
     * Non-null means an existing entry is being viewed or edited; null makes updateTeachPlan build
     * a new entry from trainDetails.
     */
    private TeacherPlanItem teacherPlanItem;
    private TrainDetails trainDetails;
    private TrainDataSource trainDataSource;

    public TeachPlanPresenter(TeachPlanController.View view) {
        mView = view;
        trainDataSource = TrainRepository.getInstance();
    }


    /**
     * Only stores the item; it reaches the view when onCreate runs.
     */
    public void setTeacherPlanItem(TeacherPlanItem teacherPlanItem) {
        Logger.I(TAG + "#setTrainDaily");
        this.teacherPlanItem = teacherPlanItem;
    }

    public void setTrainDetails(TrainDetails trainDetails) {
        Logger.I(TAG + "#setTrainDetails");
        this.trainDetails = trainDetails;
    }

    @Override
    public void uploadPic(String localPath) {
        // The suffix is the text after the last dot, or the whole path when there is no dot.
        String fileSuffix = localPath.substring(localPath.lastIndexOf(".") + 1);
        String convertFilePath;
        Logger.I(TAG + "#uploadPic" + localPath);
        // png, jpeg or jpg in any letter case gets a JPEG copy written at the same path with the
        // suffix text replaced by jpg, and that copy is compressed and uploaded. For example,
        // /a/b/photo.PNG is converted to /a/b/photo.jpg. Any other file is uploaded as it is.
        if (fileSuffix.matches("[pP][nN][gG]") || fileSuffix.matches("[jJ][pP][eE][gG]")
                || fileSuffix.matches("[jJ][pP][gG]")) {
            // 转成jpg进行上传
            convertFilePath = localPath.replace(fileSuffix, "jpg");
            BitmapUtil.savePNG2JPEG(localPath, convertFilePath);
            BitmapUtil.compressImageFile(convertFilePath);
        } else {
            convertFilePath = localPath;

        }

        // The dialog cannot be cancelled by the user, so it stays up until one of the upload
        // callbacks dismisses it.
        ProgressDialog dialog = createProgressDialog("正在上传...", false);
        dialog.show();
        TrainDailyPicUploader uploader = new TrainDailyPicUploader(
                new BaseFileUploader.DefulteUploadStateCallback() {

                    @Override
                    public void onUploadProgresssChange(String arg0, long arg1,
                                                        long arg2, long arg3) {

                    }

                    @Override
                    public void onUploadException(String arg0, Exception arg1) {
                        dialog.dismiss();
                        // The retry dialog needs the main thread, and it retries with the original
                        // localPath, so the JPEG conversion runs again on retry.
                        AppExecutors.getInstance().mainThread().execute(() -> showRetryUploadPicDialog(localPath));
                    }

                    @Override
                    public void onUploadCancle(String arg0) {
                        dialog.dismiss();

                    }

                    // The response body arg2 is expected to be JSON with a file_name field. That
                    // name is handed to the view with the local path, on the main thread.
                    @Override
                    public void onUploadComplete(String arg0, int arg1,
                                                 String arg2) {
                        try {
                            Logger.I(TAG + "#onUploadComplete:content:::" + arg2);
                            final String result = new JSONObject(arg2)
                                    .getString("file_name");

                            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.I(TAG + "#onUploadComplete:result:::" + result);
                                    mView.onPicUploadSuccess(localPath, result);
                                }

                            });

                        } catch (JSONException e) {
                            // If the body is not JSON or lacks file_name, the view gets no success
                            // call, but the dialog is still dismissed below.
                            e.printStackTrace();
                        }

                        dialog.dismiss();

                    }
                });
        uploader.setFilePath(convertFilePath);
        uploader.startUpload();

    }

    @Override
    public void onCreate() {
        Logger.I(TAG + "#onCreate");
        if (teacherPlanItem != null) {
            Logger.I(TAG + "#onCreate:trainDaily" + teacherPlanItem.toString());
            mView.showTeacherPlanItem(teacherPlanItem);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * With an existing item its ids are used and the studentId argument is ignored. Otherwise a
     * new entry is built from trainDetails, the given studentId and the clock-in place id.
     */
    @Override
    public void updateTeachPlan(int planType, String content, String studentId, String summary,
                                String picPath, String remark) {
        // 提交带教本
        if (teacherPlanItem != null) {
            trainDataSource.updateTeachPlanDaily(1,
                    teacherPlanItem.getLearnId(),
                    teacherPlanItem.getStudentId(),
                    teacherPlanItem.getPtId(),
                    teacherPlanItem.getPlaceId(),
                    teacherPlanItem.getPeriodId(),
                    planType,
                    content,
                    summary,
                    picPath,
                    remark,
                    new DefaultResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void data, BaseResult result) {
                            mView.onSubmitSuccess(result);
                        }

                        // The view's finish hook hangs on onFinish rather than onSuccess, so it is
                        // kept apart from the success handling.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            mView.onSubmitFinish();
                        }
                    });
        } else {
            // Without clock-in info there is no place id to send, so nothing is submitted and the
            // view receives neither callback.
            if (trainDetails.getPlaceClockInfo() != null) {
                trainDataSource.updateTeachPlanDaily(0, "",
                        studentId,
                        trainDetails.getPtId(),
                        trainDetails.getPlaceClockInfo().getPlaceId(),
                        trainDetails.getPeriodId(),
                        planType,
                        content,
                        summary,
                        picPath,
                        remark,
                        new DefaultResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void data, BaseResult result) {
                                mView.onSubmitSuccess(result);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                mView.onSubmitFinish();
                            }
                        });
            }
        }


    }

    /**
     * Reads teacherPlanItem without a check, so it applies only to an existing entry. It sends the
     * same ids and the value 1 as updateTeachPlan, but through updateTrainDaily and with no
     * remark.
     */
    @Override
    public void updateTrainDaily(int planType, String content, String summary, String picPath) {
        trainDataSource.updateTrainDaily(1, teacherPlanItem.getLearnId(),
                teacherPlanItem.getStudentId(),
                teacherPlanItem.getPtId(),
                teacherPlanItem.getPlaceId(),
                teacherPlanItem.getPeriodId(),
                planType,
                content,
                summary,
                picPath,
                new DefaultResultCallback<String>() {
                    @Override
                    public void onSuccess(String data, BaseResult result) {
                        mView.onSubmitSuccess(result);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.onSubmitFinish();
                    }
                });

    }

    /**
     * Sends updateTrainDaily with 2 and the item's ids, and does nothing when no item is set. A
     * failure shows a toast instead of calling the view.
     */
    @Override
    public void deleteTeachPlan(int planType, String content, String summary, String picPath) {
        // 删除带教日志
        if (teacherPlanItem != null)
            trainDataSource.updateTrainDaily(2,
                    teacherPlanItem.getLearnId(),
                    teacherPlanItem.getStudentId(),
                    teacherPlanItem.getPtId(),
                    teacherPlanItem.getPlaceId(),
                    teacherPlanItem.getPeriodId(),
                    planType,
                    content,
                    summary,
                    picPath,
                    new DefaultResultCallback<String>() {
                        @Override
                        public void onSuccess(String data, BaseResult result) {
                            mView.planDeleteSuccess();
                        }

                        @Override
                        public void onFail(BaseResult result) {
                            super.onFail(result);
                            ToastUtils.showShort("删除实训日志失败，请稍后重试");
                        }
                    });
    }

    /**
     * Comments only on an existing item. The view receives the result on success and null on
     * failure through the same commentSuccess method.
     */
    @Override
    public void submitTeachPlanComment(String comment, String remark) {
        // 讲评
        if (teacherPlanItem != null) {
            trainDataSource.commentTrainDaily(teacherPlanItem.getPtId(),
                    teacherPlanItem.getPeriodId(),
                    teacherPlanItem.getLearnId(),
                    comment,
                    remark,
                    new DefaultResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void data, BaseResult result) {
                            mView.commentSuccess(result);
                        }

                        @Override
                        public void onFail(BaseResult result) {
                            super.onFail(result);
                            mView.commentSuccess(null);
                        }
                    });
        }
    }


    /**
     * 创建等待框
     *
     * @param message    需要显示的消息
     * @param cancelable 是否可以取消
     * @return 等待框对象
     */
    protected ProgressDialog createProgressDialog(String message, boolean cancelable) {
        // Built on the view's context, so the view must still be attached when this runs.
        ProgressDialog progressDialog = new ProgressDialog(mView.context());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(message);
        progressDialog.show();
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    /**
     * Reached on the main thread from the upload error path. The positive button only closes the
     * dialog, while the negative button calls uploadPic again with the same original path.
     */
    private void showRetryUploadPicDialog(String picLocalPath) {
        new CommonDialog.Builder(mView.context())
                .setMessage(R.string.dc_duty_pic_upload_fail)
                .setPositiveButton(R.string.dc_duty_upload_cancel, () -> {
                })
                .setNegativeButton(R.string.dc_duty_upload_retry, () -> uploadPic(picLocalPath)).show();
    }
}
