/*
 * Full-screen mirror layer placed in mirror_full_container that paints its root with the C_Main_bg
 * color and handles theme changes itself. finishSafely defers finishing until the layer has
 * resumed: a call made before the first onResume sets finishRequested, and that onResume then
 * finishes the layer.
 */
package net.fennora.sytaren.common.base.mirror;

import android.view.View;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;

public abstract class MobileBaseLayer extends BaseLayer {

    public boolean resumed = false;

    public boolean finishRequested = false;


    @Override
    public int containerId() {
        return R.id.mirror_full_container;
    }

    @Override
    public boolean useThemeListenerBySelf() {
        return true;
    }

    public void finishSafely() {
        if (resumed) {
            finish();
        } else {
            finishRequested = true;
        }
    }


    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        view.setBackgroundColor(getResources().getColor(R.color.C_Main_bg));
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (finishRequested) {
            finish();
        }
    }
}
