/*
 * Identifies the device's Android skin once per process and caches its name and version in static
 * fields. check probes vendor system properties through the getprop command in a fixed order, then
 * falls back to Build.DISPLAY and finally to the manufacturer name. Every other method reads or
 * compares that cached result.
 */
package net.fennora.sytaren.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * ROM相关
 */
public class RomUtils {

    public static String romName;
    public static String romVersion;

    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_QIKU = "QIKU";
    public static final String ROM_SAMSUNG = "SAMSUNG";
    public static final String ROM_LENOVO = "LENOVO";

    /**
     * The first call runs the detection whatever rom is passed, and later calls only compare.
     * Probes run in order and the first non-empty property wins; each probe overwrites romVersion
     * on the way. Example: with no vendor property, Build.DISPLAY "Flyme 9" gives FLYME, while
     * Build.DISPLAY "RQ3A" on a "samsung" device gives name "SAMSUNG" and version "unknown".
     */
    public static boolean check(String rom) {
        if (romName != null) {
            return romName.equals(rom);
        }

        if (!TextUtils.isEmpty(romVersion = getProp("ro.miui.ui.version.name"))) {
            romName = ROM_MIUI;
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.build.version.emui"))) {
            romName = ROM_EMUI;
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.build.version.opporom"))) {
            romName = ROM_OPPO;
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.vivo.os.version"))) {
            romName = ROM_VIVO;
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.smartisan.version"))) {
            romName = ROM_SMARTISAN;
        } else {
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains(ROM_FLYME)) {
                romName = ROM_FLYME;
            } else {
                romVersion = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romName.equals(rom);
    }

    /**
     * Runs getprop for the name and returns the first output line. It returns null if the command
     * cannot run or be read, or if nothing is printed. Callers use TextUtils.isEmpty, which treats
     * an empty line and null alike. The process is destroyed in every case.
     */
    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("RomUtil", "Unable to read prop " + name, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    /**
     * check("") runs only to fill the cache; its false result is ignored.
     */
    public static String getName() {
        if (null == romName) {
            check("");
        }
        return romName;
    }

    public static String getVersion() {
        if (null == romVersion) {
            check("");
        }
        return romVersion;
    }

    public static boolean isEmui() {
        return check(ROM_EMUI);
    }

    public static boolean isMiui() {
        return check(ROM_MIUI);
    }

    public static boolean isVivo() {
        return check(ROM_VIVO);
    }

    public static boolean isOppo() {
        return check(ROM_OPPO);
    }

    public static boolean isFlyme() {
        return check(ROM_FLYME);
    }

    public static boolean isSmartisan() {
        return check(ROM_SMARTISAN);
    }

    public static boolean isQiku() {
        // Matches the QIKU constant or a manufacturer string of "360"; no property probe ever sets
        // QIKU.
        return check(ROM_QIKU) || check("360");
    }
}
