/*
 * Presents quiz questions one at a time in a bottom sheet, starting at the first whose answer
 * state is 0. showQuestion resets the shared selection state in ProblemChoiceAdapter and loads
 * options and explanations. Submit reports the picks through OnChoiceAnswerCallback, shows the
 * analysis and advances mCurrentPosition. OK then shows the next question, or after the last one
 * fires the finish callback and dismisses.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseQuestionConfig;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.school.ui.train.netcourse.adapters.AnswerAnalysisAdapter;
import cn.velmeria.hospital.school.ui.train.netcourse.adapters.ProblemChoiceAdapter;
import cn.velmeria.hospital.school.view.SpringScrollView;
import cn.velmeria.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BottomAnswerDialog extends Dialog implements View.OnClickListener {

    @FindViewById(R.id.tv_choice_title)
    private TextView tvChoiceTitle;
    @FindViewById(R.id.dialog_ok_tv)
    private TextView dialogOkTv;
    @FindViewById(R.id.dialog_submit_tv)
    private TextView dialogSubmitTv;
    @FindViewById(R.id.outside_view)
    private View outsideView;
    @FindViewById(R.id.activity_answer_rv)
    private RecyclerView activityAnswerRv;
    @FindViewById(R.id.dialog_answer_analysis_rv)
    private RecyclerView answerAnalysisRv;
    @FindViewById(R.id.post_detail_nested_scroll)
    private SpringScrollView postDetailNestedScroll;
    @FindViewById(R.id.dialog_analysis_layout)
    private LinearLayout dialogAnalysisLayout;

    private ProblemChoiceAdapter mProblemChoiceAdapterAdapter;
    /**
     * After a submit this already points at the next question, which is how the OK branch tells
     * whether any remain.
     */
    private int mCurrentPosition = -1;

    private List<TrainCourseQuestionItem> mQuestions;
    private Context mContext;

    private OnChoiceAnswerCallback mCallback;

    AnswerAnalysisAdapter mAnalysisAdapter;

    public BottomAnswerDialog(Context context, List<TrainCourseQuestionItem> questions, int themeResId, OnChoiceAnswerCallback callback) {
        super(context, themeResId);
        mContext = context;
        mCallback = callback;
        mQuestions = questions;
        setParams();
    }

    /**
     * Only swaps the list; mCurrentPosition and the question on screen stay as they are.
     */
    public void setQuestions(List<TrainCourseQuestionItem> questions) {
        mQuestions = questions;
    }

    /**
     * Runs from the constructor, before onCreate. setCanceledOnTouchOutside(true) also turns
     * cancelable on, so setCancelable(false) must come after it for back presses and outside
     * touches to stay without effect.
     */
    private void setParams() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.bottomDialog);
        //使dialog在底部显示
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_answer_layout);
        ViewInjecter.inject(this);

        mProblemChoiceAdapterAdapter = new ProblemChoiceAdapter(R.layout.item_bottom_choice_answer_layout, new ArrayList<>(0));
        activityAnswerRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(mContext));
        activityAnswerRv.setNestedScrollingEnabled(false);
        activityAnswerRv.setAdapter(mProblemChoiceAdapterAdapter);


        // If no question has answer state 0, mCurrentPosition stays -1 and the get call below
        // throws, so the list needs at least one such question.
        for (int i = 0; i < mQuestions.size(); i++) {
            if (mQuestions.get(i).getAnswerState() == 0) {
                mCurrentPosition = i;
                break;
            }
        }
        mAnalysisAdapter = new AnswerAnalysisAdapter(R.layout.item_answer_analysis_list, new ArrayList<>(0));
        answerAnalysisRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(mContext));
        answerAnalysisRv.setAdapter(mAnalysisAdapter);

        showQuestion(mQuestions.get(mCurrentPosition).getQuestion());
    }

    private void showQuestion(TrainCourseQuestionConfig question) {
        String string = "";
        if (question.getType() == 1) {
            string = "[单选题]";
        } else if (question.getType() == 2) {
            string = "[多选题]";
        }
        tvChoiceTitle.setText(string + question.getQuestionName());
        // Every index starts unticked. setSelected runs before setNewData so the redraw sees the
        // fresh map and the -1 position, not the previous question's picks.
        HashMap<Integer, Boolean> selected = new HashMap<>();
        for (int i = 0; i < question.getOptions().size(); i++) {
            selected.put(i, false);
        }
        ProblemChoiceAdapter.setSelected(question.getType(), selected, question.getOptions(), -1);
        mProblemChoiceAdapterAdapter.setNewData(question.getOptions());
        mAnalysisAdapter.setNewData(question.getInterprets());
        mAnalysisAdapter.setType(question.getInterpretType());
        dialogAnalysisLayout.setVisibility(View.GONE);
        dialogSubmitTv.setVisibility(View.VISIBLE);
        dialogOkTv.setVisibility(View.GONE);
    }

    @OnClick({R.id.dialog_ok_tv, R.id.dialog_submit_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok_tv:

                // This tests whether a further question exists. setAnalysis(false) leaves analysis
                // mode and stores the next question's answer before showQuestion loads it.
                if (mCurrentPosition < mQuestions.size()) {
                    mProblemChoiceAdapterAdapter.setAnalysis(false, mQuestions.get(mCurrentPosition).getQuestion());
                    showQuestion(mQuestions.get(mCurrentPosition).getQuestion());
                } else {
                    if (mCallback != null) {
                        mCallback.onAnswerFinishCallback();
                    }
                    BottomAnswerDialog.this.dismiss();
                }
                break;
            case R.id.dialog_submit_tv:
                // The callback gets the question item and the comma-joined ids, for example "3,5";
                // getChoiceAnswers needs at least one option picked.
                if (mCallback != null) {
                    mCallback.onChoiceAnswerCallback(mQuestions.get(mCurrentPosition), mProblemChoiceAdapterAdapter.getChoiceAnswers());
                }
                // Analysis turns on before the index moves, so the rows are coloured against the
                // answer of the question just submitted.
                mProblemChoiceAdapterAdapter.setAnalysis(true, mQuestions.get(mCurrentPosition).getQuestion());
                mCurrentPosition += 1;
                dialogAnalysisLayout.setVisibility(View.VISIBLE);
                dialogSubmitTv.setVisibility(View.GONE);
                dialogOkTv.setVisibility(View.VISIBLE);

                break;

        }
    }

    /**
     * onChoiceAnswerCallback fires on each submit; onAnswerFinishCallback fires once, just before
     * the dismiss that follows the last question.
     */
    public interface OnChoiceAnswerCallback {
        void onChoiceAnswerCallback(TrainCourseQuestionItem question, String answers);

        void onAnswerFinishCallback();
    }

}
