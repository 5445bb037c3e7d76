// Stands in for Android-PickerView's wheel (com.contrarywind), written from the app's callers: told
// the index a WheelView settled on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
