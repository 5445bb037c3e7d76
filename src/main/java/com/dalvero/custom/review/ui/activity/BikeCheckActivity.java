/*
 * Runs the eight-item smart check for one vehicle, identified by the code16 extra. Pressing the
 * button does one of two things. When connectState is 0, it starts the connect path: support,
 * Bluetooth-on and permission gates, then bus event 999. When connectState is 3, it resets every
 * item, starts a 5-second timeout and sends the check command. Bus event 1046 delivers the answer:
 * an 8-digit string is replayed item by item every 500 ms, then summarised on screen and uploaded
 * as a report. The timeout and the replay steps share one handler, which onDestroy clears along
 * with the bus and permission subscriptions.
 */
package com.dalvero.custom.review.ui.activity;

import bus.BusEvent;
import bus.EventBus;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.databinding.ActivityBikeCheckBinding;
import com.dalvero.custom.review.adapter.PcdsCheckAdapter;
import com.dalvero.custom.review.bean.ExaminingReportBean;
import com.dalvero.custom.review.bean.PcdsCheckBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wang.mvvmcore.base.activity.BaseBindingActivity;

import command.BleCommander;

import dialog.ConfirmDialog2;
import dialog.OpenBleDialog;

import image.ImageLoadOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import api.ReportApi;
import api.InstructionApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import titlebar.TitleBarViewModel;

import helper.ActivityHelper;

import ble.BluetoothHelper;

/**
 * 智能车检测界面
 */
public class BikeCheckActivity extends BaseBindingActivity<ActivityBikeCheckBinding> {

    /**
     * Bound to checkItems, so status changes on those beans appear on screen after the notify
     * calls.
     */
    private PcdsCheckAdapter adapter;

    private OpenBleDialog openBleDialog;

    private Disposable busDisposable;
    private Disposable permissionDisposable;

    /**
     * Fixed order of eight items built in initView; index i matches digit i of the result string
     * and report field abnormal(i+1).
     */
    private List<PcdsCheckBean> checkItems = new ArrayList<>();
    /**
     * Digits of the last accepted answer, one per item; filled only from an 8-character answer, so
     * uploadCheckReport can read indexes 0 to 7.
     */
    private List<Integer>       checkResults = new ArrayList<>();
    private String              deviceCode = "";
    private String              bikeImageUrl = "";
    /**
     * Index of the item being replayed; it stays -1 until the first accepted answer arrives, and
     * at -1 markCurrentChecking returns at once.
     */
    private int                 currentIndex = -1;
    /**
     * Message from the last showBleDialog call; onBleOperationFinished checks it to decide whether
     * a failure toast is due.
     */
    private String              loadingMessage = "";

    /**
     * 蓝牙操作返回的结果
     */
    public String bleResult = "";
    /**
     * 蓝牙操作时的数据包
     */
    public String datapacket = "";
    /**
     * 开始操作时的时间
     */
    public long          startOpertationTime = 0;
    /**
     * 操作完成后的时间
     */
    public long          endBleOpertationTime = 0;
    /**
     * Created with the activity; it carries both the timeout task and the 500 ms replay steps.
     */
    private Handler        handler = new Handler();
    /**
     * Held as a field so that the same instance can be posted and later removed with
     * removeCallbacks.
     */
    private final Runnable timeoutTask = this::onBleTimeout;


    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.setup(this);
        TitleBarViewModel pageState = new TitleBarViewModel(this);
        pageState.title.set("智能检测");
        pageState.backgroundColor.set(2131034235);
        binding.titleBar.setViewModel(pageState);
        // Both uploads need this code: a missing or empty extra makes uploadDetectResult and
        // uploadCheckReport return without sending.
        deviceCode = getIntent().getStringExtra("code16");
        bikeImageUrl = getIntent().getStringExtra("horizontalBikeUrl");
        Glide.t(BaseApplication.instance)
                .load(bikeImageUrl)
                .L0(ImageLoadOptions.defaultOptions())
                .into(binding.ivBike);
        subscribeBusEvents();
        binding.layoutResult.setVisibility(View.INVISIBLE);
        // Every item starts at status -2, the value a new check resets to; -1 marks the item
        // currently shown as in progress.
        checkItems.add(new PcdsCheckBean("控制器故障", -2));
        checkItems.add(new PcdsCheckBean("电机缺相", -2));
        checkItems.add(new PcdsCheckBean("电机霍尔故障", -2));
        checkItems.add(new PcdsCheckBean("转把故障", -2));
        checkItems.add(new PcdsCheckBean("欠压保护", -2));
        checkItems.add(new PcdsCheckBean("防飞车保护", -2));
        checkItems.add(new PcdsCheckBean("过流保护", -2));
        checkItems.add(new PcdsCheckBean("堵转保护", -2));

