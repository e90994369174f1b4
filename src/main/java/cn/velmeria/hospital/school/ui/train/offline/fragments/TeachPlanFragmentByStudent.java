/*
 * Shows one student's teach plans for a date range picked on a calendar, with each day marked by
 * the learn type the presenter reports for it. The range lives in mParamBeginDt and mParamEndDt.
 * Week and month toggles, calendar selection and becoming visible all set it, hand it to the
 * presenter through setTrainDt and then call autoRefresh. The refresh listener only passes the
 * data type and page, so setTrainDt must come first. Results come back through showTeachPlanList,
 * showTeachPlanTypeDistributionList and onTrainDailyItemsFinish. Tapping a row posts the item as a
 * sticky event and opens a details screen.
 */
package cn.velmeria.hospital.school.ui.train.offline.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TeachPlanListController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.TeachPlanAddEvent;
import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainTeachPlanStatisticItem;
import cn.velmeria.hospital.school.core.entity.train.TrainTeachPlanStudentItem;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.BasePresenterFragment;
import cn.velmeria.hospital.school.presenters.train.TeachPlanListPresenter;
import cn.velmeria.hospital.school.ui.train.offline.adapters.TeachPlanAdapter;
import cn.velmeria.hospital.school.ui.train.teaching.TeachPlanStudentDetailsActivity;
import cn.velmeria.hospital.school.ui.train.teaching.TeachPlanTeacherDetailsActivity;
import cn.velmeria.hospital.school.ui.train.teaching.TeacherEditTeachActivity;
import cn.velmeria.hospital.school.ui.train.teaching.adpaters.TeachPlanChoiceStudentsAdapter;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TeachPlanFragmentByStudent
        extends BasePresenterFragment<TeachPlanListPresenter>
        implements TeachPlanListController.View, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {


    /**
     * Argument keys written by newInstance and read back by getDataType, getTrainDetails and
     * getEnterType.
     */
    private static final String KEY_TO_QUERY_TRAIN_DAILY_STATE = "_KEY_TO_QUERY_TRAIN_DAILY_STATE_";
    private static final String KEY_TO_QUERY_TRAIN_DETAILS = "_KEY_TO_QUERY_TRAIN_DETAILS_";

    private static final String KEY_TO_QUERY_TEACH_PLAN_ENTER_TYPE = "_KEY_TO_QUERY_TEACH_PLAN_ENTER_TYPE_";

    @FindViewById(R.id.fragment_comment_offline_training_list_rv)
    private RecyclerView recyclerView;

    @FindViewById(R.id.fragment_comment_offline_training_list_srl)
    private SmartRefreshLayout fgSmartRefreshLayoutSrl;

    @FindViewById(R.id.tv_add_training_record)
    private TextView fgBottomLl;

    @FindViewById(R.id.fg_current_date_tv)
    private TextView mCurrentDateTv;

    @FindViewById(R.id.calendarView)
    private CalendarView mCalendarView;

    @FindViewById(R.id.act_comment_state_tv)
    private TextView actStateTitleStv;

    @FindViewById(R.id.only_month_view_tips)
    private TextView mMonthTv;

    @FindViewById(R.id.only_week_view_tips)
    private TextView mWeekTv;

    @FindViewById(R.id.calendarLayout)
    private CalendarLayout mCalendarLayout;

    private List<TrainTeachPlanStudentItem> mStudents = new ArrayList<>();
    private TeachPlanChoiceStudentsAdapter mCommentStateChoiceAdapter;

    private TeachPlanAdapter mAdapter;
    private View emptyView;

    /**
     * Dates here are built as year-month-day with no zero padding, so single-digit months and days
     * appear as one digit; the student id comes from the train details.
     */
    private String mParamStudentId = "";
    private String mParamBeginDt = "";
    private String mParamEndDt = "";

    /**
     * Set by onVisibleChanged; onResume reloads only while it is true.
     */
    private boolean mIsVisible;

    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    /**
     * Packs the three values into the fragment's arguments so they can be read again later; the
     * getters fall back to 0 or null when no arguments were set.
     */
    public static TeachPlanFragmentByStudent newInstance(int dailyState, int type, TrainDetails trainDetails) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TO_QUERY_TRAIN_DAILY_STATE, dailyState);
        bundle.putInt(KEY_TO_QUERY_TEACH_PLAN_ENTER_TYPE, type);
        bundle.putParcelable(KEY_TO_QUERY_TRAIN_DETAILS, trainDetails);
        TeachPlanFragmentByStudent mTeacherTeachPlanFragment = new TeachPlanFragmentByStudent();
        mTeacherTeachPlanFragment.setArguments(bundle);
        return mTeacherTeachPlanFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_comment_teach_plan_list_teacher;
    }

    @Override
    protected TeachPlanListPresenter setPresenter() {
        return new TeachPlanListPresenter(this);
    }

    @Override
    protected void initDatas() {
        // Requires arguments from newInstance, since a null TrainDetails would fail on
        // getStudentId.
        mParamStudentId = getTrainDetails().getStudentId();
        presenter.setTrainDetails(getTrainDetails());
        // Starts with an empty list; rows arrive only through showTeachPlanList.
        mAdapter = new TeachPlanAdapter(R.layout.item_teach_plan_layout, getDataType(), new ArrayList<>(0));
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            TeacherPlanItem trainDailyItem = mAdapter.getItem(position);
            if (view1.getId() == R.id.ll_offline_training_item) {
                // Posted sticky so the details screen, which subscribes after it starts, still
                // receives the tapped item.
                EventBus.getDefault().postSticky(new TeachPlanAddEvent(trainDailyItem));
                // Enter type 2 opens teacher details; any other value, including the default 0,
                // opens student details.
                if (getEnterType() == 2) {
                    //跳转导师详情
                    TeachPlanTeacherDetailsActivity.start(getBaseActivity());
                } else {
                    //跳转学员详情
                    TeachPlanStudentDetailsActivity.start(getBaseActivity());
                }
            }
        });
    }

    @OnClick({R.id.only_week_view_tips, R.id.only_month_view_tips, R.id.fg_calendar_pre_month_btn, R.id.fg_calendar_next_month_btn, R.id.tv_add_training_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_training_record:
                EventBus.getDefault().postSticky(new TeachPlanAddEvent(getTrainDetails()));
                // The edit screen gets the train details from the sticky event rather than from
                // the intent, which carries no extras.
                startActivityForResult(new Intent(getBaseActivity(), TeacherEditTeachActivity.class), 101);
                break;
            case R.id.only_week_view_tips:
                mWeekTv.setSelected(true);
                mMonthTv.setSelected(false);
                // Collapses to one row before reading the current week, so the range matches what
                // the user sees.
                mCalendarLayout.shrink();
                //get date start and end
                List<Calendar> mWeekCalendars = mCalendarView.getCurrentWeekCalendars();
                // The range runs from the first to the last calendar of the visible week; the same
                // steps in the month case use the whole visible month.
                mParamBeginDt = mWeekCalendars.get(0).getYear() + "-" + mWeekCalendars.get(0).getMonth() + "-" + mWeekCalendars.get(0).getDay();
                mParamEndDt = mWeekCalendars.get(mWeekCalendars.size() - 1).getYear() + "-" + mWeekCalendars.get(mWeekCalendars.size() - 1).getMonth() + "-"
                        + mWeekCalendars.get(mWeekCalendars.size() - 1).getDay();
                presenter.setTrainDt(mParamBeginDt, mParamEndDt);
                presenter.getTeachPlanTypeDistributionList(mParamStudentId, mParamBeginDt, mParamEndDt);
                // Fires onRefresh, which reloads page 1 with the range just passed to setTrainDt.
                fgSmartRefreshLayoutSrl.autoRefresh();
                break;
            case R.id.only_month_view_tips:
                mWeekTv.setSelected(false);
                mMonthTv.setSelected(true);
                mCalendarLayout.expand();
                //get date start and end
                List<Calendar> mMonthCalendars = mCalendarView.getCurrentMonthCalendars();
                mParamBeginDt = mMonthCalendars.get(0).getYear() + "-" + mMonthCalendars.get(0).getMonth() + "-" + mMonthCalendars.get(0).getDay();
                mParamEndDt = mMonthCalendars.get(mMonthCalendars.size() - 1).getYear() + "-" + mMonthCalendars.get(mMonthCalendars.size() - 1).getMonth() + "-"
                        + mMonthCalendars.get(mMonthCalendars.size() - 1).getDay();
                presenter.setTrainDt(mParamBeginDt, mParamEndDt);
                presenter.getTeachPlanTypeDistributionList(mParamStudentId, mParamBeginDt, mParamEndDt);
                fgSmartRefreshLayoutSrl.autoRefresh();
                break;
            case R.id.fg_calendar_pre_month_btn:
                // Only pages the calendar; this handler does not change the query range itself.
                mCalendarView.scrollToPre();
                break;
            case R.id.fg_calendar_next_month_btn:
                mCalendarView.scrollToNext();
                break;
            default:
                break;
        }
    }

    private TrainDetails getTrainDetails() {
        // Returns null when the fragment was created without arguments.
        return getArguments() == null ? null : getArguments().getParcelable(KEY_TO_QUERY_TRAIN_DETAILS);
    }

    private int getDataType() {
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TO_QUERY_TRAIN_DAILY_STATE);
    }

    private int getEnterType() {
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TO_QUERY_TEACH_PLAN_ENTER_TYPE);
    }

    @Override
    public void initViews(View view) {
        // The state title is hidden on this screen.
        actStateTitleStv.setVisibility(View.GONE);
        emptyView = createEmptyListView();
        recyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(mAdapter);

        fgSmartRefreshLayoutSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; showTeachPlanList steps it back if that
                // page returns a null list.
                PAGE_INDEX++;
                presenter.getTeachPlanList(getDataType(), PAGE_INDEX, 20);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull to refresh always restarts at page 1 with 20 items per page.
                PAGE_INDEX = 1;
                presenter.getTeachPlanList(getDataType(), PAGE_INDEX, 20);
            }
        });

        mCalendarView.setOnCalendarSelectListener(this);
        //年份变化监听
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setFixMode();

        // The add-record button appears only when the data type is 1.
        if (getDataType() == 1) {
            fgBottomLl.setVisibility(View.VISIBLE);
        } else {
            fgBottomLl.setVisibility(View.GONE);
        }

        mWeekTv.setSelected(true);
        mMonthTv.setSelected(false);
        mCalendarLayout.shrink();

        //get date start and end
        List<Calendar> mWeekCalendars = mCalendarView.getCurrentWeekCalendars();
        mParamBeginDt = mWeekCalendars.get(0).getYear() + "-" + mWeekCalendars.get(0).getMonth() + "-" + mWeekCalendars.get(0).getDay();
        // Indexes 6 directly, so this relies on the current week holding seven days.
        mParamEndDt = mWeekCalendars.get(6).getYear() + "-" + mWeekCalendars.get(6).getMonth() + "-" + mWeekCalendars.get(6).getDay();
        presenter.setTrainDt(mParamBeginDt, mParamEndDt);
        // The first load fetches only the day marks; the list loads on the first autoRefresh, from
        // onVisibleChanged or onResume.
        presenter.getTeachPlanTypeDistributionList(mParamStudentId, mParamBeginDt, mParamEndDt);

        // The header starts on today's date and is replaced by onCalendarSelect once a day is
        // selected.
        mCurrentDateTv.setText(mCalendarView.getCurYear() + "年" +
                mCalendarView.getCurMonth() + "月" +
                mCalendarView.getCurDay() + "日");
    }

    /**
     * Builds a calendar for one day that carries the given color and mark text, an empty scheme
     * and two fixed green schemes with the labels 假 and 节; the CalendarView draws these on that
     * day.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String mark) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(mark);
        Calendar.Scheme scheme = new Calendar.Scheme();
        calendar.addScheme(scheme);
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    @Override
    public FragmentActivity context() {
        return getActivity();
    }

    @Override
    public void refresh() {
        fgSmartRefreshLayoutSrl.autoRefresh();
    }

    @Override
    public void showTeachPlanList(List<TeacherPlanItem> list, BaseResult result) {
        // Once the result reports finished, the footer stops offering load-more, so onLoadMore is
        // not called again.
        if (result.isFinish()) {
            fgSmartRefreshLayoutSrl.finishLoadMoreWithNoMoreData();
        }
        // Page 1 replaces the adapter contents and shows the empty view when nothing came back.
        // Later pages only append, and a null list (a failed load-more) steps the page back.
        if (PAGE_INDEX == 1) {
            if (LibCollections.isEmpty(list)) {
                mAdapter.setEmptyView(emptyView);
                mAdapter.setNewData(null);
            } else {
                mAdapter.setNewData(list);
            }
        } else {
            if (list != null) {
                mAdapter.addData(list);
            } else {
                // For example, if the request for page 3 returns null, the index drops back to 2,
                // so the next pull asks for page 3 again.
                PAGE_INDEX--;
                fgSmartRefreshLayoutSrl.finishLoadMore(false);
            }
        }
    }

    @Override
    public void showTeachPlanStudents(List<TrainTeachPlanStudentItem> list) {

    }

    @Override
    public void showTeachPlanTypeDistributionList(List<TrainTeachPlanStatisticItem> list) {
        // Keys are the calendars' toString values, so items for the same day replace each other
        // and the last learn type read for that day is the one shown.
        Map<String, Calendar> map = new HashMap<>();
        // The list must not be null, since it is iterated directly.
        for (TrainTeachPlanStatisticItem item : list) {
            // Only the part before the first space is used, split on "-" into year, month and day;
            // a non-numeric part makes Integer.valueOf throw NumberFormatException.
            String[] dateTime = item.getDate().split(" ");
            String[] date = dateTime[0].split("-");
            int year = Integer.valueOf(date[0]);
            int month = Integer.valueOf(date[1]);
            int day = Integer.valueOf(date[2]);
            String ss = item.getLearnType().toString();
            map.put(getSchemeCalendar(year, month, day, 0xFF40DB25, ss).toString(),
                    getSchemeCalendar(year, month, day, 0xFF40DB25, ss));
        }
        // Replaces all marks on the calendar with the days in this response.
        mCalendarView.setSchemeDate(map);
    }

    @Override
    public void onTrainDailyItemsFinish() {
        // Ends whichever indicator is running, judged by PAGE_INDEX: the refresh header on page 1,
        // otherwise the load-more footer.
        if (PAGE_INDEX == 1) {
            fgSmartRefreshLayoutSrl.finishRefresh();
        } else {
            fgSmartRefreshLayoutSrl.finishLoadMore();
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        mIsVisible = isVisibleToUser;
        // Each time the page becomes visible it resets to week view and the current week,
        // discarding any month view or single-day range chosen earlier.
        if (isVisibleToUser) {
            mWeekTv.setSelected(true);
            mMonthTv.setSelected(false);
            mCalendarLayout.shrink();
            List<Calendar> mWeekCalendars = mCalendarView.getCurrentWeekCalendars();
            mParamBeginDt = mWeekCalendars.get(0).getYear() + "-" + mWeekCalendars.get(0).getMonth() + "-" + mWeekCalendars.get(0).getDay();
            mParamEndDt = mWeekCalendars.get(mWeekCalendars.size() - 1).getYear() + "-" + mWeekCalendars.get(mWeekCalendars.size() - 1).getMonth() + "-"
                    + mWeekCalendars.get(mWeekCalendars.size() - 1).getDay();
            presenter.setTrainDt(mParamBeginDt, mParamEndDt);
            // This reloads only the list; day marks are fetched in onResume and on calendar
            // changes.
            fgSmartRefreshLayoutSrl.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check keeps a hidden page from querying when the activity resumes.
        if (mIsVisible) {
            fgSmartRefreshLayoutSrl.autoRefresh();
            presenter.getTeachPlanTypeDistributionList(mParamStudentId, mParamBeginDt, mParamEndDt);
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // Out-of-range selections are only logged and leave the range unchanged.
        Logger.I(TAG + ":::onCalendarOutOfRange");
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mCurrentDateTv.setText(calendar.getYear() + "年" +
                calendar.getMonth() + "月" +
                calendar.getDay() + "日");
        // A tapped day narrows the range to that single day, with begin and end equal, and
        // collapses to week view.
        if (isClick) {
            //get date start and end
            mParamBeginDt = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            mParamEndDt = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            mWeekTv.setSelected(true);
            mMonthTv.setSelected(false);
            mCalendarLayout.shrink();
        } else {
            List<Calendar> mCalendars;
            // A non-click selection uses the whole visible month when the calendar is expanded and
            // the current week otherwise, and also reloads the marks for that span.
            if (mCalendarLayout.isExpand()) {
                mCalendars = mCalendarView.getCurrentMonthCalendars();
            } else {
                mCalendars = mCalendarView.getCurrentWeekCalendars();
            }
            mParamBeginDt = mCalendars.get(0).getYear() + "-" + mCalendars.get(0).getMonth()
                    + "-" + mCalendars.get(0).getDay();
            mParamEndDt = mCalendars.get(mCalendars.size() - 1).getYear() + "-" + mCalendars.get(mCalendars.size() - 1).getMonth()
                    + "-" + mCalendars.get(mCalendars.size() - 1).getDay();
            presenter.getTeachPlanTypeDistributionList(mParamStudentId, mParamBeginDt, mParamEndDt);
        }
        // Both branches push the new range before the refresh, so onRefresh queries the updated
        // dates.
        presenter.setTrainDt(mParamBeginDt, mParamEndDt);
        fgSmartRefreshLayoutSrl.autoRefresh();
    }

    @Override
    public void onYearChange(int year) {

    }
}
