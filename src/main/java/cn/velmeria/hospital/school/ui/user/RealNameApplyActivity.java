/*
 * Screen where the current user gathers identity and qualification photos and submits them for
 * real-name review. On start it loads any earlier application data, or basic doctor info if there
 * is none, fills the text fields, and restores saved photos into ten image slots: two per document
 * group, each group backed by a two-element array. Tapping a slot opens a photo chooser if the
 * slot is empty, or a delete confirmation if it is filled. A chosen image is converted, uploaded
 * and stored in its slot. The slot being filled is remembered in picType and mUploadPhotoName,
 * because the chosen image only comes back later through onActivityResult. Submit checks the
 * required groups, flattens all slots into one list tagged with each group's base type code, and
 * sends it.
 */
package cn.velmeria.hospital.school.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreApproveDoctorInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreDoctorPictureListInfo;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.upload.simple.BaseFileUploader;
import cn.velmeria.hospital.school.core.upload.simple.PrescriptionRealNamePicUploader;
import cn.velmeria.hospital.school.data.DoctorDataSource;
import cn.velmeria.hospital.school.data.PrescriptionDataSource;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.util.DialogHelper;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.util.MatisseUtils;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证申请
 */

public class RealNameApplyActivity extends NewBaseActivity {
    /**
     * Read in initDatas without a null check, so the annotation must have filled it by the time
     * initDatas runs.
     */
    @AppApplication.Manager
    private UserInfoManager userInfoManager;
    @FindViewById(R.id.act_real_name_apply_aab)
    private AppActionBar actRealNameApplyAab;
    @FindViewById(R.id.act_real_name_apply_doctor_head_iv)
    private ImageView actRealNameApplyDoctorHeadIv;
    @FindViewById(R.id.act_real_name_apply_doctor_info_rl)
    private RelativeLayout actRealNameApplyDoctorInfoRl;
    @FindViewById(R.id.act_real_name_apply_doctor_name_title_tv)
    private TextView actRealNameApplyDoctorNameTitleTv;
    @FindViewById(R.id.act_real_name_apply_doctor_name_value_tv)
    private TextView actRealNameApplyDoctorNameValueTv;
    @FindViewById(R.id.act_real_name_apply_doctor_phone_number_title_tv)
    private TextView actRealNameApplyDoctorPhoneNumberTitleTv;
    @FindViewById(R.id.act_real_name_apply_doctor_phone_number_value_tv)
    private TextView actRealNameApplyDoctorPhoneNumberValueTv;
    @FindViewById(R.id.act_real_name_apply_doctor_department_title_tv)
    private TextView actRealNameApplyDoctorDepartmentTitleTv;
    @FindViewById(R.id.act_real_name_apply_doctor_department_value_tv)
    private TextView actRealNameApplyDoctorDepartmentValueTv;
    @FindViewById(R.id.act_real_name_apply_doctor_hospital_title_tv)
    private TextView actRealNameApplyDoctorHospitalTitleTv;
    @FindViewById(R.id.act_real_name_apply_doctor_hospital_value_tv)
    private TextView actRealNameApplyDoctorHospitalValueTv;
    @FindViewById(R.id.act_real_name_apply_doctor_professional_title_tv)
    private TextView actRealNameApplyDoctorProfessionalTitleTv;
    @FindViewById(R.id.act_real_name_apply_doctor_professional_value_tv)
    private TextView actRealNameApplyDoctorProfessionalValueTv;
    @FindViewById(R.id.act_real_name_apply_id_card_1_tv)
    private TextView actRealNameApplyIdCard1Tv;
    @FindViewById(R.id.act_real_name_apply_id_card_1_iv)
    private ImageView actRealNameApplyIdCard1Iv;
    @FindViewById(R.id.act_real_name_apply_id_card_2_tv)
    private TextView actRealNameApplyIdCard2Tv;
    @FindViewById(R.id.act_real_name_apply_id_card_2_iv)
    private ImageView actRealNameApplyIdCard2Iv;
    @FindViewById(R.id.act_real_name_apply_id_card_rv)
    private RecyclerView actRealNameApplyIdCardRv;
    @FindViewById(R.id.act_real_name_apply_work_card_1_tv)
    private TextView actRealNameApplyWorkCard1Tv;
    @FindViewById(R.id.act_real_name_apply_work_card_1_iv)
    private ImageView actRealNameApplyWorkCard1Iv;
    @FindViewById(R.id.act_real_name_apply_work_card_2_tv)
    private TextView actRealNameApplyWorkCard2Tv;
    @FindViewById(R.id.act_real_name_apply_work_card_2_iv)
    private ImageView actRealNameApplyWorkCard2Iv;
    @FindViewById(R.id.act_real_name_apply_work_card_rv)
    private RecyclerView actRealNameApplyWorkCardRv;
    @FindViewById(R.id.act_real_name_apply_medical_auth_1_tv)
    private TextView actRealNameApplyMedicalAuth1Tv;
    @FindViewById(R.id.act_real_name_apply_medical_auth_1_iv)
    private ImageView actRealNameApplyMedicalAuth1Iv;
    @FindViewById(R.id.act_real_name_apply_medical_auth_2_tv)
    private TextView actRealNameApplyMedicalAuth2Tv;
    @FindViewById(R.id.act_real_name_apply_medical_auth_2_iv)
    private ImageView actRealNameApplyMedicalAuth2Iv;
    @FindViewById(R.id.act_real_name_apply_medical_auth_rv)
    private RecyclerView actRealNameApplyMedicalAuthRv;
    @FindViewById(R.id.act_real_name_apply_practice_card_1_tv)
    private TextView actRealNameApplyPracticeCard1Tv;
    @FindViewById(R.id.act_real_name_apply_practice_card_1_iv)
    private ImageView actRealNameApplyPracticeCard1Iv;
    @FindViewById(R.id.act_real_name_apply_practice_card_2_tv)
    private TextView actRealNameApplyPracticeCard2Tv;
    @FindViewById(R.id.act_real_name_apply_practice_card_2_iv)
    private ImageView actRealNameApplyPracticeCard2Iv;
    @FindViewById(R.id.act_real_name_apply_practice_card_rv)
    private RecyclerView actRealNameApplyPracticeCardRv;
    @FindViewById(R.id.act_real_name_apply_level_card_1_tv)
    private TextView actRealNameApplyLevelCard1Tv;
    @FindViewById(R.id.act_real_name_apply_level_card_1_iv)
    private ImageView actRealNameApplyLevelCard1Iv;
    @FindViewById(R.id.act_real_name_apply_level_card_2_tv)
    private TextView actRealNameApplyLevelCard2Tv;
    @FindViewById(R.id.act_real_name_apply_level_card_2_iv)
    private ImageView actRealNameApplyLevelCard2Iv;
    @FindViewById(R.id.act_real_name_apply_level_card_rv)
    private RecyclerView actRealNameApplyLevelCardRv;
    /**
     * Submit button; its click handler in initViews checks the slot arrays before calling
     * submitAudit.
     */
    @FindViewById(R.id.act_prescription_real_name_auth_submit_audit_tv)
    private TextView actPrescriptionRealNameAuthSubmitAuditTv;
    /**
     * Camera output path prepared in showChoosePicDialog; the camera branch of onActivityResult
     * uploads from this stored path rather than reading the returned Intent.
     */
    private String mUploadPhotoName;
    /**
     * Id of the current user, set once in initDatas and used both to load the application data and
     * to submit it.
     */
    private int currentDoctorId;

