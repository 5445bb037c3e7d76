// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.BNHighwayPanelInfo), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

import java.util.ArrayList;
import java.util.List;

public class BNHighwayPanelInfo {
    private int type;
    private String name;
    private String remainDistStr;
    private String remainDistUnitKm;
    private int serviceAreaType;
    private List<Integer> iconArray = new ArrayList<>();

    public int getType() { return type; }
    public String getName() { return name; }
    public String getRemainDistStr() { return remainDistStr; }
    public String getRemainDistUnitKm() { return remainDistUnitKm; }
    public int getServiceAreaType() { return serviceAreaType; }
    public List<Integer> getIconArray() { return iconArray; }
}
