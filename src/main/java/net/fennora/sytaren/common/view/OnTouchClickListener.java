/*
 * Turns the end of a touch into a click callback: on each ACTION_UP it clears the view's pressed
 * state and reports whether a given input device sent the event.
 */
package net.fennora.sytaren.common.view;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnTouchClickListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                v.setPressed(false);
                // device id 34 marks touches coming from the HUD touch panel
                boolean isFromHudTp = event.getDeviceId() == 34;
                onSingleClick(v, isFromHudTp);
            }
            break;
        }
        // Returning false leaves every event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    public abstract void onSingleClick(View v, boolean isFromHudTp);
}
