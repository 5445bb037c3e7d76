/*
 * Swipe-to-reveal row: a HorizontalScrollView whose right-hand menu snaps fully open or closed
 * when the finger lifts. A static weak reference tracks the one instance whose menu is open, so
 * opening a menu closes the previous one and hideRLayout can close it from anywhere.
 * setContentRightLayoutId must run once the children exist, or touches never snap.
 */
package net.fennora.sytaren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.IdRes;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.utils.L;

/**
 * 1、可以控制内部某View的宽度（居中形式的）
 *
 */
public class HorizontalScrollLayout extends HorizontalScrollView {

    /**
     * Holds the instance with its menu open, or is null; being weak, it does not keep that row
     * alive.
     */
    public static WeakReference activeLayoutRef;
    public View rightLayout; //右边菜单布局


    public HorizontalScrollLayout(Context context) {
        super(context);
    }

    public HorizontalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalScrollLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static void hideRLayout() {
        if (activeLayoutRef != null) {
            HorizontalScrollLayout activeLayout = ((HorizontalScrollLayout) activeLayoutRef.get());
            if (activeLayout != null) {
                activeLayout.hideRightLayout();
            }
        }
    }

    public void setContentRightLayoutId(@IdRes int id) {
        this.rightLayout = findViewById(id);
    }

    /**
     * 设置内容的宽度,使其满屏居中显示
     *
     * @param widthPx 内容控件的宽度
     */
    public void setContentLayoutWidth(@IdRes int id, int widthPx) {
        L.d("ScrollDeleteView", "setContentLayoutWidth: widthPx = " + widthPx);
        // Changes the layout params in place without requesting a layout, so the width applies on
        // the next layout pass.
        findViewById(id).getLayoutParams().width = widthPx;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getAction();
        // Posted so the snap decision runs after the scroll view has handled this event and
        // updated getScrollX().
        post(() -> handleTouchAction(actionMasked));
        return super.onTouchEvent(ev);
    }

    public final void handleTouchAction(int actionMasked) {
        if (rightLayout == null) {
            return;
        }
        switch (actionMasked) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int scrollX = getScrollX();
                int measuredWidth = rightLayout.getMeasuredWidth();
                L.d("ScrollDeleteView", "onTouchEvent: scrollX = " + scrollX + " ,measuredWidth = " + measuredWidth);
                // Opens once the menu is at least half revealed: with a 200 px menu, scrollX 100
                // opens it and 99 closes it.
                if (scrollX >= measuredWidth / 2) {
                    showRightLayout();
                } else {
                    hideRightLayout();
                }
                break;
        }
    }

    public void showRightLayout() {
        fullScroll(View.FOCUS_RIGHT);
        if (activeLayoutRef != null) {
            HorizontalScrollLayout activeLayout = (HorizontalScrollLayout) activeLayoutRef.get();
            // Another row's open menu is closed before this row becomes the active one.
            if (activeLayout != null && activeLayout != this) {
                activeLayout.hideRightLayout();
            }
        }
        activeLayoutRef = new WeakReference<>(this);
    }

    public void hideRightLayout() {
        fullScroll(View.FOCUS_LEFT);
        // Only the owner clears the reference, so hiding an inactive row leaves another row's open
        // state intact.
        if (activeLayoutRef != null && activeLayoutRef.get() == this) {
            activeLayoutRef.clear();
            activeLayoutRef = null;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closing on detach also releases the static reference if this row held it.
        hideRightLayout();
    }
}
