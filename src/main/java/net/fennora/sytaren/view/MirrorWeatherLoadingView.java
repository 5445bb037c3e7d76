/*
 * Shows a full-size loading layer whose colors, icon and animation are set only when
 * onThemeChanged is called. Each constructor inflates the same layout, and the theme call then
 * styles the background, spins the loading icon and colors the message text.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.Theme;

public class MirrorWeatherLoadingView extends FrameLayout {
    public LinearLayout contentLayout;

    public MirrorWeatherLoadingView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MirrorWeatherLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MirrorWeatherLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflates with attachToRoot true, so the layout's root becomes a child of this
        // FrameLayout and its ids can be found from here.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mirror_loading, this, true);
        contentLayout = findViewById(R.id.ll_root);
    }

    public void onThemeChanged(@NonNull Theme theme) {
        contentLayout.setBackgroundColor(theme.color(R.color.c_bg));
        // The icon and message are looked up on each call and skipped if the layout lacks them,
        // but contentLayout is used without a check.
        ImageView imageView = findViewById(R.id.view_loading_progress);
        if (imageView != null) {
            imageView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_loading_ic_cartoon1));
            // Turns the icon a full 360 degrees around its own centre once a second at constant
            // speed, repeating until the animation is replaced or cleared; each call starts a new
            // animation on the icon.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            imageView.startAnimation(rotateAnimation);
        }
        TextView msgView = findViewById(R.id.tv_msg);
        if (msgView != null) {
            msgView.setTextColor(theme.color(R.color.c_t12));
        }
    }
}
