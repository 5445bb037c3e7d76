/*
 * Starts a GATT read of the next queued device-information characteristic, only while a device is
 * connected and the GATT handle is set.
 */
package net.fennora.sytaren.bluetooth.ble.tpms;

class ReadNextDeviceInfoRunnable implements Runnable {
    public TPMSPresenter presenter;

    @Override
    public void run() {
        if (presenter.mConnectedDevice != null && presenter.mGatt != null) {
            presenter.mGatt.readCharacteristic(presenter.mDeviceInfoQueue.remove());
        }
    }
}
