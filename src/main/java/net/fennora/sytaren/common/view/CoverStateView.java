/*
 * Abstract overlay page that fills itself with a subclass-supplied layout. Each constructor casts
 * the context to BaseActivity and then runs initLayout. initLayout inflates getLayoutId() with the
 * size and gravity from the overridable getters, adds a translucent black mask when getPage() is
 * the dialog kind, and finally calls the subclass's onCreate. Subclasses also supply the tag and
 * the show, hide and back-press callbacks.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseActivity;

public abstract class CoverStateView extends FrameLayout {
    /**
     * Alpha 100 out of 255 gives a black mask at about 39% opacity.
     */
    public static final int dialogMaskColor = Color.argb(100, 0, 0, 0);

    public Bundle bundle;

    @NonNull
    protected BaseActivity mActivity;

    /**
     * Chains to the attribute constructor, so bundle stays null for views built this way.
     */
    public CoverStateView(@NonNull Context context) {
        this(context, null, 0);
    }

    public CoverStateView(@NonNull Context context, Bundle bundle) {
        super(context);
        this.bundle = bundle;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        this.mActivity = (BaseActivity) getContext();
        initLayout();
    }

    public CoverStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mActivity = (BaseActivity) getContext();
        initLayout();
    }

    /**
     * Runs inside the superclass constructor, so subclass overrides of the getters and onCreate
     * execute before the subclass's own field initializers have run.
     */
    private void initLayout() {
        LayoutParams params = new LayoutParams(getViewWidth(), getViewHeight());
        params.gravity = getGravity();
        if (getPage() == BaseCoverLayout.CoverPageType.PAGE_DIALOG) {
            setBackgroundColor(dialogMaskColor);
        }
        // Inflating with a null parent discards the layout root's own layout attributes, so only
        // the params built above decide size and gravity.
        addView(LayoutInflater.from(getContext()).inflate(getLayoutId(), null), params);
        onCreate();
    }

    public abstract void onCreate();

    public abstract void onShow();

    public abstract void onHide();

    public void onEasyConnect(boolean isConnected) {
    }

    // 返回true代表消费该事件,false反之
    public abstract boolean onBackPressed();

    @Nullable
    public Bundle getBundle() {
        return bundle;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public int getViewWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    public int getViewHeight() {
        return LayoutParams.MATCH_PARENT;
    }

    public abstract BaseCoverLayout.CoverPageType getPage();

    public abstract @NonNull
    String tag();

    public int getGravity() {
        return Gravity.CENTER;
    }

    public interface Dialog {
        boolean isShowing();
        void show();
        void dismiss();
    }
}
