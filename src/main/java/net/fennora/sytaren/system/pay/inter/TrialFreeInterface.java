package net.fennora.sytaren.system.pay.inter;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 试用/购买弹窗（手机端与车机端）共同的接口：ConnectProView 通过它显示弹窗并接收用户的选择。
 */
public interface TrialFreeInterface {

    void setType(int type, @NonNull String uid);

    void setNotCancel();

    void setTrialFreeActionListener(OnTrialFreeActionListener trialFreeActionListener);

    void show();

    boolean isShowing();

    void dismiss();

    /**
     * 弹窗里用户的操作：申请试用、购买、稍后再说，以及弹窗关闭。
     */
    interface OnTrialFreeActionListener {

        void onApplyTrial();

        void onPurchase(Context activity, int type, int connectSource, @NonNull String hid);

        void onPurchaseLater();

        void dismissDialog();

        void onDismiss();
    }
}
