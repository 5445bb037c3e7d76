/*
 * Centered countdown popup that shows a room name, room member text, a volume view and the
 * remaining time; the base countdown drives the time text, and callers push volume levels through
 * refreshVolume.
 */
package net.fennora.sytaren.im.view;

import android.widget.TextView;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseActivity;

public class CenterCountdownView extends CountdownView {

    public TextView roomNameView;
    public TextView roomMemberView;
    public TalkingVolumeView volumeView;
    public TextView timeView;

    public CenterCountdownView(BaseActivity activity, String roomName, String roomMember, int countdownTime, OnActionListener actionListener) {
        super(activity, countdownTime, actionListener);
        inflate(activity, R.layout.im_popup_view_countdown, this);
        roomNameView = findViewById(R.id.tv_room_name);
        roomMemberView = findViewById(R.id.tv_room_member);
        volumeView = findViewById(R.id.volume_view);
        timeView = findViewById(R.id.tv_time);

        roomNameView.setText(roomName);
        roomMemberView.setText(roomMember);
    }

    @Override
    public void onTimeVisibility(boolean visible, int time) {
        if (visible) {
            // Shows a plain number with no suffix, unlike the bottom variant.
            timeView.setText(String.format("%s", time));
        }
        timeView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void refreshVolume(float cm) {
        // Forwards the level to the volume view; the base class version does nothing.
        volumeView.refreshVolume(cm);
    }
}
