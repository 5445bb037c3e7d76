/*
 * Shows a variant channel row with the room name, an online or offline text label colored to
 * match, the formatted hot value and the room avatar. Unlike the main channel list, it has no
 * current-room marking. It also loads avatars straight into the view with Glide tied to the
 * Context, without resizing the view first. An empty avatar URL shows the splash logo. Row taps
 * pass the adapter position to the given listener.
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

import com.bumptech.glide.Glide;

import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.utils.HotValue;
import net.fennora.sytaren.im.view.i.OnItemSingleClickListener;

public class ImChannelMirrorViewAdapter extends RecyclerView.Adapter<ImChannelMirrorViewAdapter.ChannelListViewHolder> {
    /**
     * This is the caller's list itself, and item counts and binds read it live, so callers must
     * notify the adapter after changing it.
     */
    public List<IChannel> channels;
    public Context context;
    public OnItemSingleClickListener clickListener;

    /**
     * The listener is called without a null check, so it must be non-null by the time a row is
     * tapped.
     */
    public ImChannelMirrorViewAdapter(Context context, List<IChannel> channels, OnItemSingleClickListener listener) {
        this.context = context;
        this.channels = channels;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @NonNull
    @Override
    public ChannelListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelListViewHolder(LayoutInflater.from(context).inflate(R.layout.view_virtual_channel_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelListViewHolder holder, int position) {
        IChannel channel = channels.get(position);
        if (channel != null) {
            if (holder != null) holder.getRoomNameView().setText(channel.getName());
            // Label text and color both follow isHasOnlineAnchor in the same branch, so the two
            // always switch together.
            boolean isOnline = channel.isHasOnlineAnchor();
            if (holder != null) {
                if (isOnline) {
                    holder.getOnlineStateView().setTextColor(context.getResources().getColor(R.color.color_23E5EA));
                    holder.getOnlineStateView().setText("在线");
                } else {
                    holder.getOnlineStateView().setTextColor(context.getResources().getColor(R.color.color_999999));
                    holder.getOnlineStateView().setText("离线");
                }
            }
            holder.getHotView().setText(String.format(context.getString(R.string.hot_degree), HotValue.getHotValue(channel.getHotValue())));
            // Calling into again on the same target view makes Glide replace any earlier request,
            // so a reused row does not show a late avatar from its previous channel.
            if (TextUtils.isEmpty(channel.getRoomAvaror())) {
                holder.getAvatarView().setImageResource(R.drawable.splash_logo);
            } else
                Glide.with(context).asBitmap().load(channel.getRoomAvaror()).into(holder.getAvatarView());
        }
    }

    public class ChannelListViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView onlineStateView;
        public TextView hotView;
        public TextView roomNameView;

        public ChannelListViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_channel_avator);
            onlineStateView = itemView.findViewById(R.id.tv_online_state);
            hotView = itemView.findViewById(R.id.tv_hot);
            roomNameView = itemView.findViewById(R.id.tv_room_name);
            bindClickListener();
        }


        private void bindClickListener() {
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // getAdapterPosition gives the row's current index after any moves or removals
                    // since binding.
                    clickListener.onItemSingleClick(getAdapterPosition());
                }
            });
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getOnlineStateView() {
            return onlineStateView;
        }

        public TextView getHotView() {
            return hotView;
        }

        public TextView getRoomNameView() {
            return roomNameView;
        }

    }
}
