/*
 * Scans a vehicle QR code and opens BindBikeActivity with the decoded text as the code16 extra and
 * a bindType of 0. The code comes either live, from an HMS RemoteView limited to a box at the
 * centre of the screen, or from a gallery image. The resultHandled flag lets only the first live
 * result after each resume open that screen, and onResume clears it so scanning works again after
 * the user comes back. The activity itself closes only on back or when the bus delivers an event
 * with code 107. Opening the gallery first needs storage permission, which is requested behind an
 * explanatory popup.
 */
package com.dalvero.custom.review.ui.activity;

import rxbus.BusEvent;
import rxbus.EventBus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityHmsScanCode16Binding;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wang.mvvmcore.base.activity.BaseBindingActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import utils.ActivityHelper;
import utils.ScanPermissions;

import imageengine.ImageCompressEngine;
import imageengine.ImageEngineFactory;

import privacy.PrivacyPopup;

public class HmsScanCode16Activity extends BaseBindingActivity<ActivityHmsScanCode16Binding> {

    private RemoteView scanView;

    public static final String SCAN_RESULT = "scanResult";

    private int screenWidth;

    private int screenHeight;

    private final int scanSize = 240;

    private Disposable subscription = null;

    /**
     * Set by the first accepted live result and cleared in onResume, so repeated frames of the
     * same code do not start BindBikeActivity more than once.
     */
    private boolean resultHandled = false;


    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.fitStatusBar(this,findViewById(R.id.ll_top));
        // Kept so onDestroy can unregister; events arrive on the main thread, where onFinishEvent
        // may call finish.
        subscription = EventBus.getInstance().observe(this, BusEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFinishEvent);
        //获取界面的屏幕密度
        float density = getResources().getDisplayMetrics().density;
         screenWidth = getResources().getDisplayMetrics().widthPixels;
         screenHeight = getResources().getDisplayMetrics().heightPixels;

        Rect rect = new Rect();
        // Centres a square of scanSize dp with integer pixel maths; with density 2 and a height of
        // 1600 the side is 480 px, so top = 800 - 240 = 560 and bottom = 1040.
        rect.left = screenWidth / 2 - (int) (scanSize * density) / 2;
        rect.right = screenWidth / 2 + (int) (scanSize * density) / 2;
        rect.top = screenHeight / 2 - (int) (scanSize * density) / 2;
        rect.bottom = screenHeight / 2 + (int) (scanSize * density) / 2;

        scanView = new RemoteView.Builder()
                .setContext(this)
                .setBoundingBox(rect)
                .setFormat(0)
                .build();

        //设置灯光开关状态变化回调接口
        scanView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                if (visible) {
                    binding.ivLight.setVisibility(View.VISIBLE);
                }
            }
        });
        //设置扫描结果回调接口
        scanView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] value) {
                // Results that arrive after one has been accepted are dropped until the next
                // onResume.
                if (resultHandled) {
                    return;
                }
                //处理扫描结果，跳转绑定车辆页面
                if (value != null && value.length > 0 && value[0] != null && !TextUtils.isEmpty(value[0].getOriginalValue())) {
                    // Set before startActivity, so any frames delivered before this screen pauses
                    // are ignored.
                    resultHandled = true;
                    Intent intent = new Intent(HmsScanCode16Activity.this, BindBikeActivity.class);
                    intent.putExtra("bindType", 0);
                    intent.putExtra("code16", value[0].getOriginalValue());
                    ActivityUtils.startActivity(intent);
                } else {
                    ToastUtils.showShort("扫码失败");
                }
            }
        });
        // RemoteView must get the activity lifecycle, starting with onCreate here and then through
        // the overrides below.
        scanView.onCreate(savedInstanceState);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        //通过addView将scanView添加到布局容器中
        binding.flScan.addView(scanView, params);


        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.ivLight.setOnClickListener(this::onLightClick);
        // Entering a frame number is an alternative to scanning and opens its own screen.
        binding.tvFrameNum.setOnClickListener(v -> ActivityUtils.startActivity(BikeFrameNumActivity.class));
        binding.tvAlbum.setOnClickListener(this::onAlbumClick);
        //获取闪光灯开关状态
        binding.tvLight.setText(scanView.getLightStatus() ? "关闭灯光" : "打开灯光");
        binding.ivLight.setSelected(scanView.getLightStatus());
    }


    private void onFinishEvent(BusEvent bean) {
        // This screen stays behind BindBikeActivity and closes only when an event with code 107
        // arrives.
        if (bean.getCode() == 107) {
            finish();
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
        // With storage permission already granted the gallery opens at once. Otherwise the popup
        // explains the use while the system permission request runs.
        if (PermissionUtils.isGranted(ScanPermissions.getStoragePermissions())) {
            openAlbum();
        } else {
            PrivacyPopup.getInstance().show(HmsScanCode16Activity.this, binding.getRoot(), "存储权限使用说明", "用于扫码绑定硬件设备时使用");
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(ScanPermissions.getStoragePermissions())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPermissionResult);
        }
    }

    private void onPermissionResult(Boolean granted) {
        // The popup is dismissed whatever the answer; a denial just leaves the user on the
        // scanner.
        PrivacyPopup.getInstance().dismiss();
        if (granted) {
            openAlbum();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared popup in case the activity is destroyed while a permission request
        // is still open.
        PrivacyPopup.getInstance().dismiss();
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
        resultHandled = false;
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
        return R.layout.activity_hms_scan_code16;
    }

    /**
     * Single-image gallery picker with compression; request code 188 ties it to the check in
     * onActivityResult.
     */
    private void openAlbum() {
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
                // Only the compressed path is decoded, so an image without one is reported as a
                // failed recognition.
                if (TextUtils.isEmpty(media.getCompressPath())) {
                    ToastUtils.showShort("识别二维码失败");
                    return;
                }
                Bitmap scanBitmap = decodeBitmap(media.getCompressPath());
                if (scanBitmap == null) {
                    ToastUtils.showShort("识别二维码失败");
                } else {
                    // Photo mode decodes a still image; the first non-empty result opens
                    // BindBikeActivity exactly as a live scan does.
                    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(HmsScanCode16Activity.this,
                            scanBitmap, new HmsScanAnalyzerOptions.Creator()
                                    .setPhotoMode(true)
                                    .create());
                    if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                        Intent intent = new Intent(HmsScanCode16Activity.this, BindBikeActivity.class);
                        intent.putExtra("bindType", 0);
                        intent.putExtra("code16", hmsScans[0].getOriginalValue());
                        ActivityUtils.startActivity(intent);
                    } else {
                        ToastUtils.showShort("识别二维码失败");
                    }
                }
            }
        }
    }

    private Bitmap decodeBitmap(String path) {
        // Returns null when the file cannot be decoded, which onActivityResult reports with a
        // toast.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap;
    }
}
