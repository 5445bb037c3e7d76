/*
 * Shows the four tire pressures in a 3×1 widget. On display or resume it swaps in a fresh
 * UpdateUIView listener on TirePressureManager and pulls the current four values at once. On hide
 * or pause it removes that listener and clears the field. UpdateUIView holds the widget only
 * weakly and formats each reading as value ÷ 10 with one decimal place, truncated. A call made off
 * the main thread is re-sent as a message whose handling runs the same update again.
 */
package net.fennora.sytaren.mirror.custom;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.fennora.sytaren.automobile.wheels.ITirePressure;
import net.fennora.sytaren.automobile.wheels.TirePressureManager;
import net.fennora.sytaren.automobile.wheels.TirePressureUpdate;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.event.IListener;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.WeakReferenceHandler;
import net.fennora.sytaren.view.TirePressureTextView;
import net.fennora.custom.home.annotation.WidgetView;
import net.fennora.custom.home.base.BaseWidgetView;
import net.fennora.custom.home.enums.WidgetSizeType;

@WidgetView(key = CustomScreenConstants.WIDGET.Companion.TIRE_PRESSURE,
        title = CustomScreenConstants.TITLE.Companion.TIRE_PRESSURE_TITLE,
        sizeTypes = {WidgetSizeType.S3_1})
public class WidgetTirePressure extends BaseWidgetView {
    // Assigned in initView; the update methods use these without null checks, so initView must run
    // before the first update.
    public TirePressureTextView topLeftText;
    public TirePressureTextView topRightText;
    public TirePressureTextView bottomLeftText;
    public TirePressureTextView bottomRightText;
    // The single listener this widget has registered, or null while hidden or paused.
    public UpdateUIView updateListener;

    @Override
    public void onDisplay() {
        super.onDisplay();
        IListener manager = TirePressureManager.getInstance();
        // Removing any earlier listener first means a second onDisplay, with no onHidden in
        // between, still leaves only one registered.
        if (updateListener != null) {
            manager.removeListener(updateListener);
        }
        updateListener = new UpdateUIView(this);
        manager.addListener(updateListener);
        // The four calls fill all text views with the current readings right away instead of
        // waiting for the next change event.
        if (updateListener != null) {
            updateListener.onFrontLeftChange();
            updateListener.onFrontRightChange();
            updateListener.onRearLeftChange();
            updateListener.onRearRightChange();
        }
    }

    @Override
    public void onHidden() {

        // Nulling the field after removal stops a later onDisplay or onResume from removing the
        // listener a second time.
        if (updateListener != null) {
            TirePressureManager.getInstance().removeListener(updateListener);
            updateListener = null;
        }
        super.onHidden();
    }

