package net.fennora.sytaren.navi.dialog;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;

/**
 * Picks how long a talkie room member is silenced. The chosen duration is reported in minutes and
 * the dialog closes.
 */
public class SilenceTimeSelectDialog extends VirtualBaseDialog {

    public interface OnSelectTimeListener {
        void onSelectTime(float minutes);
    }

    /** Offered durations in minutes: 10 minutes, 1 hour, 12 hours, 1 day. */
    private static final float[] DURATIONS = {10f, 60f, 720f, 1440f};
    private static final String[] LABELS = {"10分钟", "1小时", "12小时", "1天"};

    @Nullable
    private OnSelectTimeListener selectTimeListener;

    public SilenceTimeSelectDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    public void setSelectTimeListener(@Nullable OnSelectTimeListener listener) {
        this.selectTimeListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < DURATIONS.length; i++) {
            final float minutes = DURATIONS[i];
            TextView item = new TextView(getContext());
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(v -> {
                if (selectTimeListener != null) {
                    selectTimeListener.onSelectTime(minutes);
                }
                dismiss();
            });
            list.addView(item);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        setContentView(list, lp);
    }
}
