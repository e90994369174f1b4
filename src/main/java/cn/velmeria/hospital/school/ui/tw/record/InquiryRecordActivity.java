/*
 * Hosts three consultation-record lists behind a radio-button tab bar and swaps them in one frame
 * container. initViews builds the fragments in a fixed order: picture inquiry, phone inquiry, then
 * pre-consultation. The checked-change listener maps each radio button to that index through
 * RadioTabFragmentHelper and restyles the tabs. The top bar's right button opens a popup that
 * leads to the verify-refund list and dims the window while the popup is shown.
 */
package cn.velmeria.hospital.school.ui.tw.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.record.fragment.InquiryPreQuickFragment;
import cn.velmeria.hospital.school.ui.tw.record.fragment.InquiryRecordFragment;
import cn.velmeria.hospital.school.ui.tw.record.fragment.PhoneInquiryRecordFragment;
import cn.velmeria.hospital.school.ui.tw.refund.VerifyRefundListActivity;
import cn.velmeria.hospital.school.util.RadioTabFragmentHelper;
import cn.velmeria.hospital.school.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

public class InquiryRecordActivity extends BaseInquiryActivity {
    @FindViewById(R.id.act_inquiry_record_aab)
    private AppActionBar actInquiryRecordAab;
    @FindViewById(R.id.act_inquiry_record_pic_inquiry_rb)
    private RadioButton actInquiryRecordPicInquiryRb;
    @FindViewById(R.id.act_inquiry_record_phone_inquiry_rb)
    private RadioButton actInquiryRecordPhoneInquiryRb;
    @FindViewById(R.id.act_inquiry_record_pre_rb)
    private RadioButton actInquiryRecordPreRb;
    @FindViewById(R.id.act_inquiry_record_rg)
    private RadioGroup actInquiryRecordRg;
    @FindViewById(R.id.act_inquiry_record_details_fl)
    private FrameLayout actInquiryRecordDetailsFl;

    /**
     * Created in initViews and used by the tab listener. Its fragment indices follow the order of
     * the list passed to its builder.
     */
    private RadioTabFragmentHelper radioTabFragmentHelper;
    private InquiryRecordFragment inquiryRecordFragment;
    private InquiryPreQuickFragment inquiryPreQuickFragment;
    private PhoneInquiryRecordFragment phoneInquiryRecordFragment;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, InquiryRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_inquiry_record;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        inquiryRecordFragment = new InquiryRecordFragment();
        inquiryPreQuickFragment = new InquiryPreQuickFragment();
        phoneInquiryRecordFragment = new PhoneInquiryRecordFragment();
        // The order of this list defines the indices used in setListener: 0 for picture inquiry, 1
        // for phone inquiry and 2 for pre-consultation. Reordering it requires changing those
        // indices.
        List<Fragment> list = new ArrayList<>();
        list.add(inquiryRecordFragment);
        list.add(phoneInquiryRecordFragment);
        list.add(inquiryPreQuickFragment);
        radioTabFragmentHelper = new RadioTabFragmentHelper.Builder()
                .setContainerViewId(R.id.act_inquiry_record_details_fl)
                .setFragmentList(list)
                .setFragmentManager(getSupportFragmentManager())
                .setCurrentTab(0)
                .build();
        // The first tab, index 0, is shown on start, matching setCurrentTab(0).
        radioTabFragmentHelper.initFragment();
        setListener();
    }

    public void setListener() {
        actInquiryRecordAab.setRightBtnOnClickListener(v -> showPopupwindow(actInquiryRecordAab.getRightIconBtn()));

        // The checked tab is drawn at size 18 in the darker color and the other two at size 16 in
        // grey. Each case restyles all three buttons, so no earlier highlight is left behind.
        actInquiryRecordRg.setOnCheckedChangeListener((radioGroup, i) -> {
            if (radioTabFragmentHelper != null) {
                switch (i) {
                    case R.id.act_inquiry_record_pre_rb:
                        radioTabFragmentHelper.setFragment(2);
                        actInquiryRecordPreRb.setTextSize(18);
                        actInquiryRecordPreRb.setTextColor(getCompatColor(R.color.color_1a1a1a));
                        actInquiryRecordPicInquiryRb.setTextSize(16);
                        actInquiryRecordPicInquiryRb.setTextColor(getCompatColor(R.color.color_666666));
                        actInquiryRecordPhoneInquiryRb.setTextSize(16);
                        actInquiryRecordPhoneInquiryRb.setTextColor(getCompatColor(R.color.color_666666));
                        break;
                    case R.id.act_inquiry_record_pic_inquiry_rb:
                        actInquiryRecordPicInquiryRb.setTextSize(18);
                        radioTabFragmentHelper.setFragment(0);
                        actInquiryRecordPicInquiryRb.setTextColor(getCompatColor(R.color.color_1a1a1a));
                        actInquiryRecordPreRb.setTextSize(16);
                        actInquiryRecordPreRb.setTextColor(getCompatColor(R.color.color_666666));
                        actInquiryRecordPhoneInquiryRb.setTextSize(16);
                        actInquiryRecordPhoneInquiryRb.setTextColor(getCompatColor(R.color.color_666666));
                        break;
                    case R.id.act_inquiry_record_phone_inquiry_rb:
                        actInquiryRecordPhoneInquiryRb.setTextSize(18);
                        radioTabFragmentHelper.setFragment(1);
                        actInquiryRecordPhoneInquiryRb.setTextColor(getCompatColor(R.color.color_1a1a1a));
                        actInquiryRecordPreRb.setTextSize(16);
                        actInquiryRecordPreRb.setTextColor(getCompatColor(R.color.color_666666));
                        actInquiryRecordPicInquiryRb.setTextSize(16);
                        actInquiryRecordPicInquiryRb.setTextColor(getCompatColor(R.color.color_666666));
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 创建PopupWindow
     *
     * @param view view
     */

    private void showPopupwindow(View view) {
        View contentView = LayoutInflater.from(getThisActivity()).inflate(R.layout.condition_popup_menu_refund, null);
        PopupWindow mPopUpWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvRefund = contentView.findViewById(R.id.tv_refund);
        // The popup reuses the refund layout, and its label is replaced so that it leads to the
        // verify-refund list instead.
        tvRefund.setText("审核退款");
        tvRefund.setOnClickListener(v -> {
            VerifyRefundListActivity.startActivity(getThisActivity());
            mPopUpWindow.dismiss();
        });

        mPopUpWindow.setTouchable(true);
        // The empty drawable gives the focusable popup a background so that outside taps can
        // dismiss it. The offsets shift it left and up from the anchor icon.
        mPopUpWindow.setBackgroundDrawable(new ColorDrawable());
        mPopUpWindow.showAsDropDown(view, -120, -20);

        //设置背景透明度
        backgroundAlpha(0.7f);
        //设置阴影高度
        if (Build.VERSION.SDK_INT >= 21) {
            // View.setElevation exists only from API 21, so older devices show the popup without
            // the raised shadow.
            contentView.findViewById(R.id.refund_shadow).setElevation(20f);
        }

        // Restores full opacity when the popup closes, undoing the 0.7 dimming applied when it
        // opened.
        mPopUpWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));
    }

    /**
     * 设置透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of a single view, and reapplies the
        // attributes so the change takes effect.
        WindowManager.LayoutParams lp = getThisActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getThisActivity().getWindow().setAttributes(lp);
    }
}
