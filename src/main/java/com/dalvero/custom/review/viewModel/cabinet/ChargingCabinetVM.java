/*
 * Drives a charging-cabinet screen. It loads the user's cabinet list and the selected cabinet's
 * detail, showing the cached copy first and then the network copy, and exposes the results as
 * observable fields for data binding. From the detail it decides whether the cabinet is reached
 * over Bluetooth, over the network by GPS id, or both. Bluetooth work passes through a chain of
 * support, adapter, location and permission checks that ends in a direct connect or a MAC-filtered
 * scan. Cabinet events arrive over an RxBus subscription that updates connection, battery,
 * charging and door state, and a handler polls cabinet status every 10 seconds while connected.
 * Lifecycle callbacks start loading on resume, stop polling on pause and release the receiver, bus
 * and Bluetooth resources on destroy.
 */
package com.dalvero.custom.review.viewModel.cabinet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.google.gson.reflect.TypeToken;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.database.entity.CabinetDetailEntity;
import com.dalvero.custom.database.entity.CabinetListEntity;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.review.adapter.cabinet.CabinetHomeFunctionAdapter;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.base.style.SmartRefreshStyle;
import com.dalvero.custom.review.bean.cabinet.CabinetBean;
import com.dalvero.custom.review.bean.cabinet.CabinetFetchBean;
import com.dalvero.custom.review.bean.cabinet.CabinetInfoNewestBean;
import com.dalvero.custom.review.bean.cabinet.CabinetModelBean;
import com.dalvero.custom.review.bluetooth.cabinet.CabinetMsgEvent;
import com.dalvero.custom.review.bluetooth.common.CabinetConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.bluetooth.manager.CabinetBleManager;
import com.dalvero.custom.review.constant.CabinetTypeConstant;
import com.dalvero.custom.review.net.normal.model.CabinetModel;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.ui.activity.cabinet.BindCabinetTypeActivity;
import com.dalvero.custom.review.ui.activity.cabinet.CabinetInfoActivity;
import com.dalvero.custom.review.ui.activity.cabinet.CabinetSettingActivity;
import com.dalvero.custom.review.ui.activity.cabinet.CabinetShareActivity;
import com.dalvero.custom.review.utils.BleUtils;
import com.dalvero.custom.review.utils.CommonUtils;
import com.dalvero.custom.review.utils.LocationUtils;
import com.dalvero.custom.newversion.utils.common.MyTimeUtils;
import com.dalvero.custom.review.utils.sp.SPCabinetUtils;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;
import com.dalvero.custom.review.widget.dialog.OpenBleDialog;
import com.dalvero.custom.review.widget.dialog.OpenLocationDialog;
import com.dalvero.custom.review.widget.pop.ChangeCabinetPopWindow;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import net.sytaren.engine.map.R;

/**
 * Shares connection state with other code through static fields of CabinetConstant, which it both
 * reads and writes. cabinetType is 0 for Bluetooth only, 1 for network only and 2 for both. MAC,
 * userId and isShare are set from the fetched detail and read by the scan, door and timeout paths.
 * View references arrive later through the setters, so some handlers run before those views exist.
 */
public class ChargingCabinetVM extends BaseActivityLifecycleVM {
    //是否有换电柜
    public ObservableBoolean isHasCabinet = new ObservableBoolean(false);
    //换电柜名称
    public ObservableField<String> cabinetName = new ObservableField<>("");
    //换电柜设备号
    public ObservableField<String> deviceCode = new ObservableField<>("");


    //GPS ID
    public ObservableField<String> gpsid = new ObservableField<>("");

    //是否有设备
    public ObservableBoolean isEmptyDevice = new ObservableBoolean(true);
    //是否连接
    public ObservableBoolean isConnected = new ObservableBoolean(false);

    //消息有没有
    public ObservableBoolean messageNumShow = new ObservableBoolean(false);
    //展示的图片
    public ObservableField<String> deviceImageUrl = new ObservableField<>("");
    /**
     * chargeStatus is 1 while charging, and any other value counts as not charging. Both status
     * handlers compare the incoming state with the stored one before overwriting it. A change to 1
     * starts the charging animation and a change away from 1 stops it.
     */
    public ObservableField<String> chargeStatusText = new ObservableField<>("未充电");
    public ObservableInt chargeStatus = new ObservableInt(0);

    /**
     * When charging, both durations are formatted with MyTimeUtils.getDuringTime. When the cabinet
     * reports it is not charging, both are reset to "-- : --".
     */
    public ObservableField<String> currentChargeTime = new ObservableField<>("");
    public ObservableField<String> leftChargeTime = new ObservableField<>("");


    //电池状态
    public ObservableInt bluetoothRes = new ObservableInt(R.mipmap.bg_chaohu_unconnected_icon);
    /**
     * The battery image shown when not charging. It switches to the full icon at exactly 100% and
     * to the blue icon below that.
     */
    public ObservableInt batteryRes = new ObservableInt(com.dalvero.custom.R.mipmap.battery_green_100);
    /**
     * These initial texts stay on screen until a Bluetooth status event or a network status query
     * replaces them.
     */
    public ObservableField<String> batteryNum = new ObservableField<>("75%");
    //是否有电池
    public ObservableBoolean isHasBattery = new ObservableBoolean(false);
    /**
     * Level text color is red below 20, primary from 20 to 79 and green from 80 up. Temperature
     * text color is blue below 0, green from 0 to 79 and red from 80 up. Both status handlers
     * apply these same thresholds.
     */
    public ObservableInt batteryNumTextColor = new ObservableInt(R.color.colorPrimary);
    public ObservableField<String> batteryTemperature = new ObservableField<>("35℃");
    public ObservableInt batteryTemperatureTextColor = new ObservableInt(R.color.greenNormalColor);

    //柜门状态
    public ObservableInt openDoorStatus = new ObservableInt(0);
    /**
     * openDoorStatus is 0 for idle, 1 for opening and 2 for opened. updateOpenDoorStatus maps it
     * onto the icon, text and color fields here, and openDoor ignores taps unless it is 0.
     */
    public ObservableInt openDoorIcon = new ObservableInt(R.mipmap.bg_open_batter_enable_icon);
    public ObservableField<String> openDoorText = new ObservableField<>("打开柜门");
    public ObservableInt openDoorTextColor = new ObservableInt(R.color.blueX);
    /**
     * Connection text set by the connect, failure and result events and by the same-cabinet
     * refresh in setDataDetail.
     */
    public ObservableField<String> strBleStatus = new ObservableField<>("未连接");

    //view
    private AppCompatImageView iv_open_door_icon;
    /**
     * The frame animation is the background drawable of this view, captured by initAnim when the
     * view is set.
     */
    private AppCompatImageView iv_battery_charge;//充电动画
    private AnimationDrawable animationChargingDrawable;//充电动画
    private MotionLayout ml_open_door;

    /**
     * Shows cabinetBeans. A selection there switches the current cabinet, and its bind entry opens
     * the bind flow.
     */
    private ChangeCabinetPopWindow changeCabinetPopWindow;
    public CabinetHomeFunctionAdapter cabinetHomeFunctionAdapter;

    /**
     * Both dialogs are created on first show and reused afterwards.
     */
    private CustomAlertDialog openDoorDialog;//打开柜门提示框
    private CustomAlertDialog isConnectBleDialog;//当前没有连接蓝牙的提示框

    /**
     * Registered in the constructor and unregistered in onDestroy.
     */
    private BleStatusReceiver bleStatusReceiver;

