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
}
