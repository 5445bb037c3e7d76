/*
 * Shows a draggable floating control panel for a mirrored VM screen, holding one of three panels
 * at a time: navigation buttons with entries to the other two panels, a DPI-ratio stepper, and a
 * resolution picker. onTouchEvent handles all touches. A move of 10 px or more turns the gesture
 * into a drag that keeps the view inside the parent minus edgeMargin, snaps it to the nearer side
 * on release and saves the spot as JSON through SpUtil. Any other release goes to _performClick,
 * which hit-tests the visible panel's children and calls the OnActionListener. Dragging does
 * nothing until layoutDefault has supplied the parent size. The host pushes current values in
 * through setDpiRatio and setResolutionType.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.StringBuilderMixed;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.vm.VmDpiResolutionManager;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Children are looked up in the inflated layout, so every id searched in the constructor must
 * exist there, or the matching field is null.
 */
public class VMMirrorControlLayout extends LinearLayout {
    private static final String TAG = "VMMirrorControlLayout";

    /**
     * 位置信息
     */
    public static class Position {
        public int left;
        public int top;
        /**
         * 是否在左侧
         */
        public boolean onLeft;

        public Position(int left, int top, boolean onLeft) {
            this.left = left;
            this.top = top;
            this.onLeft = onLeft;
        }
    }

    /**
     * 控制事件处理
     */
    public interface OnActionListener {
        void onBackClick();

        void onHomeClick();

        void onRecentClick();

        void onDpiConfirm(@NonNull BigDecimal dpiRatio);

        void onResolutionConfirm(@NonNull VmDpiResolutionManager.ResolutionType resolutionType);

        void onQueryResolutionAndDpi();
    }

    /**
     * The three alternative panels. setDisplayedChild keeps one of them visible, and both touch
     * handlers choose their branch by testing them in this order.
     */
    public ViewGroup mainLayout;
    public ViewGroup dpiLayout;
    public ViewGroup resolutionLayout;

    public ImageView ivBack;
    public ImageView ivHome;
    public ImageView ivRecent;
    public TextView tvDpiFirst;
    public TextView tvResolution;

    public ImageView ivDpiEnlarge;
    public TextView tvDpi;
    public ImageView ivDpiReduce;
    public ImageView ivDpiConfirm;

    public TextView tvResolutionFullscreen;
    public TextView tvResolution4x3;

    public OnActionListener listener;

    /**
     * Raw coordinates of the last touch point. During a drag, each move adds the offset since this
     * point to the current bounds.
     */
    public int lastX;
    public int lastY;
    /**
     * Own size as last reported by onSizeChanged. Drag clamping, snapping and restoring all use
     * these values instead of measuring again.
     */
    public int width;
    public int height;
    /**
     * Set once a move strays 10 px from lastX/lastY. On release it decides between snapping and
     * clicking.
     */
    public boolean dragging = false;

    /**
     * Size of the area the panel moves in, set by layoutDefault. While either value is zero or
     * less, onTouchEvent consumes every event without acting on it.
     */
    public int parentWidth;
    public int parentHeight;
    /**
     * 边距
     */
    public final int edgeMargin;
    /**
     * 当前分辨率
     */
    public VmDpiResolutionManager.ResolutionType resolutionType;
    /**
     *  dpi比例
     */
    public BigDecimal dpiRatio;
    /**
     *  dpi步长
     */
    public BigDecimal dpiStep = new BigDecimal("0.1");

    public VMMirrorControlLayout(Context context) {
        this(context, null);
    }

    public VMMirrorControlLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * onThemeChanged runs only after all views are found, because it writes to them. The view
     * starts on the main panel with Home and Recent hidden.
     */
    public VMMirrorControlLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        L.d(TAG, "VMMirrorControlLayout: constructor");
        inflate(context, R.layout.layout_vm_mirror_control, this);

        mainLayout = findViewById(R.id.layout_child0);
        dpiLayout = findViewById(R.id.layout_child1);
        resolutionLayout = findViewById(R.id.layout_child2);

        ivBack = findViewById(R.id.iv_back);
        ivHome = findViewById(R.id.iv_home);
        ivRecent = findViewById(R.id.iv_recent);
        tvDpiFirst = findViewById(R.id.tv_dpi_first);
        tvResolution = findViewById(R.id.tv_resolution);

