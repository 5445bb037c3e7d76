/*
 * Drives the settings screen for one charging cabinet, where each row is a switch or action sent
 * to the cabinet over Bluetooth and mirrored to the server. A switch tap records the row in
 * position, shows a loading dialog with a five-second timeout and sends a command through
 * CabinetBleManager. The answer comes back as a CabinetMsgEvent on RxBus, or as a system bond
 * broadcast when pairing. That handler, or the timeout, then writes the final value into the row's
 * bean, redraws it and reports it with setSettingValue. position, orderContent and the shared bean
 * list tie these steps together, so only one pending command is tracked at a time.
 */
package com.dalvero.custom.review.viewModel.cabinet;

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

import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.data.BleDevice;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.adapter.cabinet.CabinetSettingAdapter;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.base.style.SmartRefreshStyle;
import com.dalvero.custom.review.bean.cabinet.CabinetSettingBean;
import com.dalvero.custom.review.bluetooth.cabinet.CabinetMsgEvent;
import com.dalvero.custom.review.bluetooth.common.CabinetConstant;
import com.dalvero.custom.review.bluetooth.manager.CabinetBleManager;
import com.dalvero.custom.review.net.normal.model.CabinetModel;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.utils.BleUtils;
import com.dalvero.custom.review.utils.CommonUtils;
import com.dalvero.custom.review.widget.dialog.CabinetRepairDialog;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;
import com.dalvero.custom.review.widget.pop.SelectOrderChargeTimePop;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 充电柜设备相关设置
 */
public class CabinetSettingVM extends BaseActivityLifecycleVM {

    /**
     * Device code given to the constructor; getData and setSettingValue use it to load and save
     * this cabinet's settings.
     */
    private ObservableField<String> deviceCode = new ObservableField<>("");
    /**
     * Local pairing state, updated by isBound() and BondReceiver; getData uses it to override any
     * row whose type contains "无感".
     */
    public ObservableBoolean isBound = new ObservableBoolean(false);
    /**
     * Set only by a switch tap, and read by every later event handler, the timeout runnable and
     * BondReceiver to find the row to update.
     */
    private int position = 0;//设备开启/关闭在列表中的位置
    public SmartRefreshStyle smartRefreshStyle = new SmartRefreshStyle();  // 刷新加载控件
    /**
     * Clears the finished flag before loading; getData sets it back to true in onFinish whether or
     * not the request succeeded.
     */
    public OnRefreshListener onRefreshListener = refreshLayout -> {
        smartRefreshStyle.finishRefresh.set(false);
        getData();
    };
    /**
     * The adapter is built on this same list, so getData fills it in place with clear and addAll
     * instead of replacing it.
     */
    private List<CabinetSettingBean> cabinetSettingBeans = new ArrayList<>();
    public CabinetSettingAdapter cabinetSettingAdapter;
    private SimpleDateFormat simpleDateFormat;

    private SelectOrderChargeTimePop selectOrderChargeTimePop;//选择预约充电时间pop

    private BondReceiver bondReceiver;

    private CustomAlertDialog isConnectBleDialog;//蓝牙连接对话框
    /**
     * Holds only the latest permission request; each new request overwrites it, and onDestroy
     * releases this last one.
     */
    private Disposable permissionDisposable;
    private Disposable rxBusDisposable;

    /**
     * If the cabinet is not connected, the permission check and connection attempt start before
     * init registers the receiver, RxBus listener and adapter.
     */
    public CabinetSettingVM(BaseActivity baseActivity, String deviceCode) {
        super(baseActivity);
        this.deviceCode.set(deviceCode);
        if (!BleUtils.isCabinetConnect()) {
            requestBlePermission();
        }
        init();
    }


