package com.dalvero.custom.review.base.baseViewModel;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 页面 ViewModel 的基类：随页面生命周期回调，页面销毁时释放订阅并关闭加载框
 */
public abstract class BaseLifecycleVM extends BaseVM implements LifecycleObserver {

    protected CompositeDisposable mDisposables;

    private LoadingPopupView loadingPopupView;

    /**
     * 保存订阅，页面销毁时一起释放
     */
    public void addDisposable(Disposable disposable) {
        if (mDisposables == null || mDisposables.isDisposed()) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    /**
     * 释放并移除一个订阅
     */
    public void removeDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (mDisposables != null) {
            mDisposables.remove(disposable);
        } else if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void showLoading(Context context, String title) {
        ThreadUtils.runOnUiThread(() -> {
            if (loadingPopupView == null) {
                loadingPopupView = new XPopup.Builder(context)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asLoading();
            }
            loadingPopupView.setTitle(title);
            loadingPopupView.show();
        });
    }

    public void closeLoading() {
        ThreadUtils.runOnUiThread(() -> {
            if (loadingPopupView != null && loadingPopupView.isShow()) {
                loadingPopupView.dismiss();
            }
        });
    }

    public void startActivity(Intent intent) {
        ActivityUtils.startActivity(intent);
    }

    public void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    /**
     * 页面销毁：释放全部订阅，关闭加载框
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
        closeLoading();
    }
}
