/*
 * Scans a code, either live from the camera through an HMS Scan Kit RemoteView or from a picture
 * picked in the gallery, and returns the first result's text to the caller. Both paths end the
 * same way: the decoded original value is put in an Intent under SCAN_RESULT, the result is set to
 * RESULT_OK and the activity finishes. initView builds the RemoteView with a centred scan box and
 * adds it to the layout. The lifecycle overrides then forward each later stage to it. The gallery
 * path starts in openGalleryPicker and returns through onActivityResult.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.dalvero.custom.databinding.ActivityHmsScanChangeBleBinding;
import com.wang.mvvmcore.base.activity.BaseBindingActivity;

import java.util.List;

import x5.ActivityHelper;

import y5.ImageCompressEngine;
import y5.ImageEngineFactory;

public class HmsScanChangeBleActivity extends BaseBindingActivity<ActivityHmsScanChangeBleBinding> {
    /**
     * Extra key under which the caller reads the scanned text.
     */
    public static final String SCAN_RESULT = "scanResult";

    private int screenWidth;
    private int screenHeight;
    /**
     * Scan box side in dp, converted to pixels in initView.
     */
    private final int scanBoxSize = 240;

    private RemoteView scanView;


    /**
     * BitmapFactory returns null when the file cannot be decoded, and the caller treats that as a
     * failed recognition.
     */
    private Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The light status is read before switching, so the label names the action the next tap will
     * perform and the selection marks the light as now on or off.
     */
    private void toggleLight(View view) {
        if (scanView.getLightStatus()) {
            scanView.switchLight();
            binding.tvLight.setText("打开灯光");
            binding.btnLight.setSelected(false);
            return;
        }
        scanView.switchLight();
        binding.tvLight.setText("关闭灯光");
        binding.btnLight.setSelected(true);
    }

    private void openAlbum(View view) {
        openGalleryPicker();
    }

    @Override
    protected void initView() {
        super.initView();
        ActivityHelper.applyTopPadding(this, findViewById(R.id.cl_qr_scan_title));

        float density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect();
        // Example: density 3 on a 1080×2340 screen gives a 720 px box with left 180, right 900,
        // top 810 and bottom 1530, centred on the screen.
        final int scanBoxSizeWidth = (int) (scanBoxSize * density);
        rect.left = screenWidth / 2 - scanBoxSizeWidth / 2;
        rect.right = screenWidth / 2 + scanBoxSizeWidth / 2;
        rect.top = screenHeight / 2 - scanBoxSizeWidth / 2;
        rect.bottom = screenHeight / 2 + scanBoxSizeWidth / 2;

        // The bounding box limits camera scanning to that centred square.
        scanView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();

        // The light button is shown once the kit reports the light as visible and is never hidden
        // again here.
        scanView.setOnLightVisibleCallback(visible -> {
            if (visible) {
                binding.btnLight.setVisibility(View.VISIBLE);
            }
        });
        scanView.setOnResultCallback(result -> {
            // A null, empty or valueless result only shows a toast, so the activity stays open and
            // scanning continues.
            if (result == null || result.length <= 0 || result[0] == null || TextUtils.isEmpty(result[0].getOriginalValue())) {
                ToastUtils.showShort("扫码失败");
                return;
            }
            //扫码返回结果
            Intent data = new Intent();
            data.putExtra(SCAN_RESULT, result[0].getOriginalValue());
            setResult(RESULT_OK, data);
            finish();
        });

        // onCreate is passed to the RemoteView here. The later lifecycle stages are forwarded by
        // the overrides below, each skipped while scanView is null.
        scanView.onCreate(savedInstanceState);

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        binding.scanContainer.addView(scanView, lp);

        binding.ivBack.setOnClickListener(v -> finish());
        binding.btnLight.setOnClickListener(v -> toggleLight(v));
        binding.btnAlbum.setOnClickListener(v -> openAlbum(v));

        // The starting label and selection follow the light status right after creation.
        binding.tvLight.setText(scanView.getLightStatus() ? "关闭灯光" : "打开灯光");
        binding.btnLight.setSelected(scanView.getLightStatus());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a data Intent there is nothing to read, so the result is ignored.
        if (data == null) {
            return;
        }

        // 188 matches the request code passed to forResult in openGalleryPicker; other codes fall
        // through and are ignored.
        switch (requestCode) {
            // 相册选择返回
            case 188:
                List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                if (null == result || result.size() == 0) {
                    ToastUtils.showShort("请选择图片");
                    return;
                }
                LocalMedia localMedia = result.get(0);
                String path;
                // Only the compressed path is used. When it is empty, recognition fails without
                // trying the original file.
                if (TextUtils.isEmpty(localMedia.getCompressPath())) {
                    ToastUtils.showShort("识别二维码失败");
                    return;
                } else {
                    path = localMedia.getCompressPath();
                }

                Bitmap mBitmap = decodeBitmap(path);
                if (mBitmap == null) {
                    ToastUtils.showShort("识别二维码失败");
                    return;
                }

                // Photo mode tells the kit it is decoding a still image rather than camera frames.
                HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, mBitmap,
                        new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                // Only the first decoded result is returned, and it must have a non-empty original
                // value.
                if (hmsScans == null || hmsScans.length <= 0 || hmsScans[0] == null || TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                    ToastUtils.showShort("识别二维码失败");
                    return;
                }
                //扫码返回结果
                Intent res = new Intent();
                res.putExtra(SCAN_RESULT, hmsScans[0].getOriginalValue());
                setResult(RESULT_OK, res);
                finish();
                break;
        }
    }

    /**
     * Each lifecycle override calls the superclass first, then forwards the same stage to the
     * RemoteView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanView != null) {
            scanView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        return R.layout.activity_hms_scan_change_ble;
    }

    private void openGalleryPicker() {
        // Single selection with direct return ends the picker as soon as one image is chosen. The
        // compress engine supplies the compressed path that onActivityResult reads, and the result
        // comes back with request code 188.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngineFactory.create())
                .setRecyclerAnimationMode(1)
                .isDisplayCamera(true)//是否显示拍照按钮
                .setSelectionMode(1)//单选
                .isPageStrategy(true, 20, true)//分页模式
                .isDirectReturnSingle(true)
                .setSelectorUIStyle(new PictureSelectorStyle())
                .isPreviewZoomEffect(true)
                .setImageSpanCount(4)
                .setCompressEngine(new ImageCompressEngine())//压缩图片
                .isPreviewFullScreenMode(true)//是否全屏预览
                .isPreviewImage(true)//是否允许预览图片
                .isEmptyResultReturn(true)
                .isGif(false)//是否展示gif
                .isBmp(false)
                .isCameraAroundState(false)
                .isMaxSelectEnabledMask(true)//启用蒙层
                .forResult(188);
    }
}
