/*
 * Builds and immediately shows a full-screen popup for picking an appointment slot from a five-day
 * weekly grid. The caller's cure-time list is converted into DoctorVisitingItem entries that the
 * ClickReceptionScheduleView draws. Week buttons move mCurrentWeek and regenerate the day labels
 * through DataUtils.getWeekDay. Tapping a slot records it and its day, updates the summary text
 * and enables the confirm button. Confirming reports the choice through the caller's callback with
 * action 0, and the custom-time link reports action 1. Call setActivity, or setFragment, before
 * build.
 */
package cn.velmeria.hospital.school.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.school.view.timetable.ClickReceptionScheduleView;
import cn.velmeria.hospital.school.view.timetable.WeekDayInfo;

import java.util.ArrayList;
import java.util.List;

public class DocChoiceTimeHelper {

    public static class DocChoiceTimeBuilder {

        /**
         * Caller's listener; it receives action 0 on confirm and action 1 for a custom time.
         */
        ClickReceptionScheduleView.OnDoctorVisitingCallback mDoctorVisitingCallback;
        /**
         * Slot most recently reported by the schedule view, together with its day in mWeekDayInfo;
         * both are read on confirm.
         */
        DoctorVisitingItem mDoctorVisitingItem;
        WeekDayInfo mWeekDayInfo;
        private Activity activity;
        private Fragment fragment;
        private View parent;
        /**
         * Offset in weeks from the current week. The previous-week button is disabled at 0, so the
         * buttons never move it below 0.
         */
        private int mCurrentWeek = 0;

        List<WeekDayInfo> mWeekDays = new ArrayList<>();
        private List<DoctorVisitingItem> mDoctorVisitingItems = new ArrayList<>();

        /**
         * Takes the activity from the fragment; calling it after setActivity replaces that
         * activity.
         */
        public DocChoiceTimeBuilder setFragment(Fragment fragment) {
            this.activity = fragment.getActivity();
            this.fragment = fragment;
            return this;
        }

        /**
         * Copies type, weekday number and begin/end times from each cure-time entry. A null list
         * adds nothing, and repeated calls append to the same item list.
         */
        public DocChoiceTimeBuilder setActivity(Activity activity, List<DCCureTimeInfo> mTimeInfoList, ClickReceptionScheduleView.OnDoctorVisitingCallback doctorVisitingCallback) {
            this.activity = activity;
            this.mDoctorVisitingCallback = doctorVisitingCallback;
            if (mTimeInfoList != null) {
                for (DCCureTimeInfo cureTimeInfo : mTimeInfoList) {
                    DoctorVisitingItem item = new DoctorVisitingItem();
                    item.setType(cureTimeInfo.getType());
                    item.setWeekNum(cureTimeInfo.getWeekNum());
                    item.setBeginDt(cureTimeInfo.getBeginDt());
                    item.setEndDt(cureTimeInfo.getEndDt());
                    mDoctorVisitingItems.add(item);
                }
            }
            return this;
        }

        public DocChoiceTimeBuilder setParent(View parent) {
            this.parent = parent;
            return this;
        }

