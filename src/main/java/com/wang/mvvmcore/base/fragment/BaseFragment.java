/*
 * Provides shared fragment plumbing: it keeps the attached context and activity, passes any
 * arguments bundle to initArguments during onCreate, and shows or hides one reusable XPopup
 * loading dialog. Subclasses must supply getLayoutId and may override initView and initArguments.
 * Both loading calls run their work through ThreadUtils.runOnUiThread, so they can be called from
 * background threads. The popup is built on the first showLoading and reused after that.
 */
package com.wang.mvvmcore.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ThreadUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * 基础 Fragment
 */
public abstract class BaseFragment extends Fragment {
    protected Context context; // 上下文，使用时要搭配 onAttach 方法
    protected Activity activity; // Activity，使用时要搭配 onAttach 方法
    /**
     * Holds the simple name of the runtime subclass, so a subclass named HomeFragment gives
     * "HomeFragment".
     */
    public final String className = this.getClass().getSimpleName();

    // 加载框
    protected LoadingPopupView loadingPopup;


    /**
     * 布局ID
     */
    protected abstract int getLayoutId();


    /**
     * 初始View
     */
    protected void initView(Bundle savedInstanceState, View rootView) {

    }


    /**
     * 初始查询 bundle
     */
    public void initArguments(Bundle bundle) {

    }


    // ---------------------------------------------------------------------------------------------
    //      以下为 Fragment 生命周期调用
    // ---------------------------------------------------------------------------------------------


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The activity is read with getActivity() after super.onAttach, rather than cast from the
        // context argument.
        this.activity = getActivity();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initArguments runs only when arguments were set, so overrides never receive a null
        // bundle from here.
        if (getArguments() != null) {
            initArguments(getArguments());
        }
    }


    public void dismissLoading() {
        ThreadUtils.runOnUiThread(() -> {
            // Does nothing when the popup was never created or is not showing.
            if (loadingPopup != null && loadingPopup.isShow()) {
                loadingPopup.dismiss();
            }
        });
    }


    public void showLoading(String title) {
        ThreadUtils.runOnUiThread(() -> {
            // The popup is created once, with back-press and outside-touch dismissal turned off so
            // the user cannot close it that way; later calls only change the title and show it
            // again.
            if (loadingPopup == null) {
                loadingPopup = new XPopup.Builder(getContext())
                        .dismissOnBackPressed(Boolean.FALSE)
                        .dismissOnTouchOutside(Boolean.FALSE)
                        .asLoading();
            }

            loadingPopup.setTitle(title); // 设置文字
            loadingPopup.show(); // 开启状态
        });
    }
}
