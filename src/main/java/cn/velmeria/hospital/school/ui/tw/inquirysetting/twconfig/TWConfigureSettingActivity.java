/*
 * Lets the user switch an inquiry item on or off and set its price, then saves both through
 * SetInquiryConfigureRequester. mStatus and mPrice are shared state: showConfigureDetailInfo seeds
 * mStatus from the item's auth flag, the checkbox listener updates it, the price watcher updates
 * mPrice, and the save button sends whatever they hold. A successful save opens a dialog whose
 * button returns RESULT_OK and closes the screen. A failed save shows a toast and keeps the screen
 * open.
 */
package cn.velmeria.hospital.school.ui.tw.inquirysetting.twconfig;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.SetInquiryConfigureRequester;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.text.DecimalFormat;

public class TWConfigureSettingActivity extends NewBaseActivity {

    @FindViewById(R.id.act_configure_setting_actionbar)
    private AppActionBar mActionBar;
    @FindViewById(R.id.act_configure_setting_type_tv)
    private TextView mTypeTv;
    @FindViewById(R.id.act_configure_setting_type_switch_iv)
    private CheckBox mSwitchIV;
    @FindViewById(R.id.act_configure_setting_price_tv)
    private TextView mPriceTv;
    @FindViewById(R.id.act_configure_setting_price_et)
    private EditText mPriceEt;
    @FindViewById(R.id.act_configure_setting_price_center_ll)
    private LinearLayout actConfiguresettingPriceCenterll;
    @FindViewById(R.id.act_configure_setting_price_bottom_ll)
    private LinearLayout actConfiguresettingPriceBottomll;

    private InquiryItemConfigInfo inquiryConfigureInfo;
    /**
     * Last clamped price typed by the user, from 0 to 9999.99; it starts at 0 and is not seeded
     * from the item's saved price.
     */
    private float mPrice;
    /**
     * 1 when the item is switched on, 0 when off; sent as the request's status.
     */
    private int mStatus;

