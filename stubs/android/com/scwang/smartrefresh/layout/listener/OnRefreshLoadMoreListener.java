// Stand-in for the pull-to-refresh library's listener.OnRefreshLoadMoreListener: both listeners in one.
package com.scwang.smartrefresh.layout.listener;

/** Receives both refresh and load-more starts. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
