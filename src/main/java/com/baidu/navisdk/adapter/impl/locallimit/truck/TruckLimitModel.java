/*
 * Supplies the request parameters for truck limit queries. For types 0 to 3, appendParams adds
 * vehicle_type "3", then appendTruckParams copies each set field of the TruckInfo held by
 * TruckPlateProvider. Types 2 and 3 also add plate_type, taken from the same provider's
 * plateColor. Every value is read at call time, so changes made through the provider show up on
 * the next request.
 */
package com.baidu.navisdk.adapter.impl.locallimit.truck;

import android.text.TextUtils;

import com.baidu.navisdk.adapter.impl.locallimit.LocalLimitModel;
import com.baidu.navisdk.framework.interfaces.impl.TruckPlateProvider;
import com.baidu.navisdk.module.truck.TruckInfo;
import com.baidu.navisdk.util.http.center.RequestItem;
import com.baidu.navisdk.util.http.center.RequestParam;

import java.util.List;

public class TruckLimitModel extends LocalLimitModel {

    public TruckLimitModel() {
        super("TruckLocalLimitModel");
    }

    /**
     * 获取货车车辆附加参数
     *
     * @param netParams 参列表
     */
    private void appendTruckParams(List<RequestItem> netParams) {
        // Numeric fields are sent only when greater than zero, and oilCost only when non-empty, so
        // unset values are left out. For example, truckType 2 with weight 0f yields truck_type "2"
        // and no weight key. Floats become text by string concatenation, so a weight of 4.5f is
        // sent as "4.5".
        TruckInfo param = TruckPlateProvider.getInstance().getTruckInfo();
        if (param.truckType > 0) {
            netParams.add(new RequestParam("truck_type", param.truckType + ""));
        }

        if (param.axleNumber > 0) {
            netParams.add(new RequestParam("axle_number", param.axleNumber + ""));
        }

        if (param.weight > 0f) {
            netParams.add(new RequestParam("weight", param.weight + ""));
        }

        if (param.length > 0f) {
            netParams.add(new RequestParam("length", param.length + ""));
        }

        if (param.width > 0f) {
            netParams.add(new RequestParam("width", param.width + ""));
        }

        if (param.height > 0f) {
            netParams.add(new RequestParam("height", param.height + ""));
        }

        if (param.load > 0f) {
            netParams.add(new RequestParam("load", param.load + ""));
        }

        if (param.powerType > 0) {
            netParams.add(new RequestParam("power_type", param.powerType + ""));
        }

        if (param.emission > 0) {
            netParams.add(new RequestParam("emission", param.emission + ""));
        }

        if (param.plateColor > 0) {
            netParams.add(new RequestParam("plate_color", param.plateColor + ""));
        }

        if (param.axleWeight > 0f) {
            netParams.add(new RequestParam("axle_weight", param.axleWeight + ""));
        }

        if (!TextUtils.isEmpty(param.oilCost)) {
            netParams.add(new RequestParam("oil_cost", param.oilCost));
        }

    }

    private int getPlateColor() {
        return TruckPlateProvider.getInstance().getTruckInfo().plateColor;
    }

    @Override
    public void appendParams(int type, List<RequestItem> netParams) {
        // Any type outside 0 to 3 leaves the list unchanged.
        switch (type) {
            case 0:
            case 1:
                netParams.add(new RequestParam("vehicle_type", Integer.toString(3)));//车辆类型：货车
                appendTruckParams(netParams);
                break;
            case 2:
            case 3:
                netParams.add(new RequestParam("vehicle_type", Integer.toString(3)));//车辆类型：货车
                appendTruckParams(netParams);
                // Added even when plateColor is zero or below, unlike plate_color, which
                // appendTruckParams adds only when it is positive.
                netParams.add(new RequestParam("plate_type", Integer.toString(getPlateColor())));//车牌类型
                break;
        }
    }
}
