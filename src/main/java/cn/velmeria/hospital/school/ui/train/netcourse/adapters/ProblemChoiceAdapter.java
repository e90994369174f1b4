/*
 * Renders the options of one quiz question as lettered rows and tracks the learner's picks, then,
 * once analysis mode is on, colours rows to compare the correct answer with the chosen one.
 * Selection state lives in static fields filled by setSelected, so every instance shares it and it
 * must be set before the list is bound. convert reads that state to draw rows and the row click
 * handler writes back to it. getChoiceAnswers turns it into a comma-joined id string.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.adapters;

import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseQuestionConfig;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProblemChoiceAdapter extends BaseQuickAdapter<TrainCourseQuestionConfig.Option, BaseViewHolder> {
    /**
     * Row letters are indexed by layout position, so a question can show at most twelve options
     * before the lookup in convert runs past the array.
     */
    public static final String[] CHOICE_ANSWER = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"
    };
    /**
     * Chosen row for single choice; -1 means nothing has been picked yet.
     */
    private static int mCurrentPosition = -1;
    /**
     * Type 1 is treated as single choice; any other value takes the multiple-choice paths.
     */
    private static int questionType;
    private static List<TrainCourseQuestionConfig.Option> optins;
    /**
     * Maps each option index to whether it is ticked; clicks toggle it for both question types.
     */
    public static HashMap<Integer, Boolean> isSelected;

    private String mQuestionAnswers;
    private boolean mIsShowAnalysis = false;

    public ProblemChoiceAdapter(int layoutResId, List<TrainCourseQuestionConfig.Option> data) {
        super(layoutResId, data);
    }

    /**
     * Replaces all shared selection state at once; BottomAnswerDialog passes a map with every
     * index false and position -1 before handing over a new option list.
     */
    public static void setSelected(int mQuestionType, HashMap<Integer, Boolean> mIsSelected, List<TrainCourseQuestionConfig.Option> option, int currentPosition) {
        isSelected = mIsSelected;
        questionType = mQuestionType;
        optins = option;
        mCurrentPosition = currentPosition;
    }

    /**
     * Single choice returns the option id at mCurrentPosition. Multiple choice appends the id of
     * each ticked index in the map's iteration order, then the trailing comma is cut, so ticked
     * ids 3 and 5 give "3,5". At least one pick is needed: otherwise the single-choice index is
     * -1, and the multiple-choice string stays empty, so substring(0, -1) throws.
     */
    public String getChoiceAnswers() {
        String answers = "";
        if (questionType == 1) {
            answers = optins.get(mCurrentPosition).getOptionId() + ",";
        } else {
            for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
                if (entry.getValue()) {
                    answers += optins.get(entry.getKey()).getOptionId() + ",";
                }
            }
        }
        return answers.substring(0, answers.length() - 1);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCourseQuestionConfig.Option data) {
        TextView moduleIndexTv = helper.getView(R.id.item_answer_option_tv);
        TextView moduleNameTv = helper.getView(R.id.item_answer_info);
        RelativeLayout item_layout = helper.getView(R.id.item_layout);
        moduleIndexTv.setText(CHOICE_ANSWER[helper.getLayoutPosition()]);
        moduleNameTv.setText(data.getOptionDesc());
        if (mIsShowAnalysis) {
            // The learner's pick is first marked 错 in red, then the correct option is marked 对 in
            // blue, so a right pick ends up blue because the second block overwrites the first on
            // that row.
            if (questionType == 1) {
                if (StringUtils.equals(data.getOptionId(), getChoiceAnswers())) {
                    moduleIndexTv.setText("错");
                    moduleIndexTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_solid_ff4200_radius_45));
                    moduleIndexTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    moduleNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4200));
                }
                if (StringUtils.equals(data.getOptionId(), mQuestionAnswers)) {
                    moduleIndexTv.setText("对");
                    moduleIndexTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_solid_326dff_radius_45));
                    moduleIndexTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    moduleNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_326DFF));
                }
            } else {
                // The whole answer string decides the colour. If the picks equal the correct
                // answer, each correct option turns blue; otherwise each picked option turns red.
                // Membership is a substring test on the option id.
                if (StringUtils.equals(mQuestionAnswers, getChoiceAnswers())) {
                    if (mQuestionAnswers.contains(data.getOptionId())) {
                        moduleIndexTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_solid_326dff_radius_45));
                        moduleIndexTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        moduleNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_326DFF));
                    }
                } else {
                    if (getChoiceAnswers().contains(data.getOptionId())) {
                        moduleIndexTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_solid_ff4200_radius_45));
                        moduleIndexTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        moduleNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4200));
                    }
                }
            }
        } else {
            // In answering mode the row first gets the neutral style, then turns blue if it is the
            // single-choice pick or a ticked index.
            moduleIndexTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_option_background));
            moduleNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_1a1a1a));
            if (questionType == 1) {
                moduleIndexTv.setBackground(mCurrentPosition == helper.getAdapterPosition() ? ContextCompat.getDrawable(mContext, R.drawable.bg_solid_326dff_radius_45) :
                        ContextCompat.getDrawable(mContext, R.drawable.bg_option_background));
            } else {
                moduleIndexTv.setBackground(isSelected.get(helper.getAdapterPosition()) ?
                        ContextCompat.getDrawable(mContext, R.drawable.bg_solid_326dff_radius_45) :
                        ContextCompat.getDrawable(mContext, R.drawable.bg_option_background));
            }

        }
        // Clicks do nothing while analysis is shown. Otherwise the row's flag flips, the row
        // becomes the single-choice pick, and the whole list redraws so the previous pick loses
        // its highlight.
        item_layout.setOnClickListener(v -> {
            if (!mIsShowAnalysis) {
                isSelected.put(helper.getAdapterPosition(), !isSelected.get(helper.getAdapterPosition()));
                mCurrentPosition = helper.getAdapterPosition();
                ProblemChoiceAdapter.this.notifyDataSetChanged();
            }
        });


    }

    /**
     * Stores the question's correct answer and redraws every row; passing false returns to
     * answering mode.
     */
    public void setAnalysis(boolean isShow, TrainCourseQuestionConfig question) {
        mIsShowAnalysis = isShow;
        mQuestionAnswers = question.getAnswer();
        notifyDataSetChanged();
    }

}
