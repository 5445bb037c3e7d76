/*
 * Lazily creates one shared bridge that loads its implementation by reflection and forwards calls
 * to it; when loading fails, buildQrBitmap returns null. release drops both the implementation and
 * the shared instance, so the next getImpl builds a new bridge and loads the implementation again.
 */
package net.fennora.sytaren.bridge;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import net.fennora.sytaren.utils.L;

public class HwScanBridge implements HwScanBridgeInterface {
    private static final String TAG = "HwScanBridge";
    private static volatile HwScanBridgeInterface sInstance = null;
    private HwScanBridgeInterface mImpl = null;

    private HwScanBridge() {
        // For example, net.fennora.sytaren.bridge.HwScanBridge becomes
        // net.fennora.sytaren.bridge.HwScanBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            // Any exception while loading or instantiating, including a wrong type at the cast, is
            // logged and leaves mImpl null.
            Class implClass = Class.forName(implName);
            mImpl = (HwScanBridgeInterface) implClass.newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @NonNull
    public static HwScanBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (HwScanBridge.class) {
                if (sInstance == null) {
                    sInstance = new HwScanBridge();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Bitmap buildQrBitmap(String contentStr, int width, int height) {
        return mImpl != null ? mImpl.buildQrBitmap(contentStr, width, height) : null;
    }

    @Override
    public void release() {
        if (mImpl != null) {
            mImpl.release();
            mImpl = null;
        }
        sInstance = null;
    }
}
