/*
 * Inflates a loading layout into this FrameLayout. The constructors only inflate, so
 * onThemeChanged must be called to theme the views and start the spinner. That method looks up the
 * optional line container, the spinner image and the message text by id, and skips any that the
 * layout lacks. It gives the line a themed background, sets the spinner drawable and starts it
 * rotating forever, and colours the message with c_t3.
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

public class MirrorLoadingBackgroundView extends FrameLayout {
    public MirrorLoadingBackgroundView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MirrorLoadingBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MirrorLoadingBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // attachToRoot is true, so the inflated views become direct children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mirror_loading_background, this, true);
    }

    public void onThemeChanged(@NonNull Theme theme) {
        LinearLayout line = findViewById(R.id.ll_line);
        if (line != null) {
            line.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_dialog_progress));
        }
        ImageView loading = findViewById(R.id.view_loading_progress);
        if (loading != null) {
            loading.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_loading_ic_cartoon1));
            // The pivot is half the view's own width and height, so the image spins about its
            // centre. Each call starts a fresh animation on the view, replacing the one already
            // running.
            Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // Each 360-degree turn takes 1000 ms, and the linear interpolator keeps the speed
            // constant.
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            loading.startAnimation(rotateAnimation);
        }
        TextView msg = findViewById(R.id.tv_msg);
        if (msg != null) {
            msg.setTextColor(theme.color(R.color.c_t3));
        }
    }
}
