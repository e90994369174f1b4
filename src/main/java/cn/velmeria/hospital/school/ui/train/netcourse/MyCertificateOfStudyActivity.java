/*
 * Shows a student's certificate of study for a training course: the course title, a chapter and
 * section catalogue, the total study duration, the stage and final assessment scores and the
 * certificate image. The student id and course details first arrive through a sticky
 * MyCertificateOfStudyEvent handled by getDatas. initViews hands them to the presenter, which
 * answers through showCourseDetails and showCourseCertificates to fill the views and adapters.
 * Tapping the certificate opens its first image in a picture browser, a long press offers to save
 * it, and the save button captures the whole scroll view as one long image.
 */
package cn.velmeria.hospital.school.ui.train.netcourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainCourseDetailsController;
import cn.velmeria.hospital.school.core.entity.event.MyCertificateOfStudyEvent;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.presenters.train.TrainCourseDetailsPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.train.netcourse.adapters.CertificateAssessmentListAdapter;
import cn.velmeria.hospital.school.ui.train.netcourse.adapters.CertificateCourseListAdapter;
import cn.velmeria.hospital.school.util.BitmapUtils;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCertificateOfStudyActivity extends BaseTrainActivity<TrainCourseDetailsPresenter> implements TrainCourseDetailsController.View {

    @FindViewById(R.id.activity_final_assessment_rv)
    private RecyclerView actFinalAssessmentRv;
    @FindViewById(R.id.activity_stage_assessment_rv)
    private RecyclerView actStageAssessmentRv;
    @FindViewById(R.id.assessment_layout)
    private LinearLayout mAssessmentLl;
    @FindViewById(R.id.activity_comprehensive_score_tv)
    private TextView mComprehensiveScoreTv;
    /**
     * Chapter rows of the catalogue; section rows are supplied separately through
     * setTrainCourseSections and grouped by chapter inside the adapter.
     */
    private CertificateCourseListAdapter certificateCourseListAdapter;
    /**
     * Stage assessment rows, while mFinalAdapter holds the final assessment rows; both use the
     * same adapter class and item layout.
     */
    private CertificateAssessmentListAdapter certificateAssessmentListAdapter;
    private CertificateAssessmentListAdapter mFinalAdapter;
    @FindViewById(R.id.course_my_certificate_iv)
    private ImageView mMyCertificateIv;
    @FindViewById(R.id.activity_course_title_tv)
    private TextView mCourseTitleTv;
    @FindViewById(R.id.activity_course_total_tv)
    private TextView mCourseTotalTv;
    @FindViewById(R.id.activity_duration_total_tv)
    private TextView mCourseDurationTotalTv;
    @FindViewById(R.id.stage_assessment_time_tv)
    private TextView mStageAssessmentTimeTv;
    @FindViewById(R.id.stage_assessment_score_tv)
    private TextView mStageAssessmentScoreTv;
    @FindViewById(R.id.final_assessment_score_tv)
    private TextView mFinalAssessmentScoreTv;
    @FindViewById(R.id.final_assessment_time_tv)
    private TextView mFinalAssessmentTimeTv;

    @FindViewById(R.id.activity_certificate_nsv)
    private NestedScrollView mNestedScrollView;
    @FindViewById(R.id.activity_course_catalog_list_rv)
    private RecyclerView recyclerView;

    /**
     * Seeded from the sticky event and then overwritten in showCourseDetails with whatever the
     * presenter returns, including null.
     */
    private TrainCourseDetails mTrainCourseDetails;
    /**
     * Sent with both presenter requests in initViews, so it has to be set by getDatas before
     * initViews runs.
     */
    private String mStudentId;
    /**
     * Stays null until showCourseCertificates runs; the certificate click listener returns early
     * until then.
     */
    private TrainCourseCertificate mCourseCertificate;

    /**
     * Bound to both ids, but only the text view id does anything; a tap on the surrounding layout
     * falls through to the default branch.
     */
    @OnClick({R.id.activity_save_long_img_ll, R.id.activity_save_long_img_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_save_long_img_tv:
                // Renders the full content of the NestedScrollView, not just its visible part,
                // into one bitmap, saves it and shows the returned path in the toast.
                ToastUtils.showShort("图片已保存至" + BitmapUtils.savePictureToLocal(BitmapUtils.shotNestedScrollView(mNestedScrollView)));
                break;
            default:
                break;
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registers is still
     * delivered when it registers, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getDatas(MyCertificateOfStudyEvent myCertificateOfStudyEvent) {
        mTrainCourseDetails = myCertificateOfStudyEvent.getTrainCourseDetails();
        mStudentId = myCertificateOfStudyEvent.getStudentId();
        // Removing the sticky event after reading it stops a later instance of this screen from
        // receiving the same data again.
        EventBus.getDefault().removeStickyEvent(myCertificateOfStudyEvent);
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_my_certificate_of_study_layout;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void initDatas() {
        // All three adapters start empty and are filled only by the presenter callbacks.
        certificateCourseListAdapter = new CertificateCourseListAdapter(R.layout.item_certificate_course_cotalog_list, new ArrayList<>());
        certificateAssessmentListAdapter = new CertificateAssessmentListAdapter(R.layout.item_certificate_assessment_list, new ArrayList<>());
        mFinalAdapter = new CertificateAssessmentListAdapter(R.layout.item_certificate_assessment_list, new ArrayList<>());
    }

    @Override
    protected void initViews() {
        // Both requests go out before the RecyclerViews get their adapters; the results come back
        // through showCourseDetails and showCourseCertificates.
        presenter.getTrainDetails(mStudentId, mTrainCourseDetails);
        presenter.getCourseCertificates(mStudentId);
        recyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        recyclerView.setAdapter(certificateCourseListAdapter);
        actStageAssessmentRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actStageAssessmentRv.setAdapter(certificateAssessmentListAdapter);
        actFinalAssessmentRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actFinalAssessmentRv.setAdapter(mFinalAdapter);
        // Does nothing until a certificate has loaded or when it has no images; otherwise it opens
        // only the first image, at index 0.
        mMyCertificateIv.setOnClickListener(v -> {
            if (mCourseCertificate == null) {
                return;
            }
            //先预览证书
            if (!CollectionUtils.isEmpty(mCourseCertificate.getCertif())) {

                List<String> imgList = new ArrayList<>();
                imgList.add(mCourseCertificate.getCertif().get(0).getCertImgUrl());
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                // The list is cast to Serializable so it goes through the Serializable overload of
                // putExtra; ArrayList implements that interface.
                intent.putExtra("extra_data_key_server_url", (Serializable) imgList);
                intent.putExtra("extra_data_key_index", 0);
                startActivity(intent);
            }
        });

        mMyCertificateIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveImgDialog();
                // Returning true consumes the long press, so the tap handler above does not also
                // fire.
                return true;
            }
        });
    }

    //保存图片的弹窗
    private void showSaveImgDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage("是否保存证书图片到相册？")
                .setMessageGravity(Gravity.LEFT)
                .setPositiveButton("否", () -> {
                })
                .setNegativeButton("是", () -> {
                    // Saves the image view's current drawn bitmap, which is what Glide has
                    // displayed, not the image behind the URL.
                    ToastUtils.showShort("图片已保存至" + BitmapUtils.savePictureToLocal(BitmapUtils.getCacheBitmapFromView(mMyCertificateIv)));
                })
                .show();
    }

    @Override
    protected TrainCourseDetailsPresenter setPresenter() {
        return new TrainCourseDetailsPresenter(this);
    }

    @Override
    public void showCourseDetails(TrainCourseDetails trainCourseDetails) {
        // Stored before the null check, so a null result also clears the details that came from
        // the event.
        mTrainCourseDetails = trainCourseDetails;
        if (mTrainCourseDetails == null) {
            return;
        }

        mCourseTitleTv.setText(mTrainCourseDetails.getCourseName());
        certificateCourseListAdapter.setNewData(mTrainCourseDetails.getCourseChapter());
        // Sections go in as one flat list; the adapter picks out each chapter's sections by
        // chapter id.
        certificateCourseListAdapter.setTrainCourseSections(mTrainCourseDetails.getCourseList());
        // The total counts sections from getCourseList, not chapters.
        mCourseTotalTv.setText(LibCollections.size(mTrainCourseDetails.getCourseList()) + "");
    }

    @Override
    public void showCourseCertificates(TrainCourseCertificate trainCourseCertificate) {
        // Kept for the click listener, which opens the same first certificate image loaded here.
        mCourseCertificate = trainCourseCertificate;
        if (!CollectionUtils.isEmpty(trainCourseCertificate.getCertif())) {
            GlideUtils.showImage(mMyCertificateIv, trainCourseCertificate.getCertif().get(0).getCertImgUrl());
        }
        mCourseDurationTotalTv.setText(trainCourseCertificate.getStat().getDurationStr());
        // Without an exam bean the whole assessment block is hidden; with one, the stage and final
        // parts are each filled only when present and otherwise keep their current text.
        if (trainCourseCertificate.getExamBean() != null) {
            mAssessmentLl.setVisibility(View.VISIBLE);
            mComprehensiveScoreTv.setText(trainCourseCertificate.getExamBean().getTotalScore());
            if (trainCourseCertificate.getExamBean().getStage() != null) {
                certificateAssessmentListAdapter.setNewData(trainCourseCertificate.getExamBean().getStage().getExamList());
                mStageAssessmentTimeTv.setText(trainCourseCertificate.getExamBean().getStage().getExamNum());
                mStageAssessmentScoreTv.setText(trainCourseCertificate.getExamBean().getStage().getExamAve());
            }
            if (trainCourseCertificate.getExamBean().getFinalX() != null) {
                mFinalAdapter.setNewData(trainCourseCertificate.getExamBean().getFinalX().getExamList());
                mFinalAssessmentTimeTv.setText(trainCourseCertificate.getExamBean().getFinalX().getExamNum());
                mFinalAssessmentScoreTv.setText(trainCourseCertificate.getExamBean().getFinalX().getExamAve());
            }
        } else {
            mAssessmentLl.setVisibility(View.GONE);
        }

    }

    private void displayTrainCourseDetails() {
    }

    /**
     * Passes no extras: the student and course data reach the activity only through a sticky
     * MyCertificateOfStudyEvent posted before this call. The context is cast to Activity for the
     * transition, so it has to be one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyCertificateOfStudyActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in_train_activity, R.anim.slient_bottom_train_activity);

    }
}
