/*
 * Caches whether the car DVR web feature is enabled, stored through SpUtil under
 * "web_car_dvr_enable" as 1 or 0. isEnable loads the stored value once, lazily. The setter updates
 * the cache, and writes only when nothing was cached yet or the value changed.
 */
package net.fennora.sytaren.carRecorder;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.utils.SpUtil;

public class WebCarDvrManager {

    public enum WebCarDvrChangeEvent {
        ENABLE, DISABLE
    }

    /**
     * Null means the stored value has not been read yet.
     */
    private Boolean enabledState;

    /**
     * 判断当前手机是否支持行车记录仪
     */
    public boolean isEnable() {
        if (enabledState == null) {
            // Any stored value other than 1, including the default 0, reads as false.
            enabledState = SpUtil.getInt(MainApplication.getInstance(), "web_car_dvr_enable", 0) == 1;
        }
        return enabledState;
    }

    public void setSupportFunctionWebCarDvr(boolean receiveSupportFunctionWebCarDvr) {
        DebugLogBool.log("setSupportFunctionWebCarDvr() supportFunctionWebCarDvr = ", receiveSupportFunctionWebCarDvr, "carRecorder");
        boolean shouldWrite = enabledState == null || enabledState != receiveSupportFunctionWebCarDvr;
        enabledState = receiveSupportFunctionWebCarDvr;
        if (shouldWrite) {
            SpUtil.put(MainApplication.getInstance(), "web_car_dvr_enable", receiveSupportFunctionWebCarDvr ? 1 : 0);
        }
    }

    private static final class Inner {
        private static final WebCarDvrManager INSTANCE = new WebCarDvrManager();
    }

    public static WebCarDvrManager getInstance() {
        return Inner.INSTANCE;
    }

    private WebCarDvrManager() {
    }
}
