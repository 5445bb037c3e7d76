// Stand-in for Huawei HMS ScanKit (com.huawei.hms.hmsscankit.RemoteView), not served here: the camera scan
// view. Without the scan engine it is a plain dark view filling the preview area: it takes the lifecycle
// calls and the torch stays off; the camera is pointed at the code the system property "scan.code" names (the
// start sets it), which it reads about once a second while scanning, none when that is empty.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

public class RemoteView extends FrameLayout {

    public interface OnErrorCallback {
        void onError(int errorCode);
    }

    private final Rect boundingBox;
    private final int format;
    private boolean continuouslyScan;
    private OnResultCallback resultCallback;
    private OnLightVisibleCallBack lightVisibleCallback;
    private OnErrorCallback errorCallback;

    RemoteView(Context context, Rect boundingBox, int format, boolean continuouslyScan) {
        super(context);
        this.boundingBox = boundingBox;
        this.format = format;
        this.continuouslyScan = continuouslyScan;
        setBackgroundColor(Color.BLACK);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        removeCallbacks(frame);
        resultCallback = null;
        lightVisibleCallback = null;
        errorCallback = null;
    }

    public void pauseContinuouslyScan() {
        continuouslyScan = false;
    }

    public void resumeContinuouslyScan() {
        continuouslyScan = true;
        removeCallbacks(frame);
        postDelayed(frame, 1000);
    }

    /** A camera frame: the code in front of the camera, if any, is reported while scanning goes on. */
    private final Runnable frame = () -> {
        String code = System.getProperty("scan.code", "");
        if (!continuouslyScan || code.isEmpty()) return;
        if (resultCallback != null) resultCallback.onResult(new HmsScan[]{new HmsScan(HmsScanBase.QRCODE_SCAN_TYPE, code)});
        postDelayed(this.frame, 1000);
    };

    /** The torch is never on: there is no camera behind this view. */
    public boolean getLightStatus() {
        return false;
    }

    /** Whether the torch could be switched: never, without a camera. */
    public boolean switchLight() {
        return false;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
        removeCallbacks(frame);
        postDelayed(frame, 1000);
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        lightVisibleCallback = callback;
    }

    public void setOnErrorCallback(OnErrorCallback callback) {
        errorCallback = callback;
    }

    public static class Builder {
        private Activity activity;
        private Rect boundingBox;
        private int format = HmsScanBase.ALL_SCAN_TYPE;
        private boolean continuouslyScan = true;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            boundingBox = rect;
            return this;
        }

        public Builder setFormat(int format, int... moreFormats) {
            this.format = format;
            for (int f : moreFormats) {
                this.format |= f;
            }
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity, boundingBox, format, continuouslyScan);
        }
    }
}
