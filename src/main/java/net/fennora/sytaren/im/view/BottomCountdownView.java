/*
 * Bottom-placed countdown popup that inflates its own layout into itself and shows the remaining
 * seconds in a text view, which the shared countdown logic drives through onTimeVisibility.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.widget.TextView;

import net.fennora.sytaren.common.R;

public class BottomCountdownView extends CountdownView {

    public TextView timeView;

    public BottomCountdownView(Context context, int countdownTime, OnActionListener actionListener) {
        super(context, countdownTime, actionListener);
        inflate(context, R.layout.im_popup_view_bottom_countdown, this);
        timeView = findViewById(R.id.tv_time);
    }

    @Override
    public void onTimeVisibility(boolean visible, int time) {
        if (visible) {
            // Adds a seconds suffix, so 3 remaining shows as 3s.
            timeView.setText(String.format("%ss", time));
        }
        timeView.setVisibility(visible ? VISIBLE : GONE);
    }
}
