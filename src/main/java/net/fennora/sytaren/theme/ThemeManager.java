/*
 * Keeps the app's current general, map and phone themes, each picked from a static table keyed by
 * theme group and then by dark or light type, and tells registered listeners when they change.
 * init fills that table from a JSON array or a custom config, copies each theme's asset file to
 * external files storage and computes today's sunrise and sunset. It then resolves the three
 * themes and hooks up settings changes, a clock-change broadcast and a once-a-minute main-thread
 * timer. Resolution reads the stored mode for each source: a fixed LIGHT or DARK, or under AUTO a
 * car day/night override first and otherwise ThemeSetting.isNightTime with the sun times. When a
 * resolved theme differs from the current one, the old one's resources are released and the new
 * theme's file is loaded as a separate Resources object through reflection. Listeners also get the
 * current theme as soon as they are added.
 */
package net.fennora.sytaren.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton; it is also the SharedPreferences listener that init registers, so
 * settings writes made elsewhere feed back into onSharedPreferenceChanged.
 */
@SuppressWarnings({ "all" })
public class ThemeManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "ThemeManager";
    // Source codes choose which stored mode getThemeMode reads: 10 the general theme, 20 the map,
    // 40 the car. 30 and any other value fall to the default branch, which reads the phone mode.
    private final static int SOURCE_THEME = 10;
    private final static int SOURCE_THEME_MAP = 20;
    private final static int SOURCE_THEME_PHONE = 30;
    private final static int SOURCE_THEME_CAR = 40;
    // Used by callBackAllTheme so the first full round of callbacks after init runs on the main
    // thread, even when init's task ran on the background thread.
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // carNightMode values: NONE lets AUTO follow the sun times, DAY forces light and NIGHT forces
    // dark. They matter only when the stored mode is AUTO.
    private static final int CAR_NIGHT_MODE_NONE = 0;
    private static final int CAR_NIGHT_MODE_DAY = 1;
    private static final int CAR_NIGHT_MODE_NIGHT = 2;
    // Created lazily by get() and kept for the life of the process.
    private static ThemeManager sInstance;
    /**
     * 主题参数配置
     * 有特殊的渠道需要自定义主题
     */
    @NonNull
    private static final Map<ThemeGroup, Map<ThemeType, Theme>> mThemeConfigMap = new HashMap<>();
    // Application context set by init; null before init. updateThemeParams and the receiver
    // methods return early while it is null.
    @Nullable
    Context mAppContext;
    @Nullable
    private Resources mAppResources;
    // Today's official sunrise and sunset for the stored location. They stay null until a location
    // is known, and AUTO mode compares against them when no car override is set.
    @Nullable
    private Calendar mSunriseCalendar;
    @Nullable
    private Calendar mSunsetCalendar;
    // Non-null exactly while the minute timer is running; start and stop use this null check so
    // that only one timer exists.
    @Nullable
    private TimeHandler mTimeHandler;
    // Non-null while the clock-change receiver is registered, which stops register and unregister
    // from acting twice.
    @Nullable
    private TimeChangedReceiver mTimeChangedReceiver;
    /**
     * 除了手机/车机主题与地图主题外，其他主题实例
     */
    @NonNull
    private Theme mTheme = new Theme(ThemeGroup.DEFAULT, ThemeType.DARK, "", "");
    /**
     * 地图主题实例
     */
    @NonNull
    private Theme mMapTheme = new Theme(ThemeGroup.DEFAULT, ThemeType.LIGHT, "", "");
    /**
     * 手机主题实例
     */
    @NonNull
    private Theme mPhoneTheme = new Theme(ThemeGroup.DEFAULT, ThemeType.DARK, "", "");
    // Active group and the key into mThemeConfigMap. init sets CUSTOM whenever a custom config is
    // given, and otherwise the group stored in settings.
    @NonNull
    private ThemeGroup mThemeGroup = ThemeGroup.DEFAULT;
    // Kept so resetThemeGroup knows whether to fall back to DEFAULT or to CUSTOM.
    @Nullable
    private CustomThemeConfig mCustomThemeConfig;
    // One of the CAR_NIGHT_MODE_ values; changed only through onCarNightChanged, which re-resolves
    // all three themes.
    private int carNightMode = CAR_NIGHT_MODE_NONE;
    /**
     * 主题改变监听器容器
     */
    @NonNull
    private final LinkedHashSet<OnThemeChangedListener> mThemeListenerContainer;

    // Listeners added with an Activity context. They receive the forced dark or light theme chosen
    // by ConfigBridge instead of mTheme, and they get mode changes together with the general
    // listeners.
    @NonNull
    private final LinkedHashSet<OnThemeChangedListener> mOnPhoneThemeListenerContainer;
    /**
     * 地图主题改变监听器容器
     */
    @NonNull
    private final LinkedHashSet<OnThemeChangedListener> mMapThemeListenerContainer;
    /**
     * 手机主题改变监听器容器
     */
    @NonNull
    private final LinkedHashSet<OnThemeChangedListener> mPhoneThemeListenerContainer;

    // Backed by the HandlerThread started in the constructor; runs init's work for every package
    // not listed in init.
    private Handler initHandler;

    // Creates the four empty listener sets and starts a dedicated HandlerThread whose looper backs
    // initHandler, once per instance.
    private ThemeManager() {
        mThemeListenerContainer = new LinkedHashSet<>();
        mOnPhoneThemeListenerContainer = new LinkedHashSet<>();
        mMapThemeListenerContainer = new LinkedHashSet<>();
        mPhoneThemeListenerContainer = new LinkedHashSet<>();
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        initHandler = new Handler(handlerThread.getLooper());
    }

    // Double-checked creation under the class lock, so concurrent first calls construct only one
    // instance.
    public static ThemeManager get() {
        if (sInstance == null) {
            synchronized (ThemeManager.class) {
                if (sInstance == null)
                    sInstance = new ThemeManager();
            }
        }
        return sInstance;
    }

    // Same as the three-argument init with no wallpaper config.
    public final void init(@NonNull Context context, @Nullable CustomThemeConfig customThemeConfig) {
        init(context, customThemeConfig, null);
    }

    /**
     * 主题方案初始化
     * 如果需要使用到无设置主题/手机主题能力,需要执行此方法,否则不需要执行
     *
     * @param context           全局application或Activity Context
     * @param customThemeConfig 可为空,取空时使用系统主题方案,有需求定制主题时需要传入
     */
    public final void init(@NonNull Context context, @Nullable CustomThemeConfig customThemeConfig, @Nullable CustomWallpaperConfig config) {
        // 唯一参数配置方法入口
        ThemeLog.d(TAG, String.format("init() context:%s, customThemeConfig:%s, start ->", context, customThemeConfig));
        // 保存应用上下文, 避免内存泄露
        mAppContext = context.getApplicationContext();
        // Resources of the application context; updateThemeParams copies its display metrics and
        // configuration into every theme's Resources.
        mAppResources = mAppContext.getResources();
        mCustomThemeConfig = customThemeConfig;
        // A custom config always means the CUSTOM group. mThemeGroup is set here before the task
        // runs, so getThemeGroup is correct at once even while the rest of init is still queued.
        if (mCustomThemeConfig == null) {
            mThemeGroup = ThemeSetting.getThemeGroup(mAppContext);
        } else {
            mThemeGroup = ThemeGroup.CUSTOM;
        }
        // The order inside the task matters: table, then files, then sun times, then themes, then
        // listeners and timers, then callbacks.
        Runnable task = () -> {
            long startTime = System.currentTimeMillis();
            // Must run first: getUpdatedTheme throws when the table has no entry for mThemeGroup,
            // and the copy step iterates this table.
            readConfig(customThemeConfig);
            // Files are copied before any update so updateThemeParams finds them on disk; without
            // them it logs "not exists" and the theme gets no Resources.
            copyAssetTheme2File(context);
            // Sun times are filled in before the first resolution so an AUTO mode can already use
            // them.
            updateSunTime(ThemeSetting.getThemeLocation(mAppContext));
            updateTheme(getUpdatedTheme(SOURCE_THEME));
            updateMapTheme(getUpdatedTheme(SOURCE_THEME_MAP));
            updatePhoneTheme(getUpdatedTheme(SOURCE_THEME_PHONE));
            // Starts the minute timer if the theme or map mode is AUTO, otherwise stops it.
            checkThemeAutoMode();
            // Registered only after the three themes are set, so preference callbacks work on
            // resolved themes.
            ThemeSetting.registerThemeChangedListener(mAppContext, get());
            registerTimeChangedReceiver();
            WallpaperManager.get().init(context, config);
            // Posted to the main thread, so listeners added before this point get a second
            // callback with the resolved themes.
            callBackAllTheme();
            ThemeLog.d(TAG, "init() end -> cost: " + (System.currentTimeMillis() - startTime));
        };

        // For these three package names the task runs on the calling thread and init returns with
        // everything set up. Any other package gets it posted to the background thread, so init
        // returns before the themes are resolved.
        if ("net.fennora.sytaren.neutral".equals(context.getPackageName()) ||
                "net.fennora.sytaren".equals(context.getPackageName()) ||
                "net.fennora.sytaren.guangyang".equals(context.getPackageName())) {
            task.run();
        } else {
            initHandler.post(task);
        }
    }

    // Runs on the main looper. It notifies only the sets that have listeners, sending both the
    // theme and the current mode.
    private void callBackAllTheme() {
        ThemeLog.d(TAG, "callBackAllTheme()");
        mainHandler.post(() -> {
            // Either the general set or the Activity set being non-empty triggers the general
            // callbacks. mPhoneThemeListenerContainer is not notified here.
            if (!mThemeListenerContainer.isEmpty() || !mOnPhoneThemeListenerContainer.isEmpty()) {
                callbackListener();
                callbackThemeMode();
            }

            if (!mMapThemeListenerContainer.isEmpty()) {
                callbackMapListener();
                callbackMapMode();
            }
        });
    }

    // Stops the timer, unhooks settings and the clock broadcast, drops every listener and then
    // releases the resources of the three current themes.
    public void destroy() {
        ThemeLog.d(TAG, "destroy()");

        stopAutoModeTimer();
        ThemeSetting.removeThemeChangedListener(mAppContext, this);
        // 取消广播监听
        unRegisterTimeChangedReceiver();
        mThemeListenerContainer.clear();
        mOnPhoneThemeListenerContainer.clear();
        mMapThemeListenerContainer.clear();
        mPhoneThemeListenerContainer.clear();

        // 释放主题相关资源
        mTheme.releaseResources();
        mMapTheme.releaseResources();
        mPhoneTheme.releaseResources();
    }

    // Runs on the main looper and drives AUTO re-checks. Each message re-resolves the themes and
    // schedules the next one.
    public static class TimeHandler extends Handler {
        static final int MSG_CHECK_TIME = 0;      // 触发时间设置检查消息

        /**
         * 60000 ms, so checks repeat once a minute; startAutoModeTimer divides it by 1000 to get
         * 60 seconds.
         */
        static final long ONE_SECOND_MILLIS = 60000L;// 一分钟更新一次
        /**
         * Weak, so the message chain does not keep the manager reachable. Once the reference is
         * cleared, messages still reschedule but do no checks.
         */
        @NonNull
        private final WeakReference<ThemeManager> mReference;

        public TimeHandler(ThemeManager manager) {
            super(Looper.getMainLooper());
            mReference = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_TIME) {
                ThemeManager manager = mReference.get();
                if (manager != null) {// 检查时间到，提醒检查主题状态
                    ThemeLog.v(TAG, "check time arrived");
                    // Only the general and map themes are re-checked each minute; the phone theme
                    // is not.
                    manager.checkCallbackTheme();
                    manager.checkCallbackMapTheme();
                }
                // Clears everything queued on this handler before scheduling the next check, so at
                // most one MSG_CHECK_TIME is pending.
                removeCallbacksAndMessages(null);
                long delayMillis = ONE_SECOND_MILLIS;
                sendEmptyMessageDelayed(MSG_CHECK_TIME, delayMillis);
            }
        }
    }

    //----------------------------解析配置文件,读取主题配置--------------------------------------------
    private static void readConfig(CustomThemeConfig config) {
        // Fills the static mThemeConfigMap. Without a config, every element of the built-in JSON
        // array becomes one group with a DARK and a LIGHT Theme; with a config, only the CUSTOM
        // group is added.
        try {
            if (config == null) {
                // 定制主题配置为空,则取默认主题配置
                JSONArray configArray = ThemeConfigKt.getTHEME_CONFIG_JSON_ARRAY();
                for (int i = 0; i < configArray.length(); ++i) {
                    JSONObject configObj = configArray.optJSONObject(i);
                    // optInt and optString yield 0 and "" for missing keys, so an incomplete
                    // element still produces an entry; an empty file name makes getThemeFilePath
                    // return null later.
                    ThemeGroup themeGroup = ThemeGroup.convert(configObj.optInt("themeGroup"));
                    String assetsDir = configObj.optString("assetsDir");
                    String darkAssetFileName = configObj.optString("darkAssetsFileName");
                    String lightAssetFileName = configObj.optString("lightAssetsFileName");
                    Map<ThemeType, Theme> themeHashMap = new HashMap<>();
                    themeHashMap.put(ThemeType.DARK, new Theme(themeGroup, ThemeType.DARK, assetsDir, darkAssetFileName));
                    themeHashMap.put(ThemeType.LIGHT, new Theme(themeGroup, ThemeType.LIGHT, assetsDir, lightAssetFileName));
                    // put replaces an earlier entry for the same group, so a later element with a
                    // duplicate themeGroup wins. The map is static and never cleared, so a second
                    // init adds to what the first left.
                    mThemeConfigMap.put(themeGroup, themeHashMap);
                }
                ThemeLog.d(TAG, "mThemeConfigMap = " + mThemeConfigMap);
            } else {
                // 当前渠道有特殊的主题定制
                ThemeGroup themeGroup = ThemeGroup.CUSTOM;
                String assetsDir = config.getAssetsDir();
                Map<ThemeType, Theme> themeHashMap = new HashMap<>();
                themeHashMap.put(ThemeType.DARK, new Theme(themeGroup, ThemeType.DARK, assetsDir, config.getDarkAssetsFileName()));
                themeHashMap.put(ThemeType.LIGHT, new Theme(themeGroup, ThemeType.LIGHT, assetsDir, config.getLightAssetsFileName()));
                mThemeConfigMap.put(themeGroup, themeHashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeLog.e(TAG, e);
        }
    }
    //-----------------------解析配置文件,读取主题配置 end--------------------------------------------

    /**
     * assets内的主题资源全部匹配拷贝到外部files目录下
     *
     * @param context processContext
     * @see #getThemeFilePath(Context, String, String) 匹配到files内的目录结构参考
     */
    private static void copyAssetTheme2File(Context context) {
        // Copies every configured theme's asset into external files storage, mirroring the same
        // dir/fileName layout that getThemeFilePath resolves.
        long startTime = System.currentTimeMillis();
        Map<ThemeGroup, Map<ThemeType, Theme>> groupThemeMap = mThemeConfigMap;
        if (groupThemeMap.size() > 0) {
            AssetManager assetManager = context.getAssets();
            for (Map<ThemeType, Theme> typeMap : groupThemeMap.values()) {
                for (Theme theme : typeMap.values()) {
                    String fileName = theme.fileName();
                    // A null target, from an empty file name or a directory that could not be
                    // created, skips that theme.
                    File dex = getThemeFilePath(context, theme.dir(), fileName);
                    if (dex == null) {
                        continue;
                    }
                    try {
                        // assets资源路径
                        String readPath = fileName;
                        String dir = theme.dir();
                        // The asset path mirrors the target layout: dir "skins" and file
                        // "dark.apk" read "skins/dark.apk"; an empty dir reads just "dark.apk".
                        if (dir != null && dir.length() > 0) {
                            readPath = String.format("%s/%s", dir, fileName);
                        }
                        ThemeLog.d(TAG, String.format("ready copy %s", readPath));
                        // FileOutputStream truncates, so every init overwrites the previous copy
                        // with the asset's current bytes; try-with-resources closes both streams
                        // even if a read fails.
                        try (InputStream ins = assetManager.open(readPath);
                             FileOutputStream fos = new FileOutputStream(dex)) {   //输出流
                            byte[] buffer = new byte[2048];
                            int len;
                            while ((len = ins.read(buffer)) != -1) {  //循环从输入流读取 buffer字节
                                fos.write(buffer, 0, len);   //将读取的输入流写入到输出流
                            }
                        }
                        ThemeLog.d(TAG, String.format("copy success %s -> %s", readPath, dex.getAbsolutePath()));
                    } catch (IOException e) {
                        ThemeLog.w(TAG, String.format("copy failed because %s -> %s", e.getMessage(), e.getClass().getSimpleName()));
                    }
                }
            }
        }

        ThemeLog.d(TAG, "copyAssetTheme2File() cost: " + (System.currentTimeMillis() - startTime));
    }

    /**
     * 获取主题资源在外部files目录下的文件路径
     *
     * @param context 主进程上下文
     * @param dir     二级目录
     * @param name    文件名
     * @return files目录下的文件实例
     */
    @Nullable
    private static File getThemeFilePath(Context context, @Nullable String dir, String name) {
        // Maps dir and name under getExternalFilesDir. An empty or null name returns null; an
        // empty dir puts the file at the top level.
        if (name != null && name.length() > 0) {
            File appDir = context.getExternalFilesDir("");
            if (dir != null && dir.length() > 0) {
                // 二级目录,files/dir/xxxx
                File themeDir = new File(appDir, dir);
                if (themeDir.exists()) {
                    return new File(themeDir, name);
                } else {
                    // The directory is created as a side effect, so even a lookup from
                    // updateThemeParams can create it. If mkdirs fails, the method falls through
                    // to return null.
                    boolean created = themeDir.mkdirs();
                    if (created) {
                        return new File(themeDir, name);
                    } else {
                        ThemeLog.e(TAG, String.format("getThemeFilePath() mkdirs failed dir:%s", themeDir.getAbsolutePath()));
                    }
                }
            } else {
                // 一级目录,files/xxxx
                return new File(appDir, name);
            }
        }
        return null;
    }

    // A null location keeps the previous sun times. Otherwise both calendars are computed for the
    // current date in the default time zone.
    private void updateSunTime(@Nullable Location location) {
        // 计算日出日落时间
        if (location != null) {
            SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, TimeZone.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            mSunriseCalendar = calculator.getOfficialSunriseCalendarForDate(calendar);
            mSunsetCalendar = calculator.getOfficialSunsetCalendarForDate(calendar);
        }
    }

    // Each source reads its own stored mode. Only the phone branch takes no context argument.
    private ThemeMode getThemeMode(int source) {
        ThemeMode themeMode;
        switch (source) {
            case SOURCE_THEME_MAP:
                themeMode = ThemeSetting.getMapMode(mAppContext);
                break;
            case SOURCE_THEME:
                themeMode = ThemeSetting.getThemeMode(mAppContext);
                break;
            case SOURCE_THEME_CAR:
                themeMode = ThemeSetting.getCarThemeMode(mAppContext);
                break;
            default:
                themeMode = ThemeSetting.getPhoneThemeMode();
                break;
        }
        return themeMode;
    }

    /**
     * 根据当前主题方案、模式及车机夜间状态计算对应的主题实例
     */
    @NonNull
    private synchronized Theme getUpdatedTheme(int source) {
        // Resolution always uses mThemeGroup, so switching groups changes which pair of themes is
        // picked from.
        Map<ThemeType, Theme> groupThemeArray = mThemeConfigMap.get(mThemeGroup);
        if (groupThemeArray == null || groupThemeArray.size() <= 0) {
            // Reached when readConfig stored nothing for the active group, for example a stored
            // group with no matching JSON element.
            throw new RuntimeException("getUpdatedTheme() groupThemeArray null");
        }
        ThemeMode themeMode = getThemeMode(source);
        Theme theme;
        // Under AUTO the car override is checked first. Example: carNightMode NIGHT at noon still
        // gives DARK, while NONE at noon gives LIGHT from the sun times.
        if (themeMode == ThemeMode.AUTO) {
            if (carNightMode == CAR_NIGHT_MODE_NIGHT) {
                // 车机夜间模式
                theme = groupThemeArray.get(ThemeType.DARK);
            } else if (carNightMode == CAR_NIGHT_MODE_DAY) {
                // 车机日间模式
                theme = groupThemeArray.get(ThemeType.LIGHT);
            } else if (ThemeSetting.isNightTime(mSunriseCalendar, mSunsetCalendar)) {
                // 启用夜间主题
                theme = groupThemeArray.get(ThemeType.DARK);
            } else {
                // 使用日间主题
                theme = groupThemeArray.get(ThemeType.LIGHT);
            }
        } else {
            // A fixed mode picks LIGHT only for LIGHT; every other mode picks DARK.
            theme = themeMode == ThemeMode.LIGHT ? groupThemeArray.get(ThemeType.LIGHT) : groupThemeArray.get(ThemeType.DARK);
        }
        // Returns a new Theme constructed from the table entry, not the entry itself; the update
        // methods then set its package name and Resources.
        return new Theme(theme);
    }

    // Releases the outgoing theme's resources before swapping and loads resources for the incoming
    // one. Being synchronized, the release and swap are not interleaved with another check.
    private synchronized void updateTheme(@NonNull Theme theme) {
        mTheme.releaseResources(); // 释放旧主题资源
        mTheme = theme;
        updateThemeParams(theme);
        ThemeLog.d(TAG, "updateTheme() theme: " + mTheme);
    }

    private synchronized void updateMapTheme(@NonNull Theme mapTheme) {
        mMapTheme.releaseResources(); // 释放旧主题资源
        mMapTheme = mapTheme;
        updateThemeParams(mapTheme);
        ThemeLog.d(TAG, "updateMapTheme() mapTheme: " + mMapTheme);
    }

    private synchronized void updatePhoneTheme(@NonNull Theme theme) {
        mPhoneTheme.releaseResources(); // 释放旧主题资源
        mPhoneTheme = theme;
        updateThemeParams(theme);
        ThemeLog.d(TAG, "updatePhoneTheme() phoneTheme: " + mPhoneTheme);
    }

    /**
     * 更新主题信息实体参数
     * 手机主题/车机主题 需要参校文件路径安装等
     *
     * @param themeBean 新的主题数据实例
     */
    private synchronized void updateThemeParams(@NonNull Theme themeBean) {
        try {
            // DEFAULT dark gets no resources loaded, so the initial placeholder themes built with
            // empty dir and file return here without any file lookup.
            if (themeBean.group() == ThemeGroup.DEFAULT && themeBean.type() == ThemeType.DARK) {
                // 忽略手机默认主题与车机默认主题的解析
                return;
            }
            if (mAppContext == null) {
                ThemeLog.w(TAG, "updateTheme() mAppContext null");
                return;
            }
            if (mAppResources == null) {
                ThemeLog.w(TAG, "updateTheme() mAppResources null");
                return;
            }
            // Resolves the same path that copyAssetTheme2File wrote to; a missing file means the
            // copy failed or never ran, and the theme keeps no Resources.
            File themeFile = getThemeFilePath(mAppContext, themeBean.dir(), themeBean.fileName());
            if (themeFile == null) {
                ThemeLog.w(TAG, "updateTheme() themeFile null mTheme: " + themeBean);
                return;
            }
            if (!themeFile.exists()) {
                ThemeLog.w(TAG, "updateTheme() themeFile not exists " + themeFile.getAbsolutePath());
                return;
            }
            String filePath = themeFile.getAbsolutePath();
            // Parses the copied file as an APK archive. A null result means it is not a readable
            // package, and the theme then gets neither a package name nor Resources.
            PackageInfo packageInfo = mAppContext.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                ThemeLog.w(TAG, "updateTheme() packageInfo null");
                return;
            }
            themeBean.setPackageName(packageInfo.packageName);
            // AssetManager.addAssetPath is a hidden platform method reached by reflection. A new
            // AssetManager pointed only at the theme file gives a Resources object that reads the
            // theme's own resources.
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            AssetManager assetManager = AssetManager.class.newInstance();
            addAssetPath.invoke(assetManager, filePath);
            // Uses the app's display metrics and configuration so theme resources resolve for the
            // same screen density and locale as the app.
            themeBean.setResources(new Resources(assetManager, mAppResources.getDisplayMetrics(), mAppResources.getConfiguration()));
        } catch (Exception e) {
            e.printStackTrace();
            ThemeLog.e(TAG, e);
        }
    }

    /**
     * 获取主题的数据实例
     *
     * @param context 主题上下文的上下文
     * @return Theme 数据实例
     */
    @NonNull
    public Theme getTheme(Context context) {
        // A non-null non-Activity context returns mTheme. An Activity or a null context both take
        // the forced path: dark when ConfigBridge reports isStand, light otherwise.
        boolean isNotActivity = (!(context instanceof Activity) && context != null);
        if (isNotActivity) {
            return mTheme;
        }
        if (ConfigBridge.getImpl().isStand())
            return forceGetDarkTheme();
        else
            return forceGetLightTheme();
    }

    public Theme getTheme(boolean isLight) {
        return mTheme;
    }

    // Returned directly; it is replaced whenever checkCallbackMapTheme finds a change.
    @NonNull
    public Theme getMapTheme() {
        return mMapTheme;
    }

    @NonNull
    public Theme getPhoneTheme() {
        return mPhoneTheme;
    }

    @NonNull
    public synchronized Theme forceGetDarkTheme() {
        return forceGetTheme(ThemeType.DARK);
    }

    public synchronized Theme forceGetLightTheme() {
        return forceGetTheme(ThemeType.LIGHT);
    }

    // Looks up the wanted type within mTheme's group rather than mThemeGroup; if that group has no
    // entry, mTheme itself is returned. The result is the table entry itself, and
    // updateThemeParams loads its file on every call.
    private Theme forceGetTheme(ThemeType type) {
        Map<ThemeType, Theme> typeMap = mThemeConfigMap.get(mTheme.group());
        if (typeMap == null) {
            return mTheme;
        }
        Theme theme = typeMap.get(type);
        updateThemeParams(theme);
        return theme;
    }

    /**
     * 获取当前主题Group
     *
     * @return ThemeGroup
     */
    public ThemeGroup getThemeGroup() {
        return mThemeGroup;
    }

    // True when the active group pins the mode, which setThemeGroup then writes to settings.
    public boolean isForceTheme() {
        return mThemeGroup.forceDark() || mThemeGroup.forceLight();
    }

    /**
     * 切换主题方案,此方法无论是自定义还是系统ui切换,均需要调用此方法
     */
    public void setThemeGroup(@NonNull ThemeGroup group) {
        // Does nothing when the group is unchanged. CUSTOM is never written to settings, so after
        // a restart the stored non-custom group, or the custom config, decides the group again.
        if (mThemeGroup != group) {
            mThemeGroup = group;
            if (mThemeGroup != ThemeGroup.CUSTOM) {
                ThemeSetting.setThemeGroup(mAppContext, group);
            }
            // Groups that fix the wallpaper reset it as soon as they become active.
            if (mThemeGroup.fixWallpaper()) {
                WallpaperManager.get().resetWallpaper();
            }
            // Only the else branch re-checks the general theme directly; the forced branches just
            // write the mode setting.
            if (mThemeGroup.forceDark()) {
                ThemeSetting.setThemeMode(mAppContext, ThemeMode.DARK);
            } else if (mThemeGroup.forceLight()) {
                ThemeSetting.setThemeMode(mAppContext, ThemeMode.LIGHT);
            } else {
                checkCallbackTheme();
            }
            // Map and phone themes are re-checked on every real group change, because the group
            // decides which table entries they resolve from.
            checkCallbackMapTheme();
            checkCallbackPhoneTheme();
        }
    }

    /**
     * 还原主题设置
     */
    public void resetThemeGroup() {
        // Restores CUSTOM when init was given a custom config, otherwise DEFAULT.
        if (mCustomThemeConfig == null) {
            setThemeGroup(ThemeGroup.DEFAULT);
        } else {
            setThemeGroup(ThemeGroup.CUSTOM);
        }
    }

    /**
     * sp数据变更回调
     *
     * @param sharedPreferences sharedPreferences
     * @param key               变更的key
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the general mode key and the map mode key react. Both re-evaluate whether the timer
        // must run, since either mode being AUTO keeps it on. Other keys are ignored.
        if ("THEME_MODE_VERSION1".equals(key)) {
            checkThemeAutoMode();
            checkCallbackTheme();
            callbackThemeMode();
        } else if ("MAP_MODE".equals(key)) {
            checkThemeAutoMode();
            checkCallbackMapTheme();
            callbackMapMode();
        }
    }

    // Re-resolves the general theme and does nothing when it equals the current one. Otherwise it
    // swaps, loading resources, and notifies the general and Activity listeners.
    private synchronized void checkCallbackTheme() {
        final Theme theme = getUpdatedTheme(SOURCE_THEME);
        if (this.mTheme.equals(theme)) {
            ThemeLog.v(TAG, "callbackCheckTheme() return because theme same"
                    + " currentTheme: " + this.mTheme + " updatedTheme: " + theme);
            return;
        }
        updateTheme(theme);
        callbackListener();
    }

    // Same pattern for the map theme and map listeners.
    private synchronized void checkCallbackMapTheme() {
        final Theme theme = getUpdatedTheme(SOURCE_THEME_MAP);
        if (mMapTheme.equals(theme)) {
            ThemeLog.v(TAG, "callbackCheckMapTheme() return because theme same"
                    + " currentMapTheme: " + this.mMapTheme + " updatedTheme: " + theme);
            return;
        }
        updateMapTheme(theme);
        callbackMapListener();
    }

    // Same pattern for the phone theme; only mPhoneThemeListenerContainer is notified.
    private synchronized void checkCallbackPhoneTheme() {
        final Theme theme = getUpdatedTheme(SOURCE_THEME_PHONE);
        if (mPhoneTheme.equals(theme)) {
            ThemeLog.v(TAG, "checkCallbackPhoneTheme() return because theme same"
                    + " currentPhoneTheme: " + this.mPhoneTheme + " updatedTheme: " + theme);
            return;
        }
        updatePhoneTheme(theme);
        callbackPhoneListener();
    }

    // Sends the stored map mode, not a theme. It is called after settings changes and from the
    // first callBackAllTheme round.
    private synchronized void callbackMapMode() {
        final ThemeMode mode = ThemeSetting.getMapMode(mAppContext);
        ThemeLog.v(TAG, "callbackMapMode() Thread: " + Thread.currentThread() + " mapMode: " + mode);
        // Iterates a copy, so a listener may add or remove listeners during the callback without
        // breaking the loop.
        for (final OnThemeChangedListener listener : new ArrayList<>(mMapThemeListenerContainer)) {
            listener.onThemeModeChanged(mode);
        }
    }

    // Both the general and the Activity listener sets receive the general mode.
    private synchronized void callbackThemeMode() {
        final ThemeMode mode = ThemeSetting.getThemeMode(mAppContext);
        ThemeLog.v(TAG, "callbackThemeMode() Thread: " + Thread.currentThread() + " mode: " + mode);
        for (final OnThemeChangedListener listener : new ArrayList<>(mThemeListenerContainer)) {
            listener.onThemeModeChanged(mode);
        }
        for (final OnThemeChangedListener listener : new ArrayList<>(mOnPhoneThemeListenerContainer)) {
            listener.onThemeModeChanged(mode);
        }
    }

    // Each Activity listener triggers its own forceGetDarkTheme or forceGetLightTheme call, so the
    // theme file is loaded once per listener.
    private void callbackListener() {
        ThemeLog.v(TAG, "callbackListener() Thread: " + Thread.currentThread() + " mTheme: " + mTheme);
        for (final OnThemeChangedListener listener : new ArrayList<>(mThemeListenerContainer)) {
            listener.onThemeChanged(mTheme);
        }

        for (final OnThemeChangedListener listener : new ArrayList<>(mOnPhoneThemeListenerContainer)) {
            if (ConfigBridge.getImpl().isStand()) {
                listener.onThemeChanged(forceGetDarkTheme());
            } else {
                listener.onThemeChanged(forceGetLightTheme());
            }
        }
    }

    private void callbackMapListener() {
        ThemeLog.v(TAG, "callbackMapListener() Thread: " + Thread.currentThread() + " mMapTheme: " + mMapTheme);
        for (final OnThemeChangedListener listener : new ArrayList<>(mMapThemeListenerContainer)) {
            listener.onThemeChanged(mMapTheme);
        }
    }

    private void callbackPhoneListener() {
        ThemeLog.v(TAG, "callbackPhoneListener() Thread: " + Thread.currentThread() + " mPhoneTheme: " + mPhoneTheme);
        for (final OnThemeChangedListener listener : new ArrayList<>(mPhoneThemeListenerContainer)) {
            listener.onThemeChanged(mPhoneTheme);
        }
    }

    // An Activity context goes to the Activity set and is answered at once with the forced theme;
    // any other or null context goes to the general set with mTheme. A listener already present
    // gets no second callback. The immediate callback runs on the caller's thread while this lock
    // is held.
    public final synchronized void addThemeChangeListener(@NonNull OnThemeChangedListener listener, Context context) {
        if (context != null && context instanceof Activity) {
            if (!mOnPhoneThemeListenerContainer.contains(listener)) {
                boolean ret1 = mOnPhoneThemeListenerContainer.add(listener);
                if (ConfigBridge.getImpl().isStand()) {
                    listener.onThemeChanged(forceGetDarkTheme());
                } else {
                    listener.onThemeChanged(forceGetLightTheme());
                }
                ThemeLog.v(TAG, "addPhoneThemeChangeListener() listener: " + listener + " add() ret: " + ret1);
            }
        } else {
            if (!mThemeListenerContainer.contains(listener)) {
                boolean ret = mThemeListenerContainer.add(listener);
                listener.onThemeChanged(mTheme); // 第一次回调自动回调主题
                ThemeLog.v(TAG, "addThemeChangeListener() listener: " + listener + " add() ret: " + ret);
            }
        }
    }

    // Argument-order overload of the method above.
    public final synchronized void addThemeChangeListener(@Nullable Context context, @NonNull OnThemeChangedListener listener) {
        addThemeChangeListener(listener, context);
    }

    // The context is ignored; the listener is removed from both general and Activity sets.
    public final synchronized void removeThemeChangeListener(@Nullable Context context, @NonNull OnThemeChangedListener listener) {
        removeThemeChangeListener(listener);
    }

    // Removing a listener that is absent is harmless; the return values are only logged.
    public final synchronized void removeThemeChangeListener(@NonNull OnThemeChangedListener listener) {
        boolean ret = mThemeListenerContainer.remove(listener);
        boolean ret2 = mOnPhoneThemeListenerContainer.remove(listener);
        ThemeLog.v(TAG, "removeThemeChangeListener() listener: " + listener + " remove() ret: " + ret + "    phoneRet:" + ret2);
    }

    // Answered at once with the current map theme; a repeated add is ignored.
    public final synchronized void addMapThemeChangeListener(@NonNull OnThemeChangedListener listener) {
        if (!mMapThemeListenerContainer.contains(listener)) {
            boolean ret = mMapThemeListenerContainer.add(listener);
            listener.onThemeChanged(mMapTheme);// 第一次回调自动回调主题
            ThemeLog.v(TAG, "addMapThemeChangeListener() listener: " + listener + " add() ret: " + ret);
        }
    }

    public final synchronized void removeMapThemeChangeListener(@NonNull OnThemeChangedListener listener) {
        boolean ret = mMapThemeListenerContainer.remove(listener);
        ThemeLog.v(TAG, "removeMapThemeChangeListener() listener: " + listener + " remove() ret: " + ret);
    }

    // Answered at once with the current phone theme; a repeated add is ignored.
    public final synchronized void addPhoneThemeChangeListener(@NonNull OnThemeChangedListener listener) {
        if (!mPhoneThemeListenerContainer.contains(listener)) {
            boolean ret = mPhoneThemeListenerContainer.add(listener);
            listener.onThemeChanged(mPhoneTheme);// 第一次回调自动回调主题
            ThemeLog.v(TAG, "addPhoneThemeChangeListener() listener: " + listener + " add() ret: " + ret);
        }
    }

    public final synchronized void removePhoneThemeChangeListener(@NonNull OnThemeChangedListener listener) {
        boolean ret = mPhoneThemeListenerContainer.remove(listener);
        ThemeLog.v(TAG, "removePhoneThemeChangeListener() listener: " + listener + " remove() ret: " + ret);
    }

    /**
     * 根据当前设置的信息,判断是否启用智能切换策略
     */
    private void checkThemeAutoMode() {
        // The timer follows the general and map modes only; the phone mode alone never starts it.
        if (ThemeSetting.isThemeModeAuto(mAppContext) || ThemeSetting.isMapModeAuto(mAppContext)) {
            startAutoModeTimer(); // 只在AUTO模式下启动定时器触发
        } else {
            stopAutoModeTimer();
        }
    }

    /**
     * 启动定时器检查
     */
    private synchronized void startAutoModeTimer() {
        // Aligns the first check to the next minute boundary: at second 45 the delay is (60 − 45)
        // × 1000 = 15000 ms, at second 0 it is 60000 ms.
        if (mTimeHandler == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int second = calendar.get(Calendar.SECOND);
            long delayMillis = (TimeHandler.ONE_SECOND_MILLIS / 1000 - second) * 1000;
            ThemeLog.d(TAG, "start auto mode timer -->>>> delayMillis: " + delayMillis);
            mTimeHandler = new TimeHandler(this);
            mTimeHandler.sendEmptyMessageDelayed(TimeHandler.MSG_CHECK_TIME, delayMillis);
        } else {
            // A running timer is stopped first, which nulls mTimeHandler, so the recursive call
            // takes the first branch and restarts the alignment.
            stopAutoModeTimer();
            startAutoModeTimer();
        }
    }

    /**
     * 停止定时器检查
     */
    private synchronized void stopAutoModeTimer() {
        // Clears every pending message before dropping the handler, so an in-flight chain cannot
        // reschedule itself.
        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacksAndMessages(null);
            mTimeHandler = null;
            ThemeLog.d(TAG, "stop auto mode timer -->>>> ");
        }
    }

    /**
     * 手机时间变化广播监听,用于检查用户手动修改系统时间的场景
     */
    private void registerTimeChangedReceiver() {
        // Needs the application context from init; the second guard keeps a receiver from being
        // registered twice.
        if (mAppContext == null) {
            ThemeLog.w(TAG, "registerTimeChangedReceiver context is null");
            return;
        }
        if (mTimeChangedReceiver != null) {
            ThemeLog.w(TAG, "registerTimeChangedReceiver mTimeChangedReceiver: " + mTimeChangedReceiver);
            return;
        }
        this.mTimeChangedReceiver = new TimeChangedReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        // API 26 and above use the overload with a flags argument, passing RECEIVER_EXPORTED so
        // the system broadcast is delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAppContext.registerReceiver(mTimeChangedReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mAppContext.registerReceiver(mTimeChangedReceiver, intentFilter);
        }
    }

    // Safe to call before init or twice; both cases just log and return.
    private synchronized void unRegisterTimeChangedReceiver() {
        if (mAppContext == null) {
            ThemeLog.w(TAG, "unRegisterTimeChangedReceiver context is null");
            return;
        }
        if (mTimeChangedReceiver == null) {
            ThemeLog.w(TAG, "unRegisterTimeChangedReceiver mTimeChangedReceiver is null");
            return;
        }
        mAppContext.unregisterReceiver(mTimeChangedReceiver);
        mTimeChangedReceiver = null;
    }

    // Inner, non-static class so onReceive can call this manager's check methods directly.
    public class TimeChangedReceiver extends BroadcastReceiver {
        private TimeChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A manual clock change re-resolves the general and map themes without waiting for the
            // next minute tick.
            if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                ThemeLog.v(TAG, "onReceive() " + action);
                checkCallbackTheme();
                checkCallbackMapTheme();
            }
        }
    }

    // Only stores the car mode in settings; no theme is re-resolved here.
    public void onReceiveUploadCarTheme(ThemeMode themeMode) {
        ThemeSetting.setCarMode(mAppContext, themeMode);
    }

    /**
     * @param from 调用方
     */
    public void resetCarNightMode(String from) {
        // Returns to sun-based AUTO resolution.
        onCarNightChanged(CAR_NIGHT_MODE_NONE, from);
    }

    /**
     * @param isNight true:夜间    false:白天
     * @param from    调用方
     */
    public void setCarNightMode(boolean isNight, String from) {
        // true maps to NIGHT and false to DAY; both override sun times only under AUTO.
        onCarNightChanged(isNight ? CAR_NIGHT_MODE_NIGHT : CAR_NIGHT_MODE_DAY, from);
    }

    private void onCarNightChanged(int carNight, String from) {
        ThemeLog.d(TAG, "onCarNightChanged() carNight: " + carNight + " from: " + from);
        // A repeated value is ignored; a change re-resolves and notifies all three theme kinds.
        if (this.carNightMode != carNight) {
            this.carNightMode = carNight;
            checkCallbackTheme();
            checkCallbackMapTheme();
            checkCallbackPhoneTheme();
        }
    }

    /**
     * Works the car, map and phone themes out again and tells the listeners that changed, e.g. when a car of a
     * channel-themed group has connected and its layers are shown.
     *
     * @param from 调用方
     */
    public void refreshThemes(String from) {
        ThemeLog.d(TAG, "refreshThemes() group: " + mThemeGroup + " from: " + from);
        checkCallbackTheme();
        checkCallbackMapTheme();
        checkCallbackPhoneTheme();
    }

    // Returns one of the CAR_NIGHT_MODE_ values: 0, 1 or 2.
    public int getCarNightMode() {
        return carNightMode;
    }

    public void setThemeLocation(double latitude, double longitude) {
        ThemeLog.d(TAG, String.format("setThemeLocation() (%s,%s)", longitude, latitude));
        // Only positive latitude and longitude are accepted: (31.2, 121.5) is stored, the sun
        // times are recomputed and all themes are re-checked, while 0 or any negative coordinate
        // is ignored.
        if (latitude > 0 && longitude > 0) {
            Location location = new Location(latitude, longitude);
            ThemeSetting.setThemeLocation(mAppContext, location);
            updateSunTime(location);
            checkCallbackTheme();
            checkCallbackMapTheme();
            checkCallbackPhoneTheme();
        }
    }

    @Nullable
    public String getResourceEntryName(int id) {
        // Resolves names against the application resources only; it returns null before init or
        // when the id is not found.
        if (mAppResources != null) {
            try {
                return mAppResources.getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
