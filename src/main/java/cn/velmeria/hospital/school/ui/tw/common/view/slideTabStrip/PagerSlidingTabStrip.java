/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontally scrolling row. A
 * page-change listener records the page and swipe fraction, scrolls the row to centre that point,
 * and redraws; onDraw then slides the indicator between the current and next tab by that fraction.
 * onPageSelected and the style setters recolour the titles. On every measure, onMeasure chooses
 * between equal-weight tabs and natural-width tabs, depending on whether they all fit.
 */
package cn.velmeria.hospital.school.ui.tw.common.view.slideTabStrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.utils.DisplayUtil;

/**
 * A row of tabs over a ViewPager, one per page with the page's title. Tapping a tab turns to its
 * page; turning pages moves the line under the tabs along with the finger. Tabs share the width
 * when they fit, else the row scrolls to keep the current tab in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int INDICATOR_COLOR = 0xFF049EFF;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private ViewPager mViewPager;
    /**
     * Page and swipe fraction toward the next page, written by onPageScrolled and read by onDraw
     * to place the line.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    private int mTextColor = 0xFF666666;
    private float mTextSizeSp = 14;

    /**
     * One instance is used for both add and remove, so setViewPager can detach it from a former
     * pager.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the tab row to at least this view's width, which the equal-share
        // weights rely on.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = DisplayUtil.dp2px(2);
        mTabPadding = DisplayUtil.dp2px(16);
        mIndicatorPaint.setColor(INDICATOR_COLOR);
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first, and follows the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the former pager stops it from moving this strip after a switch.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        // The line starts under the pager's current page; until a scroll arrives, the offset is 0.
        mCurrentPosition = viewPager.getCurrentItem();
        mCurrentOffset = 0;
        // Tabs are built only here, from the adapter the pager holds at this moment; a pager with
        // no adapter gives no tabs.
        notifyDataSetChanged();
    }

    /**
     * Colour of the titles of the tabs not selected; the selected one is in the line's colour.
     */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        updateTabStyles();
    }

    /**
     * Title size, in sp.
     */
    public void setTextSize(int textSizeSp) {
        mTextSizeSp = textSizeSp;
        updateTabStyles();
    }

    private void notifyDataSetChanged() {
        // Every tab is rebuilt, so old tabs and their click listeners are dropped together.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            // position is a per-iteration final copy, so each tab's click turns to its own page.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Equal shares when every tab fits, else each tab as wide as its title.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int needed = 0;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            // Measured with an UNSPECIFIED width to get each tab's natural size: its title plus
            // the 16dp padding on each side.
            tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            needed += tab.getMeasuredWidth();
        }
        // Example at width 360: natural widths 100, 110 and 120 total 330, so they fit and each
        // gets a 120 share; four tabs of 100 total 400, so each keeps its own width and the row
        // scrolls.
        boolean expand = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || needed <= width;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabsContainer.getChildAt(i).getLayoutParams();
            params.width = expand ? 0 : LayoutParams.WRAP_CONTENT;
            params.weight = expand ? 1f : 0f;
        }
        // Params change before super.onMeasure, so the container is measured with the new widths
        // in the same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateTabStyles() {
        // Before a pager is set, the first tab counts as selected.
        int selected = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
            tab.setTextColor(i == selected ? INDICATOR_COLOR : mTextColor);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the point that lies offset of the way across the tab. Example: tab left 200,
        // width 100, strip 360, offset 0.5 gives 200 + 50 − 130 = 120.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // Near the first tabs the target goes negative, and it is clamped to 0.
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, or a position past them, no line is drawn.
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // Both edges move toward the next tab by the offset. Example: current 0–100, next 100–220,
        // offset 0.5 gives a line from 50 to 160.
        if (next != null && mCurrentOffset > 0) {
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        // The canvas already moves with the scroll, so the tabs' own left and right are used as
        // they are, with the line at the very bottom.
        int bottom = getHeight();
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }
}
