// Stands in for the Baidu Map SDK (auth) (com.baidu.mapapi.common.auth.BWAuthResult), written from the callers; not the SDK.
package com.baidu.mapapi.common.auth;

import java.util.List;

public class BWAuthResult {
    private final List<BWAuthFuncResult> funcResults;

    public BWAuthResult(List<BWAuthFuncResult> funcResults) {
        this.funcResults = funcResults;
    }

    public List<BWAuthFuncResult> getBWAuthFuncResults() {
        return funcResults;
    }

    @Override
    public String toString() {
        return "BWAuthResult{funcResults=" + funcResults + "}";
    }
}
