/*
 * Binds a device by reading its code from a live camera scan or from a picked photo, then sending
 * it to the device repository after the user confirms. initView reads the launch extras, builds
 * the scanner view with a box centred on the screen and wires its result callback. Each decoded
 * code, from onScanResult or onActivityResult, goes through showBindDialog, which pauses scanning
 * until the user confirms or cancels. Confirming calls bindDevice, which picks a smart or plain
 * binding request by smartMode and resumes scanning on any early return or error. The activity
 * forwards its lifecycle calls to the scanner, and a bus subscription closes the screen on event
 * 107.
 */
package com.dalvero.custom.review.ui.activity.device;

import a6.BikeCodeStore;

import a8.BusEvent;
import a8.EventBus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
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
import com.dalvero.custom.databinding.ActivityHmsScanDeviceBinding;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.MyResultException;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.wang.mvvmcore.base.activity.BaseBindingActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import k5.DeviceRepository;

import p6.PopupBuilder;

import x5.ActivityHelper;

import y5.ImageCompressEngine;
import y5.ImageEngineFactory;

/**
 * 类描述: 绑定设备
 */
public class HmsScanDeviceActivity extends BaseBindingActivity<ActivityHmsScanDeviceBinding> {
    public static final String SCAN_RESULT = "scanResult";
    /**
     * Holds the bus subscription made in initView so onDestroy can unregister it; it stays null
     * until initView runs.
     */
    private Disposable eventDisposable = null;

    /**
     * Step 1. Declare a RemoteView object.
     */
    private RemoteView scanView;

    /**
     * 取景框
     */
    private final int boxSize = 240;
    /**
     * Pixel size of the screen, filled in initView and used only to centre the scan box.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Replaced by the "code16" extra in initView, which may be null; TextUtils.isEmpty treats null
     * and "" alike, so smart binding is refused in both cases.
     */
    private String deviceCode = "";
    private String extraText = "";
    /**
     * May stay null when the extra is absent; the smart request sends "" in that case.
     */
    private String type;

    /**
     * Overwritten in initView by the "isSmart" extra, which also defaults to true when missing.
     */
    private boolean smartMode = true;

    /**
     * The status is read before switching, so the branch that finds the light on turns it off and
     * sets the label and selected state for the new off state, and the other branch does the
     * reverse.
     */
    private void toggleLight(View view) {
        if (scanView.getLightStatus()) {
            scanView.switchLight();
            binding.j.setText("打开灯光");
            binding.d.setSelected(false);
        } else {
            scanView.switchLight();
            binding.j.setText("关闭灯光");
            binding.d.setSelected(true);
        }
    }

    private void onGalleryClick(View view) {
        openGallery2();
    }

    private void onConfirmBind(String info) {
        bindDevice(info);
    }

    private void resumeScan() {
        scanView.resumeContinuouslyScan();
    }

