// Stands in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview), written from the app's
// callers: told how a wheel scrolls and which position it settles on.
package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

public interface OnWheelChangedListener {

    void onWheelScrolled(WheelView view, int offset);

    void onWheelSelected(WheelView view, int position);

    /** state: 0 idle, 1 dragging, 2 settling. */
    void onWheelScrollStateChanged(WheelView view, int state);

    void onWheelLoopFinished(WheelView view);
}
