package net.fennora.sytaren.im.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.model.FriendUser;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.L;

/**
 * Model of the friend list screen: the list the screen shows (pending requests first, then the
 * friends), how it changes when a request is answered, and the friend requests' outcome.
 */
public class MyFriendModel extends ImBaseModel {

    /**
     * Pending requests (flagged as messages) come first, then the friends; either may be null.
     */
    public List<FriendUser> getFriendList(List<FriendUser> pending, List<FriendUser> friends) {
        List<FriendUser> list = new ArrayList<>();
        if (pending != null) {
            list.addAll(pending);
        }
        if (friends != null) {
            list.addAll(friends);
        }
        return list;
    }

    /**
     * True while any request waits for an answer.
     */
    public boolean hasMessage(List<FriendUser> data) {
        for (FriendUser user : data) {
            if (user != null && user.isMessage()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A rejected request leaves the list.
     */
    public List<FriendUser> getRejectResponse(List<FriendUser> data, FriendUser user) {
        List<FriendUser> list = new ArrayList<>(data);
        list.remove(user);
        return list;
    }

    /**
     * An accepted request moves from the requests to the end of the friends.
     */
    public List<FriendUser> getAgreeResponse(List<FriendUser> data, FriendUser user) {
        List<FriendUser> list = new ArrayList<>(data);
        list.remove(user);
        list.add(user);
        return list;
    }

    public void responseSuccess(String tag, HttpApiBase<?, ?> api, String response) {
        L.p(tag, String.format("%s onSuccess response:%s", api.getApiName(), response));
    }

    public void responseFailure(String tag, HttpApiBase<?, ?> api, String content) {
        L.p(tag, String.format("%s onFailure response:%s", api.getApiName(), content));
    }

    /**
     * A failed friend request: the server's text, or the network hint when there is none.
     */
    public void toastFriendFailure(String content) {
        CToast.show(TextUtils.isEmpty(content) ? MainApplication.getInstance().getString(R.string.im_network_error) : content);
    }
}
