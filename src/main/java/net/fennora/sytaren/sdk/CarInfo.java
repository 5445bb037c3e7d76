package net.fennora.sytaren.sdk;

import android.graphics.Point;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The car screen the SDK projects onto: the virtual display size, the image size and dpi, and
 * the surface the frames go to.
 */
public class CarInfo {
    @Nullable
    public Point virtualDisplaySize;
    public int width;
    public int height;
    public int dpi;
    @Nullable
    public Surface surface;

    public void setVirtualDisplaySize(@Nullable Point size) {
        this.virtualDisplaySize = size;
    }

    @Nullable
    public Point getVirtualDisplaySize() {
        return virtualDisplaySize;
    }

    public int getVirtualDisplayWidth() {
        return virtualDisplaySize == null ? width : virtualDisplaySize.x;
    }

    public int getVirtualDisplayHeight() {
        return virtualDisplaySize == null ? height : virtualDisplaySize.y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public int getDpi() {
        return dpi;
    }

    public void setSurface(@Nullable Surface surface) {
        this.surface = surface;
    }

    @Nullable
    public Surface getSurface() {
        return surface;
    }

    @NonNull
    @Override
    public String toString() {
        return "CarInfo{" + getVirtualDisplayWidth() + "x" + getVirtualDisplayHeight() + ", " + width + "x" + height + ", dpi=" + dpi + "}";
    }
}
