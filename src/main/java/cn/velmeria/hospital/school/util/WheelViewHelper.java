/*
 * Holds two builders that show full-screen, bottom-anchored popups for picking from string lists
 * with wheel views. OneWheelViewBuilder shows one wheel with a title that follows the scrolled
 * entry, and on commit it reports the chosen index and text. RoundsChooseTimeBuilder shows two
 * wheels whose combined choice is echoed in a label, and it reports both indexes plus a joined
 * string. In each builder the with, setter and listener calls must come before build, which
 * inflates the layout, shows the window and wires the controls in one pass. Cancel and commit both
 * run their optional listener first and then dismiss the window.
 */
package cn.velmeria.hospital.school.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * @description 简单的条目选择 工具类
 */
public class WheelViewHelper {


    public static class OneWheelViewBuilder {

        private View parent;
        private Activity activity;
        private Fragment fragment;
        private OnItemCommitListener onItemCommitListener;
        private OnClickListener onCancelListener;
        private int height;
        private List<String> items;
        private String title;

        public OneWheelViewBuilder() {
        }

        /**
         * Reads the activity from the fragment at call time, so the fragment must already be
         * attached; otherwise activity is null and build fails when inflating.
         */
        public OneWheelViewBuilder with(Fragment fragment) {
            this.activity = fragment.getActivity();
            this.fragment = fragment;
            return this;
        }

        public OneWheelViewBuilder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public OneWheelViewBuilder setParent(View parent) {
            this.parent = parent;
            return this;
        }

        public OneWheelViewBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public OneWheelViewBuilder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public OneWheelViewBuilder setOnCommitListener(OnItemCommitListener onItemCommitListener) {
            this.onItemCommitListener = onItemCommitListener;
            return this;
        }

        public OneWheelViewBuilder setOnCancelListener(OnClickListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public OneWheelViewBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PopupWindow build() {
            View mPop = LayoutInflater.from(activity).inflate(R.layout.choice_date_pop_wind_one, null);

            PopupWindow window = new PopupWindow(mPop, -1, -1, true);
            // With no parent the popup is anchored to the activity's decor view, so build still
            // works when only an activity was given.
            if (parent == null) {
                window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            TextView tvCancel = mPop.findViewById(R.id.tv_cancel);
            TextView tvCommit = mPop.findViewById(R.id.tv_commit);
            TextView tvChoiceTitle = mPop.findViewById(R.id.tv_choice_title);
            WheelView wv = mPop.findViewById(R.id.wv_item);
            // items must be set before build, because the wheel's adapter is built from that list
            // and index 0 is selected just below.
            ArrayWheelAdapter<String> stringArrayWheelAdapter = new ArrayWheelAdapter<>(items);
            wv.setAdapter(stringArrayWheelAdapter);

            // The given title shows first, but the item-selected listener below replaces it with
            // the scrolled entry's text. For example, scrolling to index 2 of A, B, C shows C.
            tvChoiceTitle.setText(title);
            wv.setCurrentItem(0);


            tvCancel.setOnClickListener(v -> {
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                }
                window.dismiss();
            });
            tvCommit.setOnClickListener(v -> {
                if (onItemCommitListener != null) {
                    // Reports the wheel's current index together with the entry at that index. If
                    // the user never scrolls, this is position 0 and the first item.
                    onItemCommitListener.onItemSelected(wv.getCurrentItem(), (String) stringArrayWheelAdapter.getItem(wv.getCurrentItem()));
                }
                window.dismiss();
            });
            wv.setOnItemSelectedListener(index -> tvChoiceTitle.setText((String) stringArrayWheelAdapter.getItem(index)));
            return window;
        }

    }

    /**
     * Receives the chosen index and its string when the single-wheel popup is committed.
     */
    public interface OnItemCommitListener {

        void onItemSelected(int position, String item);
    }

    /**
     * 轮转选择时间弹窗
     * 选中条目传递出去
     */
    public static class RoundsChooseTimeBuilder {
        private Activity activity;
        private Fragment fragment;
        private String title;
        private View parent;
        private List<String> leftItems;
        private List<String> rightItems;
        private OnTwoDateSelectListener onCommitListener;
        private OnClickListener onCancelListener;

        public RoundsChooseTimeBuilder with(Fragment fragment) {
            this.fragment = fragment;
            this.activity = fragment.getActivity();
            return this;
        }

        public RoundsChooseTimeBuilder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public RoundsChooseTimeBuilder setParent(View parent) {
            this.parent = parent;
            return this;
        }

        public RoundsChooseTimeBuilder setOnCommitListener(OnTwoDateSelectListener onCommitListener) {
            this.onCommitListener = onCommitListener;
            return this;
        }

        public RoundsChooseTimeBuilder setOnCancelListener(OnClickListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public RoundsChooseTimeBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public RoundsChooseTimeBuilder setLeftItems(List<String> leftItems) {
            this.leftItems = leftItems;
            return this;
        }

        public RoundsChooseTimeBuilder setRightItems(List<String> rightItems) {
            this.rightItems = rightItems;
            return this;
        }

        /**
         * Returns nothing, unlike OneWheelViewBuilder.build, so callers hold no reference to the
         * window with which to dismiss it.
         */
        public void build() {
            View mPop = LayoutInflater.from(activity).inflate(R.layout.choice_date_pop_wind_three, null);
            PopupWindow window = new PopupWindow(mPop, -1, -1, true);

            if (parent == null) {
                window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            TextView tvCancel = mPop.findViewById(R.id.cancel);
            TextView tvCommit = mPop.findViewById(R.id.sure);
            TextView tv1 = mPop.findViewById(R.id.choice_time);
            WheelView wv1 = mPop.findViewById(R.id.year);
            WheelView wv2 = mPop.findViewById(R.id.hour);

            ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<>(leftItems);
            ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<>(rightItems);
            wv1.setAdapter(adapter1);
            wv2.setAdapter(adapter2);

            // Both lists must be set and non-empty before build, because index 0 of each is read
            // here as soon as the window is shown.
            tv1.setText(leftItems.get(0) + " " + rightItems.get(0));
            // Each wheel's listener combines its own new index with the other wheel's current
            // index, so the label shows both choices separated by a space. For example, left index
            // 1 of Mon, Tue with right index 0 of AM, PM gives Tue AM.
            wv1.setOnItemSelectedListener(index -> {
                String time = leftItems.get(index) + " " + rightItems.get(wv2.getCurrentItem());
                tv1.setText(time);
            });

            wv2.setOnItemSelectedListener(index -> {
                String time = leftItems.get(wv1.getCurrentItem()) + " " + rightItems.get(index);
                tv1.setText(time);
            });

            tvCancel.setOnClickListener(v -> {
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                }
                window.dismiss();
            });
            tvCommit.setOnClickListener(v -> {
                if (onCommitListener != null) {
                    // dateStr joins the two entries with no separator, so Tue and AM give TueAM.
                    // The leading empty string makes the two adapter results, which are typed as
                    // Object, concatenate as strings.
                    onCommitListener.onDateSelect(wv1.getCurrentItem(),wv2.getCurrentItem(),"" + adapter1.getItem(wv1.getCurrentItem()) + adapter2.getItem(wv2.getCurrentItem()));
                }

                window.dismiss();
            });
        }
    }


    /**
     * Receives the left and right wheel indexes and their joined text when the two-wheel popup is
     * committed.
     */
    public interface OnTwoDateSelectListener {

        void onDateSelect(int wv1Position,int wv2Position, String dateStr);
    }
}
