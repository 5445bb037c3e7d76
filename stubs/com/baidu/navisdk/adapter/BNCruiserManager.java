// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BNCruiserManager), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

/** Cruise mode needs the engine, so it is never running. */
final class BNCruiserManager implements IBNCruiserManager {
    private boolean started;

    @Override
    public boolean isCruiserStarted() {
        return started;
    }

    @Override
    public void stopCruise() {
        started = false;
    }
}
