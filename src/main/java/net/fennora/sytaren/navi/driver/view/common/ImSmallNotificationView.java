/*
 * Compact IM banner that shows one room member's name, owner badge, avatar and a state icon. The
 * notification_type attribute fixes its behavior at inflation: type 0 shows who is speaking and
 * stays up until a speak-finish message or a tap, while type 1 announces a member coming online
 * and hides itself after two seconds. Messages enter through onUpdateRoomMessage, which fills the
 * views and schedules or cancels the shared hideRunnable. Every hide path clears the Glide avatar
 * target, and onRemove cancels pending work when the view is dropped.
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

public class ImSmallNotificationView extends FrameLayout {

    public TextView nameView;
    public ImageView ownerView;
    public FrameLayout iconContainer;
    public LinearLayout infoContainer;
    public ImageView iconView;
    public ImageView stateView;
    public IUser user;

    /**
     * Read from the styled attribute in the constructor, and -1 when the attribute is unset; -1
     * gets the touch-to-hide behavior and no state icon.
     */
    public int notificationType = -1;
    public OnActionListener actionListener;

    /**
     * Passes the user field as it is at the moment of the click, which is null after a
     * speak-finish message.
     */
    public OnSingleClickListener cardClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onDisplayUserCard(user);
            }
        }
    };

    public OnSingleClickListener hideClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            hideAndCancel();
        }
    };

    /**
     * Returns true for every event, so the banner consumes all touches; a press or a drag hides it
     * at once, and other actions are swallowed without effect.
     */
    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, @NonNull MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
                hideAndCancel();
            }
            return true;
        }
    };

    /**
     * Shared by the timed auto-hide and the posted speak-finish hide, so removeCallbacks on this
     * one instance cancels either.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ImCircleImageViewTarget avatarTarget;

    public Context context;
    public ImSmallNotificationView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImSmallNotificationView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute must be read before initView, because initView branches on
        // notificationType.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImNotificationView, defStyleAttr, 0);
        notificationType = array.getInt(R.styleable.ImNotificationView_notification_type, -1);
        array.recycle();
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        View.inflate(context, R.layout.driver_common_im_icon_small_notification_view, this);
        iconContainer = findViewById(R.id.fl_icon_container);
        iconView = findViewById(R.id.iv_icon);
        ownerView = findViewById(R.id.iv_owner);
        infoContainer = findViewById(R.id.ll_info_container);
        nameView = findViewById(R.id.tv_name);
        stateView = findViewById(R.id.iv_hint_state);
        // type 0: speaking notification, type 1: member online notification
        if (notificationType == 0) {
            iconContainer.setOnClickListener(cardClickListener);
            infoContainer.setOnClickListener(hideClickListener);
        } else {
            setOnTouchListener(touchListener);
        }

        avatarTarget = new ImCircleImageViewTarget(iconView, 1);
        switch (notificationType) {
            case 1:
                stateView.setImageResource(R.drawable.general_icon_im_notification_state_online_small);
                break;
            case 0:
                stateView.setImageResource(R.drawable.general_icon_im_notification_state_speaking_small);
                break;
        }
        // Starts hidden with no avatar request bound to the target, so nothing shows until a
        // message arrives.
        setVisibility(GONE);
        Glide.with(this.context).clear(avatarTarget);
    }

    public synchronized void onUpdateRoomMessage(@NonNull ImMessage message) {
        // Any pending hide is cancelled first, so a speaking message keeps up a banner that an
        // earlier online message had scheduled to close.
        removeCallbacks(hideRunnable);
        switch (message.getType()) {
            case MEMBER_SPEAK_FINISH:
                user = null;
                // Hiding is posted to the view's message queue rather than run inline.
                post(hideRunnable);
                break;
            case MEMBER_SPEAKING:
                user = message.getUser();
                if (user != null) {
                    String name = user.getDisplayName();
                    // Falls back to the user id when the display name is null or empty.
                    nameView.setText(TextUtils.isEmpty(name) ? user.getId() : name);
                    ownerView.setVisibility(user.isOwner() ? VISIBLE : GONE);
                    String avatar = user.getAvatar();
                    // The avatar is loaded only when the target accepts the URL; otherwise no load
                    // starts and the icon is left as it is.
                    if (avatarTarget != null && avatarTarget.isUrlLegal(avatar)) {
                        RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(context.getApplicationContext()).asBitmap().load(avatar).apply(requestOptions).into(avatarTarget);
                    }
                    // A speaking banner sets no timer and stays visible until MEMBER_SPEAK_FINISH
                    // or a tap.
                    setVisibility(VISIBLE);
                }
                break;
            case MEMBER_ONLINE:
                IRoom room = ImDispatcher.get().getCurrentRoom();
                // Online notices are shown only while a current room exists and is private;
                // otherwise the message is dropped and the user field stays unchanged.
                if(room != null && room.isPrivateType()){
                    IUser onlineUser = message.getUser();
                    if (onlineUser != null) {
                        String name = onlineUser.getDisplayName();
                        nameView.setText(TextUtils.isEmpty(name) ? onlineUser.getId() : name);
                        ownerView.setVisibility(onlineUser.isOwner() ? VISIBLE : GONE);
                        String avatar = onlineUser.getAvatar();
                        if (avatarTarget != null && avatarTarget.isUrlLegal(avatar)) {
                            RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(context.getApplicationContext()).asBitmap().load(avatar).apply(requestOptions).into(avatarTarget);
                        }
                        setVisibility(VISIBLE);
                        removeCallbacks(hideRunnable);
                        // Auto-hide after 2000 ms; the next message cancels this delay before
                        // doing its own work.
                        postDelayed(hideRunnable, 2000);
                    }
                }
                break;
        }
    }

    /**
     * Used by taps, so it also cancels a pending timed hide; hideRunnable runs hide() instead.
     */
    private void hideAndCancel() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
        Glide.with(context).clear(avatarTarget);
    }

    private void hide() {
        setVisibility(GONE);
        Glide.with(context).clear(avatarTarget);
    }

    /**
     * Cancels any pending hide without changing visibility. Glide is cleared only for a
     * BaseActivity context that is not destroyed, because Glide rejects destroyed activities;
     * other contexts are left alone.
     */
    public void onRemove() {
        removeCallbacks(hideRunnable);
        if (context instanceof BaseActivity) {
            if (!((BaseActivity) context).isDestroyed()) {
                Glide.with(context).clear(avatarTarget);
            }
        }
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener {
        void onDisplayUserCard(IUser user);
    }
}
