// Stand-in for the pull-to-refresh library's SmartRefreshLayout: a support SwipeRefreshLayout whose
// pull-down (or autoRefresh) reaches OnRefreshListener, and whose list, scrolled to its end, reaches
// OnLoadMoreListener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Refresh layout around one content view. A refresh runs while no refresh is in progress; loading
 * more runs when the RecyclerView inside is scrolled to its end, load-more is enabled, nothing is
 * in progress and the last page did not say "no more data" (cleared by the next refresh).
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    // Named in full: inside this class the plain name means SwipeRefreshLayout.OnRefreshListener.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private RecyclerView mScrollTarget;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A pull by the user reaches the same path as autoRefresh.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!startRefresh()) {
                    setRefreshing(mRefreshing);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecyclerView target = findRecyclerView(this);
        if (target != mScrollTarget) {
            if (mScrollTarget != null) {
                mScrollTarget.removeOnScrollListener(mScrollListener);
            }
            mScrollTarget = target;
            if (target != null) {
                target.addOnScrollListener(mScrollListener);
            }
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean startRefresh() {
        if (!mEnableRefresh || mRefreshing || mRefreshListener == null) {
            return false;
        }
        mRefreshing = true;
        mNoMoreData = false;
        setRefreshing(true);
        mRefreshListener.onRefresh(this);
        return true;
    }

    private void startLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mLoading || mRefreshing || mLoadMoreListener == null) {
            return;
        }
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
    }

    /**
     * Refreshes now; with no listener yet, a moment later (as the library's own refresh starts
     * after a delay), so that a listener set right after this call still hears it.
     */
    @Override
    public boolean autoRefresh() {
        if (mRefreshListener == null && mEnableRefresh && !mRefreshing) {
            return post(this::startRefresh);
        }
        return startRefresh();
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Ends the refresh at once here: the spinner hides on this call, while the library closes
        // its header with an animation.
        mRefreshing = false;
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    /**
     * The success argument is ignored here, so a failed load ends the same as a successful one; in
     * the library it picks the footer's finished or failed text.
     */
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore();
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        setEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }
}
