/*
 * Lets the user replace the server address at runtime. The screen shows the current host and port,
 * checks the typed text as an http or https URI with a host, and stores it as a system property
 * before closing.
 */
package cn.velmeria.hospital.school.ui.user;

import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.net.URI;

/**
 * 选择后台服务地址（调试模式下由登录页打开）：显示当前地址，输入新的 http 地址后切换，
 * 之后的请求与 DCP 连接都使用它（即 AppConfig 读取的设置 app.server）。
 */
public class ChooseAddressActivity extends NewBaseActivity {

    @FindViewById(R.id.act_choose_address_current_tv)
    private TextView actChooseAddressCurrentTv;
    @FindViewById(R.id.act_choose_address_et)
    private EditText actChooseAddressEt;
    @FindViewById(R.id.act_choose_address_confirm_tv)
    private TextView actChooseAddressConfirmTv;

    @Override
    protected int getContentViewId() {
        return R.layout.act_choose_address;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        String current = "http://" + AppConfig.getServerAddress() + ":" + AppConfig.getServerPort();
        actChooseAddressCurrentTv.setText("当前地址：" + current);
        actChooseAddressEt.setText(current);
        actChooseAddressConfirmTv.setOnClickListener(v -> choose());
    }

    private void choose() {
        String address = getString(actChooseAddressEt);
        URI uri;
        try {
            uri = URI.create(address);
        } catch (IllegalArgumentException e) {
            uri = null;
        }
        if (uri == null || StringUtils.isEmpty(uri.getHost())
                || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            ToastUtils.showShort("请输入正确的地址，如 http://127.0.0.1:18080");
            return;
        }
        // The typed text is stored as entered, not rebuilt from the parsed URI; finish then
        // returns to the screen that opened this one.
        System.setProperty("app.server", address);
        ToastUtils.showShort("已切换到 " + address);
        finish();
    }
}
