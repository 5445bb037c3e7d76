package net.fennora.sytaren.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * Plain Android toasts. An offset below -1 keeps the system's own position.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(@NonNull Context context, CharSequence text, int xOffset, int yOffset) {
        show(context, text, Toast.LENGTH_SHORT, xOffset, yOffset);
    }

    public static void showToastLong(@NonNull Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG, -2, -2);
    }

    private static void show(@NonNull Context context, CharSequence text, int duration, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        if (xOffset >= -1 && yOffset >= -1) {
            toast.setGravity(Gravity.CENTER, Math.max(0, xOffset), Math.max(0, yOffset));
        }
        toast.show();
    }
}
