package cn.velmeria.hospital.school.ui.train.netcourse;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainCoursePlayVideoController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.dcp.DCPClient;
import cn.velmeria.hospital.school.core.dcp.requester.CourseProgressDcpRequester;
import cn.velmeria.hospital.school.core.entity.event.CourseSectionItemEvent;
import cn.velmeria.hospital.school.core.entity.event.ProgressEvent;
import cn.velmeria.hospital.school.core.entity.event.ReportTimeIntelValEvent;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseSectionDetails;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseSectionItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseSectionNode;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.presenters.train.TrainCoursePlayVideoPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.train.netcourse.dialog.BottomAnswerDialog;
import cn.velmeria.hospital.school.util.VideoUtil;

import com.blankj.utilcode.util.CollectionUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoursePlayVideoActivity extends BaseTrainActivity<TrainCoursePlayVideoPresenter> implements TrainCoursePlayVideoController.View, BottomAnswerDialog.OnChoiceAnswerCallback {

    @AppApplication.Manager
    protected UserInfoManager mUserInfoManager;
    @FindViewById(R.id.detail_player)
    private CourseVideoPlayer mPlayer;
    @FindViewById(R.id.activity_detail_player)
    private RelativeLayout activityDetailPlayer;
    // 占位图
    @FindViewById(R.id.include_new_no_data_iv)
    private ImageView mEmptyView;
    // 下次请求题目的时间节点
    private int nextProblemTime = 0;
    private BottomAnswerDialog mDialog;
    @FindViewById(R.id.activity_course_title_tv)
    private TextView activityCourseTitleTv;
    @FindViewById(R.id.activity_video_duration_tv)
    private TextView activityVideoDurationTv;
    @FindViewById(R.id.activity_list_desc_tv)
    private TextView activityListDescTv;
    private List<TrainCourseSectionNode> mQuestionNode;
    // 视频是否已开始播放 / 页面是否暂停
    private boolean isPlay;
    private boolean isPause;
    private OrientationUtils orientationUtils;
    private String mStudentId;
    // 视频总时长
    private int mVedioDuration = 0;
    // 快进的时候的时间节点
    private int mDragTime = 0;
    // 上次回调的播放时间
    private int mCallbackTime = 0;
    // 上传服务器之前，播放器播放的时间
    private int mPlayTime = 0;
    // 课件播放时间点
    private int mCourseTimeNode;
    private TrainCourseSectionItem mCourseSectionItem;
    // 当前题目节点的索引值
    private int mCurrentCourseSectionNodePosition = 0;
    // 上传服务器的目录进度的时间间隔
    private int mCommitTCPTime = 1;
    // 课件的播放进度
    private int mCourseCurrentProgress;
    // 已学习时长
    private int mCourseDuration;
    // 请求题目的次数，只发起一次请求
    private int mRequestQuestionTimes = 0;

    public static void start(Context context, String studentId) {
        Intent intent = new Intent(context, CoursePlayVideoActivity.class);
        intent.putExtra("student_id", studentId);
        context.startActivity(intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getCourseSectionItem(CourseSectionItemEvent event) {
        mCourseSectionItem = event.getmCourseSectionItem();
        mCourseTimeNode = mCourseSectionItem.getTimeNode() * 1000;
        mCourseCurrentProgress = mCourseSectionItem.getTimeNode();
        mCourseDuration = Integer.valueOf(mCourseSectionItem.getDuration());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void getTrainItem(ProgressEvent event) {
        // 全屏播放器的进度回调
        upDateProgress(event.getCurrentTime());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void getReportTimeIntelVal(ReportTimeIntelValEvent event) {
        // 上传服务器的目录进度的时间间隔
        mCommitTCPTime = event.getmReportTimeIntelVal().getReportTimeIntelval();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_train_course_play;
    }

    @Override
    protected void initViews() {
        mStudentId = getIntent().getStringExtra("student_id");
        presenter.getCourseSection(mStudentId, "" + mCourseSectionItem.getCourseId(), mCourseSectionItem.getListId());
        orientationUtils = VideoUtil.getInstance(CoursePlayVideoActivity.this, mPlayer);
        // 打开旋转
        orientationUtils.setEnable(true);
        // 4: 播放器类别的选项
        VideoOptionModel videoOptionModel = new VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected TrainCoursePlayVideoPresenter setPresenter() {
        return new TrainCoursePlayVideoPresenter(this);
    }

    private void initSetPalyer(TrainCourseSectionDetails details) {
        // 隐藏标题栏和返回按钮
        mPlayer.getTitleTextView().setVisibility(View.GONE);
        mPlayer.getBackButton().setVisibility(View.GONE);
        final GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setRotateViewAuto(false)// 自动旋转
                .setLockLand(false) // 全屏时不锁定横屏
                .setStartAfterPrepared(true) // 是否自动播放
                .setAutoFullWithSize(true) // 旋转时, 设置自动全屏, true-全屏
                .setShowFullAnimation(false) // 全屏动画
                .setNeedLockFull(true) // 全屏时是否需要锁定屏幕功能
                .setUrl(mCourseSectionItem.getVideoPlayUrl())
                .setNeedShowWifiTip(true)
                .setCacheWithPlay(true)//边播放边缓存
                .setRotateWithSystem(false) // 是否跟随系统旋转
                .setIsTouchWigetFull(false) // 该属性的意思是在全屏播放时，点击播放view是否切换播放状态
                .setIsTouchWiget(false) // 该属性的意思是是否允许通过手势点击和弹出相关view
                .setVideoTitle(details.getListName()) // 视频名称
                .setGSYVideoProgressListener(progressListener)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // 开始播放了才能旋转和全屏
                        orientationUtils.setEnable(mPlayer.isRotateWithSystem());
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        // 退出视频全屏的动作
                        gsyVideoOption.setGSYVideoProgressListener(progressListener);
                        super.onQuitFullscreen(url, objects);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        DCPClient.getInstance().execute(new CourseProgressDcpRequester(mUserInfoManager.getCurrentUserInfo().getUserId(),
                                Integer.valueOf(mStudentId), Integer.valueOf(mCourseSectionItem.getListId()),
                                1, mCourseCurrentProgress, mCourseDuration, ""));
                        presenter.commitStudyFinish(mStudentId, mCourseSectionItem.getListId());
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // 锁定时禁止旋转屏幕
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(mPlayer);
        // 全屏按钮点击
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                // 第一个true是否需要隐藏actionBar，第二个true是否需要隐藏statusBar
                mPlayer.startWindowFullscreen(CoursePlayVideoActivity.this, true, true);
            }
        });

    }

    /**
     * 更新播放进度：限制快进、触发题目请求并上报学习进度
     */
    private void upDateProgress(int currentTime) {
        // 当前时间超出总时长
        if (currentTime >= mVedioDuration) {
            mPlayer.getCurrentPlayer().release();
            DCPClient.getInstance().execute(new CourseProgressDcpRequester(mUserInfoManager.getCurrentUserInfo().getUserId(),
                    Integer.valueOf(mStudentId), Integer.valueOf(mCourseSectionItem.getListId()),
                    1, mCourseCurrentProgress, mCourseDuration, ""));
            presenter.commitStudyFinish(mStudentId, mCourseSectionItem.getListId());
            return;
        }
        // 控制播放器快进
        if (currentTime > mCourseTimeNode && currentTime - mDragTime > 1500) {
            mPlayer.setPlayProgress(mDragTime);
            return;
        }
        mDragTime = currentTime;
        if (currentTime > mCourseTimeNode) {
            mCourseTimeNode = currentTime;
        }
        mPlayer.setProgressWeight(mCourseTimeNode, mVedioDuration - mCourseTimeNode);
        // 到达回答问题的时间
        if ((currentTime + 600) / 1000 == nextProblemTime && mRequestQuestionTimes == 0) {
            mRequestQuestionTimes++;
            presenter.getQuestions(mStudentId, "" + nextProblemTime, mCourseSectionItem.getListId());
        }
        if (mCallbackTime != currentTime) {
            if (currentTime / 1000 > mCourseCurrentProgress) {
                mCourseCurrentProgress = (currentTime / 1000);
            }
            mPlayTime += 300;
            if (mPlayTime / 1000 > mCommitTCPTime) {
                mPlayTime -= mCommitTCPTime * 1000;
                mCourseDuration += mCommitTCPTime;
                DCPClient.getInstance().execute(new CourseProgressDcpRequester(mUserInfoManager.getCurrentUserInfo().getUserId(),
                        Integer.valueOf(mStudentId), Integer.valueOf(mCourseSectionItem.getListId()),
                        1, mCourseCurrentProgress, mCourseDuration, ""));
            }
        }
        mCallbackTime = currentTime;
    }

    /**
     * 弹出答题框
     */
    private void showAnswerDialog(List<TrainCourseQuestionItem> answerDt) {
        for (TrainCourseQuestionItem item : answerDt) {
            if (item.getAnswerState() == 0) {
                // 暂停播放
                mPlayer.getCurrentPlayer().onVideoPause();
                if (mDialog == null) {
                    mDialog = new BottomAnswerDialog(getThisActivity(), answerDt, R.style.bottom_answer_dialog, this);
                }
                mDialog.setQuestions(answerDt);
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.setCancelable(false);
                mDialog.show();
                break;
            }
        }
        mRequestQuestionTimes = 0;
        mCurrentCourseSectionNodePosition += 1;
        if (mQuestionNode.size() > mCurrentCourseSectionNodePosition) {
            nextProblemTime = Integer.valueOf(mQuestionNode.get(mCurrentCourseSectionNodePosition).getAnswerDt());
        } else {
            nextProblemTime = -1;
        }
    }


    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();// 执行系统返回键的方法
    }

    @Override
    protected void onPause() {
        mPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        if (mDialog == null) {
            mPlayer.getCurrentPlayer().onVideoResume(false);
            isPause = false;
        } else if (mDialog != null && !mDialog.isShowing()) {
            mPlayer.getCurrentPlayer().onVideoResume(false);
            isPause = false;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPlay) {
            mPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            mPlayer.onConfigurationChanged(CoursePlayVideoActivity.this, newConfig, orientationUtils, true, true);
        }

    }

    @Override
    public void onChoiceAnswerCallback(TrainCourseQuestionItem questionItem, String answer) {
        presenter.commitCourseAnswer(mStudentId, questionItem.getAnswerDt(), questionItem.getQuestionVid(),
                questionItem.getListId(), answer);
    }

    @Override
    public void onAnswerFinishCallback() {
        mDialog = null;
        // 恢复播放
        mPlayer.getCurrentPlayer().onVideoResume(false);
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    public void showCourseDetails(TrainCourseDetails trainCourseDetails) {
    }

    @Override
    public void showCourseCertificates(TrainCourseCertificate trainCourseCertificate) {
    }

    @Override
    public void showCourseSection(TrainCourseSectionDetails trainCourseSectionDetails) {
        mQuestionNode = trainCourseSectionDetails.getQuestionNode();
        if (!CollectionUtils.isEmpty(mQuestionNode) && mQuestionNode.size() > mCurrentCourseSectionNodePosition) {
            nextProblemTime = Integer.valueOf(mQuestionNode.get(mCurrentCourseSectionNodePosition).getAnswerDt());
        } else {
            nextProblemTime = -1;
        }
        activityCourseTitleTv.setText(trainCourseSectionDetails.getListName());
        activityVideoDurationTv.setText("时长:" + trainCourseSectionDetails.getVideoDurationStr());
        if (TextUtils.isEmpty(trainCourseSectionDetails.getListDesc())) {
            activityListDescTv.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            activityListDescTv.setText(trainCourseSectionDetails.getListDesc());
            activityListDescTv.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        initSetPalyer(trainCourseSectionDetails);
    }

    @Override
    public void commitStudyFinish(BaseResult baseResult) {
    }

    @Override
    public void showQuestions(List<TrainCourseQuestionItem> trainCourseQuestionResult) {
        showAnswerDialog(trainCourseQuestionResult);
    }

    @Override
    public void commitSuccess(BaseResult baseResult) {

    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    GSYVideoProgressListener progressListener = new GSYVideoProgressListener() {
        @Override
        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
            mVedioDuration = duration;
            // 更新播放进度
            upDateProgress(currentPosition);
        }
    };
}
