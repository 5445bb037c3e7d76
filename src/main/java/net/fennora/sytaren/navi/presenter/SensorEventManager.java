/*
 * Reads compass headings from the device orientation sensor and pushes them to a
 * GeographicInfoListener. A lazily created single instance registers with the SensorManager on the
 * first startListener call. Readings are cut down to at most one per second and rounded to one
 * decimal place, and the listener is told only when the rounded heading changes.
 */
package net.fennora.sytaren.navi.presenter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.fennora.sytaren.navi.inter.GeographicInfoListener;

public class SensorEventManager {
    public static SensorEventManager instance;
    public SensorManager sensorManager;
    public GeographicInfoListener geographicInfoListener;
    //当前电子罗盘方向角
    public float bearing = 0F;
    //上次罗盘方向更新时间
    public long lastUpdateTime = 0;

    /**
     * Shared state: bearing holds the last reported heading and lastUpdateTime holds the moment of
     * the last processed reading.
     */
    public SensorEventListener sensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // For the orientation sensor, the first value is the azimuth in degrees.
                float x = event.values[SensorManager.DATA_X];//当前电子罗盘方向角
                long curTime = System.currentTimeMillis();

                //更新罗盘显示，更新频率1秒钟一次
                if (curTime - lastUpdateTime > 1000) {
                    // Formatting with Locale.US keeps '.' as the decimal separator, so parseFloat
                    // can read the text back. For example, 123.46 becomes "123.5" and then 123.5f.
                    float bearing = Float.parseFloat(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(x));
                    if (SensorEventManager.this.bearing != bearing) {
                        RotateAnimation ra = new RotateAnimation(SensorEventManager.this.bearing, bearing,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        ra.setDuration(300);

                        SensorEventManager.this.bearing = bearing;
                        if (geographicInfoListener != null)
                            geographicInfoListener.onCompassChange(SensorEventManager.this.bearing);
                    }
                    // The timestamp is reset even when the heading did not change, so a new
                    // one-second window begins after every processed reading.
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * The instance is created on the first call and returned on every later one.
     */
    public static SensorEventManager getInstance() {
        if (instance == null) {
            synchronized (SensorEventManager.class) {
                if (instance == null) {
                    instance = new SensorEventManager();
                }
            }
        }
        return instance;
    }

    public void setGeographicInfoListener(GeographicInfoListener geographicInfoListener) {
        this.geographicInfoListener = geographicInfoListener;
    }

    /**
     * 启动罗盘监听
     */
    public void startListener(Context context) {
        // The null check means only the first call registers; later calls, and their context
        // argument, have no effect.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            // SENSOR_DELAY_GAME delivers events often, so the one-second throttle above sets the
            // real update rate.
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }

    }
}
