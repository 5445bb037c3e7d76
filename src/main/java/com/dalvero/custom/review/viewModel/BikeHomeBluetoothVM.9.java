package com.dalvero.custom.review.viewModel;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDataLogData;
import com.dalvero.custom.review.base.baseViewModel.BaseFragmentLifecycleVM;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.broadCastReceiver.BleConnectReceiver;
import com.dalvero.custom.review.net.normal.model.ChargerModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.utils.MyTimeUtils;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;
import com.dalvero.custom.review.widget.pop.BikeInternetPop;
import com.dalvero.custom.review.widget.pop.OTAUpdatePop;
import com.dalvero.custom.review.widget.pop.UploadChargerItemPop;
import com.dalvero.custom.review.widget.popManager.DialogManager;
import com.lxj.xpopup.XPopup;
import io.reactivex.rxjava3.disposables.Disposable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public class BikeHomeBluetoothVM extends BaseFragmentLifecycleVM implements AMapLocationListener {
    public ObservableField<String> bikeModel = new ObservableField<>("");
    public ObservableInt bleRes = new ObservableInt(2131755095);
    public ObservableField<String> bleConnectStatusText = new ObservableField<>("未连接");
    public ObservableField<String> code16 = new ObservableField<>("");
    private ObservableField<String> mac = new ObservableField<>("");
    private ObservableBoolean isBound = new ObservableBoolean(false);
    private ObservableBoolean isSystemConnected = new ObservableBoolean(false);
    private ObservableBoolean isSmart = new ObservableBoolean(true);
    private int scanType = -1;
    private int batteryRetryCount = -1;
    private int soeChargerCount = 0;
    private int soeChargerProgress = 0;
    private int soeDisplayCount = 0;
    private int soeDisplayProgress = 0;
    private PostChargeDataLogData postChargeDataLogData;
    private PostSOEDataLogData postSOEDataLogData;
    private BleConnectReceiver bleConnectReceiver;
    private Disposable disposable;
    private boolean connectFlag = false;
    private Handler connectingAnimHandler;
    private Runnable connectingAnimRunnable;

    private CustomAlertDialog showAddGpsDialog;
    private UploadChargerItemPop uploadChargerItemPop;
    private OTAUpdatePop otaUpdatePop;
    private BikeInternetPop bikeInternetPop;

    /**
     * Builds one SOE log record that is reused across calls and only sent when isUpload is true.
     * With an empty code16 it returns before any field changes.
     */
    private void uploadingSoeDataLog(int type, String starttime, String connectinfo, String finalResult, boolean isUpload) {
        if (TextUtils.isEmpty(code16.get())) return;
        if (postSOEDataLogData == null) {
            postSOEDataLogData = new PostSOEDataLogData();
        }
        postSOEDataLogData.type = type;
        // An empty starttime keeps the value stored by an earlier call.
        if (!TextUtils.isEmpty(starttime)) {
            postSOEDataLogData.starttime = starttime;
        }
        if (!TextUtils.isEmpty(connectinfo)) {
            try {
                // The text after the last space is used as the duplicate key. For example, "step 3
                // ok" gives "ok", and text with no space gives the whole string, since -1 + 1 = 0.
                String staginfo = connectinfo.substring(connectinfo.lastIndexOf(" ") + 1);
                if (!postSOEDataLogData.connectinfos.contains(staginfo)) {
                    postSOEDataLogData.connectinfos.add(connectinfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isUpload) {
            // connect is "0" only when batteryRetryCount is exactly 0. The initial -1 and any
            // positive count give "1".
            postSOEDataLogData.connect = batteryRetryCount == 0 ? "0" : "1";
            postSOEDataLogData.code16 = code16.get();
            postSOEDataLogData.endtime = TimeUtils.getNowString();
            postSOEDataLogData.finalresult = finalResult;
            // Type 0 reports display progress and type 1 charger progress. Any other type leaves
            // uploadcount and totalcount as an earlier call set them.
            switch (type) {
                case 0:
                    postSOEDataLogData.uploadcount = String.valueOf(soeDisplayProgress);
                    postSOEDataLogData.totalcount = String.valueOf(soeDisplayCount);
                    break;
                case 1:
                    postSOEDataLogData.uploadcount = String.valueOf(soeChargerProgress);
                    postSOEDataLogData.totalcount = String.valueOf(soeChargerCount);
                    break;
            }

            ChargerModel.getInstance().uploadingSOEDataLog(postSOEDataLogData, new BaseObserver<String>() {
                @Override
                public void onSuccess(HttpResult<String> baseModel) {
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    postChargeDataLogData = null;
                }
            });
        }

    }

    /**
     * 扫描蓝牙
     */
    private void scanDevice() {
        Log.e("scan-state", BleManager.getInstance().getScanSate() + "---");
        // A running scan is cancelled first, so the scan below does not overlap it.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            stopScanDevice();
        }
        // The new scan starts 1000 ms later on the UI thread, after the cancel above has been
        // issued.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if (BleConstant.chargerBleDevice != null) {
                Log.e(TAG + "[scan-]", "scanDevice:" + BleConstant.chargerBleDevice.isConnected());
            }
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    Log.e(TAG + "[scan-]", "onScanStarted");
                }

                @Override
                public void onScanning(BleDevice result) {
                    Log.e(TAG + "[scan-]", "onScanning:" + result.getName() + "---" + result.getMac() + "---" + mac.get() + "---" + BleConstant.MAC);
                    if (BleConstant.chargerBleDevice != null) {
                        Log.e(TAG + "[scan-]", "onScanning:" + BleConstant.chargerBleDevice + "---" + result.getMac() + "---" + BleConstant.chargerBleDevice.getMacAddress());
                    }
                    // The charger connects only when its connect status is 0. Any other status
                    // returns early, which also skips the bike MAC check below for this result.
                    if (BleConstant.chargerBleDevice != null && result.getMac().equals(BleConstant.chargerBleDevice.getMacAddress())) {
                        if (BleConstant.chargerBleDevice.getConnectStatus() != 0) {
                            return;
                        }
                        BleConstant.chargerBleDevice.connectBle();

                    }
                    // The bike connects only while BleConstant.connectStatus is 0, so repeated
                    // hits on the same MAC during a scan do not start a second connect.
                    if (result.getMac().equals(BleConstant.MAC) && BleConstant.connectStatus == 0) {
                        connectBle();
                    }
                }

                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    Log.e(TAG + "[scan-]", "onScanFinished:" + scanResultList.size());
                }
            });
        }, 1000);
    }


    /**
     * 取消扫描蓝牙
     */
    private void stopScanDevice() {
        // cancelScan is guarded so teardown in onDestroy and the adapter-off handling carry on if
        // it throws.
        try {
            BleManager.getInstance().cancelScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置连接动画
     */
    private void startConnectAnim(int state) {
        Log.e(TAG, "connect-1-" + BleConstant.connectStatus);
        switch (state) {
            case 1:
                bleConnectStatusText.set("连接中");
                // The runnable posted here is removed again in states 2 and 0.
                connectingAnimHandler.postDelayed(connectingAnimRunnable, 500);
                break;
            case 2:
                bleConnectStatusText.set("已连接");
                connectingAnimHandler.removeCallbacks(connectingAnimRunnable);
                bleRes.set(2131755096);
                break;
            case 0:
                // The shared connect status is reset only for smart bikes. That 0 is what lets
                // onScanning call connectBle again.
                if (isSmart.get()) {
                    BleConstant.connectStatus = 0;
                }
                bleConnectStatusText.set("未连接");
                connectingAnimHandler.removeCallbacks(connectingAnimRunnable);
                bleRes.set(2131755095);
                connectFlag = false;
                break;
            default:
                break;
        }

    }

    /**
     * 检查蓝牙是否绑定
     */
    private void isBound() {
        // Both flags are cleared first. They stay false when there is no adapter, when the
        // permission is not granted, or when no bonded device has the stored MAC.
        isBound.set(false);
        isSystemConnected.set(false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            boolean isConnect = false;
            // Below Android 12 the bonded list is read directly. From Android 12 on, it is read
            // only if BLUETOOTH_CONNECT is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                for (BluetoothDevice device : devices) {
                    if (device.getAddress().equals(BleConstant.MAC)) {
                        try {
                            // isConnected is reached by reflection. If the lookup or the call
                            // fails, the error is logged and isConnect stays false.
                            Method isConnectedMethod = device.getClass().getMethod("isConnected");
                            boolean isConnected = (boolean) isConnectedMethod.invoke(device);
                            isConnect = isConnected;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isSystemConnected.set(isConnect);
                        Log.e("isConnect", isConnect + "---");
                        isBound.set(true);
                        // Only the first bonded device with a matching MAC is used.
                        break;
                    }
                    Log.e(TAG, device.getName() + "---" + device.getAddress());
                }
            } else {
                int status = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_CONNECT);
                if (status == PackageManager.PERMISSION_GRANTED) {

                    Set<BluetoothDevice> devices = adapter.getBondedDevices();
                    for (BluetoothDevice device : devices) {
                        Log.e("isBound", device.getName() + "---" + device.getAddress());
                        if (device.getAddress().equals(BleConstant.MAC)) {
                            try {
                                Method isConnectedMethod = device.getClass().getMethod("isConnected");
                                boolean isConnected = (boolean) isConnectedMethod.invoke(device);
                                isConnect = isConnected;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isSystemConnected.set(isConnect);
                            Log.e("isConnect", isConnect + "---");
                            isBound.set(true);
                            break;
                        }
                    }
                }
            }


        }

    }

    /**
     * 显示OTA升级弹窗
     */
    private void showOtaUpdatePop() {
        // The popup is built once and reused. Its dismiss listener is attached only at creation
        // and queries charger connection info after every dismissal.
        if (otaUpdatePop == null) {
            otaUpdatePop = (OTAUpdatePop) new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new OTAUpdatePop(mContext));
            otaUpdatePop.setOnDismissListener(() -> {
                Log.e("测试", "测试");
                queryChargerConnectInfo();
            });
        }
        otaUpdatePop.setCode16(code16.get());
        // bikeModel starts as "", so this call works unless the field is later set to null.
        otaUpdatePop.setBikeMode(bikeModel.get().toUpperCase());
        otaUpdatePop.show();
    }

    private void showBikeInternetPop(String date, int from) {
        // Nothing happens unless MyTimeUtils.isInternetExpire reports the date as expired.
        if (!MyTimeUtils.isInternetExpire(date)) return;
        // The popup is created and added to DialogManager once. Later calls only update its date
        // and source.
        if (bikeInternetPop == null) {
            bikeInternetPop = (BikeInternetPop) new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new BikeInternetPop(mContext));
            DialogManager.getInstance().add(bikeInternetPop);
        }
        bikeInternetPop.setDate(date);
        bikeInternetPop.setAdd(from);
    }

    private void showAddGpsDialog(String text) {
        // The dialog is built on mActivity, so it is skipped once the activity is gone or
        // finishing.
        if (mActivity != null && !mActivity.isFinishing()) {

            if (showAddGpsDialog == null) {
                // The dialog is created once. Later calls only change its title. The confirm
                // button sets scanType to 0 before asking for camera permission, and cancel does
                // nothing.
                showAddGpsDialog = new CustomAlertDialog(mActivity, text, "取消", "去绑定", true, false, false, v -> {
                },
                        v -> {
                            scanType = 0;
                            requestCameraPermission();
                        });
                DialogManager.getInstance().add(showAddGpsDialog);
            }
            showAddGpsDialog.setTitle(text);
        }
    }


    private void showUploadChargerHistory() {
        if (mActivity != null && !mActivity.isFinishing()) {
            // This only shows a popup that already exists and is not showing. It never creates
            // one.
            if (uploadChargerItemPop != null && !uploadChargerItemPop.isShowing()) {
                uploadChargerItemPop.show();
            }
        }
    }


    @Override
    public void onDestroy() {
        // A null receiver means it was never registered, so there is nothing to unregister.
        if (bleConnectReceiver != null)
            mContext.unregisterReceiver(bleConnectReceiver);
        RxBus.getInstance().unbind(disposable);
        stopScanDevice();
        closeOpenBleDialog();
        closeOpenLocationDialog();
        cancelBannerPop();
        super.onDestroy();
    }

    private void setFortifySilence(int level) {
    }

    private void setFortifyVoice(int level) {
    }

    private void showBindChargerPop() {
    }

    /**
     * The constructor is private, so only this view model can create the receiver.
     */
    public class BleStatusReceiver extends BroadcastReceiver {
        private BleStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // When the extra is missing the value is 0, which matches no adapter state, so it
                // falls through to default.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.e(TAG, "蓝牙已经关闭");
                        RxBus.getInstance().post(new MsgEvent(1029));
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e(TAG, "蓝牙正在关闭");
                        // Scanning stops as soon as the adapter starts turning off, not only once
                        // it is off.
                        stopScanDevice();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e(TAG, "蓝牙已经打开");
                        // When Bluetooth comes on, any leftover scan is cancelled and the enable
                        // dialog is closed before event 1028 is posted.
                        stopScanDevice();
                        closeOpenBleDialog();
                        RxBus.getInstance().post(new MsgEvent(1028));
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e(TAG, "蓝牙正在打开");
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
