package com.wang.mvvmcore.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wang.mvvmcore.base.baseViewModel.BaseLifecycleVM;
import com.wang.mvvmcore.utils.common.LogHelper;

public abstract class BaseMVVMFragment<B extends ViewDataBinding, VM extends BaseLifecycleVM> extends BaseCoreFragment {
    protected ViewDataBinding binding; // View 层
    protected BaseLifecycleVM viewModel; // ViewModel 层
    /**
     * This must be the generated id of a variable declared in the layout; setVariable ignores ids
     * the layout does not declare.
     */
    protected int variableId; // 包含 VM 的 ID


    /**
     * 实例化 vieWModel
     */
    protected abstract BaseLifecycleVM createViewModel();


    /**
     * DataBinding 中的 variable name
     */
    protected abstract int getVariableId();


    /**
     * ViewModel 绑定完成后调用，可在此进行后续调整
     */
    protected void afterBinding() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.log("create", "onCreateView");
        // The binding and the view model are kept across calls; the view model is bound again
        // every time onCreateView runs.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        }


        // 如果包含了 viewModel
        variableId = getVariableId();
        if (viewModel == null) {
            viewModel = createViewModel();
        }

        // Binding happens before initView, so initView already sees the layout variable set.
        bindViewModel(); // 绑定 viewModel
        // This observes the fragment's lifecycle, not the view's; adding the same view model again
        // does nothing.
        if (viewModel != null) {
            getLifecycle().addObserver(viewModel); // 加入观察者
        }

        initView(savedInstanceState, binding.getRoot());

        return binding.getRoot();
    }


    /**
     * 绑定ViewModel
     */
    private void bindViewModel() {
        // When createViewModel returns null, no variable is set, but afterBinding still runs.
        if (viewModel != null) {
            binding.setVariable(variableId, viewModel);
        }

        // ViewModel与View绑定后
        afterBinding();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
