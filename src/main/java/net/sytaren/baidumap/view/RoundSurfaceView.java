/*
 * FrameLayout that holds one view supplied from outside, clips it to a rounded rectangle, and can
 * force its own height. setEnlargeMap moves the given view out of its old parent and into this
 * one. After layout, a callback checks the size of the navigation enlarge map: at zero width or
 * height it clears the view, otherwise it requests a new layout. The default radii follow
 * Path.addRoundRect's order of x,y pairs for top-left, top-right, bottom-right and bottom-left. As
 * a result, only the bottom corners are rounded, by 8dp.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

public class RoundSurfaceView extends FrameLayout {
    private final static String TAG = "RoundSurfaceView";
    /**
     * Field initializers run after the super constructor, so getContext is already usable here.
     */
    private float[] radio = {0, 0, 0, 0, DisplayUtil.dp2Px(getContext(), 8), DisplayUtil.dp2Px(getContext(), 8), DisplayUtil.dp2Px(getContext(), 8), DisplayUtil.dp2Px(getContext(), 8)};
    private View mSurfaceView = null;
    /**
     * 0 means no override, and the parent's height spec is used.
     */
    private int mDynamicHeight = 0;

    public RoundSurfaceView(@NonNull Context context) {
        this(context, null);
    }

    public RoundSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public RoundSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setClipChildren(true);
    }

    /**
     * Caps the height at 240dp: a request of 300dp becomes 240dp. A value of 0 or less turns the
     * override off.
     */
    public void setEnlargeMaxHeight(int height) {
        L.d(TAG, "setMaxH: " + height);
        if (height > DisplayUtil.dp2Px(getContext(), 240)) {
            mDynamicHeight = DisplayUtil.dp2Px(getContext(), 240);
        } else {
            mDynamicHeight = height;
        }
    }

    /**
     * Passing null empties the container. Passing the view already held returns early, so it is
     * not moved or re-registered.
     */
    public void setEnlargeMap(@Nullable View view) {
        if (view == null) {
            L.d(TAG, "setEnlargeMap: null");
            removeAllViews();
            mSurfaceView = null;
            return;
        }
        if (mSurfaceView == view) return;
        mSurfaceView = view;
        ViewUtils.ensureViewLayoutComplete(mSurfaceView, onGlobalLayoutListener);
        L.d(TAG, "setEnlargeMap: " + view);
        // A view can have only one parent, and addView throws if the view still has one, so it is
        // detached first.
        ViewParent viewParent = mSurfaceView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(mSurfaceView);
        }
        removeAllViews();
        addView(mSurfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSurfaceView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Checks the enlarge map held in the global navigation info, which may not be the same object
     * as mSurfaceView. With a zero size the container is cleared; otherwise a new layout
     * re-measures the container.
     */
    private final ViewUtils.OnGlobalLayoutListener onGlobalLayoutListener = () -> {
        BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        if (navigationInfo == null || navigationInfo.getEnlargeMapInfo() == null
                || navigationInfo.getEnlargeMapInfo().getEnlargeMap() == null) {
            return;
        }
        View enlargeMap = navigationInfo.getEnlargeMapInfo().getEnlargeMap();
        L.d(TAG, "onGlobalLayout w=" + enlargeMap.getWidth() + " h=" + enlargeMap.getHeight());
        if (enlargeMap.getWidth() == 0 || enlargeMap.getHeight() == 0) {
            setEnlargeMap(null);
            return;
        }
        requestLayout();
    };

    /**
     * For example, with a cap of 240dp the height is exactly 240dp whatever the parent allows.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int useHeight = heightMeasureSpec;
        if (mDynamicHeight > 0) {
            useHeight = MeasureSpec.makeMeasureSpec(mDynamicHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, useHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The child is stretched over the full bounds only when the bounds changed.
        if (changed && mSurfaceView != null) {
            mSurfaceView.layout(0, 0, r - l, b - t);
        }
    }

    /**
     * 设置圆角半径
     */
    public void setRadius(float[] radio) {
        this.radio = radio;
        invalidate();
    }

    @NonNull
    private Path getClipPath() {
        // Rebuilt on every draw from the measured size, so it follows size changes without any
        // caching.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), radio, Path.Direction.CW);
        return path;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clipping before super.dispatchDraw limits the children's drawing. The container's own
        // background is drawn before dispatchDraw and is not clipped.
        canvas.clipPath(getClipPath());
        super.dispatchDraw(canvas);
    }
}
