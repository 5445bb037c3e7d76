// Stands in for MPAndroidChart 3.1 (com.github.mikephil.charting), written from the callers in this project.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** The formatter used when the callers set none: a fixed number of decimals. */
public class DefaultValueFormatter extends ValueFormatter {

    private final int mDigits;

    public DefaultValueFormatter(int digits) {
        mDigits = digits;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.getDefault(), "%." + mDigits + "f", value);
    }
}
