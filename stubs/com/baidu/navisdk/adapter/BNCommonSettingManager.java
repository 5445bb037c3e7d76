// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BNCommonSettingManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import com.baidu.navisdk.adapter.struct.BNMotorInfo;

final class BNCommonSettingManager implements IBNCommonSettingManager {
    private String carNum = "";
    private int powerType;
    private BNMotorInfo motorInfo;
    private boolean multiRouteEnable;

    @Override
    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    @Override
    public void setCarNum(String carNum, int powerType) {
        this.carNum = carNum;
        this.powerType = powerType;
    }

    @Override
    public void setMotorInfo(BNMotorInfo motorInfo) {
        this.motorInfo = motorInfo;
    }

    @Override
    public void setMultiRouteEnable(boolean enable) {
        multiRouteEnable = enable;
    }
}
