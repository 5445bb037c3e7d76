/*
 * Click handler that raises the requested temperature by one step of the manager's temperature
 * range.
 */
package net.fennora.sytaren.view;

import android.view.View;

import java.math.BigDecimal;

import net.fennora.sytaren.automobile.acms.AirConditionerManager;
import net.fennora.sytaren.automobile.acms.IAirConditionerManager;
import net.fennora.sytaren.automobile.acms.RangeData;
import net.fennora.sytaren.common.view.OnSingleClickListener;

class TemperatureAddClickListener extends OnSingleClickListener {

    public TemperatureAddClickListener() {
        super(100);
    }

    @Override
    public void onSingleClick(View v) {
        IAirConditionerManager manager = AirConditionerManager.getInstance();
        RangeData data = manager.getTemperature();
        // Both operands are built from decimal strings so the step adds exactly: 24.5 plus a step
        // of "0.5" gives 25.0 and not a nearby binary float. A non-numeric step string makes the
        // BigDecimal constructor throw NumberFormatException.
        BigDecimal value = new BigDecimal(String.valueOf(manager.getTemperatureValue()));
        BigDecimal step = new BigDecimal(data.getStepStr());
        value = value.add(step);
        manager.getSetting().setTemperature(value.floatValue());
    }
}
