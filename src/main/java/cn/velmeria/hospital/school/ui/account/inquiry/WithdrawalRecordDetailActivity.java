/*
 * Shows the full details of one withdrawal record that arrives in the launching intent.
 * startActivity puts the record in as a serializable extra, and initDatas reads it back into
 * itemInfo. initViews then fills the text fields and adds one CompanyView per detail entry to a
 * container.
 */
package cn.velmeria.hospital.school.ui.account.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.account.inquiry.WithdrawalRecordItemInfo;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.utils.StringUtils;

import java.text.DecimalFormat;

public class WithdrawalRecordDetailActivity extends NewBaseActivity {

    private static final String EXTRA_KEY_DETAIL_INFO = "detail_info";

    @FindViewById(R.id.tv_withdrawal_state)
    private TextView tvWithdrawalState;
    @FindViewById(R.id.tv_withdrawal_date)
    private TextView tvWithdrawalDate;
    @FindViewById(R.id.tv_withdrawal_amount)
    private TextView tvWithdrawalAmount;
    @FindViewById(R.id.tv_request_date)
    private TextView tvRequestDate;
    @FindViewById(R.id.tv_card_user_name)
    private TextView tvCardUserName;
    @FindViewById(R.id.tv_bank_name)
    private TextView tvBankName;
    @FindViewById(R.id.tv_card_no)
    private TextView tvCardNo;
    @FindViewById(R.id.tv_withdrawal_total_Income_tax)
    private TextView tvTotalIncomeTax;
    @FindViewById(R.id.tv_withdrawal_total_after_tax)
    private TextView tvAfterTax;
    @FindViewById(R.id.ll_company_tax_container)
    private LinearLayout llCompanyContainer;
    @FindViewById(R.id.tv_id_card_no)
    private TextView tvIdCardNo;

    private WithdrawalRecordItemInfo itemInfo;


    public static void startActivity(Activity activity, WithdrawalRecordItemInfo info) {
        Intent intent = new Intent(activity, WithdrawalRecordDetailActivity.class);
        intent.putExtra(EXTRA_KEY_DETAIL_INFO, info);
        activity.startActivity(intent);
    }

    @Override
    protected void initDatas() {
        // Reads the record that startActivity stored under the same key. showDetailInfo
        // dereferences this field, so it must be set before views are filled.
        itemInfo = (WithdrawalRecordItemInfo) getIntent().getSerializableExtra(EXTRA_KEY_DETAIL_INFO);
    }

    @Override
    protected void initViews() {
        showDetailInfo();
    }

    private void showDetailInfo() {
        tvWithdrawalState.setText(itemInfo.getWithdrawalState() == 1 ? "提现中" : "提现成功");
        tvWithdrawalState.setTextColor(getResources().getColor(itemInfo.getWithdrawalState() == 1 ? R.color.color_2FC645 : R.color.color_1A1A1A));
        // The date depends on the state. State 1 shows the apply date, and any other state shows
        // the withdraw date.
        tvWithdrawalDate.setText(itemInfo.getWithdrawalState() == 1 ? itemInfo.getApplyDate() : itemInfo.getWithdrawDt());
        // Only the amount is reformatted to two decimals. The tax totals below are shown exactly
        // as received.
        tvWithdrawalAmount.setText(getTwoDouble(itemInfo.getWithdrawalAmount()));
        tvRequestDate.setText(itemInfo.getApplyDate());
        tvCardUserName.setText(itemInfo.getPersonBankName());
        tvCardNo.setText(itemInfo.getBankNo());
        tvBankName.setText(itemInfo.getBankName());
        tvTotalIncomeTax.setText(itemInfo.getTaxSum());
        tvAfterTax.setText(itemInfo.getAfterTaxSum());
        tvIdCardNo.setText(itemInfo.getIdCardNumber());
        // Each detail entry becomes one CompanyView, added in list order with its index and the
        // total count. For example, three entries give calls with (0,3), (1,3) and (2,3).
        for (int i = 0; i < itemInfo.getDetail().size(); i++) {
            CompanyView view = new CompanyView(this);
            view.showCompanyInfo(itemInfo.getDetail().get(i), i, itemInfo.getDetail().size());
            llCompanyContainer.addView(view);
        }
    }

    /**
     * Formats a numeric string with at least one integer digit and exactly two decimals. Null or
     * empty input gives "0.00", "1234.5" gives "1234.50" and ".5" gives "0.50". A non-numeric
     * string makes Double.parseDouble throw NumberFormatException.
     */
    public String getTwoDouble(String value) {
        if (StringUtils.isEmpty(value)) {
            return "0.00";
        }
        double doubleValue = Double.parseDouble(value);
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(doubleValue);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.act_withdrawal_record_detail_layout;
    }
}
