package net.fennora.sytaren.common.base;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

/**
 * Follows the split-screen mirror: start (its rect, orientation, side), each frame, a side change and stop.
 */
public interface OnSplitMirrorListener {
    void onStartMirror(@NonNull Rect mirrorRect, boolean isLand, @NonNull SplitMirrorPosition position, boolean useAnim);

    void onMirror(@NonNull Bitmap bitmap);

    void onSplitMirrorPositionChanged(@NonNull SplitMirrorPosition position);

    void onStopMirror(boolean useAnim, @NonNull SplitMirrorPosition position, boolean isLand);
}
