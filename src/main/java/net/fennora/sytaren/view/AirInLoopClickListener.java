/*
 * Click handler that requests the opposite air-in-loop state, taking the current state from the
 * clicked view's selected flag.
 */
package net.fennora.sytaren.view;

import android.view.View;

import net.fennora.sytaren.automobile.acms.AirConditionerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;

class AirInLoopClickListener extends OnSingleClickListener {
    public AirInLoopClickListener() {
        super(100);
    }

    @Override
    public void onSingleClick(View v) {
        AirConditionerManager.getInstance().getSetting().setAirInLoop(!v.isSelected());
    }
}
