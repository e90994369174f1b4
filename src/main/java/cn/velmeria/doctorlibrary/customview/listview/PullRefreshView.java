/*
 * A ListView whose header and footer rows are indicators that are hidden at zero height and grown
 * to show state. Touch moves at the top of the list go to onTouchEvent, which grows the header by
 * half the finger's travel. On release at full height it sets mRefreshing and calls the pull
 * listener. onScroll, which init registers on the list itself, sets mLoadingMore and calls the
 * load-more listener when the last data row is on screen. Each flag blocks the other action until
 * stopPullRefresh or stopLoadMore clears it, so callers must call these when their loading ends.
 */
package cn.velmeria.doctorlibrary.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and load-more at the bottom. Pulling the list down from its
 * top past the header's height and releasing calls the {@link OnPullRefreshListener}; reaching
 * the last row while load-more is enabled calls the {@link OnLoadMoreListener}. Each indicator
 * stays until its stop method is called. Load-more starts disabled, pull refresh enabled.
 */
public class PullRefreshView extends ListView implements AbsListView.OnScrollListener {

    public interface OnPullRefreshListener {
        void onPullRefresh(PullRefreshView pullRefreshView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(PullRefreshView pullRefreshView);
    }

    /**
     * The pull distance counts half of the finger's move.
     */
    private static final float PULL_RATIO = 0.5f;

    private LinearLayout mHeader;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private LinearLayout mFooter;
    /**
     * Full height of both indicators in pixels, from 50dp: the footer's shown height, and the
     * header height a pull must reach to refresh, e.g. 150 px at density 3.
     */
    private int mHeaderHeight;

    private boolean mPullRefreshEnable = true;
    private boolean mLoadMoreEnable = false;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * Set once a move has resized the header, so the up or cancel that ends that gesture is
     * handled here and not passed on to the list.
     */
    private boolean mPulling;
    /**
     * Raw screen Y of the previous touch event, or -1 between gestures.
     */
    private float mLastY = -1;

    private OnPullRefreshListener mOnPullRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    public PullRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Computed first, because newIndicator sizes both rows and their progress bars from it.
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());

        mHeader = newIndicator(context);
        // Child indexes follow the order in which newIndicator adds them: progress bar 0, text 1.
        mHeaderProgress = (ProgressBar) mHeader.getChildAt(0);
        mHeaderText = (TextView) mHeader.getChildAt(1);
        setHeaderHeight(0);
        // Added with no data and as not selectable, so the header row does not act as a data item.
        addHeaderView(mHeader, null, false);

        mFooter = newIndicator(context);
        ((TextView) mFooter.getChildAt(1)).setText("正在加载...");
        setIndicatorHeight(mFooter, 0);
        addFooterView(mFooter, null, false);

        // A ListView keeps one scroll listener, so a later setOnScrollListener call would replace
        // this one and load-more would never start.
        setOnScrollListener(this);
    }

    private LinearLayout newIndicator(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        ProgressBar progressBar = new ProgressBar(context);
        // The progress bar is a square half the row height, and the text sits a quarter of the row
        // height to its right: at 150 px that is a 75 px bar and 37 px of padding.
        int size = mHeaderHeight / 2;
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        TextView textView = new TextView(context);
        textView.setPadding(size / 2, 0, 0, 0);
        layout.addView(textView);
        return layout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mOnPullRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * Shows the refreshing header without calling the listener: the caller loads the data itself.
     */
    public void startPullRefresh() {
        // Setting mRefreshing blocks both pulls and load-more until stopPullRefresh.
        mRefreshing = true;
        showRefreshing();
    }

    public void stopPullRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        // Only collapses the footer; the next onScroll with the last row still on screen can start
        // another load.
        setIndicatorHeight(mFooter, 0);
    }

    private void showRefreshing() {
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText("正在刷新...");
        setHeaderHeight(mHeaderHeight);
    }

    private void setHeaderHeight(int height) {
        setIndicatorHeight(mHeader, height);
    }

    /**
     * Header and footer are hidden by a height of 0: a list row cannot be GONE. A ListView
     * measures a row of height 0 by its content, so the indicator's views are hidden with it.
     */
    private static void setIndicatorHeight(View indicator, int height) {
        // The cast holds because newIndicator gives each indicator AbsListView.LayoutParams.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) indicator.getLayoutParams();
        // Clamped so that an upward pull which overshoots leaves height 0: a header of 10 with a
        // dy of -40 at half ratio gives -10, stored as 0.
        lp.height = Math.max(0, height);
        ViewGroup group = (ViewGroup) indicator;
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
        }
        // Setting the params again makes the list lay the row out at its new height.
        indicator.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        return mHeader.getLayoutParams().height;
    }

    private boolean isAtTop() {
        // True while the header row is the first shown and is not scrolled above the top padding;
        // an empty list counts as at the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down starts from its own position, so its dy is 0.
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls only when refresh is enabled, nothing is loading and the list is at its
                // top. Once the header is open, an upward move (dy < 0) also lands here and
                // shrinks the header instead of scrolling the list.
                if (mPullRefreshEnable && !mRefreshing && !mLoadingMore && isAtTop()
                        && (dy > 0 || getHeaderHeight() > 0)) {
                    mPulling = true;
                    // Half the finger's travel: moving 300 px down grows the header by 150 px,
                    // which at density 3 is the full 50dp that arms a refresh.
                    setHeaderHeight(getHeaderHeight() + (int) (dy * PULL_RATIO));
                    mHeaderProgress.setVisibility(View.GONE);
                    // The prompt switches as soon as the header reaches its full height.
                    mHeaderText.setText(getHeaderHeight() >= mHeaderHeight ? "释放立即刷新" : "下拉刷新");
                    // Keeps the header pinned as the first row while it grows.
                    setSelection(0);
                    // Consuming the move keeps the list from scrolling along with the pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    // A cancel never refreshes, even at full height; it only collapses the header.
                    if (getHeaderHeight() >= mHeaderHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mRefreshing = true;
                        // The header stays open at full height until stopPullRefresh is called.
                        showRefreshing();
                        if (mOnPullRefreshListener != null) {
                            mOnPullRefreshListener.onPullRefresh(this);
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    // Consumed so that the release which ends a pull never reaches the list as a
                    // click or fling.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts data rows only, since totalItemCount includes the header and the footer.
        int itemCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (mLoadMoreEnable && !mLoadingMore && !mRefreshing && mOnLoadMoreListener != null
                && itemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            // Set before calling out, so the scroll events that follow do not call the listener
            // again.
            mLoadingMore = true;
            setIndicatorHeight(mFooter, mHeaderHeight);
            mOnLoadMoreListener.onLoadMore(this);
        }
    }
}
