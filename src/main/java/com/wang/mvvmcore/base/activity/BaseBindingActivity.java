/*
 * Activity base that inflates its layout through DataBinding in onCreate, then calls
 * onCreateBundle and initView in that order. In onDestroy it unbinds the layout and disposes any
 * RxJava subscriptions collected through addDisposable.
 */
package com.wang.mvvmcore.base.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseBindingActivity<B extends ViewDataBinding> extends BaseActivity {

    public B binding;

    protected abstract int getLayoutRes();
    protected CompositeDisposable mDisposables; // call onUnBind() to release

    protected void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a null or
        // disposed container is replaced before adding.
        if (mDisposables == null || mDisposables.isDisposed()) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onCreateBundle and initView, which may read binding.
        binding =DataBindingUtil.setContentView(this,getLayoutRes());
        onCreateBundle(savedInstanceState);   //获取上个界面的参数
        initView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(binding!=null){
            binding.unbind();
        }
        onUnBind();
    }
    public void onUnBind() {
        // Skips an empty container. After disposal, the next addDisposable call creates a fresh
        // one.
        if (mDisposables != null && mDisposables.size() > 0) {
            if (!mDisposables.isDisposed()) {
                mDisposables.dispose();
            }
        }
    }

    /**
     * 获取启动参数 可选重写此方法
     */
    protected void onCreateBundle(Bundle savedInstanceState) {

    }
}
