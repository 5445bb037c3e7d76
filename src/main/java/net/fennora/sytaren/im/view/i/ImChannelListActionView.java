package net.fennora.sytaren.im.view.i;

import androidx.fragment.app.Fragment;

/**
 * The screen holding the channel list: its fragment (for image loading) and a tap on a channel.
 */
public interface ImChannelListActionView {
    Fragment getFragment();

    void onItemSingleClick(int position);
}
