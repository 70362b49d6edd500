/*
 * Runs loadData at most once per view lifetime, and only when the view exists, the user-visible
 * hint is true and the fragment is not hidden. Each visibility callback retries the same check,
 * and destroying the view resets both flags so a recreated view loads again.
 */
package com.hg.van.lpingpark.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 懒加载：View 创建完成且对用户可见时调用一次 loadData()
 */
public abstract class LazyLoadFragment extends BaseFragment {
    /**
     * Guards against setUserVisibleHint arriving before the view exists, when there is nothing to
     * fill yet.
     */
    private boolean isViewCreated;
    private boolean isLoaded;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super, so initViewId and initView have already run before loadData can fire.
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isLoaded = false;
    }

    private void lazyLoad() {
        if (isViewCreated && !isLoaded && getUserVisibleHint() && !isHidden()) {
            isLoaded = true;
            loadData();
        }
    }

    protected abstract void loadData();
}
