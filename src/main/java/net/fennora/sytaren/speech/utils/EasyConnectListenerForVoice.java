/*
 * Holds one-shot callbacks that wait for the car connection, runs them on the main thread when
 * onEasyConnect reports a connection, then forgets them. The list is static and shared by every
 * instance. Callbacks added through the delayed variant also schedule DelayClear, which drops
 * whatever is still pending if no connection arrives first.
 */
package net.fennora.sytaren.speech.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class EasyConnectListenerForVoice {

    public static EasyConnectListenerForVoice instance;
    /**
     * Synchronized wrapper; compound steps such as check-then-add and copy-then-clear still lock
     * on the list itself.
     */
    public static final List<Runnable> listeners = Collections.synchronizedList(new ArrayList<>());
    public final DelayClear delayClear = new DelayClear();

    public EasyConnectListenerForVoice() {
    }

    public static List<Runnable> getListeners() {
        return listeners;
    }

    public static EasyConnectListenerForVoice getInstance() {
        if (instance == null) {
            synchronized (EasyConnectListenerForVoice.class) {
                if (instance == null) {
                    instance = new EasyConnectListenerForVoice();
                }
            }
        }
        return instance;
    }

    /**
     * A duplicate by equals is ignored, so the same Runnable added twice runs only once.
     */
    public void addOnEasyConnected(Runnable runnable) {
        synchronized (listeners) {
            if (!listeners.contains(runnable)) {
                listeners.add(runnable);
            }
        }
    }

    public void addOnEasyConnectedDelay(Runnable runnable) {
        addOnEasyConnected(runnable);
        // Schedules DelayClear with a delay of 10000. DelayClear empties the whole list, including
        // callbacks added without a delay.
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(delayClear, 10000);
    }

    public final void notifyOnEasyConnected() {
        synchronized (listeners) {
            // A copy is taken so the callbacks, which are posted to run later on the main thread,
            // are not affected by the clear that follows.
            List<Runnable> tempList = new ArrayList<>(listeners);
            for (Runnable runnable : tempList) {
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if (runnable != null) runnable.run();
                });
            }
            listeners.clear();
            // Cancels the pending DelayClear, since the list has just been emptied.
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(delayClear);
        }
    }

    public void onEasyConnect(boolean connected) {
        // A disconnect does nothing: pending callbacks and the stored flag stay as they are.
        if (connected) {
            PXCForCar mPXCForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            // Noise reduction counts as supported when either echo cancellation capability is
            // reported or the debug wake setting is on. The flag is stored before the callbacks
            // are posted.
            boolean supportDecreaseNoise = mPXCForCar.isSupportEchoCancellation() || mPXCForCar.isSupportEchoCancellationViaPhone() || DebugManager.get().isEnableMVW();
            L.d("EasyConnectListenerForVoice", "supportDecreaseNoise = " + supportDecreaseNoise);
            SpUtil.put(MainApplication.getInstance(), "key_mwv_for_ec", supportDecreaseNoise);
            notifyOnEasyConnected();
        }
    }

    public static class DelayClear implements Runnable {
        @Override
        public void run() {
            // The empty check runs outside the lock, but the clear itself runs under it, and
            // clearing a list that has since emptied does nothing.
            if (getListeners().isEmpty())
                return;
            synchronized (getListeners()) {
                L.e("EasyConnectListenerForVoice", "DelayClear size = " + getListeners().size());
                getListeners().clear();
            }
        }
    }
}
