/*
 * Draws a horizontal battery icon made of a stroked rounded body, a filled cap on its right and an
 * inner bar whose width follows the charge percentage, and keeps it current from system battery
 * broadcasts. The constructor derives every proportion from the body width and height attributes,
 * and onMeasure and drawLand reuse those sizes. The nested P registers a receiver for
 * ACTION_BATTERY_CHANGED while the view is attached and unregisters it on detach. It feeds level
 * and charging state back through setPower and setCharging, each of which invalidates the view.
 */
package net.sytaren.baidumap.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import net.fennora.sytaren.baidumap.R;

/**
 * BatteryView
 * 横向显示
 *
 * 格式：
 * --------- >
 * |  *    | |
 * --------- >
 *
 */
public class BatteryView extends View {


    private static final boolean isDebug = false;
    /**
     * Charge at or below this percentage draws frame, cap and fill in red instead of
     * mBatteryColor.
     */
    private static final int WARNING_SCALE = 19;

    /**
     * Shrinks the 50 dp by 40 dp default body to 20 dp by 16 dp when the attributes are absent.
     */
    private static final float SCALE = 0.4f;

    /**
     * Percentage for the fill bar; setPower raises negatives to 0 and leaves larger values as
     * given.
     */
    private float mPower = 50; // 电量百分比。
    /**
     * mLevinScr covers the whole charging bitmap and mLevinDst is where it lands inside the body;
     * both are set once in the constructor.
     */
    private Rect mLevinScr;
    private Rect mLevinDst;

    private int mOrientation; // 显示方向。
    private float mBodyWidth; // 主体宽度。
    private int mBodyHeight; // 主体高度
    private int mBatteryColor; // 电量颜色。
    private float mHeadWidth; // 头部的宽度
    private float mHeadHeight; // 头部高度。
    private float roundRadius; // 圆角半径
    /**
     * Serves as the frame's stroke width and, through mInsideSpace, as the gap between frame and
     * fill.
     */
    private float mBodyFrame; // 主体框的厚度
    private float mInsideSpace;
    /**
     * Eight values for Path.addRoundRect, x/y pairs for top-left, top-right, bottom-right and
     * bottom-left; only the right-hand corners are rounded.
     */
    private float[] mHeadRadius; // 头部的圆角。
    private RectF mHeadRectF;
    @NonNull
    private Path mHeadPath;

