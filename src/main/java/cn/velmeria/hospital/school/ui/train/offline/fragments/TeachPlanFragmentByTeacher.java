/*
 * Shows a teacher's teach-plan records, filtered by a date range picked on a calendar and by a
 * student picked from a popup. Every range change writes mParamBeginDt and mParamEndDt and passes
 * them to the presenter through setTrainDt before autoRefresh. That refresh runs onRefresh, which
 * asks the presenter for page 1. Calendar day markers come back separately through
 * showTeachPlanTypeDistributionList. Start-up runs initDatas, then initViews, which requests the
 * student list. Its answer, showTeachPlanStudents, adds an "all" entry and triggers the first
 * refresh.
 */
package cn.velmeria.hospital.school.ui.train.offline.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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

import com.blankj.utilcode.util.CollectionUtils;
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

/**
 * Acts as the presenter's view and as the calendar's select and year listener; PAGE_INDEX and TAG
 * come from the base fragment.
 */
public class TeachPlanFragmentByTeacher extends BasePresenterFragment<TeachPlanListPresenter> implements TeachPlanListController.View, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {
    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    /**
     * Bundle keys for the arguments set in newInstance; they are read back by getDataType,
     * getEnterType and getTrainDetails.
     */
    private static final String KEY_TO_QUERY_TRAIN_DAILY_STATE = "_KEY_TO_QUERY_TRAIN_DAILY_STATE_";
    private static final String KEY_TO_QUERY_TEACH_PLAN_ENTER_TYPE = "_KEY_TO_QUERY_TEACH_PLAN_ENTER_TYPE_";

    private static final String KEY_TO_QUERY_TRAIN_DETAILS = "_KEY_TO_QUERY_TRAIN_DETAILS_";

    @FindViewById(R.id.fragment_comment_offline_training_list_rv)
    private RecyclerView recyclerView;

    @FindViewById(R.id.fragment_comment_offline_training_list_srl)
    private SmartRefreshLayout fgSmartRefreshLayoutSrl;

    @FindViewById(R.id.act_comment_state_tv)
    private TextView actStateTitleStv;


    @FindViewById(R.id.calendarLayout)
    private CalendarLayout mCalendarLayout;
    @FindViewById(R.id.calendarView)
    private CalendarView mCalendarView;
    @FindViewById(R.id.only_week_view_tips)
    private TextView mWeekTv;
    @FindViewById(R.id.only_month_view_tips)
    private TextView mMonthTv;
    @FindViewById(R.id.fg_current_date_tv)
    private TextView mCurrentDateTv;

    @FindViewById(R.id.tv_add_training_record)
    private TextView fgBottomLl;

    /**
     * Built once in initViews and given to the adapter only when the first page comes back empty.
     */
    private View emptyView;
    /**
     * Feeds the student popup; after showTeachPlanStudents its first entry is the "all" item.
     */
    private List<TrainTeachPlanStudentItem> mStudents = new ArrayList<>();
    /**
     * Empty until students load, then either one student id or every id joined by commas, as set
     * by the "all" entry.
     */
    private String mParamStudentId = "";
    /**
     * Dates are built as year-month-day with no zero padding, so month 3 gives "-3-", not "-03-".
     */
    private String mParamBeginDt = "";
    private String mParamEndDt = "";
    /**
     * Kept from onVisibleChanged so that onResume reloads only while the fragment is shown.
     */
    private boolean mIsVisible;
    private TeachPlanChoiceStudentsAdapter mCommentStateChoiceAdapter;
    private TeachPlanAdapter mAdapter;