    /**
     * Request codes handed to the chooser dialog and matched again in onActivityResult to tell an
     * album pick from a camera shot.
     */
    private final int REQUEST_CODE_FOR_ALBUM = 100;
    private final int REQUEST_CODE_FOR_CAMERA = 102;
    /**
     * Each group has a base code for its first slot and a second code for its second slot; the
     * second codes only route a result to the right slot, because createAuthPic rewrites every
     * picture to the group's base code before submit.
     */
    private final int PIC_TYPE_ID_CARD = 1;     //身份证1
    private final int PIC_TYPE_ID_CARD2 = 11;   //身份证2
    private final int PIC_TYPE_WORK_CARD = 13;
    private final int PIC_TYPE_WORK_CARD2 = 131;
    private final int PIC_TYPE_MEDICAL_AUTH = 3;    //医生资格证
    private final int PIC_TYPE_MEDICAL_AUTH2 = 31;  //医生资格证
    private final int PIC_TYPE_PRACTICE_CARD = 2;   //医生执业证
    private final int PIC_TYPE_PRACTICE_CARD2 = 21; //医生执业证
    private final int PIC_TYPE_LEVEL_CARD = 10; //医生职称证
    private final int PIC_TYPE_LEVEL_CARD2 = 101;//医生职称证
    /**
     * Slot code of the slot tapped most recently, written in showChoosePicDialog and read when the
     * picker returns; opening a second chooser before the first returns overwrites it.
     */
    private int picType;    //图片类型
    private PrescriptionDataSource prescriptionManager = PrescriptionRepository.getInstance();
    private DoctorDataSource doctorManager = DoctorRepository.getInstance();
    /**
     * Two-element slot arrays, one per group: index 0 backs the first ImageView and index 1 the
     * second, and null means the slot is empty. These arrays are the only state read by the submit
     * check, the click listeners and createAuthPic.
     */
    private PreDoctorPictureListInfo[] idCardRealNameFileList = new PreDoctorPictureListInfo[2];   //身份证
    private PreDoctorPictureListInfo[] workCardNameFileList = new PreDoctorPictureListInfo[2];
    private PreDoctorPictureListInfo[] medicalAuthNameFileList = new PreDoctorPictureListInfo[2];//医生资格证
    private PreDoctorPictureListInfo[] practiceCardRealNameFileList = new PreDoctorPictureListInfo[2];//医生执业证
    private PreDoctorPictureListInfo[] levelCardRealNameFileList = new PreDoctorPictureListInfo[2];  //医生职称证

