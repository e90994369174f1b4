/*
 * Lays out child tag views in wrapping rows, and creates them from an adapter that can hand back
 * the view already shown at each index. onMeasure and onLayout walk the children with the same
 * row-breaking rule: a tag moves to the next row when it would pass the right padding, unless it
 * is first in its row. Measuring sums row heights and, for an unbounded width, the widest row.
 * Layout then places each child at the slot that rule gives. Children always carry
 * MarginLayoutParams, which both passes cast to.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.utils.DisplayUtil;

/**
 * Tags laid out in rows, left to right, a tag that does not fit starting the next row. The tags
 * come from an adapter, one view each.
 */
public class CommonTagView extends ViewGroup {

    /**
     * Gaps between tags in a row and between rows, 10dp each in pixels; the outer edges use the
     * padding, not these gaps.
     */
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    public CommonTagView(Context context) {
        this(context, null);
    }

    public CommonTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalSpacing = DisplayUtil.dp2px(10);
        mVerticalSpacing = DisplayUtil.dp2px(10);
    }

    /**
     * Shows one tag per adapter item, in order, reusing the tag views already shown.
     */
    public void setAdapter(CommonTagViewAdapter adapter) {
        // A null adapter counts as zero tags, so every current child is removed below.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(old, i, this);
            // When the adapter returns the view it was given, that view stays where it is;
            // otherwise the old one at i is removed first so the new view takes index i, and past
            // the current children addView at i simply appends.
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
        }
        // Example: 5 tags shown and 3 items: views 0–2 are reused or replaced, then removeViews(3,
        // 2) drops the last two.
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no right edge to break at, so every tag stays on the
        // first row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int maxRight = widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width is counted as used, so each tag may be as wide as the whole row inside the
            // padding and its margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > left-padding test keeps an over-wide tag on its own row instead of pushing
            // it down again. Example with no padding, width 300 and spacing 10: tags 120 wide end
            // at x 130 and 260, and the third needs 260 + 120 = 380 > 300, so it starts row two.
            if (bounded && x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            x += w + mHorizontalSpacing;
            // x already includes the gap after this tag, so the gap is taken back here and a
            // trailing gap never counts toward the width.
            widest = Math.max(widest, x - mHorizontalSpacing);
            rowHeight = Math.max(rowHeight, h);
        }
        int height = y + rowHeight + getPaddingBottom();
        // A bounded width takes the whole offered size; resolveSize then keeps both dimensions
        // within their specs.
        int width = bounded ? widthSize : widest + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same breaking rule as onMeasure but with no bounded test, since a laid-out view
        // always has a width; the two must stay in step or tags would land on rows other than the
        // ones measured for.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // Margins shift the child inside its slot; the slot width w includes both margins.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w + mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Together with the generateLayoutParams overrides, this ensures every child holds
     * MarginLayoutParams, which the casts and measureChildWithMargins need; other params are
     * converted when the child is added.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * The tags of a CommonTagView.
     */
    public interface CommonTagViewAdapter {
        int getCount();

        Object getItem(int position);

        /**
         * The view of the tag at position; view is the one shown there before, or null.
         */
        View getView(View view, int position, CommonTagView parent);
    }
}
