/*
 * Click handler that asks the air-conditioner setting to flip AC to the opposite of the button's
 * selected flag.
 */
package net.fennora.sytaren.view;

import android.view.View;

import net.fennora.sytaren.automobile.acms.AirConditionerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;

class AcClickListener extends OnSingleClickListener {
    public AcClickListener() {
        super(100);
    }

    @Override
    public void onSingleClick(View v) {
        AirConditionerManager.getInstance().getSetting().setAC(!v.isSelected());
    }
}
