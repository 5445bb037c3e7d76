/*
 * Shows a bike's riding-function settings in two lists and turns each one on or off. Each item's
 * channel picks the route: a Bluetooth command, a server call, or Bluetooth first with the server
 * as a fallback. A status tap stores the list (type) and row (position) in shared fields, sends
 * the command through BleCommonManager and posts a timeout on timeoutHandler. The reply comes back
 * as an RxBus MsgEvent handled in initRxbus, which cancels the timeout, updates the row and syncs
 * the value through updateModelSettingValue. Because type, position, the timing fields and
 * isUseBleOperate are shared, only one operation is tracked at a time. At start the code may query
 * the controller version over Bluetooth before it loads the lists through getData.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityCycleFunctionBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.newversion.ui.activity.bike.BikeCheckActivity;
import com.dalvero.custom.newversion.ui.activity.bike.ChargerChargePowerActivity;
import com.dalvero.custom.newversion.ui.activity.bike.InsensibilityGuidePermissionActivity;
import com.dalvero.custom.newversion.ui.activity.bike.InsensibilitySettingActivity;
import com.dalvero.custom.newversion.ui.activity.bike.LaboratoryActivity;
import com.dalvero.custom.review.adapter.CycleFunctionAdapter;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.bean.CycleFunctionBean;
import com.dalvero.custom.review.bean.ModeSettingBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.normal.model.CommonModel;
import com.dalvero.custom.review.net.normal.model.ModeSettingModel;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.BleUtils;
import com.dalvero.custom.review.utils.CommonUtils;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;
import com.dalvero.custom.review.widget.dialog.OpenBleDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Nearly every reload of the two lists goes through the layout's smartRefreshLayout, either by
 * autoRefresh or by a manual pull, and both end in getData. The one exception is RxBus event type
 * 3, which calls getData directly.
 */
public class CycleFunctionActivity extends BaseBindingActivity<ActivityCycleFunctionBinding> {

    /**
     * Read from the launch intent in initView. It is passed to every server call made here and to
     * every child screen opened from a row. getStringExtra returns null for a missing key, so the
     * empty default does not survive a launch without this extra.
     */
    public String code16 = "";
    public String bikeMode = "";
    public String horizontalBikeUrl = "";
    public String bikeUrl = "";
    /**
     * Backs the first list. Its rows open detail screens and toggle settings without any
     * connection or power check at tap level.
     */
    public CycleFunctionAdapter recyclerOneAdapter;
    /**
     * Backs the second list. Its taps are refused unless the connection status is 3 and acc is
     * true, and its isClick flag is fixed once in initView from those same two values.
     */
    public CycleFunctionAdapter recyclerTwoAdapter;
    /**
     * Taken from the intent once and never updated here, so every gate that reads it uses the
     * value from launch time.
     */
    public boolean acc = false;
    /**
     * Marks which list the current operation's row belongs to: 0 for the first list, 1 for the
     * second, -1 before any status tap. Every reply handler and server callback uses it to choose
     * the adapter.
     */
    public int type = -1;
    /**
     * Row index, inside the adapter chosen by type, of the last status tap. It stays -1 until the
     * first tap, and the timeout runnable reads -1 as the controller-version query from initView.
     * Replies read getItem(position) when they arrive, so the list must keep the same rows between
     * a tap and its reply for the result to land on the tapped row.
     */
    public int position = -1;
    /**
     * Subscription from initRxbus, released in onDestroy.
     */
    public Disposable disposable;
    /**
     * Subscription to the last runtime-permission request from requestBlePermission, released in
     * onDestroy.
     */
    public Disposable permissionDisposable;
    /**
     * Created on first use in showOpenBleDialog and reused after that, so repeated prompts never
     * stack dialogs.
     */
    public OpenBleDialog openBleDialog;

    /**
     * Set to true just before a channel-2 row falls back to the server after a Bluetooth failure
     * or timeout. updateModelSettingValue reads it to log the attempt as "蓝牙+4G" with the
     * Bluetooth error attached. That method's onFinish clears it, so it never outlives one server
     * round trip.
     */
    public boolean isUseBleOperate = false;

    /**
     * Taken when a toggle starts and used as the start of every logged duration. If the tap is at
     * 12:00:00.000 and the Bluetooth reply at 12:00:01.500, the logged duration is 1500 ms. A
     * server fallback is measured from this same start, so its duration includes the failed
     * Bluetooth attempt.
     */
    public long startOpertationTime = 0; //开始操作时间
    /**
     * Stamped by each reply handler and by the timeout runnable. Fallback log lines reuse it to
     * timestamp the Bluetooth failure ahead of the server result.
     */
    public long endBleOpertationTime = 0; //蓝牙操作结束时间
    /**
     * Stamped in the server callbacks. The gap from startOpertationTime gives the "4G" durations.
     */
    public long endOpertationTime = 0; //结束操作时间
    /**
     * Holds the loading text for the running command, such as "正在开启" plus the row name, or "控制器版本"
     * during the version query. The timeout runnable tells open from close only by a substring
     * match on this text.
     */
    public String orderContent = ""; //当前指令
    /**
     * Holds the error description of the last failed reply, or "操作超时" when the timeout ran. It is
     * copied into every "蓝牙失败" log line, including the combined Bluetooth-plus-server lines.
     */
    public String bleResult = ""; //蓝牙返回值
    /**
     * Holds the desc of the last reply event. On a timeout it holds BleCommonManager.getSendData()
     * instead, so a timed-out log still carries a packet.
     */
    public String datapacket = ""; //控制器返回值数据包

