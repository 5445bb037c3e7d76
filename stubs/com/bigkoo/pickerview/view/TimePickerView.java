// Stands in for Android-PickerView (com.bigkoo.pickerview), written from the app's callers: a date/time
// picker (a wheel per field, bounded by the range) under a bar with cancel, title and submit; it sits
// at the bottom of the screen (or centred when built as a dialog). Submit reports the picked date.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Calendar start;
    private final Calendar end;
    private final WheelView[] wheels = new WheelView[6];
    /** The first value of each wheel (its item 0). */
    private final int[] firstValue = new int[6];
    private final Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        Context context = options.context;
        start = options.startDate != null ? (Calendar) options.startDate.clone() : bound(1900, Calendar.JANUARY, 1, 0, 0, 0);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : bound(2100, Calendar.DECEMBER, 31, 23, 59, 59);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 15);
        TextView cancel = text(context, options.cancelText, 0xFF057DFF);
        cancel.setPadding(pad, pad, pad, pad);
        TextView title = text(context, options.titleText, 0xFF000000);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(context, options.submitText, 0xFF057DFF);
        submit.setPadding(pad, pad, pad, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setPadding(0, pad, 0, pad);
        for (int i = 0; i < 6; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(options.cyclic);
            wheel.setLabel(options.labels[i]);
            final int field = i;
            wheel.setOnItemSelectedListener(index -> refreshFrom(field + 1));
            wheels[i] = wheel;
            if (options.type[i]) {
                wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Calendar initial = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        clampToRange(initial);
        for (int i = 0; i < 6; i++) {
            fillWheel(i, initial);
        }

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(0x60000000);
        frame.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.isDialog ? Gravity.CENTER : Gravity.BOTTOM));
        root.setClickable(true);
        frame.setOnClickListener(v -> {
            if (options.outSideCancelable) {
                dismiss();
            }
        });
        dialog.setContentView(frame);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            Calendar picked = selected();
            if (options.listener != null) {
                options.listener.onTimeSelect(picked.getTime(), v);
            }
            dismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private static Calendar bound(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    /** The date the wheels show now (fields without a wheel keep the initial value). */
    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, firstValue[0] + wheels[0].getCurrentItem());
        c.set(Calendar.MONTH, firstValue[1] + wheels[1].getCurrentItem());
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(maxDay, firstValue[2] + wheels[2].getCurrentItem()));
        for (int i = 3; i < 6; i++) {
            c.set(FIELDS[i], firstValue[i] + wheels[i].getCurrentItem());
        }
        clampToRange(c);
        return c;
    }

    /** After a wheel moved, the ranges of the finer wheels may change. */
    private void refreshFrom(int firstField) {
        if (firstField >= 6) {
            return;
        }
        Calendar current = selected();
        for (int i = firstField; i < 6; i++) {
            fillWheel(i, current);
        }
    }

    /** Fills wheel i with the values allowed for the coarser fields of c, selecting c's value. */
    private void fillWheel(int i, Calendar c) {
        int min;
        int max;
        if (i == 0) {
            min = start.get(Calendar.YEAR);
            max = end.get(Calendar.YEAR);
        } else {
            min = c.getActualMinimum(FIELDS[i]);
            max = c.getActualMaximum(FIELDS[i]);
            if (sameUpTo(c, start, i)) {
                min = Math.max(min, start.get(FIELDS[i]));
            }
            if (sameUpTo(c, end, i)) {
                max = Math.min(max, end.get(FIELDS[i]));
            }
        }
        List<String> items = new ArrayList<>();
        for (int v = min; v <= max; v++) {
            int shown = FIELDS[i] == Calendar.MONTH ? v + 1 : v;
            items.add(i == 0 ? String.valueOf(shown) : String.format(java.util.Locale.US, "%02d", shown));
        }
        firstValue[i] = min;
        wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
        wheels[i].setCurrentItem(Math.max(0, Math.min(c.get(FIELDS[i]), max)) - min);
    }

    /** Whether a and b agree in all fields coarser than field index i. */
    private static boolean sameUpTo(Calendar a, Calendar b, int i) {
        for (int k = 0; k < i; k++) {
            if (a.get(FIELDS[k]) != b.get(FIELDS[k])) {
                return false;
            }
        }
        return true;
    }

    private void clampToRange(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    private static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
