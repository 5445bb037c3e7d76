/*
 * Scans a charger QR code and binds that charger to the vehicle whose code arrives in the code16
 * intent extra. The code comes either live, from an HMS RemoteView limited to a box at the centre
 * of the screen, or from a gallery image. A decoded string goes to requestChargerInfo, which
 * pauses scanning, fetches the charger's id and Bluetooth MAC, and asks the user to confirm.
 * Confirming calls bindBleCharger, which sends a BLE bind command and arms a 5-second timeout on
 * the shared handler. A bus event with code 1054 then cancels the timeout and, if its message is
 * 成功, runs bindCharger to record the binding on the server; failure paths close the loading
 * indicator and resume continuous scanning.
 */
package com.dalvero.custom.review.ui.activity;

import rxbus.BusEvent;
import rxbus.EventBus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityHmsScanChargerBinding;
import com.dalvero.custom.review.bean.ChargerInfoBean;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.MyResultException;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.wang.mvvmcore.base.activity.BaseBindingActivity;

import ble.BleCommander;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import repository.ChargerRepository;

import popup.PopupBuilder;

import utils.ActivityHelper;

import imageengine.ImageCompressEngine;
import imageengine.ImageEngineFactory;

public class HmsScanChargerActivity extends BaseBindingActivity<ActivityHmsScanChargerBinding> {
    private RemoteView scanView;

    public static final String SCAN_RESULT = "scanResult";

    private int screenWidth;

    private int screenHeight;

    /**
     * Side of the square scan box in dp; initView multiplies it by the screen density to get
     * pixels.
     */
    private final int scanSize = 240;

    /**
     * Kept so onDestroy can unregister this screen's bus subscription.
     */
    private Disposable subscription = null;

    /**
     * Filled from the code16 extra in initView; stays null if the extra is missing, and
     * bindCharger refuses to bind when it is null or empty.
     */
    private String carCode = "";
    /**
     * Set by showBleDialog; onBindTimeout only shows the timeout toast when it contains 绑定充电器.
     */
    private String tipMessage = "";
    /**
     * Both filled by the charger-info response in requestChargerInfo; chargerCode is later sent by
     * bindCharger and reposted on the bus after a successful bind.
     */
    private String chargerMac = "";
    private String chargerCode = "";
    /**
     * Carries bindTimeoutTask, so the same instance both posts and removes the timeout.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.fitStatusBar(this,findViewById(R.id.ll_top));
        // Events are delivered on the main thread, so onBindEvent can touch views and the scan
        // view directly.
        subscription = EventBus.getInstance().observe(this, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindEvent);
        //获取界面的屏幕密度
        float density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        Rect rect = new Rect();
        // Centres a square of scanSize dp on the screen with integer pixel maths; for example,
        // with density 3 and a width of 1080 the side is 720 px, so left = 540 - 360 = 180 and
        // right = 540 + 360 = 900.
        rect.left = screenWidth / 2 - (int) (scanSize * density) / 2;
        rect.right = screenWidth / 2 + (int) (scanSize * density) / 2;
        rect.top = screenHeight / 2 - (int) (scanSize * density) / 2;
        rect.bottom = screenHeight / 2 + (int) (scanSize * density) / 2;

        Intent intent = getIntent();
        carCode = intent.getStringExtra("code16");

        scanView = new RemoteView.Builder()
                .setContext(this)
                .setBoundingBox(rect)
                .setFormat(0)
                .build();

        //设置灯光开关状态变化回调接口
        scanView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                // Only shows the light button; nothing here hides it again when visible turns
                // false.
                if (visible) {
                    binding.ivLight.setVisibility(View.VISIBLE);
                }
            }
        });

        //设置扫描结果回调接口
        scanView.setOnResultCallback(this::onScanResult);
        // RemoteView must get the activity lifecycle, starting with onCreate here and then through
        // the forwarding overrides below.
        scanView.onCreate(savedInstanceState);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        //通过addView将scanView添加到布局容器中
        binding.flScan.addView(scanView, params);

        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.ivLight.setOnClickListener(this::onLightClick);
        binding.tvAlbum.setOnClickListener(this::onAlbumClick);
        //获取闪光灯开关状态
        binding.tvLight.setText(scanView.getLightStatus() ? "关闭灯光" : "打开灯光");
        binding.ivLight.setSelected(scanView.getLightStatus());
    }

    /**
     * Method wrapper so the resume can be posted as a delayed Runnable from bindBleCharger.
     */
    private void resumeScan() {
        scanView.resumeContinuouslyScan();
    }

