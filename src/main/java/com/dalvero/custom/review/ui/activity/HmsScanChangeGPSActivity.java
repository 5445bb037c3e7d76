/*
 * Hosts a camera code scanner built on the HMS Scan Kit RemoteView and hands the first decoded
 * text back to the calling activity under SCAN_RESULT with RESULT_OK. initView builds the scanner
 * with a centred bounding box, adds it to the layout, and wires the torch button and the gallery
 * button; each lifecycle callback then forwards to that same view. An image picked through
 * PictureSelector arrives in onActivityResult, where its compressed file is decoded to a Bitmap
 * and scanned with ScanUtil in photo mode. That path ends the same way as a live scan.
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
import com.dalvero.custom.databinding.ActivityHmsScanChangeGpsBinding;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.utils.photo.GlideEngine;
import com.dalvero.custom.review.utils.photo.ImageCompressEngine;

import java.util.List;

public class HmsScanChangeGPSActivity extends BaseBindingActivity<ActivityHmsScanChangeGpsBinding> {

    /**
     * Intent extra key under which both the live scan and the gallery path put the decoded
     * original value.
     */
    public static final String SCAN_RESULT = "scanResult";

    public RemoteView remoteView;
    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * Side length of the square scan box in dp; initView multiplies it by the display density to
     * get pixels.
     */
    public final int SCAN_FRAME_SIZE = 240;


    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this, findViewById(R.id.center));
        final float density = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        Rect rect = new Rect();
        // The box is centred by taking half the pixel size off the screen centre and adding it
        // back. With density 3 on a 1080x2340 screen, 240*3=720 and half is 360, so the box is
        // left 180, right 900, top 810, bottom 1530. The cast to int happens before the halving,
        // so an odd pixel size loses one pixel to integer division.
        rect.left = mScreenWidth / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.right = mScreenWidth / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.top = mScreenHeight / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.bottom = mScreenHeight / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        // The built view is kept in a field so the torch button and every lifecycle method below
        // can reach it.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191).build();
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean isVisible) {
                // The torch button is only ever made visible here; nothing in this class hides it
                // again.
                if (isVisible) {
                    binding.ivFlashlight.setVisibility(View.VISIBLE);
                }
            }
        });
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Only the first result is used, and only when its text is non-empty; that text
                // goes back to the caller and the activity closes, otherwise a failure toast is
                // shown and the activity stays open.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    Intent intent = new Intent();
                    intent.putExtra(SCAN_RESULT, result[0].getOriginalValue());
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                ToastUtils.showShort("扫码失败");
            }
        });

        // Passes the saved state on to the scanner view, in line with the lifecycle forwarding
        // further down.
        remoteView.onCreate(savedInstanceState);
        // Add the defined RemoteView to the page layout.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        // The scanner fills binding.rim in both directions.
        binding.rim.addView(remoteView, params);
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivFlashlight.setOnClickListener(v -> {
            // The current light status is read before switchLight, so the hint and the button's
            // selected state describe the state after the toggle: a lit torch goes off and the
            // hint offers to turn it on, and the reverse.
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
        binding.tvPhoto.setOnClickListener(v -> requestPermission());
        // The starting hint and selection follow whatever light status the view reports at this
        // point.
        binding.tvLightHint.setText(remoteView.getLightStatus() ? "关闭灯光" : "打开灯光");
        binding.ivFlashlight.setSelected(remoteView.getLightStatus());
    }

    /**
     * Opens the PictureSelector gallery for a single image, with a camera entry, GIF and BMP
     * excluded and a compress engine set; the pick comes back to onActivityResult under request
     * code 188.
     */
    private void requestPermission() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setRecyclerAnimationMode(1)
                .isDisplayCamera(true)//是否显示拍照入口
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
                .isCameraAroundState(true)//是否开启前置摄像头
                .isMaxSelectEnabledMask(true)//是否显示禁用的蒙层
                .forResult(188);
    }

    /**
     * Decodes the file at the given path; onActivityResult treats a null Bitmap as a failed
     * recognition.
     */
    private Bitmap getBitmap(String image) {
        return BitmapFactory.decodeFile(image);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return with no Intent ends here without any toast.
        if (data == null) {
            return;
        }
        // 188 matches the request code passed to forResult in requestPermission.
        if (requestCode == 188) {
            List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
            if (list == null || list.size() == 0) {
                ToastUtils.showShort("请选择图片");
                return;
            }
            LocalMedia file = list.get(0);
            // Only the compressed path is read, so a pick with no compressed file is reported as a
            // failed recognition.
            if (TextUtils.isEmpty(file.getCompressPath())) {
                ToastUtils.showShort("识别二维码失败");
                return;
            }
            Bitmap bitmap = getBitmap(file.getCompressPath());
            if (bitmap == null) {
                ToastUtils.showShort("识别二维码失败");
                return;
            }
            // Photo mode is set because the input is a still image, not a camera frame.
            HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this,
                    bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
            // Same acceptance rule as the live callback: first result, non-empty text, returned
            // under SCAN_RESULT.
            if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                Intent intent = new Intent();
                intent.putExtra(SCAN_RESULT, hmsScans[0].getOriginalValue());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showShort("识别二维码失败");
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_hms_scan_change_gps;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null checks in these lifecycle methods skip forwarding whenever remoteView has not
        // yet been built by initView.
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
