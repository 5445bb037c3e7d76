/*
 * Drives a battery-and-charger status screen by sending Bluetooth queries through BleCommander and
 * updating observable fields from the replies that arrive as BusEvent codes on the main thread. A
 * refresh or a bind event first asks for the charger connection state. A connected reply then asks
 * for current charge data, whose hex frame is decoded into level, temperature, current and
 * remaining time and also uploaded over HTTP. Every Bluetooth query arms one shared five-second
 * timeout that either reply cancels, and the remaining methods open related screens with the
 * stored vehicle and charger identifiers.
 */
package com.dalvero.custom.review.viewModel;

import a8.BusEvent;
import a8.EventBus;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.review.bean.postBean.PostChargerHistoryItemBean;
import com.dalvero.custom.review.bean.postBean.PostUploadChargerHistoryItemBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.BatteryHealthReportActivity;
import com.dalvero.custom.review.ui.activity.ChargerChargeHistoryActivity;
import com.dalvero.custom.review.ui.activity.ChargerInfoActivity;
import com.dalvero.custom.review.ui.activity.HmsScanChargerActivity;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;

import d5.BleCommander;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import k5.HttpManager;

import u7.RefreshStyle;

import x5.DurationUtils;
import x5.NumberUtils;

import z6.OnRefreshListener;

import z4.BleStore;

import g5.ApiConfig;

/**
 * View-model whose public observable fields are bound by the layout and whose View-taking methods
 * serve as click handlers.
 */
public class DigitalBatteryVM extends BaseActivityLifecycleVM {

    //车辆唯一标识
    private ObservableField<String> code16 = new ObservableField<>("");
    //报告地址
    private ObservableField<String> url = new ObservableField<>("");
    //充电器未绑定为true，已绑定为false
    public ObservableBoolean chargerbind = new ObservableBoolean(true);
    //充电器编码
    private ObservableField<String> chargerid = new ObservableField<>("");
    //充电器编码
    public ObservableField<String> strChargerid = new ObservableField<>("");
    //是否显示充电器编码
    public ObservableBoolean isShowChargerid = new ObservableBoolean(false);
    //充电器mac
    private ObservableField<String> chargermac16 = new ObservableField<>("");

    /**
     * Within this class it is only ever reset to false, in the unbind event.
     */
    public ObservableBoolean isChargerConnect = new ObservableBoolean(false);

    /**
     * Its text doubles as state, because startBindCharger compares it with the unbound label to
     * decide whether to open the scanner.
     */
    public ObservableField<String> bindText = new ObservableField<>("绑定充电器");
    //电池电量
    public ObservableInt batteryElectricity = new ObservableInt(0);
    //电池电量
    public ObservableField<String> strBatteryElectricity = new ObservableField<>("--%");
    //电池电量提示文字
    public ObservableField<String> strBatteryElectricityHint = new ObservableField<>("当前电量");
    //当前充电状态
    public ObservableBoolean isCharging = new ObservableBoolean(false);

    //时间
    public ObservableField<String> updateTime = new ObservableField<>("最近更新于 --");
    //剩余时间
    public ObservableField<String> leftChargeTime = new ObservableField<>("");
    //电流
    public ObservableField<String> currentChargeElectricity = new ObservableField<>("--");
    //温度
    public ObservableField<String> currentBatteryTemperature = new ObservableField<>("--");

    public RefreshStyle smartRefreshStyle;

    /**
     * Disposables for the camera permission request and the event subscription, handed to
     * EventBus.unregister in onDestroy.
     */
    private Disposable cameraPermissionDisposable = null;
    private Disposable rxBusDisposable = null;
    public OnRefreshListener onRefreshListener;

    /**
     * Label of the last query sent through showBleDialog; the timeout checks it to pick which
     * toast to show.
     */
    private String orderContent = "";

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that built this
     * object.
     */
    private Handler timeoutHandler = new Handler();

