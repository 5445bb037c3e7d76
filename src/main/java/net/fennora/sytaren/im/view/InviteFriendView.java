/*
 * A friend picker for room invitations. A loading view covers the loading, failure and empty
 * states, and a grid lists friends once the list arrives. Tapping an invitable friend toggles its
 * selection, and the listener is told whether any friend is selected. A friend who cannot be
 * invited triggers a toast instead. getInviteFriends returns the full list, selected or not.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.FriendUser;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.LoadingView;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.navi.utils.MapUtil;

public class InviteFriendView extends FrameLayout{
    public Context context;
    public GridView gridView;
    public FriendAdapter adapter;
    public LoadingView loadingView;
    public List<FriendUser> friends;
    public OnActionListener actionListener;
    public InviteFriendView(Context context) {
        super(context);
        init(context);
    }

    public InviteFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InviteFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_invite_friend, this);
        gridView = (GridView) findViewById(R.id.grid_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        gridView.setOnItemClickListener(itemClickListener);
        loadingView.setOnActionListener(loadingActionListener);
    }

    public OnItemSingleClickListener itemClickListener = new OnItemSingleClickListener() {
        @Override
        public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
            // friends is only set by onLoadFriendListSuccess, so clicks assume that method has
            // already run.
            FriendUser u = friends.get(position);
            if(u.isCanInvite()) {
                u.setSelect(!u.isSelect());
                adapter.notifyDataSetChanged();
                // The enabled state is recomputed after each toggle, so deselecting the last
                // selected friend disables inviting again.
                updateInviteEnabled(InviteFriendView.this);
            } else {
                CToast.show(R.string.in_current_room_friend_not_invite);// 不能重复邀请
            }
        }
    };

    public LoadingView.OnActionListener loadingActionListener = new LoadingView.OnActionListener() {
        @Override
        public void onRetryClick() {
            if (actionListener != null) {
                actionListener.onRetryClick();
            }
        }
    };

    /**
     * Does nothing without a listener. Otherwise it reports true as soon as one selected friend is
     * found, and false for an empty list or when nothing is selected.
     */
    public static void updateInviteEnabled(InviteFriendView inviteFriendView) {
        if (inviteFriendView.actionListener != null) {
            boolean enabled = false;
            for(FriendUser u : inviteFriendView.friends) {
                if(u.isSelect()) {
                    enabled = true;
                    break;
                }
            }
            inviteFriendView.actionListener.onInviteEnterEnabled(enabled);
        }
    }

    public List<FriendUser> getInviteFriends() {
        // Returns the whole loaded list. Callers check isSelect() to find the chosen friends.
        return friends;
    }

    public void onStartLoadingFriendList() {
        loadingView.show(LoadingView.Type.LOADING);
    }

    public void onLoadFriendListFailure() {
        loadingView.show(LoadingView.Type.LOADING_FAILURE);
    }

    /**
     * The first success creates the adapter. Later successes only notify it, which works because
     * the adapter reads the outer friends field, now pointing at the new list.
     */
    public void onLoadFriendListSuccess(List<FriendUser> friends) {
        loadingView.hide();
        gridView.setVisibility(VISIBLE);

        this.friends = friends;
        if(adapter == null) {
            adapter = new FriendAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same empty state as onLoadFriendListNull, with a different message.
     */
    public void onNoHasInviteFriends() {
        loadingView.setLoadingNullHintMessage(R.string.no_has_invite_friend);
        loadingView.show(LoadingView.Type.LOADING_NULL);
    }

    public void onLoadFriendListNull() {
        loadingView.setLoadingNullHintMessage(R.string.no_has_friend);
        loadingView.show(LoadingView.Type.LOADING_NULL);
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener{
        void onInviteEnterEnabled(boolean isEnabled);
        void onRetryClick();
    }

    public static class FriendViewHolder{
        public ImageView avatarView, checkView;
        public TextView nameView;
    }

    public class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids are not stable across list changes.
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            FriendViewHolder holder;
            // A new row view is inflated only when none is recycled. The check icon is made
            // visible and the message icon hidden once, at creation, and the holder is kept in the
            // tag.
            if (view == null) {
                holder = new FriendViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.view_item_friend, parent, false);
                holder.avatarView = (ImageView) view.findViewById(R.id.iv_icon);
                holder.checkView = (ImageView) view.findViewById(R.id.iv_checked);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.checkView.setVisibility(VISIBLE);
                view.findViewById(R.id.iv_message).setVisibility(GONE);
                view.setTag(holder);
            } else {
                holder = (FriendViewHolder) view.getTag();
            }
            FriendUser friendUser = friends.get(position);
            MapUtil.glideDisplayCircleIcon(context, friendUser.getUser_avatar(), holder.avatarView, friendUser.isOnline());
            // An invitable friend shows the selected or unselected icon according to isSelect(). A
            // friend who cannot be invited always shows the disabled icon.
            holder.checkView.setImageResource(friendUser.isCanInvite()?(friendUser.isSelect()?R.drawable.icon_invite_friend_select:R.drawable.icon_invite_friend_unselect):R.drawable.icon_invite_friend_disabled);
            holder.nameView.setTextColor(Color.WHITE);
            holder.nameView.setText(friendUser.getNick_name());
            return view;
        }
    }
}
