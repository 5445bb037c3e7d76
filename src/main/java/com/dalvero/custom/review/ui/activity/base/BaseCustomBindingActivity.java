package com.dalvero.custom.review.ui.activity.base;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.base.activity.BaseActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * DataBinding 页面基类：创建布局绑定后调用 initView，页面销毁时释放绑定和订阅。
 * 字体大小、加载框、侧滑开关和页面管理沿用 BaseActivity。
 */
public abstract class BaseCustomBindingActivity<B extends ViewDataBinding> extends BaseActivity {

    protected B binding;

    protected CompositeDisposable mDisposables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutRes());
        binding.setLifecycleOwner(this);
        onCreateBundle(savedInstanceState);
        onBindingCreated(savedInstanceState);
        initView();
    }

    /**
     * 获取启动参数，绑定创建之后调用
     */
    public void onCreateBundle(Bundle savedInstanceState) {
    }

    /**
     * 绑定创建之后、initView 之前调用
     */
    protected void onBindingCreated(Bundle savedInstanceState) {
    }

    protected void addDisposable(Disposable disposable) {
        if (mDisposables == null || mDisposables.isDisposed()) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.unbind();
        }
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
    }
}
