// Stands in for the Baidu Map SDK (auth) (com.baidu.mapapi.common.auth.BWAuthFuncResult), written from the callers; not the SDK.
package com.baidu.mapapi.common.auth;

public class BWAuthFuncResult {
    private final int funcType;
    private final int activeStatus;

    public BWAuthFuncResult(int funcType, int activeStatus) {
        this.funcType = funcType;
        this.activeStatus = activeStatus;
    }

    public int getFuncType() { return funcType; }
    public int getActiveStatus() { return activeStatus; }
}