        ivDpiEnlarge = findViewById(R.id.iv_dpi_enlarge);
        tvDpi = findViewById(R.id.tv_dpi);
        ivDpiReduce = findViewById(R.id.iv_dpi_reduce);
        ivDpiConfirm = findViewById(R.id.iv_dpi_confirm);

        tvResolutionFullscreen = findViewById(R.id.tv_resolution_fullscreen);
        tvResolution4x3 = findViewById(R.id.tv_resolution_4x3);
        onThemeChanged(ThemeManager.get().getTheme(getContext()));

        setBackgroundResource(R.drawable.bg_split_mirror_control);
        ivDpiEnlarge.setImageResource(R.drawable.theme_ivi_float_ic_enlarge_normal);
        ivDpiEnlarge.setBackgroundResource(R.drawable.bg_vm_mirror_control_item_normal);
        ivDpiReduce.setImageResource(R.drawable.theme_ivi_float_ic_reduce_normal);
        ivDpiReduce.setBackgroundResource(R.drawable.bg_vm_mirror_control_item_normal);
        ivDpiConfirm.setImageResource(R.drawable.theme_ivi_float_ic_confirm_normal);
        ivDpiConfirm.setBackgroundResource(R.drawable.bg_vm_mirror_control_item_normal);
        // Both resolution options share one background, so the highlighted option is shown only by
        // the selected state set in setResolutionType.
        tvResolutionFullscreen.setBackgroundResource(R.drawable.bg_vm_mirror_control_item_selected);
        tvResolution4x3.setBackgroundResource(R.drawable.bg_vm_mirror_control_item_selected);
        tvResolutionFullscreen.setText(VmDpiResolutionManager.ResolutionType.RESOLUTION_TYPE_FULL_SCREEN.getDescribe());
        tvResolution4x3.setText(VmDpiResolutionManager.ResolutionType.RESOLUTION_TYPE_4X3.getDescribe());

        edgeMargin = DimenUtil.dp2PixelSize(context, 6f);

