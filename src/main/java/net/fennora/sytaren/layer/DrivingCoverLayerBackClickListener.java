/*
 * Click handler for the cover's back button: it logs and calls onFinishAndStartLauncher(true),
 * which finishes the cover and starts the launcher.
 */
package net.fennora.sytaren.layer;

import android.view.View;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.utils.L;

class DrivingCoverLayerBackClickListener extends OnSingleClickListener {
    public DrivingCoverLayerBackClickListener() {
    }

    @Override
    public void onSingleClick(View v) {
        L.d(DrivingCoverLayer.TAG, "onFinishInflate : 点击了返回");
        DrivingCoverLayer.onFinishAndStartLauncher(true);
    }
}
