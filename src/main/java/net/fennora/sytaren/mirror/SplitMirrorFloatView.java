/*
 * Hosts a floating home button that can be dragged and snaps to the nearer side edge. A
 * ViewDragHelper captures only the home image and keeps it within edgeMargin of every parent edge
 * while it moves. On release the button slides to the left or right edge, and computeScroll drives
 * that slide one frame at a time. moveTo saves each snap target to preferences, and
 * restorePosition applies the saved position as layout margins, both at construction and whenever
 * the view is made visible. onTouchEvent also tracks raw finger travel to tell a tap from a drag,
 * and it swaps the button between its pressed and normal drawables.
 */
package net.fennora.sytaren.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class SplitMirrorFloatView extends ConstraintLayout {

    public final ViewDragHelper dragHelper;
    public final ImageView homeImage;
    public final int edgeMargin;
    /**
     * Half the parent width, refreshed on every layout; onViewReleased compares the button's
     * centre with it to choose the snap edge.
     */
    public int centerX;
    /**
     * Becomes true once the finger moves more than 10 raw pixels from the down point; an ACTION_UP
     * without it counts as a tap.
     */
    public boolean dragging = false;

    public int downX, downY;
    public View.OnClickListener homeClickListener;
    /**
     * Set on each ACTION_DOWN from a hit test on homeImage; while true, onTouchEvent claims every
     * event of the gesture.
     */
    public boolean touchedHome = false;

    /**
     * restorePosition caps the saved position against getWidth/getHeight, so the cap only takes
     * effect when this runs after the view has a size.
     */
    private void scheduleRestore() {
        CBThreadPoolExecutor.runOnMainThread(() -> restorePosition());
    }

    public SplitMirrorFloatView(@NonNull Context context) {
        this(context, null);
    }

    public SplitMirrorFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitMirrorFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_split_mirror_float, this);
        homeImage = findViewById(R.id.iv_home);
        Theme theme = ThemeManager.get().getTheme(context);
        homeImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_connect_hover_hm_normal));

        // A gap of 10 dp kept from the parent edges by both clamps, both snap targets and
        // restorePosition.
        edgeMargin = (int) DimenUtil.dp2Pixel(getContext(), 10);

        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the home image can be dragged; touches on any other child never start a
                // drag.
                return child.getId() == homeImage.getId();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Example with parent width 1000, image width 100 and margin 20: left 5 becomes
                // 20, and left 900 becomes 880 because 900 + 100 + 20 exceeds 1000.
                if (left < edgeMargin) {
                    return edgeMargin;
                } else if (left + homeImage.getWidth() + edgeMargin > SplitMirrorFloatView.this.getWidth()) {
                    return SplitMirrorFloatView.this.getWidth() - homeImage.getWidth() - edgeMargin;
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                if (top < edgeMargin) {
                    return edgeMargin;
                } else if (top + homeImage.getHeight() + edgeMargin > SplitMirrorFloatView.this.getHeight()) {
                    return SplitMirrorFloatView.this.getHeight() - homeImage.getHeight() - edgeMargin;
                }
                return top;
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);

                int left = releasedChild.getLeft();
                int top = releasedChild.getTop();

                // Snap to the nearer horizontal edge
                int finalX;
                // The button's centre decides the side. With left 300, width 100 and centerX 500,
                // the centre is 350, so it snaps to the left edge. Its top stays where the finger
                // left it.
                if (releasedChild.getWidth() / 2 + left > centerX) {
                    finalX = SplitMirrorFloatView.this.getWidth() - homeImage.getWidth() - edgeMargin;
                } else {
                    finalX = edgeMargin;
                }

                moveTo(SplitMirrorFloatView.this, finalX, top);

                // This starts the computeScroll loop, which advances the slide that moveTo has
                // begun.
                ViewCompat.postInvalidateOnAnimation(SplitMirrorFloatView.this);
            }
        });

        scheduleRestore();
    }

    /**
     * Starts a smooth slide and saves the target under the same keys restorePosition reads. The
     * target is saved at once, so it is stored even if the slide never finishes.
     */
    public static void moveTo(SplitMirrorFloatView self, int x, int y) {
        self.dragHelper.smoothSlideViewTo(self.homeImage, x, y);
        SpUtil.put(self.getContext(), "SplitMirrorFloatView_init_x", x);
        SpUtil.put(self.getContext(), "SplitMirrorFloatView_init_y", y);
        L.d("SplitMirrorLeftView", "move to x = " + x + " , y = " + y);
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the button one animation step; invalidating until it returns
        // false keeps computeScroll running until the slide ends.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        L.d("SplitMirrorLeftView", "onFinishInflate");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the helper first, so it keeps receiving the gesture after it has
        // been intercepted.
        dragHelper.processTouchEvent(event);
        Theme theme = ThemeManager.get().getTheme(getContext());
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
            // The hit test uses raw screen coordinates, the same space as downX/downY and the move
            // threshold.
            touchedHome = DimenUtil.isTouchPointInView(homeImage, (int) event.getRawX(), (int) event.getRawY());
            if (touchedHome) {
                homeImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_connect_hover_hm_selected));
            }
            L.d("SplitMirrorLeftView", "startDrag = " + touchedHome);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            homeImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_connect_hover_hm_normal));
            x = (int) event.getRawX();
            y = (int) event.getRawY();
            // A release with no more than 10 px of travel counts as a tap; homeImage is passed to
            // the listener, and a null listener is skipped.
            if (!dragging) {
                L.d("SplitMirrorLeftView", "perform home click");
                if (homeClickListener != null) {
                    homeClickListener.onClick(homeImage);
                }
            }
            L.d("SplitMirrorLeftView", "endDrag and click");
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            homeImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_connect_hover_hm_normal));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int offsetX = x - downX;
            int offsetY = y - downY;
            // The threshold is 10 raw pixels, not dp, measured on either axis separately.
            if (Math.abs(offsetX) > 10 || Math.abs(offsetY) > 10) {
                dragging = true;
            }
        }
        // Returning true keeps the rest of the gesture coming to this view after a down on the
        // button.
        if (touchedHome) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides when to take events away from children, which happens once a drag on
        // the home image starts.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerX = getWidth() / 2;
    }

    private void restorePosition() {
        final Context context = getContext();
        int x = SpUtil.getInt(context, "SplitMirrorFloatView_init_x", -1);
        int y = SpUtil.getInt(context, "SplitMirrorFloatView_init_y", -1);
        // -1 means no position has been saved yet, so the button stays where the layout puts it.
        if (x == -1 || y == -1) {
            return;
        }
        // Works on a copy of the params, anchored to the parent's top-left with the right and
        // bottom constraints removed, so the margins act as absolute x/y offsets.
        LayoutParams params = new LayoutParams((LayoutParams) homeImage.getLayoutParams());
        params.leftToLeft = LayoutParams.PARENT_ID;
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.UNSET;
        params.rightToRight = LayoutParams.UNSET;
        // Example: width 1000, image 100, margin 20 gives w = 880, so a saved x of 950 becomes
        // 880. Before measurement w is not positive and the saved value is used as is.
        final int w = getWidth() - homeImage.getWidth() - edgeMargin;
        if (w > 0) {
            x = Math.min(x, w);
        }
        params.leftMargin = x;
        final int h = getHeight() - homeImage.getHeight() - edgeMargin;
        if (h > 0) {
            y = Math.min(y, h);
        }
        params.topMargin = y;
        L.d("SplitMirrorLeftView", "directlyMoveTo  x = " + x + " , y = " + y);
        homeImage.setLayoutParams(params);
    }

    public void setHomeClickListener(OnClickListener homeClickListener) {
        this.homeClickListener = homeClickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Each time the view is shown, the saved position is reapplied.
            scheduleRestore();
        }
    }
}
