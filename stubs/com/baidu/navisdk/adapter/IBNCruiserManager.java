// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.IBNCruiserManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

public interface IBNCruiserManager {
    boolean isCruiserStarted();

    void stopCruise();
}
