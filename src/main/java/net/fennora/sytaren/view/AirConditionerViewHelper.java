/*
 * Binds air-conditioner views to the manager singleton in both directions. The setup methods
 * attach click listeners that send requests through the manager's setting object. registerListener
 * adds an UpDataUI handler as the manager's listener and seeds it with the current power,
 * air-in-loop, AC, wind speed and temperature values. UpDataUI writes those values into the views
 * held in the public fields, and turns any call made off the main thread into a message that
 * re-reads the manager later. Views must be assigned before registerListener, or the seeded values
 * miss them; unRegisterListener drops pending messages and detaches the listener.
 */
package net.fennora.sytaren.view;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.automobile.acms.AirConditionerManager;
import net.fennora.sytaren.automobile.acms.IAirConditioner;
import net.fennora.sytaren.automobile.acms.IAirConditionerManager;
import net.fennora.sytaren.utils.WeakReferenceHandler;

/**
 * @description: 车空调控制view
 */
public class AirConditionerViewHelper {
    /**
     * Optional views read by UpDataUI and the setup methods; every use checks for null, so any of
     * them may be left unset.
     */
    @Nullable
    public View wind_speed_add_but;
    @Nullable
    public View wind_speed_reduce_but;
    public View temperature_add_but;
    public View temperature_reduce_but;
    @Nullable
    public TextView temperature_text;
    @Nullable
    public TextView wind_speed_text;
    @SuppressWarnings("WeakerAccess")
    public View acButton;
    @SuppressWarnings("WeakerAccess")
    public View airInLoopButton;
    @SuppressWarnings("WeakerAccess")
    public View powerButton;

    /**
     * Created by registerListener and set back to null by unRegisterListener.
     */
    public UpDataUI uiListener;
    /**
     * Guards register and unregister so that a repeated call in the same direction does nothing;
     * getAndSet checks and flips the flag in one atomic step.
     */
    public final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Accessors used by UpDataUI, which reaches the helper only through its weak reference.
     */
    public static View getAcButton(AirConditionerViewHelper airConditionerView) {
        return airConditionerView.acButton;
    }

    public static View getAirInLoopButton(AirConditionerViewHelper airConditionerView) {
        return airConditionerView.airInLoopButton;
    }

    public static View getPowerButton(AirConditionerViewHelper airConditionerView) {
        return airConditionerView.powerButton;
    }

    //注册空调数据刷新事件
    public void registerListener() {
        // A second call while already registered returns here, so one helper never adds two
        // listeners to the manager.
        if (registered.getAndSet(true)) return;
        uiListener = new UpDataUI(this);
        AirConditionerManager.getInstance().addListener(uiListener);
        IAirConditionerManager instance = AirConditionerManager.getInstance();
        // Seeds the views with the manager's present state, because the listener only hears later
        // changes; a fresh UpDataUI has null caches, so wind speed and temperature are always
        // drawn or posted here.
        uiListener.setPower(instance.isPower());
        uiListener.setAirInLoop(instance.isAirInLoop());
        uiListener.setAC(instance.isAC());
        uiListener.setWindSpeed(instance.getWindSpeedValue());
        uiListener.setTemperature(instance.getTemperatureValue());
    }

    /**
     * 关闭界面销毁
     */
    public void unRegisterListener() {
        // Returns early unless registered, so unregistering twice, or before registering, does
        // nothing.
        if (!registered.getAndSet(false)) return;
        if (uiListener != null) {
            // A null token removes every pending message and callback, so no queued refresh
            // touches the views after teardown.
            uiListener.removeCallbacksAndMessages(null);
            AirConditionerManager.getInstance().removeListener(uiListener);
        }
        uiListener = null;
    }

    /**
     * @Description: 设置开关按钮的点击事件
     */
    public void setSwitchButton(View acButton, View airInLoopButton, View powerButton) {
        // Stored before the listeners are attached because UpDataUI sets the selected flag on
        // these fields, and the click listeners invert that flag when toggling.
        this.acButton = acButton;
        this.airInLoopButton = airInLoopButton;
        this.powerButton = powerButton;
        if (this.acButton != null) this.acButton.setOnClickListener(new AcClickListener());
        if (this.airInLoopButton != null) this.airInLoopButton.setOnClickListener(new AirInLoopClickListener());
        if (this.powerButton != null) this.powerButton.setOnClickListener(new PowerClickListener());
    }

    /**
     * @Description: 设置温度加减Button的点击事件
     */
    public void temperatureAddReduce() {
        // A null button is skipped, so a layout without temperature controls needs no special
        // handling.
        if (temperature_add_but != null) {
            temperature_add_but.setOnClickListener(new TemperatureAddClickListener());
        }
        if (temperature_reduce_but != null) {
            temperature_reduce_but.setOnClickListener(new TemperatureReduceClickListener());
        }
    }

