// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.BNRoadCondition), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

public class BNRoadCondition {
    public int roadConditionType;
    public double percentage;
}
