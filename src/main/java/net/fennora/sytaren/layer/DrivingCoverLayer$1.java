package net.fennora.sytaren.layer;

import android.view.View;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.utils.L;

/**
 * Cancel button listener; it only logs and leaves the cover shown.
 */
class DrivingCoverLayer$1 extends OnSingleClickListener {
    public DrivingCoverLayer$1() {
    }

    @Override
    public void onSingleClick(View v) {
        L.d(DrivingCoverLayer.TAG, "onFinishInflate : 点击了取消遮罩");
    }
}