    /**
     * @Description: 设置风量加减Button的点击事件
     */
    public void windSpeedAddReduce() {
        // Same null-skipping rule as the temperature buttons.
        if (wind_speed_add_but != null) {
            wind_speed_add_but.setOnClickListener(new WindSpeedAddClickListener());
        }
        if (wind_speed_reduce_but != null) {
            wind_speed_reduce_but.setOnClickListener(new WindSpeedReduceClickListener());
        }
    }

    /**
     * Listener and handler in one: the manager calls the IAirConditioner setters, and each setter
     * either updates the helper's views directly or, off the main thread, posts a message whose
     * code names the value to refresh. The helper is held weakly, so once it is collected every
     * setter returns without effect.
     */
    @SuppressWarnings("all")
    public static class UpDataUI extends WeakReferenceHandler<AirConditionerViewHelper> implements IAirConditioner {


        /**
         * Last wind speed and temperature actually drawn; null until the first draw, after which
         * an equal value is ignored.
         */
        public Float windSpeedCache;
        public Float temperatureCache;

        public UpDataUI(AirConditionerViewHelper reference) {
            super(reference);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            IAirConditionerManager manager = AirConditionerManager.getInstance();
            // Codes 1 to 5 match the sendEmptyMessage calls in the setters below; each case reads
            // the manager at handling time, so the newest value is shown rather than the one
            // passed when the message was posted.
            switch (msg.what) {
                case 1:
                    setWindSpeed(manager.getWindSpeedValue());
                    break;
                case 2:
                    setTemperature(manager.getTemperatureValue());
                    break;
                case 3:
                    setAC(manager.isAC());
                    break;
                case 4:
                    setAirInLoop(manager.isAirInLoop());
                    break;
                case 5:
                    setPower(manager.isPower());
                    break;
                default:
                    break;
            }
        }

        //风速值
        @Override
        public void setWindSpeed(float value) {
            // The cache check runs before the thread check, so an off-thread call carrying the
            // value already drawn posts nothing.
            if (windSpeedCache != null && windSpeedCache == value) return;
            AirConditionerViewHelper airConditionerView = mWeakReferenceInstance.get();
            if (airConditionerView == null) return;
            boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            // Off the main thread only a message is posted and the cache is left unchanged; the
            // passed value is dropped and re-read in handleMessage.
            if (!isMainThread) {
                sendEmptyMessage(1);
                return;
            }
            if (airConditionerView.wind_speed_text != null) {
                // A whole number shows without a decimal: 3.0 casts to 3, which equals the value,
                // so the text is "3"; 2.5 fails the check and shows "2.5".
                int show_windSpeedt = (int) value;
                airConditionerView.wind_speed_text.setText(show_windSpeedt == value ? String.valueOf(show_windSpeedt) : String.valueOf(value));
            }
            // Cached even when the text view is null, so a text view attached later stays empty
            // until the value changes.
            windSpeedCache = value;
        }

        @Override
        public void setTemperature(float value) {
            if (temperatureCache != null && temperatureCache == value) return;
            AirConditionerViewHelper airConditionerView = mWeakReferenceInstance.get();
            if (airConditionerView == null) return;
            boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            if (!isMainThread) {
                sendEmptyMessage(2);
                return;
            }
            if (airConditionerView.temperature_text != null) {
                int show_temperaturet = (int) value;
                // Same whole-number rule plus the degree suffix: 24.0 becomes "24℃", while 24.5
                // stays "24.5℃".
                airConditionerView.temperature_text.setText(String.format("%s℃", show_temperaturet == value ? String.valueOf(show_temperaturet) : value));
            }
            temperatureCache = value;
        }

        @Override
        public void setAC(boolean value) {
            // The boolean setters keep no cache, so every call reapplies the selected state.
            AirConditionerViewHelper airConditionerView = mWeakReferenceInstance.get();
            if (airConditionerView == null) return;
            boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            if (!isMainThread) {
                sendEmptyMessage(3);
                return;
            }
            View acButton = getAcButton(airConditionerView);
            if (acButton != null) acButton.setSelected(value);
        }

        @Override
        public void setAirInLoop(boolean value) {
            AirConditionerViewHelper airConditionerView = mWeakReferenceInstance.get();
            if (airConditionerView == null) return;
            boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            if (!isMainThread) {
                sendEmptyMessage(4);
                return;
            }
            View airInLoopButton = getAirInLoopButton(airConditionerView);
            if (airInLoopButton != null) airInLoopButton.setSelected(value);
        }

        @Override
        public void setPower(boolean value) {
            AirConditionerViewHelper airConditionerView = mWeakReferenceInstance.get();
            if (airConditionerView == null) return;
            boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            if (!isMainThread) {
                sendEmptyMessage(5);
                return;
            }
            View powerButton = getPowerButton(airConditionerView);
            if (powerButton != null) {
                powerButton.setSelected(value);
            }
        }
    }

}
