/*
 * Frame layout that, for bike vehicles only, sends each touch event to every child in addition to
 * the normal dispatch. Every other vehicle type gets plain FrameLayout touch handling.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.BMapBridge;

public class FloatNaviViewGroup extends FrameLayout {

    public FloatNaviViewGroup(@NonNull Context context) {
        this(context , null);
    }

    public FloatNaviViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatNaviViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr , 0);
    }

    public FloatNaviViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The vehicle type is read on every event, so switching to or from a bike takes effect on
        // the next touch.
        if (BMapBridge.get().getVehicleType() != BMapBridge.Vehicle.BIKE) return super.dispatchTouchEvent(ev);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets its own copy, so any change a child makes to the event does not
            // reach the others or the original. The copy is recycled once that child has returned.
            MotionEvent copy = MotionEvent.obtain(ev);
            getChildAt(i).dispatchTouchEvent(copy);
            copy.recycle();
        }
        // The normal dispatch still runs afterwards, so the child under the finger can see the
        // same event twice, and the children's return values are ignored.
        return super.dispatchTouchEvent(ev);
    }
}
