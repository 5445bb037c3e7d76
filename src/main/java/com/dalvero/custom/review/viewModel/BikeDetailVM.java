/*
 * Holds the observable state and click handlers for one bike's detail screen: it loads the bike's
 * data over the network and drives unbinding, device changes and firmware actions. The constructor
 * stores the bike code and flags, subscribes to bus events, then calls init. init creates the
 * refresh style and a refresh listener that sends every pull-to-refresh through getBikeType.
 * getBikeType picks one of three loads: plain details, OTA details, or a Bluetooth version query
 * whose answer comes back as a bus event, with a 3-second timeout as the fallback. Scan actions
 * pass a confirm dialog and a camera permission check before a scan activity is started for a
 * result, and unbinding ends by clearing local bike state and finishing the activity.
 */
package com.dalvero.custom.review.viewModel;

import a6.BikeCodeStore;

import a8.BusEvent;

import a8.EventBus;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.review.bean.UserBikeInfoBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.ChangeTextActivity;
import com.dalvero.custom.review.ui.activity.HmsScanAddGPSActivity;
import com.dalvero.custom.review.ui.activity.HmsScanChangeBleActivity;
import com.dalvero.custom.review.ui.activity.HmsScanChangeGPSActivity;
import com.dalvero.custom.review.ui.activity.SmartFirmwareVersionActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;

import d5.BleCommander;

import d6.ConfirmDialog2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Set;

import k5.DeviceRepository;
import k5.InstructionApi;
import k5.ShareBikeApi;

import r4.BikeCodeUtils;

import u7.RefreshStyle;

import z6.OnRefreshListener;

/**
 * Extends the lifecycle-aware base class, whose mActivity, rxBusDisposable, TAG, loading helpers
 * and addDisposable are used throughout.
 */
public class BikeDetailVM extends BaseActivityLifecycleVM {
    /**
     * The bike's code. Every request in this class is keyed by it, and an empty value stops both
     * fetch methods with a toast.
     */
    public ObservableField<String> code16 = new ObservableField<>("");
    /**
     * Selects the load and upgrade path. 1 takes the OTA route in getBikeType and needs a
     * Bluetooth check in jump2Upgrade, 0 opens the firmware screen directly, and any other value
     * loads plain details and makes the upgrade button do nothing.
     */
    public ObservableInt ota = new ObservableInt(0);
    public ObservableField<String> bikeNickname = new ObservableField<>("");
    public ObservableField<String> bikeUrl = new ObservableField<>("");
    public ObservableField<String> bikeModelNum = new ObservableField<>("");
    public ObservableField<String> bikeFrameNum = new ObservableField<>("");
    public ObservableField<String> bikeDeviceNum = new ObservableField<>("");
    public ObservableField<String> bikeShop = new ObservableField<>("");
    public ObservableField<String> gpsid = new ObservableField<>("");
    public ObservableField<String> locationid = new ObservableField<>("");
    public ObservableField<String> mac = new ObservableField<>("");
    /**
     * Set only in the constructor. It chooses the button text, hides the change-device buttons and
     * fixes which unbind request unBindBike's dialog sends.
     */
    public ObservableBoolean isShare = new ObservableBoolean(false);
    public ObservableBoolean isShowFirmwareVersion = new ObservableBoolean(false);
    public ObservableField<String> firmwareVersion = new ObservableField<>("");
    public ObservableBoolean isShowUpgrade = new ObservableBoolean(false);
    public ObservableField<String> shareButtonText = new ObservableField<>("解绑车辆");
    public ObservableField<String> bindLocationButtonText = new ObservableField<>("绑定定位模块");
    public ObservableBoolean isShowChangeGps = new ObservableBoolean(false);
    public ObservableBoolean isShowChangeBle = new ObservableBoolean(false);
    public ObservableBoolean isShowUnbind = new ObservableBoolean(false);
    public ObservableBoolean isShowCode16 = new ObservableBoolean(false);
    public ObservableBoolean isSmart = new ObservableBoolean(true);
    public ObservableBoolean isShowBindLocation = new ObservableBoolean(false);
    public OnRefreshListener onRefreshListener;
    /**
     * Created in init. Its e value is set false when a fetch starts and true again in onFinish or
     * on an empty code, so no fetch may run before init.
     */
    public RefreshStyle smartRefreshStyle;
    /**
     * Each confirm dialog is built on first use and reused for later clicks.
     */
    private ConfirmDialog2 addGpsDialog;
    private ConfirmDialog2 changeGpsDialog;
    private ConfirmDialog2 unbindDialog;
    private ConfirmDialog2 changeBleDialog;
    /**
     * Kept so onDestroy can release an outstanding permission request. Each new request overwrites
     * the previous reference.
     */
    private Disposable cameraPermissionDisposable = null;
    private Disposable blePermissionDisposable = null;

