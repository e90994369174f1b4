/*
 * A dialog fragment with the user terms notice that can't be cancelled. Its text holds two
 * tappable links built as ClickableSpans. A link tap only passes that link's URL to the listener
 * and leaves the dialog open. The agree and disagree buttons dismiss the dialog and then tell the
 * listener. Without a listener, link taps do nothing and the buttons only close the dialog.
 */
package cn.velmeria.hospital.school.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.ui.base.BaseDialogFragment;

/**
 * 首次启动时的用户须知：说明用户协议与隐私政策，可点开两份协议查看；
 * 同意或不同意后关闭并回调，不能点外部或返回键关闭。
 */
public class UserNoteDialog extends BaseDialogFragment {

    private OnUserNoteClickListener mListener;

    public interface OnUserNoteClickListener {
        /**
         * 点击《隐私政策》
         */
        void onPolicyClick(String linkUrl);

        /**
         * 点击《用户协议》
         */
        void onServerClick(String linkUrl);

        void onAgree();

        void onDisagree();
    }

    /**
     * setCancelable(false) keeps the back key and outside taps from closing the fragment's dialog.
     * initStyle also turns off outside-tap cancel on the dialog itself.
     */
    public static UserNoteDialog getInstance() {
        UserNoteDialog dialog = new UserNoteDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Can be set after the dialog is shown, because each click handler reads mListener when
     * tapped, not when built.
     */
    public void setOnClickListener(OnUserNoteClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_user_note;
    }

    @Override
    protected int getThemeResId() {
        return R.style.Theme_AppCompat_Light_Dialog_Alert;
    }

    @Override
    protected void initStyle(Dialog dialog) {
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews(View view) {
        TextView contentTv = view.findViewById(R.id.dialog_user_note_content_tv);
        contentTv.setText(createContent());
        // Without LinkMovementMethod the ClickableSpans would not respond to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.dialog_user_note_agree_tv).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onAgree();
            }
        });
        view.findViewById(R.id.dialog_user_note_disagree_tv).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onDisagree();
            }
        });
    }

    private CharSequence createContent() {
        // Both URLs are fixed when the text is built, from whatever base AppConfig.getAdwsUrl()
        // returns at that moment.
        String serverUrl = AppConfig.getAdwsUrl() + "index/pt_protocol";
        String policyUrl = AppConfig.getAdwsUrl() + "index/pt_policy";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("感谢您使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读");
        appendLink(builder, "《用户协议》", () -> {
            if (mListener != null) {
                mListener.onServerClick(serverUrl);
            }
        });
        builder.append("和");
        appendLink(builder, "《隐私政策》", () -> {
            if (mListener != null) {
                mListener.onPolicyClick(policyUrl);
            }
        });
        builder.append("，了解我们收集、使用您个人信息的方式以及您享有的权利。"
                + "为保存培训记录和图片，应用会申请存储权限，您可以拒绝，拒绝后不影响其它功能的使用。"
                + "点击“同意”即表示您已阅读并同意上述协议的全部内容。");
        return builder;
    }

    private void appendLink(SpannableStringBuilder builder, String text, Runnable onClick) {
        // The span covers exactly the appended text, from the length before appending to the
        // length after. For example, a 6-character link appended at length 40 spans 40 to 46. With
        // SPAN_EXCLUSIVE_EXCLUSIVE, text appended after it is not part of the link.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Colors the link and removes the default underline.
                ds.setColor(Color.parseColor("#049eff"));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