    private OpenBleDialog openBleDialog;

    private OpenLocationDialog openLocationDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. The view model
     * must therefore be built on the main thread so the polling posts run on the UI thread.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * autoRefresh is turned off. A pull sets finishRefresh to false, and getCabinetList's onFinish
     * sets it back to true.
     */
    public SmartRefreshStyle smartRefreshStyle;
    public OnRefreshListener onRefreshListener;

    /**
     * Filled by isBound() and read right afterwards by initScanBle to choose between a direct
     * connect and a scan.
     */
    private ObservableBoolean isBound = new ObservableBoolean(false);//蓝牙是否配对
    private ObservableBoolean isSystemConnected = new ObservableBoolean(false);//系统里面蓝牙是否连接
    /**
     * Set to false while a connection attempt or status request is in flight. Door commands tapped
     * while it is false are sent after a 5000 ms delay instead of at once.
     */
    private ObservableBoolean isOperable = new ObservableBoolean(true);//是否可操作

    /**
     * This same list instance is passed to the adapter. setDataDetail clears and refills it in
     * place, then calls notifyDataSetChanged. cabinetBeans holds the fetched cabinets in popup
     * order and is indexed by popup position.
     */
    private List<CabinetModelBean> modelBeans = new ArrayList<>();
    private List<CabinetBean> cabinetBeans = new ArrayList<>();
    /**
     * The RxBus subscription made in initRxBus and unbound in onDestroy.
     */
    private Disposable disposable;

    /**
     * Loaded once in initCommon and started on the door icon only while the door is opening.
     */
    private Animation openDoorAnimation = null;//开门图标的旋转动画

