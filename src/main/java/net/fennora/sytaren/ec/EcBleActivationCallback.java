/*
 * Reports the outcome of a BLE activation: success, or an error code with a message.
 */
package net.fennora.sytaren.ec;

public interface EcBleActivationCallback {
    void onSuccess();

    void onError(int errorCode, String message);
}
