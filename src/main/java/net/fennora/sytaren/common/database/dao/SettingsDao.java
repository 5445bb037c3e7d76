/*
 * Keeps integer app settings as name/value rows in the user_settings table and serves reads from a
 * static in-memory map that is filled from that table on first use. Reads go through
 * getSettingValue, which returns -1 for a name with no row; each query method turns that into a
 * boolean or a number, so -1 acts as either default-on or default-off. update writes a row inside
 * a transaction, patches the same cached map, then runs the callbacks registered for that key on a
 * pool thread. The wake-word keyword strings are read from SpUtil preferences instead of the
 * table.
 */
package net.fennora.sytaren.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.EngineBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.database.dao.base.BaseDao;
import net.fennora.sytaren.common.database.model.NativeSetting;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.httpapi.model.UserSettingsEntity;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class SettingsDao extends BaseDao<NativeSetting, UserSettingsEntity> {

    public static String TAG = "SettingsDao";

    /**
     * Each name is stored as setting_name in user_settings and read back through getSettingValue
     * or querySettings; the MVW keyword keys used by getCarMvwKeywords and getMvwKeywords are
     * SpUtil preference keys instead.
     */
    public static final String MINI_ADVANCE = "mini_advance";
    public static final String KEY_NAVI_PREFER_COST = "navi_prefer_cost";
    public static final String KEY_NAVI_PREFER_HIGHTSPEED = "navi_prefer_hightspeed";
    public static final String KEY_NAVI_PREFER_AVOIDHIGHSPEED = "navi_prefer_avoidhightspeed";
    public static final String KEY_NAVI_PREFER_CONGEST = "navi_prefer_congestion";
    public static final String KEY_ONE_SHOT = "key_one_shot";
    public static final String KEY_AUTO_CRUISE = "key_auto_cruise";
    public static final String KEY_CAR_MVW_KEYWORDS = "key_car_mwv_keywords";
    public static final String KEY_DEFAULT_MVW_KEYWORDS = "key_default_mwv_keywords";
    public static final String KEY_FRONT_TRAFFIC = "front_traffic";
    public static final String KEY_CURRENT_TRAFFIC = "current_traffic";
    public static final String KEY_CURRENT_NAVI_TRAFFIC = "current_navi_traffic";
    public static final String KEY_MVW_KEYWORDS = "key_mwv_keywords";
    public static final String KEY_NET_SHARE = "key_net_share";
    public static final String KEY_EASY_CONNECT_WIFI = "key_easy_connect_wifi";
    public static final String KEY_SCREEN_ALWAYS_LIGHT = "screen_always_light";
    public static final String KEY_REPORT_SHARED = "report_shared";

    public static final String KEY_MVW_FOR_EC = "key_mwv_for_ec";

    public static final String KEY_GLOBE_MVW_XF = "key_mwv";
    public static final String KEY_GLOBE_MVW_TXZ = "key_globe_mvw";
    public static final String KEY_SPEECH_WEAK_XF = "key_speech_weak";
    public static final String KEY_SPEECH_WEAK_TXZ = "key_speech_weak_txz";
    public static final String KEY_SEEING_CAN_BE_SAY_XF = "key_seeing_can_be_say_xf";
    public static final String KEY_SEEING_CAN_BE_SAY_TXZ = "key_seeing_can_be_say";

    public static final String KEY_CAR_DESKTOP = "key_car_desktop";

    public static final String KEY_VOICE_BROADCAST = "voice_broadcast";

    public static final String KEY_WEB_WEIXIN_BROADCAST = "key_web_weixin_broadcast";

    public static final String KEY_AUTO_PLAYING = "key_auto_playing";

    public static final String KEY_REDUCE_MUSIC_WHEN_BROADCASTING = "key_pause_music_when_broadcasting";

    public static final String KEY_CAR_ORI_HEAD_UP_3D = "car_ori_head_up_3d";
    public static final String KEY_CAR_ORI_HEAD_UP_2D = "car_ori_head_up_2d";

    public static final String KEY_SCREEN_ORI = "screen_ori";

    public static final String KEY_CONSECUTIVE_TALK = "key_consecutive_talk";

    public static final String KEY_MY_PLACE = "my_place";

    public static final String KEY_IM_SHARE_ADDRESS = "key_im_share_address";

    public static final String KEY_WECHAT_NOTIFY = "key_wechat_read";

    public static final String KEY_SPEECH_HELP_TIPS_SHOW_CNT = "key_speech_help_tips_show_cnt";
    public static final String KEY_INNER_PROJECT_TIPS = "key_inner_project_tips1";
    public static final String KEY_SPEECH_SHOW = "key_speech_show";
    public static final String KEY_DISPLAY_CROSS_LARGE_BITMAP = "key_display_cross_large_bitmap";
    public static final String KEY_SHOW_WATER_PRINT = "key_show_water_print";
    public static final String KEY_SHAKE_SPEECH = "shake_speech";
    public static final String KEY_NAVI_MESSAGE = "navi_message";
    public static final String KEY_NAVI_CAR_LINE = "navi_car_line";
    public static final String KEY_NAVI_MOTO_CAR_LINE = "navi_moto_car_line";

    public static final String KEY_WRC_GUIDE = "key_wrc_guide";
    public static final String KEY_REPORT_NAV = "report_nav";
    public static final String KEY_REPORT_MONITOR = "report_monitor";

    public static final String KEY_MAP_MODEL = "map_model"; // 地图模式
    /**
     * Values stored under KEY_MAP_MODEL; queryMapModel maps an unset (-1) value to MAP_MODEL_AUTO
     * (0).
     */
    public static final int MAP_MODEL_AUTO = 0;
    public static final int MAP_MODEL_DAY = 1;
    public static final int MAP_MODEL_NIGHT = 2;

    public static final int BROADCAST_TYPE_MUTE = 0;
    public static final int BROADCAST_TYPE_DETAIL = 1;
    public static final int BROADCAST_TYPE_CONCISE = 2;

    /**
     * update returns this value on every path, including when a database error was caught and
     * logged.
     */
    public static final int UPDATE_RET_SUCCESS = 0X00000000;

    /**
     * Maps a setting name to the callables that update runs after writing that name; the HashMap
     * is guarded by synchronizing on itself, and each list is a CopyOnWriteArrayList so it can be
     * iterated while callers add or remove entries.
     */
    public HashMap<String, CopyOnWriteArrayList<Callable>> valueChangeCallbacks = new HashMap<>();

    public SQLiteOpenHelper openHelper;

    public static SettingsDao instance;
    /**
     * Static cache from setting_name to row data, shared by every SettingsDao instance;
     * queryAllSettings builds it and update keeps it in step with its writes rather than reloading
     * it.
     */
    public static Map<String, NativeSetting> allSettingsCache;

    /**
     * Lazily creates the shared instance; the class lock keeps two first callers from building two
     * DAOs.
     */
    public static synchronized SettingsDao getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsDao(context);
        }
        return instance;
    }

    public SettingsDao(Context context) {
        // This is the same SettingsSQLiteOpenHelper singleton that the getReadableDatabase and
        // getWritableDatabase overrides below use.
        this.openHelper = SettingsSQLiteOpenHelper.getInstance(context);
    }

    /**
     * The check and the insert both happen under the map lock, so two threads can't each create a
     * list for the same key; a callable already present (by equals) is not added a second time.
     */
    public void addValueChangeCallBack(@NonNull String key, @NonNull Callable callable) {
        synchronized (valueChangeCallbacks) {
            if (valueChangeCallbacks.containsKey(key)) {
                // 避免出现重复添加的情况
                if (!valueChangeCallbacks.get(key).contains(callable)) {
                    valueChangeCallbacks.get(key).add(callable);
                }
            } else {
                CopyOnWriteArrayList<Callable> callbacks = new CopyOnWriteArrayList<>();
                callbacks.add(callable);
                valueChangeCallbacks.put(key, callbacks);
            }
        }
    }

    /**
     * Only the map lookup needs the lock, since removal works on the CopyOnWriteArrayList itself.
     * An empty list stays in the map after its last callable is removed.
     */
    public void removeValueChangeCallback(@NonNull String key, @NonNull Callable callable) {
        CopyOnWriteArrayList<Callable> callbacks;
        synchronized (valueChangeCallbacks) {
            callbacks = valueChangeCallbacks.get(key);
        }
        if (callbacks != null) {
            callbacks.remove(callable);
        }
    }

    /**
     * 获取所有设置项，将数据库查询结果缓存到内存
     */
    public synchronized Map<String, NativeSetting> queryAllSettings(Context context) {
        // Once the cache exists it is returned without touching the database. The empty map is
        // assigned before loading, so if the load throws part way the partial map stays cached and
        // later calls don't retry.
        if (allSettingsCache != null) {
            return allSettingsCache;
        } else {
            allSettingsCache = new HashMap<>();
        }
        return loadAllSettings(context, (HashMap<String, NativeSetting>) allSettingsCache);
    }

    /**
     * A name with no cached row yields -1; e.g. with no screen_always_light row,
     * queryScreenAlwaysLight sees -1 and returns true. A stored -1 can't be told apart from a
     * missing row. On first use this takes the instance lock and then, inside loadAllSettings, the
     * class lock.
     */
    public final synchronized int getSettingValue(Context context, String key) {
        Map<String, NativeSetting> allSettings = queryAllSettings(context);
        if (allSettings.containsKey(key)) {
            return allSettings.get(key).getSetting_value();
        }
        return -1;
    }

    /**
     * Clears outMap, then adds one entry per row keyed by setting_name. Being static synchronized,
     * it locks SettingsDao.class and reads through the singleton's helper rather than through any
     * particular instance. Any exception is logged and the rows read so far are returned; when two
     * rows share a setting_name, the later one in cursor order overwrites the earlier.
     */
    public synchronized static Map<String, NativeSetting> loadAllSettings(
            Context context, HashMap<String, NativeSetting> outMap) {
        final long tmp = System.currentTimeMillis();
        outMap.clear();
        SQLiteDatabase database;
        SettingsDao dao = SettingsDao.getInstance(context);
        try {
            database = dao.openHelper.getReadableDatabase();
            if (database.isOpen()) {
                // The try-with-resources closes the cursor even when reading a row throws.
                try (Cursor cursor = database.query(dao.getTableName(), new String[]{"*"},
                        null, null, null, null, null, null)) {
                    while (cursor.moveToNext()) {
                        String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                        String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        int sync_service = cursor.getInt(cursor.getColumnIndex("sync_service")); // 暂时未用
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String setting_name = cursor.getString(cursor.getColumnIndex("setting_name"));
                        int setting_value = cursor.getInt(cursor.getColumnIndex("setting_value"));

                        NativeSetting nativeSetting = new NativeSetting();
                        nativeSetting.setUuid(uuid);
                        nativeSetting.setUser_id(user_id);
                        nativeSetting.setTime(time);
                        nativeSetting.setId(id);
                        nativeSetting.setSetting_value(setting_value);

                        outMap.put(setting_name, nativeSetting);
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        L.w(TAG, "Query All setting cost:" + (System.currentTimeMillis() - tmp));
        return outMap;
    }

    /**
     * True only when the row holds 1; a missing row (-1) counts as off.
     */
    public boolean queryMiniAdvance(Context context) {
        return getSettingValue(context, MINI_ADVANCE) == 1;
    }

    /**
     * Default-on: true for a missing row (-1) or a stored 1, false for 0 or any other stored
     * value.
     */
    public boolean queryScreenAlwaysLight(Context context) {
        int screenAlwaysLight = getSettingValue(context, KEY_SCREEN_ALWAYS_LIGHT);
        return screenAlwaysLight == -1 || screenAlwaysLight == 1;
    }

    /**
     * Unlike the -1-or-1 checks, any value other than 0 counts as on, so a stored 2 also returns
     * true.
     */
    public boolean querySpeechByLocal(Context context) {
        int localSpeech = getSettingValue(context, KEY_SPEECH_WEAK_XF);
        return localSpeech != 0; // 支持默认，默认开启
    }

    public boolean queryVoiceBroadcast(Context context) {
        int voiceBroadcast = getSettingValue(context, KEY_VOICE_BROADCAST);
        return voiceBroadcast == -1 || voiceBroadcast == 1;
    }

    public boolean queryCurrentTraffic(Context context) {
        int currentTraffic = getSettingValue(context, KEY_CURRENT_TRAFFIC);
        return currentTraffic == -1 || currentTraffic == 1;
    }

    /**
     * Default-off, unlike queryCurrentTraffic: a missing row returns false.
     */
    public boolean queryCurrentNaviTraffic(Context context) {
        int currentNaviTraffic = getSettingValue(context, KEY_CURRENT_NAVI_TRAFFIC);
        return currentNaviTraffic == 1;
    }

    public boolean queryFrontTraffic(Context context) {
        int frontTraffic = getSettingValue(context, KEY_FRONT_TRAFFIC);
        return frontTraffic == -1 || frontTraffic == 1;
    }

    /**
     * Reversing returns false before anything else is checked. Otherwise, since && binds tighter
     * than ||, the result is true when the SpUtil KEY_SPEECH_ENGINE value is 1, or when the engine
     * supports wakeup and querySpeechByLocal is true; with no stored engine value the default 2
     * leaves only the second path.
     */
    public boolean querySpeechWakeUp(Context context) {
        if (PXCService.getInstance(context).getPXCForCar().isCarReversing()) {
            return false;
        }
        boolean character = SpUtil.getInt(context, "KEY_SPEECH_ENGINE", 2) == 1;
        return character || EngineBridge.getImpl().supportSpeechWakeup() && querySpeechByLocal(context) ; // 避免只要求语音唤醒但是不勾选的情况
    }

    public boolean queryHeadUp(Context context) {
        int headUp = getSettingValue(context, KEY_CAR_ORI_HEAD_UP_2D);
        return headUp == -1 || headUp == 1;
    }

    public boolean queryNaviMessage(Context context) {
        int naviMessage = getSettingValue(context, KEY_NAVI_MESSAGE);
        return naviMessage == -1 || naviMessage == 1;
    }

    public synchronized int queryMapModel(Context context) {
        int mapModel = getSettingValue(context, KEY_MAP_MODEL);
        // NOTE：没有更新或者-1返回0
        return mapModel >= 0 ? mapModel : 0;
    }

    public synchronized boolean queryWebWeiXinBroadcast(Context context) {
        int enable = getSettingValue(context, KEY_WEB_WEIXIN_BROADCAST);
        return enable == -1 || enable == 1;
    }

    public boolean queryNetShareEnable(Context context) {
        int netShare = getSettingValue(context, KEY_NET_SHARE);
        return netShare == -1 || netShare == 1;
    }

    /**
     * With isDefaultOpen a missing row reads as on (-1 gives true); without it only a stored 1 is
     * on. A stored 0 is off in both cases.
     */
    public boolean querySettings(Context context, String key, boolean isDefaultOpen) {
        int originValue = getSettingValue(context, key);
        if (isDefaultOpen) {
            return originValue == -1 || originValue == 1;
        } else {
            return originValue == 1;
        }
    }

    /**
     * Default-on form of querySettings.
     */
    public boolean querySettings(Context context, String key) {
        return querySettings(context, key, true);
    }

    public boolean queryEasyConnectWifiEnable(Context context) {
        int easyConnectWifi = getSettingValue(context, KEY_EASY_CONNECT_WIFI);
        return easyConnectWifi == -1 || easyConnectWifi == 1;
    }

    public boolean queryReportMonitor(Context context) {
        int open = getSettingValue(context, KEY_REPORT_MONITOR);
        return open == -1 || open == 1;
    }

    public int querySpeechUseCnt(Context context) {
        int useCnt = getSettingValue(context, KEY_SPEECH_HELP_TIPS_SHOW_CNT);
        return useCnt >= 0 ? useCnt : 0;
    }

    /**
     * Returns false whenever Config.isFord() is true; otherwise the setting is default-off, so it
     * is true only after 1 has been stored.
     */
    public boolean queryInnerProjectTipsEnable(Context context) {
        if (Config.isFord()) {
            return false;
        }
        return querySettings(context, KEY_INNER_PROJECT_TIPS, false);
    }

    /**
     * Falls back to the SDK config's custom wakeup word only when nothing is stored,
     * Config.isSdk() is true and that word is non-empty; otherwise returns the stored string,
     * which may be empty.
     */
    public String getCarMvwKeywords() {
        String user = SpUtil.getString(MainApplication.getInstance(), KEY_CAR_MVW_KEYWORDS, "");
        if (TextUtils.isEmpty(user) && Config.isSdk() && !TextUtils.isEmpty(KeyConfig.sdkConfig().getCustomWakeupWord())) {
            user = KeyConfig.sdkConfig().getCustomWakeupWord();
        }
        return user;
    }

    public String getMvwKeywords() {
        return getMvwKeywords("");
    }

    /**
     * Two-step fallback: the KEY_MVW_KEYWORDS preference, else the KEY_DEFAULT_MVW_KEYWORDS
     * preference, else defaultKeywords. E.g. with only the default key stored, its value is
     * returned and the argument is ignored.
     */
    public String getMvwKeywords(String defaultKeywords) {
        String defaultWord = SpUtil.getString(MainApplication.getInstance(), KEY_DEFAULT_MVW_KEYWORDS, defaultKeywords);
        return SpUtil.getString(MainApplication.getInstance(), KEY_MVW_KEYWORDS, defaultWord);
    }

    public boolean queryShowWaterPrint(Context context) {
        // The && short-circuit means the settings are not read at all when Config.isStand() is
        // false.
        return Config.isStand() && getSettingValue(context, KEY_SHOW_WATER_PRINT) == 1;
    }

    /**
     * Raw value with no default applied, so -1 when unset.
     */
    public int queryScreenOri(Context context) {
        return getSettingValue(context, KEY_SCREEN_ORI);
    }

    /**
     * Stores modelValue unchanged; only on read does queryMapModel turn negative values into 0.
     */
    public synchronized int updateMapModel(@NonNull Context context, int modelValue) {
        return update(context, KEY_MAP_MODEL, modelValue);
    }

    /**
     * The broadcast mode is kept under the KEY_REPORT_NAV name.
     */
    public synchronized int updateBroadcastModel(@NonNull Context context, int broadcastValue) {
        return update(context, KEY_REPORT_NAV, broadcastValue);
    }

    /**
     * Booleans are stored as 1 and 0, matching the == 1 checks in the query methods.
     */
    public synchronized int update(@NonNull Context context, String key, boolean open) {
        return update(context, key, open ? 1 : 0);
    }

    /**
     * Upserts one row by setting_name: it updates the first matching row by _id or inserts a new
     * row, then mirrors the value into the cache. The callbacks for key are scheduled after the
     * transaction ends, whether the write committed or not.
     */
    public synchronized int update(@NonNull Context context, String key, int value) {
        L.p(TAG, "update()->>key:" + key + " value:" + value);

        // Makes sure the cache exists so both branches below can patch it; queryAllSettings itself
        // also assigns the static.
        if (allSettingsCache == null) {
            allSettingsCache = queryAllSettings(context);
        }

        String uuid;
        String user_id;
        // A new row gets user_id when an account id is present, otherwise this device id in uuid
        // (see the insert branch).
        user_id = Accounts.getUserId(context);
        uuid = AppUtil.getImei(context);

        // Opened outside the try, so a failure to open the database propagates to the caller
        // instead of being logged.
        SQLiteDatabase database = openHelper.getWritableDatabase();
        try {
            if (database.isOpen()) {
                // The existence check and the update or insert run in one transaction, so they are
                // applied together.
                database.beginTransaction();
                Cursor cursor = null;
                ContentValues values = new ContentValues();
                values.put("time", System.currentTimeMillis()); // 更新
                values.put("sync_service", 0); // 更新
                values.put("setting_value", value); // 更新

                try {
                    cursor = database.query(
                            getTableName(),
                            new String[]{"*"},
                            String.format("%s = ?", "setting_name"),
                            new String[]{key},
                            null, null,
                            null, null);

                    // Only the first matching row is updated; any other rows with the same name
                    // are left as they are.
                    if (cursor.moveToNext()) {
                        int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                        database.update(
                                getTableName(),
                                values,
                                "_id = ?", // 更新
                                new String[]{Integer.toString(_id)} // 更新
                        );
                        // The row exists in the table, but the cache may lack this key if the
                        // load failed part way, so the entry is created when missing.
                        NativeSetting cached = allSettingsCache.get(key);
                        if (cached == null) {
                            cached = new NativeSetting();
                            allSettingsCache.put(key, cached);
                        }
                        cached.setSetting_value(value);
                    } else {
                        // Exactly one of uuid or user_id is written to the new row, with user_id
                        // taking priority when non-empty.
                        if (TextUtils.isEmpty(user_id)) {
                            values.put("uuid", uuid);
                        } else {
                            values.put("user_id", user_id);
                        }
                        values.put("setting_name", key);

                        database.insert(getTableName(), null, values);

                        NativeSetting setting = new NativeSetting();
                        setting.setUuid(uuid);
                        setting.setUser_id(user_id);
                        setting.setTime(System.currentTimeMillis());
                        setting.setSetting_value(value);
                        // The cached entry carries both uuid and user_id, even though only one of
                        // them was written to the row.
                        allSettingsCache.put(key, setting);
                    }

                    // Reached only if the query and the write did not throw; endTransaction below
                    // then commits, otherwise it rolls back.
                    database.setTransactionSuccessful();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            try {
                // beginTransaction ran only if the database was open, so endTransaction is guarded
                // by inTransaction.
                if (database.inTransaction()) {
                    database.endTransaction();
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }

        final String finalKey = key;
        // Callbacks run on a pool thread, so update neither waits for them nor holds its lock
        // while they run.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final CopyOnWriteArrayList<Callable> callbacks;
                // Only the lookup is locked; the CopyOnWriteArrayList iterator works on a
                // snapshot, so callbacks added or removed meanwhile don't disturb this loop.
                synchronized (valueChangeCallbacks) {
                    callbacks = valueChangeCallbacks.get(finalKey);
                }
                if (callbacks != null) {
                    for (final Callable callable : callbacks) {
                        try {
                            // Each call's exception is logged so one failing callback doesn't stop
                            // the rest; return values are ignored.
                            callable.call();
                        } catch (Exception e) {
                            L.e(TAG, e);
                        }
                    }
                }
            }
        });

        return UPDATE_RET_SUCCESS;
    }

    @Deprecated
    @Nullable
    @Override
    public List<NativeSetting> queryAll(Context context) {
        return null;
    }

    @Override
    public SQLiteDatabase getReadableDatabase(Context context) {
        return SettingsSQLiteOpenHelper.getInstance(context).getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase(Context context) {
        return SettingsSQLiteOpenHelper.getInstance(context).getWritableDatabase();
    }

    @NonNull
    @Override
    public String getTableName() {
        // Must match the table created in SettingsSQLiteOpenHelper.onCreate.
        return "user_settings";
    }

    public boolean queryCarDeskTop(Context context) {
        int desktopValue = getSettingValue(context, KEY_CAR_DESKTOP);
        return desktopValue == 1;
    }

    public boolean queryWrcOriGuideOn(Context context) {
        int value = getSettingValue(context, KEY_WRC_GUIDE);
        return value == -1 || value == 1;
    }
}
