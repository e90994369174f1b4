/*
 * Shows one inquiry item's saved settings: its price with two decimals, and the income split
 * between doctor and platform, all read from the InquiryItemConfigInfo in the intent. The action
 * bar's right text opens the edit screen with request code 101. When that screen returns
 * RESULT_OK, this activity also returns RESULT_OK and closes, so its own caller can refresh.
 */
package cn.velmeria.hospital.school.ui.tw.inquirysetting.twconfig;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

import java.text.DecimalFormat;

public class TWConfigureDetailActivity extends NewBaseActivity {

    /**
     * Request code passed when opening the edit screen; onActivityResult does not compare against
     * it.
     */
    private final int REQUEST_CODE_FOR_CONFIGURE_SETTING = 101;

    @FindViewById(R.id.act_configure_detail_actionbar)
    private AppActionBar mActionBar;
    @FindViewById(R.id.act_configure_detail_type_tv)
    private TextView mTypeTv;
    @FindViewById(R.id.act_configure_detail_price_tv)
    private TextView mPriceTv;
    @FindViewById(R.id.act_configure_detail_platform_income_tv)
    private TextView mPlatformIncomeTv;
    @FindViewById(R.id.act_configure_detail_doctor_income_tv)
    private TextView mDoctorIncomeTv;

    /**
     * Item shown on screen, read from the same intent extra in both handleIntent and initDatas; it
     * must be non-null before initViews, because showConfigureDetailInfo dereferences it without a
     * check.
     */
    private InquiryItemConfigInfo inquiryConfigureInfo;

    @Override
    protected void handleIntent(Intent intent, Display display) {
        super.handleIntent(intent, display);
        inquiryConfigureInfo = (InquiryItemConfigInfo) intent.getSerializableExtra("extra_data_key_inquiry_configure_info");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_configure_detail;
    }

    @Override
    protected void initDatas() {
        inquiryConfigureInfo = (InquiryItemConfigInfo) getIntent().getSerializableExtra("extra_data_key_inquiry_configure_info");
    }

    @Override
    protected void initViews() {
        mActionBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到修改页面
                getAppDisplay().startConfigureSettingActivity(inquiryConfigureInfo, REQUEST_CODE_FOR_CONFIGURE_SETTING);
            }
        });
        showConfigureDetailInfo(inquiryConfigureInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result is passed on, whatever its request code; a cancelled edit leaves
        // this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 展示问诊项详情
     *
     * @param info 问诊项详情
     */
    private void showConfigureDetailInfo(InquiryItemConfigInfo info) {
        mPriceTv.setText("¥" + getPriceDecimalFormat(info.getPrice()));

        // The scale string carries both shares around a comma, the doctor's before it and the
        // platform's after it, so "70,30" is shown as 医生：70% and 平台：30%.
        mDoctorIncomeTv.setText("医生：" + StringUtils.substringBefore(info.getScale(), ",") + "%");
        mPlatformIncomeTv.setText("平台：" + StringUtils.substringAfter(info.getScale(), ",") + "%");
    }

    /**
     * 格式化价格，保留两位小数
     *
     * @param price 价格
     * @return 格式化后的字符串
     */
    private String getPriceDecimalFormat(double price) {
        // The pattern 0.00 always gives two decimals and at least one integer digit, so 12 becomes
        // 12.00 and 0.5 becomes 0.50.
        DecimalFormat d = new DecimalFormat("0.00");
        return d.format(price);
    }
}
