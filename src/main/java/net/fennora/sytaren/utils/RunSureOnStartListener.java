/*
 * One-time start listener used by showDangerousPermission2 when the app must come to the front.
 * When a BaseActivity starts, it lights the screen and runs the stored request's sureRunnable on
 * the main thread 500 ms later.
 */
package net.fennora.sytaren.utils;

import android.app.Activity;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.BaseActivity;

class RunSureOnStartListener extends ActivityStackManager.OnActivityLifeListener {
    private final DialogTips dialogTips;

    RunSureOnStartListener(DialogTips dialogTips) {
        this.dialogTips = dialogTips;
    }
    @Override
    public void onActivityStart(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).lightScreenAndDarkLater();
            Runnable sureRunnable = dialogTips.sureRunnable;
            if (sureRunnable != null) {
                CBThreadPoolExecutor.runOnMainThread(sureRunnable, 500L);
            }
        }
    }

    @Override
    public boolean removeWhenCallback(String methodName) {
        return "start".equals(methodName) || super.removeWhenCallback(methodName);
    }
}
