/*
 * Base activity that fixes the font scale at 1.0, so layouts ignore the system text size setting.
 * It registers itself with ActivityTracker from onCreate until onDestroy. It also shows or hides
 * one lazily built loading popup. Both loading methods post their work to the UI thread, so
 * background threads can call them.
 */
package com.wang.mvvmcore.base.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ThreadUtils;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.wang.mvvmcore.utils.common.ActivityTracker;
import com.lxj.xpopup.XPopup;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null on a first launch, and set to the restored state after recreation.
     */
    protected Bundle savedInstanceState;  //上一次的状态
    protected String TAG = getClass().getSimpleName();
    //加载对话框
    protected LoadingPopupView loadingPopupView;

    /**
     * Builds a context from the configuration with fontScale forced to 1.0. Text declared as 16sp
     * stays 16sp even when the user picks a larger system size.
     */
    private static Context applyDefaultFontScale(Context baseContext) {
        Configuration configuration = baseContext.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        return baseContext.createConfigurationContext(configuration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(applyDefaultFontScale(newBase));
    }
    protected boolean enableSwipe() {
        return true; // 默认启用滑动
    }
    protected boolean getSwipeCenter() {
        return true;
    }

    public void closeLoading() {
        ThreadUtils.runOnUiThread(() -> {
            // Dismisses only a popup that exists and is showing, so calling closeLoading before
            // showLoading does nothing.
            if (loadingPopupView != null && loadingPopupView.isShow()) {
                loadingPopupView.dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState; //保存上一次状态
        enableSwipe();

        // Registered here and removed in onDestroy, so the tracker holds only activities that have
        // not been destroyed.
        ActivityTracker.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().removeActivity(this);
    }

    public void showLoading(String text) {
        ThreadUtils.runOnUiThread(() -> {
            // Built once and reused; later calls only change the title. Back press and outside
            // touches do not close it, so only closeLoading hides it.
            if (loadingPopupView == null) {
                loadingPopupView = new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asLoading();
            }
            loadingPopupView.setTitle(text);
            loadingPopupView.show();
        });
    }

    public void showLoading() {
        // Shows the popup with an empty title.
        showLoading("");
    }

    protected abstract int getLayoutRes(); //填充布局

    protected void initView() {
    }
}
