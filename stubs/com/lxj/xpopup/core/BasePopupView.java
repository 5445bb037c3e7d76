// Stands in for XPopup (com.lxj.xpopup), written from the app's callers: the base of every popup.
// show() inflates the subclass's layout (getImplLayoutId) once, calls onCreate, then shows the popup
// over the activity in a full-screen transparent Dialog, calling beforeShow / onShow; dismiss()
// closes it and calls beforeDismiss / onDismiss. onDestroy runs when the activity is destroyed.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class BasePopupView extends FrameLayout {

    protected static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    /** The root of the inflated getImplLayoutId() layout (null before the first show). */
    protected View popupImplView;
    /** The window the popup is shown in (null before the first show). */
    public Dialog dialog;
    /** Holds popupImplView; its size is bounded by getPopupWidth/getMaxWidth/... */
    protected final FrameLayout popupContentView;

    private boolean created;
    private boolean showing;
    private boolean destroyed;
    private final Rect contentRect = new Rect();

    public BasePopupView(@NonNull Context context) {
        super(context);
        popupContentView = new ContentFrame(context);
        addView(popupContentView, createContentLayoutParams());
    }

    /** Layout resource of the popup's content; 0 when the subclass builds it in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Fixed width of the content in px, 0 for the layout's own width. */
    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** Upper bound of the content width in px, 0 for no bound. */
    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    /** How the content sits in the full-screen popup window; subclasses place it. */
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Builds the content view; by default inflates getImplLayoutId(). */
    protected View createImplView(FrameLayout parent) {
        int layoutId = getImplLayoutId();
        if (layoutId == 0) {
            return null;
        }
        return LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
    }

    /** Runs once, after the content view is created and before the first show. */
    protected void onCreate() {
    }

    /** Runs before every show. */
    protected void beforeShow() {
    }

    /** Runs after every show. */
    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    /** Runs after every dismiss. */
    protected void onDismiss() {
    }

    /** Runs once when the activity holding the popup is destroyed. */
    protected void onDestroy() {
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing || destroyed) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return this;
        }
        if (dialog == null) {
            createDialog(activity != null ? activity : getContext());
        }
        if (!created) {
            created = true;
            View implView = createImplView(popupContentView);
            if (implView != null) {
                popupImplView = implView;
                popupContentView.addView(implView);
            }
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.getLifecycle().removeObserver(this);
                            destroy();
                        }
                    }
                });
            }
            onCreate();
        }
        applyWindowOptions();
        popupContentView.setLayoutParams(createContentLayoutParams());
        applyShadowBg();
        beforeShow();
        showing = true;
        dialog.show();
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        beforeDismiss();
        showing = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // As after the library's close animation: onDismiss runs once the caller's click handler has returned.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(this::onDismiss);
    }

    private void destroy() {
        if (showing) {
            showing = false;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        destroyed = true;
        onDestroy();
    }

    private void createDialog(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private void applyWindowOptions() {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setSoftInputMode(popupInfo.moveUpToKeyboard
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (popupInfo.isLightStatusBar != null || popupInfo.isLightNavigationBar != null) {
            WindowInsetsControllerCompat controller =
                    new WindowInsetsControllerCompat(window, window.getDecorView());
            if (popupInfo.isLightStatusBar != null) {
                controller.setAppearanceLightStatusBars(popupInfo.isLightStatusBar);
            }
            if (popupInfo.isLightNavigationBar != null) {
                controller.setAppearanceLightNavigationBars(popupInfo.isLightNavigationBar);
            }
        }
    }

    /** Dims the screen behind the content when the popup has a shadow background. */
    protected void applyShadowBg() {
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
    }

    /** A touch that no content view took: outside the content it dismisses, if allowed. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        popupContentView.getHitRect(contentRect);
        boolean outside = !contentRect.contains((int) event.getX(), (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_UP && outside && popupInfo.dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    protected static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Bounds the measured size of the content by the popup's width/height hooks. */
    private class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(bound(widthMeasureSpec, getPopupWidth(), getMaxWidth()),
                    bound(heightMeasureSpec, getPopupHeight(), getMaxHeight()));
        }

        private int bound(int spec, int fixed, int max) {
            int size = MeasureSpec.getSize(spec);
            int mode = MeasureSpec.getMode(spec);
            if (fixed > 0) {
                return MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? fixed : Math.min(fixed, size),
                        MeasureSpec.EXACTLY);
            }
            if (max > 0) {
                return MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? max : Math.min(max, size),
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            return spec;
        }
    }
}
