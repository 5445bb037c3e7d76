/*
 * Shows one tyre's pressure-monitor reading in one of three panels: sensor data, an error prompt
 * or a waiting prompt. setTyre picks the panel from the tyre's id, pressure and states, and it
 * makes only the chosen panel visible. On an alarm state it starts an RxJava timer that alternates
 * the pressure and temperature text colors. The timer is held in mFlickerSubscription and is
 * disposed by stopFlicker, which runs on a later non-alarm setTyre or on detach. Taps on the error
 * panel go to the registered OnActionListener with the current tyre, and onOrientationChanged
 * moves the battery icon and the prompt margins between landscape and portrait positions.
 */
package net.fennora.sytaren.system.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.bluetooth.bean.ITyre;
import net.fennora.sytaren.bluetooth.constant.Unit;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;

public class TPMSConnectedTyreView extends FrameLayout {

    public RelativeLayout mTyreInfoParent;     // 竖屏情况下的胎压详细信息
    public TextView mId;
    public TextView mUnit;
    public TextView mPressure;
    public TextView mTemperature;
    public ImageView mBattery;

    public LinearLayout mTyreErrorParent;      //竖屏情况下的错误信息
    public TextView mErrorTyreClick;
    public TextView mErrorTyreHint;
    public TextView mErrorTyreOrientation;

    public LinearLayout mTyreWaitParent;       //竖屏情况下的等待信息
    public TextView mWaitTyreHint;
    public TextView mWaitTyreOrientation;


    public ITyre mTyre;


    /**
     * Both colors are resolved once in initParams, which the constructor runs before any setTyre,
     * so they are set before the flicker alternates between them.
     */
    public @ColorInt int mStateOkColor;
    public @ColorInt int mStateAlarmColor;

    /**
     * This listener is optional; while it is null, taps on the error panel are ignored.
     */
    public OnActionListener mActionListener;

    public TPMSConnectedTyreView(@NonNull Context context) {
        this(context, null);
    }

