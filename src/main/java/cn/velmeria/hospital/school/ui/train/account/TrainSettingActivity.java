/*
 * Settings screen for the training account. Each row forwards its tap to the presenter: phone
 * change, account protocol, privacy policy, version check, account destruction and logout. The
 * presenter calls back to show the phone number and version, show an up-to-date dialog, open a
 * page in the in-app browser, or return to login. Account destruction and logout both go through a
 * confirmation dialog, and only the confirming button calls the presenter.
 */
package cn.velmeria.hospital.school.ui.train.account;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainSettingController;
import cn.velmeria.hospital.school.presenters.train.TrainSettingPresenter;
import cn.velmeria.hospital.school.ui.LoginActivity;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;

import com.allen.library.SuperTextView;

public class TrainSettingActivity extends BaseTrainActivity<TrainSettingPresenter> implements TrainSettingController.View {


    @FindViewById(R.id.act_setting_back_aab)
    private AppActionBar actSettingBackAab;
    @FindViewById(R.id.act_update_stv)
    private SuperTextView actUpdateStv;
    @FindViewById(R.id.act_change_phone_stv)
    private SuperTextView actChangePhoneStv;
    @FindViewById(R.id.act_login_out_tv)
    private TextView actLoginOutTv;
    @FindViewById(R.id.act_account_protocol_stv)
    private SuperTextView actAccountProtocolStv;
    @FindViewById(R.id.act_privacy_policy_stv)
    private SuperTextView actPrivacyPolicyStv;
    @FindViewById(R.id.act_account_destroy_stv)
    private SuperTextView actAccountDestroyStv;


    public static void start(Context context) {
        Intent intent = new Intent(context, TrainSettingActivity.class);
        context.startActivity(intent);
    }

    public static void start(Fragment context) {
        Intent intent = new Intent(context.getActivity(), TrainSettingActivity.class);
        context.startActivity(intent);

    }


    @Override
    protected int getContentViewId() {
        return R.layout.act_train_setting;
    }

    @Override
    protected TrainSettingPresenter setPresenter() {
        return new TrainSettingPresenter(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {

        actSettingBackAab.setLeftOnClickListener((view) -> onBackPressed());

        // The phone, protocol, policy and version rows have no local logic; each tap goes straight
        // to the presenter.
        actChangePhoneStv.setOnClickListener((view) -> presenter.startChangePhone());

        actAccountProtocolStv.setOnClickListener((view) -> presenter.startAccountProtocol());

        actPrivacyPolicyStv.setOnClickListener((view) -> presenter.startPrivacyPolicy());

        actUpdateStv.setOnClickListener((view) -> presenter.checkVersion());

        // Destruction and logout first show a dialog instead of calling the presenter directly.
        actAccountDestroyStv.setOnClickListener((view) -> showDestroyAccountDialog());

        actLoginOutTv.setOnClickListener((view) -> showLogoutDialog());
    }

    @Override
    public void startBrowserActivity(String url) {
        // The presenter supplies the URL for both the account protocol and the privacy policy
        // rows.
        BrowserActivity.start(getThisActivity(), url);
    }

    @Override
    public void onLogOutSuccess() {
        Intent intent = new Intent(getThisActivity(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back on the login
        // screen cannot return to settings; finish() also closes this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showNoUpdateDialog() {
        // Back and outside touches are disabled, so only the confirm button closes this dialog.
        new CommonDialog.Builder(this)
                .setMessage(R.string.version_dialog_is_new)
                .setNegativeButton(R.string.confirm, () -> {
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    @Override
    public void showPhoneNum(String phone) {
        actChangePhoneStv.setRightString(phone);
    }

    @Override
    public void showVersion(String version) {
        actUpdateStv.setRightString(version);
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    private void showDestroyAccountDialog() {
        // Here the positive button is the grey cancel that does nothing, and the negative button
        // is the red confirmation that calls presenter.destroyAccount().
        new CommonDialog.Builder(this)
                .setTitle("账号注销")
                .setMessage("注销账号为不可恢复操作，账号相关内容及信息将无法找回。")
                .setPosBtnTextColor(ContextCompat.getColorStateList(this, R.color.color_666666))
                .setPositiveButton("取消", () -> {
                })
                .setNegBtnTextColor(ContextCompat.getColorStateList(this, R.color.color_ff0000))
                .setNegativeButton("确定注销", () -> presenter.destroyAccount())
                .show();
    }

    /***
     * 退出账号示窗
     */
    private void showLogoutDialog() {
        // Same layout as the destruction dialog: the positive button cancels, and the negative
        // confirm button calls presenter.logOut(), which leads to onLogOutSuccess.
        new CommonDialog.Builder(getThisActivity())
                .setMessage(R.string.sure_to_log_out_tip)
                .setPositiveButton(R.string.cancel, () -> {
                })
                .setNegativeButton(R.string.confirm, () -> presenter.logOut())
                .show();
    }
}
