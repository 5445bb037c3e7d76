/*
 * Abstract ConstraintLayout base for the map cards, declaring display, hide, pause, resume,
 * destroy, connection and theme hooks. Each hook has an empty default body, so subclasses override
 * only the ones they need. All three constructors chain down to the three-argument form, with -1
 * as the default style attribute.
 */
package net.fennora.sytaren.mirror.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.theme.Theme;

/**
 * 多窗信息地图
 */
public abstract class SplitMapView extends ConstraintLayout {
    public SplitMapView(@NonNull Context context) {
        this(context, null);
    }

    public SplitMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SplitMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every hook body is empty, so an override that calls super first adds nothing and is
     * harmless.
     */
    public void onDisplay() {

    }

    public void onHidden() {

    }

    public void onPXCConnectStateChange(Boolean connect) {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    public void onThemeChanged(Theme theme) {

    }

}
