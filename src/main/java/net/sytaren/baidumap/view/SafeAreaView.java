/*
 * A FrameLayout that pads its content by the safe-area insets returned from EngineBaiduBridge. The
 * padding is computed at construction and again whenever the enable flag actually changes value.
 * When the config is null or the flag is off, the padding is zero.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.SafeAreaConfig;
import net.fennora.sytaren.utils.L;

/**
 * 安全区容器View
 */
public class SafeAreaView extends FrameLayout {
    private static final String TAG = "SafeAreaView";

    /**
     * Starts enabled, so construction applies the config padding.
     */
    private boolean mEnable = true;

    public SafeAreaView(@NonNull Context context) {
        this(context, null);
    }

    public SafeAreaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeAreaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after the super constructor, so it replaces any padding given in XML
        // attributes.
        applySafeAreaPadding();
    }

    private void applySafeAreaPadding() {
        final SafeAreaConfig config = EngineBaiduBridge.getImpl().getSafeAreaConfig();
        L.d(TAG, "SafeAreaConfig=" + config + " , mEnable=" + mEnable);
        if (config != null && mEnable) {
            setPadding(
                config.getPaddingLeft(),
                config.getPaddingTop(),
                config.getPaddingRight(),
                config.getPaddingBottom()
            );
        } else {
            // Zero padding also clears any padding set from XML.
            setPadding(0, 0, 0, 0);
        }
    }

    public void setSafeAreaEnable(boolean enable) {
        // Only a real change re-applies, so turning the flag off and on again is the way to
        // re-read the config.
        if (this.mEnable != enable) {
            this.mEnable = enable;
            applySafeAreaPadding();
        }
    }

    public boolean isSafeAreaEnable() {
        return mEnable;
    }
}
