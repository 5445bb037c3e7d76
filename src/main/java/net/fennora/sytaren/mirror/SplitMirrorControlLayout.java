/*
 * A floating bar over a split mirror area, with buttons to change orientation, go home and switch
 * position, that the user can drag. show records the parent size in parentWidth2 and parentHeight2
 * and posts layoutDefault2, which hides the bar unless SplitMirrorManager allows true mirroring,
 * and otherwise places it at the position saved in SpUtil or at a default spot. onTouchEvent
 * handles all touches itself. A move of 10 px or more starts a drag that keeps the bar inside the
 * parent; when a drag ends, the bar snaps to the nearer side and its position is saved, while a
 * touch without a drag is hit-tested against the buttons in _performClick. Results go to the
 * OnActionListener, which may be null.
 */
package net.fennora.sytaren.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SplitMirrorControlLayout extends LinearLayout {
    public final ImageView changeOrientationButton;
    public final ImageView toHomeButton;
    public final ImageView switchPositionButton;
    /**
     * 6 dp in pixels, kept as the gap between the bar and every edge of the parent.
     */
    public final int margin;

    public OnActionListener actionListener;

    public SplitMirrorControlLayout(Context context) {
        this(context, null);
    }

    public SplitMirrorControlLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitMirrorControlLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_split_mirror_control, this);
        setBackgroundResource(R.drawable.bg_split_mirror_control);

        changeOrientationButton = findViewById(R.id.iv_change_rotation);
        toHomeButton = findViewById(R.id.iv_to_home);
        switchPositionButton = findViewById(R.id.iv_switch_position);
        margin = DimenUtil.dp2PixelSize(context, 6F);


        // The orientation button is shown or hidden by the custom-made response, through
        // applyCustomMade.
        CustomMadeManager.get().getCustomMade(this::applyCustomMade);

    }

    public final void applyCustomMade(CustomMadeResponse response) {
        changeOrientationButton.setVisibility(response.supportMirrorLandScape() ? VISIBLE : GONE);
    }

    public void setOnActionListener(@Nullable OnActionListener actionListener) {
        this.actionListener = actionListener;
    }


    public void setToHomeVisibility(int visibility) {
        toHomeButton.setVisibility(visibility);
    }

    /**
     * The bar's placement, saved as a JSON string under the key
     * "SplitMirrorControlLayout-Position" and read back by layoutDefault2.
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
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("left", left);
                jsonObject.put("top", top);
                jsonObject.put("onLeft", onLeft);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }
    }

    /**
     * _performClick calls this listener's onClick directly when a tap lands on the orientation
     * button.
     */
    public final OnSingleClickListener changeOrientationClickListener = new OnSingleClickListener("splitMirror", 600) {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onChangeOrientationClick();
            }
        }
    };

    /**
     * During a touch gesture, parentWidth and parentHeight hold the last raw touch x and y, while
     * parentWidth2 and parentHeight2 hold the parent size given to show.
     */
    public int parentWidth;
    public int parentHeight;
    public int parentWidth2;
    public int parentHeight2;
    /**
     * The bar's own size from onSizeChanged, used by every clamp and snap below.
     */
    public int width;
    public int height;
    public boolean dragging = false;

    /**
     * getGlobalVisibleRect gives screen coordinates, matching the raw touch points, and a button
     * that is not VISIBLE is never hit.
     */
    public static boolean isPointInView(ImageView v, int x, int y) {
        if (v.getVisibility() == VISIBLE) {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            return rect.contains(x, y);
        }
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        L.d("SplitMirrorControlLayout", "mWidth:" + width + ", mHeight:" + height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until show has given a positive parent size, touches are consumed but ignored.
        if (parentWidth2 <= 0 || parentHeight2 <= 0) {
            return true;
        }

        // Raw coordinates stay fixed on the screen even while the bar moves under the finger,
        // which keeps the offsets stable.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                parentWidth = x;
                parentHeight = y;

                if (isPointInView(changeOrientationButton, x, y)) {
                    changeOrientationButton.setImageResource(R.drawable.theme_ivi_float_ic_horver_pressed);
                } else if (isPointInView(toHomeButton, x, y)) {
                    toHomeButton.setSelected(true);
                } else if (isPointInView(switchPositionButton, x, y)) {
                    switchPositionButton.setImageResource(R.drawable.theme_ivi_float_ic_adjust_pressed);
                }

                break;
            // Before a drag starts, the reference point stays at the down position, so the 10 px
            // test measures the whole movement; the move that starts the drag does not move the
            // bar yet.
            case MotionEvent.ACTION_MOVE:

                int offsetX = x - parentWidth;
                int offsetY = y - parentHeight;
                // Example with margin 12, parentWidth2 1000, width 200: left is held within
                // 12..788 and right within 212..988, so getLeft 780 with offsetX 30 gives l 788
                // and r 988, and the width stays 200.
                if (dragging) {
                    // Keep the control inside the parent, at least margin away from each edge
                    int l = getLeft() + offsetX;
                    if (l < margin) {
                        l = margin;
                    } else {
                        int _l = parentWidth2 - width - margin;
                        if (l > _l) {
                            l = _l;
                        }
                    }

                    int t = getTop() + offsetY;
                    if (t < margin) {
                        t = margin;
                    } else {
                        int _t = parentHeight2 - height - margin;
                        if (t > _t) {
                            t = _t;
                        }
                    }

                    int r = getRight() + offsetX;
                    int _r = width + margin;
                    if (r < _r) {
                        r = _r;
                    } else {
                        _r = parentWidth2 - margin;
                        if (r > _r) {
                            r = _r;
                        }
                    }

                    int b = getBottom() + offsetY;
                    int _b = height + margin;
                    if (b < _b) {
                        b = _b;
                    } else {
                        _b = parentHeight2 - margin;
                        if (b > _b) {
                            b = _b;
                        }
                    }

                    // Moves during a drag do not notify the listener; only the final snap does.
                    layoutWithNotify(false, l, t, r, b);

                    // The reference point advances only while dragging, so each move applies just
                    // the distance since the last one.
                    parentWidth = x;
                    parentHeight = y;
                } else if (Math.abs(offsetX) >= 10 || Math.abs(offsetY) >= 10) {
                    dragging = true;
                }

                break;
            case MotionEvent.ACTION_UP:

                // The pressed images and selection are reset on every release, whether or not a
                // drag took place.
                changeOrientationButton.setImageResource(R.drawable.theme_ivi_float_ic_horver);
                toHomeButton.setSelected(false);
                switchPositionButton.setImageResource(R.drawable.theme_ivi_float_ic_adjust);

                if (dragging) {
                    // Snap to the nearer side of the parent
                    boolean onLeft = getLeft() <= parentWidth2 - getRight();
                    int top = getTop();
                    int bottom = getBottom();

                    int left;
                    int right;
                    if (onLeft) {
                        left = margin;
                        right = margin + width;
                    } else {
                        left = parentWidth2 - width - margin;
                        right = parentWidth2 - margin;
                    }

                    // Notifying here hands the listener the bar's final rectangle once the drag
                    // ends.
                    layoutWithNotify(true, left, top, right, bottom);

                    Context context = getContext();
                    Position position = new Position(left, top, onLeft);
                    // The saved placement is read back by layoutDefault2 the next time the bar is
                    // shown.
                    SpUtil.put(context, "SplitMirrorControlLayout-Position", position.toString());
                } else {
                    // A touch without a drag counts as a click at the point where it was released.
                    _performClick(x, y);
                }
                break;
        }
        return true;
    }

    public void _performClick(int x, int y) {
        L.d("SplitMirrorControlLayout", "_performClick() x:" + x + ", y:" + y);

        // The buttons are tested in order, and only the first one hit is acted on.
        if (isPointInView(changeOrientationButton, x, y)) {
            L.d("SplitMirrorControlLayout", "onChangeOrientationClick()");
            changeOrientationClickListener.onClick(changeOrientationButton);
        } else if (isPointInView(toHomeButton, x, y)) {
            L.d("SplitMirrorControlLayout", "onMirrorHomeClick()");
            if (actionListener != null) {
                actionListener.onMirrorHomeClick();
            }
        } else if (isPointInView(switchPositionButton, x, y)) {
            L.d("SplitMirrorControlLayout", "onSwitchPosition()");
            if (actionListener != null) {
                actionListener.onSwitchPosition();
            }
        }
    }

    /**
     * Moves the bar directly through super.layout; only calls with notify true report the new
     * rectangle to the listener.
     */
    public final void layoutWithNotify(boolean notify, int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        L.d("SplitMirrorControlLayout", "layout() l:" + l + ", t:" + t + ", r:" + r + ", b:" + b);
        if (notify && actionListener != null) {
            actionListener.onMoveFinish(new Rect(l, t, r, b));
        }
    }

    public final void layoutDefault2(Rect parentSize) {
        boolean canTrueMirror = SplitMirrorManager.getInstance().canTrueMirror();
        L.d("SplitMirrorControlLayout", "layoutDefault() canTrueMirror:" + canTrueMirror);
        if (!canTrueMirror) {
            setVisibility(View.GONE);
            return;
        }

        // With no positive parent height the placement is skipped, but the bar is still made
        // visible below.
        if (parentHeight2 > 0) {
            // The default spot is at the left margin, one third of the way down: a parent height
            // of 900 gives a top of 300.
            int defaultTop = parentHeight2 / 3;

            String text = SpUtil.getString(getContext(), "SplitMirrorControlLayout-Position", "");
            Position position = null;
            if (text != null && text.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    position = new Position(jsonObject.optInt("left"), jsonObject.optInt("top"), jsonObject.optBoolean("onLeft"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            L.d("SplitMirrorControlLayout", "position:" + position);
            if (position != null) {
                // The saved left is not used; the side is worked out again from onLeft and the
                // current width, so the bar stays on the same side after the parent's width
                // changes.
                int left = position.onLeft ? margin : parentWidth2 - width - margin;
                Rect rect = new Rect(left, position.top, left + width, position.top + height);

                // Copied so the caller's rectangle is not changed. Example: parent 0,0,1000,900
                // with margin 12 becomes 12,12,988,888, and a saved top of 800 with height 100
                // reaches 900, so the default spot is used instead.
                Rect _parentSize = new Rect(parentSize);
                _parentSize.inset(margin, margin);
                L.d("SplitMirrorControlLayout", "layoutDefault() parentSize:" + parentSize + ", _parentSize:" + _parentSize + ", rect:" + rect);
                if (_parentSize.contains(rect)) {
                    layoutWithNotify(false, left, position.top, left + width, position.top + height);
                } else {
                    layoutWithNotify(false, margin, defaultTop, margin + width, defaultTop + height);
                }
            } else {
                layoutWithNotify(false, margin, defaultTop, margin + width, defaultTop + height);
            }
        }

        setVisibility(View.VISIBLE);
    }

    public final void show(Rect parentSize, boolean showSwitchPositionButton) {
        // An empty parent size leaves everything unchanged, including the current visibility.
        if (parentSize.isEmpty()) {
            return;
        }
        switchPositionButton.setVisibility(showSwitchPositionButton ? VISIBLE : GONE);
        // INVISIBLE, unlike GONE, keeps the bar measured, so its width and height can be known
        // when layoutDefault2 uses them.
        setVisibility(INVISIBLE);
        parentWidth2 = parentSize.width();
        parentHeight2 = parentSize.height();
        // Placement is posted to run later on the view's queue, not done now.
        post(() -> layoutDefault2(parentSize));
    }

    /**
     * Places the bar again for a new mirror size (after the resize animation): the same as show,
     * the position switch being offered in portrait.
     */
    public final void refreshOverlay(Rect parentSize, boolean isPortrait) {
        show(parentSize, isPortrait);
    }

    /**
     * Implemented by the owner of the bar; each callback here is made on the thread that delivers
     * the bar's touch events.
     */
    public interface OnActionListener {
        void onChangeOrientationClick();

        void onStopMirrorClick();

        void onMirrorHomeClick();

        void onMoveFinish(Rect rect);

        void onSwitchPosition();
    }
}