    /**
     * 显示蓝牙进度框
     *
     * @param content 显示内容
     */
    public void showBleDialog(String content) {
        // Shows the loading dialog and arms the command timeout; every command goes through here,
        // so each reply handler must remove timeoutRunnable.
        showLoading(mActivity, content);
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        // The timeout runnable reads this text to pick which switch to roll back, so it must name
        // the command, e.g. "正在开启无感".
        orderContent = content;
        // Fires timeoutRunnable after 1000 * 5 = 5000 ms unless a reply removes it first;
        // removeCallbacks cancels every pending post of this runnable.
        timeoutHandler.postDelayed(timeoutRunnable, 1000 * 5);
    }

    /**
     * Order matters: the date format and pop are set before any tap can use them, and the adapter
     * exists before a refresh calls getData.
     */
    @Override
    public void init() {
        super.init();

        // Date-only format used by the time pop to prefix today's date before the chosen hour and
        // minute.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        initPop();
        //注册广播 用于监听系统配对状态的变化
        bondReceiver = new BondReceiver();
        // The system sends ACTION_BOND_STATE_CHANGED after createBond; on API 34 and above the
        // receiver is registered not exported, which still lets system broadcasts through.
        IntentFilter bondFilter = new IntentFilter();
        bondFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mActivity.registerReceiver(bondReceiver, bondFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(bondReceiver, bondFilter);
        }
        initRxBus();
        initAdapter();
    }

    /**
     * Builds the scheduled-charge time pop once and reuses it; back press and outside touches are
     * disabled, so it closes only through cancel or a time choice.
     */
    private void initPop() {
        if (selectOrderChargeTimePop == null) {
            selectOrderChargeTimePop = new XPopup.Builder(mActivity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new SelectOrderChargeTimePop(mActivity));
            // Cancel sends no command, so redrawing the row from its unchanged bean flips the
            // switch back.
            selectOrderChargeTimePop.setOnCancelClickListener(v -> {
                cancelTimePop();
                cabinetSettingAdapter.notifyItemChanged(position);
            });
            // Turns the chosen hour and minute into a Unix time in seconds for today and sends it
            // as the scheduled-charge command.
            selectOrderChargeTimePop.setOnSelectOrderTimeListener((hour, minute, view) -> {
                cancelTimePop();
                // Hour and minute are joined without padding, so hour 8 and minute 5 give
                // "yyyy-MM-dd 8:5:00"; the HH:mm:ss pattern still reads this as 08:05:00.
                String date = simpleDateFormat.format(Calendar.getInstance().getTime()) + " " + hour + ":" + minute + ":00";

                Log.e("date", date);
                DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                try {
                    Date date1 = df1.parse(date);
                    if (date1 != null) {
                        long time = date1.getTime();
                        Log.e("date1", time / 1000 + "");
                        // getTime gives milliseconds, so dividing by 1000 gives seconds;
                        // 1,700,000,000,123 ms becomes 1,700,000,000.
                        orderCharge(time / 1000);
                    } else {
                        //取消开关刷新
                        cabinetSettingBeans.get(position).setSettingvalue(0);
                        // If the text cannot be turned into a time, no command is sent, and the
                        // row is set to off and redrawn so the switch does not stay on.
                        cabinetSettingAdapter.notifyItemChanged(position);
                    }
                } catch (ParseException e) {
                    //取消开关刷新
                    cabinetSettingBeans.get(position).setSettingvalue(0);
                    cabinetSettingAdapter.notifyItemChanged(position);
                    e.printStackTrace();
                    Log.e("ParseException", e.getMessage());
                }
            });
        }
    }

