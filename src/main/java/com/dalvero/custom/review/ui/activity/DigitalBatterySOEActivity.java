/*
 * Shows live charging data for one charger, identified by the "code16" extra, by asking it over
 * Bluetooth for an SOE frame and decoding the reply. Pull-to-refresh or the refresh button calls
 * queryChargerConnectInfo, which queues a read order. The bus events that follow go to
 * handleBleEvent, which times the order, logs it to the server through instructionBrushNew and
 * passes the returned frame to parseSoeFrame. parseSoeFrame uploads each frame of valid length,
 * then fills the charging views or clears them through resetDisplay. The refresh button stays
 * disabled from a query until a timeout or data event arrives.
 */
package com.dalvero.custom.review.ui.activity;

import a8.BusEvent;
import a8.EventBus;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityDigitalBatterySoeBinding;
import com.dalvero.custom.review.bean.postBean.PostSOEChargerHistoryBean;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderStatusEnum;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderTypeEnum;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;

import d5.BleCommander;

import i5.BleResponseEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import k5.InstructionApi;
import k5.SoeRecordApi;

import q5.TitleBarConfig;

import x4.SessionManager;

import x5.ActivityHelper;
import x5.ChargeTimeFormatter;
import x5.NumberFormatHelper;

import x6.RefreshEvent;

import z4.BleStore;

public class DigitalBatterySOEActivity extends BaseCustomBindingActivity<ActivityDigitalBatterySoeBinding> {
    /**
     * Charger id from the "code16" intent extra. When it is empty, neither the instruction log nor
     * the frame upload is sent. It is also forwarded to the history and health-report screens.
     */
    private String chargerCode;
    /**
     * Set from the state byte of the last frame that passed the length check, and read only inside
     * parseSoeFrame.
     */
    private boolean charging = false;
    /**
     * Subscription to the event bus, kept so onDestroy can unregister it.
     */
    private Disposable eventDisposable = null;

    /*
     * 操作指令时间
     * */
    public long startOpertationTime = 0;

    /*
     * 蓝牙返回时间
     * */
    private long lastResponseTime = 0;

    //开始时间 指令名称 执行位置 执行结果 耗时 指令内容 状态
    private void instructionBrushNew(String start_time, String ERRORMESSAGE, String executePlace, String order_result, long time, String order_content, String state) {
        // The log line is written before the chargerCode guard, so it appears even when nothing is
        // submitted. The server result is ignored because onSuccess is empty.
        Log.e("tag", start_time + "---" + ERRORMESSAGE + "---" + executePlace + "---" + order_result + "---" + order_content + "---" + time);
        if (TextUtils.isEmpty(chargerCode)) return;
        InstructionApi.getInstance().submitRecord(chargerCode, start_time, ERRORMESSAGE,
                executePlace, order_result, time, order_content, state, new StandardBaseObserver() {
                    @Override
                    public void onSuccess(HttpResult result) {

                    }
                });
    }

