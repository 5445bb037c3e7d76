/*
 * Shows a vehicle's firmware state and runs one of two upgrade paths, chosen by the "ota" intent
 * extra. When that extra is not 1, initView asks the server for upgrade info by device code, and
 * confirming sends a server-side start request. When it is 1, the screen asks the device over
 * Bluetooth for its version and parses the reply. It then fetches upgrade info that fills crc,
 * blockNum, fileLength and firmwarePackets, requests the upgrade and sends packets one by one as
 * the device acknowledges each index. Device replies arrive as RxBus events handled on the main
 * thread in onBleEvent, and each outgoing Bluetooth step arms a five-second timeout on the shared
 * handler that the matching reply cancels. A wake lock is acquired once the upgrade request is
 * accepted and released in onDestroy, together with pending callbacks and the bus subscription.
 */
package com.dalvero.custom.review.ui.activity;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.databinding.ActivitySmartFirmwareBinding;
import com.dalvero.custom.review.bean.UpgradeInfoBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;

import blecommand.BleCommandSender;

import dialog.TipDialog;
import dialog.UpgradeConfirmDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import network.ApiClient;

import rxbus.RxBus;
import rxbus.RxEvent;

import util.ActivityHelper;

import viewmodel.TitleViewModel;

/**
 * 智能设备 固件版本升级
 */
@Deprecated
public class SmartFirmwareVersionActivity extends BaseCustomBindingActivity<ActivitySmartFirmwareBinding> {

    /**
     * 设备编码（code16）
     */
    private String vehicleCode;

    /**
     * Stage value sent with the no-argument server query; it starts at 0 and becomes 1 only when
     * event 103 arrives, which also triggers a fresh query.
     */
    private int upgradeStage = 0;

    //0 OTA(云端)，1 FOTA(蓝牙固件)
    private int otaMode = 0;
    /**
     * Text most recently passed to showLoadingWithTimeout; onVersionTimeout looks for substrings
     * of it ("版本", "申请升级", "升级中") to decide what to show, so changing the loading texts changes
     * the timeout behaviour.
     */
    private String loadingMessage = "";

    /**
     * Bus subscription created at the end of initView and disposed in onDestroy.
     */
    private Disposable eventDisposable;

    /**
     * Third dash-separated part of the device's version reply; it is sent as the center version in
     * the Bluetooth upgrade query and again as the code in requestUpgrade.
     */
    private String firmwareCode = "";
    /**
     * The next five fields are filled only when the Bluetooth upgrade query returns state 1; until
     * then requestUpgrade's guard keeps it from sending anything.
     */
    private String firmwareVersion = "";
    private String firmwareContent = "";
    private int fileLength = 0;
    /**
     * Also the completion marker: when the device acknowledges an index equal to blockNum, the
     * upgrade is treated as finished.
     */
    private int blockNum = 0;
    private String crc = "";
    /**
     * Created in initView, acquired when the device accepts the upgrade request, and released in
     * onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Packet payloads in send order, indexed directly by the packet index the device returns; each
     * state-1 response replaces the whole list.
     */
    private final List<String> firmwarePackets = new ArrayList<>();

    /**
     * Built with the default constructor, so it runs on the looper of the thread that creates the
     * activity; it carries both the timeout and the delayed first packet.
     */
    private Handler handler = new Handler();
    /**
     * A single instance is kept so that removeCallbacks can cancel the exact Runnable that
     * showLoadingWithTimeout posted.
     */
    private final Runnable timeoutRunnable = this::onVersionTimeout;
    /**
     * 发送固件数据包并显示升级进度
     */
    private void showUpgradeProgress(String miniVersion, int index, int totalSize) {
        //计算升级百分比
        int progress = (index * 100) / totalSize;
        // Progress uses integer division, so index 3 of 8 packets gives 300 / 8 = 37 and the text
        // reads 升级中:37%.
        Log.e("version_update",miniVersion+"---"+index+"---"+totalSize+"---"+progress);
        // Each packet arms its own five-second timeout; the device's acknowledgement comes back as
        // event 1036, which cancels it.
        showLoadingWithTimeout(String.format("升级中:%s", progress) + "%");
        BleCommandSender.sendFirmwarePacket(miniVersion);
    }

