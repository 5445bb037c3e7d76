package net.fennora.sytaren.im.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.httpapi.model.FriendUser;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.presenter.ImInviteFriendPresenter;
import net.fennora.sytaren.im.view.FennoraGroupMemberView;
import net.fennora.sytaren.im.view.InviteFriendView;
import net.fennora.sytaren.im.view.i.ImInviteFriendView;

/**
 * Inviting people into a talkie room: the friends who are not members yet, and the members of the
 * own groups (or users found by search). The invite button works once someone is chosen.
 * Arguments: "roomId", and optionally "members" (the room's current members).
 */
public class ImInviteFriendFragment extends BaseFragment implements ImInviteFriendView {
    public ImInviteFriendPresenter presenter;
    public InviteFriendView friendView;
    public FennoraGroupMemberView groupMemberView;
    public TextView inviteButton;
    public boolean friendsChosen;
    public boolean membersChosen;

    @Override
    public String getSelfTag() {
        return "ImInviteFriendFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        presenter = new ImInviteFriendPresenter((BaseActivity) activity, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.im_invite_friend_title);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        friendView = new InviteFriendView(inflater.getContext());
        root.addView(friendView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        groupMemberView = new FennoraGroupMemberView(inflater.getContext());
        root.addView(groupMemberView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inviteButton = new TextView(inflater.getContext());
        inviteButton.setText(R.string.im_invite_friend_enter);
        inviteButton.setGravity(Gravity.CENTER);
        inviteButton.setEnabled(false);
        root.addView(inviteButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        String roomId = arguments == null ? null : arguments.getString("roomId");
        List<IUser> members = arguments == null ? null : arguments.getParcelableArrayList("members");
        presenter.setRoomId(roomId);
        friendView.setOnActionListener(new InviteFriendView.OnActionListener() {
            @Override
            public void onInviteEnterEnabled(boolean isEnabled) {
                friendsChosen = isEnabled;
                updateInviteEnabled();
            }

            @Override
            public void onRetryClick() {
                presenter.loadFriends(members);
            }
        });
        groupMemberView.setOnActionListener(new FennoraGroupMemberView.OnActionListener() {
            @Override
            public void onLoadFennoraMembers(String groupId) {
                presenter.loadFennoraMembers(groupId);
            }

            @Override
            public void onSearchUser(String name) {
                presenter.searchUser(name);
            }

            @Override
            public void onRetryClick() {
                presenter.loadFennoraMembers();
            }

            @Override
            public void onInviteEnterEnabled(boolean enabled) {
                membersChosen = enabled;
                updateInviteEnabled();
            }
        });
        inviteButton.setOnClickListener(v -> presenter.inviteFriend(friendView.getInviteFriends(),
                groupMemberView.getSearchMembers(), groupMemberView.getFennoraMembers()));
        presenter.loadFriends(members);
        presenter.loadFennoraMembers();
    }

    public void updateInviteEnabled() {
        inviteButton.setEnabled(friendsChosen || membersChosen);
    }

    @Override
    public void onDestroyView() {
        presenter.onViewDestroy();
        super.onDestroyView();
    }

    @Override
    public void onStartLoadingFriendList() {
        friendView.onStartLoadingFriendList();
    }

    @Override
    public void onLoadFriendListSuccess(List<FriendUser> friends) {
        friendView.onLoadFriendListSuccess(friends);
    }

    @Override
    public void onLoadFriendListFailure() {
        friendView.onLoadFriendListFailure();
    }

    @Override
    public void onLoadFriendListNull() {
        friendView.onLoadFriendListNull();
    }

    @Override
    public void onNoHasInviteFriends() {
        friendView.onNoHasInviteFriends();
    }

    @Override
    public void onStartLoadingFennoraMembers() {
        groupMemberView.onStartLoadingFennoraMembers();
    }

    @Override
    public void onLoadFennoraMembersSuccess(List<IRoom> rooms) {
        groupMemberView.onLoadFennoraMembersSuccess(rooms);
    }

    @Override
    public void onLoadFennoraMembersFailure() {
        groupMemberView.onLoadFennoraMembersFailure();
    }

    @Override
    public void onLoadFennoraMembersNull() {
        groupMemberView.onLoadFennoraMembersNull();
    }

    @Override
    public void onInviteUserList(IRoom room) {
        groupMemberView.onInviteUserList(room);
    }

    @Override
    public void onSearchUserResp(List<IUser> users) {
        groupMemberView.onSearchUserResp(users);
    }

    /**
     * All sent: say so (and how many could not be invited) and leave the page.
     */
    @Override
    public void onInviteUsersSuccess(int failureCount) {
        if (failureCount > 0) {
            CToast.show(getString(R.string.im_invite_friend_partly_failed, failureCount));
        } else {
            CToast.show(R.string.im_invite_friend_success);
        }
        processBack();
    }

    /**
     * Kicked out of the room: nothing left to invite to.
     */
    @Override
    public void onSelfKick() {
        processBack();
    }
}
