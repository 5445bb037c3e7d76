package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the project (SDK key) configuration query.
 */
public class ProjectConfigRequest extends BaseRequest {
    private String key;

    public void setKey(String key) {
        this.key = key;
    }
}