    private void parseSoeFrame(String frame) {
        String encrytStartStr = "12";
        String encrytEndStr = "4";
        // The frame is a hex string: the first 12 characters and the last 4 are dropped, then 12
        // more from the front, leaving the payload. Hex offsets below are twice the byte index, so
        // hex 50–51 is byte 25.
        String subEncrypt1 = frame.substring(Integer.parseInt(encrytStartStr), frame.length() - Integer.parseInt(encrytEndStr));
        String subEncrypt = subEncrypt1.substring(12);
        Log.e("SOE:" + "subEncrypt1", subEncrypt1);
        Log.e("SOE:" + "subEncrypt", subEncrypt);
        byte[] subEncryptbytes = BleStore.hexToBytes(subEncrypt);
        int byteLength = subEncryptbytes.length;
        // Only payloads of 44 or 45 bytes are used; any other length returns without uploading or
        // touching the views.
        if (byteLength != 44 && byteLength != 45) return;

        // The upload runs before the charging check, so valid frames are sent even when not
        // charging.
        uploadRecord(frame);

        //充电状态
        charging = subEncryptbytes[25] > 0;
        // Byte 25 is the state byte. Java bytes are signed, so only raw values 1 to 127 count as
        // charging.
        if (charging) {
            binding.chargingInfoLayout.setVisibility(View.VISIBLE);

            //温度
            int templature = Integer.parseInt(subEncrypt.substring(36, 40), 16);
            // Temperature is bytes 18–19 read big-endian in hundredths, and a raw 0 means no
            // probe. Example: hex 1F40 = 8000 shows 80.0. Values outside 0–120 show --.
            if (templature == 0) {
                binding.tvTemperature.setText("0");
                ToastUtils.showShort("温度探头未连接");
            } else {
                double tempExtreme = templature * 0.01;
                if (tempExtreme >= 0 && tempExtreme <= 120)
                    binding.tvTemperature.setText(NumberFormatHelper.format("#.#", tempExtreme));
                else
                    binding.tvTemperature.setText("--");
            }

            // SOC is byte 43 for a 44-byte payload. With 45 bytes the larger of bytes 43 and 44 is
            // used.
            int soc = 0;
            if (subEncryptbytes.length == 44) {

                soc = subEncryptbytes[43];
            } else {
                soc = Math.max(subEncryptbytes[43], subEncryptbytes[44]);
            }

            //剩余时间
            double leftTime = Integer.parseInt(subEncrypt.substring(80, 84), 16);

            // Remaining time is bytes 40–41. State 1 subtracts 4500 and clamps at 0, so 0x1388 =
            // 5000 becomes 500. State 17 forces 100% and zero time, which shows the finished text.
            // Other states keep the raw values.
            switch (subEncryptbytes[25]) {
                case 0:
                    soc = -1;
                    break;
                case 1:
                    leftTime -= 4500;
                    if (leftTime <= 0) leftTime = 0;
                    break;
                case 17:
                    soc = 100;
                    leftTime = 0;
                    break;
                default:
                    break;
            }

            //soc 显示
            if (soc > 100) {
                // Values over 100 are capped in the text and, through the reassignment, in the
                // progress bar too. -1 clears the whole panel instead.
                binding.tvSoc.setText(100 + "%");
                soc = 100;
            } else if (soc == -1) {
                resetDisplay();

            } else {
                binding.tvSoc.setText(soc + "%");
            }
            binding.socProgress.setProgress(soc);

            //剩余时间

            if (leftTime == 0)
                binding.tvRemainingTime.setText("充电已完成");
            else
                binding.tvRemainingTime.setText("预计" + ChargeTimeFormatter.formatMinutes((int) leftTime) + "充满");

            //电压
            double voltage = Integer.parseInt(subEncrypt.substring(52, 56), 16) / 1000.0;
            // Voltage is bytes 26–27 in millivolts. Example: 0x0CE4 = 3300 shows 3.3.
            binding.tvVoltage.setText(NumberFormatHelper.format("#.#", voltage));

            //更新时间
            binding.tvUpdateTime.setText("最近更新于 " + TimeUtils.getNowString());

            // Returning here keeps the charging view. Reaching the end means the state byte was
            // not positive, so the panel is cleared.
            return;
        }
        //非充电状态
        resetDisplay();
    }

    private void subscribeEvents() {
        // The subscription is made on the io scheduler and observed on the main thread, so
        // handleBleEvent can update views directly.
        eventDisposable = EventBus.getInstance().observe(this, BusEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleBleEvent);
    }