    // 定义超时任务
    private final Runnable timeoutRunnable = () -> {
        // 超时后执行的代码
        ThreadUtils.runOnUiThread(() -> {
            // Ends the pull-to-refresh spinner so a query that never gets a reply does not leave
            // it running.
            smartRefreshStyle.refreshFinished.set(true);
            closeLoading();
            // Matching is by substring of the label stored in showBleDialog, so those labels and
            // these checks must change together.
            if (orderContent.contains("查询当前充电信息")) {
                ToastUtils.showShort("查询当前充电信息超时");
            } else if (orderContent.contains("重连充电器")) {
                ToastUtils.showShort("重连充电器超时");
            } else if (orderContent.contains("查询充电器连接状态")) {
                ToastUtils.showShort("查询充电器连接状态超时");
            }
            // Clears the command state in BleCommander after the reply did not arrive.
            BleCommander.resetCommand();
        });
    };


    /**
     * bind is stored into chargerbind, where true means no charger is bound; chargerid may be
     * empty, which hides the charger code line.
     */
    public DigitalBatteryVM(BaseActivity activity, String code16, String url, boolean bind, String chargerid, String chargermac16) {
        super(activity);
        // Subscribes before the fields below are filled, but events are delivered on the main
        // thread after this constructor returns.
        initRxbus();
        this.code16.set(code16);
        this.url.set(url);
        this.chargerbind.set(bind);
        this.chargerid.set(chargerid);
        if (!TextUtils.isEmpty(this.chargerid.get())) {
            strChargerid.set("充电器编码:" + this.chargerid.get());
            isShowChargerid.set(true);
        } else {
            strChargerid.set("");
            isShowChargerid.set(false);
        }
        this.chargermac16.set(chargermac16);

        // Refresh and load-more are both enabled, and the listener only re-queries the charger
        // connection state.
        smartRefreshStyle = new RefreshStyle();
        smartRefreshStyle.enableRefresh.set(true);
        smartRefreshStyle.enableLoadMore.set(true);
        onRefreshListener = refreshLayout -> {
            //只获取充电器信息
            getChargerCurrentInfoByHttp();
        };
    }
    /**
     * Marks refresh as running; it finishes through queryChargerConnectInfo's immediate branches,
     * the 1074 reply or the timeout.
     */
    private void getChargerCurrentInfoByHttp() {
        smartRefreshStyle.refreshFinished.set(false);
        queryChargerConnectInfo();
    }

