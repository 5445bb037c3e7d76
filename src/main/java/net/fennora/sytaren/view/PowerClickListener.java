/*
 * Click handler that asks the air-conditioner setting to switch power to the opposite of the
 * button's selected flag, which the helper's listener keeps matching the manager.
 */
package net.fennora.sytaren.view;

import android.view.View;

import net.fennora.sytaren.automobile.acms.AirConditionerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;

class PowerClickListener extends OnSingleClickListener {
    public PowerClickListener() {
        super(100);
    }

    @Override
    public void onSingleClick(View v) {
        AirConditionerManager.getInstance().getSetting().setPower(!v.isSelected());
    }
}
