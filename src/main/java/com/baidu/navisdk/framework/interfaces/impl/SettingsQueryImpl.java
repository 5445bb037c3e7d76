/*
 * Answers read-only queries about settings, initialisation, vehicle type, current city and data
 * version by reading the relevant singletons on each call. Nothing is stored here, so results
 * always reflect the managers' current state.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.interfaces.SettingsQuery;
import com.baidu.navisdk.model.NaviDataModel;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.init.InitManager;
import com.baidu.navisdk.module.vehiclemanager.VehicleManager;

public class SettingsQueryImpl implements SettingsQuery {

    @Override
    public boolean isJavaLogShown() {
        return BNSettingManager.isShowJavaLog();
    }

    @Override
    public String getCurrentCityText() {
        return NaviDataModel.getInstance().getCurrentCityText();
    }

    @Override
    public int getVehicleType() {
        return VehicleManager.getInstance().getVehicleType();
    }

    @Override
    public boolean isInitDone() {
        return InitManager.getInstance().isInitDone();
    }

    @Override
    public int getDataVersion() {
        return NaviDataModel.getInstance().getDataInfo().version;
    }

    @Override
    public boolean isRoutePlanning() {
        // Looks the model up by its string key; the cast relies on the factory keeping a
        // RoutePlanModel under that key.
        RoutePlanModel routePlanModel =
                (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        // Any non-zero state counts as planning; a missing model or state 0 gives false.
        if (routePlanModel != null && routePlanModel.getState() != 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isInitReady() {
        return InitManager.getInstance().isInitReady();
    }
}
