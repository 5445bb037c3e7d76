/*
 * Formats a numeric string with a unit suffix. It divides by 10000 per level and rounds up, then
 * appends the ten-thousand, hundred-million or trillion string. Non-numeric input, and values that
 * yield no unit, are returned unchanged.
 */
package net.fennora.sytaren.im.utils;

import java.math.BigDecimal;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.ec.R;

public class HotValue{

    public static String getHotValue(String hotValue) {
        double valueNum;
        try {
            valueNum = Double.parseDouble(hotValue);
        } catch (NumberFormatException e) {
            // 非数字时原样返回
            return hotValue;
        }
        int count = 0;
        // Example: 123456789 gives count 1 and valueNum 12345.6789. The quotient 1.2345… is
        // rounded up to 1.3, so the result is 1.3 plus the hundred-million string.
        while (valueNum / 10000 > 10000) {
            count++;
            valueNum = valueNum / 10000;
        }
        BigDecimal bigDecimal_1 = new BigDecimal(valueNum / 10000);
        // Results under 100 keep one decimal and larger ones none, always rounding up. For
        // example, 1234567 gives 124.0, since the float still prints ".0".
        float newValue = bigDecimal_1.setScale(bigDecimal_1.floatValue() < 100 ? 1 : 0, BigDecimal.ROUND_CEILING).floatValue();
        // Example: 5000 gives 0.5, so count drops to -1 and the default case returns the input
        // "5000".
        if (newValue < 1){
            count--;
        }
        switch (count + 1) {
            case 1:
                return newValue + MainApplication.getInstance().getString(R.string.ten_thousand);
            case 2:
                return newValue + MainApplication.getInstance().getString(R.string.hundred_million);
            case 3:
                return newValue + MainApplication.getInstance().getString(R.string.trillion);
            default:
                return hotValue;
        }
    }
}
