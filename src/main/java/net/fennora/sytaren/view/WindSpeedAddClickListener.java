/*
 * Click handler that raises the requested wind speed by one step of the manager's wind speed
 * range.
 */
package net.fennora.sytaren.view;

import android.view.View;

import java.math.BigDecimal;

import net.fennora.sytaren.automobile.acms.AirConditionerManager;
import net.fennora.sytaren.automobile.acms.IAirConditionerManager;
import net.fennora.sytaren.automobile.acms.RangeData;
import net.fennora.sytaren.common.view.OnSingleClickListener;

class WindSpeedAddClickListener extends OnSingleClickListener {
    public WindSpeedAddClickListener() {
        super(100);
    }

    @Override
    public void onSingleClick(View v) {
        IAirConditionerManager manager = AirConditionerManager.getInstance();
        RangeData data = manager.getWindSpeed();
        // Both operands are built from decimal strings so the step adds exactly: 3.0 plus a step
        // of "1" gives 4. The sum is sent as computed, and a non-numeric step string throws
        // NumberFormatException.
        BigDecimal value = new BigDecimal(String.valueOf(manager.getWindSpeedValue()));
        BigDecimal step = new BigDecimal(data.getStepStr());
        value = value.add(step);
        manager.getSetting().setWindSpeed(value.floatValue());
    }
}
