/*
 * Connects the friend-list screen, reached through IMyFriendView, to MyFriendModel and the friend
 * HTTP APIs. loadFriendList fetches pending requests and friends, merges them through the model,
 * and reports loading, empty, failure or data to the view on the UI thread. showImUserDialog opens
 * one action dialog for a chosen user. Each action in that dialog checks the network, posts its
 * own request and reports success for that user back to the view. Rewriting the list after an
 * agree or reject, and checking for unread requests, are handed to the model.
 */
package net.fennora.sytaren.im.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.FriendList;
import net.fennora.sytaren.common.httpapi.api.PassFriend;
import net.fennora.sytaren.common.httpapi.api.RefuseFriend;
import net.fennora.sytaren.common.httpapi.api.RemoveFriend;
import net.fennora.sytaren.common.httpapi.model.FriendUser;
import net.fennora.sytaren.common.httpapi.request.FriendListRequest;
import net.fennora.sytaren.common.httpapi.request.PassFriendRequest;
import net.fennora.sytaren.common.httpapi.request.RefuseFriendRequest;
import net.fennora.sytaren.common.httpapi.request.RemoveFriendRequest;
import net.fennora.sytaren.common.httpapi.response.FriendListResponse;
import net.fennora.sytaren.common.httpapi.response.PassFriendResponse;
import net.fennora.sytaren.common.httpapi.response.RemoveFriendResponse;
import net.fennora.sytaren.im.model.MyFriendModel;
import net.fennora.sytaren.im.view.i.IMyFriendView;
import net.fennora.sytaren.navi.dialog.TalkieUserDialog;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.NetUtils;

public class MyFriendPresenter {

    /**
     * The context given to the constructor, cast so that view callbacks can be run on its UI
     * thread. Passing anything that is not a BaseActivity throws ClassCastException at
     * construction.
     */
    public BaseActivity activity;
    public MyFriendModel model;
    public IMyFriendView view;
    /**
     * Holds the dialog last shown by showImUserDialog. Each call replaces it, so at most one
     * dialog from this presenter is open at a time. It stays null if the factory returned none.
     */
    public TalkieUserDialog talkieDialog;

    public MyFriendPresenter(Context context, IMyFriendView view) {
        this.activity = (BaseActivity) context;
        this.view = view;
        this.model = new MyFriendModel();
    }

    /**
     * Returns the model's version of data after the request from friendUserRes is refused. The
     * presenter itself never calls this.
     */
    @NonNull
    public List<FriendUser> getRejectResponse(@NonNull List<FriendUser> data,FriendUser friendUserRes) {
        return model.getRejectResponse(data, friendUserRes);
    }

    /**
     * Returns the model's version of data after the request from userClick is accepted.
     */
    @NonNull
    public List<FriendUser> getAgreeResponse(@NonNull List<FriendUser> data, @NonNull FriendUser userClick) {
        return model.getAgreeResponse(data, userClick);
    }

