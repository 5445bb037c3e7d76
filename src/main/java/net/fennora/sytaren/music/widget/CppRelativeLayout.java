/*
 * Collapses edit widgets when the user touches elsewhere. EditRecoverView instances are registered
 * with addEditView, and views to ignore with addOtherView. On each touch down the layout first
 * checks the ignored views, then restores any edit view whose rectangle misses the touch. If it
 * restored one, it intercepts the gesture.
 */
package net.fennora.sytaren.music.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.fennora.sytaren.common.base.BaseActivity;

/**
 * On a touch down outside the registered views, restores every edit view that is in edit state.
 */
public class CppRelativeLayout extends RelativeLayout {

    /**
     * getDisplayRect must fill the rect in the same coordinates as the other views' global visible
     * rects, since both are tested against the same point.
     */
    public interface EditRecoverView {
        boolean isEditState();

        void getDisplayRect(Rect rect);

        void recoverNormal();
    }

    /**
     * A set, so adding the same view twice has no effect; edit views go into a list, which keeps
     * duplicates.
     */
    public Set otherViews = new HashSet<>();
    public List viewList = new ArrayList();

    public CppRelativeLayout(Context context) {
        super(context);
    }


    public CppRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CppRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires the context to be a BaseActivity. Returns the top of the window's visible frame,
     * which is added to the event's y before any rectangle test.
     */
    private int getStatusBarHeight() {
        Rect rect = new Rect();
        ((BaseActivity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public void addEditView(@Nullable EditRecoverView editView) {
        if (editView != null) {
            viewList.add(editView);
        }
    }

    public void addOtherView(@Nullable View otherView) {
        if (otherView != null) {
            otherViews.add(otherView);
        }
    }

    public final boolean isInOtherViews(MotionEvent ev) {
        Rect rect = new Rect();
        Iterator iterator = otherViews.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            ((View)next).getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY() + getStatusBarHeight())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores every edit view that is in edit state and whose rectangle misses the touch, not
     * only the first one, and returns true if any was restored.
     */
    public final boolean isRecovery(MotionEvent ev) {
        boolean ret = false;
        Rect rect = new Rect();
        Iterator iterator = viewList.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            ((EditRecoverView)next).getDisplayRect(rect);
            if (((EditRecoverView)next).isEditState()) {
                if (!rect.contains((int) ev.getX(), (int) ev.getY() + getStatusBarHeight())) {
                    ((EditRecoverView)next).recoverNormal();
                    ret = true;
                }
            }
        }
        return ret;
    }
    /**
     * A down on an ignored view keeps the default handling. Otherwise, intercepting after a
     * restore keeps that down from reaching the children, so the same tap does not also act on
     * them.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isInOtherViews(ev)) {
                return super.onInterceptTouchEvent(ev);
            }
            if (isRecovery(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
