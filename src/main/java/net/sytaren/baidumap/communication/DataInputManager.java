/*
 * Relays host input (keyboard text, search-key presses and a chosen plate number) to every
 * registered AppInfoCallback through one lazily created, process-wide instance. A plate number is
 * first written into the settings from BdMapSettingManager, so a listener that reads settings
 * during the callback already sees the new value. Listeners are kept in a CopyOnWriteArrayList, so
 * registering or removing one during a dispatch does not throw; the running loop finishes over the
 * snapshot it started with.
 */
package net.sytaren.baidumap.communication;

import android.annotation.SuppressLint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.inter.AppInfoCallback;
import net.sytaren.baidumap.model.CarInfo;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.fennora.sytaren.utils.L;

public class DataInputManager {
    private static final String TAG = "DataInputManager";
    @SuppressLint("StaticFieldLeak")
    private static volatile DataInputManager mInstance;
    private final List<AppInfoCallback> callbacks = new CopyOnWriteArrayList<>();
    private DataInputManager() {
    }

    public static DataInputManager get() {
        if (DataInputManager.mInstance == null) {
            synchronized (DataInputManager.class) {
                if (DataInputManager.mInstance == null) {
                    DataInputManager.mInstance = new DataInputManager();
                }
            }
        }
        return DataInputManager.mInstance;
    }

    public void onKeyboardCallback(String msg) {
        callback_onKeyboardCallBack(msg);
    }

    public void onCarNumCallBack(String carNum, int motorcycleCC) {
        // The CarInfo is built with 0 as its second argument and the displacement set afterwards.
        // It is stored before the listeners run.
        CarInfo carInfo = new CarInfo(carNum, 0);
        carInfo.setMotorcycleCC(motorcycleCC);
        BdMapSettingManager.getInstance().getSetting().setCarNum(carInfo);
        callback_onCarNumCallBack(carNum, motorcycleCC);
    }

    public void onKeyboardSearchClick() {
        callback_onKeyboardSearchClick();
    }

    private void callback_onKeyboardCallBack(String msg) {
        for (AppInfoCallback callBack : callbacks) {
            callBack.onKeyboardCallBack(msg);
        }
    }

    private void callback_onCarNumCallBack(String carNumber, int motorcycleCC) {
        for (AppInfoCallback callBack : callbacks) {
            callBack.onCarNumCallBack(carNumber, motorcycleCC);
        }
    }

    private void callback_onKeyboardSearchClick() {
        for (AppInfoCallback callBack : callbacks) {
            callBack.onKeyboardSearchClick();
        }
    }

    /**
     * A null callback is logged and ignored. A callback already present is not added again, so
     * each event reaches it once.
     */
    public void registerCallBack(AppInfoCallback callback) {
        if (callback == null) {
            L.e(TAG, "registerCallBack callback = NULL");
            return;
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Removing a callback that was never registered changes nothing.
     */
    public void unRegisterCallBack(AppInfoCallback callback) {
        if (callback == null) {
            L.e(TAG, "unRegisterCallBack callback = NULL");
            return;
        }
        callbacks.remove(callback);
    }
}
