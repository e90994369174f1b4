/*
 * TextView that, on request, rewrites the links in its current text. URLSpans whose URL contains a
 * fixed domain string are swapped for CustomUrlSpan, and the edited copy is set back as the text.
 * LinkMovementMethod is set first so spans respond to taps.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

/**
 * 过滤超链接的TextView
 */
public class HyperlinkTextView extends AppCompatTextView {
    /**
     * Kept so each CustomUrlSpan receives the view's Context.
     */
    private Context context;

    public HyperlinkTextView(Context context) {
        this(context, null);
    }

    public HyperlinkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HyperlinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 过滤超链接，为指定域名的链接设置自定义Span
     */
    public void interceptHyperLink() {
        // 设置监听动作
        setMovementMethod(LinkMovementMethod.getInstance());

        // 获取TextView中的文本
        CharSequence text = getText();
        // Plain text carries no spans, so there is nothing to rewrite; the movement method stays
        // set anyway.
        if (!(text instanceof Spannable)) {
            return;
        }

        // 获取span信息
        int end = text.length();
        // Call after the text is set, since the spans are read from the text shown at call time.
        Spannable spannableString = (Spannable) getText();
        URLSpan[] urlSpans = spannableString.getSpans(0, end, URLSpan.class);
        if (urlSpans.length == 0) {
            return;
        }

        // 通过SpannableStringBuilder对象属性样式达到我们想要的效果
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // 遍历所有URLSpan
        for (URLSpan urlSpan : urlSpans) {
            // 获取url
            String url = urlSpan.getURL();
            if (url.contains("partner-site.example")) {
                CustomUrlSpan customUrlSpan = new CustomUrlSpan(context, url);
                // The builder copied the text with its spans, so the original URLSpan is removed once
                // the new span is set. On a range error that link is skipped and the loop goes on.
                try {
                    // 设置新的Span
                    style.setSpan(customUrlSpan, spannableString.getSpanStart(urlSpan), spannableString.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.removeSpan(urlSpan);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

        }
        // 设置文字
        setText(style);
    }

    /**
     * 需要特殊处理的URL
     */
    public class CustomUrlSpan extends ClickableSpan {
        /**
         * Context and URL of the link this span replaces, passed in by interceptHyperLink.
         */
        private Context context;
        private String url;

        public CustomUrlSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {

        }
    }
}
