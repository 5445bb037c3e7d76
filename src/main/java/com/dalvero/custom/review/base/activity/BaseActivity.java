/*
 * Base activity that registers itself with ActivityManagerUtils on create and is removed again on
 * destroy. It pins the font scale of its context, keeps the saved state bundle and offers a single
 * loading popup that is built on first use. showLoading and closeLoading post their work to the UI
 * thread, so they can be called from any thread, and both act on the same loadingPopupView field.
 */
package com.dalvero.custom.review.base.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalvero.custom.review.utils.ActivityManagerUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

public abstract class BaseActivity extends AppCompatActivity {
    public String TAG = this.getClass().getSimpleName();

    public BaseActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        enableSwipe();
        ActivityManagerUtils.getAppManager().addActivity(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    // Pins the font scale so text size ignores the system font setting
    public static Context getConfigurationContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Sets the scale on the configuration read from the given context's resources, before a
        // new context is built from it.
        configuration.fontScale = 1f;
        return context.createConfigurationContext(configuration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManagerUtils.getAppManager().finishActivity(this);
    }

    public Bundle savedInstanceState;

    public void initView() {
    }

    //布局
    public abstract int getLayoutRes();

    public LoadingPopupView loadingPopupView;

    public void showLoading(final String title) {
        ThreadUtils.runOnUiThread(() -> {
            // Built once and then reused, so later calls only change the title and show it again.
            // Back presses and outside touches cannot close it, so closeLoading must.
            if (loadingPopupView==null){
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
            BasePopupView popupView = loadingPopupView;
            if (popupView != null && popupView.isShow()) {
                loadingPopupView.dismiss();
            }
        });
    }

    public boolean enableSwipe() {
        return true;
    }
}
