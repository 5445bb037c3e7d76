/*
 * Supplies the request parameters for car limit queries. Request types 0 and 1 add vehicle_type
 * "1", and types 2 and 3 add car_type "0" as well.
 */
package com.baidu.navisdk.adapter.impl.locallimit.car;

import com.baidu.navisdk.adapter.impl.locallimit.LocalLimitModel;
import com.baidu.navisdk.util.http.center.RequestItem;
import com.baidu.navisdk.util.http.center.RequestParam;

import java.util.List;

public class CarLimitModel extends LocalLimitModel {

    public CarLimitModel() {
        super("NavCarLocalLimitModel");
    }

    @Override
    public void appendParams(int type, List<RequestItem> netParams) {
        // Any type outside 0 to 3 matches no case, so the list is left unchanged. The caller's
        // list is changed in place.
        switch (type) {
            case 0:
            case 1:
                netParams.add(new RequestParam("vehicle_type", Integer.toString(1)));//车辆类型：机动车
                break;
            case 2:
            case 3:
                netParams.add(new RequestParam("vehicle_type", Integer.toString(1)));//车辆类型：机动车
                netParams.add(new RequestParam("car_type", "0")); // 额外加传汽车类型
                break;
        }
    }
}
