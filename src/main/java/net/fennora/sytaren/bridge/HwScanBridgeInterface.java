package net.fennora.sytaren.bridge;

import android.graphics.Bitmap;
import androidx.annotation.NonNull;

/**
 * QR code building through the HMS scan kit (HwScanBridgeImpl).
 */
public interface HwScanBridgeInterface {
    Bitmap buildQrBitmap(String contentStr, int width, int height);

    void release();
}
