/*
 * Guides the user through turning on the device's sensing unlock over Bluetooth and bonding the
 * phone with it, then opens InsensibilitySettingActivity. A tap on the pair button checks
 * Bluetooth support, the adapter state and the runtime permissions. If the link state is 3, it
 * sends the enable command and waits for bus event 1013. If the enable succeeds and
 * BleUtils.isConnected is false, pairing starts, and event 1033 leads to createBond, whose result
 * arrives through BondReceiver. Each waiting step shows a loading dialog backed by a 5-second
 * timeoutTask, and most outcomes are recorded through instructionBrushNew using the shared timing
 * and packet fields.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import user.UserSession;

import bus.BusEvent;
import bus.EventBus;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.data.BleDevice;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityInsensibilityGuidePairBinding;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wang.mvvmcore.base.activity.BaseBindingActivity;

import ble.BleCommander;

import dialog.OpenBleDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import api.InstructionApi;

import bluetooth.BluetoothHelper;

import viewmodel.TitleBarViewModel;

import util.ActivityGuard;
import util.ActivityHelper;
import util.BleUtils;

/**
 * Registers its bond receiver and bus subscription in initView and releases both, with the pending
 * timeout and permission request, in onDestroy.
 */
public class InsensibilityGuidePairActivity extends BaseBindingActivity<ActivityInsensibilityGuidePairBinding> {
    private OpenBleDialog openBleDialog;
    /**
     * Set by showBleDialog when a step begins; endBleOpertationTime minus this value gives the
     * duration that each record reports.
     */
    public long startOpertationTime = 0;
    public long endBleOpertationTime = 0;
    private BondReceiver bondReceiver;
    private String deviceCode;
    private Disposable busDisposable;
    private Disposable permissionDisposable;
    /**
     * Holds the text of the last step shown by showBleDialog; timeoutTask reads it to tell an
     * enable timeout from a pairing timeout.
     */
    private String bleDialogMessage = "";
    public String bleResult = "";
    /**
     * Reply packet of the latest step, sent with each record and cleared once the server accepts
     * one.
     */
    public String datapacket = "";
    /**
     * Created with the activity, so it posts to the main thread; timeoutTask is scheduled and
     * cancelled only on this instance.
     */
    private Handler handler = new Handler();

