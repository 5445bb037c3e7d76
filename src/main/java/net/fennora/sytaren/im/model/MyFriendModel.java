package net.fennora.sytaren.im.model;

import android.text.TextUtils;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.ec.R;

/**
 * Model of the friend list screen.
 */
public class MyFriendModel extends ImBaseModel {

    /**
     * A failed friend request: the server's text, or the network hint when there is none.
     */
    public void toastFriendFailure(String content) {
        CToast.show(TextUtils.isEmpty(content) ? MainApplication.getInstance().getString(R.string.im_network_error) : content);
    }
}