        adapter = new PcdsCheckAdapter(2131427668, checkItems);
        binding.rvCheck.setAdapter(adapter);

        binding.btnCheck.setOnClickListener(this::onCheckClick);
    }

    private void subscribeBusEvents() {
        busDisposable = EventBus.getInstance().observe(this, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> handleBusEvent(event));
    }

    private void handleBusEvent(BusEvent busEvent) {
        // Code 1020 only shows a connection toast; 1046 carries the check answer; other codes are
        // ignored.
        if (busEvent.getCode() == 1020) {
            //蓝牙连接成功了
            ToastUtils.showShort("蓝牙连接成功");
        } else if (busEvent.getCode() == 1046) {
            //蓝牙检测结果
            handler.removeCallbacks(timeoutTask);
            // The answer has arrived, so the 5-second timeout is cancelled and the loading view
            // closed, whatever the content.
            closeLoading();
            String checkReuslt = busEvent.getData();
            // An answer containing "err" ends the check with a dialog whose confirm button reads
            // retry and which cannot be dismissed by touching outside.
            if (checkReuslt.contains("err")) {
                ConfirmDialog2 dialog = new ConfirmDialog2(this,
                        "获取智能检测失败，请打开电源后重试",
                        null,
                        null);
                dialog.setConfirmText("重试")
                        .setCancelVisible(false)
                        .setOutsideCancelable(false)
                        .show();
            } else {
                // Only an 8-character answer starts the replay; any other length is dropped once
                // loading closes. Each character becomes one digit, e.g. "00100000" gives
                // [0,0,1,0,0,0,0,0].
                if (checkReuslt.length() == 8) {
                    binding.btnCheck.setEnabled(false);
                    binding.btnCheck.setText("检测中");
                    checkResults.clear();
                    char[] chars = checkReuslt.toCharArray();
                    for (char c : chars) {
                        checkResults.add(Integer.parseInt(String.valueOf(c)));
                    }
                    currentIndex = 0;
                    markCurrentChecking();
                }
            }
        }
    }

    /**
     * 点击了检测按钮
     */
    private void onCheckClick(View view) {
        // Only states 0 and 3 act: 0 runs the connect path, 3 starts a check, and any other value
        // makes the click do nothing.
        if (BleConstant.connectState == 0) {
            //开启蓝牙之后重新连接蓝牙
            startBleCheck();
        } else if (BleConstant.connectState == 3) {
            //如果蓝牙已经连接了,那么可以进行智能检测
            showBleDialog("正在检测蓝牙");
            // Statuses are reset before sending so that an earlier result does not stay visible
            // while waiting; if no 1046 event arrives, the timeout ends the wait after 5 s.
            for (PcdsCheckBean checkBean : checkItems) {
                checkBean.setStatus(-2);
            }
            adapter.notifyItemRangeChanged(0, checkItems.size());
            // Start time of the operation; endBleOpertationTime is set when the timeout fires.
            startOpertationTime = TimeUtils.getNowMills();
            BleCommander.sendCheck();
        }
    }

    /**
     * 标记当前正在检测的项
     */
    private void markCurrentChecking() {
        if (currentIndex == -1) {
            return;
        }
        checkItems.get(currentIndex).setStatus(-1);
        adapter.notifyItemChanged(currentIndex);

        // The item stays in the in-progress state for 500 ms before advanceCheck shows its result,
        // so eight items take about 4 s.
        handler.postDelayed(BikeCheckActivity.this::advanceCheck, 500);
    }

    /**
     * 检测一项之后,更新UI线程的检测项及状态
     */
    private void advanceCheck() {
        // The result is written to the item before the finishing check; if the activity is
        // closing, the method then returns without scheduling further steps.
        checkItems.get(currentIndex).setStatus(checkResults.get(currentIndex));
        adapter.notifyItemChanged(currentIndex);
        if (isFinishing()) {
            return;
        }
        // At the last index (7 for an 8-digit answer), restore the button, show the summary and
        // upload; otherwise move on to the next item.
        if (currentIndex == checkResults.size() - 1) {
            //检测完成
            binding.btnCheck.setEnabled(true);
            binding.btnCheck.setText("重新检测");
            binding.layoutResult.setVisibility(View.VISIBLE);
            // A digit 1 marks an item abnormal. Their names are joined with "、" and the trailing
            // separator is cut off, e.g. 1s at indexes 2 and 5 show "电机霍尔故障、防飞车保护".
            if (checkResults.contains(1)) {
                //有异常
                Glide.t(BaseApplication.instance)
                        .load(2131624132)
                        .into(binding.ivResult);
                binding.tvResult.setText("设备检测异常");
                binding.tvAbnormal.setVisibility(View.VISIBLE);

                StringBuilder builder = new StringBuilder();
                for (int index = 0; index < checkResults.size(); index++) {
                    if (checkResults.get(index) == 1) {
                        builder.append(checkItems.get(index)
                                .getName())
                                .append("、");
                    }
                }
                binding.tvAbnormal.setText(builder.substring(0, builder.length() - 1));
            } else {
                Glide.t(BaseApplication.instance)
                        .load(2131624131)
                        .into(binding.ivResult);
                binding.tvResult.setText("设备检测正常、请放心骑行");
                binding.tvAbnormal.setVisibility(View.INVISIBLE);
                binding.tvAbnormal.setText("");
            }

            //上传服务器
            uploadCheckReport();
        } else {
            // Advancing here and scheduling from markCurrentChecking form the 500 ms loop over the
            // items.
            currentIndex++;
            markCurrentChecking();
        }
    }

    /**
     * 开始蓝牙检测
     */
    private void startBleCheck() {
        // Gates run in order and stop at the first failure: BLE support, Bluetooth on, connection
        // state, then permissions for the OS level.
        if (!BluetoothHelper.getInstance().isSupportBle()) {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            return;
        }

        if (!BluetoothHelper.getInstance().isBleEnabled()) {
            //如果手机蓝牙没有打开,则显示打开蓝牙的对话框
            showOpenBleDialog();
            return;
        }

        int state = BleConstant.connectState;
        // State 3 needs no connecting; states 1 and 2 only tell the user to wait.
        if (state == 3) {
            return;
        }

        if (state == 1 || state == 2) {
            ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
            return;
        }

        //Android 12 的系统必须有蓝牙连接、 蓝牙扫描的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE)) {
                //已经授予蓝牙权限,那么可以进行直接连蓝牙
                ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                // Posting event 999 on the bus is this path's request to connect; the user must
                // press the button again after connecting to start the check.
                EventBus.getInstance().post(new BusEvent(999));
            } else {
                //如果还没有授权过,那么就申请"蓝牙连接"/"蓝牙扫描"权限
                permissionDisposable = new RxPermissions(this)
                        .request(Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_ADVERTISE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            if (granted) {
                                ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                                EventBus.getInstance().post(new BusEvent(999));
                            } else {
                                // On denial only a long toast is shown; the next click with state
                                // 0 runs the request again.
                                ToastUtils.showLong("权限被拒绝，为了更好的使用APP，在打开【附近的设备】和【蓝牙权限】");
                            }
                        });
            }
        } else {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                //已经授予了,那么可以进行扫描蓝牙
                ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                // Below Android 12, the event is posted only if connectState is still 0 at this
                // point.
                if (BleConstant.connectState == 0) {
                    EventBus.getInstance().post(new BusEvent(999));
                }
            } else {
                //如果还没有授权过,那么就申请定位权限
                permissionDisposable = new RxPermissions(this)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            if (granted) {
                                ToastUtils.showShort("正在连接蓝牙,连接成功后重试");
                                if (BleConstant.connectState == 0) {
                                    EventBus.getInstance().post(new BusEvent(999));
                                }
                            } else {
                                ToastUtils.showLong("权限被拒绝，为了更好的使用APP，请打开【定位权限】");
                            }
                        });
            }
        }
    }

    /**
     * 上传检测结果
     */
    public void instructionBrushNew(String key, String key1, String key2, String key3, long ram, String key4,
                                    String key5) {
        Log.e("tag",
                key + "---" + key1 + "---" + key2 + "---" + key3 + "---" + key4 + "---" + ram);
        // The upload is handed to a cached pool thread, so uploadDetectResult and its network
        // check run off the caller's thread.
        ThreadUtils.getCachedPool().execute(() -> uploadDetectResult(key,
                key1,
                key2,
                key3,
                ram,
                key4,
                key5));
    }

    /**
     * 上传检测结果给服务器
     */
    private void uploadDetectResult(String key,
                                    String key1,
                                    String key2,
                                    String key3,
                                    long ram,
                                    String key4,
                                    String key5) {
        // Returns without sending when there is no network or no device code; nothing is kept for
        // a later retry.
        if (!NetworkUtils.isAvailable()) {
            return;
        }
        if (TextUtils.isEmpty(deviceCode)) {
            return;
        }
        // The observer clears bleResult and datapacket only on success, so after a failed upload
        // they keep their values.
        InstructionApi.getInstance().uploadInstruction(deviceCode, key, key1, key2, key3, ram, key4, key5,
                new BikeCheckResultObserver(this));
    }

    /**
     * 蓝牙操作超时后的处理
     */
    private void onBleOperationFinished() {
        // Runs after a timeout. The failure toast appears only for check operations, i.e. when
        // loadingMessage contains "检测", as "正在检测蓝牙" does.
        endBleOpertationTime = TimeUtils.getNowMills();
        if (loadingMessage.contains("检测")) {
            ToastUtils.showShort("获取智能检测失败,请重试");
        }
        // The pending command is stopped whether or not the toast was shown.
        BleCommander.stopCommand();
    }

    /**
     * 蓝牙请求超时
     */
    private void onBleTimeout() {
        // Runs 5 s after showBleDialog unless a 1046 event removed it; it records the timeout text
        // and the current data packet.
        closeLoading();

        bleResult = "操作超时";
        datapacket = BleCommander.getDataPacket();
        ThreadUtils.runOnUiThread(this::onBleOperationFinished);
    }

    private void uploadCheckReport() {
        // Needs the device code and all eight digits; it is called only after a full 8-digit
        // replay, so indexes 0 to 7 exist.
        if (TextUtils.isEmpty(deviceCode)) {
            return;
        }

        ExaminingReportBean reportBean = new ExaminingReportBean(deviceCode);
        // Each digit maps to text by comparing with 0: 0 becomes "正常" and any other digit "异常".
        reportBean.setAbnormal1((Integer) checkResults.get(0) == 0 ? "正常" : "异常");
        reportBean.setAbnormal2((Integer) checkResults.get(1) == 0 ? "正常" : "异常");
        reportBean.setAbnormal3((Integer) checkResults.get(2) == 0 ? "正常" : "异常");
        reportBean.setAbnormal4((Integer) checkResults.get(3) == 0 ? "正常" : "异常");
        reportBean.setAbnormal5((Integer) checkResults.get(4) == 0 ? "正常" : "异常");
        reportBean.setAbnormal6((Integer) checkResults.get(5) == 0 ? "正常" : "异常");
        reportBean.setAbnormal7((Integer) checkResults.get(6) == 0 ? "正常" : "异常");
        reportBean.setAbnormal8((Integer) checkResults.get(7) == 0 ? "正常" : "异常");

        // The report is sent as a UTF-8 JSON body that Gson builds from the bean.
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(reportBean));
        // The success callback is empty, so nothing on this screen reacts to the upload result.
        ReportApi.getInstance().uploadExaminingReport(requestBody, new StandardBaseObserver() {
            @Override
            public void onSuccess(HttpResult data) {
            }
        });
    }

    /**
     * 开启蓝牙对话框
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

    @Override
    protected int getLayoutRes() {
        return 2131427385;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unsubscribe(busDisposable);
        EventBus.getInstance().unsubscribe(permissionDisposable);
        // Removing every callback cancels a pending timeout and any remaining replay step, so
        // neither runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 显示蓝牙检测过程
     */
    public void showBleDialog(String message) {
        // The 5 s timeout is posted after the loading view shows; removeCallbacks on a 1046 event
        // clears every pending post of it.
        showLoading();
        if (handler == null) {
            handler = new Handler();
        }
        loadingMessage = message;
        handler.postDelayed(timeoutTask, 5000);
    }
}
