/*
 * Shows the settings page of a chat room, acting as the view half of a presenter pair. The
 * presenter is created when the fragment attaches, so every click listener and callback can
 * forward to it. After that, onActivityCreated hands it the room id to load. The presenter pushes
 * results back through the ImSettingView callbacks, which fill the rows, show or hide them by
 * role, and replace the member list. The members and owner fields are shared with the inner grid
 * adapter, which rebuilds its items from them each time refreshMembers runs. Rows are also enabled
 * or disabled depending on the activity's connection state.
 */
package net.fennora.sytaren.im.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.view.LoadingView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.constants.ItemType;
import net.fennora.sytaren.im.presenter.ImSettingPresenter;
import net.fennora.sytaren.im.view.MemberParentLayout;
import net.fennora.sytaren.im.view.NoAutoScrollScrollView;
import net.fennora.sytaren.im.view.SettingGridView;
import net.fennora.sytaren.im.view.i.ImSettingView;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.view.MTextView;

public final class ImSettingFragment extends BaseFragment implements ImSettingView {
    private BaseActivity activity;
    private ImSettingPresenter presenter;
    /**
     * Current room members as last returned by the presenter; replaced, not edited in place, and
     * read by MemberAdapter when it rebuilds.
     */
    private List<IUser> members;
    /**
     * Owner entry appended after the members in the grid; when null the grid shows one more
     * regular member instead.
     */
    private IUser owner;
    /**
     * While true, the exit button and the back key only leave this mode and refresh the grid
     * instead of leaving the page.
     */
    private boolean editing;

    private NoAutoScrollScrollView scrollView;
    private RelativeLayout backLayout;
    private RelativeLayout noticeLayout;
    private ImageView noticeRemindImage;
    private RelativeLayout nameLayout;
    private TextView nameText;
    private RelativeLayout idLayout;
    private TextView idText;
    private RelativeLayout activeMemberLayout;
    private TextView activeMemberText;
    private RelativeLayout roomNoticeLayout;
    private TextView noticeContentText;
    private ImageView noticeArrow;

    private MemberParentLayout memberParentLayout;
    private SettingGridView memberGridView;
    private RelativeLayout destinationLayout;
    private TextView destinationText;
    private RelativeLayout nickNameLayout;
    private TextView nickNameText;
    private RelativeLayout complaintLayout;
    private TextView complaintText;
    private ImageView locationShareImage;
    private TextView exitRoomText;
    private LoadingView loadingView;
    private ImageView nameArrow;
    /**
     * Last value passed to setRoomNameEnabled, kept so onEasyConnect can combine it with the
     * connection state when it re-enables the name row.
     */
    private boolean roomNameEditable = true;

