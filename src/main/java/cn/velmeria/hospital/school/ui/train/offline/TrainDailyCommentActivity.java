/*
 * Lets a teacher view and grade one offline training daily record: a comment text and a score no
 * higher than 100. The record arrives through a sticky TrainDailyItemEvent, which stores it and
 * hands it to the presenter. initViews then fills the screen from it via showDatas, which does
 * nothing if the record has not arrived yet. A text watcher rejects score edits above 100, and a
 * global-layout listener scrolls the input area above the soft keyboard. Submitting validates both
 * fields, shows a blocking progress dialog and calls the presenter; submitSuccess dismisses the
 * dialog and closes the screen when the result code is 0.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainCommentController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.TrainDailyItemEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.presenters.train.TrainCommentPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.train.offline.adapters.TrainingPicListAdapter;
import cn.velmeria.hospital.school.util.AvatarUtils;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainDailyCommentActivity extends BaseTrainActivity<TrainCommentPresenter>
        implements TrainCommentController.View {

    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.doctor_icon_cim)
    private CircleImageView doctorIconCim;
    @FindViewById(R.id.training_record_doctor_name_tv)
    private TextView trainingRecordDoctorNameTv;
    @FindViewById(R.id.user_icon_cim)
    private CircleImageView userIconCim;
    @FindViewById(R.id.training_record_user_name_tv)
    private TextView trainingRecordUserNameTv;
    @FindViewById(R.id.training_record_address_tv)
    private TextView trainingRecordAddressTv;
    @FindViewById(R.id.ll_offline_training_item)
    private LinearLayout llOfflineTrainingItem;
    @FindViewById(R.id.training_record_periods_tv)
    private TextView trainingRecordPeriodsTv;
    @FindViewById(R.id.training_record_content_et)
    private EditText trainRecordContentEt;
    @FindViewById(R.id.training_record_core_et)
    private EditText trainRecordCoreEt;
    @FindViewById(R.id.training_record_submit_bt)
    private Button trainRecordSubmitBtn;
    @FindViewById(R.id.act_comment_offline_training_medical_mgv)
    private ScrollGridView actCommentOfflineTrainingMedicalMgv;
    @FindViewById(R.id.input_root_view)
    private LinearLayout rl_input;
    @FindViewById(R.id.father_view)
    private LinearLayout llFatherLayout;
    @FindViewById(R.id.train_date_tv)
    private TextView trainDateTv;
    @FindViewById(R.id.train_record_type_tv)
    private TextView trainRecordTypeTv;
    private TrainingPicListAdapter mTrainingPicListAdapter;

    /**
     * Indexed by learnType - 1, in the same order as mipmaps and as the other log screens. For
     * example, learnType 2 gives index 1, the label "临床病例" and the clinical-cases icon.
     */
    private String[] trainRecordType = new String[] {"理论学习", "临床病例", "技术实操"};
    /**
     * Parallel to trainRecordType: the same index picks the icon and the label.
     */
    private int[] mipmaps =
            new int[] { R.mipmap.icon_trainint_recordtype_theoretical_learning, R.mipmap.icon_trainint_recordtype_clinical_cases, R.mipmap.icon_trainint_recordtype_technical_practice };
    private ProgressDialog mProgressDialog;
    /**
     * Score text as it was just before the latest edit; afterTextChanged restores it when the edit
     * pushes the score over 100.
     */
    private String beforeTextChangedStr;

    /**
     * The Intent carries no extras; the record reaches this screen only through the sticky
     * TrainDailyItemEvent handled by getTrainDailyItems.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TrainDailyCommentActivity.class));
    }

    private void showDatas() {
        if (mTrainDailyItem != null) {
            // Only learnType values of 1 and up set the type label and icon; 0 or below leaves
            // that view as laid out.
            if (mTrainDailyItem.getLearnType() > 0) {
                trainRecordTypeTv.setText(trainRecordType[mTrainDailyItem.getLearnType() - 1]);
                setLeftDrawable(mTrainDailyItem.getLearnType() - 1);
            }
            trainDateTv.setText(mTrainDailyItem.getInsertDtYmdhi());
            GlideUtils.showDoctorAvatar(userIconCim, getThisActivity(), mTrainDailyItem.getAvaterUrl());
            GlideUtils.showDoctorAvatar(doctorIconCim, AppApplication.getInstance().getApplicationContext(),
                    AvatarUtils.getAvatar(false, Integer.valueOf(mTrainDailyItem.getTeacherUid()), "0"));
            trainingRecordDoctorNameTv
                    .setText(mTrainDailyItem.getTeacheName() + "  " + mTrainDailyItem.getTeacherHospital());
            trainingRecordUserNameTv.setText(mTrainDailyItem.getStudentName());
            trainingRecordAddressTv.setText(mTrainDailyItem.getHospitalName());
            if (StringUtils.isEmpty(mTrainDailyItem.getContent())) {
                trainingRecordPeriodsTv.setVisibility(View.GONE);
            } else {
                trainingRecordPeriodsTv.setVisibility(View.VISIBLE);
                trainingRecordPeriodsTv.setText(mTrainDailyItem.getContent());
            }
            trainRecordContentEt.setText(mTrainDailyItem.getCmtDesc());
            // The stored score is shown with one decimal, for example 85 becomes "85.0". A score
            // of 0 or less leaves the field empty instead of showing "0.0".
            if (mTrainDailyItem.getCmtScore() > 0) {
                DecimalFormat df = new DecimalFormat("0.0");
                trainRecordCoreEt.setText(df.format(mTrainDailyItem.getCmtScore()));
            }
            List<String> files = new ArrayList<>();
            // The record's file list must be non-null here; each file contributes its URL to the
            // thumbnail grid in order.
            for (TrainDailyFile file : mTrainDailyItem.getFile()) {
                files.add(file.getFileUrl());
            }
            // This replaces the empty adapter built in initViews, so the click listener has to be
            // attached again to the new instance.
            mTrainingPicListAdapter = new TrainingPicListAdapter(this, files);
            mTrainingPicListAdapter.setOnPicItemClickListener(new TrainingPicListAdapter.OnPicItemClickListener() {
                @Override
                public void onPicItemClickListener(int pos) {
                    Logger.I(TAG + "#onPicItemClickListener：position--" + pos);
                    List<String> files = new ArrayList<>();
                    List<String> serverUrl = new ArrayList<>();
                    // The URL lists are rebuilt from the record at click time. Both lists hold the
                    // same URLs, and pos indexes into them for the browser's starting picture.
                    for (TrainDailyFile file : mTrainDailyItem.getFile()) {
                        files.add(file.getFileUrl());
                        serverUrl.add(file.getFileUrl());
                    }
                    Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                    intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable)files);
                    intent.putExtra("extra_data_key_server_url", (Serializable) serverUrl);
                    intent.putExtra("extra_data_key_index", pos);
                    startActivity(intent);
                }
            });
            actCommentOfflineTrainingMedicalMgv.setAdapter(mTrainingPicListAdapter);
            // cmtAuth 0 makes the comment and score read-only and hides submit; any other value
            // allows grading.
            if (mTrainDailyItem.getCmtAuth() == 0) {
                trainRecordContentEt.setEnabled(false);
                trainRecordCoreEt.setEnabled(false);
                trainRecordSubmitBtn.setVisibility(View.GONE);
            } else {
                trainRecordContentEt.setEnabled(true);
                trainRecordCoreEt.setEnabled(true);
                trainRecordSubmitBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    private TrainDailyItem mTrainDailyItem;

    /**
     * As a sticky subscriber, this also receives an event posted before the activity registered,
     * on the main thread. Removing the sticky event afterwards stops a later instance of this
     * screen from receiving the same record again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainDailyItems(TrainDailyItemEvent itemEvent){
        mTrainDailyItem = itemEvent.getTrainDailyItem();
        Logger.I(TAG + "#getTrainDetails：" + mTrainDailyItem.toString());
        // The presenter keeps its own reference to the record, and submitTrainComment relies on
        // it.
        presenter.setTrainDailyItem(mTrainDailyItem);
        EventBus.getDefault().removeStickyEvent(itemEvent);
    }

    @Override
    protected boolean isUseEventBus() {
        // Opting into EventBus is what allows getTrainDailyItems to deliver the record.
        return true;
    }

    @Override
    protected void initViews() {
        // Starts with an empty grid whose listener reads mTrainDailyItem only when clicked;
        // showDatas swaps in a filled adapter once the record is known.
        mTrainingPicListAdapter = new TrainingPicListAdapter(this, new ArrayList<>(0));
        mTrainingPicListAdapter.setOnPicItemClickListener(new TrainingPicListAdapter.OnPicItemClickListener() {
            @Override
            public void onPicItemClickListener(int pos) {
                List<String> files = new ArrayList<>();
                List<String> serverUrl = new ArrayList<>();
                for (TrainDailyFile file : mTrainDailyItem.getFile()) {
                    files.add(file.getFileUrl());
                    serverUrl.add(file.getFileUrl());
                }
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable)files);
                intent.putExtra("extra_data_key_server_url", (Serializable) serverUrl);
                intent.putExtra("extra_data_key_index", pos);
                startActivity(intent);
            }
        });
        actCommentOfflineTrainingMedicalMgv.setAdapter(mTrainingPicListAdapter);
        showDatas();
        // The outer layout is measured and scrolled, and the input block is the view kept visible
        // above the keyboard.
        addSoftKeyBoardListener(llFatherLayout, rl_input);
        trainRecordCoreEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ToastUtils.showShort(trainRecordCoreEt.getText().toString());
                // Returning false leaves the editor's default action handling in place after the
                // toast.
                return false;
            }
        });
        trainRecordCoreEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextChangedStr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.I(TAG + "#addTextChangedListener：afterTextChanged--" + s);
                // 评分超过100时恢复为修改前的内容
                if (!StringUtils.isEmpty(s) && parseScore(s.toString()) > 100) {
                    // setText fires this watcher again. The restored text is at most 100, so that
                    // second pass changes nothing. For example, typing a 0 after "100" brings back
                    // "100". That pass also overwrites beforeTextChangedStr with the rejected text.
                    trainRecordCoreEt.setText(beforeTextChangedStr);
                    // setText puts the cursor back at the start, so it is moved to the end to keep
                    // typing natural.
                    trainRecordCoreEt.setSelection(trainRecordCoreEt.getText().length());
                    ToastUtils.showShort("请填写100分及以下的评分");
                }
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Unparsable text yields 0, so partial input such as "." never triggers the over-100 restore.
     * Text such as "1e3" parses as 1000 and is rejected.
     */
    private static float parseScore(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener mSoftKeyBoardListener;

    /**
     * The listener holds both views and tracks the visible frame's bottom edge across layout
     * passes.
     */
    public void addSoftKeyBoardListener(View root, View view) {
        mSoftKeyBoardListener = new SoftKeyBoardListener(root, view);
        root.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyBoardListener);
    }

    private class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private View root;// 最外层布局，需要调整的布局
        private View view;// 需要滚动到底部的EditText所在
        /**
         * -1 marks that no layout pass has been seen yet.
         */
        private int lastBottom = -1;// 最后一次记录的底部坐标
        int lastHeight = 0;// 最后一次动作时的root的scrollY值

        SoftKeyBoardListener(View root, View view) {
            this.root = root;
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            // The visible frame's bottom edge rises when the soft keyboard opens and drops back
            // when it closes.
            root.getWindowVisibleDisplayFrame(r);

            // 初始化
            if (lastBottom == -1) {
                // The first pass only records a baseline, since there is nothing yet to compare
                // against.
                lastBottom = r.bottom;
                return;
            }

            if (r.bottom < lastBottom) {// 键盘弹起，需要往上滚动
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // 计算root滚动高度，使view可见
                int scrollHeight = (location[1] + view.getHeight()) - r.bottom;
                root.scrollTo(0, scrollHeight);
                lastHeight = scrollHeight;
            } else if (r.bottom > lastBottom) {// 键盘收缩，需要往下滚动
                // Closing the keyboard always returns to the top, whatever scroll was applied
                // before.
                root.scrollTo(0, 0);
            }

            if (r.bottom != lastBottom) {
                // The new bottom becomes the baseline for the next pass, so each keyboard change
                // is handled once.
                lastBottom = r.bottom;// 记录当前的底部坐标
            }
        }
    }

    @Override
    protected TrainCommentPresenter setPresenter() {
        return new TrainCommentPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_train_daily_comment;
    }

    @OnClick({R.id.training_record_submit_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.training_record_submit_bt:// 提交
                submiComment();
                break;
        }
    }

    private void setLeftDrawable(int position) {
        // position is learnType minus 1 and must fall within both arrays; the padding value is in
        // pixels.
        Drawable left = ContextCompat.getDrawable(getBaseContext(), mipmaps[position]);
        trainRecordTypeTv.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        trainRecordTypeTv.setCompoundDrawablePadding(12);
        trainRecordTypeTv.setText(trainRecordType[position]);
    }

    /**
     * 提交评论
     */
    private void submiComment() {
        // Checks run in order, comment first and then score; the first empty field shows a toast
        // and stops the submit. The 100 limit itself is enforced while typing, not here.
        if (StringUtils.isEmpty(getString(trainRecordContentEt))) {
            ToastUtils.showShort("请填写本次该学员学习评语");
            return;
        }
        if (StringUtils.isEmpty(getString(trainRecordCoreEt))) {
            ToastUtils.showShort("请填写100分及以下的评分");
            return;
        }
        // The dialog cannot be cancelled; it stays up until submitSuccess dismisses it.
        mProgressDialog = createProgressDialog("请稍等...", false);
        mProgressDialog.show();
        // Only the two texts are sent; the presenter supplies the record it received from the
        // sticky event.
        presenter.submitTrainComment(String.valueOf(trainRecordContentEt.getText()), String.valueOf(trainRecordCoreEt.getText()));
    }

    @Override
    public void submitSuccess(BaseResult result) {
        // The dialog is dismissed before the result is checked, so it closes on both branches. A
        // non-zero code keeps the screen and its input for another try.
        mProgressDialog.dismiss();
        if (result.getCode() == 0) {
            finish();
        } else {
            ToastUtils.showShort(result.getMsg());
        }
    }

    @Override
    public FragmentActivity context() {
        // Gives the presenter this activity as its context.
        return this;
    }

}