    /**
     * Label of the pending Bluetooth request. timeoutRunnable reads it to decide whether the
     * timeout falls back to an OTA fetch.
     */
    private String orderContent = "";

    public BikeDetailVM(BaseActivity mActivity, String code, int ota, boolean isShare, boolean isSmart) {
        super(mActivity);
        this.code16.set(code);
        this.ota.set(ota);
        this.isShare.set(isShare);
        this.isSmart.set(isSmart);
        if (isShare) {
            shareButtonText.set("退出共享");
        } else {
            shareButtonText.set("解绑车辆");
        }
        // The code row is shown only for smart bikes with a non-empty code. Non-smart bikes always
        // hide it.
        if (isSmart) {
            isShowCode16.set(!TextUtils.isEmpty(code));
        } else {
            isShowCode16.set(false);
        }
        // Subscribes before init runs. The subscription is kept in rxBusDisposable and released in
        // onDestroy.
        rxBusDisposable = EventBus.b().d(mActivity, BusEvent.class)
                .subscribe(busEvent -> {
                    switch (busEvent.d()) {
                        // A non-empty c() value is shown as the firmware version and hides the
                        // upgrade prompt. An empty one triggers a full reload through getBikeType.
                        case 2:
                            if (!TextUtils.isEmpty(busEvent.c())) {
                                firmwareVersion.set(busEvent.c());
                                isShowUpgrade.set(false);
                            } else {
                                getBikeType();
                            }
                            break;
                        // Answer to the Bluetooth version query. The pending 3-second timeout is
                        // cancelled first so its fallback fetch cannot run as well.
                        case 1034:
                            String response = busEvent.c();
                            String order = busEvent.a();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            // Any response containing the character 0 takes this branch. The a()
                            // value must split on dashes into exactly three parts, otherwise
                            // nothing is fetched. For example, "x-1.2-y" sends 1.2 as oldVersion
                            // and y as oldDevice.
                            if (response.contains("0")) {
                                if (!TextUtils.isEmpty(order)) {
                                    String[] split = order.split("-");
                                    if (split.length == 3) {
                                        getBikeOTADetail(split[1], split[2]);
                                    }
                                }
                            } else {
                                ToastUtils.showShort("获取固件版本信息失败");
                            }
                            break;
                    }
                });
        init();
    }

