/*
 * Supplies the truck information for the currently selected plate through a holder-based
 * singleton. When no plate is selected it falls back to an empty TruckInfo instead of returning
 * null.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import com.baidu.navisdk.module.truck.TruckInfo;
import com.baidu.navisdk.module.trucknavi.logic.plate.TruckPlate;
import com.baidu.navisdk.module.trucknavi.logic.plate.TruckPlateManager;

public class TruckPlateProvider {
    public static class Holder {
        /**
         * Built once, thread-safely, when Holder is first initialised by getInstance.
         */
        private static final TruckPlateProvider INSTANCE = new TruckPlateProvider();

        public static TruckPlateProvider getInstance() {
            return INSTANCE;
        }
    }

    public static TruckPlateProvider getInstance() {
        return Holder.getInstance();
    }

    private TruckPlateProvider() { }

    /**
     * 获取车牌相关信息，没有当前车牌时返回空的信息
     */
    public TruckInfo getTruckInfo() {
        TruckPlate plate = TruckPlateManager.getInstance().getCurrentPlate();
        if (plate != null) {
            return plate.getTruckInfo();
        }
        // A fresh default TruckInfo is created on every call without a plate, so changes made to
        // it are not kept anywhere.
        return new TruckInfo();
    }
}
