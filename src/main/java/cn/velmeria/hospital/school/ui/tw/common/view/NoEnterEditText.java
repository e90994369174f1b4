/*
 * EditText that sets itself as its own editor-action listener in each constructor, so that Enter
 * and IME action buttons are reported as handled.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 功能:限制回车键事件的EditText
 */
public class NoEnterEditText extends AppCompatEditText implements TextView.OnEditorActionListener {

    public NoEnterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnEditorActionListener(this);
    }

    public NoEnterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnEditorActionListener(this);
    }

    public NoEnterEditText(Context context) {
        super(context);
        setOnEditorActionListener(this);
    }

    /**
     * A null event, as sent by IME action buttons, is treated as Enter, so it returns true for
     * those and for the Enter key and false for other keys. Returning true stops TextView's
     * default action handling, such as moving focus or closing the keyboard.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return (event == null ? KeyEvent.KEYCODE_ENTER : event.getKeyCode()) == KeyEvent.KEYCODE_ENTER;
    }
}
