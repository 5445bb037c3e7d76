/*
 * Image view that clips its drawing to a rectangle inside its padding, with each corner's radius
 * set separately. Radii come from styled attributes at construction. onLayout caches padding and
 * size, and onDraw uses those cached values to build a path of straight edges and quadratic curves
 * and clip the canvas before the image is drawn. When the view is too small for its corners, no
 * clip is applied and the image draws with square corners.
 */
package net.fennora.sytaren.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.utils.L;

public class RoundImageView extends AppCompatImageView {
    public Path path = new Path();
    public int paddingTop, paddingBottom, paddingLeft, paddingRight;
    public float width, height;
    public int leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius;

    public RoundImageView(@NonNull Context context) {
        this(context, null);
        // The chained constructor has already run init; running it again rereads the same
        // attributes, so the radii do not change.
        init(context, null);
    }

    public RoundImageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }


    public RoundImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;

        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // A corner left at 0 takes this shared radius, so no corner can be 0 while radius is
            // nonzero. For example, radius 16 with right_top_radius 8 gives left-top 16, right-top
            // 8, right-bottom 16 and left-bottom 16.
            int radius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_radius, 0);
            leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_left_top_radius, 0);
            rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_right_top_radius, 0);
            rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_right_bottom_radius, 0);
            leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_left_bottom_radius, 0);

            if (leftTopRadius == 0) {
                leftTopRadius = radius;
            }

            if (rightTopRadius == 0) {
                rightTopRadius = radius;
            }

            if (rightBottomRadius == 0) {
                rightBottomRadius = radius;
            }

            if (leftBottomRadius == 0) {
                leftBottomRadius = radius;
            }
        } catch (Exception e) {
            // A failure is logged and any radii read before it are kept; the finally block
            // recycles the array in every case.
            L.e("RoundImageView", e);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        int radius = Math.max(leftTopRadius, leftBottomRadius);
        int radius1 = Math.max(rightTopRadius, rightBottomRadius);
        // Clips only if the widest left and right corners fit across the width and the tallest top
        // and bottom corners fit strictly within the height. For example, all radii 20 on a 100x30
        // view fails the height test (30 is not above 40), so it draws square. Before the first
        // layout, width and height are 0, which also fails. Padding is not counted in this test.
        if (width >= radius + radius1
                && height > Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius)) {
            // The shared path is reset so each draw starts from an empty shape.
            path.reset();
            path.moveTo(leftTopRadius + paddingLeft, paddingTop);
            path.lineTo(width - rightTopRadius - paddingRight, paddingTop);
            // Each corner is a quadratic curve that uses the corner point as its control point,
            // not a circular arc.
            path.quadTo(width - paddingRight, paddingTop, width - paddingRight, paddingTop + rightTopRadius);
            path.lineTo(width - paddingRight, height - rightBottomRadius - paddingBottom);
            path.quadTo(width - paddingRight, height - paddingBottom, width - rightBottomRadius - paddingRight, height - paddingBottom);
            path.lineTo(leftBottomRadius + paddingLeft, height - paddingBottom);
            path.quadTo(paddingLeft, height - paddingBottom, paddingLeft, height - leftBottomRadius - paddingBottom);
            path.lineTo(paddingLeft, leftTopRadius + paddingTop);
            path.quadTo(paddingLeft, paddingTop, leftTopRadius + paddingLeft, paddingTop);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        // Size and padding are cached for onDraw and refresh only when layout runs.
        width = getWidth();
        height = getHeight();
    }
}