    /**
     * Durations logged on timeout and on data are measured from the send time stamped by code
     * 1064, so they depend on that send event arriving first for the same order.
     */
    private void handleBleEvent(BusEvent event) {
        switch (event.getCode()) {
            // 指令已发送
            case 1064:
                if (event instanceof BleResponseEvent) {
                    BleResponseEvent bleResponseEvent = (BleResponseEvent) event;
                    switch (bleResponseEvent.getOrder().getFunction()) {
                        case SOE_CHARGER_INFO:
                            startOpertationTime = TimeUtils.getNowMills();
                            break;
                    }
                }
                break;
            // 指令超时
            case 1065:
                binding.refreshLayout.finishRefresh();
                // The refresh ends and the button is re-enabled on every timeout, whatever the
                // order's function.
                binding.btnRefresh.setEnabled(true);
                if (event instanceof BleResponseEvent) {
                    lastResponseTime = TimeUtils.getNowMills();
                    BleResponseEvent bleResponseEvent = (BleResponseEvent) event;
                    switch (bleResponseEvent.getOrder().getFunction()) {
                        case SOE_CHARGER_INFO:
                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "SOE实时充电数据", "蓝牙",
                                    TimeUtils.millis2String(lastResponseTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + "操作超时", lastResponseTime - startOpertationTime, BleCommander.lastSendMessage(), "失败");
                            break;
                    }
                }
                break;
            // SOE 充电数据返回
            case 1082: {
                // The order is marked END in the session queue before the views change. This case
                // skips the type check and reads the payload and frame straight from the BusEvent.
                SessionManager.getInstance().updateOrderStatus(BluetoothFunctionEnum.SOE_CHARGER_INFO, BleQueueOrderStatusEnum.END);
                lastResponseTime = TimeUtils.getNowMills();

                // On success the returned payload is logged as the content, while a timeout logs
                // the last sent command.
                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "SOE实时充电数据", "蓝牙",
                        TimeUtils.millis2String(lastResponseTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功" + event.getMessage(), lastResponseTime - startOpertationTime, event.getPayload(), "成功");
                binding.refreshLayout.finishRefresh();
                binding.btnRefresh.setEnabled(true);
                parseSoeFrame(event.getFrame());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh and the refresh button both run the same query.
     */
    private void onRefreshEvent(RefreshEvent refreshEvent) {
        queryChargerConnectInfo();
    }

    private void onRefreshClick(View view) {
        queryChargerConnectInfo();
    }

    private void openChargeHistory(View view) {
        Intent intent = new Intent(this, ChargerSOEChargeHistoryActivity.class);
        // The charge-history and health-report screens receive the charger id under the "code16"
        // extra.
        intent.putExtra("code16", chargerCode);
        ActivityUtils.startActivity(intent);
    }

    private void openHealthReport(View view) {
        Intent intent = new Intent(this, BatteryHealthReportActivity.class);
        intent.putExtra("code16", chargerCode);
        // The "url" extra this activity received is passed through unchanged.
        intent.putExtra("url", getIntent().getStringExtra("url"));
        ActivityUtils.startActivity(intent);
    }

    private void resetDisplay() {
        // INVISIBLE keeps the panel's space in the layout, and every readout goes back to its
        // placeholder.
        binding.chargingInfoLayout.setVisibility(View.INVISIBLE);
        binding.tvTemperature.setText("--");
        binding.tvSoc.setText("--%");
        binding.socProgress.setProgress(0.0F);
        binding.tvVoltage.setText("--");
        binding.tvRemainingTime.setText("");
        binding.tvUpdateTime.setText("最近更新于 --");
    }

    //上传充电数据
    private void uploadRecord(String datas) {
        if (TextUtils.isEmpty(chargerCode)) return;

        // Each upload carries a single frame, added to the bean's data list.
        PostSOEChargerHistoryBean postSOEChargerHistoryBean = new PostSOEChargerHistoryBean();
        postSOEChargerHistoryBean.setCode16(chargerCode);
        postSOEChargerHistoryBean.getDatas().add(datas);
        SoeRecordApi.getInstance().uploadChargerHistory(postSOEChargerHistoryBean, new StandardBaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {

            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_digital_battery_soe;
    }

    @Override
    protected void initView() {
        super.initView();
        // The charger id is read here, before autoRefresh, because the logging and upload that
        // follow a reply need it.
        chargerCode = getIntent().getStringExtra("code16");
        // Subscribing before autoRefresh gives the first query's events a listener.
        subscribeEvents();

        ActivityHelper.registerActivity(this);
        TitleBarConfig titleBarConfig = new TitleBarConfig(this);
        titleBarConfig.title.set("电池信息");
        binding.titleBar.setTitleBarConfig(titleBarConfig);


        //手动刷新
        binding.refreshLayout.setOnRefreshListener(refreshEvent -> onRefreshEvent(refreshEvent));
        // autoRefresh triggers the refresh listener, which sends the first query.
        binding.refreshLayout.autoRefresh();
        binding.btnRefresh.setOnClickListener(v -> onRefreshClick(v));

        //查看充电记录
        binding.btnChargeHistory.setOnClickListener(v -> openChargeHistory(v));
        //查看健康报告
        binding.btnHealthReport.setOnClickListener(v -> openHealthReport(v));

        resetDisplay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching the views of a destroyed activity.
        EventBus.getInstance().unregister(eventDisposable);
    }

    public void queryChargerConnectInfo() {
        // The button is re-enabled by a timeout or data event. If the order cannot be sent, it is
        // re-enabled right away below.
        binding.btnRefresh.setEnabled(false);
        // The order is sent only when BleConstant.connectState is 3. Otherwise the panel is hidden
        // and the refresh ends at once.
        if (BleConstant.connectState == 3) {
            SessionManager.getInstance().sendOrder(BluetoothFunctionEnum.SOE_CHARGER_INFO, BleQueueOrderTypeEnum.READ);
        } else {
            binding.chargingInfoLayout.setVisibility(View.INVISIBLE);
            binding.refreshLayout.finishRefresh();
            binding.btnRefresh.setEnabled(true);
        }
    }
}
