/*
 * Popup body for a countdown. It inflates its own layout, fills in the room name and member count
 * text, and shows the remaining seconds and talking volume when the base class calls back.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.widget.TextView;

import net.fennora.sytaren.common.R;

public class MirrorCenterCountdownView extends CountdownView {
    public TextView roomNameView;
    public TextView memberCountView;
    public TalkingVolumeView volumeView;
    public TextView timeView;

    public MirrorCenterCountdownView(Context context, String roomName, String countTitle, int maxSeconds, OnActionListener listener) {
        super(context, maxSeconds, listener);

        inflate(context, R.layout.mirror_im_popup_view_countdown, this);
        roomNameView = findViewById(R.id.tv_room_name);
        memberCountView = findViewById(R.id.tv_room_member);
        volumeView = findViewById(R.id.volume_view);
        timeView = findViewById(R.id.tv_time);

        roomNameView.setText(roomName);
        memberCountView.setText(countTitle);
    }

    @Override
    public void onTimeVisibility(boolean visibility, int countSeconds) {
        if (visibility) {
            // Seconds are formatted as plain decimal, so 5 becomes "5". The text is updated only
            // while the time is visible.
            timeView.setText(String.format("%s", countSeconds));
        }

        // GONE, not INVISIBLE, frees the time's layout space while it is hidden.
        timeView.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void refreshVolume(float volumeLevel) {
        volumeView.refreshVolume(volumeLevel);
    }
}
