/*
 * Screen for a vehicle's security settings: a list of notification switches plus two lighting
 * controls, a headlight switch and a meter-brightness slider, all loaded from the server for the
 * vehicle given by the code16 extra. Each lighting change is routed by its bean's channel: 0 sends
 * only a Bluetooth command, 1 calls only the server, and 2 uses Bluetooth when connectStatus is 3
 * and the server otherwise. A Bluetooth command arms a 5-second timeout, and the reply arrives as
 * an RxBus MsgEvent whose handler cancels it. On success the handler confirms the value to the
 * server with useBleExecute 0; on a channel 2 failure it retries through the server with
 * isUseBleOperate set. Fields hold one operation's times, command text, reply packet and Bluetooth
 * error across these callbacks, and each new operation overwrites them.
 */
package com.dalvero.custom.review.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivitySecuritySettingBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.review.adapter.SecuritySettingAdapter;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.bean.ModeSettingBean;
import com.dalvero.custom.review.bean.SecuritySettingBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.normal.model.ModeSettingModel;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.widget.dialog.OpenBleDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The layout is bound through BaseBindingActivity, so every view is reached through the generated
 * binding field.
 */
public class SecuritySettingActivity extends BaseBindingActivity<ActivitySecuritySettingBinding> {

    /**
     * Shows the notification switches from getData; items are changed in place after a successful
     * server update.
     */
    private SecuritySettingAdapter adapter;
    /**
     * Created the first time it is needed and reused afterwards.
     */
    private OpenBleDialog openBleDialog;
    /**
     * Lighting beans picked by settingmode ("brightness" and "headlights") in getData. Their
     * stored settingvalue is the last confirmed state, and failed operations restore the UI from
     * it.
     */
    private ModeSettingBean brightLights, headlights;
    /**
     * Index of the list item whose switch was tapped last; the notification update callbacks use
     * it to find the item to change.
     */
    private int position = -1;
    /**
     * Vehicle key from the launching intent, passed to every server call on this screen.
     */
    private String code16 = "";

    /**
     * Both subscriptions are released through RxBus.unbind in onDestroy.
     */
    private Disposable permissionDisposable;
    private Disposable rxBusDisposable;

