package net.fennora.sytaren.common.base;

import android.graphics.Point;
import android.media.ImageReader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A source of the projected frames (media projection, presentation, system ROM, BLE or MCU link): it asks for
 * the capture permission, creates its virtual display at the agreed size and orientation, and hands each frame
 * on from its ImageReader.
 */
public interface IImageAvailableListener extends ImageReader.OnImageAvailableListener {

    /** Where the capture permission stands. */
    enum PermissionStatus {
        GRANT,
        WAITING,
        CANCEL
    }

    PermissionStatus getPermission();

    void requestPermission();

    /** Creates the virtual display; 0 on success, else an error code. */
    int initVirtualDisplay();

    @Nullable
    Integer getOrientation();

    void setOrientation(@Nullable Integer orientation);

    Point getSize();

    void setSize(@NonNull Point size);

    void release();
}
