package net.fennora.sytaren.ecsdk.impl;

import net.fennora.sytaren.ecsdk.inter.EcInitCallback;
import net.fennora.sytaren.utils.L;

/**
 * The first initialisation seen from a screen: a loading state first, then success or failure
 * (or a time-out the screen decides on itself).
 */
public abstract class FirstInitCallBack implements EcInitCallback {
    public abstract void onFirstShowLoading();

    public abstract void onInitSuccess();

    public abstract void onInitFail();

    public abstract void onTimeOut();

    @Override
    public void onSuccess() {
        onInitSuccess();
    }

    @Override
    public void onError(int type, String errorMsg) {
        L.e("FirstInitCallBack", "init error " + type + ": " + errorMsg);
        onInitFail();
    }
}