    public TPMSConnectedTyreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPMSConnectedTyreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_tpms_connected_tyre_port, this);
        initView();
        initListener();
        initParams();
    }


    public final void initView() {
        mTyreInfoParent = findViewById(R.id.rl_tyre_info);
        mId = findViewById(R.id.tv_id);
        mUnit = findViewById(R.id.tv_unit);
        mPressure = findViewById(R.id.tv_pressure);
        mTemperature = findViewById(R.id.tv_temperature);
        mBattery = findViewById(R.id.iv_battery);

        mTyreErrorParent = findViewById(R.id.ll_tyre_error);
        mErrorTyreClick = findViewById(R.id.tv_error_click);
        mErrorTyreHint = findViewById(R.id.tv_error_hint);
        mErrorTyreOrientation = findViewById(R.id.tv_error_tyre_orientation);

        mTyreWaitParent = findViewById(R.id.ll_tyre_wait);
        mWaitTyreHint = findViewById(R.id.tv_wait_hint);
        mWaitTyreOrientation = findViewById(R.id.tv_wait_tyre_orientation);
    }

    public final void initListener() {
        // The click passes mTyre as it is at tap time, which is still null if setTyre has not yet
        // accepted a tyre.
        mTyreErrorParent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onErrorClick(mTyre);
                }
            }
        });
    }

    public final void initParams() {
        Resources res = getResources();
        mStateOkColor = res.getColor(R.color.title_text_color);
        mStateAlarmColor = res.getColor(R.color.tpms_alarm_text_color);
    }

    public void setTyre(@Nullable ITyre tyre) {
        // A null tyre is ignored, leaving the current panel and any running flicker unchanged.
        if (tyre == null) return;
        mTyre = tyre;
        final String id = tyre.getIdStr();
        // An empty id or a pressure of -1 selects the waiting panel; for example, a tyre that has
        // an id but reports pressure -1 still shows the waiting prompt.
        if (!TextUtils.isEmpty(id) && tyre.getPressure() != -1) {
            // A non-empty id still leads to the error panel when it equals this fixed string or
            // when the pressure state is SENSOR_INVALID; the error panel's orientation label is
            // updated only when orientation is non-null.
            if ("00000000".equals(id)
                    || tyre.pressureState == ITyre.PressureState.SENSOR_INVALID) {
                // error
                if (tyre.orientation != null)
                    mErrorTyreOrientation.setText(tyre.orientation.text);
                mTyreInfoParent.setVisibility(GONE);
                mTyreWaitParent.setVisibility(GONE);
                mTyreErrorParent.setVisibility(VISIBLE);
            } else {
                mId.setText(id);
                // tyre.settings is read without a null check, so it must be set on any tyre
                // reaching this branch; a null unit keeps the previous unit text.
                final Unit unit = tyre.settings.pressureUnit;
                if (unit != null) mUnit.setText(unit.text);
                mPressure.setText(tyre.getFormatPressure());
                mTemperature.setText(tyre.getFormatTemperature());
                // The battery icon is hidden only for BatteryState.OK, and INVISIBLE keeps its
                // layout space so the surrounding texts do not shift.
                mBattery.setVisibility(tyre.batteryState == ITyre.BatteryState.OK
                        ? View.INVISIBLE
                        : View.VISIBLE);
                // Low pressure, high pressure or high temperature each paint both texts in the
                // alarm color and start the flicker. Otherwise both texts return to the normal
                // color and any flicker is stopped, so a recovered tyre stops blinking on its next
                // update.
                if (tyre.pressureState == ITyre.PressureState.LOW_ALARM
                        || tyre.pressureState == ITyre.PressureState.HIGH_ALARM
                        || tyre.temperatureState == ITyre.TemperatureState.HIGH) {
                    mPressure.setTextColor(mStateAlarmColor);
                    mTemperature.setTextColor(mStateAlarmColor);
                    startFlicker();
                } else {
                    mPressure.setTextColor(mStateOkColor);
                    mTemperature.setTextColor(mStateOkColor);
                    stopFlicker();
                }
                mTyreErrorParent.setVisibility(GONE);
                mTyreWaitParent.setVisibility(GONE);
                mTyreInfoParent.setVisibility(VISIBLE);
            }
        } else {
            // waiting
            if (tyre.orientation != null)
                mWaitTyreOrientation.setText(tyre.orientation.text);
            mTyreInfoParent.setVisibility(GONE);
            mTyreErrorParent.setVisibility(GONE);
            mTyreWaitParent.setVisibility(VISIBLE);
        }
    }


    public Disposable mFlickerSubscription;

    public final void startFlicker() {
        // The null check makes repeated alarm updates reuse the running timer instead of stacking
        // extra subscriptions.
        if (mFlickerSubscription == null) {
            // Ticks are numbered 0, 1, 2 and so on, one every 500 ms. They are delivered on the
            // main thread because the subscriber changes TextView colors.
            mFlickerSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Function<Throwable, Long>() {
                        @NonNull
                        @Override
                        public Long apply(Throwable throwable) {
                            // A stream error is replaced by a single tick of 0, which paints the
                            // normal color, and the stream then completes.
                            return 0L;
                        }
                    })
                    .subscribe((Consumer<Long>) aLong -> {
                        // Odd ticks paint the alarm color and even ticks paint the normal color,
                        // so the colors switch every 500 ms. Tick 0 arrives at 500 ms and shows
                        // the normal color, and tick 1 at 1000 ms shows the alarm color again, so
                        // one full blink takes a second.
                        if (aLong % 2 == 1) {
                            mPressure.setTextColor(mStateAlarmColor);
                            mTemperature.setTextColor(mStateAlarmColor);
                        } else {
                            mPressure.setTextColor(mStateOkColor);
                            mTemperature.setTextColor(mStateOkColor);

                        }
                    });
        }
    }

    public final void stopFlicker() {
        if (mFlickerSubscription != null) {
            if (!mFlickerSubscription.isDisposed()) {
                mFlickerSubscription.dispose();
            }
            // Clearing the field lets the next startFlicker build a fresh timer.
            mFlickerSubscription = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // While the shared switching flag reads true, the timer is not stopped and the framework's
        // detach handling is not run, so the flicker continues across the view switch. Otherwise
        // the timer is disposed first and detaching then proceeds.
        if (!BaseProjectableActivity.sSwitchingView.get()) {
            stopFlicker();
            super.onDetachedFromWindow();
        }
    }

    public void setActionListener(OnActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface OnActionListener {

        void onErrorClick(ITyre tyre);
    }

    /**
     * The method edits the battery icon's rules and the top margins of the error and wait prompts
     * on their current layout params. addRule with 0 removes a rule, so each branch clears the
     * rules that the other branch sets.
     */
    public void onOrientationChanged(final boolean isLand) {
        Resources res = getResources();
            RelativeLayout.LayoutParams pressIconParams = (RelativeLayout.LayoutParams) mBattery.getLayoutParams();
            LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) mWaitTyreHint.getLayoutParams();
            LinearLayout.LayoutParams errorParams = (LinearLayout.LayoutParams) mErrorTyreClick.getLayoutParams();
        // Landscape pins the battery icon to the parent's right edge and to the bottom of ll_tyre,
        // with a right margin; portrait centers it horizontally below ll_tyre, with a top margin
        // instead.
        if (isLand) {
            pressIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            pressIconParams.addRule(RelativeLayout.BELOW, 0);
            pressIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            pressIconParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ll_tyre);
            pressIconParams.rightMargin = (int) res.getDimension(R.dimen.x225);
            pressIconParams.topMargin = 0;

            errorParams.topMargin = (int)getResources().getDimension(R.dimen.x120);
            hintParams.topMargin = (int) res.getDimension(R.dimen.x180);

        } else {
            pressIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            pressIconParams.addRule(RelativeLayout.BELOW, R.id.ll_tyre);
            pressIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            pressIconParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            pressIconParams.rightMargin = 0;
            pressIconParams.topMargin = (int) res.getDimension(R.dimen.x42);

            errorParams.topMargin = (int)getResources().getDimension(R.dimen.x330);
            hintParams.topMargin = (int) res.getDimension(R.dimen.x393);
        }
    }
}
