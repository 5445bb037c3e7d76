/*
 * Shows a small floating notice with a user's name, avatar and an owner badge for talkie room
 * events, then hides it again. The `type` read from XML decides both the hint icon and how taps
 * dismiss the notice. Messages come in through `onUpdateRoomMessage`: a member coming online shows
 * for two seconds, while a speaker stays shown until a speak-finish message, a user tap or
 * `onRemove`. Every hide path also clears the Glide request on the shared `avatarTarget`, so a
 * late avatar load cannot land on a hidden view.
 */
package net.fennora.sytaren.navi.fragment.navi;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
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

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.glide.ImCircleImageViewTarget;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class NaviTalkieNotificationView extends FrameLayout implements OnThemeChangedListener {

    /**
     * Read from the `notification_type` attribute, default -1. Type 0 gets the speaking hint icon
     * and separate taps for the icon and the info area. Type 1 gets the online hint icon and
     * dismisses on any touch. Any other value also dismisses on touch but sets no hint image.
     */
    public int type = -1;
    public ImCircleImageViewTarget avatarTarget;


    public LinearLayout rootLayout;
    public ImageView hintState;
    public FrameLayout iconContainer;
    public LinearLayout infoContainer;
    public ImageView icon;
    public ImageView ownerIcon;
    public TextView nameText;

    /**
     * Set by `MEMBER_SPEAKING` and cleared by `MEMBER_SPEAK_FINISH`. A tap on the icon after the
     * finish message passes null to `onDisplayUserCard`.
     */
    public IUser speakingUser;
    public OnActionListener actionListener;
    public OnSingleClickListener userCardClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onDisplayUserCard(speakingUser);
            }
        }
    };

    public OnSingleClickListener infoClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
           hideAndCancel(NaviTalkieNotificationView.this);
        }
    };

    /**
     * Installed only when `type` is not 0. It hides on the first down or move event, and returning
     * true keeps the whole gesture in this view.
     */
    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, @NonNull MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                hideAndCancel(NaviTalkieNotificationView.this);
            }
            return true;
        }
    };

    /**
     * Calls `hide` rather than `hideAndCancel`, because this runnable is the posted callback
     * itself and there is nothing left to remove.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide(NaviTalkieNotificationView.this);
        }
    };

    public NaviTalkieNotificationView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviTalkieNotificationView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes must be read before `bindViews`, `setupClickListeners` and `initState`,
        // because the latter two branch on `type`.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImNotificationView, defStyleAttr, 0);
        type = array.getInt(R.styleable.ImNotificationView_notification_type, -1);
        array.recycle();
        View.inflate(context, R.layout.view_navi_talkie_notification_port, this);
        bindViews();
        setupClickListeners();
        initState();
    }


    private void bindViews() {
        rootLayout = findViewById(R.id.ll_root);
        iconContainer = findViewById(R.id.fl_icon_container);
        icon = findViewById(R.id.iv_icon);
        ownerIcon = findViewById(R.id.iv_owner);
        infoContainer = findViewById(R.id.ll_info_container);
        nameText = findViewById(R.id.tv_name);
        hintState = findViewById(R.id.iv_hint_state);
    }

    private void setupClickListeners() {
        if (type == 0) {
            iconContainer.setOnClickListener(userCardClickListener);
            infoContainer.setOnClickListener(infoClickListener);
        } else {
            setOnTouchListener(touchListener);
        }
    }

    private void initState() {
        avatarTarget = new ImCircleImageViewTarget(icon, 1);
        switch (type) {
            case 0:
                hintState.setImageResource(R.drawable.general_icon_im_notification_state_speaking_small);
                break;
            case 1:
                hintState.setImageResource(R.drawable.general_icon_im_notification_state_online_small);
                break;
        }
        // The view starts hidden. Clearing the target drops any image or request left on it.
        setVisibility(GONE);
        Glide.with(getContext()).clear(avatarTarget);
    }

    /**
     * Any other orientation value leaves the text size and layout direction unchanged.
     */
    public void onOrientationChanged(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                rootLayout.setOrientation(LinearLayout.VERTICAL);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                break;
        }
    }

    /**
     * Removes the pending hide, so `hideRunnable` does not fire on a view that has been taken
     * away.
     */
    public void onRemove() {
        removeCallbacks(hideRunnable);
        Glide.with(getContext()).clear(avatarTarget);
    }


    public synchronized void onUpdateRoomMessage(@NonNull ImMessage message) {
        // Cancelling first lets each new message override a pending auto-hide. For example, an
        // online notice at 0 ms followed by a speaking message at 1000 ms stays visible past 2000
        // ms.
        removeCallbacks(hideRunnable);
        switch (message.getType()) {
            case MEMBER_ONLINE:
                IRoom room = ImDispatcher.get().getCurrentRoom();
                // Online notices apply only in private rooms. Otherwise the pending hide is
                // already cancelled and the view is left as it was.
                if (room == null || !room.isPrivateType()) {
                    break;
                }
                IUser user = message.getUser();
                if (user == null){
                    break;
                }
                String displayName = user.getDisplayName();
                // An empty or null display name falls back to the id, so a user with id "42" and
                // no name shows "42".
                nameText.setText(!TextUtils.isEmpty(displayName) ? displayName : user.getId());

                ownerIcon.setVisibility(user.isOwner() ? View.VISIBLE : View.GONE);
                String avatarUrl = user.getAvatar();
                // No load starts when `isUrlLegal` rejects the URL, so this message does not
                // change the icon.
                if (avatarTarget != null && avatarTarget.isUrlLegal(avatarUrl)) {
                    RequestOptions fitCenterOptions = new RequestOptions().fitCenter();
                    RequestOptions options = fitCenterOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(getContext().getApplicationContext()).asBitmap().load(avatarUrl).apply(options).into(avatarTarget);
                }
                setVisibility(VISIBLE);
                removeCallbacks(hideRunnable);
                // Auto-hides 2000 ms after the latest online message.
                postDelayed(hideRunnable, 2000);
                break;
            case MEMBER_SPEAKING:
                speakingUser = message.getUser();
                if (speakingUser == null) {
                    break;
                }
                String userName = speakingUser.getDisplayName();
                nameText.setText(!TextUtils.isEmpty(userName) ? userName : speakingUser.getId());
                ownerIcon.setVisibility(speakingUser.isOwner() ? View.VISIBLE : View.GONE);
                String avatarUrl1 = speakingUser.getAvatar();
                if (avatarTarget != null && avatarTarget.isUrlLegal(avatarUrl1)) {
                    RequestOptions fitCenterOptions = new RequestOptions().fitCenter();
                    RequestOptions options = fitCenterOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(getContext().getApplicationContext()).asBitmap().load(avatarUrl1).apply(options).into(avatarTarget);
                }
                // No timer is set for a speaker, so the notice stays until a finish message, a
                // user tap or `onRemove`.
                setVisibility(VISIBLE);
                break;
            case MEMBER_SPEAK_FINISH:
                speakingUser = null;
                // `post` queues the hide on the view's message queue instead of running it inline.
                post(hideRunnable);
                break;
        }
    }

    /**
     * Used for user dismissal. It cancels the timer as well, so an online notice the user closed
     * does not get a second hide from its timer.
     */
    public static void hideAndCancel(NaviTalkieNotificationView view) {
       view.removeCallbacks(view.hideRunnable);
       view.setVisibility(View.GONE);
       Glide.with(view.getContext()).clear(view.avatarTarget);
    }


    public static void hide(NaviTalkieNotificationView view) {
        view.setVisibility(View.GONE);
        Glide.with(view.getContext()).clear(view.avatarTarget);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Background and name color are re-read from the new theme on each change.
        setBackground(theme.drawable(getContext(), R.drawable.theme_bg_click_select_map_address));
        nameText.setTextColor(theme.color(R.color.C_SysmodeText_Main2));
    }

    public interface OnActionListener {
        void onDisplayUserCard(IUser user);
    }
}
