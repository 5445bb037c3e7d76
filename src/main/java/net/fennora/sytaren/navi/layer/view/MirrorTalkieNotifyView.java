/*
 * A card that shows who is currently speaking in an intercom room, built in code from an avatar
 * ImageView and a name TextView. onUpdateRoomMessage() shows the card with the speaker's name and
 * avatar when a member starts speaking, and posts hideRunnable when they stop. Each message first
 * cancels any pending hide, so a new speaker who arrives before the posted hide runs keeps the
 * card on screen. hide() makes the card invisible and clears the Glide load bound to avatarTarget.
 * onRemove() cancels a pending hide when the view is taken down.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.glide.ImCircleImageViewTarget;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

/**
 * 对讲通知
 */
public class MirrorTalkieNotifyView extends LinearLayout implements OnThemeChangedListener {

    public ImageView avatarView;
    public TextView nameView;
    public ImCircleImageViewTarget avatarTarget;
    /**
     * Half the avatar size, so the RoundedCorners transform turns the square bitmap into a circle.
     */
    public int cornerRadius;
    public IUser speaker;

    /**
     * Held in a field so the same instance that was posted can later be removed with
     * removeCallbacks().
     */
    public Runnable hideRunnable = this::hide;

    private void hide() {
        setVisibility(INVISIBLE);
        Glide.with(getContext()).clear(avatarTarget);
    }

    public void onRemove() {
        removeCallbacks(hideRunnable);
    }

    /**
     * Refreshes the card background and name colour from the given theme. The avatar is not
     * affected.
     */
    @Override
    public void onThemeChanged(Theme theme) {
        setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card3));
        nameView.setTextColor(theme.color(R.color.c_t1));
    }

    /**
     * 接收到正在讲话或者停止讲话的消息
     *
     * @param roomMessage 对讲房间事件
     */
    public synchronized void onUpdateRoomMessage(@NonNull ImMessage roomMessage) {
        removeCallbacks(hideRunnable);
        switch (roomMessage.getType()) {
            case MEMBER_SPEAKING:
                speaker = roomMessage.getUser();
                if (speaker != null) {
                    String name = speaker.getDisplayName();
                    // Falls back to the user id when the display name is null or empty.
                    nameView.setText(TextUtils.isEmpty(name) ? speaker.getId() : name);
                    String icon = speaker.getAvatar();
                    // Loads the avatar only when the target accepts the URL; otherwise the avatar
                    // view is left as it was. Failed loads show the default circular user icon.
                    if (avatarTarget != null && avatarTarget.isUrlLegal(icon)) {
                        Glide.with(getContext()).asBitmap()
                                .load(icon)
                                .error(R.drawable.general_icon_im_user_circle)
                                .apply(new RequestOptions().fitCenter().transform(new RoundedCorners(cornerRadius)).diskCacheStrategy(DiskCacheStrategy.ALL))
                                .into(avatarTarget);
                    }
                    // The card becomes visible as soon as the name is set, without waiting for the
                    // avatar to finish loading.
                    setVisibility(VISIBLE);
                }
                break;
            case MEMBER_SPEAK_FINISH:
                speaker = null;
                // post() is not delayed, so the card hides on the next pass of the UI message
                // queue unless another message cancels it first.
                post(hideRunnable);
                break;
            default:
                break;
        }
    }

    public MirrorTalkieNotifyView(Context context) {
        this(context, null);
    }

    public MirrorTalkieNotifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorTalkieNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        setPadding(padding, padding, padding, padding);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        // Sizes are converted from dp to pixels. At a density of 2, the 40dp avatar becomes 80px
        // and the corner radius 40px.
        cornerRadius = size / 2;
        //头像
        avatarView = new ImageView(context);
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        // addViewInLayout() adds the child without triggering a layout pass, which is why
        // requestLayout() is called once both children are added.
        addViewInLayout(avatarView, -1, params);
        //姓名
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // The name has a fixed width of 64dp and stays on one line, with long names cut off with
        // an ellipsis at the end.
        params = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, metrics), LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        addViewInLayout(nameView, -1, params);
        requestLayout();
        avatarTarget = new ImCircleImageViewTarget(avatarView, 1);
    }
}
