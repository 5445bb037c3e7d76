/*
 * Feeds a RecyclerView chat list: each message becomes a content row laid out on the left or right
 * depending on whether its sender id matches the logged-in account, and one extra bottom row
 * always follows the last message. Binding fills a time header, the sender name and avatar (filled
 * in from the current room's own user when missing), a send-progress indicator, and either text or
 * a picture. Long-pressing text or a picture opens a dialog whose shared listener copies the
 * message or deletes it from the helper store, the list and the picture set. The picture set is
 * kept separately through addPic, removePic and clearPic, and getPicturesBundle reads it.
 */
package net.fennora.sytaren.navi.driver.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.dialog.TextChatDialog;
import net.fennora.sytaren.navi.driver.view.ContentSendImage;
import net.fennora.sytaren.navi.driver.view.TextChatView;
import net.fennora.sytaren.navi.helper.TextChatHelper;
import net.fennora.sytaren.navi.utils.TextChatImageHelper;
import net.fennora.sytaren.navi.utils.TimeUtils;
import net.fennora.sytaren.utils.Accounts;

public class TextChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: LEFT for other senders, RIGHT for the logged-in account, BOTTOM for the single
     * trailing row at position messages.size().
     */
    private final static int ITEM_TYPE_LEFT = 0;
    private final static int ITEM_TYPE_RIGHT = 1;
    private final static int ITEM_TYPE_BOTTOM = 2;
    /**
     * Shared with the caller and mutated here on delete; adapter positions index it directly, so a
     * change made elsewhere needs a matching notify call.
     */
    public List<ITalkieMessage> messages;
    public Context context;
    public TextChatView chatView;
    public RequestOptions requestOptions;
    public TextChatImageHelper imageHelper;
    /**
     * Captured once from the current room at construction; all three stay null when there is no
     * room or the room has no self user.
     */
    public String selfId;
    public String selfAvatar;
    public String selfAliasName;
    // Picture messages that have finished sending
    public HashSet pics = new HashSet();

    public TextChatAdapter(List<ITalkieMessage> messages, Context context, TextChatView chatView) {
        this.messages = messages;
        this.context = context;
        this.chatView = chatView;
        // Own name and avatar come from the room, while getItemViewType compares against the id
        // from Accounts instead.
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null && room.getSelf() != null) {
            this.selfId = room.getSelf().getId();
            this.selfAvatar = room.getSelf().getAvatar();
            this.selfAliasName = room.getSelf().getAliasName();
        }
        // One options object shared by every avatar load: center-cropped, with the placeholder
        // avatar drawable for a null model or a failed load.
        requestOptions = new RequestOptions().centerCrop()
                .fallback(R.drawable.general_icon_im_user_rect)
                .error(R.drawable.general_icon_im_user_rect)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        imageHelper = new TextChatImageHelper(chatView);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 messages, positions 0 to 2 resolve to LEFT or RIGHT and position 3 falls through
        // to BOTTOM.
        if (position < messages.size()) {
            String fromUserId = messages.get(position).getUser().getId();
            String selfUserId = Accounts.getUserId(context);
            return selfUserId.equals(fromUserId) ? ITEM_TYPE_RIGHT : ITEM_TYPE_LEFT;
        }
        return ITEM_TYPE_BOTTOM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            ITalkieMessage message = messages.get(position);
            TextView timeView = viewHolder.timeView;
            // The first row compares against 0, so its time shows whenever its timestamp exceeds
            // one minute.
            long beforeTime = position > 0 && messages.get(position - 1) != null ? messages.get(position - 1).getTimestamp() : 0;
            // Show the time only when more than a minute passed since the previous message
            if (message.getTimestamp() - beforeTime > 60 * 1000) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatTextChatTimeMillions(message.getTimestamp()));
            } else {
                // Text is cleared as well as hidden because holders are recycled between rows.
                timeView.setText(R.string.nullstring);
                timeView.setVisibility(View.GONE);
            }
            TextView nameView = viewHolder.nameView;
            IUser sender = message.getUser();
            String name = sender.getAliasName() == null ? "" : sender.getAliasName();
            // A missing alias is filled only for the user's own messages, by writing the
            // room-derived alias and avatar onto the message's user object, so later binds of that
            // message see them without this step.
            if (TextUtils.isEmpty(name)) {
                IUser username = message.getUser();
                if (username != null && username.getId().equals(selfId)) {
                    username.setAliasName(selfAliasName);
                    username.setAvatar(selfAvatar);
                }
                // Read again after the possible fill; for another sender it stays empty.
                name = sender.getAliasName();
            }
            nameView.setText(name);
            ImageView headView = viewHolder.avatarView;
            IUser head = message.getUser();
            String avatar = head.getAvatar();
            // Same fill as for the name, so whichever of name or avatar is missing first triggers
            // copying both.
            if (TextUtils.isEmpty(avatar)) {
                IUser username = message.getUser();
                if (username != null && username.getId().equals(selfId)) {
                    username.setAliasName(selfAliasName);
                    username.setAvatar(selfAvatar);
                }
            }
            // A null avatar is parsed from an empty string instead of null.
            Uri uri = Uri.parse(head.getAvatar() == null ? "" : head.getAvatar());
            // Loads through the application context, so the request is tied to the application
            // rather than to the hosting screen.
            Glide.with(context.getApplicationContext()).load(uri).apply(requestOptions).into(headView);
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            ITalkieMessage talkieMessage = messages.get(position);
            ContentSendImage sendView = viewHolder.retryView;
            // Progress 100 means sent, 0 means failed with a retry bound to this message and
            // chatView, and any other value is in progress with the indicator made unclickable.
            if (talkieMessage.getProgress() == 100) {
                sendView.setSendingFinishState();
            } else if (talkieMessage.getProgress() == 0) {
                sendView.setTextChatView(chatView, talkieMessage);
                sendView.setFailState();
            } else {
                sendView.setTextChatView(chatView, talkieMessage);
                sendView.setClickable(false);
                sendView.setSendingState();
            }
            // Types 0 and 1 are shown as text and 101 as a picture; any other type hides both
            // views.
            if (message.getType() == 0 || message.getType() == 1) {
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.contentView.setVisibility(View.VISIBLE);
                if (message.getData() != null) {
                    viewHolder.contentView.setText(message.getData().toString());
                } else {
                    viewHolder.contentView.setText("");
                }
            } else if (message.getType() == 101) {
                viewHolder.contentView.setVisibility(View.GONE);
                viewHolder.picView.setVisibility(View.VISIBLE);
                // A null path shows the no_pic drawable; otherwise the isURL prefix test picks a
                // remote load or a local file. Both branches cast chatView to BaseFragment, so
                // chatView must be one.
                if (message.getUrlPath() == null) {
                    viewHolder.picView.setImageResource(R.drawable.no_pic);
                } else if (isURL(message.getUrlPath())) {
                    if (imageHelper != null) {
                        imageHelper.showImage((BaseFragment) chatView, viewHolder.picView, message.getUrlPath());
                    }
                } else {
                    File file = new File(message.getUrlPath());
                    if (imageHelper != null) {
                        imageHelper.showImage((BaseFragment) chatView, viewHolder.picView, file);
                    }
                }
            } else {
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.contentView.setText("");
                viewHolder.contentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Called once per holder from its constructor; the long-press listener looks up the position
     * at press time, so it still finds the right message after rows move or are removed.
     */
    void bindItemListeners(ContentViewHolder viewHolder) {
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // NO_POSITION covers a row pending removal and an index of messages.size() is the
                // bottom row; both consume the press without opening a dialog.
                if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= messages.size()) {
                    return true;
                }
                ITalkieMessage message = messages.get(adapterPosition);
                // The factory may return null, in which case the press is still consumed.
                TextChatDialog dialog = VirtualDialogFactory.create(TextChatDialog.class);
                if (dialog == null) {
                    return true;
                }
                dialog.setPopWindowActionListener(popWindowActionListener);
                dialog.setTextChatData(message);
                dialog.show();
                return true;
            }
        };
        viewHolder.contentView.setOnLongClickListener(longClickListener);
        viewHolder.picView.setOnLongClickListener(longClickListener);
        viewHolder.avatarView.setOnClickListener(v -> {
                }
        );
        viewHolder.picView.setOnClickListener(v -> {
        });
    }

    // Collects the paths of all sent pictures and the index of the given message among them
    Bundle getPicturesBundle(ITalkieMessage message) {
        ArrayList<String> data = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("PICTURES", data);
        // The counter advances only for entries with a path, so CURRENT matches the message's
        // index in PICTURES; order follows the HashSet's iteration, and CURRENT is absent when the
        // message is not in the set.
        int i = 0;
        for (Object objectMessage : pics) {
            ITalkieMessage talkieMessage = (ITalkieMessage) objectMessage;
            if (talkieMessage != null && talkieMessage.getUrlPath() != null) {
                data.add(talkieMessage.getUrlPath());
                if (talkieMessage.equals(message)) {
                    bundle.putInt("CURRENT", i);
                }
                i ++;
            }
        }
        return bundle;
    }

    /**
     * One listener instance is handed to every dialog opened by a long press.
     */
    public TextChatDialog.PopWindowActionListener popWindowActionListener = new TextChatDialog.PopWindowActionListener() {
        @Override
        public void copy(@NonNull ITalkieMessage message) {
            if (context != null) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // Only type 0 is copied, labelled with the message uuid; type 101 shows a
                    // no-effect toast and every other type, type 1 included, does nothing.
                    if (message.getType() == 0) {
                        ClipData mClipData = ClipData.newPlainText(message.getUuid().toString(), message.getData());
                        cm.setPrimaryClip(mClipData);
                        CToast.show(R.string.text_chat_have_copy_to_clip_board);
                    } else if (message.getType() == 101) {
                        CToast.show(R.string.operate_no_effect);
                    }
                }
            }
        }

        @Override
        public void delete(@NonNull ITalkieMessage message) {
            // The message is removed from the helper store even when it is not in this list.
            TextChatHelper.getInstance(context).removeData(message);
            int index = messages.indexOf(message);
            if (index != -1) {
                messages.remove(index);
                removePic(message);
                notifyItemRemoved(index);
                // Rebinds every row from the removed index to the end, bottom included, because
                // each time header depends on the message before it. Example: deleting index 2 of
                // 5 messages leaves a count of 5 and rebinds positions 2 to 4.
                notifyItemRangeChanged(index, getItemCount() - index);
                chatView.canScroll();
            }
        }
    };

    @Override
    public int getItemCount() {
        // One more than the message count for the bottom row, so an empty list still shows it.
        return messages.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContentViewHolder viewHolder = null;
        if (viewType == ITEM_TYPE_LEFT) {
            viewHolder = new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.driver_text_chat_item_left, parent, false));
            return viewHolder;
        } else if (viewType == ITEM_TYPE_RIGHT) {
            viewHolder = new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.driver_text_chat_item_right, parent, false));
            return viewHolder;
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return new BottomViewHolder(LayoutInflater.from(context).inflate(R.layout.view_text_chat_bottom, parent, false));
        }
        return viewHolder;
    }

    public void clearPic() {
        this.pics.clear();
    }

    public void removePic(@Nullable ITalkieMessage message) {
        if (message != null) {
            this.pics.remove(message);
        }
    }

    /**
     * A null list is ignored; each element goes through the filtering overload below.
     */
    public void addPic(@Nullable List<ITalkieMessage> messages) {
        if (messages != null) {
            for (ITalkieMessage message : messages) {
                addPic(message);
            }
        }
    }

    public void addPic(@NonNull ITalkieMessage message) {
        // Only picture messages (type 101) at progress 100 enter the set.
        if (message.getType() == 101 && message.getProgress() == 100) {
            this.pics.add(message);
        }
    }

    public static boolean isURL(@NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.toLowerCase();
        return url.startsWith("https")
                || url.startsWith("http")
                || url.startsWith("ftp")
                || url.startsWith("rtsp")
                || url.startsWith("mms");
    }

    /**
     * Looks up its child views once, then binds the long-press and click listeners that read the
     * adapter position when they fire.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView nameView;
        public ImageView avatarView;
        public TextView contentView;
        public ImageView picView;
        public ContentSendImage retryView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_textchat_item_time);
            nameView = itemView.findViewById(R.id.tv_textchat_item_name);
            avatarView = itemView.findViewById(R.id.iv_textchat_item_pic);
            contentView = itemView.findViewById(R.id.tv_texchat_item_content);
            retryView = itemView.findViewById(R.id.iv_textchat_item_retry);
            picView = itemView.findViewById(R.id.iv_pic);
            bindItemListeners(this);
        }
    }

    /**
     * Has no data; onBindViewHolder leaves it untouched because it is not a ContentViewHolder.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
