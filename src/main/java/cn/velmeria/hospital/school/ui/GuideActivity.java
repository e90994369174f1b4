/*
 * Guide screen: a tap on the enter text stores the current client version in preferences, opens
 * login and closes this page, so pressing back does not return to it.
 */
package cn.velmeria.hospital.school.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.utils.SPUtils;

/**
 * 引导页：每个版本首次启动时显示，进入后记下当前版本并前往登录。
 */
public class GuideActivity extends NewBaseActivity {

    @FindViewById(R.id.act_guide_enter_tv)
    private TextView mEnterTv;

    /**
     * Adds no extras and no flags, so callers should pass an activity context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_guide;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        mEnterTv.setOnClickListener(v -> {
            // 记下看过引导页的版本，本版本再启动时不再显示
            SPUtils.getInstance().put("key_guide_page_current_version", AppConfig.CLIENT_VERSION);
            LoginActivity.start(getThisActivity());
            // Closing here keeps the guide out of the back stack behind the login screen.
            finish();
        });
    }
}
