/*
 * Shows a dialog with a start date and an end date as text. Tapping either text opens a system
 * date picker that rewrites that value, and the confirm button hands both current strings to the
 * caller's callback before closing. The two string fields are the shared state: the constructor
 * seeds them, the picker listener overwrites one of them, and the confirm branch reads both.
 */
package cn.velmeria.hospital.school.ui.train.offline.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;

import java.util.Calendar;

public class TrainShowDateDialog extends Dialog {
    /**
     * Current start and end strings. They keep the constructor values until the user picks a date,
     * so the callback may receive the originals unchanged.
     */
    private String mStartDateStr;
    private String mEndDateStr;

    @FindViewById(R.id.choice_start_date_tv)
    TextView mStartDateTv;

    @FindViewById(R.id.choice_end_date_tv)
    TextView mEndDateTv;

    private onChoiceDateCallback mCallback;
    /**
     * Kept so the date picker can be built later, outside the constructor.
     */
    private Context mContext;
    public TrainShowDateDialog(Context context, int themeResId,String startDate, String endDate,onChoiceDateCallback callback) {
        super(context, themeResId);
        mContext = context;
        mCallback = callback;
        mStartDateStr=startDate;
        mEndDateStr=endDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_train_choice_date);
        // Binds the annotated TextViews. It runs after setContentView and before the setText calls
        // below, which read those fields.
        ViewInjecter.inject(this);
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        mStartDateTv.setText(mStartDateStr);
        mEndDateTv.setText(mEndDateStr);
    }

    @OnClick(
            {R.id.dialog_sure_tv,R.id.close_iv,R.id.choice_start_date_tv,R.id.choice_end_date_tv}
    )
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_sure_tv:
                if (mCallback!=null)
                {
                    mCallback.onChoiceDateCallback(mStartDateStr,mEndDateStr);
                }
                this.dismiss();
            case R.id.close_iv://关闭选择界面
                this.dismiss();
                break;
            case R.id.choice_start_date_tv:
                showDatePickDialog(1);
                break;
            case R.id.choice_end_date_tv:
                showDatePickDialog(2);
                break;
        }
    }

    /**
     * 日期选择
     * @param type 1为开始时间 2为结束时间
     */
    private void showDatePickDialog(int type) {
        // The picker opens on today's date, not on the date already shown in the text view.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                mContext,5, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Calendar months are zero-based, hence the +1. Parts are not zero-padded,
                        // so a picker month index of 2 and day 5 end the string in -3-5.
                        String date = year +"-"+(monthOfYear+1)+"-"+dayOfMonth;
                        // Type 1 edits the start date, and every other value, including 2, edits
                        // the end date. The text view is updated at once so the dialog shows the
                        // new choice before confirm.
                        if(type == 1) {
                            mStartDateStr= date;
                            mStartDateTv.setText(mStartDateStr);
                        }else {
                            mEndDateStr = date;
                            mEndDateTv.setText(mEndDateStr);
                        }
                    }
                },year, monthOfYear,dayOfMonth);
        datePickerDialog.show();
    }



    /**
     * Implemented by the caller to receive the start and end strings when confirm is tapped.
     */
    public interface onChoiceDateCallback{
        void onChoiceDateCallback(String startDate,String endDate);
    }
}
