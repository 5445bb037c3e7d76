/*
 * Collects people who can be invited into one IM room from two sources and sends the invitation.
 * Friends come from an HTTP FriendList request, while room members, searches and invite replies
 * come from ImDispatcher. The dispatcher answers asynchronously through imCallback, which the
 * constructor registers and onViewDestroy must unregister. setRoomId must run before any call that
 * sends roomId to the dispatcher or filters rooms by it. The two loaded flags stop a source from
 * being fetched again once it has produced a result.
 */
package net.fennora.sytaren.im.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.FriendList;
import net.fennora.sytaren.common.httpapi.model.FriendUser;
import net.fennora.sytaren.common.httpapi.response.FriendListResponse;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IFailureGroup;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Pagination;
import net.fennora.sytaren.im.model.ImBaseModel;
import net.fennora.sytaren.im.model.InviteFriendModel;
import net.fennora.sytaren.im.view.i.ImInviteFriendView;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class ImInviteFriendPresenter {
    public BaseActivity activity;
    public ImInviteFriendView view;
    public InviteFriendModel model;

    /**
     * Set on any successful HTTP reply, even one with no friends. A failed request leaves it
     * false, so a later loadFriends call retries.
     */
    public boolean friendListLoaded;
    /**
     * Set only when the dispatcher returns an ok, non-empty room list. An empty or failed reply
     * allows another load.
     */
    public boolean roomListLoaded;
    /**
     * Stays null until setRoomId is called.
     */
    public String roomId;

    public ImInviteFriendPresenter(BaseActivity activity, ImInviteFriendView view) {
        this.friendListLoaded = false;
        this.roomListLoaded = false;
        this.activity = activity;
        this.view = view;
        this.model = new InviteFriendModel();
        ImDispatcher.get().registeImCallback(imCallback);
    }

    /**
     * Returns at once after a successful load. With no network it reports failure to the view
     * without sending a request. The members list is handed to the model to filter the fetched
     * friends.
     */
    public void loadFriends(List<IUser> members) {
        if(this.friendListLoaded) {
            return;
        }

        if(NetUtils.isOpenNetWork(activity)) {
            final FriendList friendList = new FriendList();
            friendList.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<FriendListResponse>() {
                @Override
                public void onFailure(Throwable error, String responseText) {
                    L.p("ImInviteFriendPresenter", String.format("%s onFailure response:%s", friendList.getApiName(), responseText));
                    // Both HTTP callbacks post to the UI thread before touching the view or the
                    // loaded flag.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            view.onLoadFriendListFailure();
                        }
                    });
                }

                public void onSuccess(@Nullable final FriendListResponse friendListResponse, final String responseText) {
                    L.p("ImInviteFriendPresenter", String.format("%s onSuccess response:%s", friendList.getApiName(), responseText));
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Set before the result is examined, so a null or empty reply still
                            // counts as loaded.
                            friendListLoaded = true;

                            if(friendListResponse != null) {
                                List<FriendUser> list = friendListResponse.getFriends();

                                if (list != null && !list.isEmpty()) {
                                    // If the model's filtering removes every friend, the view gets
                                    // onNoHasInviteFriends. That is a different outcome from
                                    // onLoadFriendListNull, which means the server returned no
                                    // friends at all.
                                    list = model.getResultList(members, list);

                                    if(list.isEmpty()) {
                                        view.onNoHasInviteFriends();
                                    } else {
                                        view.onLoadFriendListSuccess(list);
                                    }
                                    return;
                                }
                            }
                            view.onLoadFriendListNull();
                        }
                    });
                }
            });
            friendList.post();
            this.view.onStartLoadingFriendList();
            return;
        } else {
            this.view.onLoadFriendListFailure();
        }
    }

    /**
     * Asks which users userId may invite into the current room. The answer arrives in
     * onCanInviteUserListResp.
     */
    public void loadFennoraMembers(String userId) {
        ImDispatcher.get().userCanInviteUserList(userId, this.roomId);
    }

    /**
     * Without a network the failure is reported right away. Otherwise the answer to roomListNew
     * arrives in onRoomListNewResp.
     */
    public void loadFennoraMembers() {
        if(this.roomListLoaded) {
            return;
        }

        if(NetUtils.isOpenNetWork(activity)) {
            ImDispatcher.get().roomListNew();
            this.view.onStartLoadingFennoraMembers();
            return;
        }
        this.view.onLoadFennoraMembersFailure();
    }

    public void onViewDestroy() {
        ImDispatcher.get().unRegisteImCallback(this.imCallback);
    }

    /**
     * The progress dialog opened here is closed in onInviteUsersResp, whatever the result. The
     * model merges the three selections into a single invite list.
     */
    public void inviteFriend(List<FriendUser> friends, List<IUser> users, List<IRoom> rooms) {
        SytarenDialogUtil.show();
        ImDispatcher.get().inviteUsers(this.roomId, this.model.getInviteUsers(friends, users, rooms));
    }

    public void searchUser(String keyword) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the dispatcher.
        if (TextUtils.isEmpty(keyword)) {
            ImBaseModel.toastHintText(R.string.please_input_search_content);
            return;
        }
        ImDispatcher.get().searchUser(this.roomId, keyword);
    }

    /**
     * Field initializers run before the constructor body, so this object already exists when the
     * constructor registers it.
     */
    public SafeImCallback imCallback = new SafeImCallback() {
        // A failed response is dropped silently and the view is not told.
        public void onCanInviteUserListResp(@NonNull IResult iResult, IRoom room) {
            if (iResult.isOk()) {
                view.onInviteUserList(room);
            }
        }

        public void onInviteUsersResp(@NonNull IResult iResult, String text, String[] ids, List<String> idList, @Nullable IFailureGroup failureGroup) {
            SytarenDialogUtil.dismiss();
            if (iResult.isOk()) {
                // The view receives the failure group's count, or 0 when the server returns no
                // failure group.
                view.onInviteUsersSuccess(failureGroup != null?failureGroup.getInviteFailureSize():0);
                return;
            }
            ImBaseModel.toastOrSpeechResult(iResult, false);
        }

        // A response that is not ok leaves the view in its loading state. roomListLoaded is set
        // before filtering by roomId, so a list that filters down to empty still counts as loaded
        // but shows the empty state.
        public void onRoomListNewResp(@NonNull IResult iResult, @Nullable List<IRoom> rooms) {
            if (iResult.isOk()) {
                if ((rooms != null) && (!rooms.isEmpty())) {
                    roomListLoaded = true;
                    rooms = model.getRoomListNewResp(rooms, roomId);
                    if ((rooms != null) && (!rooms.isEmpty())) {
                        view.onLoadFennoraMembersSuccess(rooms);
                        return;
                    }
                }
                view.onLoadFennoraMembersNull();
            }
        }

        // Same as onRoomListNewResp, but the rooms go to the view unfiltered.
        public void onRoomListResp(@NonNull IResult iResult, @Nullable List<IRoom> rooms) {
            if (iResult.isOk()) {
                if ((rooms != null) && (!rooms.isEmpty())) {
                    roomListLoaded = true;
                    view.onLoadFennoraMembersSuccess(rooms);
                    return;
                }
                view.onLoadFennoraMembersNull();
            }
        }

        public void onSearchUserResp(@NonNull IResult result, Pagination pag, List<IUser> list) {
            if (result.isOk()) {
                view.onSearchUserResp(list);
            } else {
                // A failed search still hands the view an empty list, so it shows no results
                // rather than stale ones.
                list = new ArrayList<IUser>();
                view.onSearchUserResp(list);
            }
        }

        public void onSelfKickedNtf() {
            view.onSelfKick();
        }
    };

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
