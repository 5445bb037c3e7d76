/*
 * Fragment-scoped view model base holding the fragment, its activity, a first-load flag that
 * starts true and an empty init hook. Each instance gets its own new CompositeDisposable.
 */
package com.dalvero.custom.review.base.baseViewModel;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvero.custom.review.base.fragment.BaseFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class BaseFragmentLifecycleVM extends BaseLifecycleVM {

    public BaseFragmentLifecycleVM(BaseFragment fragment, AppCompatActivity activity) {
        mDisposables = new CompositeDisposable();
        this.mFragment = fragment;
        this.mActivity = activity;
        // The context is read once here, so the fragment must not be null when the constructor
        // runs.
        mContext = mFragment.getContext();
    }

    protected AppCompatActivity mActivity;
    protected BaseFragment mFragment;
    protected boolean isFirstLoadData = true;
    protected Context mContext;

    public void init() {
    }

}