        /**
         * showCustomeTime controls whether the custom-time link is visible. The popup is shown
         * before being returned.
         */
        public PopupWindow build(boolean showCustomeTime) {
            View view = LayoutInflater.from(activity).inflate(R.layout.choice_doc_time_pop_wind, null);
            LinearLayout mTopLayout = view.findViewById(R.id.top_layout);
            Button mSureButton = view.findViewById(R.id.upload_patient_info_button);
            Button mLastWeek = view.findViewById(R.id.btn_last_week);
            TextView mNextWeek = view.findViewById(R.id.btn_next_week);
            TextView mCustomeTime = view.findViewById(R.id.custom_time_layout);
            TextView mCurrentChoiceTime = view.findViewById(R.id.choice_time_text);
            ClickReceptionScheduleView mReceptionScheduleView = view.findViewById(R.id.fragment_doctor_detail_work_time_st);

            if (showCustomeTime) {
                mCustomeTime.setVisibility(View.VISIBLE);
            } else {
                mCustomeTime.setVisibility(View.GONE);
            }

            // Day labels are built before the grid is given its slots, so slot weekday numbers can
            // be matched against them.
            mWeekDays = DataUtils.getWeekDay(mCurrentWeek);
            mReceptionScheduleView.setWeeks(mWeekDays, mCurrentWeek);
            mReceptionScheduleView.setReceptionSchedules(mDoctorVisitingItems);
            mLastWeek.setEnabled(mCurrentWeek > 0);
            PopupWindow choiceDocTimePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            if(parent == null){
                choiceDocTimePopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }else {
                choiceDocTimePopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            view.findViewById(R.id.outside_view).setOnClickListener((v) -> {
                choiceDocTimePopupWindow.dismiss();
            });
            mReceptionScheduleView.setOnDoctorVisitingCallback(new ClickReceptionScheduleView.OnDoctorVisitingCallback() {
                @Override
                public void onDoctorVisitingCallback(int action, DoctorVisitingItem mDoctorVisitingItem, WeekDayInfo mWeekDayInfo) {
                    DocChoiceTimeBuilder.this.mDoctorVisitingItem = mDoctorVisitingItem;
                    if (DocChoiceTimeBuilder.this.mDoctorVisitingItem != null && DocChoiceTimeBuilder.this.mDoctorVisitingItem.isChoice()) {
                        // Weekday numbers are 1-based indexes into the five-day list: weekNum 3
                        // selects mWeekDays.get(2), the third day.
                        DocChoiceTimeBuilder.this.mWeekDayInfo = mWeekDays.get(DocChoiceTimeBuilder.this.mDoctorVisitingItem.getWeekNum() - 1);
                        // Type 2 slots cannot be confirmed; they reset the prompt text and keep
                        // the button disabled.
                        if (DocChoiceTimeBuilder.this.mDoctorVisitingItem.getType() != 2) {
                            // Shows the day, the weekday and the time range, with dots turned into
                            // colons, so a begin of 08.30 reads 08:30.
                            mCurrentChoiceTime.setText(DocChoiceTimeBuilder.this.mWeekDayInfo.day + " " + DocChoiceTimeBuilder.this.mWeekDayInfo.week + " " +
                                    DocChoiceTimeBuilder.this.mDoctorVisitingItem.getBeginDt().replace(".", ":") + "-" +
                                    DocChoiceTimeBuilder.this.mDoctorVisitingItem.getEndDt().replace(".", ":"));
                            mSureButton.setEnabled(true);
                        } else {
                            mCurrentChoiceTime.setText("选择预约时段");
                            mSureButton.setEnabled(false);
                        }
                    } else {
                        mSureButton.setEnabled(false);
                        mCurrentChoiceTime.setText("选择预约时段");
                    }
                }
            });
            // Sends action 0 with the stored slot and day; this listener does not dismiss the
            // popup.
            mSureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDoctorVisitingCallback != null) {
                        if (mDoctorVisitingItem != null)
                            mDoctorVisitingCallback.onDoctorVisitingCallback(0, mDoctorVisitingItem, mWeekDayInfo);
                    }
                }
            });
            // Custom time carries no slot, so both item arguments are null.
            mCustomeTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDoctorVisitingCallback != null) {
                        mDoctorVisitingCallback.onDoctorVisitingCallback(1, null, null);
                    }
                }
            });
            // Recomputes the day labels for the new offset and disables itself again once back at
            // the current week.
            mLastWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCurrentWeek--;
                    mWeekDays = DataUtils.getWeekDay(mCurrentWeek);
                    mReceptionScheduleView.setWeeks(mWeekDays, mCurrentWeek);
                    if (mCurrentWeek == 0) {
                        mLastWeek.setEnabled(false);
                    } else {
                        mLastWeek.setEnabled(true);
                    }
                }
            });
            // There is no upper limit on moving forward, so any later step re-enables the
            // previous-week button.
            mNextWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCurrentWeek++;
                    mWeekDays = DataUtils.getWeekDay(mCurrentWeek);
                    mReceptionScheduleView.setWeeks(mWeekDays, mCurrentWeek);
                    mLastWeek.setEnabled(true);
                }
            });
            mTopLayout.setOnClickListener(null);
            return choiceDocTimePopupWindow;
        }
    }

}
