/*
 * Wheel over a caller-supplied list of integers. Data enters only through setNumbers, because
 * direct setData is blocked. The stored selection is a list position, and it is applied again each
 * time the list is replaced.
 */
package net.fennora.sytaren.common.view.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class WheelNumberPicker extends WheelPicker implements IWheelNumberPicker {
    /**
     * Holds a position in the list, not a value from it.
     */
    public int selectedNumber;

    @Override
    public int getCurrentNumber() {
        Object data = getData().get(getCurrentItemPosition());
        return Integer.valueOf(String.valueOf(data));
    }

    @Override
    public int getSelectedNumber() {
        return selectedNumber;
    }

    public WheelNumberPicker(Context context) {
        this(context, null);
    }

    public WheelNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(List data) {
        // Any direct call throws; setNumbers reaches the parent's setData through super.
        throw new UnsupportedOperationException("You can not invoke setData in WheelDayPicker");
    }

    @Override
    public void setSelectedNumber(int number) {
        selectedNumber = number;
        // The number is used as an index: with [10, 20, 30], setSelectedNumber(1) selects 20.
        setSelectedItemPosition(selectedNumber);
    }

    @Override
    public void setNumbers(List<Integer> numbers) {
        super.setData(numbers);
        // Applies the stored position again after new data is installed.
        setSelectedItemPosition(selectedNumber);
    }
}
