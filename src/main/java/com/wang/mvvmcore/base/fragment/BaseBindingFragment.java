/*
 * Inflates a data-binding layout for a fragment, hands its root view to initView each time the
 * view is created, and disposes the held RxJava subscriptions when the fragment is destroyed.
 */
package com.wang.mvvmcore.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * 通用 DataBinding Fragment
 *
 * @param <B> 视图层单向绑定
 */
public abstract class BaseBindingFragment<B extends ViewDataBinding> extends BaseCoreFragment {
    protected ViewDataBinding binding; // View 层
    protected CompositeDisposable disposables;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated only on the first call; later calls, such as when the view is
        // rebuilt, reuse the same binding and return the same root view.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        }


        initView(savedInstanceState, binding.getRoot());

        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeAll();
    }


    /**
     * 释放所有订阅资源
     */
    public void disposeAll() {
        // Nothing is done when the container is null or holds no entries, and an already disposed
        // container is not disposed again.
        if (disposables != null && disposables.size() > 0) {
            if (!disposables.isDisposed()) {
                disposables.dispose();
            }
        }
    }

}
