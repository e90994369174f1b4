/*
 * A horizontal row of title tabs tied to a ViewPager through a page-change listener. setViewPager
 * builds one equal-weight TextView per page. onPageSelected recolors the titles. onPageScrolled
 * stores the page and fraction that dispatchDraw uses to place a short indicator bar on the bottom
 * edge, so the bar slides between tab centers as the pages move.
 */
package cn.velmeria.hospital.school.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.utils.DisplayUtil;

/**
 * Tabs of equal width over a ViewPager, titled by its pages. Tapping a tab turns to its page;
 * the selected tab's title and the line under it are blue, and the line follows the pages as they
 * turn.
 */
public class SlidingTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF049EFF;
    private static final int UNSELECTED_COLOR = 0xFF666666;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mIndicatorWidth;
    private ViewPager mViewPager;
    /**
     * The page at the left of the visible scroll, and the fraction scrolled toward the next page,
     * as onPageScrolled gives them.
     */
    private int mPosition;
    private float mOffset;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mPosition = position;
            mOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTitles(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The bar is 2 dp high and 24 dp wide, whatever the tab width.
        mIndicatorHeight = DisplayUtil.dp2px(2);
        mIndicatorWidth = DisplayUtil.dp2px(24);
        mIndicatorPaint.setColor(SELECTED_COLOR);
    }

    /**
     * Builds one tab per page of the pager's adapter, which must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from a previous pager so its scrolling no longer moves this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives no tabs. The page count is read only here, so later
        // changes to the adapter need another setViewPager call.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Taps go through the pager. The colors and indicator then update from its listener.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Places the indicator under the pager's current page before any scroll event arrives.
        mPosition = viewPager.getCurrentItem();
        mOffset = 0;
        updateTitles(mPosition);
    }

    private void updateTitles(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null for a position with no tab, for example when there are no pages,
        // so nothing is drawn.
        View current = getChildAt(mPosition);
        if (current == null) {
            return;
        }
        float center = (current.getLeft() + current.getRight()) / 2f;
        View next = getChildAt(mPosition + 1);
        if (next != null && mOffset > 0) {
            // Example: tab centers at 90 and 270 with offset 0.25 put the indicator's center at 90
            // + 180 × 0.25 = 135.
            center += ((next.getLeft() + next.getRight()) / 2f - center) * mOffset;
        }
        int bottom = getHeight();
        // Drawn after the children, along the bottom edge, so it lies over them.
        canvas.drawRect(center - mIndicatorWidth / 2f, bottom - mIndicatorHeight,
                center + mIndicatorWidth / 2f, bottom, mIndicatorPaint);
    }
}
