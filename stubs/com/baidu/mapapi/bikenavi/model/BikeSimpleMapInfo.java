// Stands in for the Baidu Map SDK (bike/walk navigation) (com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo), written from the callers; not the SDK.
package com.baidu.mapapi.bikenavi.model;

public class BikeSimpleMapInfo {
    private int distToNextGP;
    private String nextRouteName;
    private boolean nextStepTurnMsg;
    private int paragraphLength;

    public int getDistToNextGP() { return distToNextGP; }
    public String getNextRouteName() { return nextRouteName; }
    public boolean isNextStepTurnMsg() { return nextStepTurnMsg; }
    public int getParagraphLength() { return paragraphLength; }
}
