// Stand-in for TwinklingRefreshLayout's (com.lcodecore.tkrefreshlayout) RefreshListenerAdapter: what a pull asks for.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
