/*
 * Grid pager that leaves home-screen edit mode when a tap lands outside the delete icon and bottom
 * area of a third-party app item. onInterceptTouchEvent() records where each gesture starts. On
 * ACTION_UP, onTouchEvent() treats the gesture as a tap if it moved less than the paging touch
 * slop on both axes. It then asks the MainAction set through setAction() whether to exit edit
 * mode. Without a MainAction, touches pass straight to the parent class.
 */
package net.fennora.sytaren.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.core.view.ViewConfigurationCompat;

import java.lang.reflect.Method;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.view.HomeGridViewPager;

public class MainViewPager extends HomeGridViewPager {

    /**
     * downX and downY hold the ACTION_DOWN position; touchX and touchY are overwritten with the
     * ACTION_UP position when a tap is checked.
     */
    public float downX;
    public float downY;
    public int touchX;
    public int touchY;
    public int touchSlop;
    public MainAction mainAction;

    public MainViewPager(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initTouchSlop(context);
    }

    public MainViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    public final void initTouchSlop(@NonNull Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // Paging slop is scaled to screen density, so the tap threshold stays the same physical
        // distance on each display.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfiguration);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && mainAction != null && mainAction.isEditState()) {
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
            // Example: with touchSlop 16, a down at (100,200) and an up at (110,205) move 10 and 5
            // pixels, so the gesture counts as a tap; a 20-pixel move on either axis does not.
            if ((Math.abs(touchX - downX) < touchSlop)
                    && (Math.abs(touchY - downY) < touchSlop)) {
                int pos = this.getItemIndexByXY(touchX, touchY);
                // A tap outside any item, or on an item that is not a third-party app, leaves edit
                // mode.
                if (pos == -1 || !mainAction.isClickThirdApp(pos)) {
                    mainAction.refreshEditState(false);
                    return super.onTouchEvent(ev);
                }
                // Taps on the delete icon or the bottom area keep edit mode on, so those controls
                // can handle the click; every path still delegates to the parent class.
                if (pointInView(getChildAt(pos), findViewById(R.id.iv_delete), touchX, touchY)) {
                    return super.onTouchEvent(ev);
                }
                if (pointInView(getChildAt(pos), findViewById(R.id.rl_bottom_app), touchX, touchY)) {
                    return super.onTouchEvent(ev);
                }
                mainAction.refreshEditState(false);
            }
        }
        return super.onTouchEvent(ev);
    }

    // Whether (x, y) lies within the bounds of view, offset by the position of item inside the pager
    private boolean pointInView(View item, View view, int x, int y) {
        // The view's left and top are relative to its parent, so the item's offset is added to
        // convert them to pager coordinates. Example: item left 300, view left 20, width 40 gives
        // an x range of 320 to 360, with both ends included.
        int left = view.getLeft() + item.getLeft();
        int top = view.getTop() + item.getTop();
        return x >= left && x <= view.getWidth() + left && y >= top && y <= view.getHeight() + top;
    }

    private int getItemIndexByXY(int x, int y) {
        int pos = -1;
        try {
            // Calls the parent class's private getPositionByXY through reflection; any failure is
            // logged and -1 is returned, which onTouchEvent treats as a tap outside every item.
            Method method = HomeGridViewPager.class.getDeclaredMethod("getPositionByXY", int.class, int.class);
            method.setAccessible(true);
            return (int) method.invoke(this, x, y);
        } catch (Exception e) {
            L.e("MainViewPager", e);
        }
        return pos;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        // Masking removes the pointer-index bits so ACTION_DOWN is matched reliably. A parent sees
        // ACTION_DOWN here even when a child consumes it, so the start point is always recorded.
        int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchX = (int) downX;
            touchY = (int) downY;
        }
        return super.onInterceptTouchEvent(ev);

    }

    public void setAction(MainAction action) {
        mainAction = action;
    }

    /**
     * Callback the owner of the pager implements; refreshEditState(false) is the only call made
     * here, and it is used to leave edit mode.
     */
    public interface MainAction {
        // 判断是否为编辑状态
        boolean isEditState();

        // 判断是否为点击了第三方app
        boolean isClickThirdApp(int position);

        // 刷新编辑状态
        void refreshEditState(boolean mEditState);

    }
}
