/*
 * Drives a screen that scans for bluetooth bikes with FastBle, lists the devices found through an
 * adapter, and plays a pulsing image animation during the search. The constructor installs a scan
 * rule on the BleManager singleton. scanBleDevice then resets the list and flag and appends each
 * reported device, notifying the adapter for every insert. The adapter and image view are assigned
 * from outside and must be set before the scan and animation methods run. onDestroy stops the
 * animation and the scan before the base cleanup.
 */
package com.dalvero.custom.review.viewModel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ObservableBoolean;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dalvero.custom.newversion.adapter.bike.BikeBleSearchAdapter;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData;
import com.dalvero.custom.newversion.ui.activity.bike.BindBikeActivity;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.ui.activity.ScanBleUnfoundDeviceGuideActivity;
import com.dalvero.custom.review.ui.activity.ScanCode16GuideActivity;

import java.util.ArrayList;
import java.util.List;

public class BikeBleSearchVM extends BaseActivityLifecycleVM {

    /**
     * Bound flag: false when each scan starts, true once the first device is reported.
     */
    public ObservableBoolean isHasDevice = new ObservableBoolean(false);

    /**
     * Appended in scan order. Its size minus one is the position passed to the adapter for each
     * insert.
     */
    public List<BleDevice> deviceList = new ArrayList<>();

    //adapter
    public BikeBleSearchAdapter bikeBleSearchAdapter;

    private AppCompatImageView iv_anime;

    private AnimatorSet animatorSet;

    /**
     * Each animator is built on the first startImageAnime call and reused afterwards.
     */
    private ObjectAnimator scaleYAnime;
    private ObjectAnimator scaleXAnime;
    private ObjectAnimator alphaAnime;

    public void setIv_anime(AppCompatImageView iv_anime) {
        this.iv_anime = iv_anime;
    }

    public BikeBleSearchVM(BaseActivity activity) {
        super(activity);

        // The scan rule is set on the BleManager singleton. Building this VM therefore replaces
        // any rule set elsewhere: only "DalveRo-Smart" devices are scanned, for at most 15 seconds.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, "DalveRo-Smart")   // 只扫描指定广播名的设备
                .setScanTimeOut(15000)              // 扫描超时时间15秒
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

    }

    //扫描蓝牙设备
    public void scanBleDevice() {

        // Clearing first means each scan shows only its own devices. notifyDataSetChanged is
        // needed because every row was removed at once.
        isHasDevice.set(false);
        deviceList.clear();
        bikeBleSearchAdapter.notifyDataSetChanged();

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.e("onScanStarted", success + "---");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {

                // Each onScanning report is appended as it arrives, with no MAC check here.
                isHasDevice.set(true);
                deviceList.add(bleDevice);
                bikeBleSearchAdapter.notifyItemInserted(deviceList.size() - 1);

                Log.e("onScanning", "deviceName:" + bleDevice.getName() + "---deviceMac:" + bleDevice.getMac());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // The final result list is only logged; the displayed list was already built from
                // onScanning.
                for (BleDevice bleDevice : scanResultList) {
                    Log.e("onScanFinished", "deviceName:" + bleDevice.getName() + "---deviceMac:" + bleDevice.getMac());
                }
            }
        });
    }

    //停止扫描蓝牙设备
    public void stopScanBleDevice() {
        // Any exception from cancelScan is caught and logged, so onDestroy still reaches
        // super.onDestroy.
        try {
            BleManager.getInstance().cancelScan();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("stopScanBleDevice", e.getMessage());
        }
    }

    //开启动画
    public void startImageAnime() {
        // Scale grows from 1 to 1.2 and alpha fades from 1 to 0.2 over each 1000 ms cycle,
        // restarting from the start values forever, which gives a pulse.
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

        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }

        animatorSet.playTogether(alphaAnime, scaleXAnime, scaleYAnime);
        animatorSet.setDuration(1000).setInterpolator(new DecelerateInterpolator());
        // A repeat call does not restart a set that is already running.
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }

    }

    //关闭动画
    public void stopImageAnime() {

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        // cancel leaves the view at the frame it had reached, so scale and alpha are reset to 1 by
        // hand. iv_anime must be set even if the animation never ran.
        iv_anime.setScaleX(1f);
        iv_anime.setScaleY(1f);
        iv_anime.setAlpha(1f);

    }

    //通过蓝牙MAC地址获取Code16
    private void getCode16(String btMac) {

        // The loading dialog is closed in onSuccess and again in onFinish, covering both paths.
        showLoading(mActivity, "正在处理，请稍等");

        UserBikeModel.getInstance().getScanBikeInfoByBtMac(btMac, new BaseObserver<ScanBikeInfoData>() {
            @Override
            public void onSuccess(HttpResult<ScanBikeInfoData> result) {

                closeLoading();

                if (result == null || result.getData() == null) {
                    ToastUtils.showShort("获取数据失败");
                    return;
                }

                // A true btMacInvalid sends the user to the scan-code guide. Otherwise the bind
                // screen opens with bindType 1 in a new task.
                if (result.getData().getBtMacInvalid()) {
                    ToastUtils.showShort("已找到您的爱车，请扫码完成绑定");
                    ActivityUtils.startActivity(new Intent(mActivity, ScanCode16GuideActivity.class));
                } else {
                    Intent bindBikeActivity = new Intent(mActivity, BindBikeActivity.class);
                    bindBikeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    bindBikeActivity.putExtra("bindType", 1);
                    startActivity(mActivity, bindBikeActivity);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

    //绑定无法搜索到设备的帮助界面
    public void onClickBleUnfound(View view) {
        ActivityUtils.startActivity(new Intent(mActivity, ScanBleUnfoundDeviceGuideActivity.class));
    }

    @Override
    public void onDestroy() {
        // The animation and scan are stopped before super.onDestroy, so neither keeps running for
        // a destroyed activity.
        stopImageAnime();
        stopScanBleDevice();
        super.onDestroy();
    }
}
