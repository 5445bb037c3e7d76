/*
 * Text toast: getToastView builds a centred white 16 sp TextView, and the static makeText helpers
 * create an instance through VirtualToastFactory and fill in the text and duration. makeText
 * returns null when the factory produces nothing, so callers must check before calling show.
 */
package net.fennora.sytaren.common.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public class VirtualCircleToast extends VirtualBaseToast {
    /**
     * Assigned in getToastView during the superclass constructor; having no initialiser, it keeps
     * that value afterwards.
     */
    public TextView textView;

    @Nullable
    public static VirtualCircleToast makeText(@StringRes int resId, @Duration int duration) {
        VirtualCircleToast circleToast = VirtualToastFactory.create(VirtualCircleToast.class);
        if (circleToast != null) {
            circleToast.setText(resId);
            circleToast.setDuration(duration);
        }
        return circleToast;
    }

    @Nullable
    public static VirtualCircleToast makeText(String text, @Duration int duration) {
        VirtualCircleToast circleToast = VirtualToastFactory.create(VirtualCircleToast.class);
        if (circleToast != null) {
            circleToast.setText(text);
            circleToast.setDuration(duration);
        }
        return circleToast;
    }

    public VirtualCircleToast(@NonNull VirtualToastLayer layer) {
        super(layer);
    }

    @Override
    public View getToastView() {
        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void initView() {

    }

    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
