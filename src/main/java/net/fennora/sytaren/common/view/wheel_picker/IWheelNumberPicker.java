package net.fennora.sytaren.common.view.wheel_picker;

import java.util.List;

/**
 * A wheel of given numbers.
 */
public interface IWheelNumberPicker {
    int getCurrentNumber();

    int getSelectedNumber();

    void setSelectedNumber(int number);

    void setNumbers(List<Integer> numbers);
}
