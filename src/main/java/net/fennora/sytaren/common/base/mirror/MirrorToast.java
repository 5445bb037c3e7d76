/*
 * Base class for toast-style popups shown through a ToastContainer. The constructor builds a
 * wrapper FrameLayout from the container's context, and subclasses put their content into it with
 * setContentView, which also records that view as contentView. show() hands the toast to the
 * container. runShowAnimator scales contentView from 0.9 to 1.0 over getShowAnimatorDuration()
 * milliseconds. onCreate, onShow, getShadeColor and the width and duration getters are overridable
 * defaults.
 */
package net.fennora.sytaren.common.base.mirror;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class MirrorToast {

    public static final int LENGTH_SHORT = 1000;
    public static final int LENGTH_STANDARD = 2000;
    public static final int LENGTH_LONG = 3000;

    /**
     * Source-only lint annotation limited to the three LENGTH_ constants; setDuration is not
     * annotated, so it accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LENGTH_SHORT, LENGTH_STANDARD, LENGTH_LONG})
    public @interface Duration {}


    public final ToastContainer container;
    public final Context context;
    public final FrameLayout contentLayout;

    public View contentView;

    /**
     * Stays LENGTH_SHORT unless setDuration is called before the toast is shown.
     */
    public int duration = LENGTH_SHORT;


    public MirrorToast(@NonNull ToastContainer container) {
        this.container = container;
        this.context = container.getContext();
        contentLayout = new FrameLayout(context);
        // The wrapper itself takes no clicks or focus; only views added through setContentView are
        // made clickable.
        contentLayout.setClickable(false);
        contentLayout.setFocusable(false);
    }

    public void show() {
        container.show(this);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public final int getDuration() {
        return duration;
    }

    public int getRootWidth() {
        return container.getWidth();
    }

    public int getShowAnimatorDuration() {
        return 120;
    }

    public void onCreate() {};

    public void onShow() {};

    public void runShowAnimator() {
        // FloatEvaluator interpolates between the two floats, so the scale starts at 90% and ends
        // at full size.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new FloatEvaluator(), 0.9f, 1.0f);
        valueAnimator.setDuration(getShowAnimatorDuration());
        valueAnimator.addUpdateListener(animation -> applyScale(animation));
        valueAnimator.start();
    }

    public final void applyScale(ValueAnimator animation) {
        float curValue = (float) animation.getAnimatedValue();
        // If no content view has been set yet, the animation runs but changes nothing.
        if (contentView != null) {
            contentView.setScaleX(curValue);
            contentView.setScaleY(curValue);
        }
    }

    @ColorInt
    public int getShadeColor() {
        return 0;
    }


    public final FrameLayout getContentLayout() {
        return contentLayout;
    }

    public void setContentView(@LayoutRes int layout, FrameLayout.LayoutParams layoutParams) {
        // The view is inflated against contentLayout so its layout attributes resolve, but it is
        // not attached here; the other overload adds it with the given params.
        View view = LayoutInflater.from(getContext()).inflate(layout, contentLayout,false);
        setContentView(view, layoutParams);
    }

    public void setContentView(View view, FrameLayout.LayoutParams layoutParams) {
        view.setClickable(true);
        // Each call adds another child, and contentView then points only at the newest one, which
        // is also the only view findViewById searches.
        contentLayout.addView(view, layoutParams);
        contentView = view;
    }

    public final <T extends View> T findViewById(@IdRes int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }
}
