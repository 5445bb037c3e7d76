/*
 * Click handler for the cover's cancel button; it only writes a log entry and does not finish the
 * layer.
 */
package net.fennora.sytaren.layer;

import android.view.View;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.utils.L;

class DrivingCoverLayerCancelClickListener extends OnSingleClickListener {
    public DrivingCoverLayerCancelClickListener() {
    }

    @Override
    public void onSingleClick(View v) {
        L.d(DrivingCoverLayer.TAG, "onFinishInflate : 点击了取消遮罩");
    }
}
