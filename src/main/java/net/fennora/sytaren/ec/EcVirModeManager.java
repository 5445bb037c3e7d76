/*
 * Keeps one lazily created instance that wraps EcMcuManager: init passes the context to its init,
 * and start and stop call startMIService and stopMIService. Calls are forwarded only when the
 * started flag changes, so a second start before any stop does nothing.
 */
package net.fennora.sytaren.ec;

import android.content.Context;

import net.fennora.sytaren.ecmcu.EcMcuManager;
import net.fennora.sytaren.utils.L;

//虚拟模式
public class EcVirModeManager {
    public static EcVirModeManager instance;

    /**
     * True between a forwarded start and the next stop; a stop while this is false is ignored.
     */
    public boolean started = false;

    public static EcVirModeManager get() {
        if (instance == null) {
            synchronized (EcVirModeManager.class) {
                if (instance == null) {
                    instance = new EcVirModeManager();
                }
            }
        }
        return instance;
    }

    public void initVirModeSDK(Context context) {
        EcMcuManager.getMcuManager().init(context);
    }

    public void starVirModeSDK() {
        if (!started) {
            started = true;
            EcMcuManager.getMcuManager().startMIService();
        }
    }

    public void stopVirModeSDK() {
        if (started) {
            started = false;
            L.d("EcVirModeManager","initVirModeSDK: releaseVirModeSDK");
            EcMcuManager.getMcuManager().stopMIService();
        }
    }
}
