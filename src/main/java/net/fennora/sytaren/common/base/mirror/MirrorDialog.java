/*
 * Implements an in-window dialog: a root FrameLayout holding a full-size shade layer with the
 * content view above it, which a DialogContainer displays and removes. show() and dismiss(type)
 * hand this object to the container, and show stores the container's return value for dismissNew.
 * onShow and onDismiss attach and detach the shade's tap-to-dismiss handler and notify the
 * optional listeners. The animator methods paint the shade and scale the content.
 */
package net.fennora.sytaren.common.base.mirror;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.common.factory.FontFactory;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.ThemeManager;

public abstract class MirrorDialog {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_PHONE_BACK = 2;
    public static final int TYPE_OUT_SIDE = 3;
    protected static final long DURATION_SHOW = 200;
    protected static final long DURATION_DISMISS = 60;
    @NonNull
    private final FrameLayout mRootLayout;
    @NonNull
    protected FrameLayout vShade;
    /**
     * A value of -1 means use the theme's c_s color. As an ARGB int, -1 is opaque white, so
     * setShadeColor(Color.WHITE) also yields the theme color.
     */
    protected int shadeColor = -1;
    protected boolean mCancelable = true;
    protected boolean mCanceledOnTouchOutside = true;
    @NonNull
    private final Context mContext;
    @NonNull
    private final DialogContainer mContainer;
    @Nullable
    private View mContentView;
    @Nullable
    private OnShowListener mOnShowListener;
    @Nullable
    private OnDismissListener mOnDismissListener;
    protected boolean mDismissOnProjectionConnected = true;
    protected boolean mDismissOnPXCConnected = false;
    /**
     * Starts at 10 and is replaced by the container's return value on each show; dismissNew passes
     * it back to removeShowMessage.
     */
    private int mShowCount = 10;

    public interface OnShowListener {

        void onShow();

    }

    /**
     * Marker for int dismiss reasons (TYPE_NORMAL, TYPE_PHONE_BACK, TYPE_OUT_SIDE); it has source
     * retention only, so nothing is checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DismissType {

    }

    public MirrorDialog(@NonNull DialogContainer container) {
        mContainer = container;
        mContext = container.getContext();
        // Installed in the constructor, before onCreate inflates any content through this
        // context's inflater.
        FontFactory.setFactory(mContext, LayoutInflater.from(mContext));
        mRootLayout = new FrameLayout(mContext);
        vShade = new FrameLayout(mContext);
        // The shade is added first so any content view added later sits above it.
        mRootLayout.addView(vShade, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void onCreate() {

    }

    /**
     * Returns null until setContentView has run, and searches only the content view, not the
     * shade.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        if (mContentView != null) {
            return mContentView.findViewById(id);
        }
        return null;
    }

    @NonNull
    public Rect getContainerSize() {
        Rect rect = new Rect();
        mContainer.getGlobalVisibleRect(rect);
        return rect;
    }

    public int getShadeColor() {
        if (shadeColor == -1) {
            return ThemeManager.get()
                    .getTheme(getContext())
                    .color(R.color.c_s);
        }
        return shadeColor;
    }

    public void setShadeColor(int color) {
        shadeColor = color;
    }

    public View contentView() {
        return mContentView;
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    @NonNull
    public final FrameLayout getRootLayout() {
        return mRootLayout;
    }

    public void setContentView(@LayoutRes int layoutResID, FrameLayout.LayoutParams lp) {
        // The root is passed only to build layout params; attachToRoot is false, and the other
        // overload attaches the view.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, mRootLayout, false);
        setContentView(view, lp);
    }

    public void setContentView(View view, FrameLayout.LayoutParams lp) {
        // Clickable content consumes its own taps, so they do not fall through to the shade's
        // outside-tap handler. Calling this again adds another view and retargets mContentView,
        // leaving the earlier view in the root.
        view.setClickable(true);
        mRootLayout.addView(view, lp);
        mContentView = view;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    public boolean cancelable() {
        return mCancelable;
    }

    public boolean canceledOnTouchOutside() {
        return mCanceledOnTouchOutside;
    }

    public void setDismissOnPXCConnected(boolean flag) {
        mDismissOnPXCConnected = flag;
    }

    public boolean dismissOnPXCConnected() {
        return mDismissOnPXCConnected;
    }

    public void setDismissOnProjectionConnected(boolean flag) {
        mDismissOnProjectionConnected = flag;
    }

    public boolean dismissOnProjectionConnected() {
        return mDismissOnProjectionConnected;
    }

    public boolean isShowing() {
        return mContainer.isShowing(this);
    }

    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setOnShowListener(@Nullable OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    public int getShowCount() {
        return mShowCount;
    }

    public void show() {
        mShowCount = mContainer.show(this);
    }

    @CallSuper
    public void onShow() {
        // Shade taps dismiss with TYPE_OUT_SIDE only when canceledOnTouchOutside() is true at show
        // time; otherwise any earlier handler is removed.
        vShade.setOnClickListener(canceledOnTouchOutside() ? new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss(MirrorDialog.TYPE_OUT_SIDE);
            }
        } : null);
        if (mOnShowListener != null) {
            mOnShowListener.onShow();
        }
    }

    public void dismiss() {
        dismiss(TYPE_NORMAL);
    }

    public void dismissNew() {
        // Drops the container's pending show message keyed by mShowCount, then dismisses with
        // TYPE_NORMAL.
        mContainer.removeShowMessage(mShowCount);
        dismiss(TYPE_NORMAL);
    }

    public void dismiss(@DismissType int type) {
        mContainer.dismiss(this, type);
    }

    public void onDismiss(@DismissType int type) {
        // Clearing the listener alone leaves the view clickable, because setOnClickListener had
        // made it so; click and focus are therefore switched off too.
        vShade.setOnClickListener(null);
        vShade.setClickable(false);
        vShade.setFocusable(false);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(type);
        }
    }

    public void runShowAnimator() {
        vShade.setBackgroundColor(getShadeColor());
        // Scales the content from 0.8 to 1.0 over 200 ms; contentView() must be non-null, or the
        // update listener throws.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new FloatEvaluator(), 0.8F, 1.0F);
        valueAnimator.setDuration(DURATION_SHOW);
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            contentView().setScaleX(value);
            contentView().setScaleY(value);
        });
        valueAnimator.start();
    }

    public void runDismissAnimator(@NonNull Runnable runnable) {
        // No animation runs: the shade turns transparent and the runnable runs at once on the
        // calling thread.
        vShade.setBackgroundColor(Color.TRANSPARENT);
        runnable.run();
    }

}
