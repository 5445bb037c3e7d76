/*
 * Click handler for the cover's settings button that asks the BluetoothAutoLinkHelper singleton to
 * open the Bluetooth settings.
 */
package net.fennora.sytaren.common.bluetoothpair;

import android.view.View;

import net.fennora.sytaren.common.view.OnSingleClickListener;

class OpenBluetoothSettingClickListener extends OnSingleClickListener {
    public OpenBluetoothSettingClickListener() {
    }

    @Override
    public void onSingleClick(View v) {
        BluetoothAutoLinkHelper.getInstance().openBluetoothSetting();
    }
}
