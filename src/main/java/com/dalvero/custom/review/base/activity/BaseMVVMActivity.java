package com.dalvero.custom.review.base.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;

/**
 * MVVM 页面基类：绑定创建之后、initView 之前创建 ViewModel，绑定到布局变量，并让它跟随页面生命周期
 */
public abstract class BaseMVVMActivity<B extends ViewDataBinding, VM extends BaseActivityLifecycleVM>
        extends BaseBindingActivity<B> {

    public VM viewModel;

    @Override
    public void onCreateBundle(Bundle savedInstanceState) {
        super.onCreateBundle(savedInstanceState);
        viewModel = getViewModel();
        binding.setVariable(getViewModelId(), viewModel);
        binding.setLifecycleOwner(this);
        getLifecycle().addObserver(viewModel);
    }

    /**
     * 创建 ViewModel
     */
    public abstract VM getViewModel();

    /**
     * ViewModel 在布局中的变量 id
     */
    public abstract int getViewModelId();
}
