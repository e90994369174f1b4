/*
 * Drives the screen for writing or editing a training daily log. Before onCreate the caller hands
 * it either an existing TrainDaily, which onCreate shows to the view, or a TrainDetails record for
 * a new entry. Pictures are converted to JPEG and compressed, then uploaded behind a progress
 * dialog, and the server's file name comes back to the view on the main thread; a failed upload
 * offers a retry. updateTrainDaily submits through the shared TrainRepository and picks the
 * request by which of the two objects is set.
 */
package cn.velmeria.hospital.school.presenters.train;

import android.app.ProgressDialog;

import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainDailyAddController;
import cn.velmeria.hospital.school.core.entity.train.TrainDaily;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.upload.simple.BaseFileUploader;
import cn.velmeria.hospital.school.core.upload.simple.TrainDailyPicUploader;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainDailyAddPresenter implements TrainDailyAddController.Presenter {

    private static final String TAG = TrainDailyAddPresenter.class.getSimpleName();
    private TrainDailyAddController.View mView;
    private TrainDataSource trainDataSource;
    /**
     * Log being edited; when set, updateTrainDaily submits against its identifiers instead of
     * trainDetails.
     */
    private TrainDaily trainDaily;
    /**
     * Record used for a new entry when trainDaily is null; its place clock info supplies the place
     * id.
     */
    private TrainDetails trainDetails;

    public TrainDailyAddPresenter(TrainDailyAddController.View mView) {
        this.mView = mView;
        trainDataSource = TrainRepository.getInstance();
    }

    public void setTrainDaily(TrainDaily trainDaily) {
        Logger.I(TAG + "#setTrainDaily");
        this.trainDaily = trainDaily;
    }

    public void setTrainDetails(TrainDetails trainDetails) {
        Logger.I(TAG + "#setTrainDetails");
        this.trainDetails = trainDetails;
    }

    /**
     * The extension is taken after the last dot, so /sd/photo.PNG gives PNG, matches the
     * case-insensitive pattern and is converted and compressed into /sd/photo.jpg before upload,
     * while /sd/clip.gif matches nothing and is uploaded as is. A path with no dot yields the
     * whole path as extension, which also skips conversion.
     */
    @Override
    public void uploadPic(String picPath) {
        String extras = picPath.substring(picPath.lastIndexOf(".") + 1);
        Logger.I(TAG + "#uploadPic" + picPath);
        String imgPath = picPath;
        if (extras.matches("[pP][nN][gG]") || extras.matches("[jJ][pP][eE][gG]") || extras.matches("[jJ][pP][gG]")) {
            imgPath = picPath.replace(extras, "jpg");
            BitmapUtil.savePNG2JPEG(picPath, imgPath);
            BitmapUtil.compressImageFile(imgPath);
        }

        // Not cancelable, so the dialog stays until one of the upload callbacks dismisses it.
        ProgressDialog dialog = createProgressDialog("正在上传...", false);
        dialog.show();
        TrainDailyPicUploader uploader = new TrainDailyPicUploader(new BaseFileUploader.DefulteUploadStateCallback() {

            @Override
            public void onUploadProgresssChange(String arg0, long arg1, long arg2, long arg3) {
            }

            // The retry prompt is posted to the main thread with the original picPath, so a retry
            // repeats the conversion.
            @Override
            public void onUploadException(String arg0, Exception arg1) {
                dialog.dismiss();
                AppExecutors.getInstance().mainThread().execute(() -> showRetryUploadPicDialog(picPath));
            }

            // The response is JSON whose file_name field is the server-side name, and the view
            // gets it together with the local picPath. A parse error is only printed, and the
            // dialog is dismissed either way.
            @Override
            public void onUploadComplete(String arg0, int arg1, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Logger.I(TAG + "#onUploadComplete:" + response);
                    String result = object.getString("file_name");
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            mView.onPicUploadSuccess(picPath, result);
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onUploadCancle(String arg0) {
                dialog.dismiss();
            }
        });
        // The converted path is uploaded, but the callbacks report the original picPath.
        uploader.setFilePath(imgPath);
        uploader.startUpload();
    }

    /**
     * setTrainDaily must come before this for an existing log to be prefilled; with none set the
     * view starts empty.
     */
    @Override
    public void onCreate() {
        Logger.I(TAG + "#onCreate");
        if (null != trainDaily) {
            Logger.I(TAG + "#onCreate:trainDaily" + trainDaily.toString());
            mView.showTrainDaily(trainDaily);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 提交实训日志
     */
    @Override
    public void updateTrainDaily(int type, String reason, String imgNames, String content) {
        // An existing log sends 1 with its learn, student, pt, place and period ids. Otherwise a
        // record with place clock info sends 0, an empty learn id and the clock info's place id.
        // In both cases success goes to onSubmitSuccess, and onSubmitFinish follows
        // super.onFinish.
        if (trainDaily != null) {
            trainDataSource.updateTrainDaily(1, trainDaily.getLearnId(), trainDaily.getStudentId(), trainDaily.getPtId(), trainDaily.getPlaceId(),trainDaily.getPeriodId(), type, reason, imgNames, content, new DefaultResultCallback<String>() {
                @Override
                public void onSuccess(String entities, BaseResult baseResult) {
                    mView.onSubmitSuccess(entities, baseResult);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mView.onSubmitFinish();
                }
            });
        } else if (trainDetails.getPlaceClockInfo() != null) {
            trainDataSource.updateTrainDaily(0, "", trainDetails.getStudentId(), trainDetails.getPtId(), trainDetails.getPlaceClockInfo().getPlaceId(), trainDetails.getPeriodId(), type, reason, imgNames, content, new DefaultResultCallback<String>() {
                @Override
                public void onSuccess(String entities, BaseResult baseResult) {
                    mView.onSubmitSuccess(entities, baseResult);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mView.onSubmitFinish();
                }
            });
        } else {
            // With neither a log nor clock info no request is made, but the view still receives
            // onSubmitFinish.
            mView.onSubmitFinish();
        }


    }

    /**
     * 加载进度框
     *
     * @param message    进度框消息
     * @param cancelable 是否可关闭
     * @return 进度框
     */
    protected ProgressDialog createProgressDialog(String message, boolean cancelable) {
        // Built on the view's context and shown here; whether it can be cancelled is set only
        // after show.
        ProgressDialog dialog = new ProgressDialog(mView.context());
        dialog.setIndeterminate(false);
        dialog.setMessage(message);
        dialog.show();
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * 显示重新上传图片对话框
     */
    private void showRetryUploadPicDialog(final String picPath) {
        // The retry button calls uploadPic again with the same path; the other button's action is
        // empty.
        new CommonDialog.Builder(mView.context()).setMessage(R.string.dc_duty_pic_upload_fail).setPositiveButton(R.string.dc_duty_upload_cancel, () -> {
        }).setNegativeButton(R.string.dc_duty_upload_retry, () -> uploadPic(picPath)).show();
    }
}
