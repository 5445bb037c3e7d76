/*
 * Small pop-up over the map that shows a chat room member's avatar, name, owner badge and a state
 * icon when the member comes online or speaks. The notification_message_type attribute, read in
 * the constructor before initView, decides how the view reacts to touch and which state icon it
 * shows. onUpdateRoomMessage fills the views, starts an avatar load with Glide and shows the
 * pop-up; hideRunnable, hideAndCancel and onRemove hide it and clear the avatar load. Pending runs
 * of hideRunnable are cancelled at the start of each update, so an older timer cannot hide newer
 * content.
 */
package net.fennora.sytaren.navi.driver.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.glide.ImCircleImageViewTarget;
import net.fennora.sytaren.navi.helper.bean.ImMessage;

public class TextChatNotificationView extends FrameLayout {

    public Context context;
    /**
     * Defaults to -1 when the attribute is absent, which selects the touch-to-hide behavior and no
     * state icon.
     */
    public int notificationMessageType = -1;

    public OnActionListener actionListener;

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener {
        void onDisplayUserCard(IUser user);
    }

    /**
     * No single-argument constructor exists, so this view can only be created with an
     * AttributeSet.
     */
    public TextChatNotificationView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextChatNotificationView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextChatNotificationView, defStyleAttr, 0);
        notificationMessageType = typedArray.getInt(R.styleable.TextChatNotificationView_notification_message_type, -1);
        typedArray.recycle();
        initView(context);
    }

    public FrameLayout iconContainer;
    public ImageView iconView;
    public ImCircleImageViewTarget avatarTarget;
    public ImageView ownerView;
    public LinearLayout infoContainer;
    public TextView nameView;
    public ImageView hintStateView;

    /**
     * Written in MEMBER_SPEAKING and cleared on MEMBER_SPEAK_FINISH; the card click passes it to
     * the listener even when it is null.
     */
    public IUser user;

    public OnSingleClickListener cardClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onDisplayUserCard(user);
            }
        }
    };

    public OnSingleClickListener infoClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            hideAndCancel();
        }
    };

    /**
     * Any press or drag over the view hides it at once, and returning true consumes the event.
     */
    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, @NonNull MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                hideAndCancel();
            return true;
        }
    };

    public final void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.driver_common_im_icon_small_notification_view, this);
        iconContainer = findViewById(R.id.fl_icon_container);
        iconView = findViewById(R.id.iv_icon);
        ownerView = findViewById(R.id.iv_owner);
        infoContainer = findViewById(R.id.ll_info_container);
        nameView = findViewById(R.id.tv_name);
        hintStateView = findViewById(R.id.iv_hint_state);
        // Type 0 splits the view into two targets, where the icon opens the user card and the info
        // area hides the pop-up; any other type hides on a touch anywhere.
        if (notificationMessageType == 0) {
            iconContainer.setOnClickListener(cardClickListener);
            infoContainer.setOnClickListener(infoClickListener);
        } else {
            setOnTouchListener(touchListener);
        }
        switch (notificationMessageType) {
            case 0:
                hintStateView.setImageResource(R.drawable.general_icon_im_notification_state_speaking_small);
                break;
            case 1:
                hintStateView.setImageResource(R.drawable.general_icon_im_notification_state_online_small);
                break;
        }
        // Starts hidden; only onUpdateRoomMessage makes it visible.
        setVisibility(GONE);
        Glide.with(TextChatNotificationView.this.context).clear(avatarTarget);
    }

    public void onRemove() {
        removeCallbacks(hideRunnable);
        // The clear runs only when the context is a BaseActivity whose isDestroyed is false,
        // unlike hideRunnable and hideAndCancel, which call Glide.with without this check; any
        // other context skips the clear.
        if (context instanceof BaseActivity && !((BaseActivity) context).isDestroyed()) {
            Glide.with(TextChatNotificationView.this.context).clear(avatarTarget);
        }
    }

    public synchronized void onUpdateRoomMessage(@NonNull ImMessage imMessage) {
        // Cancelling first keeps a hide scheduled by an earlier message from hiding the content
        // this message is about to show.
        removeCallbacks(hideRunnable);
        switch (imMessage.getType()) {
            case MEMBER_ONLINE:
                IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
                // Online notices appear only while the current room is private; otherwise the
                // message is ignored.
                if (currentRoom != null && currentRoom.isPrivateType()) {
                    // This local variable shadows the field, so the card click keeps the user from
                    // the last speaking message.
                    IUser user = imMessage.getUser();
                    if (user != null) {
                        String name = user.getDisplayName();
                        // An empty display name falls back to the user id.
                        nameView.setText(TextUtils.isEmpty(name) ? user.getId() : name);
                        ownerView.setVisibility(user.isOwner() ? View.VISIBLE : View.GONE);
                        String url = user.getAvatar();
                        // A new target is made for each message, so later clears act on the most
                        // recent one; the load uses the application context, and nothing loads
                        // when the URL fails isUrlLegal.
                        avatarTarget = new ImCircleImageViewTarget(iconView, 1);
                        if (avatarTarget.isUrlLegal(url)) {
                            RequestOptions options = new RequestOptions()
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(context.getApplicationContext())
                                    .asBitmap()
                                    .load(url)
                                    .apply(options)
                                    .into(avatarTarget);
                        }
                        setVisibility(VISIBLE);
                        removeCallbacks(hideRunnable);
                        // Online notices hide themselves after 2000 ms, whereas speaking notices
                        // stay until a finish message, a tap or a touch hides them.
                        postDelayed(hideRunnable, 2000);
                    }
                }
                break;
            case MEMBER_SPEAKING:
                user = imMessage.getUser();
                if (user != null) {
                    String name = user.getDisplayName();
                    nameView.setText(TextUtils.isEmpty(name) ? user.getId() : name);
                    ownerView.setVisibility(user.isOwner() ? View.VISIBLE : View.GONE);
                    String url = user.getAvatar();
                    avatarTarget = new ImCircleImageViewTarget(iconView, 1);
                    if (avatarTarget.isUrlLegal(url)) {
                        RequestOptions options = new RequestOptions()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(context.getApplicationContext())
                                .asBitmap()
                                .load(url)
                                .apply(options)
                                .into(avatarTarget);
                    }
                    setVisibility(VISIBLE);
                }
                break;
            case MEMBER_SPEAK_FINISH:
                user = null;
                // Hiding is posted rather than run inline, so it happens on a later pass of the
                // view's message queue.
                post(hideRunnable);
                break;
        }
    }

    /**
     * Used by the touch listener and info-area taps: drops any pending hide and hides at once.
     */
    public void hideAndCancel() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
        Glide.with(TextChatNotificationView.this.context).clear(avatarTarget);
    }

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            Glide.with(TextChatNotificationView.this.context).clear(avatarTarget);
        }
    };
}
