package net.fennora.sytaren.ec;

/**
 * Told each new projection status of EcManager (ecStatus).
 */
public interface EcStatusCallback {
    void onStatusChanged(int status);
}
