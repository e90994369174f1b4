/*
 * Shows a doctor's phone-inquiry configuration and lets it be edited and saved. The launcher
 * passes an InquiryItemConfigInfo extra; initDatas copies it into the current-state fields, and
 * initViews builds a read-only detail pane and a settings pane from them before attaching
 * listeners. The top bar's right button first swaps to the settings pane and on the next press
 * submits the pending switch, price and call-in state through PhoneInquirySettingsRequester. Only
 * when the request succeeds does onHttpCodeListener copy those pending values into the current
 * ones, redraw both panes, set RESULT_OK and show a dialog whose button finishes the activity.
 */
package cn.velmeria.hospital.school.ui.tw.inquirysetting.phoneconfig;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.phone.PhoneInquirySettingsRequester;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.CustomDialog;
import cn.velmeria.hospital.school.ui.tw.common.view.ItemView;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

/**
 * Implements TextWatcher itself so that every edit to etInputPrice runs through onTextChanged,
 * which reshapes the price as it is typed.
 */
public class PhoneInquiryDetailAndSettingsActivity extends BaseInquiryActivity implements TextWatcher {

    private final int REQUEST_CODE_VERIFY_ACCOUNT = 1;

    private final static String EXTRA_KEY_PHONE_CONFIG_INFO = "phone_config_info";

    @AppApplication.Manager
    private MsgManager msgManager;

    @AppApplication.Manager
    private UserInfoManager userInfoManager;

    // 开通状态
    private boolean isOpenPhoneInquiry = false;
    // 手机电话号码
    private String phoneNo;
    // 默认价格
    private String price;
    // 手机回电状态
    private int callState;

    /**
     * True while the settings pane is shown and the right button reads "提交"; false on the detail
     * pane. The right-button click and onBackPressed both branch on it.
     */
    private boolean isToChange = false;

    /**
     * Pending open/closed choice from the switch; it is sent on submit and becomes
     * isOpenPhoneInquiry only after a successful save.
     */
    private boolean isChecked = false;

    /**
     * Pending call-in state (0, 1 or 2, as in callState). It is -1 only until initSettingsView
     * copies callState into it.
     */
    private int setCallState = -1;

    /**
     * Price sent on submit. It is only copied into price after a successful save.
     */
    private String setPrice;

    /**
     * Comma-separated split; the first part is shown as the doctor's percentage and the second as
     * the platform's.
     */
    private String gainsharing;

    private String verifyCode;

    private PhoneInquirySettingsRequester inquirySettingsRequester;

    private InquiryItemConfigInfo inquiryItemConfigInfo;

    @FindViewById(R.id.activity_phone_inquiry_detail_topbar)
    private AppActionBar topBar;

    @FindViewById(R.id.v_phone_inquiry_detail_info_cur_price)
    private RelativeLayout rlCurPriceContainer;

    @FindViewById(R.id.activity_phone_inquiry_rl_phone_no)
    private RelativeLayout rlCallPhoneNoContainer;

    @FindViewById(R.id.ll_phone_inquiry_set_price)
    private LinearLayout llSetPriceContainer;

    @FindViewById(R.id.ll_call_in_state_settings)
    private LinearLayout llSetPhoneStateContainer;

    @FindViewById(R.id.rg_phone_inquiry_state)
    private RadioGroup radioGroup;

    @FindViewById(R.id.switch_setting_phone_inquiry_open_state)
    private CheckBox aSwitch;

    @FindViewById(R.id.activity_phone_inquiry_price_et_number)
    private EditText etInputPrice;

    @FindViewById(R.id.activity_phone_inquiry_tv_phone_number)
    private TextView tvPhoneNum;

    @FindViewById(R.id.tv_phone_inquiry_cur_price)
    private TextView tvCurrentPrice;

    @FindViewById(R.id.tv_input_price_limit)
    private TextView tvInputPriceLimit;

    @FindViewById(R.id.activity_phone_inquiry_detail_phone_inquiry)
    private ItemView vIsOpenPhoneInquiry;

    @FindViewById(R.id.activity_phone_inquiry_detail_phone_inquiry_phoneNo)
    private ItemView vPhoneNo;

    @FindViewById(R.id.activity_phone_inquiry_detail_phone_inquiry_price)
    private ItemView vCurrentPrice;

    @FindViewById(R.id.activity_phone_inquiry_detail_phone_inquiry_call_state)
    private ItemView vCallState;

    @FindViewById(R.id.v_phoe_detail_gainsharing)
    private ItemView vGainsharing;

    @FindViewById(R.id.activity_phone_inquiry_detail_sv_settings_container)
    private ScrollView svSettingsContainer;

    @FindViewById(R.id.activity_phone_inquiry_detail_sv_detail_container)
    private ScrollView svShowinfoContainer;

