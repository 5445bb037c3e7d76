package com.dalvero.custom.review.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.base.fragment.BaseBindingFragment;

/**
 * DataBinding Fragment 基类：布局绑定以页面视图为生命周期拥有者，布局中的 LiveData 随页面视图更新；
 * 绑定在视图重建时复用，页面销毁时释放。
 */
public abstract class BaseCustomBindingFragment<B extends ViewDataBinding> extends BaseBindingFragment<B> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding.setLifecycleOwner(getViewLifecycleOwner());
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
