/*
 * Full-screen overlay view managed by a VirtualShadeLayer. Its constructor inflates
 * getShadeLayoutId into itself, sized and placed by the overridable width, height and gravity
 * getters, and then calls initView and initListener. A subclass returning true from initBySelf
 * skips that and builds its own children. show, dismiss, isShowing and dismissAll delegate to the
 * layer. Any two instances of the same class compare equal, so hash-based collections treat them
 * as one entry.
 */
package net.fennora.sytaren.common.dialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class VirtualBaseShade extends FrameLayout {



    static {
        Color.argb(200, 0, 0, 0);
    }

    /**
     * Layout inflated by the constructor unless initBySelf returns true.
     */
    public abstract int getShadeLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public boolean initBySelf() {
        return false;
    }

    public void onDismiss() {
        // do nothing
    }

    public void onShow() {
        // do nothing
    }

    public boolean isCancelAll() {
        return false;
    }

    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean mCancelable = true;
    protected boolean mCanceledOnTouchOutside = true;



    public VirtualShadeLayer layer;
    public View shadeView;

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Every child added through this overload becomes shadeView, so the last one added is what
        // contentView returns.
        shadeView = child;
        super.addView(child, params);
    }

    public VirtualBaseShade(@NonNull VirtualShadeLayer layer) {
        super(layer.getContext());
        this.layer = layer;
        // These calls run inside this constructor before subclass field initialisers, so overrides
        // must not rely on the subclass's own instance state.
        if(!initBySelf()){
            View view = LayoutInflater.from(getContext()).inflate(getShadeLayoutId(), null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
            layoutParams.gravity = getGravity();
            addView(view, layoutParams);
            initView();
            initListener();
        }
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

    public View contentView() {
        return shadeView;
    }

    public void show() {
        layer.show(this);
    }

    public void dismiss() {
        layer.dismiss(this);
    }

    public boolean isShowing() {
        return layer.isShowing(this);
    }

    public void dismissAll() {
        layer.dismissAll();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Reached only when the runtime classes already match, so distinct instances of one class
        // are equal; hashCode agrees by hashing the same simple name.
        return TextUtils.equals(this.getClass().getSimpleName(), o.getClass().getSimpleName());
    }

    @Override
    public int hashCode() {
        return getClass().getSimpleName().hashCode();
    }
}
