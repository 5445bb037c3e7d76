/*
 * Horizontal seek bar with discrete stops: a block child is dragged with ViewDragHelper over a
 * track child, snapped to the nearest stop on release, and the stop index is reported to a
 * SlideListener. Stop x offsets are rebuilt in a posted task whenever the size or the division
 * count changes, so they exist only after layout, and both getNearestStopPosition and
 * setDefaultPosition read that array. dispatchDraw paints one dot per stop beneath the children
 * and a rounded progress bar above them, from the track's left edge to the block. The block and
 * the track are looked up by id in onFinishInflate, and the rest of the code dereferences them.
 */
package com.dalvero.custom.newversion.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.customview.widget.ViewDragHelper;

import com.blankj.utilcode.util.ConvertUtils;
import com.dalvero.custom.R;

/**
 * 带刻度的滑块拖动条
 */
public class DiscreteSeekBarNew extends ConstraintLayout {

    /**
     * Number of stops, both ends included; zero means no stops are built or drawn.
     */
    public int divisions;
    public ViewDragHelper dragHelper;

    /**
     * Left offsets the block takes at each stop, indexed like defaultPosition; null until the
     * first posted rebuild runs.
     */
    public volatile int[] stopPositions;  // 站点的X坐标  势必要有几个点就开辟多大的数组空间 对应各个点的位置
    public AppCompatImageView block;
    public View view;
    /**
     * getNearestStopPosition overwrites this on every release, before the listener is told.
     */
    public int defaultPosition;   // 0 ~ n-1 下标  表示离哪个刻度最近的位置
    public SlideListener slideListener;
    public int blockId = -1;

    public Paint progressPaint;
    /**
     * Holds a color resource id, not a color value; it is resolved through getResources().getColor
     * whenever a paint is set.
     */
    public int progressColor = R.color.lane_color_3;
    public RectF progressRect = new RectF();
    /**
     * Dot radius in pixels, converted from 3dp when the view is created.
     */
    public int circleRadius = ConvertUtils.dp2px(3f);
    /**
     * Resource id like progressColor, used for dots to the right of the block's center.
     */
    public int circleColor = R.color.white_mask_100;
    public Paint circlePaint;

    public DiscreteSeekBarNew(Context context) {
        super(context);
        init(null);
    }

