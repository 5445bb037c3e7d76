package net.fennora.sytaren.speech.txz.tmp;

/**
 * The app name the user asked for.
 */
public class ITmpDataAppSearchRequest {
    public String appName;

    public ITmpDataAppSearchRequest(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
