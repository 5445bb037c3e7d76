package net.fennora.sytaren.bluetooth.ble;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.IErrorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** Releasing a presenter's gatt closes it even where the hidden cache refresh fails. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevicePresenterTest.GattWithFailingRefresh.class)
public class DevicePresenterTest {

    /** A gatt whose hidden refresh throws, as on a system that does not allow it. */
    @Implements(BluetoothGatt.class)
    public static class GattWithFailingRefresh extends ShadowBluetoothGatt {
        @Implementation
        protected boolean refresh() {
            throw new UnsupportedOperationException("refresh");
        }
    }

    @Test
    public void aGattWhoseRefreshFailsIsStillClosedAndDroppedOnRelease() {
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        DevicePresenter presenter = new DevicePresenter() {
            @NonNull
            @Override
            public String TAG() {
                return "DevicePresenterTest";
            }

            @Override
            public void connectDevice(IDevice bluetoothDevice) {
            }

            @Override
            public void onSafeError(IErrorEvent error) {
            }
        };
        presenter.mGatt = gatt;

        presenter.releaseGatt();

        assertTrue(shadowOf(gatt).isClosed());
        assertNull(presenter.mGatt);
    }
}
