package net.fennora.sytaren.home;

import androidx.annotation.Nullable;

import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.utils.L;

/**
 * 把方向盘遥控器（WRC）的按键交给手机端首页。首页 Activity 通过 {@link #setWrcKeyListener}
 * 登记自己；SDK 初始化（{@link #create()}）之后登记的监听者才接到 BleDispatcher 上，
 * {@link #destroy()} 时摘下。
 */
public class HomeWrcManager {

    private static final String TAG = "HomeWrcManager";

    @Nullable
    private static OnWrcKeyListener homeKeyListener;
    private static boolean created = false;

    private HomeWrcManager() {
    }

    public static synchronized void create() {
        L.d(TAG, "create");
        created = true;
        BleDispatcher.get().setWrcKeyListener(homeKeyListener);
    }

    public static synchronized void destroy() {
        L.d(TAG, "destroy");
        created = false;
        BleDispatcher.get().setWrcKeyListener(null);
    }

    public static synchronized void setWrcKeyListener(@Nullable OnWrcKeyListener listener) {
        homeKeyListener = listener;
        if (created) {
            BleDispatcher.get().setWrcKeyListener(listener);
        }
    }
}
