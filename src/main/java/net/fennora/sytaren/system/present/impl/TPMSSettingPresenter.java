/*
 * Connects the tire-pressure settings screen to the device. setDeviceInfo reads a device's stored
 * settings into the view and uses the model to turn each threshold into a slider position and
 * label text. The setter methods send the user's changes to the shared BleDispatcher. A slider
 * position reaches the device only after the model maps it back to a setting value.
 */
package net.fennora.sytaren.system.present.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.bluetooth.bean.ITPMSDevice;
import net.fennora.sytaren.bluetooth.constant.Toggle;
import net.fennora.sytaren.bluetooth.constant.Unit;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.system.model.imodel.impl.TPMSSettingModel;
import net.fennora.sytaren.system.view.inter.ITPMSSettingView;

public class TPMSSettingPresenter {
    public TPMSSettingModel mModel;
    public BaseActivity mActivity;
    public ITPMSSettingView mView;

    public TPMSSettingPresenter(BaseActivity activity, ITPMSSettingView view) {
        this.mActivity = activity;
        this.mView = view;
        this.mModel = new TPMSSettingModel();
    }

    /**
     * A null device leaves the view untouched. A toggle shows as on only when it equals
     * Toggle.OPEN; any other value shows as off.
     */
    public void setDeviceInfo(@Nullable ITPMSDevice currentDevice) {
        if (currentDevice != null) {
            // The unit is given to the model before any of the progress conversions below run.
            mModel.setPressureUnit(currentDevice.getSettings().pressureUnit);

            mView.setAlarmSound(currentDevice.getSettings().phoneAlarmSound == Toggle.OPEN);
            mView.setAlarmVibration(currentDevice.getSettings().phoneAlarmVibration == Toggle.OPEN);
            mView.setObdAlarmSound(currentDevice.getSettings().obdVoiceToggle == Toggle.OPEN);

            mView.setPressureUnit(currentDevice.getSettings().pressureUnit);

            // Each threshold takes the same two steps. The device value becomes a slider position,
            // and the label text is derived from that position rather than from the raw value, so
            // slider and label agree.
            int pressureMaxProgress = mModel.getPressureMaxProgress(currentDevice.getSettings().pressureMax);
            mView.setPressureMaxProgress(pressureMaxProgress);
            mView.setPressureMaxValue(getPressuresMaxValue(pressureMaxProgress));

            int pressureMinProgress = mModel.getPressureMinProgress(currentDevice.getSettings().pressureMin);
            mView.setPressureMinProgress(pressureMinProgress);
            mView.setPressureMinValue(getPressuresMinValue(pressureMinProgress));

            int temperatureProgress = mModel.getTemperatureProgress(currentDevice.getSettings().temperatureMax);
            mView.setTemperatureProgress(temperatureProgress);
            mView.setTemperatureValue(getTemperatureValue(temperatureProgress));
        }
    }

    @NonNull
    public String getPressuresMaxValue(int progress) {
        return mModel.getPressureMaxValue(progress);
    }

    @NonNull
    public String getPressuresMinValue(int progress) {
        return mModel.getPressureMinValue(progress);
    }

    @NonNull
    public String getTemperatureValue(int progress) {
        return mModel.getTemperatureValue(progress);
    }

    public void setAlarmSound(boolean enabled) {
        BleDispatcher.get().setAlarmSound(enabled);
    }

    public void setAlarmVibration(boolean enabled) {
        BleDispatcher.get().setAlarmVibration(enabled);
    }

    public void setObdAlarmSound(boolean enabled) {
        BleDispatcher.get().setObdAlarmSound(enabled);
    }

    public void setPressureUnit(Unit unit) {
        BleDispatcher.get().setPressureUnit(unit);
    }

    /**
     * Only the slider position is passed in, and the model turns it into the value sent to the
     * device. Nothing in this class updates the view afterwards.
     */
    public void setPressureMaxValue(int progress) {
        BleDispatcher.get().setPressureMaxValue(mModel.getSettingPressureMaxValue(progress));
    }

    public void setPressureMinValue(int progress) {
        BleDispatcher.get().setPressureMinValue(mModel.getSettingPressureMinValue(progress));
    }

    public void setTemperatureMaxValue(int progress) {
        BleDispatcher.get().setTemperatureMaxValue(mModel.getSettingTemperatureMaxValue(progress));
    }

    public void resetDefaultSettings() {
        BleDispatcher.get().resetDefaultSetting();
    }
}