    @Override
    protected void handleIntent(Intent intent, Display display) {
        super.handleIntent(intent, display);
        inquiryConfigureInfo = (InquiryItemConfigInfo) intent.getSerializableExtra("extra_data_key_inquiry_configure_info");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_configure_setting;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        // Digits with a decimal point only; without the signed flag no minus sign can be typed.
        mPriceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mSwitchIV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on reveals the price rows. Turning off hides them and the keyboard,
                // since the price field disappears with them. mPrice keeps its value either way.
                if (isChecked) {
                    mStatus = 1;
                    actConfiguresettingPriceCenterll.setVisibility(View.VISIBLE);
                    actConfiguresettingPriceBottomll.setVisibility(View.VISIBLE);
                } else {
                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(getThisActivity());
                    mStatus = 0;
                    actConfiguresettingPriceCenterll.setVisibility(View.GONE);
                    actConfiguresettingPriceBottomll.setVisibility(View.GONE);
                }
            }
        });
        mPriceEt.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start < 0) {
                    return;
                }
                // A lone dot typed into an empty field is cleared, so the field cannot start with
                // a decimal point.
                if (count == 1 && StringUtils.equals(".", s)) {
                    mPriceEt.setText("");
                }

                // An empty field or a lone dot shows the ¥0.00 placeholder but leaves mPrice at
                // its last value.
                if (StringUtils.equals(".", s) || s.length() <= 0) {
                    //没有值时显示默认
                    mPriceTv.setText("¥0.00");
                } else {

                    mPrice = StringUtils.str2Float(s.toString());
                    // Out-of-range values are clamped only in mPrice and the label, not in the
                    // field text; typing 12345 stores 9999.99 and shows ¥9999.99.
                    if (mPrice > 9999.99) {
                        mPrice = StringUtils.str2Float("9999.99");
                    } else if (mPrice < 0) {
                        mPrice = StringUtils.str2Float("0.00");
                    }
                    mPriceTv.setText("¥" + getPriceDecimalFormat(mPrice));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置完成，保存
        mActionBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                // When switched on, the price field must hold text before saving. When off, the
                // request goes out with whatever mPrice holds, which is 0 if nothing was typed.
                if (mStatus == 1) {
                    if (!StringUtils.isEmpty(getString(mPriceEt))) {
                        updateInquiryConfigInfo(mStatus, mPrice);
                    } else {
                        ToastUtils.showShort("请设置价格");
                    }
                } else {
                    updateInquiryConfigInfo(mStatus, mPrice);
                }

            }
        });

        showConfigureDetailInfo(inquiryConfigureInfo);
    }

    /**
     * 展示问诊项详情
     *
     * @param info 问诊项详情
     */
    private void showConfigureDetailInfo(InquiryItemConfigInfo info) {
        // The label shows the saved price but the edit field is left untouched, so saving in the
        // on state needs a fresh entry.
        mPriceTv.setText("¥" + getPriceDecimalFormat(info.getPrice()));
        mStatus = info.getAuth();
        // setChecked calls the listener registered in initViews only when the state actually
        // changes. That is why mStatus and the row visibility are also set here directly, for when
        // the box already has that state.
        if(info.getAuth() == 1){
            mSwitchIV.setChecked(true);
            actConfiguresettingPriceCenterll.setVisibility(View.VISIBLE);
            actConfiguresettingPriceBottomll.setVisibility(View.VISIBLE);
        }else{
            mSwitchIV.setChecked(false);
            actConfiguresettingPriceCenterll.setVisibility(View.GONE);
            actConfiguresettingPriceBottomll.setVisibility(View.GONE);
        }
    }

    /**
     * 更新提示
     */
    @SuppressLint("SetTextI18n")
    private void showUpdateSuccessDialog(double price,int status) {
        View dialogView = LayoutInflater.from(getThisActivity()).inflate(R.layout.dialog_inquiry_setting_update, null);

        final Dialog updateDialog = new AlertDialog
                .Builder(getThisActivity(), R.style.custom_noActionbar_window_style).create();
        // The dialog is shown before setContentView because AlertDialog installs its own layout
        // when first shown, which would replace dialogView if it were set earlier.
        updateDialog.show();
        updateDialog.setContentView(dialogView);
        updateDialog.setCanceledOnTouchOutside(false);

        Window window = updateDialog.getWindow();
        if (window == null) {
            return;
        }
        //设置属性
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        LinearLayout layoutPriceLL = (LinearLayout) dialogView.findViewById(R.id.layout_dialog_inquiry_setting_update_price_ll);
        TextView negativeTv = (TextView) dialogView.findViewById(R.id.layout_dialog_inquiry_setting_update_negative_tv);
        TextView priceTv = (TextView) dialogView.findViewById(R.id.layout_dialog_inquiry_setting_update_price_tv);
        // When switched off, the price row is made INVISIBLE rather than GONE, so it still takes
        // its space in the layout.
        if (status == 0) {
            layoutPriceLL.setVisibility(View.INVISIBLE);
        } else {
            layoutPriceLL.setVisibility(View.VISIBLE);
            priceTv.setText("¥" + getPriceDecimalFormat(price));
        }
        // This button is the only place this screen reports RESULT_OK to its caller; touches
        // outside the dialog do not dismiss it.
        negativeTv.setOnClickListener(view -> {
            updateDialog.dismiss();
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * 更新保存问诊项信息
     */
    private void updateInquiryConfigInfo(int mStatus, float mPrice) {
        // The parameters shadow the fields of the same names, so the callbacks show exactly the
        // values sent even if the fields change meanwhile. The progress dialog shown here is
        // closed in onFinish.
        final ProgressDialog pd = createProgressDialog(getString(R.string.loading_data));
        pd.show();
        SetInquiryConfigureRequester request = new SetInquiryConfigureRequester(new OnResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, BaseResult baseResult) {
                showUpdateSuccessDialog(mPrice,mStatus);
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // A failure only logs the error and shows a toast; the screen stays open so the
                // user can save again.
                Logger.logD("tag_common", "" + baseResult.getError());
                ToastUtils.showShort(R.string.data_upload_faild);
            }

            @Override
            public void onFinish() {
                pd.dismiss();
            }
        });
       request.status = mStatus;
       request.price = mPrice;
       request.doPost();
    }

    /**
     * 格式化价格，保留两位小数
     *
     * @param price 价格
     * @return 格式化后的字符串
     */
    private String getPriceDecimalFormat(double price) {
        // Same two-decimal pattern as the labels, so a price of 3 becomes 3.00.
        DecimalFormat d = new DecimalFormat("0.00");
        return d.format(price);
    }
}
