// Stand-in for Aliyun phone-number one-tap login (com.mobile.auth.gatewayauth), not served here: the SDK's logging switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