    /**
     * 处理充电器绑定结果事件
     */
    private void onBindEvent(BusEvent bean) {
        // Every other bus code is ignored. The timeout is removed first so it cannot fire and stop
        // the bind after the answer has already arrived.
        if (bean.getCode() == 1054) {
            handler.removeCallbacks(bindTimeoutTask);
            Log.e(TAG, "chargerBind:" + bean.getCode() + "---" + bean.getMessage());
            if (bean.getMessage().equals("成功")) {
                bindCharger();
            } else {
                closeLoading();
                scanView.resumeContinuouslyScan();
                BleCommander.stopBind();
                ToastUtils.showShort("绑定充电器失败");
            }
        }
    }

    /**
     * Only the first decoded result is used; a null or empty array, or an empty value, just shows
     * a toast.
     */
    private void onScanResult(HmsScan[] value) {
        //处理扫描结果
        if (value != null && value.length > 0 && value[0] != null && !TextUtils.isEmpty(value[0].getOriginalValue())) {
            requestChargerInfo(value[0].getOriginalValue());
        } else {
            ToastUtils.showShort("扫码失败");
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onLightClick(View view) {
        // switchLight toggles the light, so label and selection are set to the state after the
        // toggle.
        if (scanView.getLightStatus()) {
            scanView.switchLight();
            binding.tvLight.setText("打开灯光");
            binding.ivLight.setSelected(false);
        } else {
            scanView.switchLight();
            binding.tvLight.setText("关闭灯光");
            binding.ivLight.setSelected(true);
        }
    }

    private void onAlbumClick(View view) {
        openAlbum();
    }

    /**
     * Runs whether or not the toast is shown: it clears loading, restarts scanning and tells the
     * BLE layer to stop binding.
     */
    private void onBindTimeout() {
        if (tipMessage.contains("绑定充电器")) {
            ToastUtils.showShort("绑定充电器超时");
        }
        closeLoading();
        scanView.resumeContinuouslyScan();
        BleCommander.stopBind();
    }

    /**
     * 绑定超时任务，在主线程中处理超时
     */
    private Runnable bindTimeoutTask = this::postBindTimeout;

    private void postBindTimeout() {
        // Makes sure the view and scanner calls in onBindTimeout run on the main thread.
        ThreadUtils.runOnUiThread(this::onBindTimeout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
        // Drops a pending timeout so it cannot run against a destroyed activity.
        handler.removeCallbacks(bindTimeoutTask);
        EventBus.getInstance().unregister(subscription);
        //Activity销毁时停止扫码
        if (scanView != null) {
            scanView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Activity进入Pause状态下调用
        if (scanView != null) {
            scanView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Activity进入Resume状态下调用
        if (scanView != null) {
            scanView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Activity可见时进行界面显示
        if (scanView != null) {
            scanView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Activity不可见时停止界面显示
        if (scanView != null) {
            scanView.onStop();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_hms_scan_charger;
    }

    /**
     * Opens a single-image gallery picker with compression. Request code 188 is how
     * onActivityResult recognises its result.
     */
    private void openAlbum() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngineFactory.create())
                .setRecyclerAnimationMode(1)
                .isDisplayCamera(true)
                .setSelectionMode(1)
                .isPageStrategy(true,20,true)
                .isDirectReturnSingle(true)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .isPreviewZoomEffect(true)
                .setImageSpanCount(4)
                .setCompressEngine(new ImageCompressEngine())
                .isPreviewFullScreenMode(true)
                .isPreviewImage(true)
                .isEmptyResultReturn(true)
                .isGif(false)
                .isBmp(false)
                .isCameraAroundState(false)
                .isMaxSelectEnabledMask(true)
                .forResult(188);
    }

    private Bitmap decodeBitmap(String path) {
        // BitmapFactory.decodeFile returns null for a missing or unreadable file; the caller
        // checks for that.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap;
    }

    private void requestChargerInfo(String code) {
        // Pausing keeps further live results from starting overlapping requests while this request
        // and its confirmation dialog are pending.
        scanView.pauseContinuouslyScan();
        showLoading();
        ChargerRepository.getInstance().getChargerInfo(code, new StandardBaseObserver<HttpResult<ChargerInfoBean>>() {
            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                // Only restarts scanning; the loading indicator is closed by onFinish.
                scanView.resumeContinuouslyScan();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }

            @Override
            public void onSuccess(HttpResult<ChargerInfoBean> httpResult) {
                // The charger id and MAC are stored for the later BLE bind and server bind; the
                // dialog shows the scanned code rather than the returned id.
                chargerCode = httpResult.getData().getChargerid();
                chargerMac = httpResult.getData().getBtmac16();
                // Confirm starts the BLE bind with the returned MAC; cancel restarts scanning.
                new PopupBuilder.ConfirmDialogBuilder(HmsScanChargerActivity.this).asConfirm(
                        "",
                        "确定要绑定充电器吗?\n充电器编码:" + code + "\n充电器MAC:" + chargerMac,
                        "取消", "确认",
                        () -> bindBleCharger(chargerMac),()-> scanView.resumeContinuouslyScan(), false).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, for example when the picker is cancelled, is ignored.
        if (data != null) {
            if (requestCode == 188) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                if (selectList == null || selectList.size() == 0) {
                    ToastUtils.showShort("请选择图片");
                    return;
                }
                LocalMedia media = selectList.get(0);
                // Only the compressed path is read, so an image the compress engine did not
                // process is rejected.
                if (TextUtils.isEmpty(media.getCompressPath())) {
                    ToastUtils.showShort("识别二维码失败");
                    return;
                }
                Bitmap scanBitmap = decodeBitmap(media.getCompressPath());
                if (scanBitmap == null) {
                    ToastUtils.showShort("识别二维码失败");
                } else {
                    // Photo mode decodes a still image instead of a camera frame.
                    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(HmsScanChargerActivity.this,
                            scanBitmap, new HmsScanAnalyzerOptions.Creator()
                                    .setPhotoMode(true)
                                    .create());
                    if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                        requestChargerInfo(hmsScans[0].getOriginalValue());
                    } else {
                        ToastUtils.showShort("识别二维码失败");
                    }
                }
            }
        }
    }

    public void bindBleCharger(String mac) {
        // Sends the bind command only when BleConstant.connectState equals 3; any other state
        // shows 蓝牙未连接.
        if (BleConstant.connectState == 3) {
            showLoading();
            showBleDialog("绑定充电器");
            BleCommander.startBind(mac);
        } else {
            closeLoading();
            ToastUtils.showShort("蓝牙未连接");
            // Scanning restarts one second later, through a new Handler instead of the shared one.
            new android.os.Handler().postDelayed(this::resumeScan,1000);
        }
    }

    /**
     * 如果5秒内没有响应底板指令则认为充电器无法绑定
     */
    private void showBleDialog(String str) {
        // Makes sure a handler exists before the timeout is posted.
        if (handler == null) {
            handler = new Handler();
        }
        tipMessage = str;
        // If neither onBindEvent nor onDestroy removes it within 5000 ms, bindTimeoutTask ends the
        // bind attempt.
        handler.postDelayed(bindTimeoutTask, 5000);
    }

    private void bindCharger() {
        // Both codes must be present before the server call; each missing one closes loading,
        // restarts scanning and shows its own toast.
        if (TextUtils.isEmpty(carCode)) {
            closeLoading();
            scanView.resumeContinuouslyScan();
            ToastUtils.showShort("车辆不存在");
            return;
        }
        if (TextUtils.isEmpty(chargerCode)) {
            closeLoading();
            scanView.resumeContinuouslyScan();
            ToastUtils.showShort("充电器不存在");
            return;
        }
        ChargerRepository.getInstance().bindCharger(carCode, chargerCode, new StandardBaseObserver<HttpResult>() {
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }

            @Override
            public void onResponseError(MyResultException e) {
                super.onResponseError(e);
                // Scanning restarts only on a response error; the loading indicator is closed in
                // onFinish either way.
                scanView.resumeContinuouslyScan();
            }

            @Override
            public void onSuccess(HttpResult httpResult) {
                ToastUtils.showShort("绑定充电器成功");
                // Posts two events, code 0 and code 114 carrying the charger code, before closing
                // this screen.
                EventBus.getInstance().post(new BusEvent(0));
                EventBus.getInstance().post(new BusEvent(114,chargerCode));
                finish();
            }
        });
    }
}