    private Paint mPaint;
    private Paint mDebugPaint;
    private P monitor;
    private Bitmap mLevinBitmap;
    private boolean isCharging;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLevinScr = new Rect();
        mLevinDst = new Rect();
        mHeadRectF = new RectF();
        mHeadPath =  new Path();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
        mBatteryColor = a.getColor(R.styleable.BatteryView_batteryColor, Color.WHITE);
        mOrientation = a.getInt(R.styleable.BatteryView_android_orientation, LinearLayout.HORIZONTAL);
        mBodyWidth = a.getDimension(R.styleable.BatteryView_bodyWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics) * SCALE);
        mBodyHeight = (int) a.getDimension(R.styleable.BatteryView_bodyHeight, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics) * SCALE);
        // Proportions use the longer and shorter side, so swapping width and height yields the
        // same sizes. Example: at density 2 the defaults are 40 by 32 px, giving cap width 5.6,
        // corner radius 2, cap height about 19.78 and frame 3.2 px.
        float _mBodyWidth = Math.max(mBodyWidth, mBodyHeight);
        float _mBodyHeight = Math.min(mBodyWidth, mBodyHeight);
        mHeadWidth = _mBodyWidth * 0.14f; // 注意，头在左右的宽度为头部的宽度。 下面的才是头部的高度
        roundRadius = _mBodyWidth * 0.05f;
        mHeadHeight = _mBodyHeight * 0.618f;
        mBodyFrame = _mBodyHeight * 0.1f;
        mInsideSpace = mBodyFrame;
        a.recycle();

        mLevinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_levin);
        mLevinScr.left = 0;
        mLevinScr.top = 0;
        mLevinScr.right = mLevinBitmap.getWidth();
        mLevinScr.bottom = mLevinBitmap.getHeight();
        // The charging bitmap is centred horizontally in the body and stretched vertically to the
        // area inside the frame and gap.
        mLevinDst.left = (int) ((mBodyWidth - mLevinBitmap.getWidth()) / 2);
        mLevinDst.top = (int) (mBodyFrame + mInsideSpace);
        mLevinDst.right = mLevinDst.left + mLevinBitmap.getWidth();
        mLevinDst.bottom = (int) (mBodyHeight - mBodyFrame - mInsideSpace);

        mDebugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDebugPaint.setColor(Color.argb(96, 255,34,34));
        mDebugPaint.setStyle(Paint.Style.FILL);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Cap corners use twice the body's corner radius.
        float radius = 2 * roundRadius;
        mHeadRadius = new float[]{0, 0, radius, radius, radius, radius, 0, 0};

        // P keeps a reference to this view and is only started and stopped by the attach and
        // detach callbacks below.
        monitor = new P(getContext(), this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        float myWidth = 0;
        float myHeight = 0;
        // 宽度
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        // EXACTLY takes the given size; AT_MOST and UNSPECIFIED both use the content size plus
        // padding, with the cap's width added in horizontal mode.
        if (modeWidth == MeasureSpec.EXACTLY) {
            myWidth = sizeWidth;
        } else {
            if(mOrientation == LinearLayout.HORIZONTAL) {
                myWidth = getPaddingLeft() + mBodyWidth + mHeadWidth + getPaddingRight();
            } else {
                myWidth = getPaddingLeft() + mBodyWidth + getPaddingRight();
            }
        }

        // 高度
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (modeHeight == MeasureSpec.EXACTLY) {
            myHeight = sizeHeight;
        } else {
            if (mOrientation == LinearLayout.HORIZONTAL) {
                myHeight = getPaddingTop() + mBodyHeight + getPaddingBottom();
            } else {
                myHeight = getPaddingTop() + mBodyHeight + mHeadHeight + getPaddingBottom();
            }
        }
        setMeasuredDimension((int)myWidth, (int)myHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mOrientation == LinearLayout.HORIZONTAL) {
            drawLand(canvas);
        } else {
            drawPort(canvas);
        }
    }

    private void drawLand(Canvas canvas) {

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBodyFrame);
        mPaint.setColor(mPower <= WARNING_SCALE ? Color.RED : mBatteryColor); // 电量低
        float x1 = getPaddingLeft();
        float y1 = getPaddingTop();
        float x2 = x1 + mBodyWidth;
        float y2 = y1 + mBodyHeight;
        // A stroke is centred on its path, so the rectangle is inset by half the stroke to keep
        // the whole frame inside the body bounds.
        float stroke = mBodyFrame / 2;
        canvas.drawRoundRect(x1 + stroke, y1 + stroke, x2 - stroke, y2 - stroke, roundRadius, roundRadius, mPaint);

        // 头部。
        mPaint.setStyle(Paint.Style.FILL);
        // The cap starts at the body's right edge, is vertically centred and is drawn half of
        // mHeadWidth wide.
        mHeadRectF.left = x2;
        mHeadRectF.top = y1 + (mBodyHeight - mHeadHeight) / 2;
        mHeadRectF.right = x2 + (mHeadWidth / 2);
        mHeadRectF.bottom = mHeadRectF.top + mHeadHeight;
        mHeadPath.reset();
        mHeadPath.addRoundRect(mHeadRectF, mHeadRadius, Path.Direction.CW);
        canvas.drawPath(mHeadPath, mPaint);

        // 填充内部
        mPaint.setStyle(Paint.Style.FILL);
        float xInside  = x1 + mBodyFrame + mInsideSpace;
        float yInside = y1 + mBodyFrame + mInsideSpace;

        // Example with no padding and a 40 by 32 px body: the inner span runs from 6.4 to 33.6 px,
        // 27.2 px wide, so 50% gives 13.6, cut to 13 px by the int cast.
        float width = (x2 - mBodyFrame - mInsideSpace - xInside) * (mPower / 100);
        canvas.drawRoundRect(xInside, yInside, xInside + (int) width, y2 - mBodyFrame - mInsideSpace, roundRadius, roundRadius, mPaint);
        if (isCharging) {
            canvas.drawBitmap(mLevinBitmap, mLevinScr, mLevinDst, null);
        }
    }

    private void drawPort(Canvas canvas) {

    }

    public void setPower(int power) {
        this.mPower = power;
        if (mPower < 0) {
            mPower = 0;
        }
        // The new value is only drawn in the next onDraw that invalidate schedules.
        invalidate();
    }

    public void setBatteryColor(@ColorInt int batteryColor) {
        this.mBatteryColor = batteryColor;
        invalidate();
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        monitor.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        monitor.stop();
    }

    /**
     * Bridges the system battery broadcast to the view; start and stop synchronize on the P
     * instance and are guarded by isRegister, so repeated calls do nothing.
     */
    public static class P {

        private Context context;
        private BatteryView view;

        private P(Context context, BatteryView view) {
            this.context = context;
            this.view = view;
        }

        private BroadcastReceiver mBatteryReceiver;
        private boolean isRegister;


        public synchronized void start() {
            if (isRegister) {
                return;
            }
            // stop clears the receiver, so each start after a stop builds and registers a new one.
            if (mBatteryReceiver == null) {
                mBatteryReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (Intent.ACTION_BATTERY_CHANGED.equalsIgnoreCase(intent.getAction())) {
                            // A missing level reads as 0 and a missing scale as 100.
                            final int level = intent.getIntExtra("level", 0);
                            final int scale = intent.getIntExtra("scale", 100);
                            setBatteryStatus(level, scale);
                            final int status = intent.getIntExtra("status", -1);
                            // Full counts as charging too, so the bolt stays visible at full
                            // charge.
                            setCharging(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
                        }
                    }
                };
                // The flags overload of registerReceiver exists from API 26; older releases use
                // the two-argument form. The broadcast is sticky, so registering delivers the
                // current state at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                }
            }
            isRegister = true;
        }

        public synchronized void stop() {
            if (!isRegister) {
                return;
            }
            if (mBatteryReceiver != null) {
                context.unregisterReceiver(mBatteryReceiver);
                mBatteryReceiver = null;
            }
            isRegister = false;
        }

        public void setBatteryStatus(float status, float scale) {
            if(status < 0) {
                return ;
            }
            // Example: level 45 with scale 50 gives 4500 / 50 = 90 percent; a negative level is
            // ignored and the last shown value stays.
            status *= 100;
            view.setPower((int)( status/scale));
        }

        public void setCharging(boolean charging) {
            view.setCharging(charging);
        }
    }
}
