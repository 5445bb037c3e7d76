package net.fennora.sytaren.common.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;

/**
 * A navigation toast on the car screen: the message, then the fuel the trip takes and the time to arrive.
 */
public class VirtualNaviToast extends VirtualBaseToast {
    public TextView textView;
    public TextView infoView;

    @Nullable
    public static VirtualNaviToast makeText(String text, int fuelLitros, int eta, int duration) {
        VirtualNaviToast toast = VirtualToastFactory.create(VirtualNaviToast.class);
        if (toast != null) {
            toast.textView.setText(text);
            toast.infoView.setText(toast.getResources().getString(R.string.virtual_navi_toast_info, fuelLitros, eta));
            toast.setDuration(duration);
        }
        return toast;
    }

    public VirtualNaviToast(@NonNull VirtualToastLayer layer) {
        super(layer);
    }

    @Override
    public View getToastView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        infoView = new TextView(getContext());
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        infoView.setTextColor(Color.WHITE);
        infoView.setGravity(Gravity.CENTER);
        root.addView(textView);
        root.addView(infoView);
        return root;
    }

    @Override
    public void initView() {
        textView.setMaxLines(2);
    }
}
