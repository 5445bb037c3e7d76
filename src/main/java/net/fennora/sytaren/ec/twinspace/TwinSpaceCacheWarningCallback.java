package net.fennora.sytaren.ec.twinspace;

/**
 * Storage warnings of the twin space.
 */
public interface TwinSpaceCacheWarningCallback {
    void onReachRemindSize(long remindSize);

    void onStorageNotEnough();
}
