/*
 * Shows a small notification for a room member while that member is speaking and hides it when the
 * member stops. The channel type read from XML picks the hint icon and how touches are handled:
 * type 0 opens the speaker's user card on tap, and other types hide the view on any touch.
 * onUpdateRoomMessage drives what is shown, and hiding goes through hideRunnable so that a new
 * speaking message can cancel a pending hide. While attached, the view is registered with
 * PChildViewManager for configuration changes, which reapply the name's maximum width.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.presenter.PChildViewManager;
import net.fennora.sytaren.im.view.i.ConfigChangeListener;
import net.fennora.sytaren.navi.driver.view.common.ImSmallNotificationView;
import net.fennora.sytaren.navi.glide.ImCircleImageViewTarget;
import net.fennora.sytaren.navi.helper.bean.ImMessage;

public class PChannelNotificationView extends FrameLayout implements ConfigChangeListener {
    /**
     * Set from the notification_channel_message_type attribute, -1 when absent; 0 and 1 pick hint
     * icons in setupIcon, and only 0 enables tapping for the user card.
     */
    public int channelType = -1;
    public FrameLayout container;
    public ImageView icon;
    public ImageView owner;
    public TextView name;
    public ImageView hintState;
    public Context context;
    public ImSmallNotificationView.OnActionListener actionListener;
    /**
     * User from the latest MEMBER_SPEAKING message, passed to onDisplayUserCard on tap; set to
     * null when speaking finishes.
     */
    public IUser user;
    public ImCircleImageViewTarget avatarTarget;
    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (null != actionListener) {
                actionListener.onDisplayUserCard(user);
            }
        }
    };
    /**
     * Used for channel types other than 0: a press or drag hides the view at once and cancels any
     * pending hide, and returning true consumes every event, so no click fires.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, @NonNull MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                resetState();
            }
            return true;
        }
    };
    public PChannelNotificationView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PChannelNotificationView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray ta = context.getTheme().
                obtainStyledAttributes(attrs, net.fennora.sytaren.navi.R.styleable.PChannelNotificationView,
                        defStyleAttr, 0);
        channelType = ta.getInt(net.fennora.sytaren.navi.R.styleable.
                PChannelNotificationView_notification_channel_message_type, -1);
        ta.recycle();
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Children must exist before initViews runs, and setupIcon needs the icon view from
        // initViews to build the avatar target.
        inflate(context, R.layout.view_pchannel_notification, this);
        initViews();
        if (channelType == 0) {
            setOnClickListener(clickListener);
            container.setOnClickListener(clickListener);
        } else {
            setOnTouchListener(touchListener);
        }
        setupIcon();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        PChildViewManager.getInstance().addConfigListener(this);
        onConfigChange();
    }


    /**
     * Synchronized on this view, so overlapping calls run one after another; removing hideRunnable
     * first means a speaker who starts again before a posted hide runs keeps the view visible.
     */
    public synchronized void onUpdateRoomMessage(@NonNull ImMessage message) {
        removeCallbacks(hideRunnable);
        switch (message.getType()) {
            case MEMBER_SPEAKING:
                this.user = message.getUser();
                if (null != user) {
                    String displayName = user.getDisplayName();
                    // Falls back to the user id when the display name is null or empty.
                    name.setText(TextUtils.isEmpty(displayName) ? user.getId() : displayName);
                    int visible = user.isOwner() ? VISIBLE : GONE;
                    owner.setVisibility(visible);
                    String icon = user.getAvatar();
                    // The avatar is requested only when the target accepts the URL; otherwise no
                    // image request is made.
                    if (null != avatarTarget && avatarTarget.isUrlLegal(icon)) {
                        RequestOptions options = new RequestOptions()
                                .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(context.getApplicationContext()).asBitmap().
                                load(icon).apply(options).into(avatarTarget);
                    }
                    setVisibility(VISIBLE);
                }
                break;
            case MEMBER_SPEAK_FINISH:
                this.user = null;
                // Hiding is posted rather than done here, so it runs later from the view's message
                // queue and can still be cancelled by a following message.
                post(hideRunnable);
                break;
            default:
                break;
        }
    }

    private void setupIcon() {
        avatarTarget = new ImCircleImageViewTarget(icon, 1);
        // Channel types other than 0 and 1 keep whatever hint image the layout sets.
        switch (channelType) {
            case 0:
                hintState.setImageResource(net.fennora.sytaren.navi.R.drawable.general_icon_im_notification_state_speaking_small);
                break;
            case 1:
                hintState.setImageResource(net.fennora.sytaren.navi.R.drawable.general_icon_im_notification_state_online_small);
                break;
        }
        // The view starts hidden and with no avatar until the first speaking message arrives.
        setVisibility(GONE);
        Glide.with(context).clear(avatarTarget);
    }

    private void initViews() {
        container = findViewById(net.fennora.sytaren.navi.R.id.fl_icon_container);
        icon = findViewById(net.fennora.sytaren.navi.R.id.iv_icon);
        owner = findViewById(net.fennora.sytaren.navi.R.id.iv_owner);
        name = findViewById(net.fennora.sytaren.navi.R.id.tv_name);
        hintState = findViewById(net.fennora.sytaren.navi.R.id.iv_hint_state);
    }

    @Override
    public void onConfigChange() {
        // Reads the width limit again on each configuration change, so it follows the current
        // resources.
        int maxText = (int) context.getResources().getDimension(R.dimen.x460);
        name.setMaxWidth(maxText);
    }

    public Runnable hideRunnable = new Runnable(){

        @Override
        public void run() {
            hideAndClear();
        }
    };

    private void hideAndClear() {
        setVisibility(GONE);
        Glide.with(context).clear(avatarTarget);
    }

    @Override
    public void onDetachedFromWindow() {
        // While BaseProjectableActivity.sSwitchingView is set, detaching is skipped entirely: the
        // superclass is not told and the config listener stays registered.
        if (BaseProjectableActivity.sSwitchingView.get()) {
            return;
        }
        super.onDetachedFromWindow();
        PChildViewManager.getInstance().removeConfigListener(this);
    }

    public void setActionListener(ImSmallNotificationView.OnActionListener actionListener) {
        this.actionListener = actionListener;
    }


    private void resetState() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
        Glide.with(context).clear(avatarTarget);
    }

    /**
     * Cancels a pending hide and drops the avatar but leaves visibility as it is, unlike
     * resetState.
     */
    public void onRemove() {
        removeCallbacks(hideRunnable);
        Glide.with(context).clear(avatarTarget);
    }

    public interface OnActionListener {
        void onDisplayUserCard(IUser user);
    }
}