    @Override
    protected int getContentViewId() {
        return R.layout.act_real_name_apply;
    }

    /**
     * Runs before initViews in the screens built on this base, so currentDoctorId is set before
     * getDoctorInfo uses it.
     */
    @Override
    protected void initDatas() {
        currentDoctorId = userInfoManager.getCurrentUserInfo().getUserId();
    }

    /**
     * Wires the submit check, then the slot listeners, then starts the asynchronous load of doctor
     * data.
     */
    @Override
    protected void initViews() {
        actPrescriptionRealNameAuthSubmitAuditTv.setOnClickListener(view -> {
            // Each required group needs at least one of its two slots filled; groups are checked
            // in the order ID card, medical qualification, practice card, and only the first
            // missing group is reported. Work card and level card may stay empty.
            if (idCardRealNameFileList[0] == null && idCardRealNameFileList[1] == null) {
                ToastUtils.showShort("请上传身份证照片");
            } else if (medicalAuthNameFileList[0] == null && medicalAuthNameFileList[1] == null) {
                ToastUtils.showShort("请上传医生资格照");
            } else if (practiceCardRealNameFileList[0] == null && practiceCardRealNameFileList[1] == null) {
                ToastUtils.showShort("请上传医生执业照");
            } else {
                submitAudit(createAuthPic());
            }
        });
        // The slot listeners must be in place before any restored pictures can be tapped, but none
        // of them depends on the data loaded next.
        initListener();
        getDoctorInfo();
    }

