// Stand-in for com.github.jdsjlzx.interfaces.OnRefreshListener (LRecyclerView): called on pull-to-refresh.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
