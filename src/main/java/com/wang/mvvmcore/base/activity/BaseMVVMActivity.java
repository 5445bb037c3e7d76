/*
 * Activity base that sets its layout through DataBinding and creates a view model. It puts the
 * view model into the layout variable named by getViewModelId and registers it as a lifecycle
 * observer. onCreate fixes the order: content view, onCreateBundle, view model creation, binding,
 * onBindingReady, observer registration, then initView.
 */
package com.wang.mvvmcore.base.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wang.mvvmcore.base.baseViewModel.BaseLifecycleVM;

public abstract class BaseMVVMActivity<B extends ViewDataBinding, VM extends BaseLifecycleVM> extends BaseActivity {

    protected ViewDataBinding binding;
    protected int viewModelId;
    protected BaseLifecycleVM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutRes());
        onCreateBundle(savedInstanceState);   //获取上个界面的参数
        // 初始化 ViewModel
        viewModel = createViewModel();
        // Read after createViewModel; bindViewModel uses it at once.
        viewModelId = getViewModelId();

        // 绑定 ViewModel
        bindViewModel();

        // 添加生命周期感知
        if (viewModel != null) {
            // From here the view model receives this activity's lifecycle events. The activity's
            // onCreate has already begun when it is added.
            getLifecycle().addObserver(viewModel);
        }

        initView();
    }

    /**
     * 创建 ViewModel 实例
     */
    protected abstract BaseLifecycleVM createViewModel();

    /**
     * 获取 ViewModel 在布局中的变量 ID
     */
    protected abstract int getViewModelId();

    protected abstract int getLayoutRes();

    /**
     * 初始化 VM 对象  DataBinding绑定
     */
    protected void bindViewModel() {
        if (viewModel != null) {
            // If the layout declares no variable with this id, DataBinding ignores the call.
            binding.setVariable(viewModelId, viewModel);
        }
        // 在 ViewModel 和 DataBinding 都准备好后回调
        onBindingReady();
    }

    /**
     * 当 DataBinding 绑定完成后的回调
     * 子类可以重写此方法进行初始化
     */
    protected void onBindingReady() {
        // 子类实现
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the layout; the view model is left to its lifecycle observer.
        if (binding != null) {
            binding.unbind();
        }
    }

    protected void onCreateBundle(Bundle savedInstanceState) {

    }
}
