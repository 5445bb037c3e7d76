package net.fennora.sytaren.bridge;



/**
 * The host app's package (update) and socket services.
 */
public interface PackageServiceBridgeInterface {
    void bindPackageService();

    void unbindPackageService();

    void startSocketService();

    void stopSocketService();

    void bindSocketService();

    void unbindSocketService();

    void checkEcUpdate(boolean manual);

    /**
     * Checks for an update of the RV 2.0 (rear-view) package.
     */
    void checkRV20Update();

    /**
     * Checks for an update of the RV 1.0 (rear-view) package.
     */
    void checkRV10Update();
}
