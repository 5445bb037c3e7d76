package net.fennora.sytaren.system.pay;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.system.pay.inter.TrialFreeInterface;
import net.fennora.sytaren.utils.L;

/**
 * 只关心部分操作的监听者的基类：未覆盖的操作只记日志。
 */
public abstract class SimpleOnTrialFreeAction implements TrialFreeInterface.OnTrialFreeActionListener {

    private static final String TAG = "SimpleOnTrialFreeAction";

    @Override
    public void onApplyTrial() {
        L.d(TAG, "onApplyTrial");
    }

    @Override
    public void onPurchase(Context activity, int type, int connectSource, @NonNull String hid) {
        L.d(TAG, "onPurchase type = " + type + ", connectSource = " + connectSource);
    }

    @Override
    public void onPurchaseLater() {
        L.d(TAG, "onPurchaseLater");
    }

    @Override
    public void dismissDialog() {
        L.d(TAG, "dismissDialog");
    }

    @Override
    public void onDismiss() {
        L.d(TAG, "onDismiss");
    }
}
