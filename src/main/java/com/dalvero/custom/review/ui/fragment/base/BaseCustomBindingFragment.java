package com.dalvero.custom.review.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.base.fragment.BaseBindingFragment;

/**
 * DataBinding Fragment 基类：布局绑定以本页面为生命周期拥有者，布局中的 LiveData 随页面更新；
 * 页面视图销毁时释放绑定。
 */
public abstract class BaseCustomBindingFragment<B extends ViewDataBinding> extends BaseBindingFragment<B> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding.setLifecycleOwner(this);
        return view;
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            binding.unbind();
        }
        super.onDestroy();
    }
}
