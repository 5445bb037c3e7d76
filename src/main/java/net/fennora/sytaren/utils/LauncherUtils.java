/*
 * Stores the launcher mode in preferences through SpUtil under "launcher_mode" and tells
 * registered listeners when it is set. A single shared instance holds the listener list, and
 * getCurrentMode reads the stored value back.
 */
package net.fennora.sytaren.utils;

import android.content.Context;

import java.util.ArrayList;

public class LauncherUtils {
    public static final String LAUNCHER_MODE = "launcher_mode";
    public static LauncherUtils instance;
    public ArrayList<LauncherModeChangeListener> listeners = new ArrayList<>();

    /**
     * Creates the shared instance lazily on first use.
     */
    public static LauncherUtils getInstance() {
        if (instance == null) {
            synchronized (LauncherUtils.class) {
                if (instance == null) {
                    instance = new LauncherUtils();
                }
            }
        }
        return instance;
    }

    public void addLauncherModeChangeListener(LauncherModeChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes every listener, not a single one.
     */
    public void removeLauncherModeChangeListener() {
        listeners.clear();
    }

    public void setLauncherMode(Context context, int mode) {
        // The mode is saved before listeners run, so a listener that calls getCurrentMode sees the
        // new value; listeners run on the caller's thread.
        saveLauncherMode(context, mode);
        for (LauncherModeChangeListener l : listeners) {
            l.onChange(mode);
        }
    }

    public void saveLauncherMode(Context context, int mode) {
        SpUtil.put(context, LAUNCHER_MODE, mode);
    }

    /**
     * 获取保存的 launcher 模式
     *
     * @param context
     * @return 0 为异常， 1 为组件， 2 为壁纸， 3为本机
     */
    public int getCurrentMode(Context context) {
        // Returns MODE_FIRST (4) when nothing has been stored yet.
        return SpUtil.getInt(context, LAUNCHER_MODE, MODE_FIRST);
    }

    public boolean isLauncherWallpaper(Context context) {
        return getCurrentMode(context) == MODE_WALLPAPER;
    }

    public static final int MODE_NULL = 0;
    public static final int MODE_GROUP = 1;
    public static final int MODE_WALLPAPER = 2;
    public static final int MODE_PHONE = 3;
    public static final int MODE_FIRST = 4;
    public static final int MODE_DEFAULT = MODE_GROUP;

    public interface LauncherModeChangeListener {
        void onChange(int mode);
    }
}
