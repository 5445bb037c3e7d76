/*
 * Keeps one process-wide record of the chosen wallpaper and saves it in the private "wallpaper"
 * SharedPreferences file. The choice is either a preset from the built-in JSON config or a user
 * image given as a mode plus a path. init() must run first: it keeps the application context,
 * fills the key-to-preset map and reads the saved choice back into the fields. Each setter then
 * writes preferences, updates the fields and notifies registered listeners. Static helpers build
 * android.resource URIs for drawables.
 */
package net.fennora.sytaren.theme;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.ArrayMap;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WallpaperManager {

    private static final String TAG = "WallpaperManager";
    private static final String FILE_NAME = "wallpaper";
    private static final String KEY_WALLPAPER = "KEY_WALLPAPER_1";
    /**
     * Fallback preset key used when the custom config gives no valid key; if the loaded map lacks
     * it, init() leaves mCurrentWallpaper null and resetWallpaper() does nothing.
     */
    private static final String KEY_WALLPAPER_DEFAULT = "xclt";
    public static final String KEY_WALLPAPER_IS_BLUR = "KEY_WALLPAPER_IS_BLUR";

    /**
     * Value stored under KEY_MODE; INTER marks a preset chosen by key and is what init() falls
     * back to when nothing is saved, while the other modes only arrive through the mode/path
     * setter.
     */
    public static final int WALLPAPER_MODE_INTER = 1;
    public static final int WALLPAPER_MODE_COMMON = 2;
    public static final int WALLPAPER_MODE_IMAGE = 3;
    private static final String KEY_HAS_SET = "key_wallpaper_has_set";
    private static final String KEY_MODE = "key_wallpaper_mode";
    private static final String KEY_WALLPAPER_PATH = "key_wallpaper_path";

    @Nullable
    private CustomWallpaperConfig mCustomWallpaperConfig;

    /**
     * Presets by key, rebuilt on each init(); a later JSON entry with a duplicate key replaces the
     * earlier one.
     */
    @NonNull
    private final ArrayMap<String, Wallpaper> mAllWallpaper = new ArrayMap<>();
    @NonNull
    private final List<OnWallpaperChangedCallback> mCallbackContainer = new ArrayList<>();
    private Context mContext;
    private Wallpaper mCurrentWallpaper;
    private int mCurrentMode;
    @Nullable
    private String mWallpaperPath;
    /**
     * Set only by non-reset calls, so restoring the default does not count as a user choice.
     */
    private boolean mWallpaperHasSet;

    /**
     * volatile lets the double-checked lock in get() hand other threads a fully constructed
     * instance.
     */
    private static volatile WallpaperManager sInstance;

    public static WallpaperManager get() {
        if (sInstance == null){
            synchronized (WallpaperManager.class){
                if (sInstance == null){
                    sInstance = new WallpaperManager();
                }
            }
        }
        return sInstance;
    }
    
    private WallpaperManager() {

    }

    /**
     * Must run before any setter, since getSharedPreferences throws while mContext is null.
     * Entries that Wallpaper.convert turns into null are skipped. A saved key wins over
     * getDefaultKey(); a saved key no longer in the config yields a null current wallpaper.
     */
    public void init(Context context, @Nullable CustomWallpaperConfig customWallpaperConfig) {
        mContext = context.getApplicationContext();
        mCustomWallpaperConfig = customWallpaperConfig;
        mAllWallpaper.clear();
        JSONArray array = ThemeConfigKt.getWALLPAPER_CONFIG_JSON_ARRAY();
        for (int i = 0; i < array.length(); i++) {
            Wallpaper wallpaper = Wallpaper.convert(array.optJSONObject(i));
            if (wallpaper == null) continue;
            mAllWallpaper.put(wallpaper.getKey(), wallpaper);
        }
        SharedPreferences sharedPreferences = getSharedPreferences(mContext);
        String key = sharedPreferences.getString(KEY_WALLPAPER, getDefaultKey());
        mCurrentWallpaper = mAllWallpaper.get(key);
        mCurrentMode = sharedPreferences.getInt(KEY_MODE, WALLPAPER_MODE_INTER);
        mWallpaperPath = sharedPreferences.getString(KEY_WALLPAPER_PATH, null);
        mWallpaperHasSet = sharedPreferences.getBoolean(KEY_HAS_SET, false);

        ThemeLog.d(TAG, "init() mCurrentWallpaper: "+ mCurrentWallpaper+", path: "+ mWallpaperPath);
    }

    /**
     * Must run after the map is filled, since the config key is accepted only if it is non-empty
     * and present in mAllWallpaper; a configured key missing from the JSON logs a warning and
     * yields the built-in key.
     */
    private String getDefaultKey() {
        if (mCustomWallpaperConfig != null) {
            String key = mCustomWallpaperConfig.getDefaultWallpaperKey();
            if (key != null && key.length() > 0) {
                if (mAllWallpaper.containsKey(key)) {
                    return key;
                } else {
                    ThemeLog.w(TAG, "defaultWallpaperKey error please watch WALLPAPER_CONFIG key");
                }
            }
        }
        return KEY_WALLPAPER_DEFAULT;
    }

    /**
     * Reapplies the default preset with reset=true, so the has-set flag stays as it was; if the
     * default key maps to no preset, nothing changes and no listener fires.
     */
    public void resetWallpaper() {
        Wallpaper wallpaper = mAllWallpaper.get(getDefaultKey());
        if (wallpaper != null) {
            setCurrentWallpaper(wallpaper, true);
        }
    }

    public void setCurrentWallpaper(@NonNull Wallpaper wallpaper) {
        setCurrentWallpaper(wallpaper, false);
    }

    /**
     * 设置预置壁纸
     */
    private void setCurrentWallpaper(@NonNull Wallpaper wallpaper, boolean reset) {
        // apply() queues the disk write, and the fields are set right after, so readers in this
        // process see the new choice at once.
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putString(KEY_WALLPAPER, wallpaper.getKey());
        editor.putInt(KEY_MODE, WALLPAPER_MODE_INTER);
        // Dropping the stored path stops init() from restoring an old user image after a preset is
        // chosen.
        editor.remove(KEY_WALLPAPER_PATH);
        if (!reset){
            mWallpaperHasSet = true;
            editor.putBoolean(KEY_HAS_SET,true);
        }
        editor.apply();
        mCurrentWallpaper = wallpaper;
        mCurrentMode = WALLPAPER_MODE_INTER;
        mWallpaperPath = null;

        ThemeLog.d(TAG, "setCurrentWallpaper() mCurrentWallpaper: "+ mCurrentWallpaper);
        callbackWallpaper();
    }

    /**
     * 设置用户壁纸
     */
    public void setCurrentWallpaper(int mode, String path, boolean reset) {
        // Leaves mCurrentWallpaper and KEY_WALLPAPER untouched, so listeners are still handed the
        // last preset and must read getWallpaperMode() and getWallpaperPath() to see the image;
        // the mode is stored as given.
        SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
        editor.putInt(KEY_MODE, mode);
        editor.putString(KEY_WALLPAPER_PATH, path);
        if (!reset){
            mWallpaperHasSet = true;
            editor.putBoolean(KEY_HAS_SET,true);
        }
        editor.apply();
        mCurrentMode = mode;
        mWallpaperPath = path;

        ThemeLog.d(TAG, "setCurrentWallpaper() path: "+ path);
        callbackWallpaper();

    }

    public boolean isWallpaperHasSet() {
        return mWallpaperHasSet;
    }

    @NonNull
    public Wallpaper getCurrentWallpaper() {
        return mCurrentWallpaper;
    }

    public int getWallpaperMode() {
        return mCurrentMode;
    }

    @Nullable
    public String getWallpaperPath() {
        return mWallpaperPath;
    }

    /**
     * The setting item is shown only while ThemeManager reports the DEFAULT theme group.
     */
    public boolean showSettingWallpaperItem() {
        return ThemeManager.get().getThemeGroup() == ThemeGroup.DEFAULT;
    }

    @NonNull
    public List<Wallpaper> getAllWallpaper() {
        // Returns a new list in the map's iteration order, so callers can change it without
        // touching the map.
        return new ArrayList<>(mAllWallpaper.values());
    }

    private void callbackWallpaper() {
        dispatchCallback(mCallbackContainer, callback -> callback.onWallpaperChanged(mCurrentWallpaper));
    }

    /**
     * Registrations equal to an existing one are ignored, so a listener is called once per change.
     */
    public void addOnWallpaperChangedCallback(@NonNull OnWallpaperChangedCallback callback){
        if (!mCallbackContainer.contains(callback)) {
            boolean ret = mCallbackContainer.add(callback);
            ThemeLog.v(TAG, "addOnWallpaperChangedCallback() callback: "+ callback +" add() ret: "+ ret);
        }
    }

    public void removeWallpaperChangedCallback(@NonNull OnWallpaperChangedCallback callback){
        boolean ret = mCallbackContainer.remove(callback);
        ThemeLog.v(TAG, "removeWallpaperChangedCallback() callback: "+ callback+ " remove() ret: "+ ret);
    }

    /**
     * Listeners run synchronously on the calling thread, in registration order.
     */
    private static <T> void dispatchCallback(@NonNull List<T> callbackContainer, @NonNull Dispatcher<T> dispatcher) {
        if (callbackContainer.size() > 0){
            // iterate over a copy so callbacks may add or remove themselves
            List<T> container = new ArrayList<>(callbackContainer);
            for (T t : container){
                dispatcher.callback(t);
            }
        }
    }

    @NonNull
    private static SharedPreferences getSharedPreferences(@Nullable Context context){
        // The throw below makes calls made before init() fail at once instead of writing nowhere.
        if (context != null){
            return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        throw new RuntimeException("WallpaperManager getSharedPreferences() context is null");
    }

    public interface Dispatcher<T>{
        void callback(T t);
    }

    /**
     * getIdentifier returns 0 when no drawable of that name exists, so getPathByName then ends in
     * "/0".
     */
    @SuppressLint("DiscouragedApi")
    private static int getIdByName(Context context, String name) {
        Resources resources = context.getResources();
        String pkg = context.getPackageName();
        return resources.getIdentifier(name,"drawable",pkg);
    }

    private static String getDrawablePrefix(Context context) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getPackageName() + "/";
    }

    public static String getPathByName(Context context, String name) {
        return getDrawablePrefix(context) + getIdByName(context, name);
    }

    public static String getPathById(Context context, @IdRes int id) {
        return getDrawablePrefix(context) + id;
    }

    /**
     * Invoked after every preset or user-image change, always with the current preset.
     */
    public interface OnWallpaperChangedCallback {
        void onWallpaperChanged(@NonNull Wallpaper wallpaper);
    }

}