        setBtHomeVisible(false);
        setBtRecentVisible(false);
        setDisplayedChild(0);
    }

    /**
     * 判断当前(x,y)位置在是否在View可见区域
     */
    public static boolean isPointInView(View view, int x, int y) {
        if (view.getVisibility() == VISIBLE) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            return rect.contains(x, y);
        } else {
            return false;
        }
    }

    /**
     * Debounce flag, set by _performClick and cleared 300 ms later on the main thread. While it is
     * set, onTouchEvent ignores every event, drags included.
     */
    public boolean clickLocked = false;

    /**
     * Handles a tap at raw coordinates on release. Only the visible panel's children are tested,
     * and the first hit in the order checked wins. Back, Home and Recent only reach the listener,
     * while the DPI and resolution entries only switch panels.
     */
    public void _performClick(int x, int y) {
        // 防抖
        if (clickLocked) {
            return;
        }
        clickLocked = true;
        // The lock is set before any hit test, so even a tap that hits nothing blocks touches for
        // 300 ms.
        CBThreadPoolExecutor.runOnMainThread(this::unlockClick, 300L);

        L.d(TAG, "_performClick() " + "x:" + x + ", y:" + y);
        if (mainLayout.getVisibility() == VISIBLE) {
            if (isPointInView(ivBack, x, y)) {
                L.d(TAG, "onBackClick()");
                if (listener != null) {
                    listener.onBackClick();
                }
            } else if (isPointInView(ivHome, x, y)) {
                L.d(TAG, "onHomeClick()");
                if (listener != null) {
                    listener.onHomeClick();
                }
            } else if (isPointInView(ivRecent, x, y)) {
                L.d(TAG, "onRecentClick()");
                if (listener != null) {
                    listener.onRecentClick();
                }
            } else if (isPointInView(tvDpiFirst, x, y)) {
                L.d(TAG, "tvDpiFirst()");
                setDisplayedChild(1);
            } else if (isPointInView(tvResolution, x, y)) {
                L.d(TAG, "tvResolution()");
                setDisplayedChild(2);
            }
        } else if (dpiLayout.getVisibility() == VISIBLE) {
            if (isPointInView(ivDpiEnlarge, x, y)) {
                L.d(TAG, "ivDpiEnlarge()");
                // Adds one step, so 1.4 becomes 1.5. setDpiRatio drops results outside 0.5 to 2,
                // so a tap at a bound leaves the value unchanged.
                setDpiRatio(dpiRatio.add(dpiStep));
            } else if (isPointInView(ivDpiReduce, x, y)) {
                L.d(TAG, "ivDpiReduce()");
                setDpiRatio(dpiRatio.subtract(dpiStep));
            } else if (isPointInView(ivDpiConfirm, x, y)) {
                L.d(TAG, "ivDpiConfirm()");
                // The view returns to the main panel first, then the stored ratio is reported,
                // which is the last value the stepper accepted.
                setDisplayedChild(0);
                if (listener != null) {
                    listener.onDpiConfirm(dpiRatio);
                }
            }
        } else if (resolutionLayout.getVisibility() == VISIBLE) {
            if (isPointInView(tvResolutionFullscreen, x, y)) {
                L.d(TAG, "tvResolutionFullscreen()");
                // The choice is only reported here. The highlighted option changes only when the
                // host calls setResolutionType.
                setDisplayedChild(0);
                if (listener != null) {
                    listener.onResolutionConfirm(VmDpiResolutionManager.ResolutionType.RESOLUTION_TYPE_FULL_SCREEN);
                }
            } else if (isPointInView(tvResolution4x3, x, y)) {
                L.d(TAG, "tvResolution4x3()");
                setDisplayedChild(0);
                if (listener != null) {
                    listener.onResolutionConfirm(VmDpiResolutionManager.ResolutionType.RESOLUTION_TYPE_4X3);
                }
            }
        }
    }

    public final void unlockClick() {
        clickLocked = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickLocked) {
            return true;
        }
        L.d(TAG, "onTouchEvent: " + event);
        if (parentWidth <= 0 || parentHeight <= 0) {
            return true;
        }
        Theme theme = ThemeManager.get().getTheme(getContext());
        // Raw coordinates are used because the view itself moves during a drag, which would shift
        // view-relative coordinates under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                lastX = x;
                lastY = y;
                // Gives whichever control is under the finger a pressed look. The resolution panel
                // has no pressed look.
                if (mainLayout.getVisibility() == VISIBLE) {
                    if (isPointInView(ivBack, x, y)) {
                        ivBack.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_float_ic_back_pressed));
                    } else if (isPointInView(ivHome, x, y)) {
                        ivHome.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_float_ic_home_pressed));
                    } else if (isPointInView(ivRecent, x, y)) {
                        ivRecent.setImageResource(R.drawable.theme_ivi_float_ic_menu_pressed);
                    } else if (isPointInView(tvDpiFirst, x, y)) {
                        tvDpiFirst.setTextColor(theme.color(R.color.c_t16));
                    } else if (isPointInView(tvResolution, x, y)) {
                        tvResolution.setTextColor(theme.color(R.color.c_t16));
                    }
                } else if (dpiLayout.getVisibility() == VISIBLE) {
                    if (isPointInView(ivDpiEnlarge, x, y)) {
                        ivDpiEnlarge.setImageResource(R.drawable.theme_ivi_float_ic_enlarge_pressed);
                        ivDpiEnlarge.setBackgroundResource(R.drawable.bg_vm_mirror_control_item_pressed);
                    } else if (isPointInView(ivDpiReduce, x, y)) {
                        ivDpiReduce.setImageResource(R.drawable.theme_ivi_float_ic_reduce_pressed);
                        ivDpiReduce.setBackgroundResource(R.drawable.bg_vm_mirror_control_item_pressed);
                    } else if (isPointInView(ivDpiConfirm, x, y)) {
                        ivDpiConfirm.setImageResource(R.drawable.theme_ivi_float_ic_confirm_pressed);
                        ivDpiConfirm.setBackgroundResource(R.drawable.bg_vm_mirror_control_item_pressed);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = x - lastX;
                int dy = y - lastY;
                // lastX/lastY are not updated until dragging starts, so the first drag step
                // applies the whole offset since ACTION_DOWN and the panel catches up with the
                // finger.
                if (dragging) {
                    int left = getLeft() + dx;
                    // Clamps left into [edgeMargin, parentWidth - width - edgeMargin]. For
                    // example, parentWidth 1000, width 200 and edgeMargin 12 give a range of 12 to
                    // 788.
                    if (left < edgeMargin) {
                        left = edgeMargin;
                    } else if (left > (parentWidth - width - edgeMargin)) {
                        left = parentWidth - width - edgeMargin;
                    }
                    int top = getTop() + dy;
                    if (top < edgeMargin) {
                        top = edgeMargin;
                    } else if (top > (parentHeight - height - edgeMargin)) {
                        top = parentHeight - height - edgeMargin;
                    }
                    // Right and bottom are clamped on their own rather than derived from left and
                    // top. They agree as long as width and height match the current bounds.
                    int right = getRight() + dx;
                    if (right < (width + edgeMargin)) {
                        right = (width + edgeMargin);
                    } else if (right > (parentWidth - edgeMargin)) {
                        right = parentWidth - edgeMargin;
                    }
                    int bottom = getBottom() + dy;
                    if (bottom < (height + edgeMargin)) {
                        bottom = (height + edgeMargin);
                    } else if (bottom > (parentHeight - edgeMargin)) {
                        bottom = parentHeight - edgeMargin;
                    }
                    setLayoutBounds(left, top, right, bottom);
                    lastX = x;
                    lastY = y;
                } else if (Math.abs(dx) >= 10 || Math.abs(dy) >= 10) {
                    dragging = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Resets the look of whichever panel is still visible. _performClick runs after
                // this reset, so a tap that switches panels has already cleared the old panel's
                // pressed look.
                if (mainLayout.getVisibility() == VISIBLE) {
                    ivBack.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_float_ic_back));
                    ivHome.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_float_ic_home));
                    ivRecent.setImageResource(R.drawable.theme_ivi_float_ic_menu);
                    tvDpiFirst.setTextColor(theme.color(R.color.c_t14));
                    tvResolution.setTextColor(theme.color(R.color.c_t14));
                } else if (dpiLayout.getVisibility() == VISIBLE) {
                    ivDpiEnlarge.setImageResource(R.drawable.theme_ivi_float_ic_enlarge_normal);
                    ivDpiEnlarge.setBackgroundResource(R.drawable.bg_vm_mirror_control_item_normal);
                    ivDpiReduce.setImageResource(R.drawable.theme_ivi_float_ic_reduce_normal);
                    ivDpiReduce.setBackgroundResource(R.drawable.bg_vm_mirror_control_item_normal);
                    ivDpiConfirm.setImageResource(R.drawable.theme_ivi_float_ic_confirm_normal);
                    ivDpiConfirm.setBackgroundResource(R.drawable.bg_vm_mirror_control_item_normal);
                }

                if (dragging) {
                    // Snaps to the side with the smaller gap, with ties going left. For example,
                    // with parentWidth 1000, left 500 and right 700 the gaps are 500 and 300, so
                    // the view snaps right to left = 1000 - 200 - 12 = 788.
                    boolean onLeft = getLeft() <= parentWidth - getRight();
                    int top = getTop();
                    int bottom = getBottom();

                    int _left;
                    int _right;
                    if (onLeft) {
                        _left = edgeMargin;
                        _right = edgeMargin + width;
                    } else {
                        _left = parentWidth - width - edgeMargin;
                        _right = parentWidth - edgeMargin;
                    }
                    // Top and bottom stay where the drag clamped them, and the snapped left, top
                    // and side are what gets saved.
                    setLayoutBounds(_left, top, _right, bottom);
                    saveLayoutPosition(_left, top, onLeft);
                } else {
                    _performClick(x, y);
                }
                break;
        }

        return true;
    }

    /**
     * Places the view by calling layout directly with parent-relative bounds, bypassing layout
     * params. Drag, snap and restore all position the view through this method.
     */
    public final void setLayoutBounds(int left, int top, int right, int bottom) {
        L.d(TAG, StringBuilderMixed.buildMixed("_layout: l=", left, " ,t=", top, " ,r=").append(right).append(" ,b=").append(bottom).toString());
        super.layout(left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        DebugLogBuilderInt.log(new StringBuilder("onSizeChanged: mWidth:").append(width).append(", mHeight:"), height, TAG);
    }

    /**
     * Stores and displays a ratio only when it lies within 0.5 to 2 inclusive. A value outside
     * that range is ignored, but the button icons are still refreshed from the stored value.
     */
    public void setDpiRatio(BigDecimal dpiRatio) {
        if (dpiRatio.compareTo(new BigDecimal("0.5")) >= 0 && dpiRatio.compareTo(new BigDecimal("2")) <= 0) {
            this.dpiRatio = dpiRatio;
            L.d(TAG, "setDpiRatio: " + this.dpiRatio);
            String dpiRatioString;
            // A value with no fractional part prints as a whole number. For example, 1.0 strips to
            // 1 with scale 0 and shows 1X, while 1.5 keeps scale 1 and shows 1.5X.
            if (dpiRatio.stripTrailingZeros().scale() <= 0) {
                dpiRatioString = dpiRatio.intValue() + "X";
            } else {
                dpiRatioString = this.dpiRatio.toString() + "X";
            }
            tvDpiFirst.setText(dpiRatioString);
            tvDpi.setText(dpiRatioString);
        }

        // At a bound, the button that cannot go further shows its pressed image. For example, at
        // 0.5 Reduce looks pressed while Enlarge looks normal.
        if (this.dpiRatio.compareTo(new BigDecimal("0.5")) <= 0) {
            ivDpiReduce.setImageResource(R.drawable.theme_ivi_float_ic_reduce_pressed);
            ivDpiEnlarge.setImageResource(R.drawable.theme_ivi_float_ic_enlarge_normal);
        } else if (this.dpiRatio.compareTo(new BigDecimal("2")) >= 0) {
            ivDpiReduce.setImageResource(R.drawable.theme_ivi_float_ic_reduce_normal);
            ivDpiEnlarge.setImageResource(R.drawable.theme_ivi_float_ic_enlarge_pressed);
        } else {
            ivDpiEnlarge.setImageResource(R.drawable.theme_ivi_float_ic_enlarge_normal);
            ivDpiReduce.setImageResource(R.drawable.theme_ivi_float_ic_reduce_normal);
        }
    }

    /**
     * Hiding the DPI entry also makes it untappable, since isPointInView rejects views that are
     * not visible.
     */
    public void setVmDpiVisible(boolean vmDpiVisible) {
        DebugLogBool.log("setVmDpiVisible: ", vmDpiVisible, TAG);
        tvDpiFirst.setVisibility(vmDpiVisible ? VISIBLE : GONE);
    }

    public void setVmResolutionVisible(boolean vmResolutionVisible) {
        DebugLogBool.log("setVmResolutionVisible: ", vmResolutionVisible, TAG);
        tvResolution.setVisibility(vmResolutionVisible ? VISIBLE : GONE);
    }

    /**
     * The constructor hides Home and Recent, so the host must show them explicitly.
     */
    public void setBtHomeVisible(boolean homeVisible) {
        ivHome.setVisibility(homeVisible ? VISIBLE : GONE);
    }

    public void setBtRecentVisible(boolean recentVisible) {
        ivRecent.setVisibility(recentVisible ? VISIBLE : GONE);
    }

    public void setOnActionListener(@Nullable OnActionListener listener) {
        this.listener = listener;
        L.d(TAG, "setOnActionListener: " + listener);
    }

    /**
     * An empty parent size is ignored and the stored parent size is kept. The view stays invisible
     * until the posted restorePosition places it, so it never shows at an old spot.
     * restorePosition needs width and height, which only onSizeChanged sets.
     */
    public void layoutDefault(@NonNull Rect parentSize) {
        if (parentSize.isEmpty()) {
            return;
        }

        setVisibility(View.INVISIBLE);
        parentWidth = parentSize.width();
        parentHeight = parentSize.height();
        post(() -> restorePosition(parentSize));
    }

    /**
     * Uses the saved side and top if that rect fits inside the parent inset by edgeMargin on every
     * side. Otherwise the panel goes to the left edge, vertically centred. The view is made
     * visible again even when parentHeight is zero and nothing was placed.
     */
    public final void restorePosition(@NonNull Rect parentSize) {
        if (parentHeight > 0) {
            // Fallback top that centres the panel. For example, parentHeight 800 and height 200
            // give 300.
            int top = parentHeight / 2 - height / 2;
            Position position = null;
            // Same key that saveLayoutPosition writes.
            String data = SpUtil.getString(getContext(), TAG + "-Position", "");
            if (data != null && data.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt and optBoolean give 0 and false for missing keys, so a partial record
                    // resolves to the left side at top 0 before the fit check.
                    position = new Position(jsonObject.optInt("left"), jsonObject.optInt("top"), jsonObject.optBoolean("onLeft"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (position != null) {
                // The saved left is not used. The horizontal spot is recomputed from the side, so
                // it follows the current parent width.
                int left = position.onLeft ? edgeMargin : parentWidth - width - edgeMargin;
                Rect rect = new Rect(left, position.top, left + width, position.top + height);

                Rect _parentSize = new Rect(parentSize);
                _parentSize.inset(edgeMargin, edgeMargin);
                L.d(TAG, "layoutDefault() "
                        + "parentSize:" + parentSize
                        + ", _parentSize:" + _parentSize
                        + ", rect:" + rect);

                // If the saved top no longer fits, for example after the parent shrank, the panel
                // falls back to the centred default.
                if (_parentSize.contains(rect)) {
                    setLayoutBounds(left, position.top, left + width, position.top + height);
                } else {
                    setLayoutBounds(edgeMargin, top, edgeMargin + width, top + height);
                }
            } else {
                setLayoutBounds(edgeMargin, top, edgeMargin + width, top + height);
            }
        }

        setVisibility(View.VISIBLE);
    }

    /**
     * 记录位置信息
     */
    private void saveLayoutPosition(int left, int top, boolean onLeft) {
        Context context = getContext();
        L.d(TAG, StringBuilderMixed.buildMixed("saveLayoutPosition: left=", left, " ,top=", top, ",onLeft=").append(onLeft).toString());
        Position position = new Position(left, top, onLeft);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("left", position.left);
            jsonObject.put("top", position.top);
            jsonObject.put("onLeft", position.onLeft);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SpUtil.put(context, TAG + "-Position", jsonObject.toString());
    }

    /**
     * 0 shows the main panel, 1 the DPI stepper and 2 the resolution picker. Any other value
     * leaves visibility untouched.
     */
    public final void setDisplayedChild(int whichChild) {
        DebugLogInt.log("setDisplayedChild: ", whichChild, TAG);
        if (0 == whichChild) {
            mainLayout.setVisibility(View.VISIBLE);
            dpiLayout.setVisibility(View.GONE);
            resolutionLayout.setVisibility(View.GONE);
        } else if (1 == whichChild) {
            mainLayout.setVisibility(View.GONE);
            dpiLayout.setVisibility(View.VISIBLE);
            resolutionLayout.setVisibility(View.GONE);
        } else if (2 == whichChild) {
            mainLayout.setVisibility(View.GONE);
            dpiLayout.setVisibility(View.GONE);
            resolutionLayout.setVisibility(View.VISIBLE);
        }
    }

    public VmDpiResolutionManager.ResolutionType getResolutionType() {
        L.d(TAG, "getResolutionType: " + resolutionType);
        return resolutionType;
    }

    /**
     * The description is read immediately, so the type must not be null. The main entry's text
     * shows the type, and the matching option is marked selected.
     */
    public void setResolutionType(VmDpiResolutionManager.ResolutionType resolutionType) {
        this.resolutionType = resolutionType;
        L.d(TAG, "setResolutionType: " + this.resolutionType);
        tvResolution.setText(this.resolutionType.getDescribe());
        tvResolutionFullscreen.setSelected(VmDpiResolutionManager.ResolutionType.RESOLUTION_TYPE_FULL_SCREEN == resolutionType);
        tvResolution4x3.setSelected(VmDpiResolutionManager.ResolutionType.RESOLUTION_TYPE_4X3 == resolutionType);
    }

    /**
     * Reapplies the unpressed themed icons to the navigation buttons and the normal text colour
     * c_t14 to all text views. c_t14 is the colour ACTION_UP restores, while c_t16 is the pressed
     * colour set on ACTION_DOWN. The DPI stepper icons are left as they are.
     */
    public void onThemeChanged(Theme theme) {
        L.d(TAG, "onThemeChanged：" + " " + theme);
        ivBack.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_float_ic_back));
        ivHome.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_float_ic_home));
        ivRecent.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_float_ic_menu));
        tvDpiFirst.setTextColor(theme.color(R.color.c_t14));
        tvResolution.setTextColor(theme.color(R.color.c_t14));

        tvDpi.setTextColor(theme.color(R.color.c_t14));

        tvResolutionFullscreen.setTextColor(theme.color(R.color.c_t14));
        tvResolution4x3.setTextColor(theme.color(R.color.c_t14));
    }
}
