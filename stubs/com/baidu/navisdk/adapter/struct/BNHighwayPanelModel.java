// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.BNHighwayPanelModel), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

public class BNHighwayPanelModel {
    private BNHighwayPanelInfo topPanel;
    private BNHighwayPanelInfo bottomPanel;

    public BNHighwayPanelInfo getTopPanel() { return topPanel; }
    public BNHighwayPanelInfo getBottomPanel() { return bottomPanel; }
}