    public DiscreteSeekBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DiscreteSeekBarNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(final AttributeSet attrs) {
        // Sensitivity 3.0 divides the helper's touch slop by three, so a drag starts after a
        // shorter move.
        dragHelper = ViewDragHelper.create(this, 3.0f, new DragCallback());

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(getResources().getColor(progressColor));
        // 设置画笔风格
        progressPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(getResources().getColor(circleColor));
        circlePaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // This id is tried first and the other only as a fallback; blockId records which one
        // matched.
        block = findViewById(R.id.dragHandleMoreView);
        blockId = R.id.dragHandleMoreView;
        if (block == null) {
            block = findViewById(R.id.dragHandleView);
            blockId = R.id.dragHandleView;
        }

        view = findViewById(R.id.seek_bar_we);
        if (view == null) {
            view = findViewById(R.id.seek_bar_we1);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateStopPositions();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 父布局的宽高值
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 看下有没其它子view的尺寸大于父view的，是的话说明宽高的值需要调整
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            measureWidth = Math.max(measureWidth, v.getMeasuredWidth());
            measureHeight = Math.max(measureHeight, v.getMeasuredHeight());
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    public final void updateStopPositions() {
        // Posted so it runs after the current layout pass, when the track and block report real
        // widths. Example: view width 360, track width 300 at left 20, block width 40, divisions 4
        // give diff 100 and stops 0, 100, 200, 320; each middle stop centers the block on a track
        // mark.
        post(() -> {
            if (divisions > 0) {
                int containerW = view.getWidth();
                int diff = containerW / (divisions - 1);
                stopPositions = new int[divisions];
                for (int i = 0; i < divisions; i++) {
                    // The two ends are pinned to this view's edges rather than to track marks, so
                    // the block can reach the far left and right.
                    if (i == 0) {
                        stopPositions[i] = 0;
                    } else if (i == divisions - 1) {
                        stopPositions[i] = getWidth() - block.getWidth();
                    } else {
                        stopPositions[i] = diff * i + view.getLeft() - block.getWidth() / 2;
                    }
                }
            }
        });
    }


    /**
     * Returns the stop closest to x and also sets defaultPosition to that stop's index;
     * stopPositions must already be built. Example with stops 0, 100, 200, 320 and x 160:
     * distances 160, 60, 40, 160 pick 200, index 2. On a tie the earlier stop wins because the
     * test is strict.
     */
    public final int getNearestStopPosition(int x) {
        int nearest = 0;
        int min = Integer.MAX_VALUE;
        for (int pos : stopPositions) {
            int diff = Math.abs(x - pos);
            if (diff < min) { // 最近的位置
                min = diff;
                nearest = pos;
            }
        }

        // If two stops hold the same value, the later index is kept.
        for (int i = 0; i < divisions; i++) {  // 直接遍历小圆点
            if (nearest == stopPositions[i]) {
                defaultPosition = i;
            }
        }

        // The last stop is recomputed from the current widths instead of read from the array; a
        // result of 0 is left alone.
        if (nearest != 0 && nearest == stopPositions[stopPositions.length - 1]) {
            nearest = getWidth() - block.getWidth();
        }
        return nearest;
    }

    public void setDivisions(int divisions) {
        this.divisions = divisions;
        updateStopPositions();
    }

    /**
     * Requests outside 0 to divisions-1 are ignored, so setDivisions must come first. The slide is
     * posted, and since the queue runs in order, a stop rebuild posted earlier by setDivisions
     * finishes before stopPositions is read.
     */
    public void setDefaultPosition(int defaultPosition) {
        if (defaultPosition >= 0 && defaultPosition < divisions) {
            this.defaultPosition = defaultPosition;
            post(() -> {
                // 滑块平滑移动到指定刻度
                dragHelper.smoothSlideViewTo(block, stopPositions[this.defaultPosition], block.getTop());
                postInvalidateOnAnimation();
            });
        }
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public int getDefaultPosition() {
        return defaultPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        dragHelper.processTouchEvent(event);
        // Besides the helper's own capture, a press within 50dp of the block's center on both axes
        // grabs the block at once, giving it a larger touch area. Raw coordinates are compared
        // with the global visible rect because both are in screen space.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getRawX();
            float y = event.getRawY();
            Rect rect = new Rect();
            block.getGlobalVisibleRect(rect);
            if (isNearby(x, y, rect, ConvertUtils.dp2px(50f))) {
                dragHelper.captureChildView(block, event.getPointerId(0));
            }
        }
        // Returning true keeps the rest of the gesture coming here even when the press missed the
        // block.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a settle or smooth slide one frame at a time; invalidate schedules the next
        // frame until the helper reports it is done.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    /**
     * The test is a square of half-width distance around the rect's center, not a circle.
     */
    public final boolean isNearby(float x, float y, Rect rect, int distance) {
        return Math.abs(x - rect.centerX()) <= distance && Math.abs(y - rect.centerY()) <= distance;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        // 先画小圆
        if (divisions > 0 && stopPositions != null && view != null) {

            float circleCenterY = view.getTop() + view.getHeight() / 2f;

            for (int i = 0; i < stopPositions.length; i++) {
                float circleCenterX;
                if (i == 0) {
                    // The outer dots sit on the track's edges, the inner ones at stop plus half
                    // the block width, which equals track left plus diff times i.
                    circleCenterX = view.getLeft();
                } else if (i == stopPositions.length - 1) {
                    circleCenterX = view.getRight();
                } else {
                    circleCenterX = stopPositions[i] + block.getWidth() / 2f;
                }

                // Dots left of the block's center take the progress color, the rest the plain dot
                // color.
                if (circleCenterX < block.getLeft() + block.getWidth() / 2f) {
                    circlePaint.setColor(getResources().getColor(progressColor));
                } else {
                    circlePaint.setColor(getResources().getColor(circleColor));
                }

                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);

            }
        }


        // 再画进度条
        super.dispatchDraw(canvas);

        if (view != null && block != null) {
            // Nothing is drawn while the block rests at the left edge. The bar runs from the
            // track's left to 15 px past the block's left edge, with a corner radius of half the
            // track height for round ends.
            if (block.getLeft() > 0) {
                float left = view.getLeft();
                float right = block.getLeft() + 15;
                float top = view.getTop();
                float bottom = view.getBottom();
                progressRect.set(left, top, right,bottom);
                canvas.drawRoundRect(progressRect, view.getHeight() / 2f, view.getHeight() / 2f, progressPaint);
            }
        }
    }

    /**
     * Expects a color resource id, like the field.
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(getResources().getColor(this.progressColor));
        invalidate();
    }

    /**
     * Receives the stop index after each release.
     */
    public interface SlideListener {
        void slidePosition(int position);
    }

    public class DragCallback extends ViewDragHelper.Callback {

        /**
         * Only the block can be dragged; capturing it also stops ancestors from intercepting the
         * rest of the gesture.
         */
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (child == block) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            return false;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            if (releasedChild == block) {
                // Snapping updates defaultPosition as a side effect, so the listener below gets
                // the index of the stop settled on.
                int left = getNearestStopPosition(releasedChild.getLeft());

                DiscreteSeekBarNew.this.dragHelper.settleCapturedViewAt(left, block.getTop());   // 调整 锁定的view的位置  ---》 用来释放capturedView的
                DiscreteSeekBarNew.this.invalidate();
                if (slideListener != null) {
                    slideListener.slidePosition(defaultPosition);
                }
            }
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Vertical movement is cancelled by keeping the block's current top.
            return block.getTop();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Horizontal movement is not clamped here; the snap on release brings the block back
            // onto a stop.
            return left;
        }
    }
}
