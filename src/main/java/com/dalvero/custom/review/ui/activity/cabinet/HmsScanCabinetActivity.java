/*
 * Runs a camera scanner for cabinet codes and also lets the user pick a gallery image to decode.
 * initView centres a fixed-size scan box and attaches the scanner view, and both paths send the
 * first non-empty decoded value to BindCabinetActivity as "deviceCode" and then close this screen.
 * The activity forwards each lifecycle callback to the scanner view, which only exists once
 * initView has run. The flashlight button and its label are kept in step with the light status
 * that the scanner reports.
 */
package com.dalvero.custom.review.ui.activity.cabinet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityHmsScanCabinetBinding;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.utils.photo.GlideEngine;
import com.dalvero.custom.review.utils.photo.ImageCompressEngine;

import java.util.List;

/**
 * 华为扫码
 */
public class HmsScanCabinetActivity extends BaseBindingActivity<ActivityHmsScanCabinetBinding> {

    public static final String SCAN_RESULT = "scanResult";
    public RemoteView remoteView;
    /**
     * Edge length of the scan box in dp; initView multiplies it by the screen density to get
     * pixels.
     */
    public final int SCAN_FRAME_SIZE = 240;
    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * Set on the first accepted camera result so that later callbacks, which can still arrive
     * before finish takes effect, do not open the bind screen a second time.
     */
    private boolean resultHandled;

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this, findViewById(R.id.constraintLayout));
        float mDensity = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // Example: at density 3.0 the box is 720 px, so on a 1080-wide screen left = 540 - 360 =
        // 180 and right = 540 + 360 = 900. The vertical edges are worked out the same way from the
        // screen height.
        int mScanFrameSize = (int) (SCAN_FRAME_SIZE * mDensity);
        Rect rect = new Rect();
        rect.left = mScreenWidth / 2 - mScanFrameSize / 2;
        rect.right = mScreenWidth / 2 + mScanFrameSize / 2;
        rect.top = mScreenHeight / 2 - mScanFrameSize / 2;
        rect.bottom = mScreenHeight / 2 + mScanFrameSize / 2;

        // The bounding box limits scanning to the centred square computed above.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191).build();
        // The callback only ever shows the flashlight button. A later false value leaves it
        // visible.
        remoteView.setOnLightVisibleCallback(visible -> {
            if (visible) {
                binding.ivFlashlight.setVisibility(View.VISIBLE);
            }
        });
        remoteView.setOnResultCallback(result -> {
            if (resultHandled) {
                return;
            }
            // A result counts only if the array is non-empty and its first entry has a non-empty
            // original value. Anything else shows a toast and scanning goes on.
            if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                resultHandled = true;
                Intent intent = new Intent(HmsScanCabinetActivity.this, BindCabinetActivity.class);
                intent.putExtra("deviceCode", result[0].getOriginalValue());
                ActivityUtils.startActivity(intent);
                finish();
            } else {
                ToastUtils.showShort("扫码失败");
            }
        });

        // The scanner view must get onCreate before it is added to the layout and before the
        // lifecycle forwarding below begins.
        remoteView.onCreate(savedInstanceState);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.rim.addView(remoteView, params);
        binding.ivBack.setOnClickListener(view -> finish());
        binding.ivFlashlight.setOnClickListener(view -> {
            // Reads the light state before switching, so the label and selected state shown
            // afterwards describe the new state. If the light was on, the button now offers to
            // turn it back on.
            if (remoteView.getLightStatus()) {
                remoteView.switchLight();
                binding.tvLightHint.setText("打开灯光");
                binding.ivFlashlight.setSelected(false);
            } else {
                remoteView.switchLight();
                binding.tvLightHint.setText("关闭灯光");
                binding.ivFlashlight.setSelected(true);
            }
        });
        binding.tvPhoto.setOnClickListener(view -> requestPermission());
        // Sets the button's starting label and selection from the current light state, so they
        // match even if the light is already on.
        binding.tvLightHint.setText(remoteView.getLightStatus() ? "关闭灯光" : "打开灯光");
        binding.ivFlashlight.setSelected(remoteView.getLightStatus());
    }

    /**
     * 从相册选择图片
     */
    private void requestPermission() {
        // Opens an image-only picker that returns straight away after a single pick, with
        // compression turned on. onActivityResult reads the compressed path, so the compression
        // step is required. Request code 188 must match the check in onActivityResult.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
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

    private Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null data intent, for example after a cancelled picker, is ignored without a toast.
        // Results for other request codes are left to the superclass.
        if (data != null && requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if (result == null || result.size() == 0) {
                ToastUtils.showShort("请选择图片");
            } else {
                LocalMedia localMedia = result.get(0);
                // Only the compressed file is decoded. If no compressed path was produced,
                // decoding is reported as failed even when an original image exists.
                if (TextUtils.isEmpty(localMedia.getCompressPath())) {
                    ToastUtils.showShort("识别二维码失败");
                } else {
                    Bitmap bitmap = getBitmap(localMedia.getCompressPath());
                    if (bitmap != null) {

                        // Photo mode decodes the whole still image rather than a live camera
                        // frame. The same non-empty first-result rule as the camera path then
                        // decides between opening the bind screen and showing a failure toast.
                        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                        if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                            Intent intent = new Intent(this, BindCabinetActivity.class);
                            intent.putExtra("deviceCode", hmsScans[0].getOriginalValue());
                            ActivityUtils.startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showShort("识别二维码失败");
                        }
                    } else {
                        ToastUtils.showShort("识别二维码失败");
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_hms_scan_cabinet;
    }

    @Override
    public void onStart() {
        super.onStart();
        // remoteView is created in initView. Each forwarded lifecycle call is skipped while it is
        // still null.
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (remoteView != null) {
            remoteView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (remoteView != null) {
            remoteView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (remoteView != null) {
            remoteView.onDestroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (remoteView != null) {
            remoteView.onStop();
        }
    }
}
