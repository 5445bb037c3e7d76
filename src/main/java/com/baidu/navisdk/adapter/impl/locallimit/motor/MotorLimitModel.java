/*
 * Supplies the request parameters for motorcycle limit queries, always with vehicle_type "2" for
 * types 0 to 3. For types 2 and 3 it also reads the plate type and plate number from the shared
 * PlateInfoProvider at call time. Requests built later therefore carry whatever values the
 * provider holds at that moment.
 */
package com.baidu.navisdk.adapter.impl.locallimit.motor;

import com.baidu.navisdk.adapter.impl.locallimit.LocalLimitModel;
import com.baidu.navisdk.framework.interfaces.impl.PlateInfoProvider;
import com.baidu.navisdk.util.http.center.RequestItem;
import com.baidu.navisdk.util.http.center.RequestParam;

import java.util.List;

public class MotorLimitModel extends LocalLimitModel {

    public MotorLimitModel() {
        super("MotorLocalLimitModel");
    }

    /**
     * Returns the plate number from PlateInfoProvider, which appendParams sends under the
     * "displacement" key.
     */
    private String getDisplacement() {
        return PlateInfoProvider.getInstance().getPlateNumber();
    }

    private int getPlateType() {
        return PlateInfoProvider.getInstance().getPlateType();
    }

    @Override
    public void appendParams(int type, List<RequestItem> netParams) {
        // Types 0 and 1 send vehicle_type alone, and values outside 0 to 3 add nothing.
        switch (type) {
            case 0:
            case 1:
                netParams.add(new RequestParam("vehicle_type", Integer.toString(2)));//车辆类型：摩托车
                break;
            case 2:
                //摩托车需要额外获取车牌类型
                netParams.add(new RequestParam("vehicle_type", Integer.toString(2)));//车辆类型：摩托车
                netParams.add(new RequestParam("plate_type", Integer.toString(getPlateType())));//摩托车需要额外加传车牌类型
                netParams.add(new RequestParam("displacement", getDisplacement()));

                break;
            case 3:
                //摩托车需要额外获取车牌类型
                netParams.add(new RequestParam("vehicle_type", Integer.toString(2)));//车辆类型：摩托车
                netParams.add(new RequestParam("plate_type", Integer.toString(getPlateType())));//摩托车需要额外加传车牌类型
                netParams.add(new RequestParam("displacement", getDisplacement()));
                break;
        }
    }
}