    /**
     * The handler is built with no looper while the activity is constructed on the main thread, so
     * it posts to the main looper. The null checks before each postDelayed rebuild it if the field
     * is ever cleared.
     */
    public Handler timeoutHandler = new Handler();
    /**
     * Runs when no reply cancelled it in time: 2 seconds for the version query, 5 seconds for a
     * setting command. Every reply handler calls removeCallbacks first, so an answered command
     * never also reports a timeout.
     */
    public Runnable timeoutRunnable = () -> {
        // With no row tapped yet, the only pending command can be the version query. The lists are
        // loaded anyway so the screen does not stay empty.
        if (position == -1) {
            Log.e(TAG, "获取控制器版本超时");
            binding.smartRefreshLayout.autoRefresh();
            return;
        }
        // Without a list choice there is no adapter to read the row from, so nothing is reported.
        if (type == -1) return;
        // Records the timeout as the Bluetooth error and keeps the sent data as the packet, so the
        // failure log and any fallback log can show both.
        bleResult = "操作超时";
        datapacket = BleCommonManager.getSendData();
        // The adapter and loading UI are touched only on the main thread.
        ThreadUtils.runOnUiThread(() -> {
            endBleOpertationTime = TimeUtils.getNowMills();
            CycleFunctionAdapter adapter = type == 0 ? recyclerOneAdapter : recyclerTwoAdapter;
            ModeSettingBean item = adapter.getItem(position);
            // Example: for a row named "迎宾灯", showBleDialog stored "正在开启迎宾灯", which contains
            // "开启迎宾灯", so this branch runs. "正在关闭迎宾灯" does not match it and falls to the close
            // branch below.
            if (orderContent.contains("开启" + item.getBikemode())) {
                // Only channels 0 and 2 can reach this point. Channel 1 never posts the timeout,
                // because it goes straight to the server.
                switch (item.getChannel()) {
                    case 0:
                        // Bluetooth-only rows end here: the loading closes, a toast is shown and
                        // the failure is logged. The charge-reminder row gets a message asking the
                        // user to check the vehicle firmware.
                        closeLoading();
                        if (item.getSettingmode().contains("chargeReminder")) {
                            ToastUtils.showShort("开启充电提醒失败，请确保车辆固件版本是否最新");
                        } else {
                            ToastUtils.showShort("开启" + item.getBikemode() + "失败");
                        }
                        // The bean's settingvalue was never changed, so rebinding the row undoes
                        // the visual toggle the tap made.
                        if (type == 0) {
                            recyclerOneAdapter.notifyItemChanged(position);
                        } else {
                            recyclerTwoAdapter.notifyItemChanged(position);
                        }
                        // Logs the attempt with its start time, the "蓝牙" route, the timeout
                        // description and the elapsed milliseconds.
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启" + item.getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult, (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                        break;
                    case 2:
                        // Channel-2 rows retry through the server. Setting the flag first makes
                        // the server callbacks log the Bluetooth timeout and the server result
                        // together. The loading stays up until that call's onFinish.
                        isUseBleOperate = true;
                        // Passes target value 1 and operateType 1, the same arguments the
                        // server-only channel uses to open a setting.
                        updateModelSettingValue(1, type == 0 ? recyclerOneAdapter.getItem(position).getSettingmode() : recyclerTwoAdapter.getItem(position).getSettingmode(), 1);
                        break;
                }
            } else if (orderContent.contains("关闭" + item.getBikemode())) {
                switch (item.getChannel()) {
                    case 0:
                        closeLoading();
                        if (item.getSettingmode().contains("chargeReminder")) {
                            ToastUtils.showShort("关闭充电提醒失败，请确保车辆固件版本是否最新");
                        } else {
                            ToastUtils.showShort("关闭" + item.getBikemode() + "失败");
                        }
                        if (type == 0) {
                            recyclerOneAdapter.notifyItemChanged(position);
                        } else {
                            recyclerTwoAdapter.notifyItemChanged(position);
                        }
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭" + item.getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult, (endBleOpertationTime - startOpertationTime), this.datapacket, "失败");
                        break;
                    case 2:
                        isUseBleOperate = true;
                        // Passes target value 0 for the close direction, otherwise the same as the
                        // open fallback above.
                        updateModelSettingValue(0, type == 0 ? recyclerOneAdapter.getItem(position).getSettingmode() : recyclerTwoAdapter.getItem(position).getSettingmode(), 1);
                        break;
                }
            }
            // Runs for every timed-out command, whichever branch handled it.
            BleCommonManager.resetFunctionEnum();
        });
    };

    @Override
    public int getLayoutRes() {
        return R.layout.activity_cycle_function;
    }

