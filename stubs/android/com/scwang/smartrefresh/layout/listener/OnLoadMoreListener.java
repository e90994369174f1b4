// Stand-in for the pull-to-refresh library's listener.OnLoadMoreListener: told when loading more starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the layout starts loading more (its list scrolled to the end). */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
