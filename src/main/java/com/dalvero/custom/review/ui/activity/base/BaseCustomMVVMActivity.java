package com.dalvero.custom.review.ui.activity.base;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;

/**
 * MVVM 页面基类：在 initView 之前创建 ViewModel，绑定到布局变量，并让它跟随页面生命周期。
 * ViewModel 在自己的构造方法里完成初始化。
 */
public abstract class BaseCustomMVVMActivity<B extends ViewDataBinding, VM extends BaseActivityLifecycleVM>
        extends BaseCustomBindingActivity<B> {

    protected VM viewModel;

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        viewModel = getViewModel();
        if (viewModel != null) {
            binding.setVariable(getViewModelId(), viewModel);
            getLifecycle().addObserver(viewModel);
        }
        bindOtherViewModel();
    }

    /**
     * 页面 ViewModel 绑定之后、initView 之前调用：绑定页面上其他的 ViewModel（如标题栏样式）
     */
    public void bindOtherViewModel() {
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
