package net.fennora.sytaren.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The members section of the room settings. The whole section is one click target: a touch is not
 * passed to the member cells inside, and taps on them are forwarded to this layout's click.
 */
public class MemberParentLayout extends RelativeLayout {

    public MemberParentLayout(Context context) {
        super(context);
    }

    public MemberParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return hasOnClickListeners() || super.onInterceptTouchEvent(ev);
    }
}
