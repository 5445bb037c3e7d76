/*
 * Drives a screen that lists a bike's mode settings as switchable rows, and carries out each
 * switch either as a Bluetooth command or as a server update. init wires an RxBus subscription and
 * the adapter's click listeners. A switch tap stores the row index in position, then either sends
 * a command through openModeSetting/closeModeSetting, which arms a five-second timeout, or calls
 * updateModelSettingValue directly. Bluetooth replies arrive as MsgEvent types on the bus and
 * cancel the timeout; they then confirm the row, fall back to the network for channel 2 rows, or
 * restore the old value. The shared fields position, the operation timestamps, bleResult and
 * datapacket carry one operation's state between these callbacks, and onDestroy releases the
 * subscriptions, the timeout and the dialog.
 */
package com.dalvero.custom.review.viewModel;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException;
import com.dalvero.custom.newversion.ui.activity.bike.ChargerChargePowerActivity;
import com.dalvero.custom.newversion.ui.activity.bike.InsensibilityGuidePermissionActivity;
import com.dalvero.custom.newversion.ui.activity.bike.InsensibilitySettingActivity;
import com.dalvero.custom.newversion.ui.activity.bike.LaboratoryActivity;
import com.dalvero.custom.review.adapter.BikeFunctionAdapter;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.base.style.SmartRefreshStyle;
import com.dalvero.custom.review.bean.ModeSettingBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.normal.model.ModeSettingModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.ui.activity.BikeVoiceActivity;
import com.dalvero.custom.review.utils.BleUtils;
import com.dalvero.custom.review.utils.CommonUtils;
import com.dalvero.custom.review.widget.dialog.OpenBleDialog;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BikeFunctionVM extends BaseActivityLifecycleVM {
    /**
     * Device code sent with every list, update and intent in this class; it starts empty and is
     * set once in the constructor.
     */
    public ObservableField<String> mCode16 = new ObservableField<>("");
    public ObservableField<String> bikeMode = new ObservableField<>("");//车型

    public BikeFunctionAdapter bikeFunctionAdapter;
    private Disposable disposable;
    private Disposable permissionDisposable;
    private OpenBleDialog openBleDialog;
    private static final String REFRESH = "refresh";
    /**
     * Set to true only when a Bluetooth attempt on a channel 2 row failed or timed out and the
     * change is being retried over the network. updateModelSettingValue reads it to label the
     * record "4G" or "蓝牙+4G", and its onFinish resets it to false.
     */
    public ObservableBoolean isUseBleOperate = new ObservableBoolean(false);//是否采用蓝牙的方式操作,true:蓝牙  false:网络

    /**
     * Index of the row whose switch was tapped last, set only by the child click listener. The bus
     * handler, the timeout runnable and the network callbacks all read this field rather than
     * receiving an index.
     */
    private int position = 0;

    public SmartRefreshStyle smartRefreshStyle = new SmartRefreshStyle();

    /**
     * Pull-to-refresh marks the refresh as unfinished, then reloads; getData's onFinish sets
     * finishRefresh back to true whether the request succeeded or not.
     */
    public OnRefreshListener onRefreshListener = refreshLayout -> {
        smartRefreshStyle.finishRefresh.set(false);
        getData();
    };
    /**
     * Backing list handed to the adapter as the same instance, so every setSettingvalue here must
     * be followed by a notify call on the adapter to redraw.
     */
    private List<ModeSettingBean> modeSettingBeans = new ArrayList<>();

    /**
     * Both values are stored before init runs, so the listeners built in init read the final code
     * and model.
     */
    public BikeFunctionVM(BaseActivity mActivity, String code16, String bikeMode) {
        super(mActivity);
        this.mCode16.set(code16);
        this.bikeMode.set(bikeMode);
        init();
    }

    @Override
    public void init() {
        // The subscription is tied to mActivity and kept in disposable so onDestroy can unbind it.
        disposable = RxBus.getInstance().toObservable(mActivity, MsgEvent.class)
                .subscribe(messageCode -> {

                    // Logs datapacket as it stood before this event, since the reply cases below
                    // overwrite it only afterwards.
                    Log.e("result:", datapacket);
                    //刷新模式设置列表
                    if (messageCode.getType() == 3) {
                        getData();
                        return;
                    }
                    // Every other event is ignored unless this activity is in the foreground, so
                    // replies meant for another screen do not change these rows.
                    if (!CommonUtils.isForeground(mActivity, mActivity.getClass().getName())) {
                        return;
                    }

                    switch (messageCode.getType()) {
                        case 1020:
                            if ("成功".equals(messageCode.getMsg())) {
                                ToastUtils.showShort("蓝牙连接成功");
                            }
                            break;
                        // 1053 and 1062 are handled as replies to a close command. Each reply
                        // first cancels the pending timeout, so the timeout runnable cannot also
                        // handle the same operation, and records the end time, packet and error
                        // text used in the log record.
                        case 1053:
                        case 1062:
                            datapacket = messageCode.getDesc();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            bleResult = messageCode.getErrorDesc();
                            if ("成功".equals( messageCode.getMsg())) {
                                closeLoading();
                                // On success the row is set to 0 locally, and the same value is
                                // then sent with source 0 so the server stores the state the bike
                                // already has.
                                modeSettingBeans.get(position).setSettingvalue(0);
                                bikeFunctionAdapter.notifyItemChanged(position);
                                updateModelSettingValue(modeSettingBeans.get(position).getSettingvalue()
                                        , modeSettingBeans.get(position).getSettingmode(), 0);
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                        , "关闭" + modeSettingBeans.get(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功"
                                        , (endBleOpertationTime - startOpertationTime), datapacket, "成功");

                            } else {
                                bleResult = messageCode.getErrorDesc();
                                // Channel 2 rows fall back to the network: isUseBleOperate marks
                                // the mixed path and the loading view stays open until
                                // updateModelSettingValue's onFinish closes it.
                                if (modeSettingBeans.get(position).getChannel() == 2) {
                                    isUseBleOperate.set(true);
                                    updateModelSettingValue(0, modeSettingBeans.get(position).getSettingmode(), 1);
                                } else {
                                    // A Bluetooth-only row that failed goes back to 1, its value
                                    // before the close was tried, and nothing is sent to the
                                    // server.
                                    closeLoading();
                                        modeSettingBeans.get(position).setSettingvalue(1);
                                        bikeFunctionAdapter.notifyItemChanged(position);

                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                                , "关闭" + modeSettingBeans.get(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + messageCode.getErrorDesc()
                                                , (endBleOpertationTime - startOpertationTime), datapacket, "失败");

                                }
                            }
                            break;
                        // 1052 and 1061 mirror the close case for an open command: success stores
                        // 1, failure restores 0 or falls back to the network with target 1.
                        case 1052:
                        case 1061:
                            datapacket = messageCode.getDesc();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            bleResult = messageCode.getErrorDesc();
                            if ("成功".equals( messageCode.getMsg())) {
                                closeLoading();
                                modeSettingBeans.get(position).setSettingvalue(1);
                                bikeFunctionAdapter.notifyItemChanged(position);
                                updateModelSettingValue(modeSettingBeans.get(position).getSettingvalue()
                                        , modeSettingBeans.get(position).getSettingmode(), 0);
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                        , "打开" + modeSettingBeans.get(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功"
                                        , (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                            } else {
                                bleResult = messageCode.getErrorDesc();
                                if (modeSettingBeans.get(position).getChannel() == 2) {
                                    isUseBleOperate.set(true);
                                    updateModelSettingValue(1, modeSettingBeans.get(position).getSettingmode(), 1);
                                } else {
                                    closeLoading();
                                        modeSettingBeans.get(position).setSettingvalue(0);
                                        bikeFunctionAdapter.notifyItemChanged(position);

                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                                , "打开" + modeSettingBeans.get(position).getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + messageCode.getErrorDesc()
                                                , (endBleOpertationTime - startOpertationTime), datapacket, "失败");

                                }
                            }
                            break;
                        // 1032 is a close reply for 坐垫感应; besides the tapped row it also copies
                        // the new value onto the first row whose name contains 推车助力 through
                        // updateAssistance.
                        case 1032:
                            datapacket = messageCode.getDesc();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            if ("成功".equals( messageCode.getMsg())) {
                                closeLoading();
                                modeSettingBeans.get(position).setSettingvalue(0);
                                bikeFunctionAdapter.notifyItemChanged(position);
                                // The mirrored row is changed only on the phone; the server update
                                // below carries the tapped row's mode alone.
                                updateAssistance(0);
                                updateModelSettingValue(modeSettingBeans.get(position).getSettingvalue()
                                        , modeSettingBeans.get(position).getSettingmode(), 0);
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                        , "关闭坐垫感应" , "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功"
                                        , (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                            } else {
                                bleResult = messageCode.getErrorDesc();
                                if (modeSettingBeans.get(position).getChannel() == 2) {
                                    isUseBleOperate.set(true);
                                    // The network fallback here does not call updateAssistance, so
                                    // the mirrored row changes only on the Bluetooth success and
                                    // failure paths.
                                    updateModelSettingValue(0, modeSettingBeans.get(position).getSettingmode(), 1);
                                } else {
                                    closeLoading();
                                        modeSettingBeans.get(position).setSettingvalue(1);
                                        bikeFunctionAdapter.notifyItemChanged(position);
                                        updateAssistance(1);

                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                                , "关闭坐垫感应", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + messageCode.getErrorDesc()
                                                , (endBleOpertationTime - startOpertationTime), datapacket, "失败");

                                }
                            }
                            break;
                        // 1031 is the open reply for 坐垫感应. It sets the tapped row and the 推车助力 row
                        // to 1 on success, or back to 0 with a retry toast on a Bluetooth-only
                        // failure.
                        case 1031:
                            datapacket = messageCode.getDesc();
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            if ("成功".equals( messageCode.getMsg())) {
                                closeLoading();
                                modeSettingBeans.get(position).setSettingvalue(1);
                                bikeFunctionAdapter.notifyItemChanged(position);
                                updateAssistance(1);
                                updateModelSettingValue(modeSettingBeans.get(position).getSettingvalue()
                                        , modeSettingBeans.get(position).getSettingmode(), 0);
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                        , "开启坐垫感应", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功"
                                        , (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                            } else {
                                bleResult = messageCode.getErrorDesc();
                                if (modeSettingBeans.get(position).getChannel() == 2) {
                                    isUseBleOperate.set(true);
                                    updateModelSettingValue(1, modeSettingBeans.get(position).getSettingmode(), 1);
                                } else {
                                    closeLoading();
                                    ToastUtils.showShort("开启坐垫感应失败,请重试");
                                        modeSettingBeans.get(position).setSettingvalue(0);
                                        bikeFunctionAdapter.notifyItemChanged(position);
                                        updateAssistance(0);

                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                                , "开启坐垫感应", "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + messageCode.getErrorDesc()
                                                , (endBleOpertationTime - startOpertationTime), datapacket, "失败");

                                }
                            }
                            break;
                    }


                });


        // The adapter draws rows from modeSettingBeans, and only the view with id im_open_sense
        // reports child clicks, which the switch listener further down handles.
        bikeFunctionAdapter = new BikeFunctionAdapter(R.layout.item_bike_function_home, modeSettingBeans);
        bikeFunctionAdapter.addChildClickViewIds(R.id.im_open_sense);
        // A tap on the row itself opens a detail screen chosen by the row's settingmode string.
        // Modes not listed in the switch do nothing on a row tap. The lambda's position parameter
        // hides the field, so row taps leave the field unchanged.
        bikeFunctionAdapter.setOnItemClickListener((adapter, view, position) -> {


            ModeSettingBean modeSettingBean = modeSettingBeans.get(position);


            switch (modeSettingBean.getSettingmode()) {

                case "实验室":
                    Intent intent = new Intent(mActivity, LaboratoryActivity.class);
                    intent.putExtra("code16", mCode16.get());
                    intent.putExtra("bikeMode", bikeMode.get());//车型
                    startActivity(mActivity, intent);
                    break;


                case "感应解锁":
                case "无感设置":
                    //判断是否已绑定设备

                    if (BleUtils.isBound(mActivity)) {
                        intent = new Intent(mActivity, InsensibilitySettingActivity.class);
                        intent.putExtra("modeBean", modeSettingBean);
                        intent.putExtra("code16", mCode16.get());
                        startActivity(mActivity, intent);
                    } else {
                        intent = new Intent(mActivity, InsensibilityGuidePermissionActivity.class);
                        intent.putExtra("modeBean", modeSettingBean);
                        intent.putExtra("code16", mCode16.get());
                        startActivity(mActivity, intent);
                    }


                    break;


                case "chargePower":
                    intent = new Intent(mActivity, ChargerChargePowerActivity.class);
                    intent.putExtra("modeBean", modeSettingBean);
                    intent.putExtra("code16", mCode16.get());
                    ActivityUtils.startActivity(intent);

                    break;


                case "语音播报设置":
                    intent = new Intent(mActivity, BikeVoiceActivity.class);
                    intent.putExtra("code16", mCode16.get());
                    intent.putExtra("settingValue", modeSettingBean.getSettingvalue());
                    intent.putExtra("bikeMode", modeSettingBean.getBikemode());//车型
                    startActivity(mActivity, intent);
                    break;

            }
        });
        // Switch taps store the row index in the shared field first, because every later reply,
        // timeout and network callback finds the row through it. The target is the opposite of the
        // stored value: for example settingvalue 0 leads to an open command or
        // updateModelSettingValue(1, mode, 1), and settingvalue 1 leads to a close command or
        // target 0.
        bikeFunctionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BikeFunctionVM.this.position = position;
            ModeSettingBean modeSettingBean = modeSettingBeans.get(position);

            switch (modeSettingBean.getChannel()) {

                case 2://优先蓝牙，未连接时走4G
                    // Bluetooth is used only when BleConstant.connectStatus equals 3. In that case
                    // startOpertationTime is taken just before the command, so the logged
                    // durations cover only this attempt.
                    if (BleConstant.connectStatus == 3) {
                        startOpertationTime = TimeUtils.getNowMills();
                        if (modeSettingBean.getSettingvalue() == 0) {
                            openModeSetting("正在开启" + modeSettingBean.getBikemode(), modeSettingBean.getSettingmode());
                        } else {
                            closeModeSetting("正在关闭" + modeSettingBean.getBikemode(), modeSettingBean.getSettingmode());

                        }
                    } else {
                        // For any other connection status a channel 2 row goes directly to the
                        // server with source 1; the loading view opened here is closed in
                        // updateModelSettingValue's onFinish.
                        startOpertationTime = TimeUtils.getNowMills();
                        if (modeSettingBean.getSettingvalue() == 0) {
                            showLoading(mActivity, "正在开启" + modeSettingBean.getBikemode());
                            updateModelSettingValue(1, modeSettingBean.getSettingmode(), 1);
                        } else {
                            showLoading(mActivity, "正在关闭" + modeSettingBean.getBikemode());
                            updateModelSettingValue(0, modeSettingBean.getSettingmode(), 1);
                        }
                    }
                    break;
                case 0://走蓝牙
                    Log.e(TAG + "HAND_SHAKE", BleConstant.connectStatus + "---");
                    if (BleConstant.connectStatus == 3) {
                        startOpertationTime = TimeUtils.getNowMills();
                        if (modeSettingBean.getSettingvalue() == 0) {
                            openModeSetting("正在开启" + modeSettingBean.getBikemode(), modeSettingBean.getSettingmode());
                        } else {
                            closeModeSetting("正在关闭" + modeSettingBean.getBikemode(), modeSettingBean.getSettingmode());

                        }
                    } else {
                        // Bluetooth-only rows cannot act without the connection; redrawing the row
                        // resets the switch to its stored value, and a status of 0 starts the
                        // permission and connect checks.
                        ToastUtils.showShort("蓝牙连接中，请稍后重试");
                        bikeFunctionAdapter.notifyItemChanged(position);
                        if (BleConstant.connectStatus == 0) {
                            requestBlePermission();
                        }
                    }
                    break;
                case 1://走4G
                    // Channel 1 rows never touch Bluetooth; the network callbacks label their
                    // records "4G" because isUseBleOperate is still false.
                    startOpertationTime = TimeUtils.getNowMills();
                    if (modeSettingBean.getSettingvalue() == 0) {
                        showLoading(mActivity, "正在开启" + modeSettingBean.getBikemode());
                        updateModelSettingValue(1, modeSettingBean.getSettingmode(), 1);
                    } else {
                        showLoading(mActivity, "正在关闭" + modeSettingBean.getBikemode());
                        updateModelSettingValue(0, modeSettingBean.getSettingmode(), 1);

                    }
                    break;
            }

        });

    }



    /**
     * Replaces the whole list with the server's list for mCode16.
     */
    private void getData() {
        ModeSettingModel.getInstance().getModeSettingList(mCode16.get(), new BaseObserver<List<ModeSettingBean>>() {
            @Override
            public void onSuccess(HttpResult<List<ModeSettingBean>> result) {

                // The list is cleared and redrawn before the new rows are added, and the second
                // notify redraws the adapter with the full list. Both redraws are posted to the UI
                // thread because the callback thread is not fixed here.
                modeSettingBeans.clear();
                ThreadUtils.runOnUiThread(() -> bikeFunctionAdapter.notifyDataSetChanged());

                modeSettingBeans.addAll(result.getData());
                ThreadUtils.runOnUiThread(() -> bikeFunctionAdapter.notifyDataSetChanged());

            }

            @Override
            public void onFinish() {
                // finishRefresh is set here rather than in onSuccess so the refresh indicator also
                // stops after a failed request.
                smartRefreshStyle.finishRefresh.set(true);

            }

        });

    }


    /**
     * Sets the first row whose bikemode contains 推车助力 to value and redraws only that row. The loop
     * stops at the first match, and when no row matches nothing changes.
     */
    private void updateAssistance(int value) {
        for (int i = 0; i < modeSettingBeans.size(); i++) {
            if (modeSettingBeans.get(i).getBikemode().contains("推车助力")) {
                modeSettingBeans.get(i).setSettingvalue(value);
                bikeFunctionAdapter.notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * 更新新的助力模式列表中模式设置值并修改UI
     *
     * @param settingvalue 模式设置值
     * @param bikemode     模式值
     */
    private void updateModelSettingValue(int settingvalue, String bikemode, int source) {
        // The server request uses the given target value, and each outcome callback then adjusts
        // the row at the shared position. Success stores the target; onFalse, onResponseError and
        // onTimeout store the opposite value, so for target 1 a failure leaves the row at 0.
        // Source is 0 after a Bluetooth success and 1 when the network carries out the change.
        ModeSettingModel.getInstance().updateModelSettingValue(mCode16.get(), settingvalue, bikemode, source, new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> result) {

                //修改显示数据的UI
                modeSettingBeans.get(position).setSettingvalue(settingvalue);
                ThreadUtils.runOnUiThread(() -> {
                    bikeFunctionAdapter.notifyItemChanged(position);


                });


                endOpertationTime = TimeUtils.getNowMills();
                String oprationName = (settingvalue == 1 ? "开启" : "关闭") + modeSettingBeans.get(position).getBikemode();
                // Channel 0 rows reach this only after a Bluetooth success, so they are not logged
                // again here. Other rows are logged as "4G", or as "蓝牙+4G" with the Bluetooth
                // failure time and reason followed by the network result.
                if (modeSettingBeans.get(position).getChannel() != 0) {
                    if (!isUseBleOperate.get()) {
                        //采用4G
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                , oprationName, "4G", TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G成功"
                                , (endOpertationTime - startOpertationTime), "", "成功");

                    } else {
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                , oprationName, "蓝牙+4G", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G成功"
                                , (endOpertationTime - startOpertationTime), datapacket, "成功");

                    }
                }


            }

            @Override
            public void onFalse(MyResultException errorResult) {
                super.onFalse(errorResult);


                //处理UI

                modeSettingBeans.get(position).setSettingvalue(settingvalue == 0 ? 1 : 0);
                ThreadUtils.runOnUiThread(() -> {
                    bikeFunctionAdapter.notifyItemChanged(position);
                });

            }

            @Override
            public void onResponseError(MyResultException errorResult) {
                super.onResponseError(errorResult);
                //处理UI

                modeSettingBeans.get(position).setSettingvalue(settingvalue == 0 ? 1 : 0);
                ThreadUtils.runOnUiThread(() -> {
                    bikeFunctionAdapter.notifyItemChanged(position);


                });


                endOpertationTime = TimeUtils.getNowMills();
                String oprationName = (settingvalue == 1 ? "开启" : "关闭") + modeSettingBeans.get(position).getBikemode();
                if (modeSettingBeans.get(position).getChannel() != 0) {
                    if (!isUseBleOperate.get()) {
                        //采用4G
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                , oprationName, "4G", errorResult.getMap() == null ? TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" : TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + errorResult.getMap().get("errorinfo")
                                , (endOpertationTime - startOpertationTime), "", "失败");

                    } else {
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                , oprationName, "蓝牙+4G", errorResult.getMap() == null ? TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" : TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + errorResult.getMap().get("errorinfo")
                                , (endOpertationTime - startOpertationTime), datapacket, "失败");

                    }
                }


            }

            @Override
            public void onTimeout(Throwable e) {
                super.onTimeout(e);

                // The operation name is built from the bikemode argument, so the timeout toast
                // names the mode that was sent rather than reading the row's display name.
                String oprationName = (settingvalue == 1 ? "开启" : "关闭") + bikemode;
                ToastUtils.showShort(oprationName + "失败,请重试");

                //处理UI

                modeSettingBeans.get(position).setSettingvalue(settingvalue == 0 ? 1 : 0);
                ThreadUtils.runOnUiThread(() -> {
                    bikeFunctionAdapter.notifyItemChanged(position);


                });
                endOpertationTime = TimeUtils.getNowMills();
                if (modeSettingBeans.get(position).getChannel() != 0) {
                    if (!isUseBleOperate.get()) {
                        //采用4G
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                , oprationName, "4G", TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + "操作超时"
                                , (endOpertationTime - startOpertationTime), "", "失败");

                    } else {
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                , oprationName, "蓝牙+4G", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult + "\r\n" + TimeUtils.millis2String(endOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 4G失败:" + "操作超时"
                                , (endOpertationTime - startOpertationTime), datapacket, "失败");

                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish closes the loading view for every outcome and clears isUseBleOperate,
                // so the next operation starts on the plain path.
                closeLoading();
                isUseBleOperate.set(false);

            }
        });

    }

    /**
     * Logs one operation record joined by "---" on the calling thread, then on a cached-pool
     * thread returns at once when no network is available. Times are passed preformatted as
     * "yyyy-MM-dd HH:mm:ss" strings, while the duration is a millisecond difference, for example
     * 3200 for a reply after 3.2 seconds.
     */
    private void instructionBrushNew(String startTime, String oprationName, String path, String result, long time, String Msg, String errorResult) {
        Log.e("tag", startTime + "---" + oprationName + "---" + path + "---" + result + "---" + Msg + "---" + time);
        ThreadUtils.getCachedPool().execute(() -> {
            if (!NetworkUtils.isAvailable()) {
                return;
            }
            TextUtils.isEmpty(mCode16.get());
        });
    }


    /**
     * Operation timestamps in epoch milliseconds from TimeUtils.getNowMills. The start is set on
     * each switch tap, the Bluetooth end on a reply or timeout, and the network end in
     * updateModelSettingValue's callbacks.
     */
    private long startOpertationTime = 0;//开启操作的时间
    private long endBleOpertationTime = 0;//结束蓝牙操作的时间
    private long endOpertationTime = 0;//结束操作的时间
    /**
     * Loading text of the current Bluetooth command, such as "正在开启" plus the mode name. The
     * timeout runnable searches it for "开启" or "关闭" plus the row's bikemode to tell whether an
     * open or a close timed out.
     */
    private String orderContent = "";//发起的蓝牙操作的指令内容
    /**
     * Error text from the last Bluetooth reply, or "操作超时" after a timeout, reused in the "蓝牙+4G"
     * log text when the network fallback finishes.
     */
    public String bleResult = "";//蓝牙指令的返回结果
    public String datapacket = "";//发送给蓝牙的数据包

    /**
     * Shows the loading view, stores the text for the timeout runnable, and arms the timeout for
     * 5000 ms. Every reply case in the bus handler removes this runnable, so it runs only when no
     * reply arrives in time.
     */
    private void showBleDialog(String str) {
        showLoading(mActivity, str);
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();

        }
        orderContent = str;
        timeoutHandler.postDelayed(timeoutRunnable, 1000 * 5);

    }

    /**
     * The Handler binds to the looper of the thread that constructs this view model;
     * removeCallbacks in the reply cases and in onDestroy works on this same instance.
     */
    private Handler timeoutHandler = new Handler();
    /**
     * Example: tapping a channel 2 row with value 0 stores "正在开启X", and five seconds without a
     * reply lead here. "正在开启X" contains "开启X", so the open branch runs and, for channel 2, retries
     * as updateModelSettingValue(1, mode, 1). A channel 0 row instead gets a failure toast, a
     * redraw back to its stored value and a failure record. Rows on any other channel only reach
     * the reset at the end.
     */
    private Runnable timeoutRunnable = () -> {
        bleResult = "操作超时";
        // The packet that was sent is read back from BleCommonManager because no reply delivered
        // one.
        datapacket = BleCommonManager.getSendData();
        ThreadUtils.runOnUiThread(() -> {
            endBleOpertationTime = TimeUtils.getNowMills();

            ModeSettingBean modeSettingBean = modeSettingBeans.get(position);

            if (orderContent.contains("开启" + modeSettingBean.getBikemode())) {
                switch (modeSettingBean.getChannel()) {
                    case 2://蓝牙超时后改走4G
                        isUseBleOperate.set(true);
                        updateModelSettingValue(1, modeSettingBeans.get(position).getSettingmode(), 1);
                        break;
                    case 0://走蓝牙
                        closeLoading();
                        // Modes containing chargeReminder get a toast asking the user to check the
                        // vehicle firmware version; other modes get a generic failure toast.
                        if (modeSettingBean.getSettingmode().contains("chargeReminder")) {

                            ToastUtils.showShort("开启充电提醒失败，请确保车辆固件版本是否最新");
                        } else {
                            ToastUtils.showShort("开启" + modeSettingBean.getBikemode() + "失败");
                        }
                        //刷新checkBox操作的状态
                        bikeFunctionAdapter.notifyDataSetChanged();

                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                , "开启" + modeSettingBean.getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult
                                , (endBleOpertationTime - startOpertationTime), datapacket, "失败");


                        break;

                }
            } else if (orderContent.contains("关闭" + modeSettingBean.getBikemode())) {

                switch (modeSettingBean.getChannel()) {

                    case 2://蓝牙超时后改走4G
                        isUseBleOperate.set(true);
                        updateModelSettingValue(0, modeSettingBeans.get(position).getSettingmode(), 1);
                        break;
                    case 0://走蓝牙
                        closeLoading();
                        if (modeSettingBean.getSettingmode().contains("chargeReminder")) {

                            ToastUtils.showShort("关闭充电提醒失败，请确保车辆固件版本是否最新");
                        } else {
                            ToastUtils.showShort("关闭" + modeSettingBean.getBikemode() + "失败");
                        }
                        //刷新checkBox操作的状态
                        bikeFunctionAdapter.notifyDataSetChanged();
                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss")
                                , "关闭" + modeSettingBean.getBikemode(), "蓝牙", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult
                                , (endBleOpertationTime - startOpertationTime), datapacket, "失败");

                        break;

                }
            }

            // Runs after either branch, and also when neither text matches, so BleCommonManager's
            // function state is reset after every timeout.
            BleCommonManager.resetFunctionEnum();
        });

    };


    /**
     * Checks run in a fixed order: Bluetooth support, then adapter enabled (otherwise the enable
     * dialog is shown), then connection status, then runtime permissions. Status 3 returns
     * silently, and 1 or 2 only shows the wait toast.
     */
    private void requestBlePermission() {
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            showOpenBleDialog();
            return;
        }
        if (BleConstant.connectStatus == 3) {
            return;
        } else if (BleConstant.connectStatus == 1 || BleConstant.connectStatus == 2) {
            ToastUtils.showShort("正在连接蓝牙," + "连接成功后重试");
            return;
        }
        //运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                permissionDisposable = new RxPermissions(mActivity)
                        .request(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_ADVERTISE).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                            // RxPermissions emits true only when every requested permission is
                            // granted; a denial does nothing. Status is checked again because it
                            // may have changed while the permission dialog was open, and
                            // MsgEvent(999) is posted only while it is still 0.
                            if (aBoolean) {
                                ToastUtils.showShort("正在连接蓝牙," + "连接成功后重试");
                                if (BleConstant.connectStatus == 0) {
                                    RxBus.getInstance().post(new MsgEvent(999));
                                }
                            }
                        });
            } else {
                ToastUtils.showShort("正在连接蓝牙," + "连接成功后重试");
                if (BleConstant.connectStatus == 0) {
                    RxBus.getInstance().post(new MsgEvent(999));
                }
            }

        } else {
            if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionDisposable = new RxPermissions(mActivity).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                            if (aBoolean) {
                                ToastUtils.showShort("正在连接蓝牙," + "连接成功后重试");
                                if (BleConstant.connectStatus == 0) {
                                    RxBus.getInstance().post(new MsgEvent(999));
                                }
                            }
                        });
            } else {
                ToastUtils.showShort("正在连接蓝牙," + "连接成功后重试");
                if (BleConstant.connectStatus == 0) {
                    RxBus.getInstance().post(new MsgEvent(999));
                }
            }

        }

    }

    /**
     * 打开蓝牙请求提示框
     */
    private void showOpenBleDialog() {
        // The dialog is created once and reused, is not shown over a finishing activity, and is
        // not shown twice.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (openBleDialog == null) {
                openBleDialog = new OpenBleDialog(mActivity);
            }
            if (!openBleDialog.isShowing()) {
                openBleDialog.show();
            }
        }
    }

    /**
     * 关闭打开蓝牙请求提示框
     */
    private void closeOpenBleDialog() {
        // Cancels the dialog only when it exists and is showing, so calling this when it was never
        // opened is harmless.
        if (this.openBleDialog != null && this.openBleDialog.isShowing()) {
            this.openBleDialog.cancel();
        }
    }

    /**
     * 打开模式
     *
     * @param str      文案
     * @param bikemode 模式
     */
    private void openModeSetting(String str, String bikemode) {
        // showBleDialog runs before the command so the timeout is armed before any reply can
        // arrive. Only the three listed modes send a command; any other mode sends nothing, and
        // only the timeout ends the wait.
        showBleDialog(str);
        switch (bikemode) {
            case "chargeReminder"://充电提醒

                BleCommonManager.openChargeNotice();

                break;
            case "坐垫感应":
                BleCommonManager.openSaddleSense();
                break;

            case "边支撑感应":
                BleCommonManager.setSideSupportSenseOn();
                break;


        }

    }

    /**
     * 关闭模式
     *
     * @param str      文案
     * @param bikemode 模式
     */
    private void closeModeSetting(String str, String bikemode) {
        // Same order as openModeSetting: the loading view and the five-second timeout start first,
        // then the close command for one of the three listed modes is sent.
        showBleDialog(str);

        switch (bikemode) {
            case "chargeReminder"://充电提醒

                BleCommonManager.closeChargeNotice();


                break;

            case "坐垫感应":
                BleCommonManager.closeSaddleSense();
                break;

            case "边支撑感应":
                BleCommonManager.setSideSupportSenseOff();
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription and any pending permission request, then drops a pending
        // timeout so it cannot run against the destroyed screen.
        RxBus.getInstance().unbind(disposable);
        RxBus.getInstance().unbind(permissionDisposable);
        timeoutHandler.removeCallbacks(timeoutRunnable);
        closeOpenBleDialog();

    }
}
