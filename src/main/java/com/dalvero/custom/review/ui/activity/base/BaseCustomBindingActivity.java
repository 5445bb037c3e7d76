package com.dalvero.custom.review.ui.activity.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.utils.ActivityManagerUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * DataBinding 页面基类：创建布局绑定后调用 initView，页面销毁时释放绑定和订阅。
 * 字体大小固定（不跟随系统字体设置）。
 */
public abstract class BaseCustomBindingActivity<B extends ViewDataBinding> extends AppCompatActivity {
    public String TAG = this.getClass().getSimpleName();

    protected B binding;

    protected CompositeDisposable mDisposables;

    private LoadingPopupView loadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtils.getAppManager().addActivity(this);
        binding = DataBindingUtil.setContentView(this, getLayoutRes());
        binding.setLifecycleOwner(this);
        onBindingCreated(savedInstanceState);
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(BaseActivity.getConfigurationContext(newBase));
    }

    /**
     * 布局
     */
    protected abstract int getLayoutRes();

    /**
     * 绑定创建之后、initView 之前调用
     */
    protected void onBindingCreated(Bundle savedInstanceState) {
    }

    /**
     * 初始化页面
     */
    protected void initView() {
    }

    /**
     * 是否允许侧滑返回
     */
    protected boolean enableSwipe() {
        return true;
    }

    protected void addDisposable(Disposable disposable) {
        if (mDisposables == null || mDisposables.isDisposed()) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    public void showLoading(final String title) {
        ThreadUtils.runOnUiThread(() -> {
            if (loadingPopupView == null) {
                loadingPopupView = new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asLoading();
            }
            loadingPopupView.setTitle(title);
            loadingPopupView.show();
        });
    }

    public void showLoading() {
        showLoading("");
    }

    public void closeLoading() {
        ThreadUtils.runOnUiThread(() -> {
            if (loadingPopupView != null && loadingPopupView.isShow()) {
                loadingPopupView.dismiss();
            }
        });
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
        ActivityManagerUtils.getAppManager().finishActivity(this);
    }
}