    /**
     * Without a network the view gets onLoadDataFailure at once and no request is made. Otherwise
     * the request is posted and onStartLoading is called after post() returns, while the outcome
     * arrives later through the listener.
     */
    public void loadFriendList() {
        if (!NetUtils.isOpenNetWork(activity)) {
            view.onLoadDataFailure();
            return;
        }
        HttpApiBase<FriendListRequest, FriendListResponse> friendList = new FriendList();
        friendList.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<FriendListResponse>() {
            @Override
            public void onSuccess(@Nullable FriendListResponse response, String msg) {
                // Results reach the view on the UI thread. For any non-null response the unread
                // flag is reported, even when the merged list is empty. A null response and an
                // empty list both end in onLoadDataNull, so the view gets exactly one of success
                // or null.
                activity.runOnUiThread(() -> {
                    if (response != null) {
                        // The model merges pending requests with accepted friends into the single
                        // list the view shows.
                        List<FriendUser> data = model.getFriendList(response.getPending(), response.getFriends());
                        view.onHasMessage(model.hasMessage(data));
                        if (!data.isEmpty()) {
                            view.onLoadDataSuccess(data);
                            return;
                        }
                    }
                    view.onLoadDataNull();
                });
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request is reported with the same callback the view gets when there is
                // no network.
                activity.runOnUiThread(() -> view.onLoadDataFailure());
            }
        });
        friendList.post();
        view.onStartLoading();
    }

    public void setFriendUserIcon(Fragment fragment, ImageView myFriendIcon, String imageUrl, boolean isShowBound) {
        // Passes the arguments straight to MapUtil, with the URL placed before the target view.
        MapUtil.glideDisplayCircleIcon(fragment, imageUrl, myFriendIcon, isShowBound);
    }

    /**
     * Every action in the dialog works on the user passed here. Each network action first calls
     * GeneralUtil.isNetworkConnectToast and stops if it returns false.
     */
    public void showImUserDialog(@NonNull FriendUser user) {
        if (this.talkieDialog != null) {//防止重复弹出对话框
            this.talkieDialog.dismiss();
            this.talkieDialog = null;
        }
        // The factory may return null. In that case no listener is set and nothing is shown.
        this.talkieDialog = VirtualDialogFactory.createMapDialog(TalkieUserDialog.class);
        if (this.talkieDialog != null) {
            this.talkieDialog.setOnActionListener(new TalkieUserDialog.OnActionListener() {
                @Override
                public void onSendPrivateChatClick() {
                    if(!GeneralUtil.isNetworkConnectToast(activity)){
                        return;
                    }
                    view.onSendPrivateChat(new String[]{user.getId()});
                }

                @Override
                public void onAgreeClick() {
                    if(!GeneralUtil.isNetworkConnectToast(activity)){
                        return;
                    }
                    // Accepting sends the user's id as f_user_id. On success the model logs the
                    // call under this class's tag and the view is told on the UI thread. On
                    // failure the model logs the call and toasts the server content, and the view
                    // is not told.
                    PassFriendRequest res = new PassFriendRequest();
                    res.setF_user_id(user.getId());
                    PassFriend friend = new PassFriend();
                    friend.setBody(res);
                    friend.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<PassFriendResponse>() {
                        @Override
                        public void onSuccess(PassFriendResponse response, String msg) {
                            model.responseSuccess("MyFriendPresenter", friend, msg);
                            activity.runOnUiThread(() -> view.onAgreeSuccess(user));
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            model.responseFailure("MyFriendPresenter", friend, content);
                            model.toastFriendFailure(content);
                        }
                    });
                    friend.post();
                }

                @Override
                public void onRejectClick() {
                    if(!GeneralUtil.isNetworkConnectToast(activity)){
                        return;
                    }
                    // Refusing sends the id in a different field, to_user_id, and reuses the
                    // PassFriendResponse type for its reply. The success and failure flow mirrors
                    // agreeing.
                    RefuseFriendRequest res = new RefuseFriendRequest();
                    res.setTo_user_id(user.getId());
                    RefuseFriend friend = new RefuseFriend();
                    friend.setBody(res);
                    friend.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<PassFriendResponse>() {
                        @Override
                        public void onSuccess(PassFriendResponse response, String msg) {
                            model.responseSuccess("MyFriendPresenter", friend, msg);
                            activity.runOnUiThread(() -> view.onRejectSuccess(user));
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            model.responseFailure("MyFriendPresenter", friend, content);
                            model.toastFriendFailure(content);
                        }
                    });
                    friend.post();
                }

                @Override
                public void onDeleteClick() {
                    if(!GeneralUtil.isNetworkConnectToast(activity)){
                        return;
                    }
                    // Deleting sends f_user_id, as agreeing does. On success the view gets
                    // onDeleteSuccess for the same user.
                    RemoveFriendRequest res = new RemoveFriendRequest();
                    res.setF_user_id(user.getId());
                    RemoveFriend friend = new RemoveFriend();
                    friend.setBody(res);
                    friend.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<RemoveFriendResponse>() {
                        @Override
                        public void onSuccess(RemoveFriendResponse response, String msg) {
                            model.responseSuccess("MyFriendPresenter", friend, msg);
                            activity.runOnUiThread(() -> view.onDeleteSuccess(user));
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            model.responseFailure("MyFriendPresenter", friend, content);
                            model.toastFriendFailure(content);
                        }
                    });
                    friend.post();
                }

                @Override
                public void onPushGroupClick() {
                    if(!GeneralUtil.isNetworkConnectToast(activity)){
                        return;
                    }
                    // Pushing to a group needs the signed-in account's id. If Accounts returns
                    // null or an empty id, the click does nothing and shows no toast.
                    String userId = Accounts.getUserId(activity);
                    if (!TextUtils.isEmpty(userId))
                        view.onPushGroup(userId, user.getId());
                }
            });
            this.talkieDialog.show();
        }
    }

    public void onViewDestroy() {

    }

    /**
     * Delegates to the same model check that loadFriendList uses to drive onHasMessage.
     */
    public boolean hasMessage(List<FriendUser> data) {
        return model.hasMessage(data);
    }
}