    /**
     * Registered in a field initializer, which runs during construction after super() has set
     * mActivity. The Activity Result API accepts registration only before the activity reaches
     * STARTED, so this view model must be created early, for example in onCreate. Scanning begins
     * only when every requested permission comes back granted; a denial ends the chain here
     * without a message.
     */
    private final ActivityResultLauncher<String[]> requestBlePermissionLauncher = mActivity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> {
        // On Android 12 and above all three Bluetooth permissions must map to true. For example,
        // SCAN and CONNECT granted with ADVERTISE denied starts no scan. Below Android 12, both
        // location permissions must be granted instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (map.get(Manifest.permission.BLUETOOTH_CONNECT) != null
                    && Boolean.TRUE.equals(map.get(Manifest.permission.BLUETOOTH_SCAN))
                    && Boolean.TRUE.equals(map.get(Manifest.permission.BLUETOOTH_ADVERTISE))
                    && Boolean.TRUE.equals(map.get(Manifest.permission.BLUETOOTH_CONNECT))
                    && Boolean.TRUE.equals(map.get(Manifest.permission.BLUETOOTH_SCAN))
                    && Boolean.TRUE.equals(map.get(Manifest.permission.BLUETOOTH_ADVERTISE))) {
                initScanBle();
            }
        } else {
            if (map.get(Manifest.permission.ACCESS_FINE_LOCATION) != null
                    && map.get(Manifest.permission.ACCESS_COARSE_LOCATION) != null
                    && Boolean.TRUE.equals(map.get(Manifest.permission.ACCESS_FINE_LOCATION))
                    && Boolean.TRUE.equals(map.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                initScanBle();
            }
        }
    });


    /**
     * Construction order matters: initCommon creates the handler and poll runnable that the bus
     * handlers and popup listener use later. The receiver and the bus subscription start listening
     * at once, so events can arrive before the hosting screen calls the view setters.
     */
    public ChargingCabinetVM(BaseActivity mActivity) {
        super(mActivity);
        initCommon();
        initReceiver();
        initRxBus();
        initPopWindow();
        initAdapter();
    }

    /**
     * 设置view
     *
     * @param iv_open_door_icon 开门图标的view
     */
    public void setIv_open_door_icon(AppCompatImageView iv_open_door_icon) {
        // May stay null. updateOpenDoorStatus checks for null before starting or clearing the
        // rotation.
        this.iv_open_door_icon = iv_open_door_icon;
    }

    /**
     * 设置充电的动画
     */
    public void setIv_battery_charge(AppCompatImageView iv_battery_charge) {
        // The view's background must already be an AnimationDrawable, because initAnim casts it.
        // If the view is null, the drawable stays unset and the start and stop helpers do nothing.
        this.iv_battery_charge = iv_battery_charge;
        initAnim();
    }

    public void setMl_open_door(MotionLayout ml_open_door) {
        // Must be set before any door-open success arrives, because both success paths call
        // transitionToEnd and transitionToStart on it directly.
        this.ml_open_door = ml_open_door;

    }

    private void initCommon() {
        handler = new Handler();
        // The poll re-posts itself only while BleUtils.isCabinetConnect() holds, so a disconnect
        // ends the loop at the next tick without an explicit removal. Each tick sends one status
        // request to the cabinet manager.
        runnable = () -> {
            if (BleUtils.isCabinetConnect()) {
                CabinetBleManager.getInstance().getCabinetInfo();
                handler.postDelayed(runnable, 10000);
            }

        };
        smartRefreshStyle = new SmartRefreshStyle();
        smartRefreshStyle.autoRefresh.set(false);
        // Pulling to refresh reloads only the cabinet list. That load continues into the detail
        // fetch when the list is non-empty.
        onRefreshListener = refreshLayout -> {
            smartRefreshStyle.finishRefresh.set(false);
            getCabinetList();
        };

        // Reads the shared manager's state, so a connection still open from an earlier screen
        // shows as connected immediately.
        isConnected.set(BleUtils.isCabinetConnect());
        initOpenDoorAnim();

    }

    private void initReceiver() {
        bleStatusReceiver = new BleStatusReceiver();
        //注册广播接收者，监听蓝牙状态
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Android 14 and above register with RECEIVER_NOT_EXPORTED; older versions use the
        // two-argument overload. Only adapter state changes are listened for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mActivity.registerReceiver(bleStatusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(bleStatusReceiver, intentFilter);
        }

    }

    private void initRxBus() {
        // The subscription is tied to mActivity through RxBus and dispatches on the event type.
        // Door results (2003) are handled after the switch rather than inside it.
        disposable = RxBus.getInstance().toObservable(mActivity, CabinetMsgEvent.class)
                .subscribe(mBusInfoEvent -> {
                    Log.e(TAG + "---TAG", CommonUtils.isForeground(mActivity, mActivity.getClass().getName()) + "--");
                    Log.e(TAG + "---TAG", mBusInfoEvent.getType() + "---" + mBusInfoEvent.getMsg());
                    switch (mBusInfoEvent.getType()) {
                        //去连接
                        case 2000:
                            // 2000 marks a connection attempt as started and blocks immediate door
                            // commands until a 2005 or 2002 event re-enables them.
                            strBleStatus.set("连接中");
                            isOperable.set(false);
                            break;
                        // 2005 carries a status string of exactly six "&"-separated fields: level,
                        // temperature, elapsed charge time, charge state, battery-present flag and
                        // remaining time. Strings with any other field count are ignored.
                        case 2005:

                            // Re-enabled before parsing, so even an empty or malformed status
                            // lifts the delay on door commands.
                            isOperable.set(true);
                            String msg = mBusInfoEvent.getMsg();
                            if (TextUtils.isEmpty(msg)) {
                                // Returns from the whole subscriber lambda, so nothing after the
                                // switch runs for this event.
                                return;
                            }
                            // Example: "85&30&600&1&1&1200" gives level 85 in green and
                            // temperature 30 in green, with a battery present and state 1. If
                            // chargeStatus was 0 before, the changed-state branch runs: it starts
                            // the animation and formats 600 as the elapsed time and 1200 as the
                            // remaining time.
                            String[] split = msg.split("&");
                            if (split.length == 6) {
                                Log.e(TAG, msg);
                                try {
                                    String batteryCapacity = split[0]; //电池电量
                                    String batteryTemp = split[1];//电池温度

                                    // A non-numeric field throws NumberFormatException, which the
                                    // catch below logs. Fields already set before the failing
                                    // parse keep their new values.
                                    int batteryNumColor = Integer.parseInt(batteryCapacity);
                                    if (batteryNumColor < 20) {
                                        batteryNumTextColor.set(R.color.redWarnColor);
                                    } else if (batteryNumColor < 80) {
                                        batteryNumTextColor.set(R.color.colorPrimary);
                                    } else {
                                        batteryNumTextColor.set(R.color.greenNormalColor);
                                    }

                                    int batteryTempColor = Integer.parseInt(batteryTemp);
                                    if (batteryTempColor < 0) {
                                        batteryTemperatureTextColor.set(R.color.blueStatusColor);
                                    } else if (batteryTempColor < 80) {
                                        batteryTemperatureTextColor.set(R.color.greenNormalColor);
                                    } else {
                                        batteryTemperatureTextColor.set(R.color.redWarnColor);
                                    }

                                    batteryNum.set(batteryCapacity + "%");
                                    batteryTemperature.set(batteryTemp + "℃");

                                    // A battery counts as present only when the fifth field is
                                    // exactly 1.
                                    isHasBattery.set(Integer.parseInt(split[4]) == 1);//电池是否存在

                                    // Set before the state check because the not-charging branches
                                    // overwrite it with "-- : --".
                                    leftChargeTime.set(MyTimeUtils.getDuringTime(Long.parseLong(split[5])));//剩余充电时间
                                    // The same-state branch only refreshes texts and images. The
                                    // changed-state branch does the same and also starts or stops
                                    // the frame animation. The full icon appears only when the
                                    // level is exactly 100.
                                    if (chargeStatus.get() == Integer.parseInt(split[3])) {//充电状态没有变
                                        if (Integer.parseInt(split[3]) == 1) {
                                            currentChargeTime.set(MyTimeUtils.getDuringTime(Long.parseLong(split[2])));//充电时间
                                            chargeStatusText.set("充电中");
                                        } else {
                                            if (batteryNumColor == 100) {
                                                chargeStatusText.set("已满电");
                                                batteryRes.set(R.mipmap.bg_battery_full_icon);
                                            } else {
                                                chargeStatusText.set("待充电");
                                                batteryRes.set(R.mipmap.bg_battery_blue_icon);
                                            }
                                            currentChargeTime.set("-- : --");
                                            leftChargeTime.set("-- : --");
                                        }
                                    } else {//充电状态变化了
                                        if (Integer.parseInt(split[3]) == 1) {
                                            currentChargeTime.set(MyTimeUtils.getDuringTime(Long.parseLong(split[2])));//充电时间
                                            chargeStatusText.set("充电中");
                                            startChargingAnim();
                                        } else {
                                            if (batteryNumColor == 100) {
                                                chargeStatusText.set("已满电");
                                                batteryRes.set(R.mipmap.bg_battery_full_icon);
                                            } else {
                                                chargeStatusText.set("待充电");
                                                batteryRes.set(R.mipmap.bg_battery_blue_icon);
                                            }
                                            currentChargeTime.set("-- : --");
                                            leftChargeTime.set("-- : --");
                                            stopChargingAnim();
                                        }
                                    }

                                    // Stored only after the comparison above. Storing it first
                                    // would make every update look unchanged, and the animation
                                    // would never start or stop.
                                    chargeStatus.set(Integer.parseInt(split[3]));//充电状态

                                    Log.e("各种状态", "是否连接：" + isConnected.get());
                                    Log.e("各种状态", "是否有电池：" + isHasBattery.get());
                                    Log.e("各种状态", "充电状态：" + chargeStatus.get());
                                    Log.e("各种状态", "舱门状态：" + openDoorStatus.get());

                                } catch (Exception e) {
                                    Log.e(TAG + "--error", e.getMessage());
                                    e.printStackTrace();
                                }


                            }
                            break;
                        // 2002 is a failed connection. Only a Bluetooth-only cabinet (type 0)
                        // resets the door, battery and connection icon. Type 2 keeps the battery
                        // state that getCabinetChargingInfo fills from the network.
                        case 2002://蓝牙连接失败
                            isOperable.set(true);
                            strBleStatus.set("未连接");
                            if (CabinetConstant.cabinetType == 0) {
                                openDoorStatus.set(0);
                                updateOpenDoorStatus();
                                isHasBattery.set(false);
                                isConnected.set(false);
                                bluetoothRes.set(R.mipmap.bg_chaohu_unconnected_icon);
                            }
                            // Polling stops, and the permission chain runs again after 1000 ms. So
                            // each failure schedules another connection attempt, as long as
                            // adapter, location and connectStatus still allow it.
                            handler.removeCallbacks(runnable);
                            ThreadUtils.runOnUiThreadDelayed(this::requestBlePermission, 1000);

                            break;
                        case 2009://开始拿去握手
                            Log.e(TAG, "去握手");
                            // 2009 asks the cabinet manager to perform the handshake on the
                            // current link.
                            CabinetBleManager.getInstance().handShake();
                            break;
                        case 2010://蓝牙连接结果
                            // Polling is stopped on either outcome. On success the first status
                            // request is sent and polling restarts only if this screen is in the
                            // foreground.
                            handler.removeCallbacks(runnable);
                            // Only the message "成功" counts as success; any other text takes the
                            // disconnected branch.
                            if ("成功".equals(mBusInfoEvent.getMsg())) {
                                strBleStatus.set("已连接");
                                isConnected.set(true);
                                bluetoothRes.set(R.mipmap.bg_chaohu_connected_icon);
                                if (CommonUtils.isForeground(mActivity, mActivity.getClass().getName())) {
                                    CabinetBleManager.getInstance().getCabinetInfo();
                                    handler.postDelayed(runnable, 10000);
                                }
                            } else {
                                strBleStatus.set("未连接");
                                isConnected.set(false);
                                bluetoothRes.set(R.mipmap.bg_chaohu_unconnected_icon);
                            }
                            break;
                        case 2500://刷新柜子列表
                            // 2500 reloads the cabinet list and then the detail from the network.
                            getCabinetList();

                            break;
                    }
                    //开门结果
                    if (CommonUtils.isForeground(mActivity, mActivity.getClass().getName()) && mBusInfoEvent.getType() == 2003) {
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        if ("成功".equals(mBusInfoEvent.getMsg())) {
                            // Opening the bay stops charging, so a present battery is shown as
                            // waiting to charge right away instead of at the next status update.
                            if (isHasBattery.get()) {
                                chargeStatus.set(0);
                                currentChargeTime.set("-- : --");
                                leftChargeTime.set("-- : --");
                                stopChargingAnim();
                                chargeStatusText.set("待充电");
                                batteryRes.set(R.mipmap.bg_battery_blue_icon);
                            }
                            ml_open_door.transitionToEnd();
                            openDoorStatus.set(2);
                            updateOpenDoorStatus();
                            // The opened state is shown for 2000 ms, then the button and motion
                            // layout return to idle so the door can be opened again.
                            new Handler().postDelayed(() -> {
                                openDoorStatus.set(0);
                                ml_open_door.transitionToStart();
                                updateOpenDoorStatus();
                            }, 2000);
                        } else {
                            // A failed result returns the button to idle without a message.
                            openDoorStatus.set(0);
                            updateOpenDoorStatus();
                        }
                    }
                });
    }

    private void initPopWindow() {
        changeCabinetPopWindow = new ChangeCabinetPopWindow(mActivity);
        changeCabinetPopWindow.setOnSelectedListener(new ChangeCabinetPopWindow.OnSelectedListener() {
            @Override
            public void onSelected(CabinetBean bean, int position) {
                // Dismissed first, so the popup closes on every selection, including re-selecting
                // the shown cabinet.
                changeCabinetPopWindow.dismiss();
                // Re-selecting the shown cabinet (same shown name and device code) only closes the
                // popup.
                String shownName = !TextUtils.isEmpty(bean.getNickname()) ? bean.getNickname() : bean.getModel();
                // Example: the screen shows "Cab A" / "123" and the user picks an entry with an
                // empty nickname, model "Cab A" and code "123". The names and codes match, so only
                // the dismiss happens.
                if (Objects.equals(cabinetName.get(), shownName) && Objects.equals(deviceCode.get(), bean.getDevicecode())) {
                    return;
                }
                // Polling stops and the current Bluetooth link is dropped before switching, so
                // status from the old cabinet cannot update the new one. The new selection is then
                // saved as "name,code".
                handler.removeCallbacks(runnable);
                CabinetBleManager.getInstance().disconnectBle();
                cabinetName.set(shownName);
                // The code is read from cabinetBeans by position, so popup positions must follow
                // cabinetBeans order as passed to setData.
                deviceCode.set(cabinetBeans.get(position).getDevicecode());
                SPCabinetUtils.setCabinetNameCode(cabinetName.get() + "," + deviceCode.get());
                // The detail is requested right away and once more from a pooled thread. That
                // second request uses the network when it is available and the cached detail
                // otherwise.
                getDataDetail();

                ThreadUtils.getCachedPool().execute(() -> {

                    if (NetworkUtils.isAvailable()) {
                        getDataDetail();
                    } else {
                        getCacheDetail();
                    }
                });

            }

            @Override
            public void onBind(View v) {
                changeCabinetPopWindow.dismiss();
                // Opens the bind flow the same way as the screen's scan entry.
                startScanCodeActivity(null);
            }
        });
    }

    private void initAdapter() {
        cabinetHomeFunctionAdapter = new CabinetHomeFunctionAdapter(R.layout.cabinet_item_home_function, modelBeans);
        cabinetHomeFunctionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a click arriving while setDataDetail has emptied the list.
            if (modelBeans.size() == 0) {
                return;
            }
            // Items are identified by their name. "cabinetUse" opens its inside value as a web
            // page, the other three pass the current device code, and unknown names do nothing.
            switch (modelBeans.get(position).getName()) {
                case "cabinetUse":
                    Intent useIntent = new Intent(BaseApplication.Companion.getInstance(), WebViewActivity.class);
                    useIntent.putExtra("URL", modelBeans.get(position).getInside());
                    startActivity(mActivity, useIntent);

                    break;
                case "cabinetInfo":
                    Intent intent = new Intent(mActivity, CabinetInfoActivity.class);
                    intent.putExtra("deviceCode", deviceCode.get());
                    startActivity(mActivity, intent);

                    break;
                case "cabinetShare":
                    Intent shareIntent = new Intent(mActivity, CabinetShareActivity.class);
                    shareIntent.putExtra("deviceCode", deviceCode.get());
                    startActivity(mActivity, shareIntent);

                    break;
                case "cabinetSetting":
                    Intent settingIntent = new Intent(mActivity, CabinetSettingActivity.class);
                    settingIntent.putExtra("deviceCode", deviceCode.get());
                    startActivity(mActivity, settingIntent);
                    break;

            }
        });

    }


    private void initAnim() {
        if (iv_battery_charge == null) {
            return;
        }
        // The cast requires an AnimationDrawable background. The drawable is started and stopped
        // when the charge state changes.
        animationChargingDrawable = (AnimationDrawable) iv_battery_charge.getBackground();
    }

    private void initOpenDoorAnim() {
        openDoorAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.rotation_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant through each turn.
        openDoorAnimation.setInterpolator(linearInterpolator);
    }

    public void showChangeBikePop(View v) {
        if (changeCabinetPopWindow != null) {
            // Shifts the dropdown left by the dp_16 dimension, rounded up to whole pixels.
            changeCabinetPopWindow.showAsDropDown(v, -(int) Math.ceil(mActivity.getResources().getDimension(R.dimen.dp_16)), 0);
        }
    }

    public void startScanCodeActivity(View v) {
        // Sets the static bind type to 0 before the bind screen starts.
        CabinetTypeConstant.CABINET_BIND_TYPE = 0;
        ActivityUtils.startActivity(BindCabinetTypeActivity.class);

    }

    public void openCabinetMessage(View v) {
    }

    //获取所有的数据,优先获取缓存数据，而后获取网络数据
    private void getAllData() {
        // Starts the cache-first chain: getCacheCabinetList, then getCacheDetail, then
        // getCabinetList, then getDataDetail. Any cache miss or parse failure skips straight to
        // the network list.
        getCacheCabinetList();

    }

    //获取柜子列表
    private void getCabinetList() {
        // The saved selection is either empty or "name,code". Splitting at the last comma keeps
        // commas inside the name: "Main, Garage,A1B2" gives the name "Main, Garage" and the code
        // "A1B2".
        String code_name = SPCabinetUtils.getCabinetNameCode();
        Log.e("codeName", code_name);
        if (!TextUtils.isEmpty(code_name)) {
            cabinetName.set(code_name.substring(0, code_name.lastIndexOf(",")));
            deviceCode.set(code_name.substring((code_name.lastIndexOf(",") + 1)));
        }

        CabinetModel.getInstance().getCabinetList(new BaseObserver<List<CabinetBean>>() {
            @Override
            public void onSuccess(HttpResult<List<CabinetBean>> bean) {
                // Counts as success only when the result is ok and holds at least one cabinet.
                // Anything else takes the clearing branch below.
                if (bean.getOk() && bean.getData().size() > 0) {

                    // The list is cached as JSON on a pooled thread so the database write does not
                    // block the callback.
                    ThreadUtils.getCachedPool().execute(() -> WCDBUtils.insertCabinetList(GsonUtils.toJson(bean.getData())));
                    isHasCabinet.set(true);
                    cabinetBeans.clear();
                    cabinetBeans.addAll(bean.getData());
                    changeCabinetPopWindow.setData(cabinetBeans);
                    boolean isHasCurrent = false;
                    // If the saved code is missing from the fresh list, the first cabinet is
                    // selected under its model name. Example: saved "X", list codes ["Y", "Z"]
                    // selects "Y".
                    for (CabinetBean cabinetBean : cabinetBeans) {
                        if (cabinetBean.getDevicecode().equals(deviceCode.get())) {
                            isHasCurrent = true;
                            break;

                        }
                    }
                    if (!isHasCurrent) {
                        cabinetName.set(cabinetBeans.get(0).getModel());
                        deviceCode.set(cabinetBeans.get(0).getDevicecode());
                    }
                    // Highlights the selection in the popup and saves it again, so the next resume
                    // restores the same cabinet.
                    changeCabinetPopWindow.selectBike(cabinetName.get(), deviceCode.get());
                    SPCabinetUtils.setCabinetNameCode(cabinetName.get() + "," + deviceCode.get());

                    getDataDetail();
                } else {
                    //清除缓存中的数据
                    ThreadUtils.getCachedPool().execute(() -> {
                        WCDBUtils.insertCabinetList("");
                        WCDBUtils.clearCabinetDetail();
                    });
                    SPCabinetUtils.setCabinetNameCode("");
                    isHasCabinet.set(false);
                    mActivity.finish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whatever the outcome, so the refresh indicator always ends.
                smartRefreshStyle.finishRefresh.set(true);
            }
        });
    }

    private void getCacheCabinetList() {

        // The cached list is used only when a selection was saved; without one the network list is
        // loaded directly.
        String code_name = SPCabinetUtils.getCabinetNameCode();
        if (!TextUtils.isEmpty(code_name)) {
            cabinetName.set(code_name.substring(0, code_name.lastIndexOf(",")));
            deviceCode.set(code_name.substring((code_name.lastIndexOf(",") + 1)));
            ThreadUtils.getCachedPool().execute(() -> {
                CabinetListEntity cabinetListEntity = WCDBUtils.queryCabinetList();
                // A cached list counts only when it is non-empty and not "[]". The JSON is parsed
                // on the worker thread, and the shared list is changed only on the UI thread.
                if (cabinetListEntity != null && !TextUtils.isEmpty(cabinetListEntity.cabinet_json) && !"[]".equals(cabinetListEntity.cabinet_json)) {

                    try {
                        List<CabinetBean> cachedBeans = new ArrayList<>(GsonUtils.fromJson(cabinetListEntity.cabinet_json, new TypeToken<List<CabinetBean>>() {
                        }.getType()));
                        ThreadUtils.runOnUiThread(() -> {
                            cabinetBeans.clear();
                            cabinetBeans.addAll(cachedBeans);
                            changeCabinetPopWindow.setData(cabinetBeans);
                            changeCabinetPopWindow.selectBike(cabinetName.get(), deviceCode.get());
                        });
                        // Called from the worker thread; getCacheDetail submits its own pooled
                        // task.
                        getCacheDetail();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unparseable cached JSON falls back to the network list.
                        getCabinetList();
                    }

                } else {
                    getCabinetList();
                }
            });
        } else {
            getCabinetList();
        }

    }

    //获取设备的缓存数据
    private void getCacheDetail() {
        ThreadUtils.getCachedPool().execute(() -> {
            // Looks up the detail for the current code. On a hit it shows the detail on the UI
            // thread and then refreshes the list from the network. On a miss or bad JSON it goes
            // straight to the network list, so a network load follows in every case.
            CabinetDetailEntity cabinetDetailEntity = WCDBUtils.queryCabinetDetail(deviceCode.get());
            if (cabinetDetailEntity != null && !TextUtils.isEmpty(cabinetDetailEntity.cabinet_detail_json) && !"[]".equals(cabinetDetailEntity.cabinet_detail_json)) {
                try {
                    CabinetFetchBean cabinetFetchBean = GsonUtils.fromJson(cabinetDetailEntity.cabinet_detail_json, CabinetFetchBean.class);
                    ThreadUtils.runOnUiThread(() -> {
                        setDataDetail(cabinetFetchBean);
                        getCabinetList();

                    });
                } catch (Exception e) {
                    getCabinetList();
                    e.printStackTrace();
                }

            } else {
                getCabinetList();
            }
        });
    }

    private void getDataDetail() {
        String code = deviceCode.get();
        // A failed or empty response leaves the detail already on screen unchanged.
        CabinetModel.getInstance().getCabinetFetch(code, new BaseObserver<CabinetFetchBean>() {
            @Override
            public void onSuccess(HttpResult<CabinetFetchBean> bean) {
                if (bean.getOk() && bean.getData() != null) {
                    // The detail is cached under the device code it was requested for.
                    ThreadUtils.getCachedPool().execute(() -> WCDBUtils.insertCabinetDetail(code, GsonUtils.toJson(bean.getData())));
                    setDataDetail(bean.getData());
                }

            }

        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setDataDetail(CabinetFetchBean cabinetFetchBean) {
        if (cabinetFetchBean != null) {
            modelBeans.clear();
            modelBeans.addAll(cabinetFetchBean.getModels());
            cabinetHomeFunctionAdapter.notifyDataSetChanged();
            deviceImageUrl.set(cabinetFetchBean.getCabinetimage());
            CabinetBean cabinetinfo = cabinetFetchBean.getCabinetinfo();
            if (cabinetinfo != null) {
                gpsid.set(cabinetinfo.getGpsid());
                // Example: a Bluetooth MAC and a GPS id give type 2, a MAC alone gives 0 and a GPS
                // id alone gives 1. With neither, the static type keeps its previous value.
                if (!TextUtils.isEmpty(cabinetinfo.getBtmac()) && !TextUtils.isEmpty(cabinetinfo.getGpsid())) {
                    CabinetConstant.cabinetType = 2;
                } else if (!TextUtils.isEmpty(cabinetinfo.getBtmac()) && TextUtils.isEmpty(cabinetinfo.getGpsid())) {
                    CabinetConstant.cabinetType = 0;
                } else if (TextUtils.isEmpty(cabinetinfo.getBtmac()) && !TextUtils.isEmpty(cabinetinfo.getGpsid())) {
                    CabinetConstant.cabinetType = 1;
                }
                switch (CabinetConstant.cabinetType) {
                    case 1:
                        // A network-only cabinet drops any Bluetooth link and clears the MAC, so
                        // scanDevice and connectBle have no target. Its status then comes from the
                        // network query.
                        CabinetBleManager.getInstance().disconnectBle();
                        CabinetConstant.MAC = "";
                        getCabinetChargingInfo(cabinetinfo.getGpsid(), cabinetinfo.getDevicecode());
                        break;
                    case 0:
                    case 2:
                        // Compares MACs case-insensitively. If it is the same cabinet and it is
                        // connected, only the status is refreshed. Otherwise the stored MAC, user
                        // and share flag are updated, and the connection is started.
                        if (CabinetConstant.MAC.toUpperCase(Locale.ROOT).equals(cabinetFetchBean.getCabinetinfo().getBtmac().toUpperCase(Locale.ROOT))) {
                            //同一个柜子且已连接，只刷新状态

                            if (CabinetBleManager.getInstance().isConnected()) {
                                strBleStatus.set("已连接");
                                isConnected.set(true);
                                bluetoothRes.set(R.mipmap.bg_chaohu_connected_icon);
                                isOperable.set(false);
                                CabinetBleManager.getInstance().getCabinetInfo();
                                handler.removeCallbacks(runnable);
                                // Removing before posting keeps a single pending poll even when
                                // this runs repeatedly.
                                handler.postDelayed(runnable, 10000);
                            } else {
                                if (!TextUtils.isEmpty(cabinetFetchBean.getCabinetinfo().getBtmac())) {
                                    CabinetConstant.MAC = cabinetFetchBean.getCabinetinfo().getBtmac().toUpperCase(Locale.ROOT);
                                }
                                if (!TextUtils.isEmpty(cabinetFetchBean.getCabinetinfo().getUserid())) {
                                    CabinetConstant.userId = cabinetFetchBean.getCabinetinfo().getUserid();
                                }
                                //获取电柜状态
                                if (CabinetConstant.cabinetType == 2) {
                                    // Type 2 also fetches charging status over the network, so the
                                    // screen has data before or without Bluetooth.
                                    getCabinetChargingInfo(cabinetinfo.getGpsid(), cabinetinfo.getDevicecode());
                                }
                                CabinetConstant.isShare = cabinetFetchBean.getCabinetinfo().isShare();
                                requestBlePermission();
                            }
                        } else {
                            //先断开之前的连接
                            CabinetBleManager.getInstance().disconnectBle();
                            //准备新的连接
                            CabinetConstant.MAC = cabinetFetchBean.getCabinetinfo().getBtmac().toUpperCase(Locale.ROOT);
                            CabinetConstant.isShare = cabinetFetchBean.getCabinetinfo().isShare();
                            CabinetConstant.userId = cabinetFetchBean.getCabinetinfo().getUserid();
                            // A different cabinet drops the old link and stores the new MAC
                            // upper-cased, so scan results and bonded addresses can be compared
                            // with it, then runs the permission chain.
                            requestBlePermission();
                        }
                        break;

                }

            }
        }
    }

    //检查是否有蓝牙权限
    private void requestBlePermission() {
        // Each unmet step ends the chain. No BLE support shows a toast. A disabled adapter shows a
        // dialog, and the receiver reruns the chain on STATE_ON. Location off shows a dialog. Any
        // non-zero CabinetConstant.connectStatus returns silently.
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            showOpenBleDialog();
            return;
        }
        if (!LocationUtils.isGpsEnabled()) {
            showOpenLocationDialog();
            return;
        }
        if (CabinetConstant.connectStatus != 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//android 12
            // Permissions already granted go straight to scanning; otherwise the launcher asks for
            // them and its callback scans after a full grant.
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                initScanBle();
            } else {
                requestBlePermissionLauncher.launch(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE});

            }
        } else {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                initScanBle();

            } else {
                requestBlePermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});

            }
        }
    }

    private void initScanBle() {
        stopScanDevice();
        // Does nothing when already connected. Otherwise it resets the connection display, drops
        // the link, then checks the bond state.
        if (!CabinetBleManager.getInstance().isConnected()) {
            strBleStatus.set("未连接");
            isConnected.set(false);
            bluetoothRes.set(R.mipmap.bg_chaohu_unconnected_icon);
            CabinetBleManager.getInstance().disconnectBle();
            isBound();

            // A cabinet that is both bonded and connected at the system level is connected
            // directly without scanning; every other case scans.
            if (isBound.get() && isSystemConnected.get()) {
                connectBle();
            } else {
                scanDevice();
            }
        }


    }

    //扫描设备。
    private void scanDevice() {
        // Cancels any earlier scan first. It needs a stored MAC and returns when a connection
        // already exists.
        stopScanDevice();
        if (TextUtils.isEmpty(CabinetConstant.MAC)) {
            return;
        }
        if (CabinetBleManager.getInstance().isConnected()) {
            return;
        }
        // The scan rule filters on the stored MAC and passes a timeout of -1.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceMac(CabinetConstant.MAC)
                .setScanTimeOut(-1)//设置扫描的超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.e(TAG, "onScanStarted");

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                Log.e(TAG, "onScanning:" + bleDevice.getMac());
                // The scanned MAC is upper-cased before comparing. On a match the scan is
                // cancelled by the next line, and the connect is posted to the UI thread 100 ms
                // later.
                if (bleDevice.getMac().toUpperCase(Locale.ROOT).equals(CabinetConstant.MAC)) {
                    //连接设备
                    ThreadUtils.runOnUiThreadDelayed(() -> connectBle(), 100);
                    stopScanDevice();
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResults) {


                Log.e(TAG, "onScanFinished:" + scanResults.size());

            }
        });
    }

    private void stopScanDevice() {
        try {
            // cancelScan is wrapped so an exception, including one after BleManager.destroy in
            // onDestroy, is only printed.
            BleManager.getInstance().cancelScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查看柜子是否已在系统中配对，以及系统里是否已连接
    private void isBound() {
        // Both flags are reset first, so a missing adapter or permission leaves them false and
        // leads to scanning. Addresses are compared exactly against the upper-cased stored MAC.
        isBound.set(false);
        isSystemConnected.set(false);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//android 12
                // On Android 12 and above the bonded list is read only when BLUETOOTH_CONNECT is
                // granted; without it both flags stay false.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    Set<BluetoothDevice> set = bluetoothAdapter.getBondedDevices();
                    for (BluetoothDevice bluetoothDevice : set) {
                        Log.e("isBound", bluetoothDevice.getName() + "---" + bluetoothDevice.getAddress());
                        if (bluetoothDevice.getAddress().equals(CabinetConstant.MAC)) {
                            boolean isConnect = false;
                            try {
                                // BluetoothDevice.isConnected is not in the public SDK, so it is
                                // called by reflection. Any failure counts as not connected.
                                Method isConnectedMethod = BluetoothDevice.class.getMethod("isConnected");
                                isConnect = (boolean) isConnectedMethod.invoke(bluetoothDevice);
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
            } else {
                Set<BluetoothDevice> set = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice bluetoothDevice : set) {
                    if (bluetoothDevice.getAddress().equals(CabinetConstant.MAC)) {
                        boolean isConnect = false;
                        try {
                            // Same reflective check as the Android 12 branch; a failure leaves the
                            // device counted as bonded but not connected.
                            Method isConnectedMethod = BluetoothDevice.class.getMethod("isConnected");
                            isConnect = (boolean) isConnectedMethod.invoke(bluetoothDevice);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isSystemConnected.set(isConnect);
                        Log.e("isConnect", isConnect + "---");
                        isBound.set(true);
                        break;

                    }
                    Log.e(TAG, bluetoothDevice.getName() + "---" + bluetoothDevice.getAddress());
                }
            }
        }
    }

    //展示连接蓝牙的提示框
    private void showOpenBleDialog() {

        // Posted to the UI thread because callers include the broadcast receiver and delayed
        // retries. It is skipped once the activity is finishing.
        ThreadUtils.runOnUiThread(() -> {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (openBleDialog == null) {
                openBleDialog = new OpenBleDialog(mActivity);
            }
            if (!openBleDialog.isShowing()) {
                openBleDialog.show();
            }
        });
    }

    private void closeOpenBleDialog() {
        ThreadUtils.runOnUiThread(() -> {

            // Cancelled but kept, so the next showOpenBleDialog reuses the same instance.
            if (openBleDialog != null && openBleDialog.isShowing()) {
                openBleDialog.cancel();
            }
        });
    }


    //展示定位的提示框
    private void showOpenLocationDialog() {
        // Unlike the other dialog helpers this one does not post to the UI thread, so it must be
        // called on the main thread.
        if (openLocationDialog == null) {
            openLocationDialog = new OpenLocationDialog(mActivity);
        }
        if (!openLocationDialog.isShowing()) {
            openLocationDialog.show();
        }
    }

    //取消定位的提示框
    private void closeOpenLocationDialog() {
        if (openLocationDialog != null && openLocationDialog.isShowing()) {
            openLocationDialog.cancel();
            // The reference is dropped, so the next show builds a new dialog.
            openLocationDialog = null;
        }
    }

    //打开柜门
    public void openDoor(View view) {

        // Taps while opening (1) or opened (2) are ignored.
        if (openDoorStatus.get() != 0) {
            return;
        }
        // Type 0 needs a Bluetooth link, or it shows the connect prompt. Type 1 always uses the
        // network. Type 2 uses Bluetooth when connected and the network otherwise. Every type asks
        // for confirmation while charging.
        switch (CabinetConstant.cabinetType) {
            case 0:
                //纯蓝牙，判断是否是充电状态
                if (BleUtils.isCabinetConnect()) {
                    if (chargeStatus.get() == 1) {//正在充电
                        showOpenDoorDialog();
                    } else {
                        openDoorStatus.set(1);
                        updateOpenDoorStatus();
                        if (isOperable.get()) {
                            sendOpenDoorCommand();
                        } else {
                            // The delayed command arms its own 5000 ms timeout when it runs, so
                            // the timeout counts from the send, not from the tap.
                            new Handler().postDelayed(this::sendOpenDoorCommand, 5000);
                        }
                    }
                } else {
                    showIsConnectBleDialog();
                }
                break;
            case 1:
                //纯网络, 直接请求，判断是否是充电状态
                if (chargeStatus.get() == 1) {
                    //正在充电，弹窗提示
                    showOpenDoorDialog();
                } else {
                    //直接请求去打开舱门
                    openDoorByGps();
                }
                break;
            case 2:
                //蓝牙+网络，判断是否是充电状态
                if (chargeStatus.get() == 1) {
                    //正在充电，弹窗提示
                    showOpenDoorDialog();
                } else {
                    //蓝牙是否还存在
                    if (BleUtils.isCabinetConnect()) {
                        openDoorStatus.set(1);
                        updateOpenDoorStatus();
                        if (isOperable.get()) {
                            sendOpenDoorCommand();
                        } else {
                            new Handler().postDelayed(this::sendOpenDoorCommand, 5000);
                        }
                    } else {
                        openDoorByGps();
                    }
                }

                break;
        }
    }

    private void sendOpenDoorCommand() {
        // The timeout is armed before the command is sent. The door result event (2003) cancels
        // it.
        showTimeoutOrder("打开舱门");//开始超时计时
        CabinetBleManager.getInstance().openDoor();
    }

    /**
     * No timeout is armed here. On success the button returns to idle after its 2000 ms open
     * display; otherwise it returns to idle when the request finishes.
     */
    private void openDoorByGps() {
        // Uses the GPS id from the last applied detail.
        openDoorStatus.set(1);
        updateOpenDoorStatus();
        CabinetModel.getInstance().openCabinet(gpsid.get(), new BaseObserver<String>() {

            @Override
            public void onSuccess(HttpResult<String> bean) {

                //打开电池仓的时候如果电池充电中，会停止充电
                if (isHasBattery.get()) {
                    chargeStatus.set(0);
                    currentChargeTime.set("-- : --");//充电时间
                    leftChargeTime.set("-- : --");//剩余充电时间
                    stopChargingAnim();//停止充电动画
                    chargeStatusText.set("待充电");
                    batteryRes.set(R.mipmap.bg_battery_blue_icon);
                }
                // Same success display as the Bluetooth path: opened for 2000 ms, then idle.
                ml_open_door.transitionToEnd();
                openDoorStatus.set(2);
                updateOpenDoorStatus();
                new Handler().postDelayed(() -> {
                    openDoorStatus.set(0);
                    ml_open_door.transitionToStart();
                    updateOpenDoorStatus();
                }, 2000);


            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Resets only when the status is still 1. The success path has already set 2, and
                // its own 2000 ms revert must not be cut short.
                if (openDoorStatus.get() == 1) {
                    openDoorStatus.set(0);
                    updateOpenDoorStatus();
                }
            }
        });
    }

    //展示打开仓门弹框的弹窗
    private void showOpenDoorDialog() {
        ThreadUtils.runOnUiThread(() -> {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // Built once, so its message keeps the battery text from the moment of creation and is
            // reused on later shows. Cancel does nothing.
            if (openDoorDialog == null) {

                openDoorDialog = new CustomAlertDialog(mActivity, "当前电量" + batteryNum.get() + "，正在充电中\n是否需要中断充电，打开电池仓",
                        "取消", "确定", true, false, false, v -> {
                }, v -> {
                    // Confirming opens the door without checking chargeStatus again. Type 0 sends
                    // over Bluetooth without checking the link or isOperable. Type 2 still picks
                    // Bluetooth or the network by link state.
                    switch (CabinetConstant.cabinetType) {
                        case 0:
                            openDoorStatus.set(1);
                            updateOpenDoorStatus();
                            sendOpenDoorCommand();
                            break;
                        case 1:
                            openDoorByGps();
                            break;
                        case 2:
                            if (BleUtils.isCabinetConnect()) {
                                openDoorStatus.set(1);
                                updateOpenDoorStatus();
                                sendOpenDoorCommand();
                            } else {
                                openDoorByGps();
                            }
                            break;
                    }

                });
            }
            if (!openDoorDialog.isShowing()) {
                openDoorDialog.show();
            }

        });
    }

    //查询充电状态
    private void getCabinetChargingInfo(String gpsId, String deviceNo) {
        // Network counterpart of the 2005 handler, used for types 1 and 2. Null data marks no
        // battery. With no battery present, the other battery and charge fields are left as they
        // were.
        CabinetModel.getInstance().queryCabinetInfoNewest(gpsId, deviceNo, new BaseObserver<CabinetInfoNewestBean>() {
            @Override
            public void onSuccess(HttpResult<CabinetInfoNewestBean> result) {
                if (result.getData() == null) {
                    isHasBattery.set(false);
                } else {
                    isHasBattery.set(result.getData().isBatteryStatus());
                    if (isHasBattery.get()) {
                        CabinetInfoNewestBean cabinetInfoNewestBean = result.getData();

                        if (cabinetInfoNewestBean != null) {
                            if (cabinetInfoNewestBean.getBatteryPercentage() < 20) {
                                batteryNumTextColor.set(R.color.redWarnColor);
                            } else if (cabinetInfoNewestBean.getBatteryPercentage() < 80) {
                                batteryNumTextColor.set(R.color.colorPrimary);
                            } else {
                                batteryNumTextColor.set(R.color.greenNormalColor);
                            }

                            if (cabinetInfoNewestBean.getTemperature() < 0) {
                                batteryTemperatureTextColor.set(R.color.blueStatusColor);
                            } else if (cabinetInfoNewestBean.getTemperature() < 80) {
                                batteryTemperatureTextColor.set(R.color.greenNormalColor);
                            } else {
                                batteryTemperatureTextColor.set(R.color.redWarnColor);
                            }

                            // Colors use the raw value and the text is rounded. If the reported
                            // percentage is 79.6, the text is "80%" but the color is primary,
                            // because 79.6 is below 80.
                            batteryNum.set((Math.round(cabinetInfoNewestBean.getBatteryPercentage())) + "%");
                            batteryTemperature.set(Math.round(cabinetInfoNewestBean.getTemperature()) + "℃");

                            leftChargeTime.set(MyTimeUtils.getDuringTime(cabinetInfoNewestBean.getChargeResidualTime()));//剩余充电时间

                            //充电状态没有变化，仅仅把参数值赋值进去
                            if (chargeStatus.get() == cabinetInfoNewestBean.getState()) {
                                if (cabinetInfoNewestBean.getState() == 1) {
                                    currentChargeTime.set(MyTimeUtils.getDuringTime(cabinetInfoNewestBean.getDuration()));//充电时间
                                    chargeStatusText.set("充电中");
                                } else {
                                    // The full icon appears only for exactly 100.
                                    if (cabinetInfoNewestBean.getBatteryPercentage() == 100) {
                                        chargeStatusText.set("已满电");
                                        batteryRes.set(R.mipmap.bg_battery_full_icon);
                                    } else {
                                        chargeStatusText.set("待充电");
                                        batteryRes.set(R.mipmap.bg_battery_blue_icon);
                                    }

                                    currentChargeTime.set("-- : --");
                                    leftChargeTime.set("-- : --");
                                }
                            } else {//充电状态变化了
                                if (cabinetInfoNewestBean.getState() == 1) {
                                    currentChargeTime.set(MyTimeUtils.getDuringTime(cabinetInfoNewestBean.getDuration()));//充电时间
                                    chargeStatusText.set("充电中");
                                    startChargingAnim();
                                } else {
                                    if (cabinetInfoNewestBean.getBatteryPercentage() == 100) {
                                        chargeStatusText.set("已满电");
                                        batteryRes.set(R.mipmap.bg_battery_full_icon);
                                    } else {
                                        chargeStatusText.set("待充电");
                                        batteryRes.set(R.mipmap.bg_battery_blue_icon);
                                    }

                                    currentChargeTime.set("-- : --");
                                    leftChargeTime.set("-- : --");
                                    stopChargingAnim();
                                }
                            }

                            // Stored after the comparison so the next query detects a change
                            // against this value.
                            chargeStatus.set(cabinetInfoNewestBean.getState());//充电状态
                        }

                    }
                }


            }
        });
    }

    //没有连接到蓝牙的提示
    private void showIsConnectBleDialog() {
        ThreadUtils.runOnUiThread(() -> {

            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            if (isConnectBleDialog == null) {
                // Confirming reruns the whole permission chain instead of connecting directly.
                isConnectBleDialog = new CustomAlertDialog(mActivity, "当前蓝牙没有连接，请设备并连接蓝牙", "取消", "连接", true, false, false, v -> {
                }, v -> {
                    requestBlePermission();
                });
            }
            if (!isConnectBleDialog.isShowing()) {
                isConnectBleDialog.show();
            }
        });


    }

    //连接蓝牙
    private void connectBle() {
        // Needs a stored MAC. isOperable stays false until a 2005 status or a 2002 failure event
        // sets it back to true.
        if (TextUtils.isEmpty(CabinetConstant.MAC)) {
            ToastUtils.showShort("无法获取蓝牙地址");
            return;
        }
        isOperable.set(false);

        CabinetBleManager.getInstance().connectBle();
    }

    /**
     * orderContent records the command whose timeout was armed last, and it selects what
     * timeoutRunnable does.
     */
    private Handler timeoutHandler = new Handler();
    private String orderContent = "";

    /**
     * For a door command, type 0 shows a toast and returns to idle, and type 2 falls back to the
     * network open while the status is still 1. For a handshake, the link is dropped and the chain
     * reruns after 1000 ms. The function enum is reset in every case.
     */
    private final Runnable timeoutRunnable = () -> ThreadUtils.runOnUiThread(() -> {
        if (orderContent.contains("打开舱门")) {
            switch (CabinetConstant.cabinetType) {
                case 0:
                    ToastUtils.showShort("打开舱门失败");
                    openDoorStatus.set(0);
                    updateOpenDoorStatus();
                    break;
                case 2:
                    openDoorByGps();
                    break;
            }
        } else if (orderContent.contains("握手")) {
            CabinetBleManager.getInstance().disconnectBle();
            ThreadUtils.runOnUiThreadDelayed(this::requestBlePermission, 1000);
        }
        BleCommonManager.resetFunctionEnum();
    });

    private void showTimeoutOrder(String orderContent) {
        // Recreates the handler if it was cleared. Each call posts another copy of the runnable,
        // and removeCallbacks in the 2003 handler removes every pending copy.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        this.orderContent = orderContent;
        timeoutHandler.postDelayed(timeoutRunnable, 5000);//5秒之后还没有返回则按超时处理
    }

    //开始播放充电动画
    private void startChargingAnim() {
        // Checking isRunning keeps repeated status updates from restarting the frame sequence.
        if (animationChargingDrawable != null && !animationChargingDrawable.isRunning()) {
            animationChargingDrawable.start();
        }
    }

    //停止播放充电动画
    private void stopChargingAnim() {
        if (animationChargingDrawable != null && animationChargingDrawable.isRunning()) {
            animationChargingDrawable.stop();
        }
    }

    private void updateOpenDoorStatus() {
        // State 1 starts the rotation; states 0 and 2 clear it. Any other value leaves the fields
        // untouched.
        switch (openDoorStatus.get()) {
            case 0:
                if (iv_open_door_icon != null && iv_open_door_icon.getAnimation() != null) {
                    iv_open_door_icon.clearAnimation();
                }
                openDoorIcon.set(R.mipmap.bg_open_batter_enable_icon);
                openDoorTextColor.set(R.color.blueX);
                openDoorText.set("打开柜门");
                break;
            case 1:
                openDoorIcon.set(R.mipmap.bg_batter_loading_icon);
                openDoorTextColor.set(R.color.blueX);
                openDoorText.set("正在打开");
                if (iv_open_door_icon != null) {
                    iv_open_door_icon.startAnimation(openDoorAnimation);
                }

                break;
            case 2:
                if (iv_open_door_icon != null && iv_open_door_icon.getAnimation() != null) {
                    iv_open_door_icon.clearAnimation();
                }
                openDoorIcon.set(R.mipmap.bg_open_batter_success_icon);
                openDoorTextColor.set(R.color.colorNotSelected);
                openDoorText.set("已打开");
                break;
        }
    }


    /**
     * An inner class, so it can call this view model's methods directly. The private constructor
     * means only this class creates it.
     */
    public class BleStatusReceiver extends BroadcastReceiver {
        private BleStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                //监听手机蓝牙状态
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // The default value 0 matches neither case, and the turning-on and turning-off
                    // states are ignored. STATE_ON closes the prompt and reruns the chain after
                    // 1000 ms, and STATE_OFF only stops scanning.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case BluetoothAdapter.STATE_ON:
                            stopScanDevice();
                            closeOpenBleDialog();
                            ThreadUtils.runOnUiThreadDelayed(() -> requestBlePermission(), 1000);
                            break;

                        case BluetoothAdapter.STATE_OFF:
                            stopScanDevice();
                            break;
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Every resume reloads the list and detail through the cache-first chain.
        getAllData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        // Polling stops while hidden. It restarts on the next successful connection in the
        // foreground or on a same-cabinet refresh in setDataDetail.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus is unbound first so later events cannot reach views that are being torn down.
        RxBus.getInstance().unbind(disposable);
        disposable = null;
        if (iv_open_door_icon != null && iv_open_door_icon.getAnimation() != null) {
            iv_open_door_icon.clearAnimation();
        }
        if(iv_battery_charge!=null){
            if (animationChargingDrawable != null && animationChargingDrawable.isRunning()) {
                animationChargingDrawable.stop();
            }
        }

        if (bleStatusReceiver != null) {
            // The receiver is always registered in the constructor, so unregistering here matches
            // that registration.
            mActivity.unregisterReceiver(bleStatusReceiver);
        }
        CabinetBleManager.getInstance().disconnectBle();
        // Destroying the shared BleManager affects any other user of it. The scan cancel that
        // follows is guarded by its try block.
        BleManager.getInstance().destroy();
        stopScanDevice();
    }


}