    /**
     * Each slot listener reads its own array entry when tapped: an empty entry opens the chooser
     * with that slot's code, a filled one opens the delete dialog with the same code. These codes
     * are what addPicToAdapter and showDeletePicDialog later switch on.
     */
    private void initListener() {
        actRealNameApplyIdCard1Iv.setOnClickListener(view -> {
            if (idCardRealNameFileList[0] == null) {
                showChoosePicDialog(PIC_TYPE_ID_CARD);
            } else {
                showDeletePicDialog(PIC_TYPE_ID_CARD);
            }
        });
        actRealNameApplyIdCard2Iv.setOnClickListener(view -> {
            if (idCardRealNameFileList[1] == null) {
                showChoosePicDialog(PIC_TYPE_ID_CARD2);
            } else {
                showDeletePicDialog(PIC_TYPE_ID_CARD2);
            }
        });
        actRealNameApplyWorkCard1Iv.setOnClickListener(view -> {
            if (workCardNameFileList[0] == null) {
                showChoosePicDialog(PIC_TYPE_WORK_CARD);
            } else {
                showDeletePicDialog(PIC_TYPE_WORK_CARD);
            }
        });
        actRealNameApplyWorkCard2Iv.setOnClickListener(view -> {
            if (workCardNameFileList[1] == null) {
                showChoosePicDialog(PIC_TYPE_WORK_CARD2);
            } else {
                showDeletePicDialog(PIC_TYPE_WORK_CARD2);
            }
        });
        actRealNameApplyMedicalAuth1Iv.setOnClickListener(view -> {
            if (medicalAuthNameFileList[0] == null) {
                showChoosePicDialog(PIC_TYPE_MEDICAL_AUTH);
            } else {
                showDeletePicDialog(PIC_TYPE_MEDICAL_AUTH);
            }
        });
        actRealNameApplyMedicalAuth2Iv.setOnClickListener(view -> {
            if (medicalAuthNameFileList[1] == null) {
                showChoosePicDialog(PIC_TYPE_MEDICAL_AUTH2);
            } else {
                showDeletePicDialog(PIC_TYPE_MEDICAL_AUTH2);
            }
        });
        actRealNameApplyPracticeCard1Iv.setOnClickListener(view -> {
            if (practiceCardRealNameFileList[0] == null) {
                showChoosePicDialog(PIC_TYPE_PRACTICE_CARD);
            } else {
                showDeletePicDialog(PIC_TYPE_PRACTICE_CARD);
            }
        });
        actRealNameApplyPracticeCard2Iv.setOnClickListener(view -> {
            if (practiceCardRealNameFileList[1] == null) {
                showChoosePicDialog(PIC_TYPE_PRACTICE_CARD2);
            } else {
                showDeletePicDialog(PIC_TYPE_PRACTICE_CARD2);
            }
        });
        actRealNameApplyLevelCard1Iv.setOnClickListener(view -> {
            if (levelCardRealNameFileList[0] == null) {
                showChoosePicDialog(PIC_TYPE_LEVEL_CARD);
            } else {
                showDeletePicDialog(PIC_TYPE_LEVEL_CARD);
            }
        });
        actRealNameApplyLevelCard2Iv.setOnClickListener(view -> {
            if (levelCardRealNameFileList[1] == null) {
                showChoosePicDialog(PIC_TYPE_LEVEL_CARD2);
            } else {
                showDeletePicDialog(PIC_TYPE_LEVEL_CARD2);
            }
        });
    }

    /**
     * Collects every non-null slot in group order (ID card, work card, medical qualification,
     * practice card, level card), taking slot 0 before slot 1 within a group. Each entry's type is
     * overwritten with the group's base code. Example: ID card slots [a, b] and practice card
     * slots [null, c] give [a(1), b(1), c(2)], with c changed from 21 to 2. The stored objects
     * themselves are changed, so the slot arrays also hold the base codes afterwards.
     */
    private List<PreDoctorPictureListInfo> createAuthPic() {
        List<PreDoctorPictureListInfo> list = new ArrayList<>();
        for (PreDoctorPictureListInfo info : idCardRealNameFileList) {
            if (info != null) {
                info.setPictureType(PIC_TYPE_ID_CARD);
                list.add(info);
            }
        }
        for (PreDoctorPictureListInfo info : workCardNameFileList) {
            if (info != null) {
                info.setPictureType(PIC_TYPE_WORK_CARD);
                list.add(info);
            }
        }
        for (PreDoctorPictureListInfo info : medicalAuthNameFileList) {
            if (info != null) {
                info.setPictureType(PIC_TYPE_MEDICAL_AUTH);
                list.add(info);
            }
        }
        for (PreDoctorPictureListInfo info : practiceCardRealNameFileList) {
            if (info != null) {
                info.setPictureType(PIC_TYPE_PRACTICE_CARD);
                list.add(info);
            }
        }
        for (PreDoctorPictureListInfo info : levelCardRealNameFileList) {
            if (info != null) {
                info.setPictureType(PIC_TYPE_LEVEL_CARD);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Any result other than RESULT_OK, for example the user backing out, is ignored. Both branches
     * use the slot code saved by the last showChoosePicDialog call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_ALBUM:
                    // An album result may carry a list of paths, so it goes through startUploads;
                    // the camera wrote its image to the path prepared beforehand.
                    startUploads(picType, data);
                    break;
                case REQUEST_CODE_FOR_CAMERA:
                    startUpload(picType, mUploadPhotoName);
                    break;
            }
        }
    }

