/*
 * Builds and shows a full-screen, focusable popup that lists teacher entries in a vertical
 * RecyclerView, anchored at the bottom centre of a given view or of the activity's decor view.
 * Callers set the activity and callback, may set a parent view, then call build with the list.
 * build shows the window at once and also returns it. Tapping an entry hands it to the callback
 * and closes the popup, while tapping the outside view only closes it.
 */
package cn.velmeria.hospital.school.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainTeacherItem;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.TrainTeacherChoiceAdapter;
import cn.velmeria.utils.RecyclerViewUtils;

import java.util.List;

/**
 * @main 带教老师选择弹窗
 */
public class TrainChoiceTeacherHelper {


    public static class TrainChoiceTeacherBuilder {
        protected int PAGE_INDEX = 1;
        private Activity activity;
        private View parent;
        RecyclerView mRecyclerView;
        TrainTeacherChoiceAdapter mTrainTeacherChoiceAdapter;
        OnChoiceTeacherCallback mCallback;

        public TrainChoiceTeacherBuilder() {
        }


        /**
         * Both values must be set before build. The activity is used to inflate and anchor the
         * popup, and without a callback a tapped entry never closes it.
         */
        public TrainChoiceTeacherBuilder setActivity(Activity activity, OnChoiceTeacherCallback mCallback) {
            this.activity = activity;
            this.mCallback = mCallback;
            return this;
        }

        public TrainChoiceTeacherBuilder setParent(View parent) {
            this.parent = parent;
            return this;
        }

        public PopupWindow build(List<TrainTeacherItem> list) {
            View mPop = LayoutInflater.from(activity).inflate(R.layout.choice_teacher_pop_wind, null);
            mRecyclerView = mPop.findViewById(R.id.activity_teacher_list_rv);
            mTrainTeacherChoiceAdapter = new TrainTeacherChoiceAdapter(R.layout.item_bottom_choice_patient_layout, list);

            // A width and height of -1 mean MATCH_PARENT, and true makes the window focusable, so
            // the popup covers the screen and takes input.
            PopupWindow window = new PopupWindow(mPop, -1, -1, true);
            mPop.findViewById(R.id.outside_view).setOnClickListener(v -> {
                window.dismiss();
            });
            if (parent == null) {
                window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            window.setOutsideTouchable(true);

            mRecyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(activity));
            mRecyclerView.setAdapter(mTrainTeacherChoiceAdapter);

            mTrainTeacherChoiceAdapter.setOnItemClickListener((adapter,  view, position) -> {
                TrainTeacherItem item = (TrainTeacherItem) adapter.getItem(position);
                // A null item or a missing callback leaves the popup open and reports nothing.
                if (item != null && mCallback != null) {
                    mCallback.onChoiceTeacherCallback(item);
                    window.dismiss();
                }
            });

            return window;
        }


        public interface OnChoiceTeacherCallback {
            void onChoiceTeacherCallback(TrainTeacherItem mTrainTeacherItem);

        }
    }


}
