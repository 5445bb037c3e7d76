package net.fennora.sytaren.im.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The room settings page: it stays where the user (or the code) scrolled it and does not jump to
 * a child that takes focus, e.g. the member grid after its data changed.
 */
public class NoAutoScrollScrollView extends ScrollView {

    public NoAutoScrollScrollView(Context context) {
        super(context);
    }

    public NoAutoScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoAutoScrollScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
