/*
 * Base class for the app's fragments. It inflates the layout a subclass names, then calls the
 * subclass hooks in lifecycle order: initViewId and initView once the view exists, and initData
 * once the host activity is created, so initData can rely on views that are already bound. It
 * keeps the attached Context for subclasses and offers toast and status-bar helpers.
 */
package com.hg.van.lpingpark.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hg.van.lpingpark.utils.MyToastUtils;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach and null before the fragment is attached, so the helpers below only work
     * while attached.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewId(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewId(View view, Bundle savedInstanceState);

    protected abstract void initView();

    public abstract void initData();

    /**
     * 状态栏沉浸
     */
    public void setImmersionBar(View view) {
        // Does nothing when the host activity is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setImmersionBar();
        }
    }

    public void showToast(String msg) {
        MyToastUtils.show(mContext, msg);
    }
}
