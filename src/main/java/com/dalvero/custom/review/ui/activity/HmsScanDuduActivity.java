/*
 * Scans a code with HMS Scan Kit, either live through a RemoteView or from a picked image. When
 * the decoded text starts with one fixed URL prefix, it builds a mini-program page path from that
 * text, opens it through MiniProgramUtils and closes. Both paths share the same prefix check and
 * path format, and both write the built path into the path field. resultHandled limits the live
 * callback to acting on a single accepted code.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityHmsScanChangeDeviceBinding;
import com.dalvero.custom.newversion.utils.common.MiniProgramUtils;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;

import java.util.List;

public class HmsScanDuduActivity extends BaseBindingActivity<ActivityHmsScanChangeDeviceBinding> {

    public static final String SCAN_RESULT = "scanResult";

    public RemoteView remoteView;
    /**
     * Passed unchanged as the first argument to openWechatMiniProgram; it stays empty unless
     * something outside this class sets it.
     */
    public String userName = "";
    /**
     * Holds the last page path built; it is rewritten on each accepted code.
     */
    public String path = "";
    /**
     * Set once the live callback accepts a code, after which later callbacks return at once; the
     * gallery path neither reads nor sets it.
     */
    private boolean resultHandled;

    @Override
    public void initView() {
        super.initView();
        final float density = getResources().getDisplayMetrics().density;
        int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        final int SCAN_FRAME_SIZE = 240;
        Rect rect = new Rect();
        // Box maths as a centred square: with density 2.75 the 240 dp side is 660 px, so on a 1080
        // px wide screen it spans 210 to 870.
        rect.left = mScreenWidth / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.right = mScreenWidth / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.top = mScreenHeight / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.bottom = mScreenHeight / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191).build();
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean isVisible) {
                // The torch button is only made visible here, never hidden again.
                if (isVisible) {
                    binding.ivFlashlight.setVisibility(View.VISIBLE);
                }
            }
        });
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                if (resultHandled) {
                    return;
                }
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    Log.e(TAG, result[0].getOriginalValue());
                    // Text outside the fixed prefix is refused with a toast and the activity stays
                    // open; only matching codes go on.
                    if (result[0].getOriginalValue().startsWith("https://apitest.charge-station.example/qrcode/")) {
                        // The flag is set before the page opens, so a callback that repeats while
                        // the activity is finishing cannot open it a second time.
                        resultHandled = true;
                        // The whole scanned text is URL-encoded into q, and scancode_time is whole
                        // seconds by integer division, so 12,345,678 ms gives 12345.
                        path = "pages/electric/scan?q=" + Uri.encode(result[0].getOriginalValue()) + "&scancode_time=" + TimeUtils.getNowMills() / 1000;
                        MiniProgramUtils.openWechatMiniProgram(userName, path);
                        finish();
                    } else {
                        ToastUtils.showShort("扫码错误,请使用正确的二维码");
                    }
                } else {
                    ToastUtils.showShort("扫码失败,请重试");
                }
            }
        });
    }


    /**
     * Decodes the file at the given path; a null Bitmap is reported as a failed recognition.
     */
    private Bitmap getBitmap(String image) {
        return BitmapFactory.decodeFile(image);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only request code 188 is handled here; other codes are ignored.
        if (requestCode == 188) {
            List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
            if (list == null || list.size() == 0) {
                ToastUtils.showShort("请选择图片");
                return;
            }
            LocalMedia file = list.get(0);
            // Only the compressed path is read, so a pick without one counts as a failed
            // recognition.
            if (TextUtils.isEmpty(file.getCompressPath())) {
                ToastUtils.showShort("识别二维码失败");
                return;
            }
            Bitmap bitmap = getBitmap(file.getCompressPath());
            if (bitmap == null) {
                ToastUtils.showShort("识别二维码失败");
                return;
            }
            // Photo mode is set because the input is a still image rather than a camera frame.
            HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this,
                    bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
            if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                Log.e(TAG, hmsScans[0].getOriginalValue());
                // Same prefix check and path format as the live callback, but without the
                // resultHandled flag.
                if (hmsScans[0].getOriginalValue().startsWith("https://apitest.charge-station.example/qrcode/")) {
                    path = "pages/electric/scan?q=" + Uri.encode(hmsScans[0].getOriginalValue()) + "&scancode_time=" + TimeUtils.getNowMills() / 1000;
                    MiniProgramUtils.openWechatMiniProgram(userName, path);
                    finish();
                } else {
                    ToastUtils.showShort("扫码错误,请使用正确的二维码");
                }
                finish();
            } else {
                ToastUtils.showShort("识别二维码失败");
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_hms_scan_change_device;
    }

    @Override
    public void onStart() {
        super.onStart();
        // As in the other lifecycle methods, the null check skips forwarding while remoteView has
        // not been built.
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