    @OnClick({R.id.act_comment_state_tv, R.id.fg_calendar_pre_month_btn, R.id.fg_calendar_next_month_btn, R.id.only_week_view_tips, R.id.only_month_view_tips, R.id.tv_add_training_record})
    public void onClick(View view) {
        // The two view-mode branches share one pattern: toggle the tabs, resize the calendar, take
        // the first and last visible day as the range, reload the markers, then refresh the list.
        switch (view.getId()) {
            case R.id.act_comment_state_tv:
                showChoiceProjectWindow(mStudents);
                break;
            case R.id.fg_calendar_pre_month_btn:
                mCalendarView.scrollToPre();
                break;
            case R.id.fg_calendar_next_month_btn:
                mCalendarView.scrollToNext();
                break;
            case R.id.only_month_view_tips:
                mWeekTv.setSelected(false);
                mMonthTv.setSelected(true);
                mCalendarLayout.expand();
                List<Calendar> currentMonthCalendars = mCalendarView.getCurrentMonthCalendars();
                // Month mode uses the first and last entries of the calendar's current-month list
                // as the range.
                mParamBeginDt = currentMonthCalendars.get(0).getYear() + "-" + currentMonthCalendars.get(0).getMonth() + "-" + currentMonthCalendars.get(0).getDay();
                mParamEndDt = currentMonthCalendars.get(currentMonthCalendars.size() - 1).getYear() + "-" + currentMonthCalendars.get(currentMonthCalendars.size() - 1).getMonth() + "-" + currentMonthCalendars.get(currentMonthCalendars.size() - 1).getDay();
                presenter.setTrainDt(mParamBeginDt, mParamEndDt);
                presenter.getTeachPlanTypeDistributionList(mParamStudentId, mParamBeginDt, mParamEndDt);
                fgSmartRefreshLayoutSrl.autoRefresh();
                break;
            case R.id.only_week_view_tips:
                mWeekTv.setSelected(true);
                mMonthTv.setSelected(false);
                mCalendarLayout.shrink();
                List<Calendar> currentWeekCalendars = mCalendarView.getCurrentWeekCalendars();
                mParamBeginDt = currentWeekCalendars.get(0).getYear() + "-" + currentWeekCalendars.get(0).getMonth() + "-" + currentWeekCalendars.get(0).getDay();
                mParamEndDt = currentWeekCalendars.get(currentWeekCalendars.size() - 1).getYear() + "-" + currentWeekCalendars.get(currentWeekCalendars.size() - 1).getMonth() + "-" + currentWeekCalendars.get(currentWeekCalendars.size() - 1).getDay();
                presenter.setTrainDt(mParamBeginDt, mParamEndDt);
                presenter.getTeachPlanTypeDistributionList(mParamStudentId, mParamBeginDt, mParamEndDt);
                fgSmartRefreshLayoutSrl.autoRefresh();
                break;
            case R.id.tv_add_training_record:
                // The sticky event is posted before the activity starts, so the editor can read
                // the training details as it opens.
                EventBus.getDefault().postSticky(new TeachPlanAddEvent(getTrainDetails()));
                Intent intent = new Intent(getBaseActivity(), TeacherEditTeachActivity.class);
                // Opened with request code 101.
                startActivityForResult(intent, 101);
                break;
        }
    }

    public TeachPlanFragmentByTeacher() {

    }

