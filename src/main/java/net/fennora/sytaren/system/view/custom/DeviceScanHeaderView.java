package net.fennora.sytaren.system.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * The header of a list of scanned Bluetooth devices (tyre pressure sensors): a line saying the
 * phone is searching, with a spinner.
 */
public class DeviceScanHeaderView extends LinearLayout {

    public DeviceScanHeaderView(Context context) {
        this(context, null);
    }

    public DeviceScanHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setText(R.string.device_scan_header_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(ThemeManager.get().getPhoneTheme().color(R.color.c_t2));
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        addView(spinner, new LayoutParams(size, size));
    }
}
