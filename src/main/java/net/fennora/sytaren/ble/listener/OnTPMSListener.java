package net.fennora.sytaren.ble.listener;

import androidx.annotation.Nullable;

import net.fennora.sytaren.bluetooth.bean.ITPMSDevice;

/**
 * Tyre pressure monitor events for its screens.
 */
public interface OnTPMSListener {
    void onTyreDataChanged(@Nullable ITPMSDevice device);

    void onTyreChange(boolean isSuccess);

    void onTyreStudySuccess(@Nullable ITPMSDevice device);
}