    @Override
    public void onPause() {
        if (updateListener != null) {
            // Same teardown as onHidden, done before the base pause.
            TirePressureManager.getInstance().removeListener(updateListener);
            updateListener = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IListener manager = TirePressureManager.getInstance();
        if (updateListener != null) {
            manager.removeListener(updateListener);
        }
        // Same swap-and-refresh sequence as onDisplay.
        updateListener = new UpdateUIView(this);
        manager.addListener(updateListener);
        if (updateListener != null) {
            updateListener.onFrontLeftChange();
            updateListener.onFrontRightChange();
            updateListener.onRearLeftChange();
            updateListener.onRearRightChange();
        }
    }

    public WidgetTirePressure(@NonNull Context context) {
        super(context);
        // Static calls on TirePressureUpdate: left wheels get (10, false) and right wheels (5,
        // true). All three constructors repeat them, so a change must be made in each.
        TirePressureUpdate.setUpdateFrontLeft(10, false);
        TirePressureUpdate.setUpdateFrontRight(5, true);
        TirePressureUpdate.setUpdateRearLeft(10, false);
        TirePressureUpdate.setUpdateRearRight(5, true);
    }

    public WidgetTirePressure(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TirePressureUpdate.setUpdateFrontLeft(10, false);
        TirePressureUpdate.setUpdateFrontRight(5, true);
        TirePressureUpdate.setUpdateRearLeft(10, false);
        TirePressureUpdate.setUpdateRearRight(5, true);
    }

    public WidgetTirePressure(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TirePressureUpdate.setUpdateFrontLeft(10, false);
        TirePressureUpdate.setUpdateFrontRight(5, true);
        TirePressureUpdate.setUpdateRearLeft(10, false);
        TirePressureUpdate.setUpdateRearRight(5, true);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.widget_tire_pressure;
    }

    @Override
    public void initView() {
        super.initView();
        // Clips the widget to rounded corners with radius r_2.
        OutlineProvider.clipRoundRect(this, getResources().getDimension(R.dimen.r_2));
        // The top text views show the front wheels and the bottom ones the rear wheels; the left
        // or right side matches the wheel.
        topLeftText = findViewById(R.id.top_left_text);
        bottomLeftText = findViewById(R.id.bottom_left_text);
        topRightText = findViewById(R.id.top_right_text);
        bottomRightText = findViewById(R.id.bottom_right_text);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Handler that also listens for tire changes. Each change method either updates one text view
    // directly on the main thread or sends a message naming the wheel. handleMessage calls that
    // method again on the handler's thread.
    public static class UpdateUIView extends WeakReferenceHandler<WidgetTirePressure> implements TirePressureManager.ChangeListener {
        /**
         * Message codes 1–4, one per wheel, matched in handleMessage.
         */
        private static final int FRONT_LEFT = 1;
        private static final int FRONT_RIGHT = 2;
        private static final int REAR_LEFT = 3;
        private static final int REAR_RIGHT = 4;

        public UpdateUIView(WidgetTirePressure frameLayout) {
            super(frameLayout);
        }

        @Override
        public void onFrontLeftChange() {
            // If the widget has been garbage-collected, the update is dropped; the weak reference
            // keeps a listener that is still registered from holding the widget in memory.
            WidgetTirePressure tirePressure = mWeakReferenceInstance.get();
            if (tirePressure == null) {
                return;
            }
            // Text views are updated only on the main thread; any other thread goes through the
            // message path.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                ITirePressure instance = TirePressureManager.getInstance();
                // Reading ÷ 10 with scale 1 and RoundingMode.DOWN: a reading of 235 gives "23.5".
                // A reading of 236.99, if getValue returns fractions, gives 23.699, truncated to
                // "23.6". Truncation goes toward zero, so −12 gives "−1.2".
                tirePressure.topLeftText.setTirePressure(BigDecimal.valueOf(instance.getFrontLeft().getValue())
                        .divide(new BigDecimal(10), 1, RoundingMode.DOWN).toString(), instance.getFrontLeft().isWarning());
            } else {
                this.sendEmptyMessage(FRONT_LEFT);
            }
        }

        @Override
        public void onFrontRightChange() {
            WidgetTirePressure view = mWeakReferenceInstance.get();
            if (view == null) {
                return;
            }
            // Same main-thread check and formatting as the front-left case, applied to the
            // front-right reading in topRightText.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                ITirePressure instance = TirePressureManager.getInstance();
                view.topRightText.setTirePressure(BigDecimal.valueOf(instance.getFrontRight().getValue())
                        .divide(new BigDecimal(10), 1, RoundingMode.DOWN).toString(), instance.getFrontRight().isWarning());
            } else {
                this.sendEmptyMessage(FRONT_RIGHT);
            }
        }

        @Override
        public void onRearLeftChange() {
            WidgetTirePressure view = mWeakReferenceInstance.get();
            if (view == null) {
                return;
            }
            // Rear-left reading, formatted the same way, into bottomLeftText.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                ITirePressure instance = TirePressureManager.getInstance();
                view.bottomLeftText.setTirePressure(BigDecimal.valueOf(instance.getRearLeft().getValue())
                        .divide(new BigDecimal(10), 1, RoundingMode.DOWN).toString(), instance.getRearLeft().isWarning());
            } else {
                this.sendEmptyMessage(REAR_LEFT);
            }
        }

        @Override
        public void onRearRightChange() {
            WidgetTirePressure view = mWeakReferenceInstance.get();
            if (view == null) {
                return;
            }
            // Rear-right reading, formatted the same way, into bottomRightText.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                ITirePressure instance = TirePressureManager.getInstance();
                view.bottomRightText.setTirePressure(BigDecimal.valueOf(instance.getRearRight().getValue())
                        .divide(new BigDecimal(10), 1, RoundingMode.DOWN).toString(), instance.getRearRight().isWarning());
            } else {
                this.sendEmptyMessage(REAR_RIGHT);
            }
        }

        /**
         * Dispatches by wheel code back to the matching change method; any other code is ignored.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case FRONT_LEFT:
                    onFrontLeftChange();
                    break;
                case FRONT_RIGHT:
                    onFrontRightChange();
                    break;
                case REAR_LEFT:
                    onRearLeftChange();
                    break;
                case REAR_RIGHT:
                    onRearRightChange();
                    break;
                default:
                    break;
            }
        }
    }
}
