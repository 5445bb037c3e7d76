package net.fennora.sytaren.common.view.wheel_picker;

/**
 * A wheel of the months 1..n.
 */
public interface IWheelMonthPicker {
    int getCurrentMonth();

    void setSelectedMonth(int month);
}
