package net.fennora.sytaren.system.view.inter;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.constant.Unit;

/**
 * 胎压设置页面：TPMSSettingPresenter 把保存的设置显示出来。
 */
public interface ITPMSSettingView {

    void setPressureUnit(@NonNull Unit unit);

    void setPressureMaxProgress(int progress);

    void setPressureMaxValue(String value);

    void setPressureMinProgress(int progress);

    void setPressureMinValue(String value);

    void setTemperatureProgress(int progress);

    void setTemperatureValue(String value);

    void setAlarmSound(boolean enable);

    void setAlarmVibration(boolean enable);

    void setObdAlarmSound(boolean enable);
}
