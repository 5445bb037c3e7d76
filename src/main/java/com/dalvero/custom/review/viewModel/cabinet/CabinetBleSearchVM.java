/*
 * Drives a Bluetooth LE discovery screen for cabinets. The constructor installs a name-filtered
 * scan rule with a 15-second timeout and attaches a list adapter to deviceList. scanBleDevice
 * empties that list and appends each device as the scanner reports it. Tapping a row's bind button
 * turns that device's MAC into a code, looks the cabinet up on the server, and on success opens
 * BindCabinetActivity and finishes this activity. A pulsing image animation runs separately;
 * setIv_anime must be called before stopImageAnime or onDestroy, because both dereference the
 * stored view.
 */
package com.dalvero.custom.review.viewModel.cabinet;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ObservableBoolean;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.listener.OnItemChildClickListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.adapter.cabinet.CabinetBleSearchAdapter;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.bean.cabinet.CabinetDetailBean;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;
import com.dalvero.custom.review.net.normal.model.CabinetModel;
import com.dalvero.custom.review.ui.activity.cabinet.BindCabinetActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for BLE devices advertising the name "DalveRo-Smart" and lists them. Tapping bind on a row
 * looks up the cabinet by a code derived from its MAC, then opens BindCabinetActivity.
 */
public class CabinetBleSearchVM extends BaseActivityLifecycleVM {

    /**
     * Each animator is created the first time startImageAnime runs and reused after that. Each one
     * repeats until the set that holds it is cancelled.
     */
    private ObjectAnimator scaleXAnime, scaleYAnime, alphaAnime;
    private AnimatorSet animatorSet;
    /**
     * Set to true when a scan reports a device, and reset to false at the start of every new scan.
     */
    public ObservableBoolean isHasDevice = new ObservableBoolean(false);
    /**
     * This is the adapter's own backing list, so each change here must be followed by a notify
     * call. The click listener's position indexes into it.
     */
    public List<BleDevice> deviceList = new ArrayList<>();
    public CabinetBleSearchAdapter cabinetBleSearchAdapter;

    public CabinetBleSearchVM(BaseActivity application) {
        super(application);

        //扫描配置
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, "DalveRo-Smart")// 只扫描指定广播名的设备
                .setScanTimeOut(15000L)// 扫描超时时间
                .build();
        // The rule is installed on the BleManager singleton, so it also applies to later scans
        // started through that manager.
        BleManager.getInstance().initScanRule(scanRuleConfig);

        cabinetBleSearchAdapter = new CabinetBleSearchAdapter(R.layout.item_cabinet_ble_search, deviceList);
        cabinetBleSearchAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the bind button starts a lookup; clicks on the row's other children are
                // ignored.
                if (view.getId() == R.id.item_btn_bind) {
                    //去绑定
                    //由mac算出设备号，请求网络获取设备信息
                    String deviceCode = ParseSystemUtils.mac2dec(deviceList.get(position).getMac());
                    //获取设备code
                    getDeviceCode(deviceCode);

                }
            }
        });
    }

    private AppCompatImageView iv_anime;

    public void setIv_anime(AppCompatImageView iv_anime) {
        this.iv_anime = iv_anime;
    }

    /**
     * 扫描设备
     */
    public void scanBleDevice() {
        // The list is cleared in place before scanning so a repeated scan starts empty.
        // notifyDataSetChanged keeps the adapter in step with that clear.
        isHasDevice.set(false);
        deviceList.clear();
        cabinetBleSearchAdapter.notifyDataSetChanged();
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.e("onScanStarted", success+"---");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Each reported device is appended and only the new row is inserted, at
                // deviceList.size()-1. For example, the third device lands at position 2. Devices
                // are not de-duplicated here.
                isHasDevice.set(true);
                deviceList.add(bleDevice);
                cabinetBleSearchAdapter.notifyItemInserted(deviceList.size()-1);
                Log.e("onScanning", deviceList.size()+"---"+cabinetBleSearchAdapter.getData().size()+
                        "---"+isHasDevice.get()+"---deviceName:"+bleDevice.getName()+"---deviceMac:"+bleDevice.getMac());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // The final result list is only logged; the rows shown on screen come from
                // onScanning.
                for (BleDevice bleDevice : scanResultList) {
                    Log.e("onScanFinished", "deviceName:"+bleDevice.getName()+"---deviceMac:"+bleDevice.getMac());
                }
            }
        });
    }

    /**
     * 停止扫描设备
     */
    public void stopScanBleDevice() {
        // Stopping is wrapped so an exception from cancelScan, for example during onDestroy, is
        // logged and not passed on.
        try {
            BleManager.getInstance().cancelScan();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("stopScanBleDevice",e.getMessage());
        }
    }

    /**
     * 启动动画
     */
    public void startImageAnime() {
        // The animators keep the view they were built with, so a later setIv_anime call does not
        // retarget them.
        if (scaleYAnime == null) {
            scaleYAnime = ObjectAnimator.ofFloat(iv_anime, "scaleY", 1f, 1.2f);
            scaleYAnime.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnime.setRepeatCount(ObjectAnimator.INFINITE);
        }

        if (scaleXAnime == null) {
            scaleXAnime = ObjectAnimator.ofFloat(iv_anime, "scaleX", 1f, 1.2f);
            scaleXAnime.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnime.setRepeatCount(ObjectAnimator.INFINITE);
        }

        if (alphaAnime == null) {
            alphaAnime = ObjectAnimator.ofFloat(iv_anime, "alpha", 1f, 0.2f);
            alphaAnime.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnime.setRepeatCount(ObjectAnimator.INFINITE);
        }

        // All three animators share the 1000 ms duration and decelerating curve. The image
        // therefore grows 20% and fades from 1.0 to 0.2 alpha together, then restarts.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnime, scaleXAnime, scaleYAnime);
        animatorSet.setDuration(1000).setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * 停止动画
     */
    public void stopImageAnime() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Cancelling leaves the view at its current animated values, so scale and alpha are set
        // back to 1 explicitly.
        iv_anime.setScaleX(1);
        iv_anime.setScaleY(1);
        iv_anime.setAlpha(1f);
    }



    private void getDeviceCode(String deviceCode) {
        // The loading dialog is closed in both onSuccess and onFinish, so it is dismissed whether
        // the request succeeds or not.
        showLoading(mActivity,"正在处理，请稍等");
        CabinetModel.getInstance().getCabinetDetailByMac(deviceCode, new BaseObserver<CabinetDetailBean>() {
            @Override
            public void onSuccess(HttpResult<CabinetDetailBean> response) {
                closeLoading();
                // Navigation needs a non-null payload. The server's devicecode, not the code
                // derived from the MAC, is passed to the bind screen, and finishing here drops the
                // search screen from the back stack.
                if (response != null && response.getData()!= null) {
                    Intent intent = new Intent(mActivity, BindCabinetActivity.class);
                    intent.putExtra("deviceCode", response.getData().getDevicecode());
                    ActivityUtils.startActivity(intent);
                    mActivity.finish();
                } else {
                    ToastUtils.showShort("获取数据失败");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The animation is stopped and the scan cancelled before the base teardown runs.
        stopImageAnime();
        stopScanBleDevice();
        super.onDestroy();
    }
}
