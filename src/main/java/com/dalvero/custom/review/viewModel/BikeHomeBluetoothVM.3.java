package com.dalvero.custom.review.viewModel;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.ObservableBoolean;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.dalvero.custom.review.base.baseViewModel.BaseFragmentLifecycleVM;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.ui.activity.HmsScanAddGPSActivity;
import com.dalvero.custom.review.ui.activity.HmsScanDuduActivity;
import com.dalvero.custom.review.utils.LocationUtils;
import com.dalvero.custom.review.widget.common.SlideToggleView;
import com.dalvero.custom.review.widget.dialog.OpenBleDialog;
import com.dalvero.custom.review.widget.dialog.OpenLocationDialog;
import com.dalvero.custom.review.widget.pop.BannerPop;
import com.dalvero.custom.review.widget.pop.UploadChargerItemPop;
import com.dalvero.custom.review.widget.pop.UploadSOEChargerItemPop;
import com.dalvero.custom.review.widget.popManager.DialogManager;
import com.dalvero.custom.utils.common.MyActivityUtils;
import com.lxj.xpopup.XPopup;

public class BikeHomeBluetoothVM extends BaseFragmentLifecycleVM implements AMapLocationListener {


    public ObservableBoolean power = new ObservableBoolean(false);


    public ObservableBoolean isUseBleOperate = new ObservableBoolean(false);

    public String duduid;

    private SlideToggleView slideToggleView;

    private UploadChargerItemPop uploadChargerItemPop;
    private UploadSOEChargerItemPop uploadSOEChargerItemPop;

    private ObservableBoolean isBound = new ObservableBoolean(false);
    private ObservableBoolean isSystemConnected = new ObservableBoolean(false);
    private ObservableBoolean isSmart = new ObservableBoolean(true);//连接模式
    private ObservableBoolean isSoe = new ObservableBoolean(false);//是否上传SOE数据

    private int scanType = -1;

    private int chargerCount = 0;//上传数据总条数
    private int chargerProgress = 0;

    /**
     * -1 before any retry; compared against 3 when an upload times out.
     */
    private int batteryRetryCount = -1;

    private boolean isStopUploadBatteryData = false;

    private int soeChargerCount = 0;
    private int soeChargerProgress = 0;
    private int soeDisplayCount = 0;
    private int soeDisplayProgress = 0;

    private boolean isHasNumericBatteryExt = false;

    public AMapLocationClient mLocationClient = null;

    public AMapLocationClientOption mLocationOption = null;

    private BannerPop bannerPop;

    private int locationType = -1;//定位触发类型

    private OpenBleDialog openBleDialog;

    private OpenLocationDialog openLocationDialog;


    private ActivityResultLauncher<String[]> requestBlePermissionLauncher = null;
    private ActivityResultLauncher<String[]> requestCameraPermissionLauncher = null;
    private ActivityResultLauncher<String[]> requestLocationPermissionLauncher = null;