    private void initRxbus() {
        // Events are observed on an io scheduler and handled on the Android main thread, so every
        // field update here runs on the UI thread.
        rxBusDisposable = EventBus.getInstance().observe(mActivity, BusEvent.class)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(busEvent -> {
                    switch (busEvent.getCode()) {
                        // A new binding supplies the charger code as data, then the connection
                        // state is queried at once to update the label.
                        case 114:
                            //充电器已绑定，数据为充电器编码
                            chargerbind.set(false);
                            bindText.set("充电器未连接");
                            chargerid.set(busEvent.getData());
                            strChargerid.set("充电器编码:" + chargerid.get());
                            isShowChargerid.set(true);
                            queryChargerConnectInfo();
                            break;
                        // Clears every charger and battery display field back to its constructor
                        // default and marks the charger as unbound.
                        case 115:
                            //充电器已解绑，重置显示
                            chargerbind.set(true);
                            bindText.set("绑定充电器");
                            chargermac16.set("");
                            chargerid.set("");
                            strChargerid.set("");
                            isShowChargerid.set(false);
                            strBatteryElectricityHint.set("当前电量");
                            batteryElectricity.set(0);
                            strBatteryElectricity.set("--%");
                            currentChargeElectricity.set("--");
                            currentBatteryTemperature.set("--");
                            leftChargeTime.set("");
                            isChargerConnect.set(false);
                            break;
                        // Only triggers a fresh connection-state query.
                        case 1020:
                            queryChargerConnectInfo();
                            break;
                        case 1073:
                            //当前充电信息回复
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            // Below 30 characters the second substring would get an end index
                            // before its start and throw, so short frames are ignored.
                            if (busEvent.getData().length() < 30) {
                                break;
                            }
                            // Strips 12 leading and 4 trailing hex characters, then 10 more and 4
                            // more below; a 118-character frame leaves 88 hex characters, that is
                            // 44 bytes.
                            String result = busEvent.getData().substring(12, busEvent.getData().length() - 4);
                            result = result.substring(10, result.length() - 4);
                            // The whole frame is uploaded before its length is checked, so any
                            // frame of 30 or more characters is sent.
                            uploadingChargerDataReal(busEvent.getData());
                            byte[] bytes = BleStore.hexStringToBytes(result);
                            // Frames that do not decode to exactly 44 bytes change no field apart
                            // from the upload above.
                            if (bytes.length == 44) {
                                int time = 0;
                                // bytes[25] comes from hex characters 50 to 51; as a signed Java
                                // byte, values 0x80 to 0xFF read as negative and count as not
                                // charging.
                                isCharging.set(bytes[25] > 0);
                                if (isCharging.get()) {
                                    // Characters 36 to 39 are bytes 18 and 19 read as one unsigned
                                    // big-endian value; for example 0x0320 is 800, giving 800
                                    // times 0.1 minus 50, which is 30.0.
                                    int tempHex = Integer.parseInt(result.substring(36, 40),16);
                                    double temp = tempHex*0.1 - 50;
                                    // A raw zero is handled first, before the range check, so it
                                    // shows 0 with a toast instead of the computed value of minus
                                    // 50.
                                    if (tempHex == 0) {
                                        currentBatteryTemperature.set("0");
                                        ToastUtils.showShort("温度探头未连接");
                                    } else if (temp < -29|| temp > 225.0) {
                                        currentBatteryTemperature.set("--");
                                    } else {
                                        currentBatteryTemperature.set(NumberUtils.format("#.#",temp));
                                    }


                                    // bytes[43] is the level value and characters 80 to 83, bytes
                                    // 40 and 41, give the time value used below.
                                    int electricity = bytes[43];
                                    int electricitySwap = Integer.parseInt(result.substring(80,84),16);
                                    // The status byte picks how level and remaining time are
                                    // derived; time stays 0 unless a branch sets it.
                                    switch (bytes[25]) {
                                        case 0x01:
                                            // The raw value is reduced by 4500 and floored at 0;
                                            // for example 6000 gives 1500, while 4000 gives 0 and
                                            // so shows charging complete.
                                            time = electricitySwap-4500;
                                            if (time < 0) {
                                                time = 0;
                                            }
                                            if (electricity> 100) {
                                                batteryElectricity.set(100);
                                            } else {
                                                batteryElectricity.set(electricity);
                                            }
                                            break;
                                        // Status 0x11 forces 100 percent and leaves time at 0, so
                                        // the text below reads charging complete.
                                        case 0x11:
                                            batteryElectricity.set(100);
                                            break;
                                        // Any other status clamps the level to 100 and uses the
                                        // raw time value as is.
                                        default:
                                            if (electricity> 100) {
                                                batteryElectricity.set(100);
                                            } else {
                                                batteryElectricity.set(electricity);
                                            }
                                            time = electricitySwap;
                                    }
                                    strBatteryElectricity.set(batteryElectricity.get()+"%");
                                    // DurationUtils.formatRemaining receives the time value as
                                    // read; its unit is not fixed by this class.
                                    if (time == 0) {
                                        leftChargeTime.set("充电已完成");
                                    } else {
                                        leftChargeTime.set("预计"+ DurationUtils.formatRemaining(time)+"充满");
                                    }
                                    // Characters 52 to 55 are bytes 26 and 27; dividing by 1000
                                    // turns, for example, 2500 into 2.5 with the pattern #.#.
                                    int chargeEl = Integer.parseInt(result.substring(52, 56),16);

                                    currentChargeElectricity.set(NumberUtils.format("#.#",chargeEl/1000.0));
                                    updateTime.set("最近更新于 "+ TimeUtils.getNowString());
                                } else {
                                    // When the status byte is zero or negative, every value is
                                    // reset to its placeholder instead of keeping old readings.
                                    currentBatteryTemperature.set("--");
                                    batteryElectricity.set(0);
                                    strBatteryElectricity.set("--%");
                                    currentChargeElectricity.set("--");
                                    leftChargeTime.set("");
                                    updateTime.set("最近更新于 --");
                                }
                            }
                            break;
                        case 1074:
                            //充电器连接状态回复
                            smartRefreshStyle.refreshFinished.set(true);
                            // Either reply cancels every pending posting of the shared timeout,
                            // since removeCallbacks removes all queued instances of that runnable.
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            String data = busEvent.getData();
                            // Expects text after the first equals sign made of exactly four
                            // comma-separated fields; for example X=0,AABBCCDDEEFF,1,0 gives MAC
                            // AABBCCDDEEFF and state 1.
                            if (data.contains("=") && data.contains(",")){
                                String temp = data.split("=")[1];
                                String[] status = temp.split(",");
                                if (status.length == 4) {
                                    String testbind = status[1];
                                    // A MAC of twelve zeros means the state shows no charger
                                    // paired, so the labels return to the unbound text while
                                    // chargerbind is left unchanged.
                                    if (testbind.equals("000000000000")) {
                                        bindText.set("绑定充电器");
                                        strBatteryElectricityHint.set("当前电量");
                                        isCharging.set(false);
                                    } else {
                                        chargerbind.set(false);
                                        chargermac16.set(testbind);
                                        String testchargecode = status[2];
                                        // Field 2 equal to 1 starts the detailed charge query,
                                        // whose reply arrives as event 1073; any other value shows
                                        // a dialog asking to connect the charger.
                                        if (testchargecode.equals("1")) {
                                            bindText.set("充电器已连接");
                                            //精准查询当前状态
                                            queryChargerInfo();
                                        } else {
                                            bindText.set("充电器未连接");
                                            isCharging.set(false);
                                            showChargerNotConnectPop();
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                });
    }


    /**
     * 相机权限验证
     */
    private void requestCameraPermission(int type) {
        // With the permission already granted the scanner opens directly; a denied request
        // silently does nothing.
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            startScanActivity(type);
        } else {
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            cameraPermissionDisposable = rxPermissions
                    .request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            startScanActivity(type);
                        }
                    });
        }
    }

    /**
     * The handler is recreated only if it is null; the label is saved before posting so the
     * timeout can report which query failed.
     */
    private void showBleDialog(String text) {
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        orderContent = text;
        // Five seconds is the window for the 1073 or 1074 reply before timeoutRunnable fires.
        timeoutHandler.postDelayed(timeoutRunnable, 5000);
    }


    private void showChargerNotConnectPop() {
        //提示弹窗
        new p6.PopupBuilder.ConfirmDialogBuilder(mActivity)
                .dismissOnTouchOutside(Boolean.TRUE)
                .asConfirm("", "请先连接蓝牙智能充电器后上传电池信息", null)
                .show();
    }

    /**
     * 启动二维码扫描页
     * @param type 0:绑定充电器
     */
    private void startScanActivity(int type) {
        // Only type 0 is handled; other values do nothing, and an empty vehicle code stops with a
        // toast before the scanner opens.
        if (type == 0) {
            if (TextUtils.isEmpty(this.code16.get())) {
                ToastUtils.showShort("车辆不存在");
                return;
            }
            Intent intent = new Intent(mActivity, HmsScanChargerActivity.class);
            intent.putExtra("code16", this.code16.get());
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * 手动查询一次
     */
    public void queryChargerConnectInfo(View view) {
        queryChargerConnectInfo();
    }

    /**
     * 点击绑定充电器
     */
    public void startBindCharger(View view) {
        // The scanner opens only while the label is the unbound text, so taps in the connected or
        // disconnected states are ignored.
        if ("绑定充电器".equals(bindText.get())) {
            requestCameraPermission(0);
        }
    }

    /**
     * 查询充电器连接状态
     */
    public void queryChargerConnectInfo() {
        // chargerbind true means unbound, so no Bluetooth command is sent and refresh ends at
        // once.
        if (chargerbind.get()) {
            bindText.set("绑定充电器");
            strBatteryElectricityHint.set("当前电量");
            isCharging.set(false);
            smartRefreshStyle.refreshFinished.set(true);
        } else {
            // The query is sent only when the shared BleConstant.connectState equals 3; any other
            // value shows the charger as not connected without querying.
            if (BleConstant.connectState == 3) {
                showBleDialog("查询充电器连接状态");
                BleCommander.queryConnectionState();
            } else {
                bindText.set("充电器未连接");
                strBatteryElectricityHint.set("当前电量");
                isCharging.set(false);
                smartRefreshStyle.refreshFinished.set(true);
            }
        }
    }

    /**
     * 查询充电器(精准查询)
     */
    public void queryChargerInfo() {
        // Sends nothing and arms no timeout unless BleConstant.connectState equals 3.
        if (BleConstant.connectState == 3) {
            showBleDialog("查询当前充电信息");
            BleCommander.queryCurrentCharge();
        }
    }


    /**
     * Passes the stored charger code and MAC, which may be empty before a charger is bound.
     */
    public void go2ChargerInfo(View view) {
        Intent intent = new Intent(mActivity, ChargerInfoActivity.class);
        intent.putExtra("chargerid",this.chargerid.get());
        intent.putExtra("chargermac",this.chargermac16.get());
        ActivityUtils.startActivity(intent);
    }

    /**
     * Opens the charge history screen with the stored charger code, which may be empty.
     */
    public void go2ChargerChargeHistory(View view) {
        Intent intent = new Intent(mActivity, ChargerChargeHistoryActivity.class);
        intent.putExtra("chargerid",this.chargerid.get());
        ActivityUtils.startActivity(intent);
    }

    /**
     * 健康报告
     */
    public void go2HealthReport(View view) {
        // Passes the vehicle code and report address given to the constructor.
        Intent intent = new Intent(mActivity, BatteryHealthReportActivity.class);
        intent.putExtra("code16",this.code16.get());
        intent.putExtra("url",this.url.get());
        ActivityUtils.startActivity(intent);
    }

    /**
     * Only shows a not-yet-available toast.
     */
    public void go2ChargerUseGuide(View view) {
        ToastUtils.showShort("功能暂未开放");
    }

    /**
     * Opens the shared web view with the guide address from ApiConfig and a fixed title.
     */
    public void startUserGuide(View view) {
        Intent content = new Intent(mActivity, WebViewActivity.class);
        content.putExtra("URL", ApiConfig.DIGITAL_BATTERY_GUIDE_URL);
        content.putExtra("title", "数字化电池使用指南");
        ActivityUtils.startActivity(content);
    }

    /**
     * Wraps one raw frame, stamped with the current time in milliseconds, into an upload request
     * for the bound charger.
     */
    private void uploadingChargerDataReal(String data) {
        // Without a charger code there is nothing to attach the record to, so nothing is uploaded.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(chargerid.get())) {
            return;
        }
        PostUploadChargerHistoryItemBean bean = new PostUploadChargerHistoryItemBean();
        bean.setUploaddate(TimeUtils.getNowString());
        bean.setChargerid(chargerid.get());

        //添加上传的1条历史数据
        List<PostChargerHistoryItemBean> mBeans = new ArrayList<>();
        PostChargerHistoryItemBean postChargerHistoryItemBean = new PostChargerHistoryItemBean();
        postChargerHistoryItemBean.data = data;
        postChargerHistoryItemBean.sampletime = System.currentTimeMillis()+"";
        mBeans.add(postChargerHistoryItemBean);

        bean.setBatteryUpLoadBos(mBeans);
        // The success callback is empty, so the result does not change any displayed value.
        HttpManager.getInstance().uploadChargerData(bean, new StandardBaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> baseResult) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
        // Removing the pending timeout stops it from touching views and showing toasts after the
        // screen is gone.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        // Both stored disposables are passed to EventBus.unregister; the permission one is still
        // null if no camera request was made.
        EventBus.getInstance().unregister(cameraPermissionDisposable);
        EventBus.getInstance().unregister(rxBusDisposable);
    }
}
