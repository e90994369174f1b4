/*
 * Builds the whole search field in code as a rounded horizontal row: an icon, an input that takes
 * the remaining width, and a clear icon. A text watcher ties the clear icon's visibility to the
 * input's content. The keyboard action and the clear icon both report to a single
 * OnSearchListener, which may be set at any time or left null, since each path checks it at the
 * moment it fires.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velmeria.utils.DisplayUtil;

/**
 * A search box: a search icon, the keyword input, and a clear button shown while there is text.
 * The keyboard's search key searches the keyword (or says it is empty); the clear button empties
 * the box and says so.
 */
public class CommonSearchView extends LinearLayout {

    private final EditText mInputEt;
    private final ImageView mClearIv;
    /**
     * Optional; with none set, typing and clearing still update the box but nothing is reported.
     */
    private OnSearchListener mOnSearchListener;

    public CommonSearchView(Context context) {
        this(context, null);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dp2px(10);
        setPadding(padding, DisplayUtil.dp2px(6), padding, DisplayUtil.dp2px(6));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F2F2"));
        background.setCornerRadius(DisplayUtil.dp2px(18));
        setBackground(background);

        int iconSize = DisplayUtil.dp2px(20);
        ImageView searchIv = new ImageView(context);
        searchIv.setImageResource(android.R.drawable.ic_menu_search);
        addView(searchIv, new LayoutParams(iconSize, iconSize));

        mInputEt = new EditText(context);
        // Removing the EditText's default background drops its own underline, so only this view's
        // rounded background shows.
        mInputEt.setBackground(null);
        mInputEt.setSingleLine(true);
        mInputEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mInputEt.setPadding(DisplayUtil.dp2px(6), 0, DisplayUtil.dp2px(6), 0);
        // The search action puts a search key on the soft keyboard; the 0 width with weight 1
        // below gives the input all the space left between the two 20dp icons.
        mInputEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mInputEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mClearIv = new ImageView(context);
        mClearIv.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden at first because the box starts empty; afterTextChanged shows it from the first
        // character.
        mClearIv.setVisibility(GONE);
        addView(mClearIv, new LayoutParams(iconSize, iconSize));

        mInputEt.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter arrives as a key event with another actionId and is reported for
            // both key down and key up, so only the down counts, and one press searches once.
            boolean enterKey = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enterKey) {
                search();
                return true;
            }
            return false;
        });
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw length, so a box holding only spaces still shows the clear button
                // even though getKeyWord would return empty.
                mClearIv.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        mClearIv.setOnClickListener(v -> {
            // setText("") fires afterTextChanged, which hides this button before the listener
            // hears of the clearing.
            mInputEt.setText("");
            if (mOnSearchListener != null) {
                mOnSearchListener.onClearContent();
            }
        });
    }

    public void setHint(String hint) {
        mInputEt.setHint(hint);
    }

    /**
     * The keyword typed, trimmed.
     */
    public String getKeyWord() {
        // Trimming makes input of spaces only count as empty in search; spaces inside the keyword
        // are kept.
        return mInputEt.getText().toString().trim();
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        mOnSearchListener = onSearchListener;
    }

    /**
     * Called only from the editor action listener; with no listener it returns before even reading
     * the keyword.
     */
    private void search() {
        if (mOnSearchListener == null) {
            return;
        }
        String keyWord = getKeyWord();
        // Example: input "  cold " reaches doSearch as "cold", while "   " goes to
        // searchContentEmpty.
        if (TextUtils.isEmpty(keyWord)) {
            mOnSearchListener.searchContentEmpty();
        } else {
            mOnSearchListener.doSearch(keyWord);
        }
    }

    public interface OnSearchListener {
        /**
         * The search key was pressed with this keyword.
         */
        void doSearch(String keyWord);

        /**
         * The search key was pressed with no keyword.
         */
        void searchContentEmpty();

        /**
         * The clear button emptied the box.
         */
        void onClearContent();
    }
}