    private void initRxBus() {
        // Single listener for every cabinet reply; each case closes the dialog or cancels the
        // timeout, then commits or rolls back the row at position.
        rxBusDisposable = RxBus.getInstance().toObservable(mActivity, CabinetMsgEvent.class)
                .subscribe(cabinetMsgEvent -> {
                    // Events are dropped while this activity is not in the foreground, so a reply
                    // that arrives then neither cancels the timeout nor updates the row.
                    if (!CommonUtils.isForeground(mActivity, mActivity.getClass().getName())) {
                        return;
                    }
                    Log.e(TAG, cabinetMsgEvent.getType() + "---" + cabinetMsgEvent.getMsg());
                    switch (cabinetMsgEvent.getType()) {
                        case 2018://充电柜自检
                            closeLoading();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(cabinetMsgEvent.getMsg())) {
                                String desc = cabinetMsgEvent.getDesc();
                                // A successful self-check returns its results as one "&"-separated
                                // string; exactly 7 fields open the repair dialog, any other count
                                // shows a data error.
                                String[] result = desc.split("&");
                                if (result.length == 7) {
                                    new CabinetRepairDialog(mActivity, result).show();
                                } else {
                                    ToastUtils.showShort("数据错误");
                                }
                                break;
                            }
                            break;
                        case 2010:
                            //蓝牙连接成功
                            ToastUtils.showShort("蓝牙连接成功");
                            break;
                        case 2014://开启无感后返回，如果设备已与手机连接，并成功开启无感模式，则弹出配对框
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(cabinetMsgEvent.getMsg())) {
                                // The device replied that the mode is on; isBound() then checks
                                // the system's bonded list before deciding whether to start
                                // pairing.
                                isBound();
                                // Not yet paired: the dialog stays open with "正在配对" and a new
                                // timeout while the bond request goes out; the 2006 reply and
                                // BondReceiver finish the flow.
                                if (!isBound.get()) {
                                    //弹出配对框
                                    showBleDialog("正在配对");
                                    CabinetBleManager.getInstance().bond();
                                } else {
                                    closeLoading();
                                }
                                //开启开关刷新
                                cabinetSettingBeans.get(position).setSettingvalue(1);
                                // The row is shown as on and saved as 1 right away in both
                                // branches, before pairing ends; BondReceiver later confirms it
                                // or, on BOND_NONE, resets it to 0.
                                cabinetSettingAdapter.notifyItemChanged(position);
                                setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 1);
                            } else {
                                // On failure the switch is put back to off and the server is told
                                // 0.
                                closeLoading();
                                ToastUtils.showShort("开启无感失败");
                                //取消开关刷新
                                cabinetSettingBeans.get(position).setSettingvalue(0);
                                cabinetSettingAdapter.notifyItemChanged(position);
                                setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 0);
                            }
                            break;
                        case 2015://关闭无感返回
                            // On failure nothing changes in the bean, so the switch keeps its
                            // current on value.
                            closeLoading();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(cabinetMsgEvent.getMsg())) {
                                //关闭开关刷新
                                cabinetSettingBeans.get(position).setSettingvalue(0);
                                cabinetSettingAdapter.notifyItemChanged(position);
                                setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 0);
                            } else {
                                ToastUtils.showShort("关闭无感失败");
                            }
                            break;
                        case 2006://配对返回
                            Log.e("bond", cabinetMsgEvent.getMsg());
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(cabinetMsgEvent.getMsg())) {
                                // The device accepted pairing, so the system bond is started after
                                // checking the runtime Bluetooth permissions; the dialog stays
                                // open until the bond broadcast.
                                requestBondPermission();
                            } else {
                                closeLoading();
                                ToastUtils.showShort("发起配对失败");
                            }
                            break;
                        case 2012://关闭无锁功能
                            closeLoading();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(cabinetMsgEvent.getMsg())) {
                                //关闭开关刷新
                                cabinetSettingBeans.get(position).setSettingvalue(0);
                                cabinetSettingAdapter.notifyItemChanged(position);
                                setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 0);
                            } else {
                                ToastUtils.showShort("关闭无锁模式失败");
                                //取消开关刷新
                                cabinetSettingBeans.get(position).setSettingvalue(1);
                                // A failed lock leaves the mode on, so the bean is restored to 1
                                // and 1 is saved again.
                                cabinetSettingAdapter.notifyItemChanged(position);
                                setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 1);
                            }
                            break;
                        case 2007://开启无锁功能
                            closeLoading();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(cabinetMsgEvent.getMsg())) {
                                //开启开关刷新
                                cabinetSettingBeans.get(position).setSettingvalue(1);
                                cabinetSettingAdapter.notifyItemChanged(position);
                                setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 1);
                            } else {
                                ToastUtils.showShort("开启无锁模式失败");
                                //取消开关刷新
                                cabinetSettingBeans.get(position).setSettingvalue(0);
                                cabinetSettingAdapter.notifyItemChanged(position);
                                setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 0);
                            }
                            break;
                        case 2016://查看充电激活返回
                            // Activation is an action, not a switch, so only failure is reported
                            // and no row is changed.
                            closeLoading();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if (!"成功".equals(cabinetMsgEvent.getMsg())) {
                                ToastUtils.showShort("充电激活失败");
                            }
                            break;
                        case 2008://开启预约充电返回
                            closeLoading();
                            // Scheduled charge commits 1 on success and falls back to 0 on
                            // failure, the same pattern as the other switch replies.
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(cabinetMsgEvent.getMsg())) {
                                //开启开关刷新
                                cabinetSettingBeans.get(position).setSettingvalue(1);
                                cabinetSettingAdapter.notifyItemChanged(position);
                                setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 1);
                            } else {
                                ToastUtils.showShort("开启预约充电失败");
                                //取消开关刷新
                                cabinetSettingBeans.get(position).setSettingvalue(0);
                                cabinetSettingAdapter.notifyItemChanged(position);
                                setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 0);
                            }
                            break;
                        case 2013://取消预约充电返回
                            closeLoading();
                            // Cancelling a schedule commits 0 on success; on failure the schedule
                            // is still active, so the row goes back to 1.
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            if ("成功".equals(cabinetMsgEvent.getMsg())) {
                                //关闭开关刷新
                                cabinetSettingBeans.get(position).setSettingvalue(0);
                                cabinetSettingAdapter.notifyItemChanged(position);
                                setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 0);
                            } else {
                                ToastUtils.showShort("取消预约时间失败");
                                //取消开关刷新
                                cabinetSettingBeans.get(position).setSettingvalue(1);
                                cabinetSettingAdapter.notifyItemChanged(position);
                                setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 1);
                            }
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * Row taps run one-shot actions, and taps on the swSetting switch change settings; both first
     * check the shared connection status.
     */
    private void initAdapter() {
        cabinetSettingAdapter = new CabinetSettingAdapter(R.layout.item_cabinet_setting, cabinetSettingBeans);
        cabinetSettingAdapter.addChildClickViewIds(R.id.swSetting);
        // This listener does not set position, so later replies from self-check or activation are
        // matched to whichever row was last toggled.
        cabinetSettingAdapter.setOnItemClickListener((adapter, view, position1) -> {
            // Status 0 also retries the permission check and connection; status 1 or 2 only shows
            // the message; any other value lets the action run.
            if (CabinetConstant.connectStatus == 0) {
                ToastUtils.showShort("蓝牙正在连接，请稍后重试");
                requestBlePermission();
            } else if (CabinetConstant.connectStatus == 1 || CabinetConstant.connectStatus == 2) {
                ToastUtils.showShort("蓝牙正在连接，请稍后重试");
            } else {
                // Dispatch is by the setting type text from the server, so only the exact strings
                // "充电柜自检" and "充电激活" trigger an action.
                switch (cabinetSettingBeans.get(position1).getSettingtype()) {
                    case "充电柜自检":
                        repair();
                        break;
                    case "充电激活":
                        powerForceOn();
                        break;
                    default:
                        break;
                }
            }
        });
        // The lambda's position parameter hides the field, so this.position below is what stores
        // the tapped row for the reply handlers.
        cabinetSettingAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CabinetSettingBean bean = cabinetSettingBeans.get(position);
            if (CabinetConstant.connectStatus == 0) {
                ToastUtils.showShort("蓝牙正在连接，请稍后重试");
                requestBlePermission();
                // The tap is refused, so redrawing the row from its bean undoes the switch's
                // toggled look.
                cabinetSettingAdapter.notifyItemChanged(position);
            } else if (CabinetConstant.connectStatus == 1 || CabinetConstant.connectStatus == 2) {
                ToastUtils.showShort("蓝牙正在连接，请稍后重试");
                cabinetSettingAdapter.notifyItemChanged(position);
            } else {
                // Stored before any command is sent, so the reply handlers, BondReceiver and the
                // timeout all update this row.
                this.position = position;
                switch (bean.getSettingtype()) {
                    case "无感设置":
                        // The stored value, not the switch's new look, decides the command: 0
                        // means the user is turning it on, anything else means off.
                        if (bean.getSettingvalue() == 0) {
                            setInsensibility(true);
                        } else {
                            setInsensibility(false);
                        }
                        break;
                    case "无锁模式":
                        if (bean.getSettingvalue() == 0) {
                            unlock();
                        } else {
                            lock();
                        }
                        break;
                    case "预约充电":
                        if (bean.getSettingvalue() == 0) {
                            showTimePop();
                        } else {
                            cancelOrderCharge();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Loads this cabinet's setting rows from the server; the result is shown only when the
     * response is ok and has data, otherwise the list is kept.
     */
    private void getData() {
        CabinetModel.getInstance().
                getListSetting(deviceCode.get(), new BaseObserver<List<CabinetSettingBean>>() {
                    @Override
                    public void onSuccess(HttpResult<List<CabinetSettingBean>> t) {
                        // isBound() runs before the loop so pairing rows can show the current
                        // local bond state.
                        if (t != null && t.getOk() && t.getData() != null) {
                            isBound();
                            cabinetSettingBeans.clear();
                            cabinetSettingBeans.addAll(t.getData());
                            for (CabinetSettingBean bean : cabinetSettingBeans) {
                                // For any type containing "无感", the server's value is replaced
                                // with 1 if paired and 0 if not, so the phone's bond list wins.
                                if (bean.getSettingtype().contains("无感")) {
                                    bean.setSettingvalue(isBound.get() ? 1 : 0);
                                }
                            }
                            ThreadUtils.runOnUiThread(() -> cabinetSettingAdapter.notifyDataSetChanged());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure, so the pull-to-refresh spinner always
                        // stops.
                        smartRefreshStyle.finishRefresh.set(true);
                    }
                });
    }

    /**
     * Saves a row's final value to the server in the background after a command; the response is
     * ignored, so a failed save is not retried or shown.
     */
    private void setSettingValue(String settingType, int value) {
        ThreadUtils.getCachedPool().execute(() -> {
            // The save is skipped without a network, device code or setting type, leaving only the
            // local switch changed.
            if (NetworkUtils.isAvailable() && !TextUtils.isEmpty(deviceCode.get()) &&
                    !TextUtils.isEmpty(settingType)) {
                CabinetModel.getInstance().setSettingValue(deviceCode.get(), settingType, value,
                        new BaseObserver<String>() {
                            @Override
                            public void onSuccess(HttpResult<String> t) {

                            }
                        });
            }
        });
    }

    /**
     * 显示无蓝牙进度框
     */
    private void showIsConnectBleDialog() {
        // Runs on the UI thread and only while the activity is alive; the dialog is made once, and
        // its connect button retries the permission check and connection.
        ThreadUtils.runOnUiThread(() -> {
            if (mActivity != null && !mActivity.isFinishing()) {
                if (isConnectBleDialog == null) {
                    isConnectBleDialog = new CustomAlertDialog(mActivity,
                            "当前蓝牙没有连接，请靠设备并连接蓝牙", "取消", "连接",
                            true, false, false, v -> {
                    }, v -> requestBlePermission());
                }
                // Avoids stacking a second copy when several commands fail the connection check
                // one after another.
                if (!isConnectBleDialog.isShowing()) {
                    isConnectBleDialog.show();
                }
            }
        });
    }


    /**
     * Gets the runtime permissions needed for Bluetooth, then starts the cabinet connection; if
     * the user refuses, nothing else happens.
     */
    private void requestBlePermission() {
        // From Android 12 (API 31) connect, scan and advertise are runtime permissions; older
        // versions need location permissions to scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //高版本蓝牙权限
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE)) {
                CabinetBleManager.getInstance().connectBle();
            } else {
                // Permissions are asked for on the IO scheduler and the answer is handled on the
                // main thread; connectBle runs only if all are granted.
                permissionDisposable = new RxPermissions(mActivity)
                        .request(Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_ADVERTISE).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            if (granted) {
                                CabinetBleManager.getInstance().connectBle();
                            }
                        });
            }
        } else {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                CabinetBleManager.getInstance().connectBle();
            } else {
                permissionDisposable = new RxPermissions(mActivity)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            if (granted) {
                                CabinetBleManager.getInstance().connectBle();
                            }
                        });
            }
        }
    }

    /**
     * Same permission checks as requestBlePermission, but on success it starts a system bond with
     * the cabinet instead of a connection.
     */
    private void requestBondPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE)) {
                systemBound();
            } else {
                //高版本蓝牙权限
                permissionDisposable = new RxPermissions(mActivity)
                        .request(Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_ADVERTISE).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            if (granted) {
                                systemBound();
                            }
                        });
            }
        } else {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                systemBound();
            } else {
                permissionDisposable = new RxPermissions(mActivity)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            if (granted) {
                                systemBound();
                            }
                        });
            }
        }
    }

    /**
     * 系统配对
     */
    private void systemBound() {
        // Runs 100 ms later on the UI thread; the bond result comes back through BondReceiver, not
        // through this method.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            // The device is looked up by the MAC of the shared myBleDevice, so that must already
            // be set when pairing is started.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().
                    getRemoteDevice(CabinetConstant.myBleDevice.getMac());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_CONNECT) ==
                        PackageManager.PERMISSION_GRANTED) {
                    // On API 31 and above createBond needs BLUETOOTH_CONNECT, which is checked
                    // again here because it may have been revoked since the request.
                    device.createBond();
                } else {
                    ToastUtils.showShort("请打开蓝牙的相关的权限");
                }
            } else {
                boolean result = device.createBond();
                Log.e("result---", result + "");
            }
        }, 100);
    }

    //开启/关闭无感模式
    private void setInsensibility(boolean setInsensibility) {
        // Sends the pairing-mode command; without a connection it only shows the connect prompt,
        // and the bean and switch stay as they were.
        if (!BleUtils.isCabinetConnect()) {
            showIsConnectBleDialog();
            return;
        }
        showBleDialog(setInsensibility ? "正在开启无感" : "正在关闭无感");
        if (setInsensibility) {
            CabinetBleManager.getInstance().openWugan();
        } else {
            CabinetBleManager.getInstance().closeWugan();
        }
    }

    //关闭无锁功能
    private void lock() {
        // checkBle is tried before the connection check; if it fails, the method returns without a
        // dialog or command.
        if (!BleUtils.checkBle()) {
            return;
        }
        if (!BleUtils.isCabinetConnect()) {
            showIsConnectBleDialog();
            return;
        }
        showBleDialog("正在关闭无锁功能");
        CabinetBleManager.getInstance().lock();
    }

    //开启无锁功能
    private void unlock() {
        if (!BleUtils.checkBle()) {
            return;
        }
        if (!BleUtils.isCabinetConnect()) {
            showIsConnectBleDialog();
            return;
        }
        showBleDialog("正在开启无锁功能");
        CabinetBleManager.getInstance().unlock();
    }

    //开启预约充电
    private void orderCharge(long time) {
        // time is in Unix seconds, as computed by the time pop's listener.
        if (!BleUtils.isCabinetConnect()) {
            showIsConnectBleDialog();
            return;
        }
        showBleDialog("正在开启预约充电");
        CabinetBleManager.getInstance().orderCharge(time);
    }

    //取消预约充电
    private void cancelOrderCharge() {
        if (!BleUtils.isCabinetConnect()) {
            showIsConnectBleDialog();
            return;
        }
        showBleDialog("正在关闭预约充电");
        CabinetBleManager.getInstance().cancelOrderCharge();
    }

    //充电激活
    private void powerForceOn() {
        // Unlike the switch commands, no connection check is made here; the row click already
        // refused taps unless the connection status allowed them.
        showBleDialog("正在开启充电激活");
        CabinetBleManager.getInstance().powerForceOn();
    }

    //充电柜自检
    private void repair() {
        showBleDialog("正在充电柜自检");
        CabinetBleManager.getInstance().repair();
    }

    private void showTimePop() {
        // Show and dismiss both check the pop's state, so repeated calls do nothing.
        if (selectOrderChargeTimePop != null && !selectOrderChargeTimePop.isShow()) {
            selectOrderChargeTimePop.show();
        }
    }

    private void cancelTimePop() {
        if (selectOrderChargeTimePop != null && selectOrderChargeTimePop.isShow()) {
            selectOrderChargeTimePop.dismiss();
        }
    }

    /**
     * 检查是否有配对的蓝牙设备，是循环遍历蓝牙配对列表寻找目标蓝牙mac地址,查看是否配对命令有误没配对
     */
    private void isBound() {
        // Sets isBound to true when the cabinet MAC is in the system's bonded list; it never sets
        // it to false, so a previous true value is kept.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Without BLUETOOTH_CONNECT on API 31 and above, permission is requested and the
                // bond list is not read, so isBound keeps its old value for this call.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionDisposable = new RxPermissions(mActivity).request(Manifest.permission.BLUETOOTH_CONNECT).subscribe(granted -> {
                        if (!granted) {
                            ToastUtils.showShort("请打开蓝牙相关权限才能使用");
                        }
                    });
                } else {
                    Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
                    for (BluetoothDevice bondedDevice : bondedDevices) {
                        // Stops at the first match, so only devices before the cabinet in the set
                        // are logged.
                        if (bondedDevice.getAddress().equals(CabinetConstant.MAC)) {
                            isBound.set(true);
                            return;
                        }
                        Log.e(TAG, bondedDevice.getName() + "---" + bondedDevice.getAddress());
                    }
                }
            } else {
                Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
                for (BluetoothDevice bondedDevice : bondedDevices) {
                    if (bondedDevice.getAddress().equals(CabinetConstant.MAC)) {
                        isBound.set(true);
                        return;
                    }
                    Log.e(TAG, bondedDevice.getName() + "---" + bondedDevice.getAddress());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the bond receiver and releases the RxBus listener and the latest permission
        // request, so no callback reaches this screen after it is destroyed.
        super.onDestroy();
        if (bondReceiver != null) {
            mActivity.unregisterReceiver(bondReceiver);
        }
        RxBus.getInstance().unbind(rxBusDisposable);
        RxBus.getInstance().unbind(permissionDisposable);
    }

    /**
     * 配对广播
     * 监听系统配对状态的变化
     * 在发起createBond()方法的时候，系统会发一个广播，将配对结果回调
     */
    public class BondReceiver extends BroadcastReceiver {
        /**
         * Private, so only this view model can create the receiver it registers in init.
         */
        private BondReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only bond-state changes for the cabinet's MAC are handled; broadcasts for other
            // devices are ignored.
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                String mac = CabinetConstant.MAC;
                if (mac.equals(bluetoothDevice.getAddress())) {
                    switch (state) {
                        case BluetoothDevice.BOND_BONDING://正在配对
                            Log.e("onReceive", "正在配对,state=" + state);
                            break;
                        case BluetoothDevice.BOND_BONDED://配对结束
                            // Pairing done: the dialog closes and the toggled row is set to on and
                            // saved as 1; the timeout keeps running, since it is not removed here.
                            closeLoading();
                            isBound.set(true);
                            Log.e("onReceive", "配对成功,state=" + state);
                            cabinetSettingBeans.get(position).setSettingvalue(1);
                            cabinetSettingAdapter.notifyItemChanged(position);
                            setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 1);
                            // The bonded device is stored in the shared myBleDevice, created if
                            // absent, so later lookups use this device.
                            if (CabinetConstant.myBleDevice == null) {
                                CabinetConstant.myBleDevice = new BleDevice(bluetoothDevice);
                            } else {
                                CabinetConstant.myBleDevice.setDevice(bluetoothDevice);
                            }
                            break;
                        case BluetoothDevice.BOND_NONE://取消配对/未配对
                            // Bond removed or refused: the row is set to off and saved as 0, then
                            // a new connection is started.
                            Log.e("onReceive", "删除配对,state=" + state);
                            ToastUtils.showShort("取消配对");
                            isBound.set(false);
                            cabinetSettingBeans.get(position).setSettingvalue(0);
                            cabinetSettingAdapter.notifyItemChanged(position);
                            setSettingValue(cabinetSettingBeans.get(position).getSettingtype(), 0);
                            CabinetBleManager.getInstance().connectBle();
                        default:
                            break;
                    }
                }
            }
        }
    }

    //蓝牙指令超时
    private Handler timeoutHandler = new Handler();
    /**
     * Text of the last loading dialog, used only by the timeout to choose which row value to
     * restore.
     */
    private String orderContent = "";
    /**
     * Runs when no reply arrived within five seconds; it closes the dialog and restores the row at
     * position according to orderContent.
     */
    private Runnable timeoutRunnable = () -> {
        closeLoading();
        ThreadUtils.runOnUiThread(() -> {
            // Tests run in order, so "正在开启无感" matches here and "正在关闭无锁功能" skips four tests before
            // matching "关闭无锁" and restoring 1.
            if (orderContent.contains("开启无感")) {
                cabinetSettingBeans.get(position).setSettingvalue(0);
                ToastUtils.showShort("开启无感失败");
            } else if (orderContent.contains("关闭无感")) {
                cabinetSettingBeans.get(position).setSettingvalue(1);
                ToastUtils.showShort("关闭无感失败");
            } else if (orderContent.contains("配对")) {
                // "正在配对" comes from the pairing step of enabling the mode, so a timeout there is
                // reported as a failed enable and the row goes back to off.
                cabinetSettingBeans.get(position).setSettingvalue(0);
                ToastUtils.showShort("开启无感失败");
            } else if (orderContent.contains("开启无锁")) {
                cabinetSettingBeans.get(position).setSettingvalue(0);
                ToastUtils.showShort("开启无锁失败");
            } else if (orderContent.contains("关闭无锁")) {
                cabinetSettingBeans.get(position).setSettingvalue(1);
                ToastUtils.showShort("关闭无锁失败");
            } else if (orderContent.contains("开启预约充电")) {
                cabinetSettingBeans.get(position).setSettingvalue(0);
                ToastUtils.showShort("开启预约充电失败");
            } else if (orderContent.contains("关闭预约充电")) {
                cabinetSettingBeans.get(position).setSettingvalue(1);
                ToastUtils.showShort("关闭预约充电失败");
            } else if (orderContent.contains("开启充电激活")) {
                //充电激活失败不影响setting的显示
                ToastUtils.showShort("开启充电激活失败");
            } else if (orderContent.contains("关闭充电激活")) {
                cabinetSettingBeans.get(position).setSettingvalue(1);
                ToastUtils.showShort("关闭充电激活失败");
            } else if (orderContent.contains("充电柜自检")) {
                //自检失败不影响setting的显示
                ToastUtils.showShort("充电柜自检失败");
            }
            // The row is redrawn in every branch, including those that change no value, so the
            // switch shows the bean's value again.
            cabinetSettingAdapter.notifyItemChanged(position);
            // Lets the manager drop the command that timed out, so a late reply is not taken for
            // the next one.
            CabinetBleManager.getInstance().resetFunctionName();
        });
    };
}
