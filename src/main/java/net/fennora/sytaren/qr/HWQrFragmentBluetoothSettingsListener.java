/*
 * Opens the system Bluetooth settings screen when the enter button of the pair-first dialog in
 * checkBluetoothThen is pressed, launching from the fragment's host activity.
 */
package net.fennora.sytaren.qr;

import android.content.Intent;
import android.provider.Settings;

import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.utils.L;

class HWQrFragmentBluetoothSettingsListener extends StandardOnActionListener {
    public final HWQrFragment fragment;

    public HWQrFragmentBluetoothSettingsListener(final HWQrFragment hwQrFragment) {
        fragment = hwQrFragment;
    }

    @Override
    public void onEnterClick() {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // Launch failures, such as no activity handling the intent, are caught and logged instead
        // of being thrown.
        try {
            HWQrFragment.getHostActivity(fragment).startActivityForResult(intent, 10008);
        }
        catch (Throwable t) {
            L.e("HWQrFragment", t);
        }
    }
}
