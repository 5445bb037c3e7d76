/*
 * Shows the channel list. Each row marks whether its channel is the room the dispatcher reports as
 * current, and shows an icon for whether an anchor is online, the formatted hot value and the room
 * avatar. Avatars go through a ChannelImageDisplayHelper bound to the action view's fragment,
 * which sizes each avatar view to the image before drawing it. An empty avatar URL shows the
 * splash logo instead. Row taps pass the adapter position to the action view.
 */
package net.fennora.sytaren.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.utils.HotValue;
import net.fennora.sytaren.im.view.i.ImChannelListActionView;
import net.fennora.sytaren.view.ChannelDisplayImageView;

public class ImChannelListAdapter extends RecyclerView.Adapter<ImChannelListAdapter.ChannelListViewHolder> {
    public List<IChannel> channels;
    public Context context;
    public ImChannelListActionView actionView;
    public ChannelImageDisplayHelper imageHelper;

    public ImChannelListAdapter(Context context, List<IChannel> channels, ImChannelListActionView actionView) {
        this.context = context;
        this.channels = channels;
        this.actionView = actionView;
        // Needs a non-null action view, and the helper's image loads follow the lifecycle of the
        // fragment it returns.
        imageHelper = new ChannelImageDisplayHelper(actionView.getFragment());
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @NonNull
    @Override
    public ChannelListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelListViewHolder(LayoutInflater.from(context).inflate(R.layout.view_channel_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelListViewHolder holder, int position) {
        // The current room is read on every bind, so a room change shows up on rows as they are
        // next bound.
        IRoom selfRoom = ImDispatcher.get().getCurrentRoom();
        IChannel channel = channels.get(position);
        // Both ids must be non-null to match. A null channel or no current room leaves the row
        // unmarked, with the normal hot text color.
        if (channel != null && channel.getId() != null && selfRoom != null && selfRoom.getId() != null
                && channel.getId().equals(selfRoom.getId())) {
            //自己的频道
            holder.getSelfStateView().setVisibility(View.VISIBLE);
            holder.getHotView().setTextColor(context.getResources().getColor(R.color.color_1EA0FF));
        } else {
            holder.getSelfStateView().setVisibility(View.GONE);
            holder.getHotView().setTextColor(context.getResources().getColor(R.color.color_787878));
        }
        if (channel != null) {
            boolean isOnline = channel.isHasOnlineAnchor();
            if (holder != null) {
                if (isOnline) {
                    holder.getAnchorStateView().setImageResource(R.drawable.channel_anchor_state_online);
                } else {
                    holder.getAnchorStateView().setImageResource(R.drawable.channel_anchor_state_offline);
                }
            }
            holder.getHotView().setText(String.format(context.getString(R.string.hot_degree), HotValue.getHotValue(channel.getHotValue())));
            // A null or empty avatar URL picks the splash logo. Otherwise the helper loads the
            // image and records this URL as the view's latest, so an older pending load for a
            // reused view is dropped.
            if (TextUtils.isEmpty(channel.getRoomAvaror()) || imageHelper == null) {
                holder.getAvatarView().setImageResource(R.drawable.splash_logo);
            } else {
                imageHelper.displayImage(channel.getRoomAvaror(), holder.getAvatarView());
            }
        }
    }

    public class ChannelListViewHolder extends RecyclerView.ViewHolder {
        public ImageView anchorStateView;
        public ImageView selfStateView;
        public TextView hotView;
        /**
         * This avatar view type is one the helper can resize to the image's width and height
         * before drawing.
         */
        public ChannelDisplayImageView avatarView;

        public ChannelListViewHolder(View itemView) {
            super(itemView);
            anchorStateView = itemView.findViewById(R.id.iv_anchor_state);
            selfStateView = itemView.findViewById(R.id.iv_self_state);
            hotView = itemView.findViewById(R.id.tv_hot);
            avatarView = itemView.findViewById(R.id.iv_channel_avator);
            bindClickListener();
        }


        private void bindClickListener() {
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // getAdapterPosition reflects moves and removals since the row was bound, so
                    // the action view receives the current index.
                    actionView.onItemSingleClick(getAdapterPosition());
                }
            });
        }

        public ImageView getAnchorStateView() {
            return anchorStateView;
        }

        public ImageView getSelfStateView() {
            return selfStateView;
        }

        public TextView getHotView() {
            return hotView;
        }

        public ChannelDisplayImageView getAvatarView() {
            return avatarView;
        }
    }
}
