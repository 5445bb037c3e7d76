package net.fennora.sytaren.ec.twinspace;

import java.util.List;

/**
 * Power state of the twin space; the app list comes with a completed power-on.
 */
public interface TwinSpaceRunStatusCallback {
    void onPowerOnStart();

    void onPowerOnError();

    void onPowerOnComplete(List<TwinSpaceApp> appList);

    void onPowerOff();
}
