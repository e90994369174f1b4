/*
 * Extends ListView so that each touch event is first reported to an optional listener and then
 * dispatched as usual.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 功能:聊天列表
 */
public class MessageListView extends ListView {

    private OnDispatchTouchListener onDispatchTouchListener;

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener only observes: its result is ignored and super still handles every event, moves
     * included, so scrolling and clicks behave as in a plain ListView.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDispatchTouchListener != null) {
            onDispatchTouchListener.onDispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public OnDispatchTouchListener getOnDispatchTouchListener() {
        return onDispatchTouchListener;
    }

    public void setOnDispatchTouchListener(OnDispatchTouchListener onDispatchTouchListener) {
        this.onDispatchTouchListener = onDispatchTouchListener;
    }

    public interface OnDispatchTouchListener {
        void onDispatchTouch(MotionEvent ev);
    }
}
