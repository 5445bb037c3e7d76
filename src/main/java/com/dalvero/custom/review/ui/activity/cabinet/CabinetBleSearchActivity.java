/*
 * Searches for nearby cabinets over Bluetooth. Once the runtime permissions are held and
 * BleUtils.checkBle passes, it starts the view model's image animation and BLE scan and shows a
 * countdown on the toolbar's right button. When the countdown completes or fails, the scan and
 * animation stop and the button turns into a re-search button. The search runs once from initView,
 * and again on each tap of the enabled right button.
 */
package com.dalvero.custom.review.ui.activity.cabinet;

import android.Manifest;
import android.os.Build;

import com.amap.api.navi.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.BR;
import com.dalvero.custom.databinding.ActivityCabinetBleSearchBinding;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.BleUtils;
import com.dalvero.custom.review.utils.CountDownUtils;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.cabinet.CabinetBleSearchVM;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DefaultObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 蓝牙搜索设备界面
 */
public class CabinetBleSearchActivity extends BaseCustomMVVMActivity<ActivityCabinetBleSearchBinding, CabinetBleSearchVM> {

    /**
     * Kept as a field because countDown later changes the right button's text, color and enabled
     * state on this same bound object.
     */
    public ActivityToolbarWhiteStyle activityToolbarWhiteStyle;
    /**
     * Stays null when the permissions were already granted, because no request is made then;
     * onDestroy passes it to RxBus to unbind.
     */
    public Disposable permissionDisposable;
    /**
     * Cancels the running countdown; null when no countdown is running.
     */
    private Runnable countDownCancel;

    @Override
    public CabinetBleSearchVM getViewModel() {
        return new CabinetBleSearchVM(this);
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);

        activityToolbarWhiteStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarWhiteStyle.title.set("搜索设备");
        activityToolbarWhiteStyle.rightBtnText.set("搜索设备");
        activityToolbarWhiteStyle.rightBtnTextColor.set(com.dalvero.custom.R.color.color_21B7BE);
        // R in this file is the imported navigation library class, so app colors and layouts are
        // written through com.dalvero.custom.R in full.
        activityToolbarWhiteStyle.rightBtnTextBgDrawableRes.set(R.color.transparent);
        activityToolbarWhiteStyle.rightBtnShow.set(true);
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarWhiteStyle);
        activityToolbarWhiteStyle.setRightBtnClickListener(view -> requestPermission());
        // The image view is handed over before requestPermission, because countDown may start the
        // animation right away when permissions are already granted.
        viewModel.setIv_anime(binding.ivAnime);
        requestPermission();
    }

    /**
     * Android 12 (API S) and later need the Bluetooth connect, scan and advertise permissions,
     * while older versions need coarse and fine location. In both branches RxPermissions emits
     * true only when every requested permission is granted.
     */
    private void requestPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                countDown();
            }else {
                permissionDisposable = new RxPermissions(this)
                        .request(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            if (granted) {
                                countDown();
                            }else {
                                ToastUtils.showShort("请打开蓝牙和位置权限权限开始扫描");
                            }
                        });
            }
        }else {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                countDown();
            }else {
                permissionDisposable = new RxPermissions(this)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(granted -> {
                            if (granted) {
                                countDown();
                            }else {
                                ToastUtils.showShort("请打开位置权限开始扫描");
                            }
                        });
            }
        }
    }

    public final void countDown() {
        // If the Bluetooth check fails, nothing starts and the right button keeps its current
        // enabled state.
        if (!BleUtils.checkBle()) {
            return;
        }
        viewModel.startImageAnime();
        viewModel.scanBleDevice();
        // Disabling the button stops a second tap from starting another scan and countdown over
        // the running one.
        activityToolbarWhiteStyle.rightBtnEnabled.set(false);
        activityToolbarWhiteStyle.rightBtnTextColor.set(com.dalvero.custom.R.color.color_C7C7CC);
        activityToolbarWhiteStyle.rightBtnText.set("15s");
        // The label is set to 15s before subscribing, and each emitted value then replaces it; for
        // example, a value of 7 shows as "7s".
        CountDownUtils.countDown(1L, 15L, new DefaultObserver<Long>() {
            @Override
            protected void onStart() {
                // Storing the observer's cancel lets onDestroy dispose the countdown; onError and
                // onComplete clear it once it ends.
                countDownCancel = this::cancel;
            }

            @Override
            public void onNext(Long aLong) {
                activityToolbarWhiteStyle.rightBtnText.set(aLong + "s");
            }

            @Override
            public void onError(Throwable e) {
                // Errors get the same cleanup as completion, so a failed countdown still stops the
                // scan and re-enables the button.
                countDownCancel = null;
                viewModel.stopImageAnime();
                viewModel.stopScanBleDevice();
                activityToolbarWhiteStyle.rightBtnEnabled.set(true);
                activityToolbarWhiteStyle.rightBtnText.set("重新搜索");
                activityToolbarWhiteStyle.rightBtnTextColor.set(com.dalvero.custom.R.color.color_21B7BE);
            }

            @Override
            public void onComplete() {
                countDownCancel = null;
                viewModel.stopImageAnime();
                viewModel.stopScanBleDevice();
                activityToolbarWhiteStyle.rightBtnEnabled.set(true);
                activityToolbarWhiteStyle.rightBtnText.set("重新搜索");
                activityToolbarWhiteStyle.rightBtnTextColor.set(com.dalvero.custom.R.color.color_21B7BE);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops further ticks from writing to the toolbar of a screen that is
        // being destroyed.
        if (countDownCancel != null) {
            countDownCancel.run();
            countDownCancel = null;
        }
        super.onDestroy();
        RxBus.getInstance().unbind(permissionDisposable);
    }

    @Override
    public int getLayoutRes() {
        return com.dalvero.custom.R.layout.activity_cabinet_ble_search;
    }

    @Override
    public int getViewModelId() {
        return BR.cabinetBleSearchVM;
    }
}
