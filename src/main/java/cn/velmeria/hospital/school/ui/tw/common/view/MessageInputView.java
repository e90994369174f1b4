/*
 * Builds the bottom input bar of the chat screen by inflating a layout into this FrameLayout,
 * filling the annotated view fields through ViewInjecter, and forwarding user actions to a single
 * OnMessageInputListener. Typed text leaves through sendText, a press-and-hold touch handler
 * drives the voice recording callbacks, and buttons toggle a quick-reply template panel and a
 * more-functions panel. The flags isReplyTemplateShow and isMoreFunctionShow mirror those panels
 * and are flipped only by the two refresh methods, so hiding a panel means forcing its flag true
 * and then toggling. setOnMessageInputListener has to be called before the user can interact,
 * because the handlers call the listener directly.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;

/**
 * 功能:聊天页面底部发送布局
 */
public class MessageInputView extends FrameLayout {
    /**
     * Upper bound on characters in the edit box; the text watcher shows a toast and trims anything
     * longer back to this length.
     */
    private final int MAX_TXT_INPUT_LENGTH = 1000;

    /**
     * This and the following view fields stay null until initView runs ViewInjecter.inject on the
     * inflated layout.
     */
    @FindViewById(R.id.fast_reply_template_view)
    private FastReplyTemplateView mReplyTemplateView;
    @FindViewById(R.id.more_function_view)
    private LinearLayout mMoreFunctionView;
    @FindViewById(R.id.audio_btn)
    private ImageView mAudioBtn;
    @FindViewById(R.id.content_edit)
    private EditText mContentEditText;
    @FindViewById(R.id.audio_recorder_btn)
    private TextView mAudioRecorderBtn;
    @FindViewById(R.id.reply_btn)
    private TextView mReplyBtn;
    @FindViewById(R.id.more_btn)
    private ImageView mMoreBtn;
    @FindViewById(R.id.send_btn)
    private TextView mSendBtn;
    @FindViewById(R.id.prescription_btn)
    private TextView tvPrescription;

    /**
     * True while the template panel is visible; refreshReplyTemplateView inverts it and applies
     * the matching visibility.
     */
    private boolean isReplyTemplateShow = false;

    /**
     * True while the more-functions panel is visible; starts false and is inverted by
     * refreshMoreFunctionView.
     */
    private boolean isMoreFunctionShow;

    /**
     * Shape background of the record button, loaded once in initView and recolored on every press
     * and release.
     */
    private GradientDrawable drawable;// 默认状态

    private String inquiryId;
    private String doctorId;

    public MessageInputView(Context context) {
        this(context, null);
    }

