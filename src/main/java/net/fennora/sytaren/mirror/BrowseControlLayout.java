/*
 * A draggable floating bar with close and back icons, which moves inside a parent area and snaps
 * to the nearer side edge on release. onTouchEvent consumes every touch. A gesture that never
 * moves 10 pixels on either axis becomes a click, hit-tested against the icons' global rectangles
 * in _performClick. A longer move drags the bar through layoutAndNotify, kept edgeMargin inside
 * the parent. The snapped position is saved as JSON through SpUtil. layoutDefault must supply the
 * parent size before dragging works, and it restores the saved spot through restorePosition.
 * OnActionListener receives the clicks and the end of each drag.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 分屏控制条
 */
public class BrowseControlLayout extends LinearLayout {

    public final ImageView closeView;
    public final ImageView backView;
    @Nullable
    public OnActionListener actionListener;

    /**
     * Gap in pixels kept between the bar and each parent edge, converted once from 6dp.
     */
    public final int edgeMargin;
    /**
     * Raw screen coordinates of the last processed point; during a drag they advance only when the
     * bar actually moves.
     */
    public int lastX, lastY;
    /**
     * Set once a move passes the threshold; on ACTION_UP it decides between snapping and clicking.
     */
    public boolean dragging = false;
    /**
     * The bar's own size, filled in by onSizeChanged and used for clamping and snapping.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Size of the area the bar moves in, set only by layoutDefault; while either value is 0,
     * touches are swallowed.
     */
    public int parentWidth;
    public int parentHeight;

    public BrowseControlLayout(Context context) {
        this(context, null);
    }

    public BrowseControlLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseControlLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view itself, so the icons are found directly with
        // findViewById.
        inflate(context, R.layout.layout_browse_control, this);
        setBackgroundResource(R.drawable.bg_split_mirror_control);
        closeView = findViewById(R.id.iv_close);
        backView = findViewById(R.id.iv_back);
        edgeMargin = DimenUtil.dp2PixelSize(context, 6.0F);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        DebugLogBuilderInt.log(new StringBuilder("mWidth:").append(viewWidth).append(", mHeight:"), viewHeight, "BrowseControlLayout");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until layoutDefault has supplied a parent size there is nothing to clamp against, so the
        // event is consumed without effect.
        if (parentWidth <= 0 || parentHeight <= 0) {
            return true;
        }

