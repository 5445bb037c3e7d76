// Stands in for Android-PickerView (com.bigkoo.pickerview), written from the app's callers: told the
// date picked in a TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
