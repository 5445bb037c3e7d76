/*
 * View-model base for a fragment screen. It holds the fragment, its activity and the fragment's
 * context, all captured once at construction, plus a first-load flag and a fresh disposable
 * container.
 */
package com.wang.mvvmcore.base.baseViewModel;

import android.content.Context;

import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.fragment.BaseFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class BaseFragmentLifecycleVM extends BaseLifecycleVM {
    protected BaseActivity mActivity;
    protected BaseFragment mFragment;
    protected Context mContext;
    protected boolean isFirstLoadData = true;

    public BaseFragmentLifecycleVM(BaseFragment baseFragment,BaseActivity activity) {
        super();
        mDisposables = new CompositeDisposable();
        this.mFragment = baseFragment;
        this.mActivity = activity;
        // getContext returns null for a fragment not yet attached. Building this view model
        // earlier leaves mContext null for good.
        this.mContext = baseFragment.getContext();
    }

    /**
     * 如果有参数，子类可以重写此方法自行获取
     */
    @Override
    protected void init() {

    }
}
