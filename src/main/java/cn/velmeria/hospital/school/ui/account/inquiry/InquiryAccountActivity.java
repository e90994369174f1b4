/*
 * Shows the doctor's account screen: the balance, the bound bank card and two tabbed pages, a
 * withdrawal record list and an inquiry list. ViewPagerAdapter asks getFragment for pages, and
 * getFragment creates WithdrawalRecordFragment with this activity as its listener. That fragment
 * then reports the total amount and the bank card back through onTotalAmount and onBankCardInfo.
 * Tapping the card panel or the add button opens a web page for card details, and its RESULT_OK
 * reply re-enters onBankCardInfo through onActivityResult. Both card views start hidden until the
 * first onBankCardInfo call decides which one to show.
 */
package cn.velmeria.hospital.school.ui.account.inquiry;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.tw.common.WebViewActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.slideTabStrip.PagerSlidingTabStrip;
import cn.velmeria.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InquiryAccountActivity extends NewBaseActivity implements WithdrawalRecordFragment.OnWithdrawalRecordListener {

    private @AppApplication.Manager
    UserInfoManager mUserInfoManager;
    private @FindViewById(R.id.tv_inquiry_bank_card_no)
    TextView tvBankCardNo;
    private @FindViewById(R.id.tv_money)
    TextView tvMoney;
    private @FindViewById(R.id.tv_inquiry_account_card_user_name)
    TextView tvBankCardUserName;
    private @FindViewById(R.id.tv_inquiry_bank_name)
    TextView tvBankName;
    private @FindViewById(R.id.iv_inquiry_account_tips)
    ImageView ivTips;
    private @FindViewById(R.id.tv_inquiry_account_tips_text)
    TextView tvTipsContent;
    private @FindViewById(R.id.rl_inquiry_account_bank_card_info)
    RelativeLayout rlBankCardInfoContainer;
    private @FindViewById(R.id.iv_inquiry_account_add_bank_card)
    ImageView ivAddBankCard;
    private @FindViewById(R.id.income_view_pager)
    ViewPager viewPager;
    private @FindViewById(R.id.PagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;


    /**
     * Request code that ties the web card page's result back to onActivityResult; both card click
     * handlers use it.
     */
    private final int REQUEST_CODE_BANK_CARD_INFO = 102;

    /**
     * Cache of created pages, indexed by tab position, so getFragment hands back the same instance
     * each time the pager asks again.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles; the array's length also sets the page count in ViewPagerAdapter.
     */
    private String[] titles = {
            "提现记录",
            "就诊清单"
    };

    @Override
    protected void initViews() {

        // Neither card view is shown until onBankCardInfo learns whether a card exists.
        rlBankCardInfoContainer.setVisibility(View.GONE);
        ivAddBankCard.setVisibility(View.GONE);

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.color_666666));
        pagerSlidingTabStrip.setTextSize(14);

        setListener();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_inquiry_account_layout;
    }

    @Override
    protected void initDatas() {


    }

    protected void setListener() {

        rlBankCardInfoContainer.setOnClickListener(v -> {
            // The current user's id is turned into a string to build the card page URL, and the
            // page's result comes back under REQUEST_CODE_BANK_CARD_INFO.
            WebViewActivity.startActivityForResult(this, AppConfig.getBankCardInfoUrl(mUserInfoManager.getCurrentUserInfo().getUserId() + ""), REQUEST_CODE_BANK_CARD_INFO);
        });

        ivAddBankCard.setOnClickListener(v -> {
            WebViewActivity.startActivityForResult(this, AppConfig.getBankCardInfoUrl(mUserInfoManager.getCurrentUserInfo().getUserId() + ""), REQUEST_CODE_BANK_CARD_INFO);
        });

        ivTips.setOnClickListener(v -> {
            // Flips the tip text between invisible and visible; any other starting state becomes
            // invisible on the first tap.
            tvTipsContent.setVisibility(tvTipsContent.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
        });
    }

    @Override
    public void onTotalAmount(String money) {
        tvMoney.setText("￥" + getTwoDouble(money));
    }

    @Override
    public void onBankCardInfo(BankCardInfo bankCardInfo) {

        // A null card shows the add button instead of the card panel, and the method returns
        // before touching the text fields.
        rlBankCardInfoContainer.setVisibility(bankCardInfo == null ? View.GONE : View.VISIBLE);
        ivAddBankCard.setVisibility(bankCardInfo == null ? View.VISIBLE : View.GONE);
        if (bankCardInfo == null) {
            return;
        }
        tvBankCardUserName.setText(bankCardInfo.getRealName());
        tvBankName.setText(bankCardInfo.getBankName());
        tvBankCardNo.setText(getBankNo(bankCardInfo.getCardNum()));
    }

    /**
     * Keeps the first four and last four characters and stars the rest: "1234567890123456" becomes
     * "1234********3456". Index 3 falls to the else branch, so it is kept too. Strings of eight or
     * fewer characters come back unmasked, and an empty string returns "".
     */
    private String getBankNo(String str) {
        if (str.length() == 0) {
            return "";
        }
        char[] chars = str.toCharArray();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            if (i < 3) {
                buffer.append(chars[i]);
            } else if (i > 3 && i < chars.length - 4) {
                buffer.append("*");
            } else {
                buffer.append(chars[i]);
            }

        }

        return buffer.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_BANK_CARD_INFO) {
            // bank card info
            BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("data");
            onBankCardInfo(bankCardInfo);
        }
    }

    /**
     * Formats the amount to two decimals for the balance label, e.g. "12.5" gives "12.50" and
     * "0.5" gives "0.50"; a null or empty string gives "0.00".
     */
    public String getTwoDouble(String money) {
        if (StringUtils.isEmpty(money)) {
            return "0.00";
        }
        double number = Double.parseDouble(money);
        return new DecimalFormat("##0.00").format(number);
    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * A page is reused when the cache already holds its index. Otherwise position 0 builds the
     * withdrawal page and registers this activity as its listener, and position 1 builds the
     * inquiry list; each new page is appended to the cache.
     */
    private Fragment getFragment(int position) {
        if (fragments.size() > position) {
            return fragments.get(position);
        }

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new WithdrawalRecordFragment();
                ((WithdrawalRecordFragment) fragment).setOnWithdrawalRecordListener(this);
                fragments.add(fragment);
                break;
            case 1:
                fragment = new InquiryListFragment();
                fragments.add(fragment);
                break;
        }

        return fragment;
    }
}
