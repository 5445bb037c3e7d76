/*
 * Wheel listing the months 1 through n. n is set by setMonth and is 12 after construction. A
 * position maps to month = position + 1.
 */
package net.fennora.sytaren.common.view.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class WheelMonthPicker extends WheelPicker implements IWheelMonthPicker {
    public static final int MAX_MONTH = 12; // 最大月数

    public WheelMonthPicker(Context context) {
        this(context, null);
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMonth(MAX_MONTH);
    }

    @Override
    public int getCurrentMonth() {
        // Parses the item at the current position back into an int by way of its string form.
        Object data = getData().get(getCurrentItemPosition());
        return Integer.valueOf(String.valueOf(data));
    }

    @Override
    public void setSelectedMonth(int month) {
        // Month 1 maps to position 0.
        setSelectedItemPosition(month - 1);
    }

    /**
     * setMonth(5) yields [1, 2, 3, 4, 5]; zero or a negative count yields an empty list.
     */
    public void setMonth(int month) {
        List<Integer> entry = new ArrayList<>();
        for (int i = 1; i <= month; i++) {
            entry.add(i);
        }
        super.setData(entry);
    }
}
