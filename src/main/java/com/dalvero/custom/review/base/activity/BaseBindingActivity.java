/*
 * Data-binding activity that, on create, inflates getLayoutRes into binding and then calls
 * onCreateBundle and initView, so both hooks see a ready binding. On destroy it unbinds and
 * disposes mDisposables, which subclasses must create themselves.
 */
package com.dalvero.custom.review.base.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class BaseBindingActivity<B extends ViewDataBinding> extends BaseActivity {
    public B binding;

    public BaseBindingActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutRes());
        onCreateBundle(savedInstanceState);
        initView();
    }

    //布局
    @Override
    public abstract int getLayoutRes();

    public void onCreateBundle(Bundle savedInstanceState) {
    }

    public CompositeDisposable mDisposables;

    /**
     * Disposes only when the container exists, holds at least one entry and is not yet disposed; a
     * null or empty container is left as it is.
     */
    public void onUnBind() {
        if (mDisposables != null) {
            if (mDisposables.size() > 0) {
                if (!mDisposables.isDisposed()) {
                    mDisposables.dispose();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.unbind();
        }
        onUnBind();
    }
}
