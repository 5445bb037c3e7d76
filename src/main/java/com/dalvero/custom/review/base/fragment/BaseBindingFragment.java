/*
 * Base for data-binding fragments: onCreateView inflates the subclass layout once into binding,
 * passes its root to initView and returns it, and onDestroy disposes the RxJava subscriptions a
 * subclass has gathered in mDisposables.
 */
package com.dalvero.custom.review.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class BaseBindingFragment<B extends ViewDataBinding> extends BaseLazyLoadFragment {

    public B binding;

    public CompositeDisposable mDisposables;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later view recreations reuse this binding and its root.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false);
        }
        initView(savedInstanceState, binding.getRoot());
        return binding.getRoot();
    }

    public void onUnBind() {
        // Skips disposal when the container is null, empty or already disposed.
        if (mDisposables != null && mDisposables.size() > 0 && !mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onUnBind();
    }
}