    private void showDeletePicDialog(int pictureType, int position) {
        new CommonDialog.Builder(getThisActivity())
                .setMessage("确定删除该文件吗？")
                .setPositiveButton(R.string.cancel, () -> {
                })
                .setNegativeButton(R.string.sure, () -> {
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }

    /**
     * Asks for confirmation. Only the button labelled "sure", wired here as the negative button,
     * clears anything; the cancel button does nothing. Clearing sets the slot's array entry to
     * null and resets its ImageView to the default image with the TextView hidden. Only local
     * state changes; no server call is made here.
     */
    private void showDeletePicDialog(int pictureType) {
        new CommonDialog.Builder(getThisActivity())
                .setMessage("确定删除该文件吗？")
                .setPositiveButton(R.string.cancel, () -> {
                })
                .setNegativeButton(R.string.sure, () -> {
                    // imageView stays null for an unknown code, so the check after the switch
                    // skips showImage and leaves every slot untouched.
                    ImageView imageView = null;
                    TextView textView;
                    switch (pictureType) {
                        case PIC_TYPE_ID_CARD:
                            imageView = actRealNameApplyIdCard1Iv;
                            textView = actRealNameApplyIdCard1Tv;
                            idCardRealNameFileList[0] = null;
                            break;
                        case PIC_TYPE_ID_CARD2:
                            imageView = actRealNameApplyIdCard2Iv;
                            textView = actRealNameApplyIdCard2Tv;
                            idCardRealNameFileList[1] = null;
                            break;
                        case PIC_TYPE_WORK_CARD:
                            imageView = actRealNameApplyWorkCard1Iv;
                            textView = actRealNameApplyWorkCard1Tv;
                            workCardNameFileList[0] = null;
                            break;
                        case PIC_TYPE_WORK_CARD2:
                            imageView = actRealNameApplyWorkCard2Iv;
                            textView = actRealNameApplyWorkCard2Tv;
                            workCardNameFileList[1] = null;
                            break;
                        case PIC_TYPE_MEDICAL_AUTH:
                            imageView = actRealNameApplyMedicalAuth1Iv;
                            textView = actRealNameApplyMedicalAuth1Tv;
                            medicalAuthNameFileList[0] = null;
                            break;
                        case PIC_TYPE_MEDICAL_AUTH2:
                            imageView = actRealNameApplyMedicalAuth2Iv;
                            textView = actRealNameApplyMedicalAuth2Tv;
                            medicalAuthNameFileList[1] = null;
                            break;
                        case PIC_TYPE_PRACTICE_CARD:
                            imageView = actRealNameApplyPracticeCard1Iv;
                            textView = actRealNameApplyPracticeCard1Tv;
                            practiceCardRealNameFileList[0] = null;
                            break;
                        case PIC_TYPE_PRACTICE_CARD2:
                            imageView = actRealNameApplyPracticeCard2Iv;
                            textView = actRealNameApplyPracticeCard2Tv;
                            practiceCardRealNameFileList[1] = null;
                            break;
                        case PIC_TYPE_LEVEL_CARD:
                            imageView = actRealNameApplyLevelCard1Iv;
                            textView = actRealNameApplyLevelCard1Tv;
                            levelCardRealNameFileList[0] = null;
                            break;
                        case PIC_TYPE_LEVEL_CARD2:
                            imageView = actRealNameApplyLevelCard2Iv;
                            textView = actRealNameApplyLevelCard2Tv;
                            levelCardRealNameFileList[1] = null;
                            break;
                        // Java requires textView to be definitely assigned before it is passed on;
                        // with imageView still null it is never used.
                        default:
                            textView = null;
                    }
                    if (imageView != null) {
                        showImage(imageView, textView, null);
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }

    /**
     * Builds a new temp path for each opening from SdManager's temp directory plus the current
     * time in milliseconds and ".jpg". The path and the slot code are stored in fields because the
     * result only arrives later in onActivityResult.
     */
    private void showChoosePicDialog(int picType) {
        mUploadPhotoName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        this.picType = picType;
        // A max count of 1 lets the album return at most one image for the single slot being
        // filled.
        new DialogHelper.ChoosePicsBuilder()
                .setActivity(getThisActivity())
                .setUploadFirstJoureny(false)
                .setMaxCount(1)
                .setRequestCodeAlbum(REQUEST_CODE_FOR_ALBUM)
                .setRequestCodeCamera(REQUEST_CODE_FOR_CAMERA)
                .setUploadPhotoName(mUploadPhotoName)
                .show();
    }

    /**
     * Uploads each returned path separately under the same slot code; a null list uploads nothing.
     */
    private void startUploads(int pictureType, Intent intent) {
        List<String> paths = MatisseUtils.obtainPathResult(intent);
        if (paths != null) {
            for (String path : paths) {
                startUpload(pictureType, path);
            }
        }
    }

    /**
     * Prepares the file and uploads it; on success the server's file name and the local path end
     * up in a slot through addPicToAdapter.
     */
    private void startUpload(int type, String filePath) {
        // Takes the text after the last dot; if the path has no dot, lastIndexOf gives -1 and the
        // whole path becomes the suffix.
        String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
        Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + suffix);

        // A png, jpeg or jpg suffix in any letter case is saved as JPEG at a path where the suffix
        // text is replaced by "jpg" and is then compressed; other files are uploaded unchanged.
        // Example: /tmp/a.PNG gives suffix PNG and the new path /tmp/a.jpg, while /tmp/a.jpg maps
        // to the same path.
        if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]") || suffix.matches("[jJ][pP][gG]")) {
            String newPath = filePath.replace(suffix, "jpg");
            BitmapUtil.savePNG2JPEG(filePath, newPath);
            BitmapUtil.compressImageFile(newPath);
            filePath = newPath;
        }

        // Cancel-on-touch is off; the dialog is closed by the exception, complete or cancel
        // callback below.
        final ProgressDialog dialog = createProgressDialog("正在上传...", false);
        dialog.show();
        // The callback needs a final copy of the path because filePath may have been reassigned
        // above.
        final String pathResult = filePath;

        PrescriptionRealNamePicUploader realNamePicUploader = new PrescriptionRealNamePicUploader(new BaseFileUploader.DefulteUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String identifier, long uploadedSize, long totalSize,
                                                long speed) {
            }

            @Override
            public void onUploadException(String identifier, final Exception e) {
                // The toast is posted to the main thread; the dialog is dismissed directly from
                // the callback.
                AppExecutors.getInstance().mainThread().execute(() -> ToastUtils.showShort(R.string.dc_duty_pic_upload_fail));
                Logger.logE("tag_common", e.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onUploadComplete(String identifier, int httpCode, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String uploadSuccessName = jsonObject.getString("file_name");
                    PreDoctorPictureListInfo info = new PreDoctorPictureListInfo();
                    info.setPictureName(uploadSuccessName);
                    info.setPictureUrl(pathResult);
                    info.setPictureType(type);
                    // Slot arrays and views are changed only on the main thread, the same thread
                    // the click listeners and submit check read them from.
                    AppExecutors.getInstance().mainThread().execute(() -> addPicToAdapter(info));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onUploadCancle(String identifier) {
                dialog.dismiss();
            }
        });
        realNamePicUploader.setFilePath(pathResult);
        realNamePicUploader.startUpload();
    }

    /**
     * Fallback display used when no earlier application exists; it fills only the text fields and
     * restores no pictures.
     */
    private void displayDoctorInfo(DoctorBaseInfo info) {
        actRealNameApplyDoctorNameValueTv.setText(info.getRealName());
        actRealNameApplyDoctorPhoneNumberValueTv.setText(info.getPhoneNum());
        actRealNameApplyDoctorDepartmentValueTv.setText(info.getDepartmentName());
        actRealNameApplyDoctorHospitalValueTv.setText(info.getHospitalName());
        actRealNameApplyDoctorProfessionalValueTv.setText(info.getDoctorLevel());
    }

    /**
     * Fills the same text fields as the overload above and also restores each saved picture,
     * placing it by its type code the same way as a new upload.
     */
    private void displayDoctorInfo(PreApproveDoctorInfo info) {
        actRealNameApplyDoctorNameValueTv.setText(info.getRealName());
        actRealNameApplyDoctorPhoneNumberValueTv.setText(info.getPhoneNum());
        actRealNameApplyDoctorDepartmentValueTv.setText(info.getDepartmentName());
        actRealNameApplyDoctorHospitalValueTv.setText(info.getHospitalName());
        actRealNameApplyDoctorProfessionalValueTv.setText(info.getDoctorLevel());
        if (info.getPictureList() != null) {
            for (PreDoctorPictureListInfo picture : info.getPictureList()) {
                addPicToAdapter(picture);
            }
        }
    }

    /**
     * Stores a picture in its group's array and shows it. A base code fills slot 0 if that slot is
     * empty and otherwise writes slot 1, replacing anything already there. A second-slot code
     * always writes slot 1. Example: three saved pictures of type 1 land in ID card slot 0, then
     * slot 1, and the third replaces the second. An unknown type changes nothing and is not shown.
     */
    private void addPicToAdapter(PreDoctorPictureListInfo info) {
        ImageView imageView = null;
        TextView textView;
        switch (info.getPictureType()) {
            case PIC_TYPE_ID_CARD:
                if (idCardRealNameFileList[0] != null) {
                    idCardRealNameFileList[1] = info;
                    imageView = actRealNameApplyIdCard2Iv;
                    textView = actRealNameApplyIdCard2Tv;
                } else {
                    idCardRealNameFileList[0] = info;
                    imageView = actRealNameApplyIdCard1Iv;
                    textView = actRealNameApplyIdCard1Tv;
                }
                break;
            case PIC_TYPE_ID_CARD2:
                idCardRealNameFileList[1] = info;
                imageView = actRealNameApplyIdCard2Iv;
                textView = actRealNameApplyIdCard2Tv;
                break;
            case PIC_TYPE_WORK_CARD:
                if (workCardNameFileList[0] != null) {
                    workCardNameFileList[1] = info;
                    imageView = actRealNameApplyWorkCard2Iv;
                    textView = actRealNameApplyWorkCard2Tv;
                } else {
                    workCardNameFileList[0] = info;
                    imageView = actRealNameApplyWorkCard1Iv;
                    textView = actRealNameApplyWorkCard1Tv;
                }
                break;
            case PIC_TYPE_WORK_CARD2:
                workCardNameFileList[1] = info;
                imageView = actRealNameApplyWorkCard2Iv;
                textView = actRealNameApplyWorkCard2Tv;
                break;
            case PIC_TYPE_MEDICAL_AUTH:
                if (medicalAuthNameFileList[0] != null) {
                    medicalAuthNameFileList[1] = info;
                    imageView = actRealNameApplyMedicalAuth2Iv;
                    textView = actRealNameApplyMedicalAuth2Tv;
                } else {
                    medicalAuthNameFileList[0] = info;
                    imageView = actRealNameApplyMedicalAuth1Iv;
                    textView = actRealNameApplyMedicalAuth1Tv;
                }
                break;
            case PIC_TYPE_MEDICAL_AUTH2:
                medicalAuthNameFileList[1] = info;
                imageView = actRealNameApplyMedicalAuth2Iv;
                textView = actRealNameApplyMedicalAuth2Tv;
                break;
            case PIC_TYPE_PRACTICE_CARD:
                if (practiceCardRealNameFileList[0] != null) {
                    practiceCardRealNameFileList[1] = info;
                    imageView = actRealNameApplyPracticeCard2Iv;
                    textView = actRealNameApplyPracticeCard2Tv;
                } else {
                    practiceCardRealNameFileList[0] = info;
                    imageView = actRealNameApplyPracticeCard1Iv;
                    textView = actRealNameApplyPracticeCard1Tv;
                }
                break;
            case PIC_TYPE_PRACTICE_CARD2:
                practiceCardRealNameFileList[1] = info;
                imageView = actRealNameApplyPracticeCard2Iv;
                textView = actRealNameApplyPracticeCard2Tv;
                break;
            case PIC_TYPE_LEVEL_CARD:
                if (levelCardRealNameFileList[0] != null) {
                    levelCardRealNameFileList[1] = info;
                    imageView = actRealNameApplyLevelCard2Iv;
                    textView = actRealNameApplyLevelCard2Tv;
                } else {
                    levelCardRealNameFileList[0] = info;
                    imageView = actRealNameApplyLevelCard1Iv;
                    textView = actRealNameApplyLevelCard1Tv;
                }
                break;
            case PIC_TYPE_LEVEL_CARD2:
                levelCardRealNameFileList[1] = info;
                imageView = actRealNameApplyLevelCard2Iv;
                textView = actRealNameApplyLevelCard2Tv;
                break;
            // Assigned only to satisfy definite assignment; imageView stays null, so showImage is
            // skipped.
            default:
                textView = null;
        }
        if (imageView != null) {
            showImage(imageView, textView, info);
        }
    }

    /**
     * With null info the slot goes back to the default image, loaded with an empty URL, and its
     * TextView is hidden. Otherwise the TextView is shown and the picture URL is loaded, with the
     * default image passed for both drawable arguments. textView must not be null; callers only
     * pass null while imageView is also null, and they skip the call in that case.
     */
    private void showImage(ImageView imageView, TextView textView, PreDoctorPictureListInfo info) {
        if (info == null) {
            textView.setVisibility(View.GONE);
            GlideUtils.showImage(imageView, R.mipmap.ic_pre_real_name_auth_doctor_default_img, R.mipmap.ic_pre_real_name_auth_doctor_default_img, "");
        } else {
            textView.setVisibility(View.VISIBLE);
            GlideUtils.showImage(imageView, R.mipmap.ic_pre_real_name_auth_doctor_default_img, R.mipmap.ic_pre_real_name_auth_doctor_default_img, info.getPictureUrl());
        }
    }

    /**
     * Asks first for the existing application data; a non-null result fills the fields and
     * restores the pictures. A null result falls back to basic doctor info, which has no pictures.
     * Only onSuccess is overridden, so failures get whatever handling DefaultResultCallback gives
     * by default.
     */
    private void getDoctorInfo() {
        prescriptionManager.getApplyRealNameDoctorInfo(currentDoctorId, new DefaultResultCallback<PreApproveDoctorInfo>() {
            @Override
            public void onSuccess(PreApproveDoctorInfo target, BaseResult result) {
                if (target != null) {
                    displayDoctorInfo(target);
                } else {
                    doctorManager.getDoctorInfo(currentDoctorId, new DefaultResultCallback<DoctorBaseInfo>() {
                        @Override
                        public void onSuccess(DoctorBaseInfo target, BaseResult result) {
                            displayDoctorInfo(target);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the flattened picture list for the current user. On success it shows a toast, opens
     * the authentication state screen and finishes this screen, so going back does not return to
     * the filled-in form.
     */
    private void submitAudit(List<PreDoctorPictureListInfo> list) {
        prescriptionManager.applyRealName(currentDoctorId, list, new DefaultResultCallback<Void>() {
            @Override
            public void onSuccess(Void target, BaseResult result) {
                ToastUtils.showShort(R.string.pre_fdd_real_name_apply_success);
                getAppDisplay().startRealNameAuthStateActivity();
                finish();
            }

            @Override
            public void onFinish() {
            }

            // Runs the base failure handling first, then shows the message carried in the server
            // result.
            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                ToastUtils.showShort(result.getMsg());
            }
        });
    }
}