    /**
     * Values go in the arguments Bundle rather than fields, so the fragment keeps them when it is
     * recreated.
     */
    public static TeachPlanFragmentByTeacher newInstance(int dataType, int enterType, TrainDetails trainDetails) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TO_QUERY_TRAIN_DAILY_STATE, dataType);
        bundle.putInt(KEY_TO_QUERY_TEACH_PLAN_ENTER_TYPE, enterType);
        bundle.putParcelable(KEY_TO_QUERY_TRAIN_DETAILS, trainDetails);
        TeachPlanFragmentByTeacher fragment = new TeachPlanFragmentByTeacher();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null when no arguments were set.
     */
    private TrainDetails getTrainDetails() {
        return getArguments() == null ? null : getArguments().getParcelable(KEY_TO_QUERY_TRAIN_DETAILS);
    }


    /**
     * Defaults to 0 without arguments; 1 shows the add-record button in initViews, and the value
     * is also sent with every page request.
     */
    private int getDataType() {
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TO_QUERY_TRAIN_DAILY_STATE);
    }

    /**
     * Defaults to 0; only 2 opens the teacher details screen from a list item.
     */
    private int getEnterType() {
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TO_QUERY_TEACH_PLAN_ENTER_TYPE);
    }

    @Override
    protected TeachPlanListPresenter setPresenter() {
        return new TeachPlanListPresenter(this);
    }

    /**
     * 超出范围时调用
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // Only logs; the selection and range stay as they were.
        Logger.I(TAG + ":::onCalendarOutOfRange");
    }

    /**
     * 滑动选择，或点击选择时调用
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The header always shows the selected day, whether it came from a click or a swipe.
        mCurrentDateTv.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        // A click narrows the range to that single day and switches to week mode. This branch does
        // not reload the calendar markers; only the swipe branch does.
        if (isClick) {
            mParamBeginDt = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            mParamEndDt = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            mWeekTv.setSelected(true);
            mMonthTv.setSelected(false);
            mCalendarLayout.shrink();
        } else {
            List<Calendar> calendarList;
            // On a swipe, the range follows what the calendar now shows: the whole month when
            // expanded, otherwise the current week.
            if (mCalendarLayout.isExpand()) {
                calendarList = mCalendarView.getCurrentMonthCalendars();
            } else {
                calendarList = mCalendarView.getCurrentWeekCalendars();
            }
            mParamBeginDt = calendarList.get(0).getYear() + "-" + calendarList.get(0).getMonth() + "-" + calendarList.get(0).getDay();
            mParamEndDt = calendarList.get(calendarList.size() - 1).getYear() + "-" + calendarList.get(calendarList.size() - 1).getMonth() + "-" + calendarList.get(calendarList.size() - 1).getDay();
            presenter.getTeachPlanTypeDistributionList(mParamStudentId, mParamBeginDt, mParamEndDt);
        }
        // Shared by both branches, so the list always reloads with the new range.
        presenter.setTrainDt(mParamBeginDt, mParamEndDt);
        fgSmartRefreshLayoutSrl.autoRefresh();
    }

    /**
     * 年份改变的监听
     */
    @Override
    public void onYearChange(int year) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_comment_teach_plan_list_teacher;
    }

    @Override
    protected void initDatas() {
        // The training details from the arguments reach the presenter before any request is made.
        presenter.setTrainDetails(getTrainDetails());
        // The adapter starts empty; pages fill it through showTeachPlanList.
        mAdapter = new TeachPlanAdapter(R.layout.item_teach_plan_layout, getDataType(), new ArrayList<>(0));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TeacherPlanItem item = (TeacherPlanItem) adapter.getItem(position);
            if (view.getId() == R.id.ll_offline_training_item) {
                // 跳转到详情
                EventBus.getDefault().postSticky(new TeachPlanAddEvent(item));
                if (getEnterType() == 2) {
                    TeachPlanTeacherDetailsActivity.start(getBaseActivity());
                } else {
                    TeachPlanStudentDetailsActivity.start(getBaseActivity());
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        emptyView = createEmptyListView();
        recyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(mAdapter);
        fgSmartRefreshLayoutSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refresh) {
                // Load-more moves on one page of 20. If that page comes back null,
                // showTeachPlanList steps PAGE_INDEX back.
                PAGE_INDEX += 1;
                presenter.getTeachPlanList(getDataType(), PAGE_INDEX, 20);
            }

            @Override
            public void onRefresh(final RefreshLayout refresh) {
                // Refresh always restarts from page 1, and showTeachPlanList then replaces the
                // data instead of appending it.
                PAGE_INDEX = 1;
                presenter.getTeachPlanList(getDataType(), PAGE_INDEX, 20);
            }
        });
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setFixMode();
        // The add-record button is shown only when dataType is 1.
        if (getDataType() == 1) {
            fgBottomLl.setVisibility(View.VISIBLE);
        } else {
            fgBottomLl.setVisibility(View.GONE);
        }
        // Starts in week mode. The range is the current week, taking index 6 as the last day.
        mWeekTv.setSelected(true);
        mMonthTv.setSelected(false);
        mCalendarLayout.shrink();
        List<Calendar> currentWeekCalendars = mCalendarView.getCurrentWeekCalendars();
        mParamBeginDt = currentWeekCalendars.get(0).getYear() + "-" + currentWeekCalendars.get(0).getMonth() + "-" + currentWeekCalendars.get(0).getDay();
        mParamEndDt = currentWeekCalendars.get(6).getYear() + "-" + currentWeekCalendars.get(6).getMonth() + "-" + currentWeekCalendars.get(6).getDay();
        presenter.setTrainDt(mParamBeginDt, mParamEndDt);
        mCurrentDateTv.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        // The student answer drives the first marker load and list refresh through
        // showTeachPlanStudents.
        presenter.getTrainTeachPlanStudents();
    }

    /**
     * Builds a calendar day carrying a marker colour and text, plus two fixed extra schemes, for
     * setSchemeDate.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    private void showChoiceProjectWindow(List<TrainTeachPlanStudentItem> trainDetailsList) {
        View showView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_dcproject_choice_window, null);
        PopupWindow popupWindow = new PopupWindow(showView);
        // Being focusable and touchable outside lets a tap outside the window close it. The
        // title's arrow icon is swapped while the window is open and restored on dismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(() -> setDrawable(R.mipmap.icon_show_more));
        setDrawable(R.mipmap.icon_show_more_nomal);
        mCommentStateChoiceAdapter = new TeachPlanChoiceStudentsAdapter(R.layout.item_dcproject_choice_window, trainDetailsList);
        mCommentStateChoiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            popupWindow.dismiss();
            // Picking the "all" entry sends the joined ids, or an empty id when there were no
            // students. Either way the presenter, the markers and the list are all updated.
            TrainTeachPlanStudentItem trainDetails = (TrainTeachPlanStudentItem) adapter.getItem(position);
            mParamStudentId = trainDetails.getStudentId();
            actStateTitleStv.setText(trainDetails.getRealName());
            presenter.setTrainDetailStudentId(mParamStudentId);
            presenter.getTeachPlanTypeDistributionList(mParamStudentId, mParamBeginDt, mParamEndDt);
            actStateTitleStv.setText(trainDetails.getRealName());
            fgSmartRefreshLayoutSrl.autoRefresh();
        });
        RecyclerView choiceRecyclerView = showView.findViewById(R.id.layout_dcproject_choice_windown_rv);
        choiceRecyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        choiceRecyclerView.setAdapter(mCommentStateChoiceAdapter);
        // Drops below the title, shifted 25 pixels to the right.
        popupWindow.showAsDropDown(actStateTitleStv, 25, 0);
    }


    //把图片设置在按钮右边
    private void setDrawable(int resId) {
        // Puts the icon at the title's right end with 12 pixels of padding.
        Drawable drawable = ContextCompat.getDrawable(getBaseActivity(), resId);
        actStateTitleStv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        actStateTitleStv.setCompoundDrawablePadding(12);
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
    public void showTeachPlanList(List<TeacherPlanItem> items, BaseResult baseResult) {
        // The server's finish flag turns off further load-more.
        if (baseResult.isFinish()) {
            fgSmartRefreshLayoutSrl.finishLoadMoreWithNoMoreData();
        }
        // Page 1 replaces the list and shows the empty view when nothing came back. Later pages
        // append.
        if (PAGE_INDEX == 1) {
            if (LibCollections.isEmpty(items)) {
                // 空的出现逻辑
                mAdapter.setEmptyView(emptyView);
                mAdapter.setNewData(null);
            } else {
                mAdapter.setNewData(items);
            }
        } else {
            if (items != null) {
                mAdapter.addData(items);
            } else {
                // A null later page undoes the increment from onLoadMore, so the next load-more
                // asks for the same page again.
                PAGE_INDEX--;
                fgSmartRefreshLayoutSrl.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onTrainDailyItemsFinish() {
        // Ends whichever gesture is running, judged by PAGE_INDEX: refresh for page 1, load-more
        // otherwise.
        if (PAGE_INDEX == 1) {
            fgSmartRefreshLayoutSrl.finishRefresh();
        } else {
            fgSmartRefreshLayoutSrl.finishLoadMore();
        }
    }

    @Override
    public void showTeachPlanTypeDistributionList(List<TrainTeachPlanStatisticItem> list) {
        // Keyed by the marker's string form, so a later item that yields the same key replaces an
        // earlier one.
        Map<String, Calendar> map = new HashMap<>();
        for (TrainTeachPlanStatisticItem statisticItem : list) {
            // Keeps the text before the first space and splits it on '-'. Integer.valueOf drops
            // leading zeros, so "05" becomes 5.
            String[] dt = statisticItem.getDate().split(" ")[0].split("-");
            int year = Integer.valueOf(dt[0]);
            int month = Integer.valueOf(dt[1]);
            int day = Integer.valueOf(dt[2]);
            String learnType = statisticItem.getLearnType().toString();
            map.put(getSchemeCalendar(year, month, day, 0xFF40db25, learnType).toString(), getSchemeCalendar(year, month, day, 0xFF40db25, learnType));
        }
        mCalendarView.setSchemeDate(map);
    }

    @Override
    public void showTeachPlanStudents(List<TrainTeachPlanStudentItem> items) {
        // This synthetic "all" entry is inserted at position 0 of the student list.
        TrainTeachPlanStudentItem item1 = new TrainTeachPlanStudentItem();
        // With no students, the id stays empty and the calendar cannot be scrolled by month or
        // week.
        if (CollectionUtils.isEmpty(items)) {
            item1.setStudentId("");
            mCalendarView.setMonthViewScrollable(false);
            mCalendarView.setWeekViewScrollable(false);
        } else {
            String studentId = "";
            for (TrainTeachPlanStudentItem studentItem : items) {
                studentId += studentItem.getStudentId() + ",";
            }
            // Ids "a" and "b" build "a,b,", and dropping the last character leaves "a,b". The
            // non-empty branch guarantees there is a comma to remove.
            item1.setStudentId(studentId.substring(0, studentId.length() - 1));
            mParamStudentId = studentId.substring(0, studentId.length() - 1);
            presenter.getTeachPlanTypeDistributionList(mParamStudentId, mParamBeginDt, mParamEndDt);
            mCalendarView.setMonthViewScrollable(true);
            mCalendarView.setWeekViewScrollable(true);
        }
        item1.setRealName("全部");
        // The presenter's list itself becomes mStudents and gets the "all" entry inserted at the
        // front.
        mStudents = items;
        mStudents.add(0, item1);
        // This is the first list refresh after start-up, run with the range set in initViews.
        fgSmartRefreshLayoutSrl.autoRefresh();
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        mIsVisible = isVisibleToUser;
        // Each time the fragment becomes visible, it resets to week mode and the current week,
        // then reloads the list. The markers are reloaded in onResume instead.
        if (isVisibleToUser) {
            mWeekTv.setSelected(true);
            mMonthTv.setSelected(false);
            mCalendarLayout.shrink();
            List<Calendar> currentWeekCalendars = mCalendarView.getCurrentWeekCalendars();
            mParamBeginDt = currentWeekCalendars.get(0).getYear() + "-" + currentWeekCalendars.get(0).getMonth() + "-" + currentWeekCalendars.get(0).getDay();
            mParamEndDt = currentWeekCalendars.get(currentWeekCalendars.size() - 1).getYear() + "-" + currentWeekCalendars.get(currentWeekCalendars.size() - 1).getMonth() + "-" + currentWeekCalendars.get(currentWeekCalendars.size() - 1).getDay();
            presenter.setTrainDt(mParamBeginDt, mParamEndDt);
            fgSmartRefreshLayoutSrl.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the markers and the list with the stored student and range, but only while the
        // fragment is visible.
        if (mIsVisible) {
            presenter.getTeachPlanTypeDistributionList(mParamStudentId, mParamBeginDt, mParamEndDt);
            fgSmartRefreshLayoutSrl.autoRefresh();
        }
    }
}
