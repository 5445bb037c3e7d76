package com.dalvero.custom.review.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.base.baseViewModel.BaseFragmentLifecycleVM;

/**
 * MVVM Fragment 基类：第一次初始化页面时创建 ViewModel，绑定到布局变量，并让它跟随页面生命周期
 */
public abstract class BaseCustomMVVMFragment<B extends ViewDataBinding, VM extends BaseFragmentLifecycleVM>
        extends BaseCustomBindingFragment<B> {

    public VM viewModel;

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        if (viewModel == null) {
            viewModel = getViewModel();
            binding.setVariable(getViewModelId(), viewModel);
            getLifecycle().addObserver(viewModel);
        }
    }

    /**
     * 创建 ViewModel（页面已 attach，ViewModel 构造时可取到 Context）
     */
    public abstract VM getViewModel();

    /**
     * ViewModel 在布局中的变量 id
     */
    public abstract int getViewModelId();
}
