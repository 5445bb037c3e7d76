package net.fennora.sytaren.ecsdk.inter;

/**
 * Result of initialising the SDK with its key (the config is fetched from the server).
 * type -100 means no network.
 */
public interface EcInitCallback {
    void onSuccess();

    void onError(int type, String errorMsg);
}