    /**
     * Receives system bond-state broadcasts and acts only on the device whose address equals
     * BleConstant.deviceMac. Broadcasts for any other device, and the bonding-in-progress state,
     * do nothing beyond a log line.
     */
    public class BondReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            switch (action) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:

                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null) return;
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                    // The string constant is the receiver of equals, so a device with a null
                    // address is simply ignored.
                    if (!BleConstant.deviceMac.equals(device.getAddress()))
                        return;
                    switch (bondState) {
                        // A bond that ends in BOND_NONE, whether removed or refused, closes the
                        // loading dialog and is recorded as a cancelled pairing.
                        case BluetoothDevice.BOND_NONE:
                            //已经解配
                            closeLoading();
                            Log.e("onReceive", "删除配对,state=" + bondState);
                            ThreadUtils.runOnUiThread(() -> onPairCancelled());
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            //正在配对
                            Log.e("onReceive", "正在配对,state=" + bondState);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            //配对成功
                            closeLoading();
                            Log.e("onReceive", "配对成功,state=" + bondState);
                            // The duration runs from the last showBleDialog call. For example, a
                            // start at 10:00:00.000 and an end at 10:00:02.500 give 2500 ms.
                            endBleOpertationTime = TimeUtils.getNowMills();

                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime,"yyyy-MM-dd HH:mm:ss"),"蓝牙配对","蓝牙",TimeUtils.millis2String(endBleOpertationTime,"yyyy-MM-dd HH:mm:ss")+" 蓝牙成功:配对成功",endBleOpertationTime-startOpertationTime,datapacket,"成功");
                            // Keeps the shared BleDevice in step with the bonded system device,
                            // reusing the existing object when there is one.
                            if (null == BleConstant.bleDevice)
                                BleConstant.bleDevice = new BleDevice(device);
                            else BleConstant.bleDevice.setDevice(device);
                            // Forwards the mode bean this screen was opened with, and the device
                            // code, then finishes so that back navigation skips the pairing guide.
                            Intent intent1 = new Intent(InsensibilityGuidePairActivity.this, InsensibilitySettingActivity.class);
                            intent1.putExtra("modeBean", getIntent().getSerializableExtra("modeBean"));
                            intent1.putExtra("code16", deviceCode);
                            ActivityUtils.startActivity(intent1);
                            finish();
                            break;
                    }
                    break;
            }
        }

        /**
         * 删除配有、解配
         */
        private void onPairCancelled() {
            // Records the cancellation with the same timing fields as the other outcomes, then
            // lets BleCommander react to the lost bond.
            endBleOpertationTime = TimeUtils.getNowMills();
            instructionBrushNew(TimeUtils.millis2String(startOpertationTime,"yyyy-MM-dd HH:mm:ss"),"蓝牙配对","蓝牙",TimeUtils.millis2String(endBleOpertationTime,"yyyy-MM-dd HH:mm:ss")+" 蓝牙成功:取消配对",endBleOpertationTime-startOpertationTime,datapacket,"成功");
            BleCommander.onPairRemoved();
        }
    }

    private void closeOpenBleDialog() {
        // Cancels the Bluetooth-off dialog only when it exists and is showing, so event 1028 is
        // harmless before the dialog is first created.
        if (openBleDialog != null && openBleDialog.isShowing()) {
            openBleDialog.cancel();
        }
    }

    private void subscribeBusEvents() {
        // Events are delivered on the main thread, so onBusEvent may touch views and dialogs
        // directly.
        busDisposable = EventBus.getDefault()
                .observe(this, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBusEvent, this::onBusError);
    }

    private void createBond() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Looks up the system device from the MAC of the shared BleDevice. The bond result comes
        // back later through BondReceiver, not from this call.
        BluetoothDevice scanDevice = bluetoothAdapter.getRemoteDevice(BleConstant.bleDevice.getMac());
        // From Android 12 on, createBond needs BLUETOOTH_CONNECT. Without it, the loading dialog
        // is closed so the screen does not wait for a bond that will never start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(BaseApplication.instance,
                    android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                scanDevice.createBond();
            } else {
                closeLoading();
                ToastUtils.showShort("请打开蓝牙相关权限");
            }
        } else {
            scanDevice.createBond();
        }
    }

    private void onBusEvent(BusEvent event) {
        // Events are ignored while another activity is on top, so a hidden instance of this screen
        // does not answer commands it did not send.
        if (!ActivityGuard.isTopActivity(this, getClass().getName())) {
            return;
        }
        switch (event.getCode()) {
            // Code 1033 is the pairing reply. Cancelling the timeout first stops a late timeout
            // from also recording a failure for this step.
            case 1033:
                datapacket = event.getPacket();
                handler.removeCallbacks(timeoutTask);
                endBleOpertationTime = TimeUtils.getNowMills();
                if ("成功".equals(event.getStatus())) {
                    // The bond request starts 100 ms after the reply arrives. The loading dialog
                    // stays open until BondReceiver or the permission check closes it.
                    new android.os.Handler().postDelayed(this::createBond, 100);
                } else {
                    closeLoading();
                    ToastUtils.showShort("开启感应解锁失败,请重试");
                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime,"yyyy-MM-dd HH:mm:ss"),"开启感应解锁","蓝牙",TimeUtils.millis2String(endBleOpertationTime,"yyyy-MM-dd HH:mm:ss")+" 蓝牙失败:配对"+event.getMessage(),endBleOpertationTime-startOpertationTime,datapacket,"失败");
                }
                break;
            // Code 1013 is the reply to the enable command that requestBlePermission sends.
            case 1013:

                Log.e(TAG, "开启无感");
                datapacket = event.getPacket();
                handler.removeCallbacks(timeoutTask);
                endBleOpertationTime = TimeUtils.getNowMills();
                if ("成功".equals(event.getStatus())) {
                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime,"yyyy-MM-dd HH:mm:ss"),"蓝牙配对","蓝牙",TimeUtils.millis2String(endBleOpertationTime,"yyyy-MM-dd HH:mm:ss")+" 蓝牙成功:使能成功",endBleOpertationTime-startOpertationTime,datapacket,"成功");
                    Log.e(TAG, BleUtils.isConnected(this)+"---");
                    // When not connected, a second step begins: showBleDialog restarts the
                    // 5-second timeout and the start time under the message "请等待配对", so a timeout
                    // from here is recorded as a pairing failure.
                    if (!BleUtils.isConnected(this)) {
                        showBleDialog("请等待配对");
                        BleCommander.startPairing();
                    } else {
                        closeLoading();
                    }
                } else {
                    closeLoading();
                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime,"yyyy-MM-dd HH:mm:ss"),"蓝牙配对","蓝牙",TimeUtils.millis2String(endBleOpertationTime,"yyyy-MM-dd HH:mm:ss")+" 蓝牙失败:使能"+event.getMessage(),endBleOpertationTime-startOpertationTime,datapacket,"失败");
                }
                break;
            case 1020: //蓝牙连接成功
                ToastUtils.showShort("蓝牙连接成功");
                break;
            // Code 1028 dismisses the Bluetooth-off prompt, if one is showing.
            case 1028:
                closeOpenBleDialog();
                break;

        }

    }

    private void onBusError(Throwable error) {
        Log.e(TAG, "rxbus-error:" + error.getMessage());
    }

    private void onPairClick(View view) {
        checkBleAndPair();
    }

    /**
     * Checks run in order: support, then adapter on, then permissions. Each failing check stops
     * the flow, and no step is started until every check passes.
     */
    private void checkBleAndPair() {
        if (!BluetoothHelper.getInstance().isBluetoothSupported()) {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            return;
        }
        if (!BluetoothHelper.getInstance().isBluetoothEnabled()) {
            showOpenBleDialog();
            return;
        }
        requestBlePermission();
    }

    @Override
    protected void initView() {
        // The device code may be absent, in which case no operation records are sent.
        deviceCode = getIntent().getStringExtra("code16");
        bondReceiver = new BondReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        subscribeBusEvents();
        // From API 34 on, the flags argument is passed; 2 is the value of
        // Context.RECEIVER_EXPORTED.
        if (Build.VERSION.SDK_INT >= 34) {//针对Android14的特殊处理
            registerReceiver(bondReceiver, intentFilter, 2);
        } else {
            registerReceiver(bondReceiver, intentFilter);
        }
        ActivityHelper.init(this);
        TitleBarViewModel titleBarViewModel = new TitleBarViewModel(this);
        titleBarViewModel.title.set("感应解锁");
        binding.includeTitle.setViewModel(titleBarViewModel);
        binding.helpView.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("URL", "https://h5.app.example/ad/service/index.html#/home?faqid=106381&usercode=" + UserSession.getUserCode());
            ActivityUtils.startActivity(intent);
        });
        binding.pairButton.setOnClickListener(this::onPairClick);
    }

    /**
     * Sends one operation record. Here l is the duration in milliseconds and status is "成功" or
     * "失败". Nothing is sent when deviceCode is empty, and then bleResult and datapacket keep their
     * values.
     */
    public void instructionBrushNew(String time, String brands, String types, String content, long l, String packet, String status) {
        Log.e("tag",time+"---"+brands+"---"+types+"---"+content+"---"+packet+"---"+l);
        if (TextUtils.isEmpty(deviceCode)) return;
        InstructionApi.getInstance().saveInstruction(deviceCode, time, brands,types,content, l, packet, status, new StandardBaseObserver() {
            @Override
            public void onSuccess(HttpResult response) {
                // Clearing both fields after a successful upload stops one step's packet or error
                // text from being sent again with the next record.
                bleResult = "";
                datapacket = "";
            }
        });
    }
    /**
     * Fires 5 seconds after showBleDialog unless a matching bus reply cancels it first. It takes
     * the last packet from BleCommander so that the failure record still carries data.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            closeLoading();
            bleResult = "操作超时";
            datapacket = BleCommander.getLastPacket();
            ThreadUtils.runOnUiThread(this::onBleTimeout);
        }

        private void onBleTimeout() {
            endBleOpertationTime = TimeUtils.getNowMills();
            // The checks run in order. "开启无感中..." matches the first check and "请等待配对" matches the
            // second; any other message records nothing, but onCommandTimeout is still called.
            if (bleDialogMessage.contains("开启无感")) {
                ToastUtils.showShort("开启感应解锁失败,请重试");
                instructionBrushNew(TimeUtils.millis2String(startOpertationTime,"yyyy-MM-dd HH:mm:ss"),"开启感应解锁","蓝牙",TimeUtils.millis2String(endBleOpertationTime,"yyyy-MM-dd HH:mm:ss")+" 蓝牙失败:使能"+bleResult,endBleOpertationTime-startOpertationTime,datapacket,"失败");
            }else if (bleDialogMessage.contains("配对")){
                ToastUtils.showShort("开启感应解锁失败,请重试");
                instructionBrushNew(TimeUtils.millis2String(startOpertationTime,"yyyy-MM-dd HH:mm:ss"),"开启感应解锁","蓝牙",TimeUtils.millis2String(endBleOpertationTime,"yyyy-MM-dd HH:mm:ss")+" 蓝牙失败:配对"+bleResult,endBleOpertationTime-startOpertationTime,datapacket,"失败");
            }
            BleCommander.onCommandTimeout();
        }
    };
    @Override
    public void onDestroy() {
        // Unregistering the receiver and cancelling the timeout stop callbacks from reaching a
        // destroyed activity.
        super.onDestroy();
        if (null != bondReceiver)
            unregisterReceiver(bondReceiver);
        EventBus.getDefault().dispose(busDisposable);
        if (handler != null)
            handler.removeCallbacks(timeoutTask);
        if (permissionDisposable != null)
            permissionDisposable.dispose();
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_insensibility_guide_pair;
    }
    /**
     * Android 12 and later need the three Bluetooth permissions; older releases need location
     * instead. The two branches are otherwise the same.
     */
    public void requestBlePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                // Granting permission does not send the enable command. The user is asked to tap
                // again, and a connection attempt is requested with event 999 only when
                // connectState is 0.
                permissionDisposable = new RxPermissions(this)
                        .request(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                                // A refused request does nothing beyond ending the subscription.
                                if (BleConstant.connectState == 0) {
                                    EventBus.getDefault().post(new BusEvent(999));
                                }
                            }
                        });
            } else {
                // The command is sent only when connectState is 3. For any other state, the user
                // is asked to retry, and event 999 is posted only for state 0.
                if (BleConstant.connectState == 3) {
                    showBleDialog("开启无感中...");
                    BleCommander.setInsensibleUnlock(true);
                } else {
                    ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                    if (BleConstant.connectState == 0) {
                        EventBus.getDefault().post(new BusEvent(999));
                    }
                }
            }
        } else {
            if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionDisposable = new RxPermissions(this)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                                if (BleConstant.connectState == 0) {
                                    EventBus.getDefault().post(new BusEvent(999));
                                }
                            }
                        });
            } else {
                if (BleConstant.connectState == 3) {
                    showBleDialog("开启无感中...");
                    BleCommander.setInsensibleUnlock(true);
                } else {
                    ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                    if (BleConstant.connectState == 0) {
                        EventBus.getDefault().post(new BusEvent(999));
                    }
                }
            }
        }
    }

    /**
     * 显示蓝牙操作弹窗
     */
    public void showBleDialog(String content) {
        // A new call before the old timeout fires posts timeoutTask again without removing the
        // earlier post, so both remain queued.
        showLoading(content);
        if(handler == null)
            handler = new Handler();
        // The message must contain "开启无感" or "配对" for a timeout on this step to be recorded.
        bleDialogMessage = content;
        // The start time is taken with each step, so its record measures only that step (the
        // pairing, not the enable step before it).
        startOpertationTime = TimeUtils.getNowMills();
        // Five seconds is the time limit for every step; a bus reply for 1013 or 1033 removes the
        // task.
        handler.postDelayed(timeoutTask, 5 * 1000);
    }


    public void showOpenBleDialog() {
        // Showing a dialog on a finishing activity is skipped. The dialog is created once and
        // reused, and it is not shown a second time while visible.
        if (isFinishing()) return;
        if (openBleDialog == null) openBleDialog = new OpenBleDialog(this);
        if (!openBleDialog.isShowing()) openBleDialog.show();
    }

}
