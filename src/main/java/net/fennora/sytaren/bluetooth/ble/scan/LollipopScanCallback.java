/*
 * Adapts platform BLE scan callbacks to the owning LollipopScanPresenter. Single results of type
 * CALLBACK_TYPE_ALL_MATCHES and each entry of a batch go through onScanResult(ScanResult), which
 * passes the device and its raw advertising bytes to presenter.onScanDevice. Failures and other
 * callback types are only logged. The presenter field must be set before scanning starts, because
 * the logging and reporting paths dereference it.
 */
package net.fennora.sytaren.bluetooth.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.bluetooth.utils.LogHelper;

class LollipopScanCallback extends ScanCallback {

    public LollipopScanPresenter presenter;

    @Override
    public void onScanResult(int callbackType, @NonNull ScanResult result) {
        super.onScanResult(callbackType, result);
        // Other callback types, such as first-match or match-lost reports, are logged and not
        // reported as devices.
        if (callbackType == ScanSettings.CALLBACK_TYPE_ALL_MATCHES) {
            onScanResult(result);
        }else {
            LogHelper.e(presenter.TAG, "callbackType:" + callbackType + ",result:" + result);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        LogHelper.e(presenter.TAG,"onScanFailed errorCode:"+errorCode);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        LogHelper.e(presenter.TAG,"onBatchScanResults results:"+(results==null ? "0":results.size()));
        if(results!=null) {
            for (ScanResult result : results) {
                onScanResult(result);
            }
        }
    }

    public final void onScanResult(ScanResult result){
        if(result!=null) {
            BluetoothDevice device = result.getDevice();
            ScanRecord scanRecord = result.getScanRecord();
            // A result missing its device, its record or the record bytes is logged instead of
            // reported.
            if(device!=null && scanRecord!=null && scanRecord.getBytes()!=null) {
                presenter.onScanDevice(device, scanRecord.getBytes());
                return;
            }
            LogHelper.e(presenter.TAG, "onScanResult device:"+device+",scanRecord+"+scanRecord);
        }
    }
}