    /**
     * Bound to the room-notice row shown to non-owners; it opens the notice only when the
     * presenter allows editing it, unlike noticeRowClickListener.
     */
    private OnSingleClickListener noticeClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (presenter.allowEditNotice()) {
                presenter.onNoticeClick();
            }
        }
    };

    private OnSingleClickListener backClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            activity.onBackPressed();
        }
    };

    /**
     * Passes the currently shown name to the presenter so the editor can start from it.
     */
    private OnSingleClickListener roomNameClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            presenter.editRoomName(nameText.getText().toString().trim());
        }
    };

    private OnSingleClickListener shareClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            presenter.onShareClick();
        }
    };

    /**
     * Passes the current room-type label text to the presenter along with the request to open
     * member management.
     */
    private OnSingleClickListener addMemberClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            presenter.addMemberManagePage(activeMemberText.getText().toString().trim());
        }
    };

    private OnSingleClickListener noticeRowClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            presenter.onNoticeClick();
        }
    };

    private OnSingleClickListener nickNameClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            presenter.editNickName(nickNameText.getText().toString().trim());
        }
    };

    private OnSingleClickListener complaintClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            presenter.addComplaintPage(complaintText.getText().toString().trim());
        }
    };

    private OnSingleClickListener destinationClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            presenter.onDestinationClick();
        }
    };

    /**
     * Reads the switch state from the image tag, which setLocationShare keeps in step with the
     * drawable, and hands it to the presenter.
     */
    private OnSingleClickListener locationShareClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            presenter.onLocationShareClick(((Boolean) locationShareImage.getTag()));
        }
    };

    /**
     * Doubles as the edit-mode exit: while editing, a tap only leaves edit mode. Otherwise the
     * exit request is sent only when the network check passes; that check may show a toast when it
     * fails.
     */
    private OnSingleClickListener exitClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (editing) {
                editing = false;
                refreshMembers();
            } else {
                if (GeneralUtil.isNetworkConnectToast(activity)) {
                    presenter.onExitRoomClick();
                }
            }
        }
    };

    private LoadingView.OnActionListener retryActionListener = new LoadingView.OnActionListener() {
        @Override
        public void onRetryClick() {
            presenter.retryClick();
        }
    };

    @Override
    public String getSelfTag() {
        return "ImSettingFragment";
    }


    /**
     * Runs after onAttach has built the presenter and after onViewCreated has bound the views, so
     * presenter.init can already drive view callbacks.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        String roomId = "";
        String from = "";
        // Without arguments both values stay empty, and the empty roomId then makes the check
        // below throw.
        if (bundle != null) {
            roomId = bundle.getString("roomId");
            from = bundle.getString("from");
        }
        // A missing or empty room id is treated as fatal, so the fragment must always be given a
        // "roomId" argument; "from" is optional.
        if (TextUtils.isEmpty(roomId)) {
            throw new NullPointerException("roomId is null");
        }
        presenter.init(roomId, from);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes the host is a BaseActivity; any other activity type fails this cast.
        this.activity = (BaseActivity) activity;
        this.presenter = new ImSettingPresenter(this.activity, this);
    }

    /**
     * Binds every row, attaches its click listener, sets up the four-column member grid and
     * applies the current connection state.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.backLayout = view.findViewById(R.id.rl_back);
        this.noticeLayout = view.findViewById(R.id.rl_notice);
        this.noticeRemindImage = view.findViewById(R.id.img_notice_update_remind);
        this.scrollView = view.findViewById(R.id.scroll_view);
        this.nameLayout = view.findViewById(R.id.rl_name);
        this.nameText = view.findViewById(R.id.tv_name);
        this.idLayout = view.findViewById(R.id.rl_id);
        this.idText = view.findViewById(R.id.tv_id);
        this.activeMemberLayout = view.findViewById(R.id.rl_active_member);
        this.activeMemberText = view.findViewById(R.id.tv_active_member);
        this.memberParentLayout = view.findViewById(R.id.rl_member_parent);
        TextView tvMember = view.findViewById(R.id.tv_member);
        this.memberGridView = view.findViewById(R.id.member_view);
        this.destinationLayout = view.findViewById(R.id.rl_destination);
        this.destinationText = view.findViewById(R.id.tv_destination);
        this.nickNameLayout = view.findViewById(R.id.rl_nick_name);
        this.nickNameText = view.findViewById(R.id.tv_nick_name);
        this.complaintLayout = view.findViewById(R.id.rl_complaint);
        this.complaintText = view.findViewById(R.id.tv_complaint);
        this.locationShareImage = view.findViewById(R.id.iv_location_share);
        this.exitRoomText = view.findViewById(R.id.tv_exit_room);
        this.loadingView = view.findViewById(R.id.loading_view);
        this.nameArrow = view.findViewById(R.id.iv_name_arrow);
        this.roomNoticeLayout = view.findViewById(R.id.rl_room_notice);
        this.noticeContentText = view.findViewById(R.id.tv_notice_content);
        this.noticeArrow = view.findViewById(R.id.iv_notice_arrow);
        this.backLayout.setOnClickListener(backClickListener);
        this.noticeLayout.setOnClickListener(noticeRowClickListener);
        this.nameLayout.setOnClickListener(roomNameClickListener);
        this.idLayout.setOnClickListener(shareClickListener);
        this.activeMemberLayout.setOnClickListener(addMemberClickListener);
        this.destinationLayout.setOnClickListener(destinationClickListener);
        this.nickNameLayout.setOnClickListener(nickNameClickListener);
        this.complaintLayout.setOnClickListener(complaintClickListener);
        this.locationShareImage.setOnClickListener(locationShareClickListener);
        this.exitRoomText.setOnClickListener(exitClickListener);
        // Tapping the member area, or any member tile, goes through addMemberClickListener_im,
        // which ignores the tap while the member list is empty.
        this.memberParentLayout.setOnClickListener(addMemberClickListener_im);
        this.loadingView.setOnActionListener(retryActionListener);
        // The room-notice row and its arrow may be absent from the layout, so they are
        // null-checked here and wherever else they are used.
        if (roomNoticeLayout != null) {
            roomNoticeLayout.setOnClickListener(noticeClickListener);
        }
        memberGridView.setNumColumns(4);
        // When the view is recreated the adapter survives in its field, so it is reattached to the
        // new grid instead of being created again.
        if (memberAdapter != null) {
            memberGridView.setAdapter(memberAdapter);
        }
        if (noticeArrow != null) {
            noticeArrow.setVisibility(presenter.allowEditNotice() ? View.VISIBLE : View.INVISIBLE);
        }
        onEasyConnect(activity.notVirtualMapModeConnected());
    }

    /**
     * Returns true to report the back key as consumed when it only left edit mode.
     */
    @Override
    public boolean onBackPressed() {
        if (editing) {
            editing = false;
            refreshMembers();
            return true;
        }
        return false;
    }


    @Override
    public void onStartGetRoomDetail() {
        loadingView.show(LoadingView.Type.LOADING);
    }

    /**
     * When the page was opened with from equal to "invite", it scrolls down by a fixed dimension.
     * The scroll is posted so it runs after the scroll view has laid out its content.
     */
    @Override
    public void onGetRoomDetailSuccess(@NonNull String from) {
        loadingView.hide();
        if (!TextUtils.isEmpty(from) && "invite".equals(from)) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, (int) activity.getResources().getDimension(R.dimen.y1350));
                }
            });
        }
    }

    @Override
    public void onGetRoomDetailFailure() {
        loadingView.show(LoadingView.Type.LOADING_FAILURE);
    }

    /**
     * Owners get the editable notice row and the destination row. Non-owners get the read-only
     * room notice instead and lose the id, destination and room-type rows.
     */
    @Override
    public void setSettingType(boolean isOwner) {
        if (isOwner) {
            noticeLayout.setVisibility(View.VISIBLE);
            if (roomNoticeLayout != null) {
                roomNoticeLayout.setVisibility(View.GONE);
            }
            destinationLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
            if (roomNoticeLayout != null) {
                roomNoticeLayout.setVisibility(View.VISIBLE);
            }
            idLayout.setVisibility(View.GONE);
            destinationLayout.setVisibility(View.GONE);
            activeMemberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An MTextView is filled through setMText and given an explicit color and pixel text size. Any
     * other TextView just receives the text.
     */
    @Override
    public void setNoticeContent(String content) {
        if (noticeContentText != null) {
            if (noticeContentText instanceof MTextView) {
                ((MTextView) noticeContentText).setMText(content);
                noticeContentText.setTextColor(activity.getResources().getColor(R.color.white_0_6));
                noticeContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.x42));
                noticeContentText.invalidate();
            } else {
                noticeContentText.setText(content);
            }
        }
    }

    @Override
    public void setNoticeRemindStatus(boolean remind) {
        noticeRemindImage.setVisibility(remind ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRoomName(String roomName) {
        nameText.setText(roomName);
    }

    /**
     * The id is shown after a fixed text prefix taken from the format string.
     */
    @Override
    public void setRoomId(String roomId) {
        idText.setText(String.format("群号%s", roomId));
    }

    /**
     * Receives a string resource id, not text, and shows that label in the room-type row.
     */
    @Override
    public void setRoomType(int nameRid) {
        activeMemberText.setText(nameRid);
    }

    /**
     * The row is enabled only if editing is allowed and the activity reports no connection. The
     * arrow reflects only the permission, so it stays visible while a connection disables the row.
     */
    @Override
    public void setRoomNameEnabled(boolean enabled) {
        roomNameEditable = enabled;
        nameLayout.setEnabled(enabled && !activity.notVirtualMapModeConnected());
        if (enabled) {
            nameArrow.setVisibility(View.VISIBLE);
        } else {
            nameArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setRoomMember(List<IUser> members, IUser owner) {
        this.members = members;
        this.owner = owner;
        refreshMembers();
    }

    @Override
    public void setExitType(boolean isOwner) {
        exitRoomText.setText(isOwner ? activity.getString(R.string.im_offline_group) : activity.getString(R.string.im_exit_group));
    }

    @Override
    public void setNickName(String nickName) {
        nickNameText.setText(nickName);
    }

    @Override
    public void setDestination(String destination) {
        destinationText.setText(destination);
    }

    @Override
    public void setDestinationEnabled(boolean enabled) {
    }

    /**
     * The boolean is stored as the view tag so that locationShareClickListener can read the
     * current state back.
     */
    @Override
    public void setLocationShare(boolean enabled) {
        locationShareImage.setTag(enabled);
        locationShareImage.setImageResource(enabled ? R.drawable.system_setting_on : R.drawable.system_setting_off);
    }

    @Override
    public void onChangeRoomNameFinish(String newName) {
        nameText.setText(newName);
    }

    @Override
    public void onChangeNickNameFinish(String newName) {
        nickNameText.setText(newName);
    }

    /**
     * Each member-change callback here and below asks the presenter for the updated list, stores
     * it, and redraws the grid.
     */
    @Override
    public void onAgreeSuccess(IUser user) {
        this.members = presenter.getAgreeResponse(members, user);
        refreshMembers();
    }

    @Override
    public void onRefuseSuccess(IUser user) {
        this.members = presenter.getRefuseResponse(members, user);
        refreshMembers();
    }

    @Override
    public void onDeleteSuccess(IUser user) {
        this.members = presenter.getDeleteResponse(members, user);
        refreshMembers();
    }

    @Override
    public void onRequestAddSuccess(IUser user) {
        this.members = presenter.getRequestAddResponse(members, user);
        refreshMembers();
    }

    @Override
    public void onKickUserSuccess(String userId) {
        members = presenter.getKickUserResult(members, userId);
        refreshMembers();
    }

    /**
     * Handles another member being kicked the same way as onKickUserSuccess, keyed by that user's
     * id.
     */
    @Override
    public void onMemberKicked(@NonNull IUser user) {
        members = presenter.getKickUserResult(members, user.getId());
        refreshMembers();
    }

    @Override
    public void onSelfKick() {
        activity.back2Home();
    }

    @Override
    public void onLeaveRoomFinish() {
        activity.onBackPressed();
    }

    /**
     * Called from onViewCreated with the activity's current state as well as when that state
     * changes.
     */
    @Override
    public void onEasyConnect(boolean isConnected) {
        super.onEasyConnect(isConnected);
        // The rows are disabled while connected and enabled otherwise; the name row also needs name
        // editing to be allowed. Each child is toggled along with its parent so that child views
        // also take the disabled state.
        boolean enabled = !isConnected;
        View child;
        // Each row is null-checked, so a call that comes before the views are bound does nothing
        // for that row.
        if (nameLayout != null) {
            // The name row also needs roomNameEditable, while its children follow only the
            // connection state.
            nameLayout.setEnabled(enabled && roomNameEditable);
            int size = nameLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                child = nameLayout.getChildAt(i);
                if (child != null) {
                    child.setEnabled(enabled);
                }
            }
        }
        if (idLayout != null) {
            idLayout.setEnabled(enabled);
            int size = idLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                child = idLayout.getChildAt(i);
                if (child != null) {
                    child.setEnabled(enabled);
                }
            }
        }
        if (nickNameLayout != null) {
            nickNameLayout.setEnabled(enabled);
            int size = nickNameLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                child = nickNameLayout.getChildAt(i);
                if (child != null) {
                    child.setEnabled(enabled);
                }
            }
        }
        if (complaintLayout != null) {
            complaintLayout.setEnabled(enabled);
            int size = complaintLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                child = complaintLayout.getChildAt(i);
                if (child != null) {
                    child.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * The first call creates the adapter and attaches it to the grid, and the constructor builds
     * the items. Later calls go through the overridden notifyDataSetChanged, which rebuilds the
     * items from the current members and owner first.
     */
    private void refreshMembers() {
        if (memberAdapter == null) {
            memberAdapter = new MemberAdapter();
            memberGridView.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im_setting, container, false);
    }

    /**
     * 群成员
     */
    private MemberAdapter memberAdapter;
    /**
     * Used by the member area and by every user tile. It does nothing until at least one member is
     * loaded; after that it opens member management like the room-type row.
     */
    private OnSingleClickListener addMemberClickListener_im = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (members == null || members.isEmpty()) {
                return;
            }
            presenter.addMemberManagePage(activeMemberText.getText().toString().trim());
        }
    };

    /**
     * Feeds the four-column grid with a capped slice of members followed by the owner. The items
     * list is a snapshot that must be rebuilt whenever members or owner change.
     */
    private class MemberAdapter extends BaseAdapter {
        private ArrayList items;

        MemberAdapter() {
            rebuildItems();
        }

        /**
         * Caps the grid at eight entries in total, which fills two rows of four. With an owner, 7
         * members plus the owner are shown; for example, 10 members and an owner give members 0 to
         * 6 and then the owner. Without an owner, up to 8 members are shown; for example, 3
         * members give 3 items. Members beyond the cap are skipped.
         */
        private void rebuildItems() {
            if (items == null) {
                items = new ArrayList();
            } else {
                items.clear();
            }
            int maxItemCount = owner == null ? 8 : 7;
            int memberCount = members == null ? 0 : members.size();
            for (int i = 0; i < memberCount; i++) {
                if (i < maxItemCount) {
                    items.add(members.get(i));
                }
            }
            if (owner != null) {
                items.add(owner);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh tile for every position and ignores convertView, so ViewHolder is only
         * a local grouping of the looked-up views.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_im_setting, parent, false);
            holder.icon = convertView.findViewById(R.id.iv_icon);
            holder.ownerIcon = convertView.findViewById(R.id.iv_owner);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            // Clears any color filter and hides the owner badge before the item type is applied,
            // so only user tiles whose user is the owner show the badge.
            holder.icon.clearColorFilter();
            holder.ownerIcon.setVisibility(View.GONE);
            IUser iUser = (IUser) getItem(position);
            L.p("ImSettingFragment", "getView()->>>position:" + position);
            ItemType type = iUser.getItemType();
            // Items with no item type keep the blank inflated tile and get no click handler.
            if (type != null) {
                switch (type) {
                    case TYPE_USER:
                        holder.ownerIcon.setVisibility(iUser.isOwner() ? View.VISIBLE : View.GONE);
                        // The presenter loads the avatar into the icon and is given the online
                        // state along with the fragment.
                        presenter.setUserIcon(ImSettingFragment.this, holder.icon, iUser.getAvatar(), iUser.isOnline());
                        String nickname = iUser.getDisplayName();
                        // When the display name is empty, a fixed prefix followed by the user id
                        // is shown instead.
                        holder.nameText.setText(TextUtils.isEmpty(nickname) ? "车友" + iUser.getId() : nickname);
                        convertView.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                // Forwards the tap to the member area, so the member-list check in
                                // addMemberClickListener_im applies to user tiles too.
                                memberParentLayout.performClick();
                            }
                        });
                        break;
                    case TYPE_ADD_MEMBER:
                        holder.icon.setImageResource(R.drawable.icon_setting_add_member);
                        holder.nameText.setText(R.string.setting_add_member);
                        convertView.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                // Passes the current member list to the presenter with the invite
                                // request.
                                presenter.onInviteFriendClick(members);
                            }
                        });
                        break;
                }
            }
            return convertView;
        }

        /**
         * Rebuilds the items before notifying, so the grid reads the new snapshot when it asks for
         * counts and views.
         */
        @Override
        public void notifyDataSetChanged() {
            rebuildItems();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Tells the presenter the view is going away before the base class tears it down.
     */
    @Override
    public void onDestroyView() {
        presenter.onViewDestroy();
        super.onDestroyView();
    }

    private static class ViewHolder {
        ImageView icon;
        ImageView ownerIcon;
        TextView nameText;
    }


}
