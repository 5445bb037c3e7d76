/*
 * Dialog-styled activity shown after an account is logged off. As soon as it opens, it sizes its
 * window, clears the Room database on a pool thread and clears the user data store. Back, outside
 * touches and swipe-back are all disabled, so the confirm button is the only way out; it finishes
 * this screen, opens LoginActivity and calls finishAllActivity.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityLogoutBinding;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.room.RoomUtils;
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.utils.ActivityManagerUtils;
import com.dalvero.custom.utils.common.ThreadPoolUtils;

/**
 * @Describe:注销账户中转弹窗
 */
public class LogoutActivity extends BaseCustomBindingActivity<ActivityLogoutBinding> {
    @Override
    public void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        // Width is 90% of the screen; on a 1080 px wide screen that is 972 px.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // 设置弹窗的属性
        setFinishOnTouchOutside(false);
        // Local data is cleared when the dialog opens, before the user taps confirm.
        ThreadPoolUtils.execute((Runnable) RoomUtils::clearDatabase);
        UserDataStore.loginOutClear();
        binding.tvConfirm.setOnClickListener(v -> {
            finish();
            // The login start and finishAllActivity are posted to the UI thread after finish() has
            // been called on this dialog.
            ThreadUtils.runOnUiThread(() -> {
                startActivity(new Intent(LogoutActivity.this, LoginActivity.class));
                ActivityManagerUtils.getAppManager().finishAllActivity();
            });
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_logout;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so this screen's exit uses the given transition.
        overridePendingTransition(2130771984, 2130771985);
    }

    //  禁用滑动返回
    @Override
    public boolean enableSwipe() {
        // Returning false turns off swipe-to-go-back for this dialog.
        return false;
    }

    /**
     * Empty on purpose: back does nothing here, so the user must confirm.
     */
    @Override
    public void onBackPressed() {
    }
}
