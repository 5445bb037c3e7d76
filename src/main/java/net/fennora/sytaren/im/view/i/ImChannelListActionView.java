package net.fennora.sytaren.im.view.i;

import net.fennora.sytaren.common.base.BaseFragment;

/**
 * The screen holding the channel list: its fragment (for image loading) and a tap on a channel.
 */
public interface ImChannelListActionView {
    BaseFragment getFragment();

    void onItemSingleClick(int position);
}
