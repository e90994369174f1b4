/*
 * Shows an agreement web page inside a dialog fragment. getInstance stores the page address in the
 * fragment arguments, and onCreateDialog later reads it back, loads it and wires the acknowledge
 * text to dismiss the dialog. Creating the fragment any other way leaves the arguments empty, so
 * nothing loads.
 */
package cn.velmeria.hospital.school.ui.prescription.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;

/**
 * 在线处方开通协议：弹窗里用网页显示协议，点“我知道了”关闭。
 */
public class PrescritionApplyOnlineDealDialog extends DialogFragment {

    /**
     * The same argument key is written by getInstance and read by onCreateDialog.
     */
    private static final String KEY_TO_QUERY_URL = "_KEY_TO_QUERY_URL_";

    /**
     * 地址放在参数里，弹窗重建后仍能重新加载。
     *
     * @param url 协议页面地址
     */
    public static PrescritionApplyOnlineDealDialog getInstance(String url) {
        PrescritionApplyOnlineDealDialog dialog = new PrescritionApplyOnlineDealDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TO_QUERY_URL, url);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because the builder attaches the view to the dialog itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_prescrition_apply_online_deal, null);
        WebView webView = view.findViewById(R.id.dialog_pre_apply_online_deal_wv);
        TextView knowTv = view.findViewById(R.id.dialog_pre_apply_online_deal_know_tv);
        // 协议里的链接也在弹窗内打开，不跳到外部浏览器
        webView.setWebViewClient(new WebViewClient());
        // Missing arguments or a null address leave the web view blank instead of throwing.
        String url = getArguments() == null ? null : getArguments().getString(KEY_TO_QUERY_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        knowTv.setOnClickListener(v -> dismiss());
        builder.setView(view);
        return builder.create();
    }
}