    @Override
    public void initView() {
        initRxbus();
        // Each extra replaces its field's empty default, even with null when the caller did not
        // supply it.
        code16 = getIntent().getStringExtra("code16");
        bikeMode = getIntent().getStringExtra("bikeMode");
        horizontalBikeUrl = getIntent().getStringExtra("horizontalBikeUrl");
        bikeUrl = getIntent().getStringExtra("bikeUrl");
        acc = getIntent().getBooleanExtra("acc", false);
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle viewStyle = new ActivityToolbarWhiteStyle(this);
        viewStyle.title.set("骑行功能");
        binding.toolbar.setActivityToolbarWhiteStyle(viewStyle);
        //recycler 功能option
        recyclerOneAdapter = new CycleFunctionAdapter(R.layout.item_cycle_function);
        recyclerTwoAdapter = new CycleFunctionAdapter(R.layout.item_cycle_function);
        // Only the status view inside each row triggers the toggle listeners. A tap elsewhere on
        // the row goes to the item-click listeners, which open detail screens.
        recyclerOneAdapter.addChildClickViewIds(R.id.tv_status);
        recyclerTwoAdapter.addChildClickViewIds(R.id.tv_status);
        // The second list's clickability is decided once here from the connection status and acc.
        // Its item-click listener checks this flag after its own checks.
        recyclerTwoAdapter.setClick(BleConstant.connectStatus == 3 && acc);
        // Routes a tap on a first-list row to the detail screen for its settingmode. A settingmode
        // with no matching case does nothing.
        recyclerOneAdapter.setOnItemClickListener((adapter, view, position) -> {
            ModeSettingBean item = recyclerOneAdapter.getItem(position);
            switch (item.getSettingmode()) {
                case "power": //动力模式
                    // A power item with value 0 cannot be set while the status is not 3, so a
                    // blocking dialog explains why. With any other value the mode screen opens
                    // even offline.
                    if (item.getSettingvalue() == 0 && BleConstant.connectStatus != 3) {
                        new CustomAlertDialog(this, "当前车辆未连接到蓝牙，无法设置动力模式", null, null).setMyCancelable(false).setMyCanceledOnTouchOutside(false).show();
                        return;
                    }
                    Intent intentBikeMode = new Intent(CycleFunctionActivity.this, BikeModeActivity.class);
                    intentBikeMode.putExtra("code16", code16);
                    intentBikeMode.putExtra("bikemode", item.getBikemode());
                    intentBikeMode.putExtra("settingmode", item.getSettingmode());
                    intentBikeMode.putExtra("settingvalue", item.getSettingvalue());
                    intentBikeMode.putExtra("bikeUrl", bikeUrl);
                    // Passes the item's extra data on so the mode screen starts from the current
                    // parameters.
                    intentBikeMode.putExtra("value", item.getExtra()); //模式参数传递
                    startActivity(intentBikeMode);
                    break;
                case "brightness": //灯光调节
                    Intent intentBrightness = new Intent(CycleFunctionActivity.this, LightAdjustActivity.class);
                    // Passes the whole item bean, not just its mode key, to the light screen.
                    intentBrightness.putExtra("mode", item);
                    intentBrightness.putExtra("code16", code16);
                    ActivityUtils.startActivity(intentBrightness);
                    break;
                case "智能体检":
                    final Intent intentCheck = new Intent(CycleFunctionActivity.this, BikeCheckActivity.class);
                    intentCheck.putExtra("code16", code16);
                    intentCheck.putExtra("horizontalBikeUrl", horizontalBikeUrl);
                    startActivity(intentCheck);
                    break;
                case "recycle": //回收
                    Intent intentRecycle = new Intent(CycleFunctionActivity.this, RecycleActivity.class);
                    intentRecycle.putExtra("modeBean", item);
                    intentRecycle.putExtra("code16", code16);
                    ActivityUtils.startActivity(intentRecycle);
                    break;
                case "chargePower": //充电功率
                    Intent intentPower = new Intent(CycleFunctionActivity.this, ChargerChargePowerActivity.class);
                    intentPower.putExtra("modeBean", item);
                    intentPower.putExtra("code16", code16);
                    ActivityUtils.startActivity(intentPower);
                    break;
                // Both labels lead to the same pair of screens. When BleUtils.isBound is true the
                // settings screen opens, otherwise the permission-guide screen opens. Both receive
                // the bean and code16.
                case "无感设置": //无感设置
                case "感应解锁": //无感设置
                    if (BleUtils.isBound(CycleFunctionActivity.this)) {
                        Intent intent = new Intent(CycleFunctionActivity.this, InsensibilitySettingActivity.class);
                        intent.putExtra("modeBean", item);
                        intent.putExtra("code16", code16);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CycleFunctionActivity.this, InsensibilityGuidePermissionActivity.class);
                        intent.putExtra("modeBean", item);
                        intent.putExtra("code16", code16);
                        startActivity(intent);
                    }
                    break;
                case "语音播报设置": //语音播报设置
                    Intent intentVoice = new Intent(CycleFunctionActivity.this, BikeVoiceActivity.class);
                    intentVoice.putExtra("code16", code16);
                    // Passes the current value and the row's own name, not the bikeMode field, to
                    // the voice screen.
                    intentVoice.putExtra("settingValue", item.getSettingvalue());
                    intentVoice.putExtra("bikeMode", item.getBikemode());
                    startActivity(intentVoice);
                    break;
                case "实验室": //实验室
                    Intent intentLab = new Intent(CycleFunctionActivity.this, LaboratoryActivity.class);
                    intentLab.putExtra("code16", code16);
                    // The laboratory screen gets the activity's bikeMode from the intent, not a
                    // value from the row.
                    intentLab.putExtra("bikeMode", bikeMode);
                    startActivity(intentLab);
                    break;
            }
        });
        // Follows the same routing as the first list, but only after the connection status is 3,
        // acc is true and the adapter's isClick flag is set. Each failed check returns with a
        // toast before any screen opens.
        recyclerTwoAdapter.setOnItemClickListener((adapter12, view, position) -> {
            if (BleConstant.connectStatus != 3) {
                ToastUtils.showShort("请先连接车辆");
                return;
            }
            if (!acc) {
                ToastUtils.showShort("请先打开电源");
                return;
            }
            if (recyclerTwoAdapter.isClick()) {
                ModeSettingBean item = recyclerTwoAdapter.getItem(position);
                switch (item.getSettingmode()) {
                    case "power": //动力模式
                        if (item.getSettingvalue() == 0 && BleConstant.connectStatus != 3) {
                            new CustomAlertDialog(this, "当前车辆未连接到蓝牙，无法设置动力模式", null, null).setMyCancelable(false).setMyCanceledOnTouchOutside(false).show();
                            return;
                        }
                        Intent intentBikeMode = new Intent(CycleFunctionActivity.this, BikeModeActivity.class);
                        intentBikeMode.putExtra("code16", code16);
                        intentBikeMode.putExtra("bikemode", item.getBikemode());
                        intentBikeMode.putExtra("settingmode", item.getSettingmode());
                        intentBikeMode.putExtra("settingvalue", item.getSettingvalue());
                        intentBikeMode.putExtra("bikeUrl", bikeUrl);
                        intentBikeMode.putExtra("value", item.getExtra()); //模式参数传递
                        startActivity(intentBikeMode);
                        break;
                    case "brightness": //灯光调节
                        Intent intentBrightness = new Intent(CycleFunctionActivity.this, LightAdjustActivity.class);
                        intentBrightness.putExtra("mode", item);
                        intentBrightness.putExtra("code16", code16);
                        ActivityUtils.startActivity(intentBrightness);
                        break;
                    case "智能体检":
                        final Intent intentCheck = new Intent(CycleFunctionActivity.this, BikeCheckActivity.class);
                        intentCheck.putExtra("code16", code16);
                        intentCheck.putExtra("horizontalBikeUrl", horizontalBikeUrl);
                        startActivity(intentCheck);
                        break;
                    case "recycle": //回收
                        Intent intentRecycle = new Intent(CycleFunctionActivity.this, RecycleActivity.class);
                        intentRecycle.putExtra("modeBean", item);
                        intentRecycle.putExtra("code16", code16);
                        ActivityUtils.startActivity(intentRecycle);
                        break;
                    case "chargePower": //充电功率
                        Intent intentPower = new Intent(CycleFunctionActivity.this, ChargerChargePowerActivity.class);
                        intentPower.putExtra("modeBean", item);
                        intentPower.putExtra("code16", code16);
                        ActivityUtils.startActivity(intentPower);
                        break;
                    case "无感设置": //无感设置
                    case "感应解锁": //无感设置
                        if (BleUtils.isBound(CycleFunctionActivity.this)) {
                            Intent intent = new Intent(CycleFunctionActivity.this, InsensibilitySettingActivity.class);
                            intent.putExtra("modeBean", item);
                            intent.putExtra("code16", code16);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CycleFunctionActivity.this, InsensibilityGuidePermissionActivity.class);
                            intent.putExtra("modeBean", item);
                            intent.putExtra("code16", code16);
                            startActivity(intent);
                        }
                        break;
                    case "语音播报设置": //语音播报设置
                        Intent intentVoice = new Intent(CycleFunctionActivity.this, BikeVoiceActivity.class);
                        intentVoice.putExtra("code16", code16);
                        intentVoice.putExtra("settingValue", item.getSettingvalue());
                        intentVoice.putExtra("bikeMode", item.getBikemode());
                        startActivity(intentVoice);
                        break;
                    case "实验室": //实验室
                        Intent intentLab = new Intent(CycleFunctionActivity.this, LaboratoryActivity.class);
                        intentLab.putExtra("code16", code16);
                        intentLab.putExtra("bikeMode", bikeMode);
                        startActivity(intentLab);
                        break;
                }
            }
        });
        // A status tap first stores the row index and the list, because every reply handler and
        // server callback later finds the row through these shared fields.
        recyclerOneAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            this.position = position;
            ModeSettingBean item = recyclerOneAdapter.getItem(position);
            type = 0;
            // The channel picks the route: 0 sends only a Bluetooth command, 1 asks only the
            // server, and 2 uses Bluetooth when the status is 3 and the server otherwise.
            switch (item.getChannel()) {
                case 0: //蓝牙通道
                    Log.e(TAG + "HAND_SHAKE", BleConstant.connectStatus + "---");
                    // Only status 3 counts as connected for sending commands. Any other status
                    // makes the tap undo itself.
                    if (BleConstant.connectStatus == 3) {
                        startOpertationTime = TimeUtils.getNowMills();
                        // A value of 0 means the setting is off, so the tap opens it. Any other
                        // value closes it. Example: a row with value 1 calls closeModeSetting with
                        // "正在关闭" plus the row name.
                        if (item.getSettingvalue() == 0) {
                            openModeSetting("正在开启" + item.getBikemode(), item.getSettingmode());
                        } else {
                            closeModeSetting("正在关闭" + item.getBikemode(), item.getSettingmode());
                        }
                    } else {
                        ToastUtils.showShort("请先连接车辆");
                        // Rebinding restores the row's displayed state from its unchanged bean.
                        // Status 0 also starts the permission and connection flow.
                        recyclerOneAdapter.notifyItemChanged(position);
                        if (BleConstant.connectStatus == 0) {
                            requestBlePermission();
                        }
                    }
                    break;
                case 1: //服务器解析通道
                    // The server route posts no Bluetooth timeout. The loading shown here is
                    // closed in updateModelSettingValue's onFinish.
                    startOpertationTime = TimeUtils.getNowMills();
                    if (item.getSettingvalue() == 0) {
                        showLoading("正在开启" + item.getBikemode());
                        // Target value 1 with operateType 1 asks the server to perform the change
                        // itself. The callbacks of that call set or revert the row.
                        updateModelSettingValue(1, item.getSettingmode(), 1);
                    } else {
                        showLoading("正在关闭" + item.getBikemode());
                        updateModelSettingValue(0, item.getSettingmode(), 1);
                    }
                    break;
                case 2: //混合通道
                    // When connected, a channel-2 row tries Bluetooth first. A failed reply or the
                    // timeout then retries through the server with isUseBleOperate set.
                    if (BleConstant.connectStatus == 3) {
                        startOpertationTime = TimeUtils.getNowMills();
                        if (item.getSettingvalue() == 0) {
                            openModeSetting("正在开启" + item.getBikemode(), item.getSettingmode());
                        } else {
                            closeModeSetting("正在关闭" + item.getBikemode(), item.getSettingmode());
                        }
                    } else {
                        // When not connected, a channel-2 row goes straight to the server.
                        // isUseBleOperate stays false, so the log shows a plain "4G" attempt.
                        startOpertationTime = TimeUtils.getNowMills();
                        if (item.getSettingvalue() == 0) {
                            showLoading("正在开启" + item.getBikemode());
                            updateModelSettingValue(1, item.getSettingmode(), 1);
                        } else {
                            showLoading("正在关闭" + item.getBikemode());
                            updateModelSettingValue(0, item.getSettingmode(), 1);
                        }
                    }
                    break;
            }
        });
        // position is stored before the checks, but type is set only after them. A refused tap
        // therefore leaves type from the previous operation.
        recyclerTwoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            this.position = position;
            ModeSettingBean item = recyclerTwoAdapter.getItem(position);
            // Both refusals rebind the row through the listener's adapter argument, so the status
            // view goes back to the bean's value.
            if (BleConstant.connectStatus != 3) {
                ToastUtils.showShort("请先连接车辆");
                adapter.notifyItemChanged(position);
                return;
            }
            if (!acc) {
                ToastUtils.showShort("请先打开电源");
                adapter.notifyItemChanged(position);
                return;
            }
            // From here on the flow matches the first list's toggle, with type 1 so the replies
            // update this adapter.
            type = 1;
            switch (item.getChannel()) {
                case 0: //蓝牙通道
                    Log.e(TAG + "HAND_SHAKE", BleConstant.connectStatus + "---");
                    if (BleConstant.connectStatus == 3) {
                        startOpertationTime = TimeUtils.getNowMills();
                        if (item.getSettingvalue() == 0) {
                            openModeSetting("正在开启" + item.getBikemode(), item.getSettingmode());
                        } else {
                            closeModeSetting("正在关闭" + item.getBikemode(), item.getSettingmode());
                        }
                    } else {
                        // The toast names the row, unlike the first list's generic message.
                        ToastUtils.showShort("当前车辆未连接到蓝牙，无法设置" + item.getBikemode());
                        recyclerTwoAdapter.notifyItemChanged(position);
                        if (BleConstant.connectStatus == 0) {
                            requestBlePermission();
                        }
                    }
                    break;
                case 1: //服务器解析通道
                    startOpertationTime = TimeUtils.getNowMills();
                    if (item.getSettingvalue() == 0) {
                        showLoading("正在开启" + item.getBikemode());
                        updateModelSettingValue(1, item.getSettingmode(), 1);
                    } else {
                        showLoading("正在关闭" + item.getBikemode());
                        updateModelSettingValue(0, item.getSettingmode(), 1);
                    }
                    break;
                case 2: //混合通道
                    if (BleConstant.connectStatus == 3) {
                        startOpertationTime = TimeUtils.getNowMills();
                        if (item.getSettingvalue() == 0) {
                            openModeSetting("正在开启" + item.getBikemode(), item.getSettingmode());
                        } else {
                            closeModeSetting("正在关闭" + item.getBikemode(), item.getSettingmode());
                        }
                    } else {
                        startOpertationTime = TimeUtils.getNowMills();
                        if (item.getSettingvalue() == 0) {
                            showLoading("正在开启" + item.getBikemode());
                            updateModelSettingValue(1, item.getSettingmode(), 1);
                        } else {
                            showLoading("正在关闭" + item.getBikemode());
                            updateModelSettingValue(0, item.getSettingmode(), 1);
                        }
                    }
                    break;
            }
        });
        binding.recyclerOne.setAdapter(recyclerOneAdapter);
        binding.recyclerTwo.setAdapter(recyclerTwoAdapter);
        // A pull-to-refresh, or any autoRefresh call, reloads both lists from the server.
        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> getData());
        //先查询控制器版本
        if (BleConstant.connectStatus == 3 && acc) {
            if (timeoutHandler == null) {
                timeoutHandler = new Handler();
            }
            // Not read by the runnable's version path, which returns as soon as it sees position
            // -1. The value is only replaced by the next command's text.
            orderContent = "控制器版本";
            timeoutHandler.postDelayed(timeoutRunnable, 2000);
            BleCommonManager.queryControllerVersion();
        } else {
            // Without a usable connection, the lists load at once.
            binding.smartRefreshLayout.autoRefresh();
        }
    }

    private void initRxbus() {
        disposable = RxBus.getInstance().toObservable(this, MsgEvent.class).subscribe(msgEvent -> {
            // Runs before any case below updates datapacket, so it logs the packet from the
            // previous event.
            Log.e("result:", datapacket);
            // Event type 3 reloads the lists even while this screen is in the background. Every
            // other type is ignored unless this activity is in the foreground, so events that
            // arrive while another screen is on top leave these rows alone.
            if (msgEvent.getType() == 3) {
                getData();
                return;
            } else if (!CommonUtils.isForeground(CycleFunctionActivity.this, getClass().getName())) {
                return;
            }
            switch (msgEvent.getType()) {
                // Only shows a toast when the message is "成功". No row state changes.
                case 1020:
                    if ("成功".equals(msgEvent.getMsg())) {
                        ToastUtils.showShort("蓝牙连接成功");
                    }
                    break;
                // Types 1052 and 1061 are handled as results of an open command. Success sets the
                // row to 1. Failure either falls back to the server (channel 2) or sets the row
                // back to 0.
                case 1052:
                case 1061:
                    // Each result first stores the packet, cancels the pending timeout so the
                    // runnable does not also report a failure, and stamps the Bluetooth end time.
                    datapacket = msgEvent.getDesc();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    endBleOpertationTime = TimeUtils.getNowMills();
                    bleResult = msgEvent.getErrorDesc();
                    if ("成功".equals(msgEvent.getMsg())) {
                        closeLoading();
                        if (type == 0) {
                            recyclerOneAdapter.getItem(position).setSettingvalue(1);
                            recyclerOneAdapter.notifyItemChanged(position);
                            // The Bluetooth command already applied the change, so operateType 0
                            // only syncs the new value to the server. For channel-0 rows that
                            // call's onSuccess logs nothing more. For other channels it adds a
                            // "4G成功" entry.
                            updateModelSettingValue(recyclerOneAdapter.getItem(position).getSettingvalue(), recyclerOneAdapter.getItem(position).getSettingmode(), 0);
                            //刷写指令数据
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "打开" + recyclerOneAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                        } else {
                            recyclerTwoAdapter.getItem(position).setSettingvalue(1);
                            recyclerTwoAdapter.notifyItemChanged(position);
                            updateModelSettingValue(recyclerTwoAdapter.getItem(position).getSettingvalue(), recyclerTwoAdapter.getItem(position).getSettingmode(), 0);
                            //刷写指令数据
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "打开" + recyclerTwoAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                        }
                    } else {
                        // Repeats the assignment made just above, so bleResult holds the same
                        // error on this path.
                        bleResult = msgEvent.getErrorDesc();
                        if (type == 0) {
                            // A channel-2 row falls back to the server with target 1 and keeps the
                            // loading open until that call's onFinish.
                            if (recyclerOneAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(1, recyclerOneAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                // Other channels fail here. The row is set to 0 explicitly and
                                // rebound, then the Bluetooth failure is logged with its error
                                // description.
                                closeLoading();
                                recyclerOneAdapter.getItem(position).setSettingvalue(0);
                                recyclerOneAdapter.notifyItemChanged(position);
                                //刷写指令数据
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "打开" + recyclerOneAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                        } else {
                            if (recyclerTwoAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(1, recyclerTwoAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                closeLoading();
                                recyclerTwoAdapter.getItem(position).setSettingvalue(0);
                                recyclerTwoAdapter.notifyItemChanged(position);
                                //刷写指令数据
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "打开" + recyclerTwoAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                        }
                    }
                    break;
                // Types 1053 and 1062 mirror the open group for a close command. Success sets 0,
                // failure sets 1 again, and the channel-2 fallback sends target 0.
                case 1053:
                case 1062:
                    datapacket = msgEvent.getDesc();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    endBleOpertationTime = TimeUtils.getNowMills();
                    bleResult = msgEvent.getErrorDesc();
                    if ("成功".equals(msgEvent.getMsg())) {
                        closeLoading();
                        if (type == 0) {
                            recyclerOneAdapter.getItem(position).setSettingvalue(0);
                            recyclerOneAdapter.notifyItemChanged(position);
                            updateModelSettingValue(recyclerOneAdapter.getItem(position).getSettingvalue(), recyclerOneAdapter.getItem(position).getSettingmode(), 0);
                            //刷写指令数据
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭" + recyclerOneAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                        } else {
                            recyclerTwoAdapter.getItem(position).setSettingvalue(0);
                            recyclerTwoAdapter.notifyItemChanged(position);
                            updateModelSettingValue(recyclerTwoAdapter.getItem(position).getSettingvalue(), recyclerTwoAdapter.getItem(position).getSettingmode(), 0);
                            //刷写指令数据
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭" + recyclerTwoAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                        }
                    } else {
                        bleResult = msgEvent.getErrorDesc();
                        if (type == 0) {
                            if (recyclerOneAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(0, recyclerOneAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                closeLoading();
                                recyclerOneAdapter.getItem(position).setSettingvalue(1);
                                recyclerOneAdapter.notifyItemChanged(position);
                                //刷写指令数据
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭" + recyclerOneAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                        } else {
                            if (recyclerTwoAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(0, recyclerTwoAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                closeLoading();
                                recyclerTwoAdapter.getItem(position).setSettingvalue(1);
                                recyclerTwoAdapter.notifyItemChanged(position);
                                //刷写指令数据
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭" + recyclerTwoAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                        }
                    }
                    break;
                // These eleven types are handled as open results in the same way as 1052/1061. A
                // channel-0 or channel-1 failure also shows a toast asking the user to turn the
                // power on and retry.
                case 1037:
                case 1042:
                case 1044:
                case 1047:
                case 1049:
                case 1067:
                case 1069:
                case 1071:
                case 1084:
                case 1089:
                case 1091:
                    datapacket = msgEvent.getDesc();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    endBleOpertationTime = TimeUtils.getNowMills();
                    // This group sets bleResult only on failure, so a success keeps the previous
                    // error text in the field.
                    if ("成功".equals(msgEvent.getMsg())) {
                        closeLoading();
                        if (type == 0) {
                            recyclerOneAdapter.getItem(position).setSettingvalue(1);
                            recyclerOneAdapter.notifyItemChanged(position);
                            updateModelSettingValue(recyclerOneAdapter.getItem(position).getSettingvalue(), recyclerOneAdapter.getItem(position).getSettingmode(), 0);
                            //刷写指令数据
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启" + recyclerOneAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                        } else {
                            recyclerTwoAdapter.getItem(position).setSettingvalue(1);
                            recyclerTwoAdapter.notifyItemChanged(position);
                            updateModelSettingValue(recyclerTwoAdapter.getItem(position).getSettingvalue(), recyclerTwoAdapter.getItem(position).getSettingmode(), 0);
                            //刷写指令数据
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启" + recyclerTwoAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                        }
                    } else {
                        // Only the failure path records the error, which the fallback log and the
                        // failure log below both use.
                        bleResult = msgEvent.getErrorDesc();
                        if (type == 0) {
                            if (recyclerOneAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(1, recyclerOneAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                closeLoading();
                                ToastUtils.showShort(String.format("开启%s失败,请打开电源后重试", recyclerOneAdapter.getItem(position).getBikemode()));
                                recyclerOneAdapter.getItem(position).setSettingvalue(0);
                                recyclerOneAdapter.notifyItemChanged(position);
                                //刷写指令数据
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启" + recyclerOneAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                        } else {
                            if (recyclerTwoAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(1, recyclerTwoAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                closeLoading();
                                ToastUtils.showShort(String.format("开启%s失败,请打开电源后重试", recyclerTwoAdapter.getItem(position).getBikemode()));
                                recyclerTwoAdapter.getItem(position).setSettingvalue(0);
                                recyclerTwoAdapter.notifyItemChanged(position);
                                //刷写指令数据
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启" + recyclerTwoAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                        }
                    }
                    break;
                // These eleven types mirror the previous group for a close command: success sets
                // 0, and a failure restores 1 or falls back with target 0.
                case 1038:
                case 1043:
                case 1045:
                case 1048:
                case 1050:
                case 1068:
                case 1070:
                case 1072:
                case 1085:
                case 1090:
                case 1092:
                    datapacket = msgEvent.getDesc();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    endBleOpertationTime = TimeUtils.getNowMills();
                    if ("成功".equals(msgEvent.getMsg())) {
                        closeLoading();
                        if (type == 0) {
                            recyclerOneAdapter.getItem(position).setSettingvalue(0);
                            recyclerOneAdapter.notifyItemChanged(position);
                            updateModelSettingValue(recyclerOneAdapter.getItem(position).getSettingvalue(), recyclerOneAdapter.getItem(position).getSettingmode(), 0);
                            //刷写指令数据
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭" + recyclerOneAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                        } else {
                            recyclerTwoAdapter.getItem(position).setSettingvalue(0);
                            recyclerTwoAdapter.notifyItemChanged(position);
                            updateModelSettingValue(recyclerTwoAdapter.getItem(position).getSettingvalue(), recyclerTwoAdapter.getItem(position).getSettingmode(), 0);
                            //刷写指令数据
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭" + recyclerTwoAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                        }
                    } else {
                        bleResult = msgEvent.getErrorDesc();
                        if (type == 0) {
                            if (recyclerOneAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(0, recyclerOneAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                closeLoading();
                                ToastUtils.showShort(String.format("关闭%s失败,请打开电源后重试", recyclerOneAdapter.getItem(position).getBikemode()));
                                recyclerOneAdapter.getItem(position).setSettingvalue(1);
                                recyclerOneAdapter.notifyItemChanged(position);
                                //刷写指令数据
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭" + recyclerOneAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                        } else {
                            if (recyclerTwoAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(0, recyclerTwoAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                closeLoading();
                                ToastUtils.showShort(String.format("关闭%s失败,请打开电源后重试", recyclerTwoAdapter.getItem(position).getBikemode()));
                                recyclerTwoAdapter.getItem(position).setSettingvalue(1);
                                recyclerTwoAdapter.notifyItemChanged(position);
                                //刷写指令数据
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭" + recyclerTwoAdapter.getItem(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                        }
                    }
                    break;
                // The saddle-sense open result also calls updateAssistance(1) on success, so a row
                // named 推车助力 in either list switches on at the same time. Its log label is fixed
                // as "开启坐垫感应" instead of the row name.
                case 1031: //开启坐垫感应
                    datapacket = msgEvent.getDesc();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    endBleOpertationTime = TimeUtils.getNowMills();
                    if ("成功".equals(msgEvent.getMsg())) {
                        closeLoading();
                        if (type == 0) {
                            recyclerOneAdapter.getItem(position).setSettingvalue(1);
                            recyclerOneAdapter.notifyItemChanged(position);
                            updateModelSettingValue(recyclerOneAdapter.getItem(position).getSettingvalue(), recyclerOneAdapter.getItem(position).getSettingmode(), 0);
                        } else {
                            recyclerTwoAdapter.getItem(position).setSettingvalue(1);
                            recyclerTwoAdapter.notifyItemChanged(position);
                            updateModelSettingValue(recyclerTwoAdapter.getItem(position).getSettingvalue(), recyclerTwoAdapter.getItem(position).getSettingmode(), 0);
                        }
                        updateAssistance(1);
                        //刷写指令数据
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启坐垫感应", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                    } else {
                        // On failure, a channel-2 row falls back to the server. For other
                        // channels, a first-list row is only set back to 0 with a toast. A
                        // second-list row is also set back to 0 with a toast, and in addition
                        // resets the 推车助力 rows to 0 and logs the failure.
                        bleResult = msgEvent.getErrorDesc();
                        if (type == 0) {
                            if (recyclerOneAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(1, recyclerOneAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                closeLoading();
                                ToastUtils.showShort("开启坐垫感应失败,请重试");
                                recyclerOneAdapter.getItem(position).setSettingvalue(0);
                                recyclerOneAdapter.notifyItemChanged(position);
                            }
                        } else {
                            if (recyclerTwoAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(1, recyclerTwoAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                closeLoading();
                                ToastUtils.showShort("开启坐垫感应失败,请重试");
                                recyclerTwoAdapter.getItem(position).setSettingvalue(0);
                                recyclerTwoAdapter.notifyItemChanged(position);
                                updateAssistance(0);
                                //刷写指令数据
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启坐垫感应", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                        }
                    }
                    break;
                // The saddle-sense close result mirrors 1031. Success sets the row and any 推车助力
                // row to 0. A failure on channel 0 or 1 restores both to 1 and logs it.
                case 1032: //关闭坐垫感应
                    datapacket = msgEvent.getDesc();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    endBleOpertationTime = TimeUtils.getNowMills();
                    if ("成功".equals(msgEvent.getMsg())) {
                        closeLoading();
                        if (type == 0) {
                            recyclerOneAdapter.getItem(position).setSettingvalue(0);
                            recyclerOneAdapter.notifyItemChanged(position);
                            updateModelSettingValue(recyclerOneAdapter.getItem(position).getSettingvalue(), recyclerOneAdapter.getItem(position).getSettingmode(), 0);
                        } else {
                            recyclerTwoAdapter.getItem(position).setSettingvalue(0);
                            recyclerTwoAdapter.notifyItemChanged(position);
                            updateModelSettingValue(recyclerTwoAdapter.getItem(position).getSettingvalue(), recyclerTwoAdapter.getItem(position).getSettingmode(), 0);
                        }
                        updateAssistance(0);
                        //刷写指令数据
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭坐垫感应", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功", (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                    } else {
                        bleResult = msgEvent.getErrorDesc();
                        if (type == 0) {
                            if (recyclerOneAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(0, recyclerOneAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                closeLoading();
                                recyclerOneAdapter.getItem(position).setSettingvalue(1);
                                recyclerOneAdapter.notifyItemChanged(position);
                                updateAssistance(1);
                                //刷写指令数据
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭坐垫感应", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                        } else {
                            if (recyclerTwoAdapter.getItem(position).getChannel() == 2) {
                                isUseBleOperate = true;
                                updateModelSettingValue(0, recyclerTwoAdapter.getItem(position).getSettingmode(), 1);
                            } else {
                                closeLoading();
                                recyclerTwoAdapter.getItem(position).setSettingvalue(1);
                                recyclerTwoAdapter.notifyItemChanged(position);
                                updateAssistance(1);
                                //刷写指令数据
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭坐垫感应", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + msgEvent.getErrorDesc(), (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                        }
                    }
                    break;
                // The version reply carries the version text in msg, or "失败" when the query
                // failed. A version is uploaded first, and the lists refresh only in the upload's
                // onSuccess. A failed query refreshes at once.
                case 1083:            //查询控制器版本
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    if (!msgEvent.getMsg().equals("失败")) {
                        CommonModel.getInstance().uploadControllerVersion(code16, msgEvent.getMsg(), new BaseObserver() {
                            @Override
                            public void onSuccess(HttpResult result) {
                                binding.smartRefreshLayout.autoRefresh();
                            }
                        });
                    } else {
                        binding.smartRefreshLayout.autoRefresh();
                    }
                    break;
            }
        });
    }

    /**
     * Replaces both lists with the server's list1 and list2 on success. onFinish stops the refresh
     * indicator whether or not data arrived, so a failed load still ends the pull animation.
     */
    private void getData() {
        UserBikeModel.getInstance().queryCycleFunction(code16, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                recyclerOneAdapter.setNewInstance(((CycleFunctionBean) result.getData()).getList1());
                recyclerTwoAdapter.setNewInstance(((CycleFunctionBean) result.getData()).getList2());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                binding.smartRefreshLayout.finishRefresh();
            }
        });
    }

    //申请蓝牙权限
    private void requestBlePermission() {
        // Checks run in order: hardware support, then adapter enabled, then connection status.
        // Each failure ends with its own toast or dialog and requests nothing.
        if (BleManager.getInstance().isSupportBle()) {
            if (BleManager.getInstance().isBlueEnable()) {
                // Statuses 1 and 2 are treated as a connection already in progress, so the user is
                // only asked to retry after it succeeds.
                if (BleConstant.connectStatus == 1 || BleConstant.connectStatus == 2) {
                    ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                } else if (BleConstant.connectStatus != 3) {
                    // Before Android 12, BLE scanning needs the location permissions. From Android
                    // 12 on, it needs the runtime permissions BLUETOOTH_CONNECT, BLUETOOTH_SCAN
                    // and BLUETOOTH_ADVERTISE.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        if (!PermissionUtils.isGranted("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                            // RxPermissions emits true only when every requested permission is
                            // granted. Only then, and only if the status is still 0, is event 999
                            // posted on RxBus.
                            permissionDisposable = new RxPermissions(CycleFunctionActivity.this).request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(granted -> {
                                if (granted) {
                                    ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                                    if (BleConstant.connectStatus == 0) {
                                        RxBus.getInstance().post(new MsgEvent(999));
                                    }
                                }
                            });
                        } else {
                            // The permissions are already granted but the status is not 3, so the
                            // user is only told to connect first.
                            ToastUtils.showShort("请先连接蓝牙,连接成功后重试");
                        }
                    } else {
                        if (!PermissionUtils.isGranted("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE")) {
                            permissionDisposable = new RxPermissions(CycleFunctionActivity.this).request("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(granted -> {
                                if (granted) {
                                    ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                                    if (BleConstant.connectStatus == 0) {
                                        RxBus.getInstance().post(new MsgEvent(999));
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                showOpenBleDialog();
            }
        } else {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
        }
    }

    //显示蓝牙弹窗
    private void showOpenBleDialog() {
        // A finishing activity cannot reliably attach a dialog window, so no dialog is shown then.
        // The isShowing check keeps a second tap from showing the same dialog again.
        if (!isFinishing()) {
            if (openBleDialog == null) {
                openBleDialog = new OpenBleDialog(this);
            }
            if (!openBleDialog.isShowing()) {
                openBleDialog.show();
            }
        }
    }

    /**
     * Shows the loading text and posts the 5-second timeout before sending, so even a command
     * whose reply never comes ends in the runnable. settingMode picks the BleCommonManager call.
     * Both "童锁" and "rampParkingld" send the child-lock command, and both "定速巡航" and "antiSlipld"
     * send cruise control. A mode with no case sends nothing, and only the timeout ends its
     * loading.
     */
    private void openModeSetting(String orderContent, String settingMode) {
        showBleDialog(orderContent);
        switch (settingMode) {
            case "headlights": //感应灯
                BleCommonManager.setLightSenseOn();
                break;
            case "courtesyLamp": //迎宾灯
                BleCommonManager.setWelcomeLightOn();
                break;
            case "antiSlip": //TCS防打滑
                BleCommonManager.setTCSOn();
                break;
            case "rampParking": //驻坡模式
                BleCommonManager.setRampParkOn();
                break;
            case "autoarm": //自动布防
                BleCommonManager.setAutoDefendOn();
                break;
            case "transfer": //LockMotor防转移
                BleCommonManager.setLockMotorOn();
                break;
            case "童锁": //童锁
            case "rampParkingld":
                BleCommonManager.setChildLockOn();
                break;
            case "坐垫感应": //坐垫感应
                BleCommonManager.openSaddleSense();
                break;
            case "软启动": //软启动
                BleCommonManager.setSoftStartOn();
                break;
            case "moving": //推车助力
                BleCommonManager.setCarAssistanceOn();
                break;
            case "边支撑感应": //边支撑感应
                BleCommonManager.setSideSupportSenseOn();
                break;
            case "chargeReminder": //充电提醒
                BleCommonManager.openChargeNotice();
                break;
            case "陡坡缓降": //陡坡缓降
                BleCommonManager.setHillDescentOn();
                break;
            case "定速巡航":
            case "antiSlipld":
                BleCommonManager.setCruiseControlOn();
                break;
        }
    }

    /**
     * Uses the same keys and pairings as openModeSetting, each sending the matching off command
     * after the timeout is posted.
     */
    private void closeModeSetting(String orderContent, String settingMode) {
        showBleDialog(orderContent);
        switch (settingMode) {
            case "headlights": //感应灯
                BleCommonManager.setLightSenseOff();
                break;
            case "courtesyLamp": //迎宾灯
                BleCommonManager.setWelcomeLightOff();
                break;
            case "antiSlip": //TCS防打滑
                BleCommonManager.setTCSOff();
                break;
            case "rampParking": //驻坡模式
                BleCommonManager.setRampParkOff();
                break;
            case "autoarm": //自动布防
                BleCommonManager.setAutoDefendOff();
                break;
            case "transfer": //防转移
                BleCommonManager.setLockMotorOff();
                break;
            case "童锁": //童锁
            case "rampParkingld":
                BleCommonManager.setChildLockOff();
                break;
            case "坐垫感应": //坐垫感应
                BleCommonManager.closeSaddleSense();
                break;
            case "软启动": //软启动
                BleCommonManager.setSoftStartOff();
                break;
            case "moving": //推车助力
                BleCommonManager.setCarAssistanceOff();
                break;
            case "边支撑感应": //边支撑感应
                BleCommonManager.setSideSupportSenseOff();
                break;
            case "chargeReminder": //充电提醒
                BleCommonManager.closeChargeNotice();
                break;
            case "陡坡缓降": //陡坡缓降
                BleCommonManager.setHillDescentOff();
                break;
            case "定速巡航":
            case "antiSlipld":
                BleCommonManager.setCruiseControlOff();
                break;
        }
    }

    /**
     * The loading text doubles as orderContent, which the timeout runnable later matches against
     * "开启" or "关闭" plus the row name to tell which direction failed.
     */
    private void showBleDialog(String orderContent) {
        showLoading(orderContent);
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        this.orderContent = orderContent;
        timeoutHandler.postDelayed(timeoutRunnable, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unbind(disposable);
        RxBus.getInstance().unbind(permissionDisposable);
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    //更新推车助力设置
    public void updateAssistance(int value) {
        for (int i = 0; i < recyclerOneAdapter.getData().size(); i++) {
            if (recyclerOneAdapter.getItem(i).getBikemode().contains("推车助力")) {
                recyclerOneAdapter.getItem(i).setSettingvalue(value);
                recyclerOneAdapter.notifyItemChanged(i);
                break;
            }
        }
        for (int i = 0; i < recyclerTwoAdapter.getData().size(); i++) {
            if (recyclerTwoAdapter.getItem(i).getBikemode().contains("推车助力")) {
                recyclerTwoAdapter.getItem(i).setSettingvalue(value);
                recyclerTwoAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Takes the formatted start time, the action text, the route ("蓝牙", "4G" or "蓝牙+4G"), the end
     * detail, the elapsed milliseconds, the reply packet and the result text "成功" or "失败". The log
     * line joins them with "---", so a 1500 ms Bluetooth open of 迎宾灯 logs its start time, "开启迎宾灯",
     * "蓝牙", the end detail, the packet and 1500.
     */
    private void instructionBrushNew(String startTime, String content, String way, String endDetail, long duration, String dataPacket, String controllerRes) {
        Log.e("tag", startTime + "---" + content + "---" + way + "---" + endDetail + "---" + dataPacket + "---" + duration);
        ThreadUtils.getCachedPool().execute(() -> {
            if (!NetworkUtils.isAvailable()) return;
            if (TextUtils.isEmpty(code16)) return;
        });
    }

    /**
     * settingValue is the target state: 1 turns a setting on, 0 turns it off. operateType is 1
     * where the server performs the change (server channel and fallbacks) and 0 where it only
     * records a change Bluetooth already made. Every callback reads type and position when it
     * runs, not when the request was sent.
     */
    private void updateModelSettingValue(final int settingValue, String settingMode, int operateType) {
        ModeSettingModel.getInstance().updateModelSettingValue(code16, settingValue, settingMode, operateType, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                // Writes the confirmed value into the bean and rebinds the row, even when a
                // Bluetooth handler has already set the same value.
                if (type == 0) {
                    recyclerOneAdapter.getItem(position).setSettingvalue(settingValue);
                    recyclerOneAdapter.notifyItemChanged(position);
                } else {
                    recyclerTwoAdapter.getItem(position).setSettingvalue(settingValue);
                    recyclerTwoAdapter.notifyItemChanged(position);
                }
                endOpertationTime = TimeUtils.getNowMills();
                // Example: target 1 on a row named 迎宾灯 gives "开启迎宾灯". Target 0 gives "关闭迎宾灯".
                String type2 = settingValue == 1 ? "开启" : "关闭";
                String dealType = type2 + (type == 0 ? recyclerOneAdapter.getItem(position).getBikemode() : recyclerTwoAdapter.getItem(position).getBikemode());
                if (type == 0) {
                    // Channel-0 rows log nothing here because their Bluetooth handler has already
                    // logged the result. Other channels log the server result, alone or after the
                    // Bluetooth failure.
                    if (recyclerOneAdapter.getItem(position).getChannel() != 0) {
                        if (!isUseBleOperate) {
                            String endDetail = TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G成功";
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "4G", endDetail, (endOpertationTime - startOpertationTime), "", "成功");
                        } else {
                            // The detail holds two lines joined by \r\n: the Bluetooth end time
                            // with its error, then the server end time with "4G成功". The duration
                            // runs from the tap to the server reply.
                            String endDetail = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G成功";
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "蓝牙+4G", endDetail, (endOpertationTime - startOpertationTime), datapacket, "成功");
                        }
                    }
                } else {
                    if (recyclerTwoAdapter.getItem(position).getChannel() != 0) {
                        if (!isUseBleOperate) {
                            String endDetail = TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G成功";
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "4G", endDetail, (endOpertationTime - startOpertationTime), "", "成功");
                        } else {
                            String endDetail = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G成功";
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "蓝牙+4G", endDetail, (endOpertationTime - startOpertationTime), datapacket, "成功");
                        }
                    }
                }
            }

            // The server rejected the change, so the bean gets the opposite of the target. A
            // failed open (target 1) leaves the row at 0. The rebind goes through runOnUiThread so
            // it reaches the main thread whatever thread delivers this callback.
            @Override
            public void onFalse(MyResultException e) {
                super.onFalse(e);
                if (type == 0) {
                    recyclerOneAdapter.getItem(position).setSettingvalue(settingValue == 0 ? 1 : 0);
                    ThreadUtils.runOnUiThread(() -> recyclerOneAdapter.notifyItemChanged(position));
                } else {
                    recyclerTwoAdapter.getItem(position).setSettingvalue(settingValue == 0 ? 1 : 0);
                    ThreadUtils.runOnUiThread(() -> recyclerTwoAdapter.notifyItemChanged(position));
                }
            }

            // Reverts the row like onFalse, then logs the failure. The server's "errorinfo" is
            // appended only when the exception carries a map. Without one the detail ends at
            // "4G失败:".
            @Override
            public void onResponseError(MyResultException e) {
                super.onResponseError(e);
                if (type == 0) {
                    recyclerOneAdapter.getItem(position).setSettingvalue(settingValue == 0 ? 1 : 0);
                    ThreadUtils.runOnUiThread(() -> recyclerOneAdapter.notifyItemChanged(position));
                } else {
                    recyclerTwoAdapter.getItem(position).setSettingvalue(settingValue == 0 ? 1 : 0);
                    ThreadUtils.runOnUiThread(() -> recyclerTwoAdapter.notifyItemChanged(position));
                }
                endOpertationTime = TimeUtils.getNowMills();
                String type2 = settingValue == 1 ? "开启" : "关闭";
                String dealType = type2 + (type == 0 ? recyclerOneAdapter.getItem(position).getBikemode() : recyclerTwoAdapter.getItem(position).getBikemode());
                if (type == 0) {
                    if (recyclerOneAdapter.getItem(position).getChannel() != 0) {
                        if (!isUseBleOperate) {
                            String endDetail = e.getMap() == null ? TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" : TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + e.getMap().get("errorinfo");
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "4G", endDetail, (endOpertationTime - startOpertationTime), "", "失败");
                        } else {
                            // The Bluetooth failure line comes first, then the server failure line
                            // with the same optional "errorinfo", so the log shows both attempts
                            // of a channel-2 fallback.
                            String endDetail = e.getMap() == null ? TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" :
                                    TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + e.getMap().get("errorinfo");
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "蓝牙+4G", endDetail, (endOpertationTime - startOpertationTime), datapacket, "失败");
                        }
                    }
                } else {
                    if (recyclerTwoAdapter.getItem(position).getChannel() != 0) {
                        if (!isUseBleOperate) {
                            String endDetail = e.getMap() == null ? TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" : TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + e.getMap().get("errorinfo");
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "4G", endDetail, (endOpertationTime - startOpertationTime), "", "失败");
                        } else {
                            String endDetail = e.getMap() == null ? TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" :
                                    TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + e.getMap().get("errorinfo");
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "蓝牙+4G", endDetail, (endOpertationTime - startOpertationTime), datapacket, "失败");
                        }
                    }
                }
            }

            // A server timeout shows a retry toast naming the action, reverts the row to the
            // opposite of the target, and logs "操作超时" as the server error.
            @Override
            public void onTimeout(Throwable throwable) {
                super.onTimeout(throwable);
                String type2 = settingValue == 1 ? "开启" : "关闭";
                String dealType = type2 + (type == 0 ? recyclerOneAdapter.getItem(position).getBikemode() : recyclerTwoAdapter.getItem(position).getBikemode());
                ToastUtils.showShort(dealType + "失败,请重试");
                if (type == 0) {
                    recyclerOneAdapter.getItem(position).setSettingvalue(settingValue == 0 ? 1 : 0);
                    ThreadUtils.runOnUiThread(() -> recyclerOneAdapter.notifyItemChanged(position));
                } else {
                    recyclerTwoAdapter.getItem(position).setSettingvalue(settingValue == 0 ? 1 : 0);
                    ThreadUtils.runOnUiThread(() -> recyclerTwoAdapter.notifyItemChanged(position));
                }
                endOpertationTime = TimeUtils.getNowMills();
                if (type == 0) {
                    if (recyclerOneAdapter.getItem(position).getChannel() != 0) {
                        if (!isUseBleOperate) {
                            String endDetail = TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + "操作超时";
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "4G", endDetail, (endOpertationTime - startOpertationTime), "", "失败");
                        } else {
                            String endDetail = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:操作超时";
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "蓝牙+4G", endDetail, (endOpertationTime - startOpertationTime), datapacket, "失败");
                        }
                    }
                } else {
                    if (recyclerTwoAdapter.getItem(position).getChannel() != 0) {
                        if (!isUseBleOperate) {
                            String endDetail = TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + "操作超时";
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "4G", endDetail, (endOpertationTime - startOpertationTime), "", "失败");
                        } else {
                            String endDetail = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:操作超时";
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), dealType, "蓝牙+4G", endDetail, (endOpertationTime - startOpertationTime), datapacket, "失败");
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
                isUseBleOperate = false;
            }
        });
    }
}
