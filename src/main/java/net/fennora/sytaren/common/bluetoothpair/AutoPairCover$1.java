package net.fennora.sytaren.common.bluetoothpair;

import android.view.View;

import net.fennora.sytaren.common.view.OnSingleClickListener;

/**
 * Button that opens the Bluetooth settings page.
 */
class AutoPairCover$1 extends OnSingleClickListener {
    public AutoPairCover$1() {
    }

    @Override
    public void onSingleClick(View v) {
        BluetoothAutoLinkHelper.getInstance().openBluetoothSetting();
    }
}
