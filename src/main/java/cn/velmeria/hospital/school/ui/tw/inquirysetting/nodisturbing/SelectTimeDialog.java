/*
 * Bottom dialog with four wheels that pick a start and an end time as two-digit hours and minutes.
 * setDefaultTime must be called before the first show, because onCreate runs on the first show and
 * turns those strings into wheel indices. Each show restores the wheels from the stored indices
 * and slides the panel up, and wheel callbacks keep the indices and label strings in step. The
 * finish button sends "HH:mm—HH:mm" to the OnFinishListener, and each dismissal slides the panel
 * down before the window closes.
 */
package cn.velmeria.hospital.school.ui.tw.inquirysetting.nodisturbing;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.utils.StringUtils;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeDialog extends Dialog implements View.OnClickListener {

    @FindViewById(R.id.rl_select_time_dialog_layout)
    private RelativeLayout llLayoutView;
    @FindViewById(R.id.rl_select_time_view)
    private RelativeLayout rlDialogView;
    @FindViewById(R.id.tv_select_time_cancel_btn)
    private TextView tvCancelBtn;
    @FindViewById(R.id.tv_select_time_finish_btn)
    private TextView tvFinishBtn;
    @FindViewById(R.id.wv_select_start_hour)
    private WheelView wvSelectStartHour;
    @FindViewById(R.id.wv_select_start_minute)
    private WheelView wvSelectStartMinute;
    @FindViewById(R.id.wv_select_end_hour)
    private WheelView wvSelectEndHour;
    @FindViewById(R.id.wv_select_end_minute)
    private WheelView wvSelectEndMinute;

    /**
     * Filled once in initData with "00".."23" and "00".."59". Wheel callbacks and initCurrentTime
     * map indices back to these labels.
     */
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();

    private Context context;
    /**
     * Labels of the current picks, joined by onClick. Set by initCurrentTime on each show and by
     * the wheel callbacks.
     */
    private String startHour;
    private String startMinute;
    private String endHour;
    private String endMinute;

    private String[] startArr;
    private String[] endArr;

    private OnFinishListener listener;

    /**
     * Wheel positions reapplied on every show. They change on each scroll, even one the user then
     * cancels, so the next show reopens at the last scrolled position.
     */
    private int curStartHour;
    private int curStartMinute;
    private int curEndHour;
    private int curEndMintue;

    public SelectTimeDialog(Context context) {
        super(context, R.style.Translucent_1);
        this.context = context;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * 设置默认的值
     */
    public void setDefaultTime(String start, String end) {
        // Only stores the split parts. initData turns them into indices once, so calling this
        // after the first show no longer moves the wheels.
        startArr = start.split(":");
        endArr = end.split(":");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_time_layout);
        ViewInjecter.inject(this);
        initialize();
    }

    private void initialize() {
        initWindow();
        initData();
        setListener();
    }

    /**
     * 配置窗口属性
     */
    private void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Makes the window as wide as the screen in pixels.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(params);
    }

    private void initData() {
        hourList.addAll(getListData(24));
        minuteList.addAll(getListData(60));

        // A stored "24" maps to "00", and a value with no minute part uses "00"; so "24" gives
        // hour index 0 and minute index 0. A value missing from the list, such as an unpadded "7",
        // gives -1.
        curStartHour = hourList.indexOf(StringUtils.equals(startArr[0], "24") ? "00" : startArr[0]);
        curStartMinute = minuteList.indexOf(startArr.length > 1 ? startArr[1] : "00");
        curEndHour = hourList.indexOf(StringUtils.equals(endArr[0], "24") ? "00" : endArr[0]);
        curEndMintue = minuteList.indexOf(endArr.length > 1 ? endArr[1] : "00");

        wvSelectStartHour.setAdapter(new MyAdapter(hourList));
        wvSelectStartMinute.setAdapter(new MyAdapter(minuteList));
        wvSelectEndHour.setAdapter(new MyAdapter(hourList));
        wvSelectEndMinute.setAdapter(new MyAdapter(minuteList));
    }

    /**
     * Builds zero-padded labels for 0..time-1; for example, i = 5 becomes "05" and i = 12 stays
     * "12". These match the padded strings that the default time is looked up by.
     */
    private List<String> getListData(int time) {
        List<String> temp = new ArrayList<>();
        String preTime = "";
        for (int i = 0; i < time; i++) {
            if (i < 10) {
                preTime = "0" + i;
            } else {
                preTime = "" + i;
            }
            temp.add(preTime);
        }
        return temp;
    }

    /**
     * Exposes a label list to WheelView by count, position and lookup. One hourList backs both
     * hour wheels and one minuteList backs both minute wheels.
     */
    private class MyAdapter implements WheelAdapter {
        private List<String> list;

        public MyAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public Object getItem(int index) {
            return list.get(index);
        }

        @Override
        public int indexOf(Object o) {
            return list.indexOf(o);
        }
    }

    private void setListener() {
        tvCancelBtn.setOnClickListener(this);
        tvFinishBtn.setOnClickListener(this);
        // Tapping the outer layout closes the dialog through the animated dismiss.
        llLayoutView.setOnClickListener(v -> dismiss());

        // Each callback stores both the label and its index, so onClick reports the label and the
        // next show restores the index.
        wvSelectStartHour.setOnItemSelectedListener(index -> {
            startHour = hourList.get(index);
            curStartHour = index;
        });

        wvSelectStartMinute.setOnItemSelectedListener(index -> {
            startMinute = minuteList.get(index);
            curStartMinute = index;
        });

        wvSelectEndHour.setOnItemSelectedListener(index -> {
            endHour = hourList.get(index);
            curEndHour = index;
        });

        wvSelectEndMinute.setOnItemSelectedListener(index -> {
            endMinute = minuteList.get(index);
            curEndMintue = index;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_time_cancel_btn:
                dismiss();
                break;
            case R.id.tv_select_time_finish_btn:
                if (listener != null) {
                    // Produces text such as "22:30—07:00". The "—" separator must match the one
                    // the listener splits on.
                    listener.onSelectTimeFinish(startHour + ":" + startMinute
                            + "—" + endHour + ":" + endMinute);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so on the first show onCreate has already injected the views and
        // built the lists. The panel then slides from 180dp below its place up to 0 over 300 ms.
        initCurrentTime();
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlDialogView, "translationY", dipToPx(180f), 0f);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void initCurrentTime() {
        try {
            wvSelectStartHour.setCurrentItem(curStartHour);
            wvSelectStartMinute.setCurrentItem(curStartMinute);
            wvSelectEndHour.setCurrentItem(curEndHour);
            wvSelectEndMinute.setCurrentItem(curEndMintue);

            startHour = hourList.get(curStartHour);
            startMinute = minuteList.get(curStartMinute);
            endHour = hourList.get(curEndHour);
            endMinute = minuteList.get(curEndMintue);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Slides the panel 185dp down and closes the window after the same 300 ms, so the
        // animation stays visible. The cancel button, the finish button and the outer-layout tap
        // all close through here.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlDialogView, "translationY", 0f, dipToPx(185f));
        animator.setDuration(300);
        animator.start();
        rlDialogView.postDelayed(() -> SelectTimeDialog.super.dismiss(), 300);
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    private int dipToPx(float value) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adds 0.5 before truncating, so the result is the nearest whole pixel. At density 3.0,
        // 180dp gives 540.5, which truncates to 540.
        return (int) ((value * metrics.density) + 0.5f);
    }

    public interface OnFinishListener {
        /**
         * 完成选择回调
         */
        void onSelectTimeFinish(String time);
    }
}
