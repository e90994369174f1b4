/*
 * An activity shown as a dialog, telling the user the account was signed in elsewhere; it can only
 * be left by going to login. start() checks the top activity to decide whether to open it at all
 * and passes the message as an extra. initViews shows that message or a default text. The relogin
 * button opens LoginActivity and finishes this activity.
 */
package cn.velmeria.hospital.school.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.LoginActivity;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.Utils;

/**
 * 被踢下线对话框：账号在其它设备登录时以对话框样式的页面显示，只能重新登录。
 * 当前页面关闭了被踢下线提示（{@link NewBaseActivity#isEnableShowKickoff()} 为 false）时不显示。
 */
public class KickOffDialog extends NewBaseActivity {

    private static final String EXTRA_KEY_MESSAGE = "extra_key_kick_off_message";

    @FindViewById(R.id.act_kick_off_dialog_message_tv)
    private TextView mMessageTv;
    @FindViewById(R.id.act_kick_off_dialog_relogin_tv)
    private TextView mReloginTv;

    /**
     * 显示被踢下线对话框
     *
     * @param message 提示语，为空时用默认提示
     */
    public static void start(Context context, String message) {
        Context top = Utils.getTopActivityOrApp();
        // Already on top, so another copy would only stack over it.
        if (top instanceof KickOffDialog) {
            return;
        }
        if (top instanceof NewBaseActivity && !((NewBaseActivity) top).isEnableShowKickoff()) {
            Logger.logD("tag_common", "KickOffDialog: " + top.getClass().getSimpleName() + " does not show kick-off");
            return;
        }
        Intent intent = new Intent(context, KickOffDialog.class);
        intent.putExtra(EXTRA_KEY_MESSAGE, message);
        // Starting an activity from a context that isn't an activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_kick_off_dialog;
    }

    @Override
    protected void initDatas() {
        // Turns the kick-off prompt off for this activity itself and keeps outside touches from
        // finishing it.
        setEnableShowKickoff(false);
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        String message = getIntent().getStringExtra(EXTRA_KEY_MESSAGE);
        mMessageTv.setText(StringUtils.isEmpty(message) ? "您的账号已在其它设备登录，如非本人操作，请及时修改密码" : message);
        mReloginTv.setOnClickListener(v -> {
            LoginActivity.start(getThisActivity());
            // Finished after login starts, so it does not remain behind the login screen.
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // 只能通过重新登录离开
    }
}
