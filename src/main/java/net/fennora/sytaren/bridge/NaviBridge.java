/*
 * Exposes navigation features through one shared NaviBridgeInterface. Its capability answers come
 * from class probes, and its other calls go to an implementation loaded by reflection. The static
 * initializer runs once when the class loads: it sets the navi and weather flags by checking
 * whether map SDK classes are on the classpath, then seeds the Baidu flag. getImpl builds the
 * single wrapper lazily, and its constructor tries to create the implementation. If that fails,
 * every forwarding method falls back to a no-op, null or false. The three enable methods never
 * consult the implementation, so they reflect only the static flags.
 */
package net.fennora.sytaren.bridge;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.logging.LogBuilderBoolean;
import net.fennora.sytaren.utils.L;

public class NaviBridge implements NaviBridgeInterface {

    private static final String TAG = "NaviBridge";
    /**
     * Set once in the static initializer from a class probe and has no setter, so it stays fixed
     * for the life of the process.
     */
    private static boolean enableNavi;
    /**
     * True if either the com.amap or the com.baidu weather class loads; the Baidu probe runs only
     * after the com.amap one fails.
     */
    private static boolean enableWeather;
    /**
     * Seeded from BMapBridge when the class loads and can be overwritten later through
     * setEnableBaidu, so what enableBaidu() returns depends on call order.
     */
    private static boolean enableBaidu;
    /**
     * Volatile so the double-checked lazy init in getImpl hands a fully constructed wrapper to
     * other threads.
     */
    private static volatile NaviBridgeInterface sInstance;

    @Override
    public boolean enableBaidu() {
        // Logs the flag on every call before returning it.
        LogBuilderBoolean.log(new StringBuilder("enableBaidu: "), enableBaidu, TAG);
        return enableBaidu;
    }

    /**
     * Null when the reflective load in the constructor failed; each forwarding method checks it
     * before delegating.
     */
    private NaviBridgeInterface mImpl;

    static {
        // A missing class throws ClassNotFoundException, which is caught and becomes a false flag
        // instead of failing class initialization.
        try {
            Class.forName("com.amap.api.services.weather.LocalDayWeatherForecast");
            enableNavi = true;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "not support navi must implement amap in build.gradle");
            enableNavi = false;
        }
        try {
            Class.forName("com.amap.api.services.weather.LocalDayWeatherForecast");
            enableWeather = true;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "not support weather must implement amap in build.gradle");
            enableWeather = false;
        }
        // Falls back to the Baidu weather class only when the com.amap one is absent; if both are
        // absent the flag stays false.
        if (!enableWeather){
            try {
                Class.forName("com.baidu.mapapi.search.weather.WeatherSearch");
                enableWeather = true;
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "not support weather must implement bmap in build.gradle");
                enableWeather = false;
            }
        }

        // Runs after the probes, and setEnableBaidu can replace this value afterwards.
        enableBaidu = BMapBridge.get().enableBMap();
    }


    /**
     * The impl name is this class name plus "Impl", i.e.
     * net.fennora.sytaren.bridge.NaviBridgeImpl. Any failure (class absent, wrong type, no public
     * no-arg constructor) is only logged and leaves mImpl null.
     */
    private NaviBridge() {
        // 通过反射加载同名 Impl 实现类
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (NaviBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    public static NaviBridgeInterface getImpl()
    {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two racing threads from both building a wrapper.
        if (sInstance == null)
        {
            synchronized (UmengBridge.class)
            {
                if (sInstance == null)
                {
                    sInstance = new NaviBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stays 0 until setMapLogo is called, so getMapLogo returns 0 before then.
     */
    private static int mLogoRes;
    public static int getMapLogo(){
        return mLogoRes;
    }

    public static void setEnableBaidu(boolean enableBaidu) {
        NaviBridge.enableBaidu = enableBaidu;
    }

    public static void setMapLogo(int LogoRes){
        mLogoRes = LogoRes;
    }

    @Override
    public void autoJoinGroup() {
        // Like every forwarding method below, this does nothing when no implementation was loaded;
        // value-returning ones give null or false instead.
        if (mImpl != null) {
            mImpl.autoJoinGroup();
        }
    }

    @Override
    public boolean enableNavi() {
        return enableNavi;
    }

    @Override
    public boolean enableWeather() {
        if (enableWeather) {
            return true;
        }
        return false;
    }

    @Override
    public String getCurrentCity() {
        if (mImpl != null) {
            return mImpl.getCurrentCity();
        }
        return null;
    }

    @Nullable
    @Override
    public Location getCurrentLocation() {
        if (mImpl != null) {
            return mImpl.getCurrentLocation();
        }
        return null;
    }

    @Override
    public Object getGaoDeInnerTTSEngine() {
        if (mImpl != null) {
            return mImpl.getGaoDeInnerTTSEngine();
        }
        return null;
    }

    @Override
    public boolean isConnectNiType(Context context) {
        if (mImpl != null) {
            return mImpl.isConnectNiType(context);
        }
        return false;
    }

    @Override
    public boolean isSupportBaidu() {
        if (mImpl != null) {
            return mImpl.isSupportBaidu();
        }
        return false;
    }

    @Override
    public void onBackHomeClick() {
        if (mImpl != null) {
            mImpl.onBackHomeClick();
        }
    }

    @Override
    public void setupLicenseForTesting(String licenseId, String deviceId) {
        if (mImpl != null) {
            mImpl.setupLicenseForTesting(licenseId, deviceId);
        }
    }

    @Override
    public void startLbsOnce() {
        if (mImpl != null) {
            mImpl.startLbsOnce();
        }
    }

    @Override
    public void startLbsOnce(OnResultListener listener) {
        if (mImpl != null) {
            mImpl.startLbsOnce(listener);
        }
    }

    @Override
    public void startNavi(@NonNull Location start, @NonNull Location destination, @SuppressWarnings("SameParameterValue") String address, String from) {
        // Arguments pass through unchanged, and the @NonNull locations are not checked here.
        if (mImpl != null) {
            mImpl.startNavi(start, destination, address, from);
        }
    }

    @Override
    public void startNavi(@NonNull Location start, @NonNull Location destination, @SuppressWarnings("SameParameterValue") String address, String from, boolean isExternalFollow) {
        if (mImpl != null) {
            mImpl.startNavi(start, destination, address, from, isExternalFollow);
        }
    }

    @Override
    public void toMotoLogin(@Nullable OnMotoLoginListener listener) {
        if (mImpl != null) {
            mImpl.toMotoLogin(listener);
        }
    }

    @Override
    public void updatePrivacy(Context context) {
        if (mImpl != null) {
            mImpl.updatePrivacy(context);
        }
    }
}
