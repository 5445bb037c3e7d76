/*
 * Draws a horizontal battery icon whose fill tracks the device charge level, with a bitmap shown
 * while charging. The constructor derives every size from two body dimensions (layout attributes
 * or density-scaled defaults) and creates a BatteryMonitor. Attaching to a window registers that
 * monitor's broadcast receiver, and detaching unregisters it. Each battery broadcast becomes a
 * percentage and a charging flag passed to setPower and setCharging, which store the value and
 * call invalidate so onDraw repaints from the stored fields.
 */
package net.fennora.sytaren.common.view;

import android.app.Activity;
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

import androidx.annotation.ColorInt;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.sdk_communication.PXCService;

public class BatteryView extends View {
    public int batteryColor;
    public Paint strokePaint, fillPaint;
    public int bodyHeight;
    /**
     * power is a percentage and stays 50 until the first broadcast. fillHeight is the height of
     * the terminal nub drawn right of the body, not of the charge bar.
     */
    public float headWidth, power = 50f, bodyWidth, borderWidth, cornerRadius, fillHeight, innerPadding;
    public float[] cornerRadii;
    public int orientation;
    public BatteryMonitor monitor;
    public Bitmap batteryBitmap;
    public Rect bitmapBounds = new Rect(), bitmapDestRect = new Rect();
    public boolean charging;
    public RectF fillRect = new RectF();
    public Path fillPath = new Path();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == 0) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(borderWidth);
            // At 19 percent or below the outline turns red, otherwise it uses batteryColor; the
            // head and charge bar drawn after it keep that colour.
            strokePaint.setColor(power <= 19 ? Color.RED : batteryColor);
            final float left = getPaddingLeft(), top = getPaddingTop();
            final float right = left + bodyWidth, bottom = top + bodyHeight;
            float halfStrokeWidth = borderWidth / 2;
            // A stroke is centred on its path, so insetting by half the stroke width keeps the
            // whole stroke inside the body rectangle.
            canvas.drawRoundRect(left + halfStrokeWidth, top + halfStrokeWidth, right - halfStrokeWidth, bottom - halfStrokeWidth, cornerRadius, cornerRadius, strokePaint);
            strokePaint.setStyle(Paint.Style.FILL);
            // The head is half of headWidth wide and fillHeight tall, centred vertically; a 12dp
            // body with a 7.4dp head starts it about 2.3dp below the top.
            fillRect.left = right;
            fillRect.top = top + (bodyHeight - fillHeight) / 2;
            fillRect.right = right + headWidth / 2;
            fillRect.bottom = fillRect.top + fillHeight;
            fillPath.reset();
            // cornerRadii rounds only the right-hand corners, each by twice cornerRadius, so the
            // head's left edge joins the body flat.
            fillPath.addRoundRect(fillRect, cornerRadii, Path.Direction.CW);
            canvas.drawPath(fillPath, strokePaint);
            strokePaint.setStyle(Paint.Style.FILL);
            float paddingLeft = left + borderWidth + innerPadding;
            // Bar width is the charge fraction of the inner width left after border and padding on
            // both sides, truncated to a whole pixel; for example, power 50 with an inner width of
            // 15 px gives 7.5, drawn as 7 px.
            float paddingRight = paddingLeft + (int) (power / 100 * (right - borderWidth - innerPadding - paddingLeft));
            canvas.drawRoundRect(paddingLeft, top + borderWidth + innerPadding, paddingRight,
                    bottom - borderWidth - innerPadding, cornerRadius, cornerRadius, strokePaint);
            if (charging) {
                // Source and destination rectangles are fixed in the constructor; the destination
                // keeps the bitmap's natural width and stretches its height to fit inside the
                // border and inner padding.
                canvas.drawBitmap(batteryBitmap, bitmapBounds, bitmapDestRect, null);
            }
        }
    }

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
        batteryColor = typedArray.getColor(R.styleable.BatteryView_batteryColor, Color.WHITE);
        orientation = typedArray.getInt(R.styleable.BatteryView_android_orientation, 0);
        float v = 0.4f;
        bodyWidth = typedArray.getDimension(R.styleable.BatteryView_bodyWidth,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics) * v);
        // Defaults are dp values scaled by v, so the body is 20dp wide and 12dp high, or 16dp high
        // when the car reports this product type and the view was not created with an Activity
        // context.
        final int niHeight = (PXCService.getInstance(context).getPXCForCar().isNiProduct() && !(context instanceof Activity)) ? 40 : 30;
        bodyHeight = (int) typedArray.getDimension(R.styleable.BatteryView_bodyHeight,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, niHeight, displayMetrics) * v);
        // All other sizes come from the longer and shorter body sides; with a 20dp by 12dp body
        // this gives head 2.8dp, corner 1dp, head height about 7.4dp, border 1.2dp and inner
        // padding 1.2dp.
        float max = Math.max(bodyWidth, bodyHeight), min = Math.min(bodyWidth, bodyHeight);
        headWidth = max * 0.14f;
        cornerRadius = max * 0.05f;
        fillHeight = min * 0.618f;
        borderWidth = min * 0.1f;
        innerPadding = borderWidth;
        typedArray.recycle();
        final int batteryRes = R.drawable.battery_levin;
        batteryBitmap = BitmapFactory.decodeResource(getResources(), batteryRes);
        bitmapBounds.left = 0;
        bitmapBounds.top = 0;
        bitmapBounds.right = batteryBitmap.getWidth();
        bitmapBounds.bottom = batteryBitmap.getHeight();
        bitmapDestRect.left = (int) ((bodyWidth - batteryBitmap.getWidth()) / 2);
        bitmapDestRect.top = (int) (borderWidth + innerPadding);
        bitmapDestRect.right = bitmapDestRect.left + batteryBitmap.getWidth();
        bitmapDestRect.bottom = (int) (bodyHeight - borderWidth - innerPadding);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.argb(0x60, 0xFF, 0x22, 0x22));
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        float rightCorner = cornerRadius * 2;
        cornerRadii = new float[]{0, 0, rightCorner, rightCorner, rightCorner, rightCorner, 0, 0};
        monitor = new BatteryMonitor(getContext(), this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits battery updates to the time the
        // view is in a window; the monitor's registered flag makes repeated calls do nothing.
        monitor.register();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        monitor.unregister();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float measuredWidth, measuredHeight;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only an exact spec is used as given; AT_MOST and UNSPECIFIED both get the content size,
        // which is body plus full headWidth plus horizontal padding, without clamping to the
        // offered size.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSpecSize;
        } else {
            if (orientation == 0) {
                measuredWidth = getPaddingLeft() + bodyWidth + headWidth + getPaddingRight();
            } else {
                measuredWidth = getPaddingLeft() + bodyWidth + getPaddingRight();
            }
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSpecSize;
        } else {
            if (orientation == 0) {
                measuredHeight = getPaddingTop() + bodyHeight + getPaddingBottom();
            } else {
                measuredHeight = getPaddingTop() + bodyHeight + fillHeight + getPaddingBottom();
            }
        }

        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
    }

    public void setBatteryColor(@ColorInt int batteryColor) {
        this.batteryColor = batteryColor;
        invalidate();
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
        invalidate();
    }

    public void setPower(int power) {
        this.power = power;
        if (this.power < 0) {
            this.power = 0;
        }
        invalidate();
    }

    /**
     * Bridges system battery broadcasts to one BatteryView; registered and receiver together
     * record the registration state.
     */
    public static class BatteryMonitor {
        public BroadcastReceiver receiver;
        public Context context;
        public boolean registered;
        public BatteryView batteryView;

        public BatteryMonitor(Context context, BatteryView batteryView) {
            this.context = context;
            this.batteryView = batteryView;
        }

        /**
         * Synchronized with unregister so the flag and receiver change together. Because the
         * battery-changed broadcast is sticky, registering delivers the latest battery state at
         * once, so the icon does not wait for a change.
         */
        public final synchronized void register() {
            if (!registered) {
                if (receiver == null) {
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Extras are read only for the battery-changed action; a missing level
                            // reads as 0 and a missing scale as 100.
                            if (Intent.ACTION_BATTERY_CHANGED.equalsIgnoreCase(intent.getAction())) {
                                // 当前的电量
                                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                                // 总电量
                                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                                onLevelChanged(level, scale);
                                // 当前的充电状态
                                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                                // Full counts as charging, so the charging bitmap stays shown on a
                                // full battery.
                                onChargingChanged(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
                            }
                        }
                    };
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED);
                    } else {
                        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    }
                }
                registered = true;
            }
        }

        /**
         * Converts a raw level to a percentage of total, for example level 37 of 50 gives 74;
         * negative levels are ignored, and the fraction is truncated when passed on.
         */
        public final void onLevelChanged(float level, float total) {
            if (level < 0) {
                return;
            }
            float power = level * 100 / total;
            batteryView.setPower((int) power);
        }

        public final void onChargingChanged(boolean charging) {
            batteryView.setCharging(charging);
        }

        public final synchronized void unregister() {
            if (registered) {
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                    receiver = null;
                }
                registered = false;
            }
        }
    }
}
