package net.fennora.sytaren.common.inter;

import net.fennora.sytaren.bluetooth.bean.IDevice;

/**
 * Told when a HUD device connects or disconnects.
 */
public interface IHudStateChangedListener {
    void onHudStateChanged(IDevice device, boolean connected);
}
