/*
 * Image view that clips what it draws to a shape with rounded corners, either all four or a single
 * one. The radius comes from the radius styleable attribute at construction or from the two
 * setters. onLayout caches the view size into width and height, and onDraw reads those fields with
 * radius and cornerRounded to build a Path and clip the canvas before the image is drawn.
 * setCornerRadius clips through a view outline instead.
 */
package net.fennora.custom.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

public class CornerRadiusImageView extends AppCompatImageView {
    public int radius;//圆角半径
    public int defaultRadius = 0;//默认圆角半径
    public float width,height;
    /**
     * Shape selector read by onDraw: 0 rounds all four corners, and 1 to 4 round only the
     * top-left, top-right, bottom-right or bottom-left corner. Any other value leaves the clip
     * path empty.
     */
    public int cornerRounded;
    public CornerRadiusImageView(Context context) {
        this(context, null);
    }

    public CornerRadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 获取自定义以及默认的属性
     *
     * @param context {@link Context}
     * @param attrs   {@link AttributeSet}
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerRadiusImageView);
        // getDimensionPixelOffset truncates the dimension to an int. The default of 0 applies when
        // the attribute is absent.
        radius = typedArray.getDimensionPixelOffset(R.styleable.CornerRadiusImageView_radius, defaultRadius);
        typedArray.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // In mode 0 the image is drawn unclipped when the radius does not fit. The width test is
        // strict and the height test is not, so with radius 20 a 40 by 50 view is clipped but a 50
        // by 40 view is not.
        if (width < radius * 2 || height <= radius * 2) {
            if(cornerRounded == 0){
                super.onDraw(canvas);
                return;
            }
        }
        // Before the first layout the cached size is still 0, so the image is drawn unclipped.
        if (width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        switch (cornerRounded){
            case 0:
                // Each quadTo uses the corner point itself as the control point, so each corner is
                // a quadratic curve spanning radius pixels along both edges.
                if (width >= radius * 2 && height > radius * 2){
                    path.moveTo(radius, 0);
                    path.lineTo(width - radius, 0);
                    path.quadTo(width, 0, width, radius);
                    path.lineTo(width, height - radius);
                    path.quadTo(width, height, width - radius, height);
                    path.lineTo(radius, height);
                    path.quadTo(0, height, 0, height - radius);
                    path.lineTo(0, radius);
                    path.quadTo(0, 0, radius, 0);
                }
                break;
            case 1:
                // The eight radii are x,y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, so only the pair at the chosen corner is nonzero.
                path.addRoundRect(rectF, new float[]{radius,radius, 0,0, 0,0, 0,0}, Path.Direction.CW);
                break;
            case 2:
                path.addRoundRect(rectF, new float[]{0,0, radius,radius, 0,0, 0,0}, Path.Direction.CW);
                break;
            case 3:
                path.addRoundRect(rectF, new float[]{0,0, 0,0, radius,radius, 0,0}, Path.Direction.CW);
                break;
            case 4:
                path.addRoundRect(rectF, new float[]{0,0, 0,0, 0,0, radius,radius}, Path.Direction.CW);
                break;
        }
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
    public void setCornerRadius(int corner){
        this.radius = corner;
        // The outline rounds all four corners with the given radius and reads the view's current
        // size each time it is queried. This path does not call invalidate or change
        // cornerRounded.
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0,0, view.getWidth(), view.getHeight(), corner);
            }
        };
        setOutlineProvider(viewOutlineProvider);
        setClipToOutline(true);
    }
    public void setCornerRounded(int corner,int direction){
        this.radius = corner;
        this.cornerRounded = direction;
        // invalidate schedules onDraw so the new clip path takes effect.
        invalidate();
    }
}
