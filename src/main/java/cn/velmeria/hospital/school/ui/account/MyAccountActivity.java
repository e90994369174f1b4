/*
 * Shows two account balances and opens each account's detail screen when its row is tapped.
 * initViews sets the row click listeners and starts two independent asynchronous requests through
 * AccountRepository. Each callback writes only its own balance TextView and falls back to zero on
 * failure. The consultation request and its click handler both read the current user id from
 * mUserInfoManager, so a current user must be set.
 */
package cn.velmeria.hospital.school.ui.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.account.inquiry.WithdrawalRecordInfo;
import cn.velmeria.hospital.school.core.entity.doctor.FinanceStatisticInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.AccountRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.utils.StringUtils;

import java.text.DecimalFormat;

public class MyAccountActivity extends NewBaseActivity implements View.OnClickListener {

    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    @FindViewById(R.id.rl_inquiry_account)  //问诊账户
    private RelativeLayout rlInqyiryAccount;
    @FindViewById(R.id.rl_consultation_account)  //会诊账户
    private RelativeLayout rlConsultationAccount;
    @FindViewById(R.id.tv_inquiry_account_balance)  //问诊账户余额
    private TextView tvInquiryBalance;
    @FindViewById(R.id.tv_consultation_account_balance) //会诊账户余额
    private TextView tvConsultationBalance;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void initViews() {
        rlInqyiryAccount.setOnClickListener(this);
        rlConsultationAccount.setOnClickListener(this);

        // These requests run concurrently and may finish in either order, since neither depends on
        // the other.
        getInquiryBalance();
        getConsultBalance();
    }

    @Override
    protected void initDatas() {

    }


    @Override
    public void onClick(View v) {
        Display display = getAppDisplay();
        switch (v.getId()) {
            case R.id.rl_inquiry_account:  //问诊账户
                display.startInquiryAccountActivity();
                break;
            case R.id.rl_consultation_account:  //会诊账户
                display.startConsultationAccountActivity(mUserInfoManager.getCurrentUserInfo().getUserId(),false,0);
                break;
        }
    }

    /**
     * 获取问诊账户余额
     */
    private void getInquiryBalance() {
        // Only totalAmount from the response is shown; the records themselves are ignored.
        AccountRepository.getInstance().getWithdrawalRecordList(1, 1, 0, new DefaultResultCallback<WithdrawalRecordInfo>() {

            @Override
            public void onSuccess(WithdrawalRecordInfo data, BaseResult baseResult) {
                // getTwoDouble normalises the amount string, e.g. "12.5" is shown as "￥12.50" and
                // null or empty as "￥0.00".
                tvInquiryBalance.setText("￥" + getTwoDouble(data.getTotalAmount()));
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                // Zero is shown on failure after the default failure handling in super.onFail has
                // run.
                tvInquiryBalance.setText("￥" + "0.00");
            }
        });
    }

    /**
     * 获取会诊账户余额
     */
    private void getConsultBalance() {
        AccountRepository.getInstance().getFinanceStatistic(mUserInfoManager.getCurrentUserInfo().getUserId(),1 , new DefaultResultCallback<FinanceStatisticInfo>() {

            @Override
            public void onSuccess(FinanceStatisticInfo data, BaseResult baseResult) {
                // This balance is formatted by the my_account_balance string resource, not by
                // getTwoDouble, so its precision comes from that resource's pattern.
                tvConsultationBalance.setText(String.format(getString(R.string.my_account_balance),data.getAvailaValue()));
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // The int 0 goes through the same resource pattern as the success value, and here
                // the text is set before super.onFail runs.
                tvConsultationBalance.setText(String.format(getString(R.string.my_account_balance),0));
                super.onFail(baseResult);
            }
        });
    }


    /**
     * 保留两位小数
     */
    public String getTwoDouble(String s) {
        if (StringUtils.isEmpty(s)) {
            return "0.00";
        }
        // Text that is not a number makes parseDouble throw NumberFormatException, which this
        // method does not catch.
        double c = Double.parseDouble(s);
        // This pattern keeps at least one integer digit and exactly two decimals, with no
        // grouping. For example, 1234.567 becomes "1234.57" and 0.5 becomes "0.50". The decimal
        // separator follows the default locale.
        DecimalFormat format = new DecimalFormat("##0.00");
        return format.format(c);
    }
}
