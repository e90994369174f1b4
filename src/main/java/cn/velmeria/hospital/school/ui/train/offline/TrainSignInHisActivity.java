/*
 * Shows a trainee's daily clock-in history for one training on a month calendar. The training and
 * the student arrive in a sticky TrainSignHisEvent and are handed together to the presenter. The
 * screen asks the presenter for the sign list of the calendar's current month, and asks again on
 * every month change. showSignList fills currentMonthSign, which maps day of month to item, and
 * adds coloured marks to the calendar. Selecting a day looks that day up in the map to fill the
 * time/status and address lines. showSignInfo fills in the training period line.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainSignInHisController;
import cn.velmeria.hospital.school.core.entity.event.TrainSignHisEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;
import cn.velmeria.hospital.school.presenters.train.TrainSignHisPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimeUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainSignInHisActivity extends BaseTrainActivity<TrainSignHisPresenter> implements TrainSignInHisController.View {

    /**
     * Used both to parse each item's calendarDay and to format today's date. Both values therefore
     * become midnight timestamps that compare by date only.
     */
    private final String DAY_PATTERN = "yyyy-MM-dd";

    @FindViewById(R.id.title_aab)
    private AppActionBar titleAab;

    @FindViewById(R.id.during_time_tv)
    private TextView duringTimeTv;

    @FindViewById(R.id.pre_month_ib)
    private ImageButton preMonthIb;

    @FindViewById(R.id.select_month_day_tv)
    private TextView selectMonthDayTv;

    @FindViewById(R.id.next_month_ib)
    private ImageButton nextMonthIb;

    @FindViewById(R.id.sign_his_clv)
    private CalendarView signHisClv;

    @FindViewById(R.id.select_day_sign_in_time_tv)
    private TextView selectDaySignInTimeTv;

    @FindViewById(R.id.select_day_sign_in_address_tv)
    private TextView selectDaySignInAddressTv;


    private TrainDetails mTrainDetails;

    private TrainStudent mTrainStudent;

    /**
     * Keyed by day of month alone, so it can hold only one month at a time. If the list has two
     * items for the same day, the later one wins.
     */
    private Map<Integer, TrainSignItem> currentMonthSign = new HashMap<>();


    /**
     * Reads the training and the student, then removes the sticky event so a later launch does not
     * see stale data.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainSignHisEvent(TrainSignHisEvent trainSignHisEvent) {
        Logger.I(TAG + "#getTrainSignHisEvent");
        this.mTrainDetails = trainSignHisEvent.getTrainDetails();
        this.mTrainStudent = trainSignHisEvent.getTrainStudent();
        EventBus.getDefault().removeStickyEvent(trainSignHisEvent);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, TrainSignInHisActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected TrainSignHisPresenter setPresenter() {
        return new TrainSignHisPresenter(this);
    }

    @Override
    protected void initDatas() {
        presenter.setTrainDetails(mTrainDetails, mTrainStudent);
    }

    @Override
    protected void initViews() {
        titleAab.setAppletsShareListener(v -> finish());
        // Header starts as year and month, for example "<year>年 <month>月". Once a day is selected
        // it switches to month and day.
        selectMonthDayTv.setText(signHisClv.getCurYear() + "年 " + signHisClv.getCurMonth() + "月");

        signHisClv.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                ToastUtils.showShort("当前日期不可选");
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean b) {
                selectMonthDayTv.setText(calendar.getMonth()+ "月" + calendar.getDay()+"日");
                showCurrentDay(calendar.getDay());
            }
        });

        // The map is cleared before the new request so that day numbers from the previous month
        // are never shown against the new one. The prev and next buttons below trigger this
        // listener through scrollToPre and scrollToNext.
        signHisClv.setOnMonthChangeListener((year, month) -> {
            currentMonthSign.clear();
            presenter.getSignList(year, month);
        });

        nextMonthIb.setOnClickListener(v -> signHisClv.scrollToNext());
        preMonthIb.setOnClickListener(v -> signHisClv.scrollToPre());

        // Initial load for the month the calendar opens on.
        presenter.getSignList(signHisClv.getCurYear(), signHisClv.getCurMonth());
    }

    /**
     * A day with no entry in the map changes nothing, so the detail lines keep whatever they
     * showed before.
     */
    private void showCurrentDay(int day){
        TrainSignItem idyItem = currentMonthSign.get(day);
        if (idyItem != null) {
            Logger.I(idyItem.toString());
            int signStatus = idyItem.getClockState();
            String signText = TimeUtils.string2String(idyItem.getClockDt(), "yyyy-MM-dd HH:mm");
            String description = "";
            int color;
            // State 0 means no clock-in. The "未打卡" text appears only when the day lies between the
            // training begin time and today. Otherwise the description stays empty and the time
            // line is hidden.
            if (signStatus == 0) {
                SimpleDateFormat formatter = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault());
                // Formats now with DAY_PATTERN and parses it back, which yields today's midnight.
                // This puts it on the same basis as currentDay.
                long today = com.blankj.utilcode.util.TimeUtils.string2Millis(com.blankj.utilcode.util.TimeUtils.getNowString(formatter), DAY_PATTERN);
                long currentDay = com.blankj.utilcode.util.TimeUtils.string2Millis(idyItem.getCalendarDay(), DAY_PATTERN);
                // Parsed with the library's default full date-time pattern, not DAY_PATTERN. If
                // beginDt has a time after midnight, for example 08:00, the training's first day
                // (its midnight) compares as earlier than beginTime, so currentDay - beginTime <
                // 0.
                long beginTime = com.blankj.utilcode.util.TimeUtils.string2Millis(mTrainDetails.getBeginDt());
                if (today - currentDay >= 0 && currentDay - beginTime >= 0) {
                    color = getCompatColor(R.color.color_ff3333);
                    description = "未打卡";
                } else {
                    color = getCompatColor(R.color.color_ff3333);
                }
            } else if (signStatus == 1) {
                color = getCompatColor(R.color.color_049eff);
                description = "打卡时间：" + signText;
            } else if (signStatus == 2) {
                color = getCompatColor(R.color.color_ffa904);
                description = "范围外打卡：" + signText;
            } else if (signStatus == 3) {
                color = getCompatColor(R.color.color_ffa904);
                description = "时间外打卡：" + signText;
            } else if (signStatus == 4) {
                color = getCompatColor(R.color.color_ffa904);
                description = "时间和范围外打卡：" + signText;
            } else if (signStatus == -1) {
                color = getCompatColor(R.color.color_1a1a1a);
            } else {
                color = getCompatColor(R.color.color_1a1a1a);
                description = "未到打卡时间：" + idyItem.getCalendarDay();
            }
            // An empty description hides the time line instead of showing a blank coloured row.
            selectDaySignInTimeTv.setVisibility(StringUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            selectDaySignInTimeTv.setTextColor(color);
            selectDaySignInTimeTv.setText(description);

            if (!StringUtils.isEmpty(idyItem.getAddress())) {
                selectDaySignInAddressTv.setVisibility(View.VISIBLE);
                selectDaySignInAddressTv.setText(idyItem.getAddress());
            } else {
                selectDaySignInAddressTv.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.act_train_sign_in_his;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    /**
     * A null or empty list does nothing. The map was already cleared on month change, so in that
     * case the day details simply stop updating.
     */
    @Override
    public void showSignList(List<TrainSignItem> signItemList) {
        if (LibCollections.isNotEmpty(signItemList)) {
            Map<String, Calendar> calendarMap = new HashMap<>(LibCollections.size(signItemList));

            for (TrainSignItem trainSignItem : signItemList) {
                // Parses calendarDay to millis and formats it back three times to get the year,
                // day and month strings. "MM" gives a 1-based month, which is the form passed to
                // Calendar.setMonth.
                String year = com.blankj.utilcode.util.TimeUtils.millis2String(com.blankj.utilcode.util.TimeUtils.string2Millis(trainSignItem.getCalendarDay(), DAY_PATTERN), "yyyy");
                String day = com.blankj.utilcode.util.TimeUtils.millis2String(com.blankj.utilcode.util.TimeUtils.string2Millis(trainSignItem.getCalendarDay(), DAY_PATTERN), "dd");
                String month = com.blankj.utilcode.util.TimeUtils.millis2String(com.blankj.utilcode.util.TimeUtils.string2Millis(trainSignItem.getCalendarDay(), DAY_PATTERN), "MM");

                int dayInt = Integer.parseInt(day);
                int monthInt = Integer.parseInt(month);
                int yearInt = Integer.parseInt(year);

                // Every item goes into the map, but only items with a non-empty clockDt get a
                // calendar mark. States other than 0 to 4 are stored without a mark.
                currentMonthSign.put(dayInt, trainSignItem);
                if (!StringUtils.isEmpty(trainSignItem.getClockDt())) {

                    if (trainSignItem.getClockState() == 0) {
                        // The key is the Calendar's own toString(), the form setSchemeDate's map
                        // uses. The colours are fully opaque ARGB literals: 0 is one colour, 1
                        // another, and 2, 3 and 4 share a third.
                        calendarMap.put(getCalendarScheme(yearInt, monthInt, dayInt, 0xffff3333).toString(), getCalendarScheme(yearInt, monthInt, dayInt, 0xffff3333));
                    } else if (trainSignItem.getClockState() == 1) {
                        calendarMap.put(getCalendarScheme(yearInt, monthInt, dayInt, 0xff049eff).toString(), getCalendarScheme(yearInt, monthInt, dayInt, 0xff049eff));
                    } else if (trainSignItem.getClockState() == 2 || trainSignItem.getClockState() == 3 || trainSignItem.getClockState() == 4) {
                        calendarMap.put(getCalendarScheme(yearInt, monthInt, dayInt, 0xffffa904).toString(), getCalendarScheme(yearInt, monthInt, dayInt, 0xffffa904));
                    }
                }
            }

            signHisClv.setSchemeDate(calendarMap);

            // Uses today's day of month as the key into the loaded month. Viewing another month
            // therefore shows that month's entry with the same day number.
            showCurrentDay(signHisClv.getCurDay());
        }
    }

    @Override
    public void showSignInfo(TrainStudent trainStudent) {
        Logger.I(TAG + "#showSignInfo:" + trainStudent.toString());
        // Both dates are parsed with the default pattern and reformatted as yyyy年MM月dd日, then
        // joined with " - " into the during-time string resource.
        String startTime = com.blankj.utilcode.util.TimeUtils.millis2String(com.blankj.utilcode.util.TimeUtils.string2Millis(trainStudent.getBeginDt()), "yyyy年MM月dd日");
        String endTime = com.blankj.utilcode.util.TimeUtils.millis2String(com.blankj.utilcode.util.TimeUtils.string2Millis(trainStudent.getEndDt()), "yyyy年MM月dd日");
        duringTimeTv.setText(getString(R.string.train_sign_his_during_time, startTime + " - " + endTime));
    }

    /**
     * 获取Calendar
     *
     * @param year  年份
     * @param month 月份
     * @param day   天
     * @param color 如果单独标记颜色，则会使用这个颜色
     */
    private Calendar getCalendarScheme(int year, int month, int day, int color) {
        // Only year, month, day and scheme colour are set. These are all that showSignList relies
        // on for the key and the mark.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }
}
