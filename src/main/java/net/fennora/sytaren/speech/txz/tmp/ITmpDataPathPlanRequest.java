package net.fennora.sytaren.speech.txz.tmp;

/**
 * A route to plan: to a place ("poi") or a named target (type), with the planning method.
 */
public class ITmpDataPathPlanRequest {
    public String type;
    public Integer method;
    public ITmpDataPoi poi;

    public ITmpDataPathPlanRequest(String type, Integer method, ITmpDataPoi poi) {
        this.type = type;
        this.method = method;
        this.poi = poi;
    }

    public String getType() {
        return type;
    }

    public Integer getMethod() {
        return method;
    }

    public ITmpDataPoi getPoi() {
        return poi;
    }
}