    @FindViewById(R.id.tv_phone_inquiry_call_in_state)
    private TextView tvCallInstate;

    @FindViewById(R.id.v_phone_inquiry_call_in_state)
    private RelativeLayout rlShowCallInState;

    @FindViewById(R.id.activity_phone_inquiry_detail_tips)
    private TextView tvTips;

    @FindViewById(R.id.tv_call_in_state_set)
    private TextView tvCallInStateSetTitle;

    /**
     * The caller gets RESULT_OK on requestCode only if a save succeeded before the activity
     * closed.
     */
    public static void startActivityForResult(Activity context, InquiryItemConfigInfo itemConfigInfo, int requestCode) {
        Intent intent = new Intent(context, PhoneInquiryDetailAndSettingsActivity.class);
        intent.putExtra(EXTRA_KEY_PHONE_CONFIG_INFO, itemConfigInfo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_inquiry_detail_and_settings_layout;
    }

    @Override
    protected void initDatas() {
        inquiryItemConfigInfo = (InquiryItemConfigInfo) getIntent().getSerializableExtra(EXTRA_KEY_PHONE_CONFIG_INFO);
        // An auth value of exactly 1 counts as opened; any other value counts as closed.
        isOpenPhoneInquiry = (inquiryItemConfigInfo.getAuth() == 1);
        price = String.valueOf(inquiryItemConfigInfo.getPrice());
        // Drops the first two characters of the user's stored phone number, so the stored number
        // must have at least two characters or substring throws.
        phoneNo = userInfoManager.getCurrentUserInfo().getPhoneNum().substring(2, userInfoManager.getCurrentUserInfo().getPhoneNum().length());
        callState = inquiryItemConfigInfo.getPhoneStatus();
        gainsharing = inquiryItemConfigInfo.getScale();
        // onHttpCodeListener is a field initializer, so it already exists when this runs after
        // construction and the requester gets a non-null callback.
        inquirySettingsRequester = new PhoneInquirySettingsRequester(onHttpCodeListener);
    }

    @Override
    protected void initViews() {
        // setListener runs last, so the initial setChecked and check calls in initSettingsView do
        // not go through the listeners.
        initShowDetailView();
        initSettingsView();
        setListener();
    }

    private void initShowDetailView() {

        vIsOpenPhoneInquiry.setContent2(isOpenPhoneInquiry ? "已开通" : "未开通");
        vPhoneNo.setContent2(phoneNo);
        vCurrentPrice.setContent2("￥" + getTwoDouble(price));
        vCallState.setContent2(getPhoneInquiryState());
        showTipsContent();

        // When the service is closed, only the open-state row and the tips stay visible on the
        // detail pane.
        vCurrentPrice.setVisibility(isOpenPhoneInquiry ? View.VISIBLE : View.GONE);
        vPhoneNo.setVisibility(isOpenPhoneInquiry ? View.VISIBLE : View.GONE);
        vCallState.setVisibility(isOpenPhoneInquiry ? View.VISIBLE : View.GONE);
        vGainsharing.setVisibility(isOpenPhoneInquiry ? View.VISIBLE : View.GONE);

        // With no split string the gainsharing row keeps whatever text it had before.
        if(TextUtils.isEmpty(gainsharing)){
            return;
        }

        String[] gains = gainsharing.split(",");

        // For "70,30" this shows "医生：70%    平台：30%"; a missing part leaves an empty value before
        // its "%".
        vGainsharing.setContent2("医生："+(gains.length > 0 ? gains[0]:"")+"%"+"    平台："+(gains.length > 1 ? gains[1]: "")+"%");
    }

    /**
     * Maps callState 0, 1 and 2 to the reset, any-time and needs-confirm labels; any other value
     * gives an empty label.
     */
    private String getPhoneInquiryState() {
        switch (callState) {
            case 0:
                return getString(R.string.phone_inquiry_state_reset);
            case 1:
                return getString(R.string.phone_inquiry_state_any);
            case 2:
                return getString(R.string.phone_inquiry_state_need_confirm);
            default:
                return "";
        }
    }

    private void showTipsContent() {
        String tips = getString(R.string.phone_inquiry_setting_explain, msgManager.getSettingManager().getCallInPhoneNo(), msgManager.getSettingManager().getCallTimeLength());
        SpannableString spannableTips = new SpannableString(tips);
        // 高亮显示提示中的呼入号码
        spannableTips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_049EFF)), tips.indexOf("码") + 2, tips.lastIndexOf("；"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableTips.setSpan(new RelativeSizeSpan(1.2f), tips.indexOf("码") + 2, tips.lastIndexOf("；"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableTips.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), tips.indexOf("码") + 2, tips.lastIndexOf("；"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tvTips.setText(spannableTips);
    }

    private void initSettingsView() {
        // Resets the pending values to the saved ones, so the settings pane always starts from the
        // current configuration, also after a save.
        setCallState = callState;
        isChecked = isOpenPhoneInquiry;

        // An empty price falls back to "￥0.00"; otherwise the price is formatted by getTwoDouble.
        tvCurrentPrice.setText(TextUtils.isEmpty(price) ? "￥0.00" : "￥" + getTwoDouble(price));
        tvPhoneNum.setText(phoneNo);

        aSwitch.setChecked(isOpenPhoneInquiry);
        // getCheckId returns 0 for an unknown state rather than a radio-button id.
        radioGroup.check(getCheckId());

        isNeedShowSettingsInputView(isOpenPhoneInquiry);
    }

    /**
     * Shows or hides the phone, current-price, price-input and call-in-state sections together
     * with the switch, so a closed service shows only the switch.
     */
    private void isNeedShowSettingsInputView(boolean isShow) {
        rlCallPhoneNoContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rlCurPriceContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        llSetPriceContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        llSetPhoneStateContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvCallInStateSetTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private int getCheckId() {
        switch (callState) {
            case 0:
                return R.id.rb_select_reset;
            case 1:
                return R.id.rb_select_any;
            case 2:
                return R.id.rb_select_need_confirm;
            default:
                break;
        }
        return 0;
    }

    /**
     * The right button and the back key together form a two-state toggle between the detail and
     * settings panes, driven by isToChange.
     */
    private void setListener() {
        topBar.setLeftOnClickListener(v -> onBackPressed());

        topBar.setRightTextOnClickListener(v -> {
            // The first press only switches panes; isToChange is set after chengePageState because
            // that method reads the old value to choose which pane to show.
            if (!isToChange) {
                chengePageState("提交", getString(R.string.phone_inquiry_settings));
                isToChange = true;
                return;
            }

            toSubmit();
        });


        etInputPrice.addTextChangedListener(this);

        // Only records the pending choice and toggles the input sections; nothing is sent until
        // submit.
        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.isChecked = isChecked;
            isNeedShowSettingsInputView(isChecked);
        });

        // Unknown ids leave setCallState unchanged.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_select_any:
                    setCallState = 1;
                    break;
                case R.id.rb_select_need_confirm:
                    setCallState = 2;
                    break;
                case R.id.rb_select_reset:
                    setCallState = 0;
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * In the settings pane, back returns to the detail pane instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (isToChange) {
            chengePageState("修改", getString(R.string.phone_inquiry));
            // Clears and re-enables the price input, which onSuccess fills and disables after a
            // save.
            etInputPrice.setText("");
            etInputPrice.setEnabled(true);
            isToChange = false;
            return;
        }

        super.onBackPressed();
    }

    /**
     * Visibility uses isToChange before the caller flips it: false shows the settings pane, true
     * shows the detail pane.
     */
    private void chengePageState(String cnt, String title) {
        topBar.setRightText(cnt);
        topBar.setTitle(title);

        svShowinfoContainer.setVisibility(isToChange ? View.VISIBLE : View.GONE);
        svSettingsContainer.setVisibility(isToChange ? View.GONE : View.VISIBLE);

        // Going back to the detail pane ("修改") makes the call-in state settings section visible
        // again.
        if (StringUtils.equals(cnt, "修改")) {
            llSetPhoneStateContainer.setVisibility(View.VISIBLE);
        }
    }

    private void toSubmit() {
        String inputPrice = etInputPrice.getText().toString();

        // Turning the service on from closed requires a price; in every other case an empty input
        // keeps the saved price.
        if (!isOpenPhoneInquiry && isChecked && TextUtils.isEmpty(inputPrice)) {
            showToast(R.string.please_set_price);
            return;
        }

        // The new price only replaces price after the request succeeds.
        setPrice = TextUtils.isEmpty(inputPrice) ? price : inputPrice;


        showLoadingProgressDialog();

        // The result comes back through onHttpCodeListener; the loading dialog stays up until
        // onSuccess or onFail dismisses it.
        inquirySettingsRequester.modifySettings(isChecked, setPrice, setCallState);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each setText below triggers this method again with the new text, so every rule is applied
     * again to the corrected value.
     */
    @Override
    public void onTextChanged(CharSequence input, int start, int before, int count) {
        if (input.length() == 0) {
            return;
        }
        // A leading dot gets a zero in front: ".5" becomes "0.5".
        if (StringUtils.equals(String.valueOf(input.charAt(0)), ".")) {
            etInputPrice.setText("0" + input);
            etInputPrice.setSelection(etInputPrice.getText().toString().length());
        }

        // Keeps at most two decimals: "12.345" has 3 digits after the dot at index 2, so it is cut
        // to subSequence(0, 5) = "12.34".
        if (input.toString().contains(".") && input.length() - 1 - input.toString().indexOf(".") > 2) {
            input = input.toString().subSequence(0, input.toString().indexOf(".") + 3);
            etInputPrice.setText(input);
            etInputPrice.setSelection(input.length());
        }

        // A leading zero may only be followed by a dot: "05" has "5" at index 1, so the text is
        // reset to "0".
        if (input.toString().startsWith("0") && input.toString().trim().length() > 1) {
            if (!StringUtils.equals(input.toString().substring(1, 2), ".")) {
                etInputPrice.setText(input.subSequence(0, 1));
                etInputPrice.setSelection(1);
                return;
            }
        }

        // Whole numbers are capped at four digits: "12345" exceeds 9999 and is cut to "1234".
        if (input.length() >= 4 && !input.toString().contains(".")) {
            if (Integer.valueOf(input.toString()) > 9999) {
                input = input.toString().subSequence(0, 4);
                etInputPrice.setText(input);
                etInputPrice.setSelection(input.length());
            }
        }

        // At exactly 9999 the length limit drops to 4 so no more characters fit; otherwise 7
        // characters allow values such as "9999.99".
        if (!input.toString().contains(".") && Integer.valueOf(input.toString()) == 9999) {
            InputFilter[] filter = {new InputFilter.LengthFilter(4)};
            etInputPrice.setFilters(filter);
        } else {
            InputFilter[] filter = {new InputFilter.LengthFilter(7)};
            etInputPrice.setFilters(filter);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Result dialog shown after a save; its button dismisses it and finishes the activity, so the
     * user leaves the page from here.
     */
    private void showTipsDialog(String title, int resId) {
        CustomDialog dialog = new CustomDialog(getThisActivity(), R.layout.dialog_phone_inquiry_tips_layout, new int[]{R.id.dialog_i_see});
        dialog.show();
        dialog.setText(R.id.tv_phone_inquiry_tips_title, title);
        dialog.setText(R.id.tv_sys_call_in_phone_no, msgManager.getSettingManager().getCallInPhoneNo());
        dialog.setImageResource(R.id.iv_phone_tips_icon, resId);
        dialog.setGone(R.id.tv_phone_inquiry_tips_content_2, false);
        dialog.setText(R.id.tv_phone_inquiry_tips_content_2, getTipsContent());

        // The system call-in number rows are hidden when the service was closed or the state is 0,
        // matching getTipsContent.
        if (!isChecked || setCallState == 0) {
            dialog.setGone(R.id.tv_phone_no_title, true);
            dialog.setGone(R.id.tv_sys_call_in_phone_no, true);
            dialog.setGone(R.id.tv_phone_no_tips, true);
        }

        dialog.setOnItemClickListener((dialog1, view) -> {
            if (view.getId() == R.id.dialog_i_see) {
                dialog1.dismiss();
                finish();
            }
        });

    }

    /**
     * Text follows the values just saved: one message when closed, otherwise one per call-in
     * state, and an empty string for an unknown state.
     */
    private String getTipsContent() {
        if (!isChecked) {
            return getString(R.string.phone_inquiry_already_close);
        }

        switch (setCallState) {
            case 0:
                return getString(R.string.phone_inquiry_open_but_current_was_reset);
            case 1:
                return getString(R.string.phone_inquiry_open_and_any_time_can_call_in);
            case 2:
                return getString(R.string.phone_inquiry_open_but_need_doctor_confirm);
            default:
                break;
        }

        return "";
    }

    /**
     * Runs the save result; pending values are committed here and never on failure.
     */
    private OnResultCallback onHttpCodeListener = new OnResultCallback<String>() {
        @Override
        public void onSuccess(String data, BaseResult baseResult) {
            dismissLoadingProgressDialog();
            showTipsDialog("设置成功", R.mipmap.ic_phone_result_success);
            setResult(Activity.RESULT_OK);
            // Committing before initShowDetailView and initSettingsView makes both panes redraw
            // from the saved values and resets the pending ones to them.
            callState = setCallState;
            price = setPrice;
            isOpenPhoneInquiry = isChecked;
            initShowDetailView();
            initSettingsView();

            // When the service was closed, the settings pane keeps its sections hidden and nothing
            // more is shown.
            if (!isChecked) {
                return;
            }

            tvCallInstate.setText(getPhoneInquiryState());

            // Shows the saved price as read-only; onBackPressed clears and re-enables the field.
            etInputPrice.setText(getTwoDouble(price));
            etInputPrice.setEnabled(false);
            tvInputPriceLimit.setVisibility(View.GONE);

            rlShowCallInState.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFail(BaseResult baseResult) {
            dismissLoadingProgressDialog();
            showToast("提交失败");
        }

        @Override
        public void onFinish() {

        }
    };
}
