/*
 * Shows the user's friends in a grid and reflects the loading state of a presenter that fetches
 * and edits that list. The presenter answers through the IMyFriendView callbacks: start, success,
 * empty and failure drive the LoadingView overlay, while agree, reject and delete results update
 * the friends list and refresh the adapter. Making the view visible starts a new load unless one
 * is running, a tap on a cell opens the presenter's user dialog, and group and chat events are
 * passed on to the owner's listener.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.FriendUser;
import net.fennora.sytaren.common.view.LoadingView;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.presenter.MyFriendPresenter;
import net.fennora.sytaren.im.view.i.IMyFriendView;
import net.fennora.sytaren.im.view.i.IWrcActionView;

public class MyFriendView extends FrameLayout implements IMyFriendView, IWrcActionView {
    public GridView gridView;
    public Context context;
    public List<FriendUser> friends;
    public FriendAdapter adapter;
    public MyFriendPresenter presenter;
    /**
     * True from onStartLoading until a result callback; keeps setVisibility from starting a second
     * load.
     */
    public boolean loading;
    /**
     * Controls whether load states show the overlay; true until the first success and set again on
     * retry, so background reloads after a success keep the grid in view.
     */
    public boolean showLoading;
    public LoadingView loadingView;
    public OnActionListener actionListener;
    public Fragment fragment;
    public OnItemSingleClickListener itemClickListener = new OnItemSingleClickListener() {
        @Override
        public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the same list the adapter draws from, so the position maps to the tapped
            // friend.
            presenter.showImUserDialog(friends.get(position));
        }
    };
    public LoadingView.OnActionListener retryListener = new LoadingView.OnActionListener() {
        @Override
        public void onRetryClick() {
            // Retry brings the overlay back even if an earlier load succeeded.
            showLoading = true;
            presenter.loadFriendList();
        }
    };

    public MyFriendView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyFriendView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyFriendView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; the layout is inflated into this view before its children
     * are looked up.
     */
    public final void init(Context context) {
        this.context = context;
        inflate(context, R.layout.im_view_my_friend, this);
        gridView = findViewById(R.id.grid_view);
        loadingView = findViewById(R.id.loading_view);
        gridView.setOnItemClickListener(itemClickListener);
        loadingView.setOnActionListener(retryListener);
        // Text shown when a load returns no friends.
        loadingView.setLoadingNullHintMessage(R.string.no_has_friend);
        loading = false;
        showLoading = true;
        presenter = new MyFriendPresenter(this.context, this);
    }

    public void loadFriendList() {
        presenter.loadFriendList();
    }

    @Override
    public void onAgreeSuccess(FriendUser friendUser) {
        // The presenter returns the updated list, which replaces the field; the message badge
        // state is recomputed from it before the grid refreshes.
        friends = presenter.getAgreeResponse(friends, friendUser);
        onHasMessage(presenter.hasMessage(friends));
        // The adapter reads friends on every call, so it is attached only once a list has been set
        // and otherwise just notified.
        if (adapter == null) {
            adapter = new FriendAdapter();
            gridView.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();
    }

    @Override
    public void onHasMessage(boolean hasMessage) {
        if (actionListener != null) actionListener.onHasMessage(hasMessage);
    }

    @Override
    public boolean onLeftDown(int x) {
        // The directional hooks all return false; this view does no handling of them.
        return false;
    }

    @Override
    public boolean onLeftUp(int x) {
        return false;
    }

    @Override
    public void onLoadDataFailure() {
        loading = false;
        // Overlay states appear only while showLoading is true, so after a successful load a
        // failure leaves the current grid on screen.
        if (showLoading) loadingView.show(LoadingView.Type.LOADING_FAILURE);
    }

    @Override
    public void onLoadDataNull() {
        loading = false;
        if (showLoading) loadingView.show(LoadingView.Type.LOADING_NULL);
    }

    @Override
    public void onLoadDataSuccess(List<FriendUser> friendUsers) {
        loading = false;
        // Cleared so later reloads started from setVisibility do not cover the grid.
        showLoading = false;
        loadingView.hide();
        friends = friendUsers;
        if (adapter == null) {
            adapter = new FriendAdapter();
            gridView.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();
    }

    @Override
    public void onPushGroup(String groupId, String groupName) {
        if (actionListener != null) actionListener.onPushGroup(groupId, groupName);
    }

    @Override
    public boolean onRightDown(int x) {
        return false;
    }

    @Override
    public boolean onRightUp(int x) {
        return false;
    }

    @Override
    public void onSendPrivateChat(String[] userIds) {
        if (actionListener != null) actionListener.onSendPrivateChat(userIds);
    }

    @Override
    public void onStartLoading() {
        loading = true;
        if (showLoading) loadingView.show(LoadingView.Type.LOADING);
    }

    public void onViewDestroy() {
        presenter.onViewDestroy();
    }

    @Override
    public void onRejectSuccess(FriendUser friendUser) {
        friends = presenter.getRejectResponse(friends, friendUser);
        onHasMessage(presenter.hasMessage(friends));
        if (adapter == null) {
            adapter = new FriendAdapter();
            gridView.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(FriendUser friendUser) {
        // Removal uses FriendUser equals; if nothing matches, the list stays the same.
        friends.remove(friendUser);
        if (adapter == null) {
            adapter = new FriendAdapter();
            gridView.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setVisibility(int visibility) {
        // Each time the view becomes visible a reload starts unless one is in progress; the load
        // is requested before the base visibility change.
        if (visibility == VISIBLE && !loading) presenter.loadFriendList();
        super.setVisibility(visibility);
    }

    public interface OnActionListener {
        void onHasMessage(boolean hasMessage);

        void onPushGroup(String groupId, String groupName);

        void onSendPrivateChat(String[] ids);
    }

    public static class ViewHolder {
        public ImageView icon;
        public ImageView messageIcon;
        public TextView nameView;
    }

    /**
     * Reads the outer friends field on each call, so replacing that field and calling
     * notifyDataSetChanged is enough to show new data.
     */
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
            // The position doubles as the id, so ids do not stay with a friend when the list
            // changes.
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cell views are looked up once per inflated cell and reused through the tag on
            // recycled cells.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_item_friend, parent, false);
                holder.icon = convertView.findViewById(R.id.iv_icon);
                holder.messageIcon = convertView.findViewById(R.id.iv_message);
                holder.nameView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();
            FriendUser user = friends.get(position);
            // Avatar loading goes through the presenter with the fragment, and the online flag is
            // passed along with the URL.
            presenter.setFriendUserIcon(fragment, holder.icon, user.getUser_avatar(), user.isOnline());
            // The message marker is shown only for friends whose message flag is set.
            holder.messageIcon.setVisibility(user.isMessage() ? VISIBLE : GONE);
            holder.nameView.setText(user.getNick_name());
            return convertView;
        }

    }
}
