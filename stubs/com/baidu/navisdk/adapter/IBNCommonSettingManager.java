// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNCommonSettingManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

import com.baidu.navisdk.adapter.struct.BNMotorInfo;

public interface IBNCommonSettingManager {
    void setCarNum(String carNum);

    void setCarNum(String carNum, int powerType);

    void setMotorInfo(BNMotorInfo motorInfo);

    void setMultiRouteEnable(boolean enable);
}