    /**
     * 请求升级
     */
    private void requestUpgrade() {
        // All three values come only from a state-1 Bluetooth upgrade response; without them
        // confirming returns silently, with no loading text and no timeout.
        if (fileLength == 0 || blockNum == 0 || TextUtils.isEmpty(crc)) {
            return;
        }
        showLoadingWithTimeout("正在申请升级");
        // The device's answer arrives as event 1035.
        BleCommandSender.requestUpgrade(firmwareCode, fileLength, blockNum, crc);
    }

    /**
     * 请求蓝牙版本
     */
    private void requestBleVersion() {
        // The loading text contains "版本", so if this step times out, onVersionTimeout offers a
        // retry dialog.
        showLoadingWithTimeout("正在获取蓝牙固件版本");
        // The device's answer arrives as event 1034 and carries the version string that is parsed
        // there.
        BleCommandSender.queryFirmwareVersion();
    }

    /**
     * 查询升级信息
     */
    private void queryUpgradeInfo() {
        // With no device code from the intent, no request is made and the views keep their layout
        // defaults.
        if (TextUtils.isEmpty(vehicleCode)) {
            return;
        }
        // Server-mode query, also reused after event 103 with stage 1; its callback only updates
        // views and stores no firmware data, so requestUpgrade's guard still fails after it.
        ApiClient.getInstance().getUpgradeInfo(vehicleCode, upgradeStage, new StandardBaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                UpgradeInfoBean eurekaCommonResult = (UpgradeInfoBean) result.getData();
                UpgradeInfoBean.Currentinfo currentinfo = eurekaCommonResult.getCurrentinfo();
                // upgradeinfo is read only in states 1, 2 and 3; states 0 and 4 use currentinfo
                // alone and hide the new-version section, and any other state leaves the views
                // unchanged.
                UpgradeInfoBean.UpgradeInfo upgradeinfo = eurekaCommonResult.getUpgradeinfo();
                //混合升级过程
                switch (eurekaCommonResult.getState()) {
                    case 0:
                        //已经是最新版本
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.INVISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624084);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("已是最新版本");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentVersion.setText("版本号 " + currentinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentContent.setText(currentinfo.getContent());
                        break;
                    case 1:
                        //有一个新版本可升级
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setText("立即升级");
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setEnabled(true);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624082);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("有一个新版本可升级");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentVersion.setText("版本号 " + currentinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentContent.setText(currentinfo.getContent());

                        ((ActivitySmartFirmwareBinding) binding).tvNewVersion.setText("版本号 " + upgradeinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvNewContent.setText(upgradeinfo.getContent());
                        break;
                    case 2:
                        //升级中
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setText("升级中...");
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setEnabled(false);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.VISIBLE);

                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624082);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("车辆升级中，请勿打开车辆");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentVersion.setText("版本号 " + currentinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentContent.setText(currentinfo.getContent());

                        ((ActivitySmartFirmwareBinding) binding).tvNewVersion.setText("版本号 " + upgradeinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvNewContent.setText(upgradeinfo.getContent());
                        break;
                    case 3:
                        //升级失败
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setText("升级");
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setEnabled(true);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624083);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("车辆升级失败，请保持车辆处于关机状态，并将车辆停放在信号良好的室外开阔地带，并确保电池为接入状态");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentVersion.setText("版本号 " + currentinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentContent.setText(currentinfo.getContent());

                        ((ActivitySmartFirmwareBinding) binding).tvNewVersion.setText("版本号 " + upgradeinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvNewContent.setText(upgradeinfo.getContent());
                        break;
                    // State 4 produces exactly the same layout as state 0.
                    case 4:
                        //当作已经是最新版本
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.INVISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624084);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("已是最新版本");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentVersion.setText("版本号 " + currentinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentContent.setText(currentinfo.getContent());
                        break;
                }
            }
        });
    }
    /**
     * Bluetooth-mode query, called from event 1034 with the product code and version parsed from
     * the device reply, always with stage 0; an empty product code or version shows a retry toast
     * instead of querying.
     */
    private void queryUpgradeInfo(String productCode,String centerVersion) {
        if (TextUtils.isEmpty(vehicleCode)) {
            return;
        }

        if(TextUtils.isEmpty(productCode)){
            ToastUtils.showShort("请稍后重试");
            return;
        }
        if(TextUtils.isEmpty(centerVersion)){
            ToastUtils.showShort("请稍后重试");
            return;
        }
        // Unlike the server-mode overload, state 1 here also caches the firmware metadata and
        // packets that requestUpgrade and packet sending depend on.
        ApiClient.getInstance().getFirmwareUpgradeInfo(vehicleCode, 0,productCode,centerVersion, new StandardBaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                UpgradeInfoBean eurekaCommonResult = (UpgradeInfoBean) result.getData();
                UpgradeInfoBean.Currentinfo currentinfo = eurekaCommonResult.getCurrentinfo();
                UpgradeInfoBean.UpgradeInfo upgradeinfo = eurekaCommonResult.getUpgradeinfo();
                //混合升级过程
                switch (eurekaCommonResult.getState()) {
                    case 0:
                        //已经是最新版本
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.INVISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624084);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("已是最新版本");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentVersion.setText("版本号 " + currentinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentContent.setText(currentinfo.getContent());
                        break;
                    case 1:
                        //有一个新版本可升级
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setText("立即升级");
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setEnabled(true);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624082);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("有一个新版本可升级");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentVersion.setText("版本号 " + currentinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentContent.setText(currentinfo.getContent());

                        ((ActivitySmartFirmwareBinding) binding).tvNewVersion.setText("版本号 " + upgradeinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvNewContent.setText(upgradeinfo.getContent());
                        firmwareVersion = upgradeinfo.getVersion();
                        // Upper-cased before caching, so the CRC text is sent to the device in
                        // capitals.
                        crc = upgradeinfo.getCrc().toUpperCase();
                        blockNum = upgradeinfo.getBlockNum();
                        fileLength = upgradeinfo.getFileLength();
                        firmwareContent = upgradeinfo.getContent();
                        // Cleared before refilling, so a repeated query replaces the packet list
                        // instead of appending to it.
                        firmwarePackets.clear();
                        firmwarePackets.addAll(upgradeinfo.getFirmwarePacket());
                        break;
                    case 2:
                        //升级中
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setText("升级中...");
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setEnabled(false);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.VISIBLE);

                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624082);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("车辆升级中，请稍等");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentVersion.setText("版本号 " + currentinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentContent.setText(currentinfo.getContent());

                        ((ActivitySmartFirmwareBinding) binding).tvNewVersion.setText("版本号 " + upgradeinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvNewContent.setText(upgradeinfo.getContent());
                        break;
                    case 3:
                        //升级失败
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setText("升级");
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setEnabled(true);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624083);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("车辆升级失败，请保持手机与车辆蓝牙处于稳定连接状态后重新尝试");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentVersion.setText("版本号 " + currentinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentContent.setText(currentinfo.getContent());

                        ((ActivitySmartFirmwareBinding) binding).tvNewVersion.setText("版本号 " + upgradeinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvNewContent.setText(upgradeinfo.getContent());
                        break;
                    case 4:
                        //当作已经是最新版本
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.INVISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624084);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("已是最新版本");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentVersion.setText("版本号 " + currentinfo.getVersion());
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentContent.setText(currentinfo.getContent());
                        break;
                }
            }
        });
    }

    /**
     * Server-mode start: the loading shown here has no timeout and is closed in onFinish; on
     * success only the button, state text and icon switch to the in-progress look.
     */
    private void startOtaRequest() {
        if (TextUtils.isEmpty(vehicleCode)) {
            return;
        }
        showLoading("");
        ApiClient.getInstance().startUpgrade(vehicleCode, new StandardBaseObserver() {
            @Override
            public void onFinish() {
                super.onFinish();
                SmartFirmwareVersionActivity.this.closeLoading();
            }

            @Override
            public void onSuccess(HttpResult result) {
                ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.VISIBLE);
                ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setText("升级中...");
                ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setEnabled(false);
                ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("车辆升级中，请勿打开车辆");
                ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624082);
            }
        });
    }


    /**
     * 确认升级
     */
    private void onUpgradeConfirm(View view) {

        // Any mode other than 1, including the default 0 used when the extra is absent, goes to
        // the server request; mode 1 takes the Bluetooth request path.
        if (otaMode != 1) {
            startOtaRequest();
            return;
        }
        requestUpgrade();
    }

    private void showUpgradeDialog(View view) {
        // The dialog receives the mode so it can match its wording to the path; confirming routes
        // to onUpgradeConfirm.
        new UpgradeConfirmDialog(this)
                .setOtaMode(otaMode)
                .setCancelText("取消")
                .setConfirmText("确认")
                .setOnConfirmClickListener(v1 -> onUpgradeConfirm(v1))
                .show();
    }

    /**
     * 发送第一个数据包
     */
    private void sendNextPacket() {
        // Always sends element 0 and labels it index 1 in the progress text, so with 8 packets it
        // shows 100 / 8 = 12%; every later packet is picked from the index the device returns in
        // event 1036.
        showUpgradeProgress(firmwarePackets.get(0), 1, firmwarePackets.size());
    }

    /**
     * 处理蓝牙事件
     */
    private void onBleEvent(RxEvent event) {
        // Codes 1034, 1035 and 1036 follow the Bluetooth sequence of version reply, upgrade
        // acceptance and packet acknowledgement, code 103 re-runs the server query, and any other
        // code is ignored.
        switch (event.getCode()) {
            case 1034:
                // A status that contains the character "0" counts as success; anything else shows
                // the failure layout with the button re-enabled.
                String functionNumber = event.getStatus();
                String miniversionId = event.getData();
                closeLoading();
                // The loading and the pending timeout are cleared before parsing, so a malformed
                // reply leaves no spinner and no later timeout.
                handler.removeCallbacks(timeoutRunnable);
                if (functionNumber.contains("0")) {
                    if(!TextUtils.isEmpty(miniversionId)){
                        // The reply must split into exactly three parts: "A-B-C" gives product
                        // code "B" and firmwareCode "C". Empty data or any other part count is
                        // ignored without a query.
                        String[] split = miniversionId.split("-");
                        if(split.length==3) {
                            firmwareCode = split[2];
                            queryUpgradeInfo(split[1],firmwareCode );
                        }
                    }
                } else {
                        //获取失败
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setText("升级");
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setEnabled(true);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.VISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624083);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("车辆升级失败，请保持手机与车辆蓝牙处于稳定连接状态后重新尝试");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);

                }
                break;
            case 1035:
                functionNumber = event.getStatus();
                // Only the timeout is cancelled on success; the loading stays up, because packet
                // transfer follows.
                handler.removeCallbacks(timeoutRunnable);
                if (functionNumber.contains("0")) {
                    // Acquired only if not already held, so a repeated acceptance does not stack
                    // acquisitions; it has no time limit and stays held until onDestroy.
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                    // The first packet goes out one second later through the shared handler, so
                    // onDestroy's removeCallbacksAndMessages also cancels it if the screen closes
                    // first.
                    handler.postDelayed(this::sendNextPacket, 1000L);
                } else {
                    closeLoading();
                    //获取失败
                    ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.VISIBLE);
                    ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setText("升级");
                    ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setEnabled(true);
                    ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.VISIBLE);
                    ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.VISIBLE);
                    ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624083);
                    ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("车辆升级失败，请保持手机与车辆蓝牙处于稳定连接状态后重新尝试");
                    ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);
                }
                break;
            case 1036:
                functionNumber = event.getStatus();
                String data = event.getData();
                handler.removeCallbacks(timeoutRunnable);
                if (functionNumber.contains("0")) {
                    // The acknowledged value is parsed as a decimal index; it is compared with
                    // blockNum and otherwise used directly as the index of the next packet.
                    int packetsIndex = Integer.parseInt(data);
                    if (packetsIndex == blockNum) {
                        // Completion is judged against the server's blockNum, not against the size
                        // of firmwarePackets.
                        closeLoading();
                        ToastUtils.showShort("升级完成");
                        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.INVISIBLE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624084);
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("已是最新版本");
                        ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentVersion.setText("版本号 " + firmwareVersion);
                        ((ActivitySmartFirmwareBinding) binding).tvCurrentContent.setText(firmwareContent);
                        // Event code 2 carries the new version to other bus subscribers before the
                        // finish command is sent to the device.
                        RxBus.getDefault().post(new RxEvent(2, firmwareVersion));
                        BleCommandSender.finishUpgrade();
                    } else {
                        // The returned index is also the progress numerator: an acknowledgement of
                        // 4 with 8 packets sends packet 4 and shows 400 / 8 = 50%.
                        showUpgradeProgress(firmwarePackets.get(packetsIndex), packetsIndex, firmwarePackets.size());
                    }
                } else {
                    closeLoading();
                    //获取失败
                    ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setVisibility(View.VISIBLE);
                    ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setText("升级");
                    ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setEnabled(true);
                    ((ActivitySmartFirmwareBinding) binding).newVersionTitle.setVisibility(View.VISIBLE);
                    ((ActivitySmartFirmwareBinding) binding).newVersionLayout.setVisibility(View.VISIBLE);
                    ((ActivitySmartFirmwareBinding) binding).ivUpgradeState.setImageResource(2131624083);
                    ((ActivitySmartFirmwareBinding) binding).tvUpgradeState.setText("车辆升级失败，请保持手机与车辆蓝牙处于稳定连接状态后重新尝试");
                    ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setVisibility(View.GONE);
                }
                break;
            case 103:
                // Event 103 always re-runs the stage-1 server query through the no-argument
                // overload, whichever mode the screen was opened in.
                upgradeStage = 1;
                queryUpgradeInfo();
                break;

        }
    }

    /*************************************************************************************************************/

    private void onRetryVersionClick(View view) {
        // Re-sends the version query, which also re-arms a fresh timeout.
        requestBleVersion();
    }

    /**
     * Runs five seconds after showLoadingWithTimeout unless a reply removed it. The feedback
     * depends on loadingMessage: a non-cancelable dialog whose first button does nothing and whose
     * second retries, or one of two toasts. Every branch ends with cancelUpgrade, including the
     * version-query timeout.
     */
    private void onVersionTimeout() {
        closeLoading();
        if (loadingMessage.contains("版本")) {
            new TipDialog(this, "获取固件版本超时,是否重新获取?", v -> {
            }, v -> onRetryVersionClick(v))
                    .cancelable(false).canceledOnTouchOutside(false).show();

        } else if (loadingMessage.contains("申请升级")) {
            ToastUtils.showShort("申请升级应答超时");
        } else if (loadingMessage.contains("升级中")) {
            ToastUtils.showShort("升级应答超时");
        }
        BleCommandSender.cancelUpgrade();
    }

    private void showLoadingWithTimeout(String loadingText) {
        showLoading(loadingText);
        if (handler == null) {
            handler = new Handler();
        }
        // The text is stored before the timeout is posted, so onVersionTimeout can tell which step
        // was waiting.
        loadingMessage = loadingText;
        // 5 * 1000 ms, a five-second wait for each Bluetooth step.
        handler.postDelayed(timeoutRunnable, 5 * 1000);
    }

    /*************************************************************************************************************/
    @Override
    protected int getLayoutRes() {
        return 2131427472;
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.init(this);
        //标题栏初始化
        TitleViewModel viewModel = new TitleViewModel(this);
        viewModel.title.set("固件升级");
        ((ActivitySmartFirmwareBinding) binding).titleBar.setViewModel(viewModel);

        // Every server call and both upgrade-info queries return early when this extra is missing.
        vehicleCode = getIntent().getStringExtra("code16");
        // A missing extra defaults to 0, which selects the server path.
        otaMode = getIntent().getIntExtra("ota", 0);
        // 获取电源管理服务
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // FULL_WAKE_LOCK keeps the screen and CPU awake while held; here it is only created,
            // and acquisition waits for event 1035.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }

        ((ActivitySmartFirmwareBinding) binding).btnUpgrade.setOnClickListener(v -> showUpgradeDialog(v));

        // Picks the tip text and the first action: a server query, or a Bluetooth version check.
        if (otaMode != 1) {
            //OTA界面
            ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setText("请关闭车辆电源开关，并接入电池将车辆停放在信号良好的室外开阔地带，升级过程需要大约5分钟时间，期间请勿操作和使用车辆，否则可能会有安全风险。");
            queryUpgradeInfo();
        } else {
            //FOTA界面 需要检查蓝牙与手机是否是连接
            ((ActivitySmartFirmwareBinding) binding).tvUpgradeTips.setText("升级过程中请保持车辆蓝牙与手机处于连接状态。期间请勿操作使用车辆（保持APP处于前端打开状态），否则可能会有安全风险");
            //版本检查
            if (BleConstant.connectState == 3) {
                // Only connectState 3 triggers the version request at once; any other state goes
                // through the permission checks instead.
                requestBleVersion();
            } else {
                // From Android 12 (API 31) the Bluetooth connect, scan and advertise runtime
                // permissions are checked; older versions check the two location permissions
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                        // 已经获得权限
                        ToastUtils.showShort("正在连接蓝牙...");
                        // Event 999 is posted only when connectState is 0; any other state that is
                        // not 3 shows the toast and nothing more.
                        if(BleConstant.connectState == 0){
                            RxBus.getDefault().post(new RxEvent(999));
                        }
                    } else {
                        // 未获得权限，请求权限
                        new RxPermissions(this)
                                .request(Manifest.permission.BLUETOOTH_CONNECT,
                                        Manifest.permission.BLUETOOTH_SCAN,
                                        Manifest.permission.BLUETOOTH_ADVERTISE)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean1 -> {
                                    // RxPermissions emits true only if every requested permission
                                    // was granted; a partial grant takes the denial branch.
                                    if (aBoolean1) {
                                        ToastUtils.showShort("正在连接蓝牙...");
                                        if(BleConstant.connectState == 0){
                                            RxBus.getDefault().post(new RxEvent(999));
                                        }
                                    } else {
                                        ToastUtils.showLong("权限被拒绝，为了更好的使用APP，在打开【附近的设备】和【蓝牙权限】");
                                    }
                                });
                    }
                } else {
                    // 旧版本的权限处理逻辑
                    if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)){
                        ToastUtils.showShort("正在连接蓝牙...");
                        if(BleConstant.connectState == 0){
                            RxBus.getDefault().post(new RxEvent(999));
                        }
                    }else {
                        // 未获得权限，请求权限
                        new RxPermissions(this)
                                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean1 -> {
                                    // Same handling as the newer-permission branch: on a full
                                    // grant it connects when state is 0, otherwise it shows a
                                    // toast asking for location access.
                                    if (aBoolean1) {
                                        ToastUtils.showShort("正在连接蓝牙...");
                                        if(BleConstant.connectState == 0){
                                            RxBus.getDefault().post(new RxEvent(999));
                                        }
                                    } else {
                                        ToastUtils.showLong("权限被拒绝，为了更好的使用APP，请打开【定位权限】");
                                    }
                                });
                    }
                }
            }
        }

        // Events are observed on the main thread, which lets onBleEvent update views and use the
        // main-looper handler directly.
        eventDisposable = RxBus.getDefault()
                .toObservable(this, RxEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(busEvent -> onBleEvent(busEvent));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout and any delayed first packet, so neither runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // 释放WakeLock对象，恢复系统休眠状态
        if (wakeLock != null && wakeLock.isHeld()) {
            // Releases the lock acquired when the device accepted the upgrade, if it is still
            // held.
            wakeLock.release();
        }
        if (eventDisposable != null && !eventDisposable.isDisposed()) {
            // Stops bus delivery, so later device events no longer reach onBleEvent for this
            // instance.
            eventDisposable.dispose();
        }
    }
}
