/*
 * Draws a touch-debugging overlay on top of its area. When the debug flag is on, it dims the view,
 * draws four small reference squares (top-right, centre, bottom-left, bottom-right), each labelled
 * with its top-left coordinate, and draws a crosshair with a coordinate readout at the last touch
 * point. The flag is read from DebugManager when the view is built and when it is attached. While
 * the view is attached, the flag is also updated through a registered callback. onSizeChanged
 * rebuilds the bounds and markers, and dispatchTouchEvent records the touch point and requests a
 * redraw. onDraw reads all of this shared state.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.utils.L;

/**
 * 专门用于调试用的view
 */
public class DebugFingerTouchView extends View {
    private static final String TAG = "DebugFingerTouchView";

    /**
     * Replaced with the view's full size on every size change. Until then it is empty, so the
     * crosshair range test in onDraw always fails.
     */
    public RectF bounds = new RectF();
    /**
     * Holds the last touch in view-local coordinates. Each toggle of the flag resets it to (0,0),
     * which hides the crosshair because onDraw requires strictly positive coordinates.
     */
    public PointF touchPoint = new PointF();
    /**
     * Only onSizeChanged fills this list, clearing it first, so before the first layout the marker
     * loop in onDraw draws nothing.
     */
    public ArrayList<Arguments> markers = new ArrayList<>();
    public Paint paint;

    /**
     * Translucent black (alpha 96 of 255) laid over the whole view while debugging is on.
     */
    public int maskColor = Color.argb(96, 0, 0, 0);
    public int normalColor = Color.argb(144, 255, 255, 255);
    public int highlightColor = Color.WHITE;

    public boolean debugTouchCoord;
    /**
     * The callback uses postInvalidate rather than invalidate, so it can request a redraw even
     * when it is not called on the UI thread.
     */
    public DebugManager.Callback debugCallback = new DebugManager.Callback() {
        @Override
        public void onDebugTouchCoordChanged(boolean enable) {
            LogBoolean.log("onDebugTouchCoordChanged: ", enable, TAG);
            debugTouchCoord = enable;
            touchPoint.set(0, 0);
            postInvalidate();
        }
    };

    public DebugFingerTouchView(Context context) {
        this(context, null);
    }

    public DebugFingerTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugFingerTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        L.d(TAG, "DebugFingerTouchView: " + this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        // Converts 15dp to pixels for the current display density. The same size is used for
        // marker labels and the touch readout.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
        // Takes the current flag at construction so the first draw is correct even before the view
        // is attached.
        debugTouchCoord = DebugManager.get().isDebugTouchCoord();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch point is recorded only while debugging. The event is always passed on to super
        // afterwards, so normal touch handling is unchanged.
        if (debugTouchCoord) {
            touchPoint.set(event.getX(), event.getY());
            invalidate();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d(TAG, "onAttachedToWindow: " + this);
        DebugManager.get().registerCallback(debugCallback);
        // Reads the flag again after registering, so a change made while the view was detached is
        // picked up.
        debugTouchCoord = DebugManager.get().isDebugTouchCoord();
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, "onDetachedFromWindow: " + this);
        // Unregisters the callback so the manager stops calling back into a detached view.
        DebugManager.get().unregisterCallback(debugCallback);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (debugTouchCoord) {
            canvas.drawColor(maskColor);

            // 上下左右的标记
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            for (int i = 0; i < markers.size(); i++) {
                Arguments args = markers.get(i);
                RectF rect = args.rect;
                // RectF.contains accepts left <= x < right and top <= y < bottom. A touch on the
                // far edge of a square therefore does not highlight it.
                paint.setColor(rect.contains(touchPoint.x, touchPoint.y) ? args.highlightColor : args.normalColor);
                canvas.drawRect(rect, paint);
                paint.setTextAlign(args.align);
                // Prints the square's left and top cast to int. For a square at left 776.0, top
                // 12.0 this gives "(776,12)".
                canvas.drawText(String.format("(%s,%s)", (int) rect.left, (int) rect.top), args.textX, args.textY, paint);
            }

            // 手指当前的位置
            if (touchPoint.x > 0 && touchPoint.x < bounds.width() && touchPoint.y > 0 && touchPoint.y < bounds.height()) {
                paint.setColor(Color.WHITE);
                canvas.drawLine(bounds.left, touchPoint.y, bounds.right, touchPoint.y, paint);
                canvas.drawLine(touchPoint.x, bounds.top, touchPoint.x, bounds.bottom, paint);

                paint.setTextAlign(Paint.Align.CENTER);
                float textHeight = fontMetrics.bottom - fontMetrics.top;
                // The readout is centred horizontally with its baseline one text height above the
                // bottom. It prints the float coordinates, for example "(120.5,300.0)".
                canvas.drawText(String.format("(%s,%s)", touchPoint.x, touchPoint.y), bounds.centerX(), bounds.height() - textHeight, paint);
            }
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
        markers.clear();
        // Each marker is a 6dp square. For example, at density 2 with w=800 and h=480, size is 12
        // and the top-right square spans x 776..788, y 12..24.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        float halfSize = size / 2;
        float centerX = bounds.width() / 2;
        float centerY = bounds.height() / 2;
        RectF right = new RectF();
        right.left = bounds.width() - 2 * size;
        right.right = bounds.width() - 2 * size + size;
        right.top = size;
        right.bottom = size + size;
        // The top-right label is right-aligned to the square's left edge, with its baseline one
        // size below the square (y=36 in the 800x480 example).
        markers.add(new Arguments(right, normalColor, highlightColor, Paint.Align.RIGHT, right.left, right.bottom + size));
        RectF middle = new RectF();
        middle.left = centerX - halfSize;
        middle.right = centerX - halfSize + size;
        middle.top = centerY - halfSize;
        middle.bottom = centerY - halfSize + size;
        // The centre label starts at the square's right edge, with its baseline on the square's
        // top. With w=800, h=480 and size=12 the square spans 394..406 by 234..246.
        markers.add(new Arguments(middle, normalColor, highlightColor, Paint.Align.LEFT, middle.right, middle.top));
        RectF leftBottom = new RectF();
        leftBottom.left = size;
        leftBottom.right = size + size;
        leftBottom.top = bounds.height() - 2 * size;
        leftBottom.bottom = bounds.height() - 2 * size + size;
        markers.add(new Arguments(leftBottom, normalColor, highlightColor, Paint.Align.LEFT, leftBottom.right, leftBottom.top));
        RectF rightBottom = new RectF();
        rightBottom.left = bounds.width() - 2 * size;
        rightBottom.right = bounds.width() - 2 * size + size;
        rightBottom.top = bounds.height() - 2 * size;
        rightBottom.bottom = bounds.height() - 2 * size + size;
        // The bottom-right label ends at the square's left edge, with its baseline on the square's
        // top, so the text sits above and to the left of the square.
        markers.add(new Arguments(rightBottom, normalColor, highlightColor, Paint.Align.RIGHT, rightBottom.left, rightBottom.top));
    }

    /**
     * Per-marker drawing data: the square, its two fill colours, the label alignment and the label
     * baseline position. It is an inner class, so each instance holds a reference to its view.
     */
    public class Arguments {
        public RectF rect;
        public int normalColor;
        public int highlightColor;
        public Paint.Align align;
        public float textX;
        public float textY;

        public Arguments(RectF rect, int normalColor, int highlightColor, Paint.Align align, float textX, float textY) {
            this.rect = rect;
            this.normalColor = normalColor;
            this.highlightColor = highlightColor;
            this.align = align;
            this.textX = textX;
            this.textY = textY;
        }
    }
}