        // Raw screen coordinates match the rectangles from getGlobalVisibleRect and do not shift
        // as the bar itself moves.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        int action = event.getAction();
        switch (action) {
            // A press only shows the pressed icon. Close is checked first, so back is tested only
            // when close is not hit; the click itself is decided on ACTION_UP.
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                lastX = rawX;
                lastY = rawY;

                boolean pressedClose = false;
                if (closeView.getVisibility() == VISIBLE) {
                    Rect rect = new Rect();
                    closeView.getGlobalVisibleRect(rect);
                    pressedClose = rect.contains(rawX, rawY);
                }
                if (pressedClose) {
                    closeView.setImageResource(R.drawable.theme_ivi_float_ic_exit_pressed);
                } else {
                    boolean pressedBack = false;
                    if (backView.getVisibility() == VISIBLE) {
                        Rect rect = new Rect();
                        backView.getGlobalVisibleRect(rect);
                        pressedBack = rect.contains(rawX, rawY);
                    }
                    if (pressedBack) {
                        backView.setImageResource(R.drawable.theme_ivi_float_ic_back_pressed);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                // A drag starts once either axis moves 10 px from the press point. lastX and lastY
                // are not updated before that, so the first drag step includes the whole distance.
                // For example, a press at x=100 and a move to 112 starts dragging without moving
                // the bar; a further move to 115 then shifts it by 15.
                if (!dragging) {
                    if (Math.abs(dx) >= 10 || Math.abs(dy) >= 10) {
                        dragging = true;
                    }
                } else {
                    int left, top, right, bottom;

                    // Each edge is clamped on its own. With parentWidth 1000, viewWidth 200 and
                    // edgeMargin 6, left stays within 6..794.
                    left = getLeft() + dx;
                    if (left < edgeMargin) {
                        left = edgeMargin;
                    } else {
                        int maxLeft = parentWidth - viewWidth - edgeMargin;
                        if (left > maxLeft) {
                            left = maxLeft;
                        }
                    }

                    top = getTop() + dy;
                    if (top < edgeMargin) {
                        top = edgeMargin;
                    } else {
                        int maxTop = parentHeight - viewHeight - edgeMargin;
                        if (top > maxTop) {
                            top = maxTop;
                        }
                    }

                    // The bounds for right and bottom mirror those for left and top, shifted by
                    // the view's size; left stopping at 6 pairs with right stopping at 206.
                    right = getRight() + dx;
                    int min = viewWidth + edgeMargin;
                    if (right < min) {
                        right = min;
                    } else {
                        int maxRight = parentWidth - edgeMargin;
                        if (right > maxRight) {
                            right = maxRight;
                        }
                    }

                    bottom = getBottom() + dy;
                    int min2 = viewHeight + edgeMargin;
                    if (bottom < min2) {
                        bottom = min2;
                    } else {
                        int maxBottom = parentHeight - edgeMargin;
                        if (bottom > maxBottom) {
                            bottom = maxBottom;
                        }
                    }

                    // Intermediate moves are laid out without notifying the listener; only the
                    // final snap on release reports onMoveFinish.
                    layoutAndNotify(false, left, top, right, bottom);

                    lastX = rawX;
                    lastY = rawY;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Release always restores the normal icons, whether the gesture was a drag or a
                // click.
                closeView.setImageResource(R.drawable.theme_ivi_float_ic_exit);
                backView.setImageResource(R.drawable.theme_ivi_float_ic_back);
                if (dragging) {
                    // Snaps to whichever side gap is smaller, with ties going left, and keeps top
                    // and bottom. For example, left 300 and right 500 in a 1000-wide parent give
                    // gaps of 300 and 500, so the bar moves to 6..206.
                    boolean onLeft = getLeft() <= parentWidth - getRight(); // 在左边
                    int top = getTop();
                    int bottom = getBottom();
                    int left, right;
                    if (onLeft) {
                        left = edgeMargin;
                        right = edgeMargin + viewWidth;
                    } else {
                        left = parentWidth - viewWidth - edgeMargin;
                        right = parentWidth - edgeMargin;
                    }
                    layoutAndNotify(true, left, top, right, bottom);

                    // Only the snapped result is persisted, as the JSON from Position.toString,
                    // for restorePosition to read on the next layoutDefault.
                    Position position = new Position(left, top, onLeft);
                    SpUtil.put(getContext(), "BrowseControlLayout-Position", position.toString());

                } else { // 触发点击
                    _performClick(rawX, rawY);
                }
            }
            break;
            default:
                break;
        }
        return true;
    }

    /**
     * Decides a click from the release point. Close wins if its visible rect contains the point;
     * otherwise back is checked. A hidden icon, or a point on neither icon, does nothing.
     */
    public void _performClick(int rawX, int rawY) {
        DebugLogIntPair.log("_performClick() x:", rawX, ", y:", rawY, "BrowseControlLayout");

        boolean clickClose = false;
        if (closeView.getVisibility() == VISIBLE) {
            Rect rect = new Rect();
            closeView.getGlobalVisibleRect(rect);
            clickClose = rect.contains(rawX, rawY);
        }
        if (clickClose) {
            L.d("BrowseControlLayout", "onCloseClick()");

            if (actionListener != null) {
                actionListener.onCloseClick();
            }

        } else {
            boolean clickBack = false;
            if (backView.getVisibility() == VISIBLE) {
                Rect rect = new Rect();
                backView.getGlobalVisibleRect(rect);
                clickBack = rect.contains(rawX, rawY);
            }
            if (clickBack) {
                L.d("BrowseControlLayout", "onBackClick()");

                if (actionListener != null) {
                    actionListener.onBackClick();
                }
            }
        }
    }

    /**
     * Places the view by calling layout directly with absolute coordinates in the parent; when
     * notify is true the rectangle also goes to the listener, if one is set.
     */
    public final void layoutAndNotify(boolean notify, int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        L.d("BrowseControlLayout",
                "layout()" +
                        " l:" + left +
                        ", t:" + top +
                        ", r:" + right +
                        ", b:" + bottom);

        if (notify) {
            if (actionListener != null) {
                actionListener.onMoveFinish(new Rect(left, top, right, bottom));
            }
        }
    }

    /**
     * Saved snap state: the bar's left and top, and which side edge it sits on.
     */
    public static class Position {
        public int left;
        public int top;
        public boolean onLeft;

        public Position(int left, int top, boolean onLeft) {
            this.left = left;
            this.top = top;
            this.onLeft = onLeft;
        }

        @NonNull
        @Override
        public String toString() {
            // Serialized under the keys left, top and onLeft, which restorePosition reads back
            // with optInt and optBoolean.
            JSONObject json = new JSONObject();
            try {
                json.put("left", left);
                json.put("top", top);
                json.put("onLeft", onLeft);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

    /**
     * An empty parent rect is ignored and the parent size fields are left untouched. Otherwise the
     * bar is hidden and the size recorded. The restore is then posted to run on a later turn of
     * the UI thread, and it shows the bar again.
     */
    public void layoutDefault(@NonNull Rect parentSize) {
        if (parentSize.isEmpty()) {
            return;
        }

        setVisibility(INVISIBLE);

        parentWidth = parentSize.width();
        parentHeight = parentSize.height();

        post(() -> this.restorePosition(parentSize));
    }

    public final void restorePosition(Rect parentSize) {
        // The fallback vertical position is one third down the parent, e.g. top 240 for a 720-high
        // parent.
        int top = 0;
        int bottom = 0;
        if (parentHeight > 0) {
            top += parentHeight / 3;
            bottom = top + viewHeight;

            Position position = null;
            // A missing or empty stored value, or bad JSON, leaves position null and falls back to
            // the left edge at one third height; absent keys read as 0 or false.
            String value = SpUtil.getString(getContext(), "BrowseControlLayout-Position", "");
            if (value != null && value.length() > 0) {
                try {
                    JSONObject json = new JSONObject(value);
                    int left = json.optInt("left");
                    int top_ = json.optInt("top");
                    boolean onLeft = json.optBoolean("onLeft");
                    position = new Position(left, top_, onLeft);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            L.d("BrowseControlLayout", "position:" + position);
            int left;
            int right;
            // Only the saved top and side are reused. Left is recomputed from the current
            // parentWidth, so the bar lands on the same edge even if the parent width has changed.
            if (position != null) {
                if (position.onLeft) {
                    left = edgeMargin;
                } else {
                    left = parentWidth - viewWidth - edgeMargin;
                }
                right = left + viewWidth;
                top = position.top;
                bottom = top + viewHeight;

                Rect rect = new Rect(left, top, right, bottom);
                Rect _parentSize = new Rect(parentSize);
                // The candidate rect must fit inside the parent shrunk by edgeMargin on every
                // side. With a parent of 0,0-1000,720 and a margin of 6, top must be at least 6
                // and bottom at most 714; otherwise the default spot is used.
                _parentSize.inset(edgeMargin, edgeMargin);
                L.d("BrowseControlLayout", "layoutDefault()" +
                        " parentSize:" + parentSize +
                        ", _parentSize:" + _parentSize +
                        ", rect:" + rect);
                if (_parentSize.contains(rect)) {
                    layoutAndNotify(false, left, top, right, bottom);
                } else {
                    left = edgeMargin;
                    right = left + viewWidth;
                    top = parentHeight / 3;
                    bottom = top + viewHeight;
                    layoutAndNotify(false, left, top, right, bottom);
                }
            } else {
                left = edgeMargin;
                right = left + viewWidth;
                layoutAndNotify(false, left, top, right, bottom);
            }
        }

        // Shown again even when parentHeight is 0 and nothing was laid out.
        setVisibility(VISIBLE);
    }

    /**
     * Passing null clears the listener; every callback site checks for null before use.
     */
    public void setOnActionListener(@Nullable OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener {
        void onCloseClick();

        void onBackClick();

        void onMoveFinish(Rect viewRect);
    }
}
