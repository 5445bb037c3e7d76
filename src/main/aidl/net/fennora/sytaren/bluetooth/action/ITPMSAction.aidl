package net.fennora.sytaren.bluetooth.action;

import net.fennora.sytaren.bluetooth.bean.ITyre;

// What a client asks of the tyre pressure monitor.
interface ITPMSAction {
    void queryTyreId();
    void querySettings();
    void changePressureMin(int value);
    void changePressureMax(int value);
    void changeTemperatureMax(int value);
    void changePressureUnit(int unit);
    void changeTyre(in ITyre oldTyre, in ITyre newTyre);
    void autoStudyTyre(in ITyre tyre);
    void cancelAutoStudyTyre(in ITyre tyre);
    void setAlarmSound(boolean enable);
    void setAlarmVibration(boolean enable);
    void setObdAlarmSound(boolean enable);
    void resetDefault();
}