    public MessageInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout with this view as parent and then binds the annotated fields from
        // it; every later line in initView depends on those fields being set.
        ViewInjecter.inject(this, View.inflate(context, R.layout.view_message_input, this));
        mContentEditText.setHintTextColor(Color.parseColor("#c4c7cc"));
        mContentEditText.addTextChangedListener(mTextWatcher);
        mContentEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both calls force their panel closed whatever its current state.
                setMoreFunctionGone();
                hideReplayTemplateView();
            }
        });
        //监听键盘回车事件，发送文字
        mContentEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Matches the IME send or done action, or a hardware Enter key-down; returning true
            // consumes it. The Enter key-up does not match, so one key press sends only once.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                sendText();
                return true;
            }
            return false;
        });
        // Choosing a template toggles the panel closed and appends the template text after what is
        // already typed.
        mReplyTemplateView.setOnTemplateClickListener(info -> {
            refreshReplyTemplateView();
            setQuickReplyText(info.getTemplateContent());
        });
        mReplyTemplateView.setOnManagerTemplateClickListener(inquiryId -> onMessageInputListener.onManageReplyTemplate(inquiryId));
        // The cast requires the resource to inflate to a GradientDrawable; this one instance is
        // shared by the press and release branches below.
        drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_msg_inqupt_edittext);
        // Gesture state lives inside this listener: start_y is taken on ACTION_DOWN and is_out
        // records whether the finger is far enough up to mean cancel.
        mAudioRecorderBtn.setOnTouchListener(new OnTouchListener() {
            private int start_y = 0;// 起始y坐标
            private boolean is_out = false;// 手指是否已滑出控件（此时松开即取消录音）
            // Measured in pixels as returned by getY, so the physical distance needed varies with
            // screen density.
            private int max_y = 50; // 当手指离开此控件不少于50距离时，认为手指要滑出此控件，记住是一个常量

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onMessageInputListener.onLog(String.valueOf(event.getAction()));
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        start_y = (int) event.getY();// *** 获取起始y坐标 ***
                        onMessageInputListener.onStartRecordAudio();
                        drawable.setColor(Color.parseColor("#DFDFDF"));
                        mAudioRecorderBtn.setBackgroundDrawable(drawable);// 按下后的背景色
                        mAudioRecorderBtn.setText("松开 结束");// 按下后的Text
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int cur_y = (int) event.getY();// 获取当前的y坐标;
                        // Positive when the finger moves up; for example start 300 and current 240
                        // give 60, which reaches the threshold of 50 and switches to the cancel
                        // hint.
                        int cut_y = start_y - cur_y;
                        onMessageInputListener.onLog(String.valueOf(cut_y));
                        onMessageInputListener.onLog(String.valueOf(is_out));
                        // The is_out checks make the show and hide callbacks fire only when the
                        // threshold is crossed, not on every move event.
                        if (cut_y >= max_y && !is_out) {// 可以认为手指移动到外面去了
                            onMessageInputListener.onShowAudioCancel();
                            mAudioRecorderBtn.setText("松开 取消");// 松开取消
                            is_out = true; // 已滑出控件
                        } else if (cut_y < max_y && is_out) {// 如果在控件按钮内，且为松开取消的状态
                            onMessageInputListener.onHideAudioCancel();
                            mAudioRecorderBtn.setText("松开 结束");// 手指松开发送
                            is_out = false;
                        }
                        break;
                    // Release chooses cancel or stop from the final position alone; for example
                    // start 300 and end 260 give 40, below 50, so onStopRecordAudio is called.
                    case MotionEvent.ACTION_UP:
                    // A cancelled gesture is treated exactly like a release, so recording is
                    // always ended one way or the other.
                    case MotionEvent.ACTION_CANCEL:
                        int end_y = (int) event.getY();
                        if ((start_y - end_y) >= max_y) {// 可以认为手指移动到外面去了
                            onMessageInputListener.onCancelRecordAudio();
                        } else {
                            onMessageInputListener.onStopRecordAudio();
                        }
                        drawable.setColor(Color.parseColor("#ffffff"));
                        mAudioRecorderBtn.setBackgroundDrawable(drawable);// 背景色
                        mAudioRecorderBtn.setText("按住 说话");// 默认Text
                        break;
                }
                // Returning true for ACTION_DOWN is what makes the MOVE and UP events of the
                // gesture arrive here.
                return true;
            }
        });
    }

    /**
     * Switches between text mode and voice mode by which of the edit box and the record button is
     * visible; the keyboard hide request is sent in both directions. onReplyClick also calls this
     * to return to text mode.
     */
    @OnClick(R.id.audio_btn)
    public void onSwitchAudio(View v) {
        onMessageInputListener.onHidenSoftInput();
        if (mContentEditText.getVisibility() != View.GONE) {// 文字
            mContentEditText.setVisibility(View.GONE);
            mAudioRecorderBtn.setVisibility(View.VISIBLE);
            mAudioBtn.setImageResource(R.mipmap.ic_to_word);
            // Entering voice mode closes the template panel, since templates are appended to the
            // hidden edit box.
            if (isReplyTemplateShow) {
                hideReplayTemplateView();
            }
        } else {
            mContentEditText.setVisibility(View.VISIBLE);
            requestEditFocus();
            // Returning to text mode makes the send button visible; this method never hides it.
            mSendBtn.setVisibility(View.VISIBLE);
            mAudioRecorderBtn.setVisibility(View.GONE);
            mAudioBtn.setImageResource(R.mipmap.ic_to_audio);
        }
    }

    private OnMessageInputListener onMessageInputListener;

    @OnClick(R.id.send_image_btn)
    public void onSendImageClick(View v) {
        onMessageInputListener.onSendImage();
    }

    @OnClick(R.id.video)
    public void onVideoClick(View v) {
        onMessageInputListener.onVideo();
    }

    @OnClick(R.id.send_btn)
    public void onSendTextClick(View v) {
        sendText();
    }

    /**
     * Closes the more panel, toggles the template panel, switches back to text mode if needed, and
     * reports the panel state as it stands after the toggle.
     */
    @OnClick(R.id.reply_btn)
    public void onReplyClick(View v) {
        if (isMoreFunctionShow) {
            setMoreFunctionGone();
        }
        refreshReplyTemplateView();
        if (mContentEditText.getVisibility() == View.GONE) {
            onSwitchAudio(mAudioBtn);
        }
        onMessageInputListener.onReply(isReplyTemplateShow);
    }

    /**
     * This handler and the three after it share one pattern: close whichever panel is open, then
     * hand off to the listener.
     */
    @OnClick(R.id.recommend)
    public void onRecommendClick(View v) {
        if (isReplyTemplateShow) {
            hideReplayTemplateView();
        }
        if (isMoreFunctionShow) {
            setMoreFunctionGone();
        }
        onMessageInputListener.onRecommend();
    }

    @OnClick(R.id.huimei)
    public void onClickHuiMei(View v) {
        if (isReplyTemplateShow) {
            hideReplayTemplateView();
        }
        if (isMoreFunctionShow) {
            setMoreFunctionGone();
        }
        onMessageInputListener.onClickHuiMei();
    }

    @OnClick(R.id.referral)
    public void onReferralClick(View v) {
        if (isReplyTemplateShow) {
            hideReplayTemplateView();
        }
        if (isMoreFunctionShow) {
            setMoreFunctionGone();
        }
        onMessageInputListener.onReferral();
    }

    @OnClick(R.id.prescription_btn)
    public void onPrescriptionClick(View v) {
        if (isReplyTemplateShow) {
            hideReplayTemplateView();
        }
        if (isMoreFunctionShow) {
            setMoreFunctionGone();
        }
        onMessageInputListener.onPrescription();
    }

    /**
     * Closes the template panel, toggles the more panel, and reports its new visibility.
     */
    @OnClick(R.id.more_btn)
    public void onMoreClick(View v) {
        if (isReplyTemplateShow) {
            hideReplayTemplateView();
        }
        refreshMoreFunctionView();
        onMessageInputListener.onMore(isMoreFunctionShow);
    }

    public void setInputEtIsFocus(boolean isFocus) {
        if (isFocus) {
            mContentEditText.requestFocus();
        } else {
            mContentEditText.clearFocus();
        }
    }

    /**
     * Replaces the text and puts the cursor at the end; setText also runs the text watcher, so the
     * send button color and the length limit follow.
     */
    public void setSmsText(String content) {
        mContentEditText.setText(content);
        mContentEditText.setSelection(content.length());
    }

    /**
     * Appends to the current text rather than replacing it.
     */
    public void setQuickReplyText(String content) {
        setSmsText(mContentEditText.getText().toString() + content);
    }

    /**
     * Only a zero-length text is skipped, so whitespace-only text is still sent; the box is
     * cleared after the listener gets the text.
     */
    private void sendText() {
        String text = mContentEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        onMessageInputListener.onSendText(text);
        mContentEditText.setText("");
    }

    public void requestEditFocus() {
        mContentEditText.requestFocus();
    }

    /**
     * 设置开方按钮是否可用
     */
    public void setPrescriptionEnabled(boolean enabled) {
        // Index 1 of getCompoundDrawables is the top drawable, which must be set; icon and label
        // get the same color and the view is enabled or disabled to match.
        Drawable wrap = DrawableCompat.wrap(tvPrescription.getCompoundDrawables()[1]);
        DrawableCompat.setTintList(wrap, ColorStateList.valueOf(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_999999)));
        tvPrescription.setTextColor(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_999999));
        tvPrescription.setEnabled(enabled);
    }

    /**
     * Replaces the shape background with a solid color, so the shape drawable returns only on the
     * next press.
     */
    public void setmAudioBtnEnabled() {
        mAudioRecorderBtn.setBackgroundColor(Color.parseColor("#ffffff"));
        mAudioRecorderBtn.setText("松开结束");
    }

    public void setOnMessageInputListener(OnMessageInputListener onMessageInputListener) {
        this.onMessageInputListener = onMessageInputListener;
    }

    //控制键盘下的事件
    public interface OnMessageInputListener {
        /**
         * 发送图片
         */
        void onSendImage();

        /*
         视频
         */
        void onVideo();

        /**
         * 发送文字
         */
        void onSendText(String content);

        /**
         * 开始录音
         */
        void onStartRecordAudio();

        /**
         * 显示松开取消
         */
        void onShowAudioCancel();

        /**
         * 显示松开结束
         */
        void onHideAudioCancel();

        /**
         * 取消录音
         */
        void onCancelRecordAudio();

        /**
         * 停止录音
         */
        void onStopRecordAudio();

        /**
         * 更多
         *
         * @param isMoreFunctionShow true=功能列表显示 / false=功能列表隐藏
         */
        void onMore(boolean isMoreFunctionShow);

        /**
         * 快捷回复
         *
         * @param isReplyTemplateShow true=快捷回复显示 / false=快捷回复列表隐藏
         */
        void onReply(boolean isReplyTemplateShow);

        /**
         * 管理快捷回复
         *
         * @param templateContent 快捷回复模板管理回调传入的内容
         */
        void onManageReplyTemplate(String templateContent);

        /**
         * 推荐
         */
        void onRecommend();

        /**
         * 惠每
         */
        void onClickHuiMei();

        /**
         * 转诊
         */
        void onReferral();

        /**
         * 开方
         */
        void onPrescription();

        /**
         * 调试日志
         */
        void onLog(String msg);

        /**
         * 隐藏软键盘
         */
        void onHidenSoftInput();

    }

    /**
     * 获取键盘是否弹起
     */
    public boolean isSoftInputShown(Activity activity) {
        // Any nonzero height from getSupportSoftInputHeight counts as the keyboard being up.
        return getSupportSoftInputHeight(activity) != 0;
    }

    /**
     * 获取键盘高度
     */
    private int getSupportSoftInputHeight(Activity activity) {
        // Height hidden at the bottom is the root view height minus the bottom of the visible
        // frame; for example 1920 and 1200 give 720. From SDK 20 the on-screen button bar is
        // subtracted so that bar alone is not taken for a keyboard.
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= 20) {
            softInputHeight = softInputHeight - getSoftButtonsBarHeight(activity);
        }

        return softInputHeight;
    }

    /**
     * 底部虚拟按键栏的高度
     */
    private int getSoftButtonsBarHeight(Activity activity) {
        // Real display height minus usable height gives the space taken by on-screen system
        // buttons; for example 1920 and 1794 give 126, and equal heights give 0.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Inverts the flag and sets the panel visibility and the more button icon to match.
     */
    private void refreshMoreFunctionView() {
        if (isMoreFunctionShow) {
            isMoreFunctionShow = false;
            mMoreFunctionView.setVisibility(View.GONE);
            mMoreBtn.setImageResource(R.mipmap.ic_msg_more);
        } else {
            isMoreFunctionShow = true;
            mMoreFunctionView.setVisibility(View.VISIBLE);
            mMoreBtn.setImageResource(R.mipmap.ic_msg_close);
        }
    }

    /**
     * Forcing the flag true before toggling guarantees the panel ends hidden.
     */
    public void setMoreFunctionGone() {
        isMoreFunctionShow = true;
        refreshMoreFunctionView();
    }

    /**
     * Same trick as setMoreFunctionGone: forcing true and toggling always leaves the template
     * panel hidden.
     */
    public void hideReplayTemplateView() {
        isReplyTemplateShow = true;
        refreshReplyTemplateView();
    }

    /**
     * Inverts the flag, then sets the panel visibility, the reply button's top icon and its text
     * color to match.
     */
    private void refreshReplyTemplateView() {
        isReplyTemplateShow = !isReplyTemplateShow;
        mReplyTemplateView.setVisibility(isReplyTemplateShow ? View.VISIBLE : View.GONE);
        Drawable drawable;
        if (isReplyTemplateShow) {
            drawable = getResources().getDrawable(R.mipmap.bg_reply_light);
        } else {
            drawable = getResources().getDrawable(R.mipmap.bg_reply);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here or
        // the icon is not drawn at its size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable[] drawables = mReplyBtn.getCompoundDrawables();
        // Only the top drawable is replaced; left, right and bottom are kept.
        mReplyBtn.setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3]);
        mReplyBtn.setTextColor(Color.parseColor(isReplyTemplateShow ? "#049EFF" : "#666666"));
        requestLayout();
    }

    //统计输入框输入文字的数量
    private final TextWatcher mTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // The send button color follows whether the box is empty; text over the limit shows a
        // toast and is trimmed later.
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                mSendBtn.setTextColor(Color.parseColor("#1A1A1A"));
            } else {
                mSendBtn.setTextColor(Color.parseColor("#999999"));
            }

            if (s.length() > MAX_TXT_INPUT_LENGTH) {
                Toast.makeText(getContext().getApplicationContext(), "您最多只能输入1000字！", Toast.LENGTH_SHORT).show();
                // Trimming is posted rather than done here, since setText inside this callback
                // would re-enter afterTextChanged; the runnable checks the length again because
                // the text may change during the 200 ms. For example pasting 1005 characters
                // leaves the first 1000 with the cursor at the end.
                mContentEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String current = mContentEditText.getText().toString();
                        if (current.length() > MAX_TXT_INPUT_LENGTH) {
                            mContentEditText.setText(current.substring(0, MAX_TXT_INPUT_LENGTH));
                            mContentEditText.setSelection(MAX_TXT_INPUT_LENGTH);
                        }
                    }
                }, 200);
            }
        }
    };
}
