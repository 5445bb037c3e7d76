package net.fennora.sytaren.common.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A text toast on the car screen.
 */
public class VirtualToast extends VirtualBaseToast {
    public TextView textView;

    @Nullable
    public static VirtualToast makeText(@StringRes int resId, int duration) {
        VirtualToast toast = VirtualToastFactory.create(VirtualToast.class);
        if (toast != null) {
            toast.textView.setText(resId);
            toast.setDuration(duration);
        }
        return toast;
    }

    @Nullable
    public static VirtualToast makeText(String text, int duration) {
        VirtualToast toast = VirtualToastFactory.create(VirtualToast.class);
        if (toast != null) {
            toast.textView.setText(text);
            toast.setDuration(duration);
        }
        return toast;
    }

    public VirtualToast(@NonNull VirtualToastLayer layer) {
        super(layer);
    }

    @Override
    public View getToastView() {
        // Runs in the base constructor, before this class's field initialisers (there are none).
        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void initView() {
        textView.setMaxLines(3);
    }
}
