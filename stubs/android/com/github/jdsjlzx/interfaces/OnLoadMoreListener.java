// Stand-in for com.github.jdsjlzx.interfaces.OnLoadMoreListener (LRecyclerView): called when the last row shows.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