    // 蓝牙失败后是否已改用4G
    private boolean isUseBleOperate = false;
    /**
     * orderContent is the loading text of the last Bluetooth command, which the timeout uses to
     * tell brightness from headlights. bleResult holds the Bluetooth error text, and datapacket
     * holds the packet that goes into the records.
     */
    private String orderContent = "", bleResult = "", datapacket = "";
    /**
     * Start is set when the user acts and end when a reply, timeout or server result arrives.
     * Their difference is the duration in the record, e.g. 1000 and 3500 give 2500 ms.
     */
    private long startOpertationTime = 0, endBleOpertationTime = 0;
    /**
     * The no-argument Handler uses the Looper of the thread that builds the activity, so the
     * timeout runs on the main thread.
     */
    private Handler timeoutHandler = new Handler();
    /**
     * Fires 5 seconds after a Bluetooth command unless a reply event removes it first. Only the
     * brightness command gets a rollback and a record here; for other commands it closes the
     * loading indicator, restores the headlight switch and resets the BleCommonManager function state.
     */
    private final Runnable timeoutRunnable = () -> {
        // Gives the failure record a reason, because no reply event supplied an error text.
        bleResult = "操作超时";
        // The packet comes from BleCommonManager here, since no reply carried one.
        datapacket = BleCommonManager.getSendData();
        ThreadUtils.runOnUiThread(() -> {
            //蓝牙超时未返回
            endBleOpertationTime = TimeUtils.getNowMills();
            closeLoading();
            // displayBrightness passes "仪表亮度调节" as the loading text. Headlight commands pass
            // "正在开启…" or "正在关闭…", so they fall to the else branch.
            if (orderContent.contains("仪表亮度调节")) {
                ToastUtils.showShort("设置仪表亮度失败,请重试");
                if (brightLights != null) {
                    binding.seekbar.setProgress(brightLights.getSettingvalue());
                } else {
                    binding.seekbar.setProgress(10);
                }
                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "仪表亮度调节", "蓝牙",
                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult, endBleOpertationTime -
                                startOpertationTime, datapacket, "失败");
            } else {
                updateHeadLight();
            }
            BleCommonManager.resetFunctionEnum();
        });
    };

    /**
     * Layout the base class inflates into binding.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.activity_security_setting;
    }

    /**
     * Reads the vehicle key before getData can run, subscribes to Bluetooth replies, wires the
     * three controls and then starts the first load through a pull-to-refresh.
     */
    @Override
    public void initView() {
        super.initView();
        code16 = getIntent().getStringExtra("code16");
        initRxbus();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle style = new ActivityToolbarWhiteStyle(this);
        style.title.set("安防设置");
        binding.toolbar.setActivityToolbarWhiteStyle(style);
        adapter = new SecuritySettingAdapter(R.layout.item_security_setting);
        binding.recycler.setAdapter(adapter);
        // Only the sc_function view inside each row reports child clicks.
        adapter.addChildClickViewIds(R.id.sc_function);
        adapter.setOnItemChildClickListener((adapter1, view, position1) -> {
            // Saved for the server callbacks; a second tap before the response overwrites it.
            position = position1;
            ModeSettingBean bean = adapter.getItem(position1);
            // The request asks for the opposite of the current value: 0 becomes 1 and any other
            // value becomes 0. The item is changed only after the server confirms.
            showLoading((bean.getSettingvalue() == 0 ? "正在开启" : "正在关闭") + bean.getBikemode());
            updateUserBikeNotification(bean.getSettingvalue() == 0 ? 1 : 0, bean.getSettingmode());
        });
        // The bean's channel picks the path. The switch already shows the new state, so each
        // rejected path must set it back.
        binding.scFunction.setOnCheckedChangeListener((compoundButton, b) -> {
            // setChecked calls from updateHeadLight and the failure handlers also fire this
            // listener; checking isPressed keeps those calls from sending commands.
            if (compoundButton.isPressed()) {
                // Before getData has found a headlights bean there is nothing to send.
                if (headlights == null) return;
                if (b) {
                    switch (headlights.getChannel()) {
                        case 0:
                            //仅蓝牙
                            if (BleConstant.connectStatus == 3) {
                                startOpertationTime = TimeUtils.getNowMills();
                                openHeadlights("正在开启" + headlights.getBikemode());
                            } else {
                                ToastUtils.showShort("当前车辆未连接到蓝牙，无法设置" + headlights.getBikemode());
                                // Undoes the user's toggle, since no command went out.
                                binding.scFunction.setChecked(false);
                                // Only status 0 leads to the permission and connect flow; statuses
                                // 1 and 2 just show the toast.
                                if (BleConstant.connectStatus == 0) {
                                    requestBlePermission();
                                }
                            }
                            break;
                        case 1:
                            //仅4G
                            startOpertationTime = TimeUtils.getNowMills();
                            showLoading("正在开启" + headlights.getBikemode());
                            updateModelSettingValue(1, headlights.getSettingmode(), 1);
                            break;
                        // Channel 2 with no Bluetooth link goes straight to the server with
                        // useBleExecute 1, and isUseBleOperate stays false, so the record says
                        // "4G".
                        case 2:
                            //4G+蓝牙
                            if (BleConstant.connectStatus == 3) {
                                startOpertationTime = TimeUtils.getNowMills();
                                openHeadlights("正在开启" + headlights.getBikemode());
                            } else {
                                startOpertationTime = TimeUtils.getNowMills();
                                showLoading("正在开启" + headlights.getBikemode());
                                updateModelSettingValue(1, headlights.getSettingmode(), 1);
                            }
                            break;
                    }
                } else {
                    switch (headlights.getChannel()) {
                        case 0:
                            if (BleConstant.connectStatus == 3) {
                                startOpertationTime = TimeUtils.getNowMills();
                                closeHeadlights("正在关闭" + headlights.getBikemode());
                            } else {
                                ToastUtils.showShort("当前车辆未连接到蓝牙，无法设置" + headlights.getBikemode());
                                // Restores the checked state the user just cleared.
                                binding.scFunction.setChecked(true);
                                if (BleConstant.connectStatus == 0) {
                                    requestBlePermission();
                                }
                            }
                            break;
                        case 1:
                            startOpertationTime = TimeUtils.getNowMills();
                            showLoading("正在关闭" + headlights.getBikemode());
                            updateModelSettingValue(0, headlights.getSettingmode(), 1);
                            break;
                        case 2:
                            if (BleConstant.connectStatus == 3) {
                                startOpertationTime = TimeUtils.getNowMills();
                                closeHeadlights("正在关闭" + headlights.getBikemode());
                            } else {
                                startOpertationTime = TimeUtils.getNowMills();
                                showLoading("正在关闭" + headlights.getBikemode());
                                updateModelSettingValue(0, headlights.getSettingmode(), 1);
                            }
                            break;
                    }
                }
            }
        });
        binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Acts only when the finger lifts, so dragging sends one command for the final value.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Without a brightness bean the slider snaps back to 10 and nothing is sent.
                if (brightLights == null) {
                    binding.seekbar.setProgress(10);
                    return;
                }
                // Releasing on the stored value sends nothing.
                if (brightLights.getSettingvalue() != seekBar.getProgress()) {
                    switch (brightLights.getChannel()) {
                        case 0:
                            if (BleConstant.connectStatus == 3) {
                                startOpertationTime = TimeUtils.getNowMills();
                                displayBrightness(seekBar.getProgress());
                            } else {
                                ToastUtils.showShort("请先连接蓝牙,再重试");
                                // Resets the slider from the stored bean value, which drops the
                                // user's drag.
                                updateBrightLight();
                                if (BleConstant.connectStatus == 0) {
                                    requestBlePermission();
                                }
                            }
                            break;
                        case 1:
                            startOpertationTime = TimeUtils.getNowMills();
                            showLoading("仪表亮度调节");
                            updateModelSettingValue(seekBar.getProgress(), brightLights.getSettingmode(), 1);
                            break;
                        case 2:
                            if (BleConstant.connectStatus == 3) {
                                startOpertationTime = TimeUtils.getNowMills();
                                displayBrightness(seekBar.getProgress());
                            } else {
                                startOpertationTime = TimeUtils.getNowMills();
                                showLoading("仪表亮度调节");
                                updateModelSettingValue(seekBar.getProgress(), brightLights.getSettingmode(), 1);
                            }
                            break;
                    }
                }
            }
        });
        // Each pull reloads the whole screen from the server.
        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> getData());
        // Starts the first load as soon as the view is set up.
        binding.smartRefreshLayout.autoRefresh();
    }

    /**
     * Subscribes to the Bluetooth reply events. 1070 is handled as the headlight-off result, 1069
     * as headlight-on and 1088 as brightness; every other event type is ignored.
     */
    private void initRxbus() {
        // Results are delivered on the main thread because each branch changes views.
        rxBusDisposable = RxBus.getInstance().toObservable(this, MsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgEvent -> {
                    switch (msgEvent.getType()) {
                        case 1070: //蓝牙消息，单独开启 或关闭
                            // The reply packet is kept for the records and for a later 4G
                            // fallback.
                            datapacket = msgEvent.getDesc();
                            // Removing the pending timeout first stops it from firing after this
                            // reply has been handled.
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            if ("成功".equals(msgEvent.getMsg())) {
                                closeLoading();
                                // Confirms the Bluetooth result to the server with useBleExecute
                                // 0. That call's own record is written only for channel 2.
                                updateModelSettingValue(0, headlights.getSettingmode(), 0);
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"),
                                        "关闭" + headlights.getBikemode(), "蓝牙",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", endBleOpertationTime - startOpertationTime,
                                        datapacket, "成功");
                                headlights.setSettingvalue(0);
                                updateHeadLight();
                            } else {
                                bleResult = msgEvent.getErrorDesc();
                                // Channel 2 retries the same value through the server and leaves
                                // the loading shown; that call's onFinish closes it and clears the
                                // flag.
                                if (headlights.getChannel() == 2) {
                                    isUseBleOperate = true;
                                    updateModelSettingValue(0, headlights.getSettingmode(), 1);
                                } else {
                                    // Channel 0 has no fallback, so the failure ends here and the
                                    // switch goes back to on (value 1).
                                    closeLoading();
                                    ToastUtils.showShort(String.format("关闭%s失败,请打开电源后重试", headlights.getBikemode()));
                                    updateHeadLight();
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"),
                                            "关闭" + headlights.getBikemode(), "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(),
                                            endBleOpertationTime - startOpertationTime, datapacket, "失败");
                                    headlights.setSettingvalue(1);
                                    updateHeadLight();
                                }
                            }
                            break;
                        // Same flow as 1070 for switching on: value 1 on success, and a rollback
                        // to 0 on failure.
                        case 1069:
                            datapacket = msgEvent.getDesc();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            if ("成功".equals(msgEvent.getMsg())) {
                                closeLoading();
                                updateModelSettingValue(1, headlights.getSettingmode(), 0);
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"),
                                        "开启" + headlights.getBikemode(), "蓝牙",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", endBleOpertationTime - startOpertationTime,
                                        datapacket, "成功");
                                headlights.setSettingvalue(1);
                                updateHeadLight();
                            } else {
                                bleResult = msgEvent.getErrorDesc();
                                if (headlights.getChannel() == 2) {
                                    isUseBleOperate = true;
                                    updateModelSettingValue(1, headlights.getSettingmode(), 1);
                                } else {
                                    closeLoading();
                                    ToastUtils.showShort(String.format("开启%s失败,请打开电源后重试", headlights.getBikemode()));
                                    // The bean goes back to off before the switch is redrawn,
                                    // which undoes the user's toggle.
                                    headlights.setSettingvalue(0);
                                    updateHeadLight();
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"),
                                            "开启" + headlights.getBikemode(), "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(),
                                            endBleOpertationTime - startOpertationTime, datapacket, "失败");
                                }
                            }
                            break;
                        // On success the slider's current position is the value that was sent, so
                        // it is both synced and stored.
                        case 1088:
                            datapacket = msgEvent.getDesc();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            if ("成功".equals(msgEvent.getMsg())) {
                                closeLoading();
                                // The server sync is guarded by a null check, while the lines
                                // after it read brightLights directly.
                                if (brightLights != null) {
                                    updateModelSettingValue(binding.seekbar.getProgress(), brightLights.getSettingmode(), 0);
                                }
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "仪表亮度调节:" + binding.seekbar.getProgress(), "蓝牙",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", endBleOpertationTime - startOpertationTime,
                                        datapacket, "成功");
                                brightLights.setSettingvalue(binding.seekbar.getProgress());
                                updateBrightLight();
                            } else {
                                bleResult = msgEvent.getErrorDesc();
                                // Channel 2 sends the slider position through the server with the
                                // fallback flag set.
                                if (brightLights.getChannel() == 2) {
                                    isUseBleOperate = true;
                                    updateModelSettingValue(binding.seekbar.getProgress(), brightLights.getSettingmode(), 1);
                                } else {
                                    closeLoading();
                                    ToastUtils.showShort("设置仪表亮度失败,请重试");
                                    // Puts the slider back to the last confirmed brightness, or to
                                    // 10 if there is no bean.
                                    binding.seekbar.setProgress(brightLights == null ? 10 : brightLights.getSettingvalue());
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "仪表亮度调节", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(),
                                            endBleOpertationTime - startOpertationTime, datapacket, "失败");
                                    updateBrightLight();
                                }
                            }
                            break;
                    }
                });
    }

    /**
     * Steps through the Bluetooth prerequisites in order: hardware support, adapter enabled,
     * connection state, then runtime permissions. It stops at the first one that is missing.
     */
    private void requestBlePermission() {
        if (BleManager.getInstance().isSupportBle()) {
            if (BleManager.getInstance().isBlueEnable()) {
                // Already connected, so nothing is needed.
                if (BleConstant.connectStatus == 3) {
                    return;
                }
                // States 1 and 2 are treated as a connection in progress; the user is told to wait
                // and retry.
                if (BleConstant.connectStatus == 1
                        || BleConstant.connectStatus == 2) {
                    ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                    return;
                }
                // From Android 12 (API 31) the Bluetooth connect, scan and advertise permissions
                // are requested; older versions need the location permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // With all permissions granted, the user is only asked to connect first and no
                    // connection is started from here.
                    if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                        ToastUtils.showShort("请先连接蓝牙,连接成功后重试");
                    } else {
                        // The RxPermissions result is true only if every requested permission is
                        // granted, and only then is a connection requested.
                        permissionDisposable = new RxPermissions(this).request(
                                        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                                        Manifest.permission.BLUETOOTH_ADVERTISE)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> {
                                    if (integer) {
                                        ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                                        // Posts a type 999 event only if the state is still 0 once
                                        // permission is granted.
                                        if (BleConstant.connectStatus == 0) {
                                            RxBus.getInstance().post(new MsgEvent(999));
                                        }
                                    }
                                });
                    }
                } else {
                    if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ToastUtils.showShort("请先连接蓝牙,连接成功后重试");
                    } else {
                        permissionDisposable = new RxPermissions(this).request(
                                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> {
                                    if (integer) {
                                        ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                                        if (BleConstant.connectStatus == 0) {
                                            RxBus.getInstance().post(new MsgEvent(999));
                                        }
                                    }
                                });
                    }
                }
            } else {
                // With the adapter off, the dialog is shown in place of any permission request.
                showOpenBleDialog();
            }
        } else {
            // Without Bluetooth support on the phone there is nothing to retry.
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
        }
    }

    /**
     * Loads the notification list and the lighting beans for code16 and redraws both controls. The
     * refresh indicator stops in onFinish whatever the outcome.
     */
    private void getData() {
        UserBikeModel.getInstance().querySecuritySetting(code16, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                // The msg list replaces the adapter's data in full.
                adapter.setNewInstance(((SecuritySettingBean) result.getData()).getMsg());
                // An empty list hides the whole message section.
                binding.llMessage.setVisibility(adapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
                // When two lighting entries share a settingmode, the later one wins.
                for (ModeSettingBean bean : ((SecuritySettingBean) result.getData()).getLighting()) {
                    if ("brightness".equals(bean.getSettingmode())) brightLights = bean;
                    if ("headlights".equals(bean.getSettingmode())) headlights = bean;
                }
                // The lighting block is hidden only when neither bean is present; each control
                // then hides itself in its update method.
                if (brightLights == null && headlights == null) {
                    binding.llLight.setVisibility(View.GONE);
                } else {
                    binding.llLight.setVisibility(View.VISIBLE);
                }
                // Both redraws run after the beans are picked, so the controls match the server
                // state.
                updateBrightLight();
                updateHeadLight();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                binding.smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 蓝牙设置仪表亮度
     */
    private void displayBrightness(int brightness) {
        // Arms the 5-second timeout with a loading text that the timeout matches, then sends the
        // value; the reply comes back as event 1088.
        showBleDialog("仪表亮度调节");
        startOpertationTime = TimeUtils.getNowMills();
        BleCommonManager.displayBrightness(brightness);
    }

    /**
     * Sends the headlight-on command after arming the timeout; the reply comes back as event 1069.
     */
    private void openHeadlights(String msg) {
        showBleDialog(msg);
        BleCommonManager.setLightSenseOn();
    }

    /**
     * Sends the headlight-off command after arming the timeout; the reply comes back as event
     * 1070.
     */
    private void closeHeadlights(String msg) {
        showBleDialog(msg);
        BleCommonManager.setLightSenseOff();
    }

    /**
     * 更新亮度选项
     */
    private void updateBrightLight() {
        // With no bean the block is hidden; otherwise the title, hint and slider come from the
        // stored bean.
        if (brightLights == null) {
            binding.clLight.setVisibility(View.GONE);
        } else {
            binding.clLight.setVisibility(View.VISIBLE);
            binding.tvItemTitle.setText(brightLights.getBikemode());
            binding.tvSlideHint1.setText(brightLights.getExtra());
            binding.seekbar.setProgress(brightLights.getSettingvalue());
        }
    }

    /**
     * 更新光感大灯选项
     */
    private void updateHeadLight() {
        // Redraws the headlight switch from the stored bean, checked only when settingvalue is 1.
        // It is also the rollback step after a failed toggle.
        if (headlights == null) {
            binding.clBrightLight.setVisibility(View.GONE);
        } else {
            binding.clBrightLight.setVisibility(View.VISIBLE);
            binding.tvTitle1.setText(headlights.getBikemode());
            binding.tvDesc.setText(headlights.getExtra());
            // This call fires the checked listener, but isPressed is false, so no command is sent.
            binding.scFunction.setChecked(headlights.getSettingvalue() == 1);
        }
    }

    /**
     * Reuses one dialog and avoids showing it twice or on a finishing activity.
     */
    private void showOpenBleDialog() {
        if (!isFinishing()) {
            if (openBleDialog == null) {
                openBleDialog = new OpenBleDialog(this);
            }
            if (!openBleDialog.isShowing()) {
                openBleDialog.show();
            }
        }
    }

    private void showBleDialog(String msg) {
        // The loading text doubles as orderContent, which the timeout reads to pick its rollback.
        showLoading(msg);

        // timeoutHandler is never reassigned to null elsewhere in this class.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }

        this.orderContent = msg;
        //5秒后超时
        timeoutHandler.postDelayed(timeoutRunnable, 5000);
    }

    /**
     * 4G 更新安防设置
     *
     * @param settingvalue 开关值
     * @param settingmode  开关名称
     * @param useBleExecute 蓝牙执行成功后同步时为0，否则为1
     */
    private void updateModelSettingValue(int settingvalue, String settingmode, int useBleExecute) {
        // Sends a lighting value to the server and writes records only for channel 2 beans.
        // Success stores the value in the bean, and failure restores the slider or switch from it.
        // onFinish always closes the loading and clears the fallback flag.
        ModeSettingModel.getInstance().updateModelSettingValue(code16, settingvalue, settingmode, useBleExecute, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                // Marks the end of the operation whether the path was 4G alone or Bluetooth and
                // then 4G.
                endBleOpertationTime = TimeUtils.getNowMills();
                switch (settingmode) {
                    case "brightness":
                        // Only channel 2 writes a record here. The channel label is "4G" for a
                        // direct call and "蓝牙+4G" after a Bluetooth failure; the second form joins
                        // both outcomes with a CRLF.
                        if (brightLights != null && brightLights.getChannel() == 2) {
                            if (!isUseBleOperate) {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "设置仪表亮度", "4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G成功",
                                        endBleOpertationTime - startOpertationTime, "", "成功");
                            } else {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "设置仪表亮度", "蓝牙+4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" +
                                                TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G成功",
                                        endBleOpertationTime - startOpertationTime, datapacket, "成功");
                            }
                        }
                        // The bean keeps the confirmed value, so later rollbacks and the next
                        // "unchanged" check in the slider use it.
                        if (brightLights != null) brightLights.setSettingvalue(settingvalue);
                        break;
                    case "headlights":
                        // The record text follows the sent value: 0 means switching off and any
                        // other value switching on.
                        String headlightsDesc = settingvalue == 0 ? "关闭光感大灯" : "开启光感大灯";
                        if (headlights != null && headlights.getChannel() == 2) {
                            if (!isUseBleOperate) {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), headlightsDesc, "4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G成功",
                                        endBleOpertationTime - startOpertationTime, "", "成功");
                            } else {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), headlightsDesc, "蓝牙+4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" +
                                                TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G成功",
                                        endBleOpertationTime - startOpertationTime, datapacket, "成功");
                            }
                        }
                        // Stores the confirmed headlight value; the switch already shows it
                        // because the user toggled it.
                        if (headlights != null) headlights.setSettingvalue(settingvalue);
                        break;
                }
            }

            // A business failure from the server: the record takes e.info, and the control is
            // rolled back to the bean.
            @Override
            public void onFalse(MyResultException e) {
                super.onFalse(e);
                endBleOpertationTime = TimeUtils.getNowMills();
                switch (settingmode) {
                    case "brightness":
                        if (brightLights != null && brightLights.getChannel() == 2) {
                            if (!isUseBleOperate) {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "设置仪表亮度", "4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + e.info,
                                        endBleOpertationTime - startOpertationTime, "", "失败");
                            } else {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "设置仪表亮度", "蓝牙+4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" +
                                                TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + e.info,
                                        endBleOpertationTime - startOpertationTime, datapacket, "失败");
                            }
                        }
                        // Moves the slider back to the last confirmed value, or to 10 with no
                        // bean.
                        binding.seekbar.setProgress(brightLights == null ? 10 : brightLights.getSettingvalue());
                        break;
                    case "headlights":
                        String headlightsDesc = settingvalue == 0 ? "关闭光感大灯" : "开启光感大灯";
                        if (headlights != null && headlights.getChannel() == 2) {
                            if (!isUseBleOperate) {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), headlightsDesc, "4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + e.info,
                                        endBleOpertationTime - startOpertationTime, "", "失败");
                            } else {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), headlightsDesc, "蓝牙+4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" +
                                                TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + e.info,
                                        endBleOpertationTime - startOpertationTime, datapacket, "失败");
                            }
                        }
                        // The bean still holds the old value, so this undoes the user's toggle.
                        if (headlights != null) binding.scFunction.setChecked(headlights.getSettingvalue() == 1);
                        break;
                }
            }

            // A failed response: for brightness the error text is e.error when getMap is null and
            // the map's "errorinfo" entry otherwise, while headlights use e.info.
            @Override
            public void onResponseError(MyResultException e) {
                super.onResponseError(e);
                endBleOpertationTime = TimeUtils.getNowMills();
                switch (settingmode) {
                    case "brightness":
                        if (brightLights != null && brightLights.getChannel() == 2) {
                            if (!isUseBleOperate) {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "设置仪表亮度", "4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + (e.getMap() == null ? e.error :
                                                e.getMap().get("errorinfo")),
                                        endBleOpertationTime - startOpertationTime, "", "失败");
                            } else {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "设置仪表亮度", "蓝牙+4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" +
                                                TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + (e.getMap() == null ? e.error :
                                                e.getMap().get("errorinfo")),
                                        endBleOpertationTime - startOpertationTime, datapacket, "失败");
                            }
                        }
                        binding.seekbar.setProgress(brightLights == null ? 10 : brightLights.getSettingvalue());
                        break;
                    case "headlights":
                        String headlightsDesc = settingvalue == 0 ? "关闭光感大灯" : "开启光感大灯";
                        if (headlights != null && headlights.getChannel() == 2) {
                            if (!isUseBleOperate) {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), headlightsDesc, "4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + e.info,
                                        endBleOpertationTime - startOpertationTime, "", "失败");
                            } else {
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), headlightsDesc, "蓝牙+4G",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" +
                                                TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + e.info,
                                        endBleOpertationTime - startOpertationTime, datapacket, "失败");
                            }
                        }
                        if (headlights != null) binding.scFunction.setChecked(headlights.getSettingvalue() == 1);
                        break;
                }
            }

            // Runs after any outcome, so the fallback flag never carries over into the next
            // operation.
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
                isUseBleOperate = false;
            }
        });
    }

    /**
     * 更新安防设置
     */
    private void updateUserBikeNotification(int settingvalue, String settingmode) {
        // Switches a notification setting on the server for the item at position. The item changes
        // only on success; on failure the row is redrawn, which resets its switch from the
        // unchanged bean.
        UserBikeModel.getInstance().updateUserBikeNotification(settingmode, settingvalue, code16, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                // Stores the confirmed value in the bean and redraws just that row.
                adapter.getItem(position).setSettingvalue(settingvalue);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFalse(MyResultException e) {
                super.onFalse(e);
                // Redrawing without changing the bean puts the row's switch back to its previous
                // state.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onResponseError(MyResultException e) {
                super.onResponseError(e);
                adapter.notifyItemChanged(position);
            }

            // This override does not call super, unlike the other onFinish overrides in this
            // class.
            @Override
            public void onFinish() {
                closeLoading();
            }
        });
    }

    //指令操作记录
    private void instructionBrushNew(String startOperateTime, String instruction, String channel, String finishOperateTimeAndDeatil,
                                     long time, String commandMessage, String operateResult) {
        // Joins the start time, instruction, channel, finish detail, packet and duration with
        // "---" and writes them to the error log under the tag "tag"; the result argument is not
        // part of the log line.
        Log.e("tag", startOperateTime + "---" + instruction + "---" + channel + "---" + finishOperateTimeAndDeatil +"---"+commandMessage+
                "---"+time);

        // Runs on the cached thread pool and returns when no network is available.
        ThreadUtils.getCachedPool().execute(() -> {
            if (!NetworkUtils.isAvailable()) {
                return;
            }
            TextUtils.isEmpty(code16);
        });
    }

    /**
     * Releases both RxBus subscriptions and removes a pending timeout, because the runnable and
     * the event handler both touch binding views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unbind(rxBusDisposable);
        RxBus.getInstance().unbind(permissionDisposable);
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }
}
