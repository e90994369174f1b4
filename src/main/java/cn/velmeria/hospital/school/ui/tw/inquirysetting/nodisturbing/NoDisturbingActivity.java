/*
 * Shows the saved no-disturbing time range and lets it be changed. The range arrives as begin and
 * end extras, is shown as "begin—end", and is preloaded into a SelectTimeDialog. When the dialog
 * reports a new range, the text updates and the two halves are stored and sent through
 * SetNoDisturbingRequester while a loading dialog shows. The request callback hides the loading
 * dialog and shows a toast; on success it also marks the result OK.
 */
package cn.velmeria.hospital.school.ui.tw.inquirysetting.nodisturbing;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.nodisturbing.SetNoDisturbingRequester;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

/**
 * 免打扰时间
 */
public class NoDisturbingActivity extends BaseInquiryActivity {

    private static final String EXTRA_KEY_BEGIN_TIME = "begin_time";
    private static final String EXTRA_KEY_END_TIME = "end_time";

    @FindViewById(R.id.activity_no_disturbing_topbar)
    private AppActionBar topBar;
    @FindViewById(R.id.tv_show_no_disturbing_time)
    private TextView tvShowTime;

    private SelectTimeDialog selectTimeDialog;
    private SetNoDisturbingRequester setNoDisturbingApi;
    private String beginTime;
    private String endTime;

    /**
     * Passed to the requester built in initDatas. Both outcomes close the loading dialog that is
     * opened after each request. Success sets RESULT_OK but does not finish the activity.
     */
    private OnResultCallback onHttpCodeListener = new OnResultCallback<String>() {
        @Override
        public void onSuccess(String data, BaseResult baseResult) {
            dismissLoadingProgressDialog();
            showToast("修改成功");
            setResult(RESULT_OK);
        }

        @Override
        public void onFail(BaseResult baseResult) {
            dismissLoadingProgressDialog();
            showToast("网络不给力");
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Started for a result so the caller can see RESULT_OK after a save. Begin and end should be
     * "HH:mm" strings, because the dialog splits them on ':' and looks up two-digit values.
     */
    public static void startActivity(Activity activity, String begin, String end, int reqCode) {
        Intent intent = new Intent(activity, NoDisturbingActivity.class);
        intent.putExtra(EXTRA_KEY_BEGIN_TIME, begin);
        intent.putExtra(EXTRA_KEY_END_TIME, end);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void initDatas() {
        setNoDisturbingApi = new SetNoDisturbingRequester(onHttpCodeListener);
        beginTime = getIntent().getStringExtra(EXTRA_KEY_BEGIN_TIME);
        endTime = getIntent().getStringExtra(EXTRA_KEY_END_TIME);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_no_disturbing_settings_layout;
    }

    @Override
    protected void initViews() {
        selectTimeDialog = new SelectTimeDialog(this);
        // Needs beginTime and endTime already read by initDatas. The same two strings seed the
        // dialog's wheels.
        showNotDisturbTime(beginTime + "—" + endTime);
        selectTimeDialog.setDefaultTime(beginTime, endTime);
        setListener();
    }

    private void showNotDisturbTime(String content) {
        tvShowTime.setText(content);
        // Greys the text when the range is "00:00—00:00"; any other range is shown in black.
        tvShowTime.setTextColor(
                ContextCompat.getColor(getThisActivity(),
                        StringUtils.equals(tvShowTime.getText().toString(), "00:00—00:00") ? R.color.color_999999 : R.color.black));
    }

    private void setListener() {

        tvShowTime.setOnClickListener(v -> {
            selectTimeDialog.show();
        });

        selectTimeDialog.setListener(time -> {
            showNotDisturbTime(time);
            // The dialog joins both times with the same "—", so "22:30—07:00" gives begin "22:30"
            // and end "07:00".
            beginTime = time.split("—")[0];
            endTime = time.split("—")[1];
            // The loading dialog opens right after the request is fired, and the callback closes
            // it on success or failure.
            setNoDisturbingApi.setNoDisturbingTime(beginTime, endTime);
            showLoadingProgressDialog();
        });

    }

}