    /**
     * Opens single-image selection with compression; onActivityResult matches request code 188 and
     * reads only the compressed path, so removing the compress engine would make every pick fail.
     */
    private void openGallery2() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngineFactory.create())
                .setRecyclerAnimationMode(1)
                .isDisplayCamera(true)
                .setSelectionMode(1)
                .isPageStrategy(true, 20, true)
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

    /**
     * Pausing stops further codes from raising more dialogs while this one is open; confirm leads
     * to bindDevice and cancel to resumeScan, so every path that does not finish the screen must
     * resume scanning.
     */
    private void showBindDialog(String info) {
        scanView.pauseContinuouslyScan();
        new PopupBuilder.ConfirmDialogBuilder(this)
                .confirm("", "确定要绑定设备吗?\n设备编码:" + info, "取消", "确认",
                        () -> onConfirmBind(info),
                        this::resumeScan, false).show();
    }

    private void bindDevice(String info) {
        // Smart mode needs both the vehicle code from the launch extras and the scanned code;
        // plain mode needs only the scanned code.
        if (smartMode) {

            if (TextUtils.isEmpty(deviceCode)) {
                // Scanning is resumed before returning because showBindDialog paused it and no
                // dialog remains open.
                scanView.resumeContinuouslyScan();
                ToastUtils.showShort("车辆不存在");
                return;
            }
            if (TextUtils.isEmpty(info)) {
                scanView.resumeContinuouslyScan();
                ToastUtils.showShort("智能设备不存在");
                return;
            }
            showLoading("正在绑定智能设备");
            DeviceRepository.getInstance().bindSmartDevice(deviceCode, info, type == null ?"":type, new StandardBaseObserver() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Loading is closed here rather than in onSuccess or onResponseError, so
                    // neither of those needs its own close.
                    closeLoading();
                }

                @Override
                public void onResponseError(MyResultException exception) {
                    super.onResponseError(exception);
                    // Resuming lets the user scan another code after a failed request; onSuccess
                    // finishes the screen instead.
                    scanView.resumeContinuouslyScan();
                }

                @Override
                public void onSuccess(HttpResult response) {
                    // Code 107 is also the code this activity's own subscription answers by
                    // finishing.
                    EventBus.getInstance().post(new BusEvent(107));
                    EventBus.getInstance().post(new BusEvent(0));
                    finish();
                }
            });


        } else {
            if (TextUtils.isEmpty(info)) {
                scanView.resumeContinuouslyScan();
                ToastUtils.showShort("智能设备不存在");
                return;
            }
            showLoading("正在绑定智能设备");
            DeviceRepository.getInstance().bindDevice(info, new StandardBaseObserver() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    closeLoading();
                }

                @Override
                public void onResponseError(MyResultException exception) {
                    super.onResponseError(exception);
                    scanView.resumeContinuouslyScan();
                }

                @Override
                public void onSuccess(HttpResult response) {
                    ToastUtils.showShort("绑定成功");
                    // The returned data is wrapped between a leading comma and ",false"; for
                    // example data "A1" is stored as ",A1,false". The cast expects the response
                    // data to be a String.
                    BikeCodeStore.saveBikeCode("," + (String) response.getData() + ",false");
                    EventBus.getInstance().post(new BusEvent(0));
                    EventBus.getInstance().post(new BusEvent(105));
                    EventBus.getInstance().post(new BusEvent(107));
                    finish();
                }
            });
        }
    }

    private Bitmap loadBitmap(String photo) {
        return BitmapFactory.decodeFile(photo);
    }

    /**
     * Only code 107 is acted on; every other code is ignored.
     */
    private void onBusEvent(BusEvent event) {
        switch (event.getCode()) {
            case 107:
                finish();
                break;
        }
    }

    /**
     * 扫码结果
     */
    private void onScanResult(HmsScan[] value) {
        // A null array, an empty array, a null first element or an empty value all end in the
        // failure toast; only the first result is ever used.
        if (value != null && value.length > 0 && null != value[0] && !TextUtils.isEmpty(value[0].getOriginalValue())) {
            showBindDialog(value[0].getOriginalValue());
        } else {
            ToastUtils.showShort("扫码失败");
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onDeviceNumClick(View v) {
        Intent intent = new Intent(this, DeviceNumActivity.class);
        // Forwards the same three values this screen read, under the same extra keys.
        intent.putExtra("code16", deviceCode);
        intent.putExtra("isSmart", smartMode);
        intent.putExtra("type", type);
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.fitStatusBar(this, findViewById(R.id.status_bar));
        // Subscribed on the io scheduler but observed on the main thread, so onBusEvent can call
        // finish directly.
        eventDisposable = EventBus.getInstance().toObservable(this, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBusEvent);

        deviceCode = getIntent().getStringExtra("code16");
        smartMode = getIntent().getBooleanExtra("isSmart", true);
        type = getIntent().getStringExtra("type");

        // Converts the box size from dp to pixels for the bounding box below.
        float density = getResources().getDisplayMetrics().density;

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // set scanner bounding box
        Rect rect = new Rect();
        // The scaled box is cast to int before halving; for example density 3.0 gives 720 px, so
        // on a 1080 by 2340 screen the box is left 180, right 900, top 810, bottom 1530.
        rect.left = screenWidth / 2 - (int) (boxSize * density) / 2;
        rect.right = screenWidth / 2 + (int) (boxSize * density) / 2;
        rect.top = screenHeight / 2 - (int) (boxSize * density) / 2;
        rect.bottom = screenHeight / 2 + (int) (boxSize * density) / 2;

        /*
         * Step 2. Instantiate the RemoteView object.
         * Set the bounding box and the barcode format.
         */

        scanView = new RemoteView.Builder()
                .setContext(this)
                .setBoundingBox(rect)
                .setFormat(0)
                .build();

        scanView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                if (visible) {
                    binding.d.setVisibility(View.VISIBLE);
                }
            }
        });

        /*
         * Step 3. Set the scan result callback.
         */
        scanView.setOnResultCallback(this::onScanResult);
        // Passes the saved state to the scanner before it is added to the layout; the remaining
        // lifecycle calls are forwarded in the overrides below.
        scanView.onCreate(savedInstanceState);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        binding.h.addView(scanView, params);
        binding.l.setText("绑定设备");
        binding.c.setOnClickListener(this::onBackClick);
        binding.f.setOnClickListener(this::onDeviceNumClick);
        binding.d.setOnClickListener(this::toggleLight);
        binding.k.setOnClickListener(this::onGalleryClick);
        // Initial label and selection follow the current light status, using the same mapping as
        // toggleLight.
        binding.j.setText(scanView.getLightStatus() ? "关闭灯光" : "打开灯光");
        binding.d.setSelected(scanView.getLightStatus());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker request with returned data is handled; an empty selection shows a prompt
        // to pick an image.
        if (data != null && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList == null || selectList.size() == 0) {
                ToastUtils.showShort("请选择图片");
                return;
            }
            LocalMedia localMedia = selectList.get(0);
            if (TextUtils.isEmpty(localMedia.getCompressPath())) {
                ToastUtils.showShort("识别二维码失败");
                return;
            }

            // decodeFile returns null when the file cannot be decoded, which the next check turns
            // into the failure toast.
            Bitmap bitmap =loadBitmap(localMedia.getCompressPath());
            if (bitmap == null) {
                ToastUtils.showShort("识别二维码失败");
                return;
            }
            // Photo mode is used for a still image; the same first-result checks as onScanResult
            // decide between the dialog and the failure toast.
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create();
            HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(HmsScanDeviceActivity.this, bitmap, options);
            if (hmsScans != null && hmsScans.length > 0 && null != hmsScans[0] && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                showBindDialog(hmsScans[0].getOriginalValue());
            } else {
                ToastUtils.showShort("识别二维码失败");
            }
        }
    }

    /**
     * Step 4. Call the lifecycle callbacks of the RemoteView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending toasts are cancelled so none show after the screen is gone.
        ToastUtils.cancel();
        EventBus.getInstance().unregister(eventDisposable);
        // Guarded because scanView stays null until initView builds it.
        if (scanView != null)
            scanView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same null guard as in onDestroy; each lifecycle override forwards to the scanner only
        // once it exists.
        if (scanView != null) {
            scanView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanView != null) {
            scanView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (scanView != null) {
            scanView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scanView != null) {
            scanView.onStop();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_hms_scan_device;
    }
}
