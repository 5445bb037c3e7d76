/*
 * Base for dialogs drawn inside a shared VirtualDialogLayer view. Each instance owns a full-size
 * container FrameLayout holding a shade view first and, above it, the content added by
 * setContentView. show, dismiss and isShowing all delegate to the layer. findViewById searches
 * only the content, so it returns null until setContentView has run. The default show animation
 * scales the content from 0.8 to 1.0 while the shade takes the theme's mask colour. The default
 * dismissal clears the shade, scales down and runs the supplied completion when the animation
 * ends.
 */
package net.fennora.sytaren.common.dialog;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public abstract class VirtualBaseDialog {




    /**
     * Animation lengths in milliseconds.
     */
    protected static final long DURATION_SHOW = 200;
    protected static final long DURATION_DISMISS = 60;

    protected boolean mCancelable = true;
    protected boolean mCanceledOnTouchOutside = true;
    protected boolean mDismissOnEasyConnected = true;

    /**
     * Backdrop beneath the content, coloured while showing and made transparent on dismiss.
     */
    protected @NonNull
    FrameLayout vShade;
    public final FrameLayout container;

    public final VirtualDialogLayer layer;
    public final Context context;
    /**
     * Set by setContentView; null until then.
     */
    public View content;


    public VirtualBaseDialog(@NonNull VirtualDialogLayer layer) {
        this.layer = layer;
        this.context = layer.getContext();
        container = new FrameLayout(this.context);
        vShade = new FrameLayout(this.context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The shade is added first so content added later is drawn above it.
        container.addView(vShade, containerParams);
    }

    public final FrameLayout getContainer() {
        return container;
    }

    public boolean cancelable() {
        return mCancelable;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public boolean canceledOnTouchOutside() {
        return mCanceledOnTouchOutside;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    public boolean dismissOnEasyConnected() {
        return mDismissOnEasyConnected;
    }

    public void setDismissOnEasyConnected(boolean dismissOnEasyConnected) {
        mDismissOnEasyConnected = dismissOnEasyConnected;
    }

    /**
     * Alias that writes the same flag as setDismissOnEasyConnected.
     */
    public void setDismissOnProjectionConnected(boolean dismissOnProjectionConnected) {
        setDismissOnEasyConnected(dismissOnProjectionConnected);
    }

    public View contentView() {
        return content;
    }

    public void show() {
        layer.show(this);
    }

    public void dismiss() {
        // 1 equals TYPE_NORMAL, the default dismiss type.
        dismiss(1);
    }

    public void dismiss(@DismissType int type) {
        layer.dismiss(this, type);
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public @NonNull
    Rect getContainerSize() {
        Rect rect = new Rect();
        // A fresh rect is filled with the layer's visible area in screen coordinates;
        // StandardDialog uses its height as the slide distance.
        layer.getGlobalVisibleRect(rect);
        return rect;
    }

    public boolean isShowing() {
        return layer.isShowing(this);
    }

    public void onCreate() {
    }
    public void onShow() {
    }

    public void onDismiss() {
    }

    public void onDismiss(@DismissType int type) {
        // The typed form ignores the type and forwards, so subclasses that override only the
        // no-argument onDismiss still run.
        onDismiss();
    }

    public void onThemeChanged(Theme theme) {
        // Only a dialog on screen recolours its shade now; a hidden one gets the mask colour from
        // getBackgroundShaderColor when it is next shown.
        if (isShowing()) {
            vShade.setBackgroundColor(theme.color(R.color.C_Pop_Mask));
        }
    }

    public int getBackgroundShaderColor() {
        // Reads the phone theme, whichever theme the dialog was styled with at creation.
        return ThemeManager.get().getPhoneTheme().color(R.color.C_Pop_Mask);

    }

    public void setContentView(@LayoutRes int layoutResID) {
        // Inflating with a null parent drops the root's layout attributes; the overloads below
        // supply the params instead.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    public void setContentView(@LayoutRes int layoutResID, int gravity) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null), gravity);
    }

    public void setContentView(@LayoutRes int layoutResID, FrameLayout.LayoutParams layoutParams) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null), layoutParams);
    }

    public void setContentView(View view) {
        setContentView(view, Gravity.CENTER);
    }

    public void setContentView(View v, int gravity) {
        // Size comes from the smaller screen side: width is that minus x100 and height that minus
        // x500. With a 1080 px minimum and those dimensions at 100 and 500 px, the content is 980
        // by 580 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenParams.getMin() - (int) getResources().getDimension(R.dimen.x100), ScreenParams.getMin() - (int) getResources().getDimension(R.dimen.x500));
        lp.gravity = gravity;
        setContentView(v, lp);
    }

    public void setContentView(View view, FrameLayout.LayoutParams layoutParams) {
        // A clickable content view consumes taps on itself, so they do not fall through to the
        // shade underneath. A second call adds another view and leaves the first in the container.
        view.setClickable(true);
        container.addView(view, layoutParams);
        content = view;
    }

    public final <T extends View> T findViewById(@IdRes int id) {
        if (content != null) {
            return content.findViewById(id);
        }
        return null;
    }

    public void runShowAnimator() {
        vShade.setBackgroundColor(getBackgroundShaderColor());
        ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), 0.8f, 1.0f);
        animator.setDuration(DURATION_SHOW);
        animator.addUpdateListener((ValueAnimator valueAnimator) -> {
            float value = (float) valueAnimator.getAnimatedValue();
            contentView().setScaleX(value);
            contentView().setScaleY(value);
        });
        animator.start();
    }

    public void runDismissAnimator(@NonNull Runnable runnable) {
        vShade.setBackgroundColor(Color.TRANSPARENT);
        ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), 1.0, 0.9f);
        animator.setDuration(DURATION_DISMISS);
        animator.addUpdateListener((ValueAnimator valueAnimator) -> {
            float value = (float) valueAnimator.getAnimatedValue();
            contentView().setScaleX(value);
            contentView().setScaleY(value);
        });
        // The completion runs only when the animation ends, so the caller's follow-up waits for
        // the DURATION_DISMISS scale-down.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runnable.run();
            }
        });
        animator.start();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DismissType {
    }

    /**
     * Dismiss type codes passed to dismiss(int) and on to the layer.
     */
    public final static int TYPE_NORMAL = 0x01;
    public final static int TYPE_PHONE_BACK = 0x02;
    public final static int TYPE_OUT_SIDE = 0x03;

    /**
     * Does nothing here; StandardDialog overrides it to keep the listener.
     */
    public void setOnDismissListener(OnDismissListener dismissListener) {
    }

}
