/*
 * Exposes the current motorbike plate number and type through a lazily created singleton that
 * forwards each call to MotorPlateManager.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import com.baidu.navisdk.module.motorbike.logic.plate.MotorPlateManager;

public class PlateInfoProvider {
    /**
     * Holder idiom: INSTANCE is built when Holder is first initialised, which the JVM does once
     * and thread-safely on the first getInstance call.
     */
    public static class Holder {
        private static final PlateInfoProvider INSTANCE = new PlateInfoProvider();

        public static PlateInfoProvider getInstance() {
            return INSTANCE;
        }
    }

    public static PlateInfoProvider getInstance() {
        return Holder.getInstance();
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private PlateInfoProvider() { }

    /**
     * 获取车牌号
     */
    public String getPlateNumber() {
        return MotorPlateManager.getInstance().getPlateNumber();
    }

    /**
     * 获取车牌类型
     */
    public int getPlateType() {
        return MotorPlateManager.getInstance().getPlateType();
    }
}
