/*
 * A loading spinner with a message, inflated into this FrameLayout. Theming and animation happen
 * only when onThemeChanged is called. That method sets the themed spinner drawable and starts an
 * endless centred rotation, then colours the message with c_t12. Each view is looked up by id and
 * skipped if the layout does not contain it.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.Theme;

public class MirrorLoadingView extends FrameLayout {
    public MirrorLoadingView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MirrorLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MirrorLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Inflated views are attached directly under this view because attachToRoot is true.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mirror_loading, this, true);
    }

    public void onThemeChanged(@NonNull Theme theme) {
        ImageView loading = findViewById(R.id.view_loading_progress);
        if (loading != null) {
            loading.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_loading_ic_cartoon1));
            // The rotation pivots at the image centre and turns once per 1000 ms at constant
            // speed, repeating forever. A repeat call replaces the running animation with a new
            // one.
            Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            loading.startAnimation(rotateAnimation);
        }
        TextView msg = findViewById(R.id.tv_msg);
        if (msg != null) {
            // Unlike the background variant, the message here uses colour c_t12.
            msg.setTextColor(theme.color(R.color.c_t12));
        }
    }
}
