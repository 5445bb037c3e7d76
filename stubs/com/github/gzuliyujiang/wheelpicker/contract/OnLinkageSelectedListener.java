// Stands in for AndroidPicker's WheelPicker (com.github.gzuliyujiang.wheelpicker), written from the
// app's callers: told the three items a LinkageWheelLayout shows (null for an empty level).
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnLinkageSelectedListener {

    void onLinkageSelected(Object first, Object second, Object third);
}
