/*
 * Search box built from an EditText with a hint label, search icon, clear button, progress bar and
 * cancel button, all inflated from one layout. A text watcher turns each edit into a listener
 * call: empty text reports a clear, a trailing space reports a space input, and any other text
 * reports the new keyword. Focus changes swap between the hint label and the search icon, while
 * the clear and cancel buttons and setLoadingState toggle the side controls. requestInputFocus
 * needs the hosting Context to be a BaseInquiryActivity.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;

/**
 * 搜索输入框控件
 */
public class HuimeiSearchView extends LinearLayout {

    @FindViewById(R.id.input_text)
    private EditText inputText;
    @FindViewById(R.id.huimei_search_cancel)
    private TextView cancelButton;
    @FindViewById(R.id.huimei_search_hint)
    private TextView mInputHint;
    @FindViewById(R.id.huimei_search_clear)
    private ImageView clearButton;
    @FindViewById(R.id.huimei_progress_bar)
    private ProgressBar loading;
    @FindViewById(R.id.huimei_search_icon)
    private ImageView mLeftIcon;

    private OnSearchChangeListener onSearchChangeListener;
    private OnInputFocusChangeListener onInputFocusChangeListener;

    public HuimeiSearchView(Context context) {
        this(context, null);
    }

    public HuimeiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuimeiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewInjecter.inject(this, inflate(context, R.layout.view_layout_huimei_search, this));
        setListener();
        inputText.setHint(R.string.search_input_hint);
    }

    private void setListener() {
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no search listener the watcher stops here, so the clear button's visibility
                // is not updated either.
                if (onSearchChangeListener == null) {
                    return;
                }
                // Empty text hides the clear button and reports onClear instead of a keyword.
                if (inputText.getText().toString().length() == 0) {
                    clearButton.setVisibility(GONE);
                    onSearchChangeListener.onClear();
                    return;
                }
                clearButton.setVisibility(VISIBLE);
                String result = inputText.getText().toString();
                // Only the last character is checked. Example: "fever " ends in a space and calls
                // onSpaceInput; "fever" calls onSearchKeyChanged("fever").
                String inputResult = result.substring(result.length() - 1);
                // Keeps the cursor at the end, including after setContent or addContent replace
                // the whole text.
                inputText.setSelection(result.length());
                if (" ".equals(inputResult)) {
                    onSearchChangeListener.onSpaceInput();
                } else {
                    onSearchChangeListener.onSearchKeyChanged(result);
                }
            }
        });

        inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint label shows only when the box loses focus while empty; otherwise the
                // left icon shows.
                if (hasFocus) {
                    setInputHintState(false);
                } else {
                    if (getKeyWord().length() != 0) {
                        setInputHintState(false);
                    } else {
                        setInputHintState(true);
                    }
                }
                if (onInputFocusChangeListener != null) {
                    onInputFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is hidden even when no listener is set.
                loading.setVisibility(GONE);
                if (onSearchChangeListener == null) {
                    return;
                }
                onSearchChangeListener.onCancel();
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text also runs the text watcher above.
                inputText.setText("");
                if (onSearchChangeListener == null) {
                    return;
                }
                onSearchChangeListener.onClear();
            }
        });
    }

    public String getKeyWord() {
        return inputText.getText().toString();
    }

    public void setOnSearchChangeListener(OnSearchChangeListener onSearchChangeListener) {
        this.onSearchChangeListener = onSearchChangeListener;
    }

    /**
     * Both modes keep single-line text input; they differ only in the keyboard action key, search
     * here and none in setKeySearchViewHide.
     */
    public void setKeySearchViewShow() {
        inputText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputText.setInputType(InputType.TYPE_CLASS_TEXT);
        inputText.setSingleLine(true);
    }

    public void setKeySearchViewHide() {
        inputText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        inputText.setInputType(InputType.TYPE_CLASS_TEXT);
        inputText.setSingleLine(true);
    }

    /**
     * 获取焦点
     */
    public void requestInputFocus() {
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        // Casts the host Context to BaseInquiryActivity to open the soft keyboard, so the view
        // must sit in such an activity or this throws ClassCastException.
        inputText.requestFocus();
        ((BaseInquiryActivity) getContext()).openSoftInput(inputText);
    }

    public void clearInputFocus() {
        inputText.clearFocus();
    }

    /**
     * 设置输入框按键监听
     *
     * @param onKeyListener OnKeyListener
     */
    public void setOnInputKeyListener(View.OnKeyListener onKeyListener) {
        inputText.setOnKeyListener(onKeyListener);
    }

    /**
     * 获取取消按钮
     *
     * @return TextView
     */
    public TextView getCancelButton() {
        return cancelButton;
    }

    /**
     * 设置加载状态的变化
     *
     * @param showLoading boolean
     */
    public void setLoadingState(boolean showLoading) {
        // Loading and clear controls take turns: one is visible while the other is gone.
        loading.setVisibility(showLoading ? VISIBLE : GONE);
        clearButton.setVisibility(showLoading ? GONE : VISIBLE);
    }

    /**
     * 设置搜索内容
     *
     * @param content 搜索内容
     */
    public void setContent(String content) {
        inputText.setText(content);
    }

    /**
     * 追加搜索内容，与已有内容以空格分隔
     *
     * @param content 需要追加的字样
     */
    public void addContent(String content) {
        String input = inputText.getText().toString();
        // Example: existing "fever" plus "cough" gives "fever cough"; with an empty box it is just
        // "cough". Unless content ends in a space, the watcher then reports onSearchKeyChanged
        // with the joined text.
        if (!TextUtils.isEmpty(input)) {
            content = input + " " + content;
        }
        inputText.setText(content);
    }

    private void setInputHintState(boolean isHint) {
        if (isHint) {
            // Showing the hint also empties the text.
            inputText.setText("");
            mInputHint.setVisibility(VISIBLE);
            mLeftIcon.setVisibility(GONE);
        } else {
            mInputHint.setVisibility(GONE);
            mLeftIcon.setVisibility(VISIBLE);
        }
    }

    public void setOnInputFocusChangeListener(OnInputFocusChangeListener onInputFocusChangeListener) {
        this.onInputFocusChangeListener = onInputFocusChangeListener;
    }

    public interface OnSearchChangeListener {

        /**
         * 搜索框文字发生变换
         *
         * @param entitled 关键词
         */
        void onSearchKeyChanged(String entitled);

        /**
         * 有空格出现
         */
        void onSpaceInput();

        /**
         * 开始搜索
         */
        void onStartSearch(String entitled);

        /**
         * 清空输入内容
         */
        void onClear();

        /**
         * 取消搜索
         *
         */
        void onCancel();
    }

    public interface OnInputFocusChangeListener {
        /**
         * 输入框焦点变化
         *
         * @param v        view
         * @param hasFocus 是否获得焦点
         */
        void onFocusChange(View v, boolean hasFocus);
    }
}