    /**
     * Fetches the bike record, through InstructionApi for smart bikes and DeviceRepository for
     * others, and copies the user bike fields into the bound fields. gpsid feeds both
     * bikeDeviceNum and gpsid.
     */
    private void getBikeDetail() {
        // Set false before the empty-code check, so both the early return and onFinish have to set
        // it true again.
        smartRefreshStyle.e.set(false);
        if (TextUtils.isEmpty(code16.get())) {
            ToastUtils.showShort("车辆信息不存在");
            smartRefreshStyle.e.set(true);
            return;
        }
        if (isSmart.get()) {
            InstructionApi.o().z(code16.get(), new StandardBaseObserver<UserBikeInfoBean>() {
                @Override
                public void onSuccess(HttpResult<UserBikeInfoBean> t) {
                    bikeNickname.set(t.getData().getUserbike().getNickname());
                    bikeUrl.set(t.getData().getBikeimage().getBikeurl());
                    bikeModelNum.set(t.getData().getUserbike().getPrefixname());
                    bikeFrameNum.set(t.getData().getUserbike().getChassisnumber());
                    bikeDeviceNum.set(t.getData().getUserbike().getGpsid());
                    bikeShop.set(t.getData().getUserbike().getStorename());
                    gpsid.set(t.getData().getUserbike().getGpsid());
                    // The MAC is stored upper-cased so that unBoundDevice can compare it with
                    // upper-cased bonded addresses.
                    mac.set(t.getData().getUserbike().getBtmac().toUpperCase());
                    // The change buttons appear only for an owned, not shared, bike that has the
                    // matching module id. Unbind is always offered for smart bikes.
                    isShowChangeGps.set(!isShare.get() && !TextUtils.isEmpty(gpsid.get()));
                    isShowChangeBle.set(!isShare.get() && !TextUtils.isEmpty(mac.get()));
                    isShowUnbind.set(true);
                    // The version row needs a non-empty current version. When it shows, the
                    // upgrade prompt follows the server's upgrade flag.
                    if (t.getData() != null && t.getData().getUserbike() != null && t.getData().getUserbike().getVersioninfo() != null && !TextUtils.isEmpty(t.getData().getUserbike().getVersioninfo().getCurrentversion())) {
                        isShowFirmwareVersion.set(true);
                        firmwareVersion.set(t.getData().getUserbike().getVersioninfo().getCurrentversion());
                        isShowUpgrade.set(t.getData().getUserbike().getVersioninfo().isUpgrade());
                    } else {
                        isShowFirmwareVersion.set(false);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    smartRefreshStyle.e.set(true);
                }
            });
        } else {
            DeviceRepository.c().e(code16.get(), new StandardBaseObserver<UserBikeInfoBean>() {
                @Override
                public void onSuccess(HttpResult<UserBikeInfoBean> t) {
                    bikeNickname.set(t.getData().getUserbike().getNickname());
                    bikeUrl.set(t.getData().getBikeimage().getBikeurl());
                    bikeModelNum.set(t.getData().getUserbike().getPrefixname());
                    bikeFrameNum.set(t.getData().getUserbike().getChassisnumber());
                    bikeDeviceNum.set(t.getData().getUserbike().getGpsid());
                    bikeShop.set(t.getData().getUserbike().getStorename());
                    gpsid.set(t.getData().getUserbike().getGpsid());
                    mac.set(t.getData().getUserbike().getBtmac().toUpperCase());
                    // Non-smart bikes get details only: the change, unbind and firmware controls
                    // are all hidden.
                    isShowChangeGps.set(false);
                    isShowChangeBle.set(false);
                    isShowUnbind.set(false);
                    isShowFirmwareVersion.set(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    smartRefreshStyle.e.set(true);
                }
            });
        }
    }

    /**
     * 获取车辆OTA配置信息
     */
    private void getBikeOTADetail(String oldVersion, String oldDevice) {
        // Uses the same field mapping as the smart branch of getBikeDetail, but the request also
        // carries the old version and device. Both are empty when the load did not come from a
        // Bluetooth answer.
        smartRefreshStyle.e.set(false);
        if (TextUtils.isEmpty(code16.get())) {
            ToastUtils.showShort("车辆信息不存在");
            smartRefreshStyle.e.set(true);
            return;
        }
        InstructionApi.o().A(code16.get(), oldVersion, oldDevice, new StandardBaseObserver<UserBikeInfoBean>() {
            @Override
            public void onSuccess(HttpResult<UserBikeInfoBean> t) {
                bikeNickname.set(t.getData().getUserbike().getNickname());
                bikeUrl.set(t.getData().getBikeimage().getBikeurl());
                bikeModelNum.set(t.getData().getUserbike().getPrefixname());
                bikeFrameNum.set(t.getData().getUserbike().getChassisnumber());
                bikeDeviceNum.set(t.getData().getUserbike().getGpsid());
                bikeShop.set(t.getData().getUserbike().getStorename());
                gpsid.set(t.getData().getUserbike().getGpsid());
                mac.set(t.getData().getUserbike().getBtmac().toUpperCase());
                isShowChangeGps.set(!isShare.get() && !TextUtils.isEmpty(gpsid.get()));
                isShowChangeBle.set(!isShare.get() && !TextUtils.isEmpty(mac.get()));
                isShowUnbind.set(true);
                // Unlike getBikeDetail, the version row is shown whenever version info exists,
                // even when the current version is empty.
                if (t.getData() != null && t.getData().getUserbike() != null && t.getData().getUserbike().getVersioninfo() != null) {
                    isShowFirmwareVersion.set(true);
                    firmwareVersion.set(t.getData().getUserbike().getVersioninfo().getCurrentversion());
                    isShowUpgrade.set(t.getData().getUserbike().getVersioninfo().isUpgrade());
                } else {
                    isShowFirmwareVersion.set(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                smartRefreshStyle.e.set(true);
            }
        });
    }

    /**
     * Routes a load. With ota 1 and BleConstant.e equal to 3 the Bluetooth version is queried
     * first; ota 1 otherwise loads OTA details with empty old values; any other ota loads plain
     * details.
     */
    private void getBikeType() {
        if (ota.get() == 1) {
            if (BleConstant.e == 3) {
                getBleVersion();
            } else {
                getBikeOTADetail("", "");
            }
        } else {
            getBikeDetail();
        }
    }

    /**
     * The timeout is scheduled before the BleCommander call, so a reply arriving as event 1034 can
     * always cancel it.
     */
    private void getBleVersion() {
        showBleLoading("正在获取蓝牙固件版本");
        BleCommander.p();
    }

    /**
     * Stores the label for the timeout and schedules timeoutRunnable 3000 ms later, recreating the
     * handler first if it is null.
     */
    private void showBleLoading(String content) {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        orderContent = content;
        timeoutHandler.postDelayed(timeoutRunnable, 3000);
    }

    /**
     * Created when the instance is built, on the constructing thread's looper. onDestroy calls
     * removeCallbacks on it, so it must not be null by then.
     */
    private Handler timeoutHandler = new Handler();
    /**
     * Runs only if no 1034 event arrived in time. For a version request it falls back to an OTA
     * fetch with empty old values, and in every case it then calls BleCommander.O().
     */
    private final Runnable timeoutRunnable = () -> {
        if (orderContent.contains("版本")) {
            getBikeOTADetail("", "");
        }
        BleCommander.O();
    };

    @Override
    protected void init() {
        super.init();
        // Called from the constructor after the bus subscription. The refresh listener sends every
        // pull-to-refresh through getBikeType.
        smartRefreshStyle = new RefreshStyle();
        onRefreshListener = refreshLayout -> {
            getBikeType();
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.b().e(rxBusDisposable);
        EventBus.b().e(cameraPermissionDisposable);
        EventBus.b().e(blePermissionDisposable);
        // Removing the pending timeout stops a late fetch from running after the screen is
        // destroyed.
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Opens the firmware screen with the code and ota mode. ota 1 first requires BleConstant.e to
     * be 3, and values other than 0 and 1 do nothing.
     */
    public void jump2Upgrade(View view) {
        switch (ota.get()) {
            case 0:
                Intent intent1 = new Intent(mActivity, SmartFirmwareVersionActivity.class);
                intent1.putExtra("code16", code16.get());
                intent1.putExtra("ota", ota.get());
                ActivityUtils.startActivity(intent1);
                break;
            case 1:
                if (BleConstant.e != 3) {
                    new ConfirmDialog2(mActivity, "请先连接蓝牙", "取消", "确定", true, v -> {

                    }, v -> {
                        // Confirming posts event 999 only when BleConstant.e is 0. The cancel
                        // action is empty.
                        if (BleConstant.e == 0) {
                            EventBus.b().c(new BusEvent(999));
                        }
                    }).show();
                    return;
                }
                Intent intent = new Intent(mActivity, SmartFirmwareVersionActivity.class);
                intent.putExtra("code16", code16.get());
                intent.putExtra("ota", ota.get());
                ActivityUtils.startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void bindLocation(String locationid) {
        // Rejects an empty id with a toast before the loading message is shown.
        if (TextUtils.isEmpty(locationid)) {
            ToastUtils.showShort("定位模块id不能为空");
            return;
        }
        showLoading(mActivity, "绑定定位模块中...");
    }

    /**
     * Sends the scanned GPS id for this bike. On success it reloads through getBikeDetail rather
     * than getBikeType, and onFinish closes the loading message.
     */
    public void addGpsId(String gpsid) {
        if (TextUtils.isEmpty(gpsid)) {
            ToastUtils.showShort("gps不能为空");
            return;
        }
        showLoading(mActivity, "添加gps中...");
        InstructionApi.o().a(code16.get(), gpsid, new StandardBaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> t) {
                getBikeDetail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

    /**
     * 相机权限检测
     */
    private void requestCameraPermission(int type, int REQUEST_CODE) {
        // If the permission is already granted, the scanner opens straight away. Otherwise it
        // opens only after the user grants it, and a denial does nothing.
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            startScanActivity(type, REQUEST_CODE);
        } else {
            cameraPermissionDisposable = new RxPermissions(mActivity)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            startScanActivity(type, REQUEST_CODE);
                        }
                    });
        }
    }

    /**
     * Maps the type to a scan screen: 0 opens HmsScanChangeGPSActivity, 1 opens
     * HmsScanAddGPSActivity, and 2 and 3 both open HmsScanChangeBleActivity. Any other type opens
     * nothing, and the request code comes back to the activity with the result.
     */
    private void startScanActivity(int type, int requestCode) {
        Log.e(TAG, type + "---" + requestCode);
        switch (type) {
            case 0:
                mActivity.startActivityForResult(new Intent(mActivity, HmsScanChangeGPSActivity.class), requestCode);
                break;
            case 1:
                mActivity.startActivityForResult(new Intent(mActivity, HmsScanAddGPSActivity.class), requestCode);
                break;
            case 2:
                mActivity.startActivityForResult(new Intent(mActivity, HmsScanChangeBleActivity.class), requestCode);
                break;
            case 3:
                mActivity.startActivityForResult(new Intent(mActivity, HmsScanChangeBleActivity.class), requestCode);
                break;
            default:
                break;
        }
    }

    /**
     * 扫码更换智能设备
     */
    public void startScanCode(View view) {
        // Built once, then j is called with the same message before every show. Confirming asks
        // for the camera and opens scan type 0 with request code 1002.
        if (changeGpsDialog == null) {
            changeGpsDialog = new ConfirmDialog2(mActivity, "确定更换智能设备?", v -> {
            }, v -> {
                requestCameraPermission(0, 1002);
            });
        }
        changeGpsDialog.j("确定更换智能设备?");
        changeGpsDialog.show();
    }

    /**
     * 添加gps（暂未开放）
     */
    public void startScandAdGPS(View view) {
        ToastUtils.showShort("功能暂未开放");
    }

    /**
     * 修改车辆昵称
     */
    public void changeBikeNickName(View view) {
        // Opens the text editor as type 1 with the current nickname and the smart flag, keyed by
        // the bike code.
        Intent intent = new Intent(mActivity, ChangeTextActivity.class);
        intent.putExtra("code16", code16.get());
        intent.putExtra("type", 1);
        intent.putExtra("text", bikeNickname.get());
        intent.putExtra("isSmart", isSmart.get());
        startActivity(mActivity, intent);
    }

    /**
     * 更换蓝牙模块
     */
    public void startScanChangeBle(View view) {
        // Confirming asks for the camera and opens scan type 2 with request code 1006.
        if (changeBleDialog == null) {
            changeBleDialog = new ConfirmDialog2(mActivity, "确定更换蓝牙模块?", v -> {
            }, v -> {
                requestCameraPermission(2, 1006);
            });
        }
        changeBleDialog.j("确定更换蓝牙模块?");
        changeBleDialog.show();
    }

    /**
     * 绑定定位模块
     */
    public void startScanBindLocation(View view) {
        // No confirm dialog here. Type 3 opens the same scanner as type 2 but returns request code
        // 1007.
        requestCameraPermission(3, 1007);
    }

    /**
     * 解绑定位模块
     */
    private void unbindLocation() {
    }

    /**
     * The dialog is built on the first click and then reused, so its branch is fixed by isShare,
     * which only the constructor sets.
     */
    public void unBindBike(View view) {
        if (isShare.get()) {
            if (unbindDialog == null) {
                unbindDialog = new ConfirmDialog2(mActivity, "确定退出共享?", v -> {
                }, v -> {
                    showLoading(mActivity, "解绑中...");
                    ShareBikeApi.b().a(code16.get(), new StandardBaseObserver<String>() {
                        @Override
                        public void onSuccess(HttpResult<String> t) {
                            // After leaving the share, BleConstant.c is emptied and
                            // BikeCodeStore.h gets an empty string when c() contains this code.
                            // Events 0 and 104 are then posted, device data is removed on a pool
                            // thread, and the screen closes after 1 s.
                            BleCommander.j();
                            BleConstant.c = "";
                            ToastUtils.showShort("退出共享成功");
                            if (BikeCodeStore.c().contains(code16.get())) {
                                BikeCodeStore.h("");
                            }
                            EventBus.b().c(new BusEvent(0));
                            EventBus.b().c(new BusEvent(104));
                            ThreadUtils.getCachedPool().execute(() -> {
                                //解绑时在数据库中删除设备信息数据
                                BikeCodeUtils.w(mActivity, code16.get());
                            });
                            //延迟1s后退出
                            ThreadUtils.runOnUiThreadDelayed(() -> {
                                mActivity.finish();
                            }, 1000);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Loading is closed here only on error. On success the activity
                            // finishes instead.
                            super.onError(e);
                            closeLoading();
                        }
                    });
                });
            }
        } else {
            if (unbindDialog == null) {
                unbindDialog = new ConfirmDialog2(mActivity, "确定解除绑定?", v -> {
                }, v -> {
                    showLoading(mActivity, "解绑中...");
                    InstructionApi.o().L(code16.get(), new StandardBaseObserver<String>() {
                        @Override
                        public void onSuccess(HttpResult<String> t) {
                            // For an owned bike, the phone's Bluetooth pairing with this MAC is
                            // removed first. The same cleanup as leaving a share follows, with the
                            // toast and closing the loading moved into the delayed block.
                            unbond();
                            BleCommander.j();
                            BleConstant.c = "";
                            if (BikeCodeStore.c().contains(Objects.requireNonNull(code16.get()))) {
                                BikeCodeStore.h("");
                            }
                            EventBus.b().c(new BusEvent(0));
                            EventBus.b().c(new BusEvent(104));
                            //延迟1s后退出
                            ThreadUtils.runOnUiThreadDelayed(() -> {
                                closeLoading();
                                ToastUtils.showShort("解绑成功");
                                ThreadUtils.getCachedPool().execute(() -> {
                                    //解绑时在数据库中删除设备信息数据
                                    BikeCodeUtils.w(mActivity, code16.get());
                                });
                                mActivity.finish();
                            }, 1000);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            closeLoading();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }
                    });
                });
            }
        }
        unbindDialog.show();
    }

    /**
     * 检查蓝牙权限后解除配对
     */
    private void unbond() {
        // There is nothing to unpair without a known MAC, and a device without an adapter skips
        // the step.
        if (TextUtils.isEmpty(mac.get())) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // From Android 12 on, reading bonded devices needs the BLUETOOTH_CONNECT runtime
            // permission. If the user refuses it, the pairing stays in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //检查权限
                if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
                    unBoundDevice(adapter);
                } else {
                    // The grant result is delivered on the main thread before unBoundDevice reads
                    // the adapter.
                    blePermissionDisposable = new RxPermissions(mActivity)
                            .request(Manifest.permission.BLUETOOTH_CONNECT)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(granted -> {
                                if (granted) {
                                    unBoundDevice(adapter);
                                }
                            });
                }
            } else {
                unBoundDevice(adapter);
            }
        }
    }

    private void unBoundDevice(BluetoothAdapter adapter) {
        if (adapter == null) {
            return;
        }
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        // Looks through the bonded devices for an upper-cased address equal to mac. If several
        // match, the last one wins, and no match passes null, which unpairDevice ignores.
        if (null != bondedDevices && 0 != bondedDevices.size()) {
            BluetoothDevice bluetoothDevice = null;
            for (BluetoothDevice device : bondedDevices) {
                //如果蓝牙地址不为空
                if (device != null && !TextUtils.isEmpty(device.getAddress())) {
                    if (device.getAddress().toUpperCase().equals(mac.get())) {
                        bluetoothDevice = device;
                    }
                }
            }
            unpairDevice(bluetoothDevice);
        }
    }

    /**
     * 通过反射断开配对
     *
     * @param device
     */
    private void unpairDevice(BluetoothDevice device) {
        if (device == null)
            return;
        try {
            // removeBond is not part of the public BluetoothDevice API, so it is looked up by
            // reflection with no parameters. Any failure is only logged, and the unbind flow still
            // finishes.
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, "removeBond failed", e);
        }
    }
}
