/*
 * Shows a user's info card dialog and carries out what the user taps on it: friend requests,
 * removal, accepting or refusing a request, navigation to the user, private chat, group invites,
 * and muting or unmuting in the current room. showUserDialog builds the card, reads the current
 * room's permission, and attaches one listener whose callbacks each check the network and then
 * call either an HTTP friend API or ImDispatcher. The HTTP callbacks update the target user's
 * relationship and send a text message to the main-looper handler, which shows it as a toast. The
 * handler and the userDialog field are shared by every callback.
 */
package net.fennora.sytaren.im.utils;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.AddFriend;
import net.fennora.sytaren.common.httpapi.api.PassFriend;
import net.fennora.sytaren.common.httpapi.api.RefuseFriend;
import net.fennora.sytaren.common.httpapi.api.RemoveFriend;
import net.fennora.sytaren.common.httpapi.request.AddFriendRequest;
import net.fennora.sytaren.common.httpapi.request.PassFriendRequest;
import net.fennora.sytaren.common.httpapi.request.RefuseFriendRequest;
import net.fennora.sytaren.common.httpapi.request.RemoveFriendRequest;
import net.fennora.sytaren.common.httpapi.response.AddFriendResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.im.constants.BeInvitedStatus;
import net.fennora.sytaren.im.constants.Relationship;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.dialog.SilenceTimeSelectDialog;
import net.fennora.sytaren.navi.dialog.TalkieUserDialog;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class UserInfoCardshower {

    /**
     * Message codes read by UserInfoCardshowerHandler; only MSG_TOAST carries a payload, the text
     * to show in msg.obj.
     */
    private static final int MSG_NOT_LOGIN = 0;
    private static final int MSG_NO_JOIN_GROUP = 1;
    private static final int MSG_TOAST = 2;

    /**
     * Used for network checks and string lookups in every callback; showUserDialog does nothing
     * while it is null.
     */
    public BaseActivity activity;
    /**
     * Holds the most recently created card so that the mute and unmute actions can dismiss it; it
     * is set to null once dismissed.
     */
    public TalkieUserDialog userDialog;
    /**
     * Bound to the main looper, so toast messages sent from the HTTP callbacks are shown on the UI
     * thread whichever thread those callbacks run on.
     */
    public Handler handler = new UserInfoCardshowerHandler(this, Looper.getMainLooper());

    public UserInfoCardshower(BaseActivity activity) {
        this.activity = activity;
    }

    public void showUserDialog(final IUser targetUser) {
        if (activity == null)
            return;
        // The factory may return null; in that case nothing below the null check runs and no card
        // is shown.
        this.userDialog = VirtualDialogFactory.createMapDialog(TalkieUserDialog.class);
        // Marks the target online before setUser, so the card is filled with that state.
        targetUser.setOnline(true);
        IRoom room = ImDispatcher.get().getCurrentRoom();
        // Stays null when there is no current room; the null permission is then passed on to the
        // card as is.
        Permission permission = null;
        if(room != null)
            permission = room.getPermission();
        if (userDialog != null) {
            userDialog.setType(2);
            userDialog.setUser(targetUser, true, permission);
            // Each friend action below follows the same pattern: check the network, send a request
            // keyed by the target's id, and on success set the target's new relationship and queue
            // a toast. On failure the response text is turned into a message by MapUtil.
            userDialog.setOnActionListener(new TalkieUserDialog.OnActionListener() {
                @Override
                public void onAddClick() {
                    if (NetUtils.isOpenNetWork(activity)) {
                        AddFriendRequest request = new AddFriendRequest();
                        request.setF_user_id(targetUser.getId());
                        final AddFriend addFriend = new AddFriend();
                        addFriend.setBody(request);
                        addFriend.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<AddFriendResponse>() {

                            @Override
                            public void onFailure(Throwable throwable, String responseString) {
                                L.w("CommonEventReceiver", String.format("%s onFailure:%s", addFriend.getApiName(), responseString));
                                handler.obtainMessage(MSG_TOAST, MapUtil.getFriendListFailureMessage(activity, responseString)).sendToTarget();
                            }

                            @Override
                            public void onSuccess(AddFriendResponse response, String responseString) {
                                L.w("CommonEventReceiver", String.format("%s onSuccess:%s", addFriend.getApiName(), responseString));
                                // A sent request leaves the target in REQUESTING until the other
                                // side accepts or refuses.
                                targetUser.setRelationship(Relationship.REQUESTING);
                                handler.obtainMessage(MSG_TOAST, activity.getString(R.string.add_friend_success_wait_pass)).sendToTarget();
                            }
                        });
                        addFriend.post();
                    } else {
                        // With no network, only a toast is queued and no request is built.
                        handler.obtainMessage(MSG_TOAST, activity.getString(R.string.stander_network_avoid)).sendToTarget();
                    }
                }

                @Override
                public void onNaviThere() {
                    super.onNaviThere();

                    // A target Location is built only when the current position is known;
                    // otherwise a toast is shown directly through CToast, not through the handler.
                    Location currentLocation = NaviBridge.getImpl().getCurrentLocation();
                    if (currentLocation == null) {
                        CToast.show(net.fennora.sytaren.ec.R.string.current_location_has_failure);
                    } else {
                        // The target is a Location with an empty provider that holds only the
                        // target's latitude and longitude.
                        Location targetLocation = new Location("");
                        targetLocation.setLatitude(targetUser.getLatitude());
                        targetLocation.setLongitude(targetUser.getLongitude());
                        NaviBridge.getImpl().startNavi(currentLocation, targetLocation, "", "click onNaviThere");
                    }
                }

                @Override
                public void onDeleteClick() {
                    if (NetUtils.isOpenNetWork(activity)) {
                        RemoveFriendRequest request = new RemoveFriendRequest();
                        request.setF_user_id(targetUser.getId());
                        final RemoveFriend removeFriend = new RemoveFriend();
                        removeFriend.setBody(request);
                        // The response type matches the one used for AddFriend; only the API
                        // object and the success text differ.
                        removeFriend.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<AddFriendResponse>() {

                            @Override
                            public void onFailure(Throwable throwable, String responseString) {
                                L.w("CommonEventReceiver", String.format("%s onFailure:%s", removeFriend.getApiName(), responseString));
                                handler.obtainMessage(MSG_TOAST, MapUtil.getFriendListFailureMessage(activity, responseString)).sendToTarget();
                            }

                            @Override
                            public void onSuccess(AddFriendResponse response, String responseString) {
                                L.w("CommonEventReceiver", String.format("%s onSuccess:%s", removeFriend.getApiName(), responseString));
                                // Removing a friend resets the relationship to NONE, the same end
                                // state as refusing a request.
                                targetUser.setRelationship(Relationship.NONE);
                                handler.obtainMessage(MSG_TOAST, activity.getString(R.string.delete_friend_success)).sendToTarget();
                            }
                        });
                        removeFriend.post();
                    } else {
                        handler.obtainMessage(MSG_TOAST, activity.getString(R.string.stander_network_avoid)).sendToTarget();
                    }
                }

                @Override
                public void onAgreeClick() {
                    if (NetUtils.isOpenNetWork(activity)) {
                        PassFriendRequest request = new PassFriendRequest();
                        request.setF_user_id(targetUser.getId());
                        final PassFriend passFriend = new PassFriend();
                        passFriend.setBody(request);
                        passFriend.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<AddFriendResponse>() {

                            @Override
                            public void onFailure(Throwable throwable, String responseString) {
                                L.w("CommonEventReceiver", String.format("%s onFailure:%s", passFriend.getApiName(), responseString));
                                handler.obtainMessage(MSG_TOAST, MapUtil.getFriendListFailureMessage(activity, responseString)).sendToTarget();
                            }

                            @Override
                            public void onSuccess(AddFriendResponse response, String responseString) {
                                L.w("CommonEventReceiver", String.format("%s onSuccess:%s", passFriend.getApiName(), responseString));
                                // Accepting a pending request moves the target straight to FRIEND.
                                targetUser.setRelationship(Relationship.FRIEND);
                                handler.obtainMessage(MSG_TOAST, activity.getString(R.string.add_friend_success)).sendToTarget();
                            }
                        });
                        passFriend.post();
                    } else {
                        handler.obtainMessage(MSG_TOAST, activity.getString(R.string.stander_network_avoid)).sendToTarget();
                    }
                }

                @Override
                public void onRejectClick() {
                    if (NetUtils.isOpenNetWork(activity)) {
                        RefuseFriendRequest request = new RefuseFriendRequest();
                        // Unlike the other three requests, this one sets the target id through
                        // setTo_user_id rather than setF_user_id.
                        request.setTo_user_id(targetUser.getId());
                        final RefuseFriend refuseFriend = new RefuseFriend();
                        refuseFriend.setBody(request);
                        refuseFriend.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<AddFriendResponse>() {

                            @Override
                            public void onFailure(Throwable throwable, String responseString) {
                                L.w("CommonEventReceiver", String.format("%s onFailure:%s", refuseFriend.getApiName(), responseString));
                                handler.obtainMessage(MSG_TOAST, MapUtil.getFriendListFailureMessage(activity, responseString)).sendToTarget();
                            }

                            @Override
                            public void onSuccess(AddFriendResponse response, String responseString) {
                                L.w("CommonEventReceiver", String.format("%s onSuccess:%s", refuseFriend.getApiName(), responseString));
                                targetUser.setRelationship(Relationship.NONE);
                                handler.obtainMessage(MSG_TOAST, activity.getString(R.string.refush_friend_success)).sendToTarget();
                            }
                        });
                        refuseFriend.post();
                    } else {
                        handler.obtainMessage(MSG_TOAST, activity.getString(R.string.stander_network_avoid)).sendToTarget();
                    }
                }

                @Override
                public void onSendPrivateChatClick() {
                    // A target whose invite status is STATUS_SETTING_CLOSE blocks the action
                    // before any network check, and the user gets a refusal toast.
                    if (targetUser.getBeInvitedStatus() == BeInvitedStatus.STATUS_SETTING_CLOSE) {
                        handler.obtainMessage(MSG_TOAST, activity.getString(R.string.refuse_private_chat)).sendToTarget();
                        return;
                    }
                    if (GeneralUtil.isNetworkConnectToast(activity)) {
                        // createOfflineRoomWithUsers takes an array of user ids; here it holds
                        // only the target, with an empty string as the first argument.
                        String[] pck = new String[1];
                        pck[0] = targetUser.getId();
                        ImDispatcher.get().createOfflineRoomWithUsers("", pck);
                    }
                }

                @Override
                public void onPushGroupClick() {
                    if (targetUser.getBeInvitedStatus() == BeInvitedStatus.STATUS_SETTING_CLOSE) {
                        handler.obtainMessage(MSG_TOAST, activity.getString(R.string.refuse_push_group)).sendToTarget();
                        return;
                    }
                    if (GeneralUtil.isNetworkConnectToast(activity)) {
                        // Both the signed-in user's id and the target's id go to
                        // canInviteRoomList; nothing is sent when the signed-in id is empty.
                        String uid = Accounts.getUserId(activity);
                        if (!TextUtils.isEmpty(uid))
                            ImDispatcher.get().canInviteRoomList(uid, targetUser.getId());
                    }
                }

                @Override
                public void onSilenceClick() {
                    // The card is dismissed before the time picker opens, so the two dialogs are
                    // never shown at once.
                    if (userDialog != null) {
                        userDialog.dismiss();
                        userDialog = null;
                    }
                    final SilenceTimeSelectDialog dialog = VirtualDialogFactory.create(SilenceTimeSelectDialog.class);
                    if (dialog != null) {
                        // The picker's value is forwarded as minutes together with the target
                        // captured by showUserDialog.
                        dialog.setSelectTimeListener(value -> onSilenceTimeSelected(targetUser, value));
                        dialog.show();
                    }
                }

                // The current room is read again when a time is picked, not when the card was
                // opened, and the mute is skipped if there is no room by then.
                public final void onSilenceTimeSelected(IUser user, float mins) {
                    if (GeneralUtil.isNetworkConnectToast(activity)) {
                        IRoom current = ImDispatcher.get().getCurrentRoom();
                        if (current != null) {
                            ImDispatcher.get().silenceUser(current.getId(), user.getId(), mins);
                        }
                    }
                }

                @Override
                public void onCancelSilenceClick() {
                    if (GeneralUtil.isNetworkConnectToast(activity)) {
                        IRoom current = ImDispatcher.get().getCurrentRoom();
                        if (current != null) {
                            // Passes 0 as the final argument to cancelSilenceUser, and the card is
                            // dismissed only when a current room was found.
                            ImDispatcher.get().cancelSilenceUser(current.getId(),targetUser.getId(), 0);
                            if (userDialog != null) {
                                userDialog.dismiss();
                                userDialog = null;
                            }
                        }
                    }
                }
            });
            userDialog.show();
        }
    }

    /**
     * Holds the cardshower through WeakReferenceHandler, so messages that arrive after the
     * cardshower is gone are dropped.
     */
    public static class UserInfoCardshowerHandler extends WeakReferenceHandler<UserInfoCardshower> {
        public UserInfoCardshowerHandler(UserInfoCardshower cardshower, Looper looper) {
            super(cardshower, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReferenceInstance.get() != null) {
                switch (msg.what) {
                    case MSG_NOT_LOGIN:
                        CToast.show(R.string.please_pre_login);
                        break;
                    case MSG_NO_JOIN_GROUP:
                        CToast.show(R.string.please_join_group);
                        break;
                    case MSG_TOAST:
                        // A MSG_TOAST whose obj is not a String, including null, is ignored
                        // without showing a toast.
                        if (msg.obj instanceof String) {
                            CToast.show((String) msg.obj);
                        }
                        break;
                }
            }
        }
    }
}