    /**
     * Handles a command timeout during a battery data upload. Below 3 retries each timeout is
     * logged as an intermediate entry, at exactly 3 the entry is final, and above 3 nothing is
     * logged or changed.
     */
    private void updateUploadChargerPop() {
        if (isSoe.get()) {
            if (batteryRetryCount < 3){
                //不等于0 代表有数据  进度小于总条数表示失败
                if (soeChargerCount != 0 && soeChargerProgress < soeChargerCount) {
                    // The first argument picks the log stream: 1 for charger SOE data, 0 for
                    // display data.
                    uploadingSoeDataLog(1, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),soeChargerProgress, batteryRetryCount, BleCommonManager.getSendData()), "", false);
                }

                // A count of 0 means there is no display data, so no failure is logged even if
                // progress is also 0.
                if (soeDisplayCount != 0 && soeDisplayProgress < soeDisplayCount) {
                    uploadingSoeDataLog(0, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),soeDisplayProgress, batteryRetryCount, BleCommonManager.getSendData()), "", false);
                }
            }else if (batteryRetryCount == 3){
                if (soeChargerCount != 0 && soeChargerProgress < soeChargerCount) {
                    uploadingSoeDataLog(1, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),soeChargerProgress, batteryRetryCount, BleCommonManager.getSendData()), soeChargerProgress == soeChargerCount ? "成功" : "失败", true);
                }

                if (soeDisplayCount != 0 && soeDisplayProgress < soeDisplayCount) {
                    uploadingSoeDataLog(0, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),soeDisplayProgress, batteryRetryCount, BleCommonManager.getSendData()), soeDisplayProgress == soeDisplayCount ? "成功" : "失败", true);
                }
            }

            // Only the SOE popup is checked for being shown; -2 is written only on the final
            // retry.
            if (batteryRetryCount == 3 && uploadSOEChargerItemPop != null && uploadSOEChargerItemPop.isShow()) {
                uploadSOEChargerItemPop.setProgress(-2);
            }
        } else {
            if (batteryRetryCount < 3){
                uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),chargerProgress, batteryRetryCount, BleCommonManager.getSendData()), "", false);
            }else if (batteryRetryCount == 3){
                uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(),chargerProgress, batteryRetryCount, BleCommonManager.getSendData()), chargerProgress == chargerCount ? "成功" : "失败", true);
            }

            // Unlike the SOE branch, the charger popup gets -2 whether or not it is showing.
            if (batteryRetryCount == 3 && uploadChargerItemPop != null) {
                uploadChargerItemPop.setProgress(-2);
            }
        }
    }

    private void updatePower() {
        // The toggle view may not be attached yet; in that case the power state is not reflected.
        if (slideToggleView == null) {
            return;
        }
        if (power.get()) {
            slideToggleView.openToggle();
        } else {
            slideToggleView.closeToggle();
        }
    }


    /**
     * Built once. Back press and outside touch are disabled, so the cancel button is the only way
     * to stop an upload.
     */
    private void initPop() {
        if (uploadChargerItemPop == null) {
            uploadChargerItemPop = (UploadChargerItemPop) new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new UploadChargerItemPop(mContext));
            uploadChargerItemPop.setOnCancelClickListener(v -> {
                // The final "user stopped" entry is logged before the stop flag is raised.
                uploadingChargerDataLog(null, null, "用户终止上传", true);
                isStopUploadBatteryData = true;
            });
        }

    }

    private void showUploadSOEChargerItemPop() {
        if (uploadSOEChargerItemPop == null) {
            uploadSOEChargerItemPop = (UploadSOEChargerItemPop) new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new UploadSOEChargerItemPop(mContext));
        }
        uploadSOEChargerItemPop.show();
    }

    /**
     * The activity name and confirm listener are set, and the popup registered with DialogManager,
     * only on first creation. Later calls only replace the image and link.
     */
    private void showBannerPop(String imageUrl, String url,String activityName) {
        if (bannerPop == null) {
            bannerPop = (BannerPop) new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new BannerPop(mContext));
            bannerPop.setActivityname(activityName).setOnSureReasonClickListener((account, view) -> {
                // locationType is set before locating so the location result can tell it came from
                // the banner.
                locationType = 1;
                startLocation();
            });
            DialogManager.getInstance().add(bannerPop);
        }
        bannerPop.setImageUrl(imageUrl).setUrl(url);
    }

    private void cancelBannerPop() {
        if (bannerPop != null && bannerPop.isShow()) {
            bannerPop.dismiss();
        }
    }

    private void showOpenBleDialog() {
        if (MyActivityUtils.isDestroy(mActivity)) {
            return;
        }
        if (openBleDialog == null) {
            openBleDialog = new OpenBleDialog(mActivity);
        }
        openBleDialog.show();
    }

    private void closeOpenBleDialog() {
        if (MyActivityUtils.isDestroy(mActivity)) {
            return;
        }
        // Dropping the reference makes the next show build a dialog for the current activity.
        if (openBleDialog != null) {
            openBleDialog.dismiss();
            openBleDialog = null;
        }

    }

    private void showOpenLocationDialog() {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (openLocationDialog == null) {
                openLocationDialog = new OpenLocationDialog(mActivity);
            }
            openLocationDialog.show();
        }

    }

    private void closeOpenLocationDialog() {
        // A dialog that is not showing is kept and reused.
        if (openLocationDialog != null && openLocationDialog.isShowing()) {
            openLocationDialog.cancel();
            openLocationDialog = null;
        }
    }




    /**
     * The checks run in this order: support, Bluetooth on, GPS on, then runtime permissions. Each
     * failed check stops the chain, so only one prompt appears per call.
     */
    private void requestBlePermission() {
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            return;
        }

        if (!BleManager.getInstance().isBlueEnable()) {//蓝牙是否打开 没打开申请打开
            startConnectAnim(0);
            showOpenBleDialog();
            return;
        }

        //GPS未打开则提示打开
        if (!LocationUtils.isGpsEnabled()) {
            showOpenLocationDialog();
            return;
        }

        // From Android 12 the BLUETOOTH_* runtime permissions cover scanning. Below it, location
        // permission is what allows a BLE scan. The launcher starts null and must be assigned
        // before this is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                initScanBle();
            } else {
                requestBlePermissionLauncher.launch(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE});
            }
        } else {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                initScanBle();
            } else {
                requestBlePermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            }
        }
    }

    /**
     * Without the camera permission this only requests it, and no scan screen opens here. A
     * scanType other than 0 or 1, including the initial -1, opens nothing.
     */
    private void requestCameraPermission() {
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            requestCameraPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
        } else {
            switch (scanType) {
                case 0:
                    // Started through the fragment so that request code 1003 comes back to the
                    // fragment's result handler.
                    mFragment.startActivityForResult(new Intent(mContext, HmsScanAddGPSActivity.class), 1003);
                    break;
                case 1:
                    Intent intent = new Intent(mContext, HmsScanDuduActivity.class);
                    intent.putExtra("userName", duduid);
                    ActivityUtils.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * isBound() runs first so that isBound and isSystemConnected are current before the mode
     * checks read them.
     */
    private void initScanBle() {
        isBound();
        Log.e(TAG, "connectStatus--" + isSmart.get() + "--" + BleConstant.connectStatus + "--" + isBound.get() + "--" + isSystemConnected.get());
        if (isSmart.get()) {//如果是连接模式先看有没有系统绑定
            if (!isBound.get() || !isSystemConnected.get()) {//如果没有系统绑定 或者 助力车系统蓝牙没连接 则扫描连接
                scanDevice();
            } else {//助力车系统蓝牙已经连接
                // Connects only when connectStatus is 0; any other status leaves the link as it
                // is.
                if (BleConstant.connectStatus == 0) {
                    startConnectAnim(0);
                    connectBle();
                }
                // With this flag set, a scan also runs even when the system link is up, so a
                // connect and a scan can start together.
                if (isHasNumericBatteryExt) {
                    scanDevice();
                }
            }
        } else {//充电头模式
            // When chargerBleDevice is null, charger mode does nothing at all.
            if (BleConstant.chargerBleDevice != null && BleConstant.chargerBleDevice.getConnectStatus() == 0) {//没连接或者连接失败
                startConnectAnim(0);
                scanDevice();
            }
        }
    }

    private void initLocation() {
        // If the client constructor throws, mLocationClient stays null, and startLocation then
        // clears isUseBleOperate instead of locating.
        try {
            mLocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            // One-shot, high-accuracy fix.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setInterval(1000);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startLocation() {
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (mLocationClient != null) {
                // The loading indicator is shown here but not dismissed in this method.
                showLoading(mContext, "正在获取您的定位...");
                mLocationClient.startLocation();
            } else {
                isUseBleOperate.set(false);
            }
        } else {
            requestLocationPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }
}
