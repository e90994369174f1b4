// Stand-in for the wheel-view library's WheelView: a vertical wheel of text items; dragging or
// tapping brings an item to the centre line, which then is the current item and is reported.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Shows five rows, the current item on the middle one. A drag moves the items; on release the
 * item nearest the middle becomes current. A tap on a row makes that row's item current. Either
 * way the listener then gets the current index. setCurrentItem moves without telling it.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final GestureDetector mGestureDetector;
    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private int mCurrentItem;
    /** How far the rows are dragged, in pixels; positive moves earlier items towards the middle. */
    private float mDragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(20);
        mCenterPaint.setColor(0xFF2A2A2A);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setColor(0xFFA8A8A8);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFD5D5D5);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float max = mCurrentItem * rowHeight();
                float min = -(getItemsCount() - 1 - mCurrentItem) * rowHeight();
                mDragOffset = Math.max(min, Math.min(max, mDragOffset - distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int rows = Math.round((e.getY() - getHeight() / 2f) / rowHeight());
                settle(mCurrentItem + rows);
                return true;
            }
        });
    }

    /** Text size of the items, in sp. */
    public void setTextSize(float size) {
        // Size is read here as sp, and zero or negative values are applied as given. The library's
        // WheelView scales the size by the display density, as dp, and ignores values that are not
        // positive.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(px);
        mOuterPaint.setTextSize(px);
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        mDragOffset = 0;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        mDragOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float rowHeight() {
        float h = getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : 0;
        return h > 0 ? h : mCenterPaint.getTextSize() * 2;
    }

    private void settle(int index) {
        mDragOffset = 0;
        int count = getItemsCount();
        if (count == 0) {
            invalidate();
            return;
        }
        mCurrentItem = Math.max(0, Math.min(count - 1, index));
        invalidate();
        if (mListener != null) {
            mListener.onItemSelected(mCurrentItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDragOffset != 0) {
            settle(mCurrentItem - Math.round(mDragOffset / rowHeight()));
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mCenterPaint.getTextSize() * 2 * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, mLinePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, mLinePaint);
        int count = getItemsCount();
        int shift = Math.round(mDragOffset / row);
        for (int i = -VISIBLE_ROWS / 2 - 1 - Math.abs(shift); i <= VISIBLE_ROWS / 2 + 1 + Math.abs(shift); i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * row + mDragOffset;
            Paint paint = Math.abs(y - centerY) < row / 2 ? mCenterPaint : mOuterPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(mAdapter.getItem(index)), getWidth() / 2f, baseline, paint);
        }
    }
}
