// Stand-in for the pull-to-refresh library's listener.OnRefreshListener: told when a refresh starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the layout starts refreshing (pulled down, or autoRefresh). */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
