/*
 * Converts between slider progress and real tire-pressure and temperature setting values, and
 * formats those values for display. Each quantity adds a fixed offset to progress: progress 0
 * stands for 60 for temperature, 28 for maximum pressure and 15 for minimum pressure. The
 * get…Progress methods subtract the same offsets.
 */
package net.fennora.sytaren.system.model.imodel.impl;

import androidx.annotation.NonNull;

import java.util.Locale;

import net.fennora.sytaren.bluetooth.constant.Unit;

public class TPMSSettingModel {

    /**
     * Unit for the pressure labels, BAR by default; any unit other than KPA is formatted the BAR
     * way.
     */
    public Unit mPressureUnit = Unit.BAR;

    public void setPressureUnit(Unit unit) {
        this.mPressureUnit = unit;
    }

    public int getTemperatureProgress(int value) {
        return (value - 60);
    }

    public int getPressureMaxProgress(int value) {
        return (value - 28);
    }

    public int getPressureMinProgress(int value) {
        return (value - 15);

    }

    @NonNull
    public String getTemperatureValue(int progress) {
        return String.format(Locale.getDefault(), "%d℃", progress + 60);
    }

    @NonNull
    public String getPressureMaxValue(int progress) {
        // Pressure is kept in tenths: progress 2 gives 30, which is shown as "300" in KPA or "3.0"
        // otherwise.
        progress = progress + 28;
        if (mPressureUnit == Unit.KPA) {
            return String.format(Locale.getDefault(), "%d", progress * 10);
        } else {
            return String.format(Locale.getDefault(), "%.1f", progress / 10f);
        }
    }

    @NonNull
    public String getPressureMinValue(int progress) {
        progress = progress + 15;
        if (mPressureUnit == Unit.KPA) {
            return String.format(Locale.getDefault(), "%d", progress * 10);
        } else {
            return String.format(Locale.getDefault(), "%.1f", progress / 10f);
        }
    }

    public int getSettingTemperatureMaxValue(int progress) {
        return progress + 60;
    }

    public int getSettingPressureMaxValue(int progress) {
        return progress + 28;
    }

    public int getSettingPressureMinValue(int progress) {
        return progress + 15;
    }

}
