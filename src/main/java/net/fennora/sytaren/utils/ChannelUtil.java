/*
 * Stores two channel identifiers in the private SharedPreferences file net.fennora.sytaren.chanel
 * and answers questions about them. The build channel sits under key "chanel" and is seeded from
 * the manifest meta-data UMENG_CHANNEL when absent; the link channel sits under "LinkChannel" and
 * is written by initLinkChannel. getLinkChannel substitutes BuildConfigBridge defaults when no
 * link channel is stored, and the many is...Channel predicates compare its result against fixed
 * numeric strings. getCachedChannel and getCachedLinkChannel keep static copies in mBuildChannel
 * and mLinkChannel; initLinkChannel clears the link copy after writing, so new values should go
 * through it rather than through setLinkChannel alone.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.CrashReport;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;

public class ChannelUtil {
    private static final String TAG = "ChannelUtil";

    /**
     * Channel codes compared as exact strings by the predicates below; the FORD, NJFORD01 and HYTY
     * codes together form the set isFordChannel accepts.
     */
    public static final String XF06 = "16206";
    public static final String FORD = "43501";
    public static final String NJFORD01 = "47501";
    public static final String SHLK01 = "47601";
    public static final String FORD03 = "43503";
    public static final String FORD04 = "43504";
    public static final String FORD05 = "43505";
    public static final String FORD06 = "43506";
    public static final String HYTY126 = "99126";
    public static final String HYTY136 = "99136";

    public static final String YXWL14 = "23714";
    public static final String JSBD28 = "29128";
    public static final String JSBD30 = "29130";
    public static final String JSBD31 = "29131";
    public static final String JSBD45 = "29145";
    public static final String JSBD49 = "29149";

    /**
     * Raw list used by isWLChannel; contains matches whole strings only, so "2807" matches but
     * "02807" does not.
     */
    public static final List CHANNEL_WULING = Arrays.asList(new String[]{"32802", "32803", "32804", "33803", "32807",
            "30311", "2807", "2812", "2814"});

    /**
     * Writes with apply and leaves mLinkChannel alone, so getCachedLinkChannel keeps returning the
     * old value until clearCacheLinkChannel runs.
     */
    public static void setLinkChannel(@NonNull Context context, String linkChannel) {
        SharedPreferences spf = context.getSharedPreferences("net.fennora.sytaren.chanel", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putString("LinkChannel", linkChannel);
        edit.apply();
    }

    public static String getLinkChannel(@NonNull Context context) {
        SharedPreferences spf = context.getSharedPreferences("net.fennora.sytaren.chanel", Context.MODE_PRIVATE);
        String linkChannel = spf.getString("LinkChannel", "");
        // When nothing is stored, neutral builds get "neutral" and Ford builds get "ford". Only
        // when HAS_CHANNEL is false is the stored build channel used, and only if it is a positive
        // integer. In every remaining case the empty string comes back.
        if (TextUtils.isEmpty(linkChannel)) {
            if (BuildConfigBridge.getImpl().isNeutral()) {
                return "neutral";
            } else if (BuildConfigBridge.getImpl().isFord()) {
                return "ford";
            } else if (!SpUtil.getBoolean(context, "HAS_CHANNEL", true)) {
                String buildLinkChannel = getBuildChannelBySp(context);
                if (tryParseInt(buildLinkChannel)) {
                    return buildLinkChannel;
                }
            }
        }
        return linkChannel;
    }

    /**
     * Static caches for the getCached... methods, where null or empty means not yet loaded;
     * mBuildChannel has no clear method, so it keeps its first non-empty value for the life of the
     * process.
     */
    public static String mBuildChannel;
    public static String mLinkChannel;

    public static String getBuildChannel(Context context) {
        String channel = getBuildChannelBySp(context);

        // A missing value or "Unknown" in any case is replaced by the manifest value and written
        // back, so later calls skip the manifest. A null from getMetaDataChannel is also stored
        // and returned as is.
        if (channel.length() == 0 || "Unknown".equalsIgnoreCase(channel)) {
            channel = getMetaDataChannel(context);
            setBuildChannel(context, channel);
        }
        return channel;
    }

    /**
     * True whenever the link channel parses as an int, negative numbers included; the "neutral",
     * "ford" and empty defaults all fail the parse and give false.
     */
    public static boolean isLinked(Context context) {
        String linkChannel = getLinkChannel(context);
        boolean linked = false;
        try {
            Integer.parseInt(linkChannel);
            linked = true;
        } catch (Exception e) {
            L.e(TAG, "not linked before channel = " + linkChannel);
        }
        return linked;
    }

    public static String getBuildChannelBySp(Context context) {
        if (null != context) {
            SharedPreferences spf = context.getSharedPreferences("net.fennora.sytaren.chanel", Context.MODE_PRIVATE);
            return spf.getString("chanel", "");
        }
        return "";
    }

    public static void setBuildChannel(Context context, String channel) {
        if (null != context) {
            SharedPreferences spf = context.getSharedPreferences("net.fennora.sytaren.chanel", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = spf.edit();
            edit.putString("chanel", channel);
            edit.apply();
        }
    }

    /**
     * Stricter than initLinkChannel: only values above zero pass, so "0", "-5" and overflowing
     * strings like "99999999999" all give false.
     */
    public static boolean tryParseInt(String value) {
        try {
            return !TextUtils.isEmpty(value) && Integer.parseInt(value) > 0;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    public static boolean isWLChannel(@NonNull Context context) {
        return isWLChannel(getLinkChannel(context));
    }

    public static boolean isWLChannel(String linkChannel) {
        return CHANNEL_WULING.contains(linkChannel);
    }

    public static boolean isAPFU02Channel(@NonNull Context context) {
        return isAPFU02Channel(getLinkChannel(context));
    }

    public static boolean isAPFU02Channel(String linkChannel) {
        return "31702".equals(linkChannel);
    }

    public static boolean isJieDaChannel(@NonNull Context context) {
        String linkChannel = getLinkChannel(context);
        return isJieDaChannel(linkChannel);
    }

    /**
     * The variants without a Context read through MainApplication.getInstance(), so they go to
     * SharedPreferences on every call rather than using the cached link channel.
     */
    public static boolean isXG28Channel() {
        String linkChannel = getLinkChannel(MainApplication.getInstance());
        return "4728".equals(linkChannel);
    }

    public static boolean isJieDaChannel(String linkChannel) {
        return "32809".equals(linkChannel);
    }

    //apfu01 的渠道号
    public static boolean isAPFUChannel(@NonNull Context context) {
        if ("31701".equalsIgnoreCase(getLinkChannel(context))) {
            return true;
        }
        return false;
    }

    public static boolean isGWM05Channel() {
        String linkChannel = getLinkChannel(MainApplication.getInstance());
        return "38601".equals(linkChannel);
    }

    public static boolean isYQHQ02Channel() {
        String linkChannel = getLinkChannel(MainApplication.getInstance());
        return "43201".equals(linkChannel);
    }

    public static boolean isYF08Channel() {
        String linkChannel = getLinkChannel(MainApplication.getInstance());
        return "5607".equals(linkChannel);
    }

    public static boolean isAHJH01Channel() {
        String linkChannel = getLinkChannel(MainApplication.getInstance());
        return "4826".equals(linkChannel);
    }

    public static boolean isAHJH01Channel(@NonNull Context context) {
        String linkChannel = getLinkChannel(context);
        return "4826".equals(linkChannel);
    }

    public static boolean isAHJH03Channel() {
        String linkChannel = getLinkChannel(MainApplication.getInstance());
        return "43001".equals(linkChannel);
    }

    public static boolean isAHJH03Channel(@NonNull Context context) {
        String linkChannel = getLinkChannel(context);
        return "43001".equals(linkChannel);
    }

    public static boolean isJSBD28Channel() {
        String linkChannel = getLinkChannel(MainApplication.getInstance());
        return JSBD28.equals(linkChannel);
    }

    public static boolean isJSBD28Channel(@NonNull Context context) {
        String linkChannel = getLinkChannel(context);
        return JSBD28.equals(linkChannel);
    }

    public static boolean isJSBD30Channel() {
        String linkChannel = getLinkChannel(MainApplication.getInstance());
        return JSBD30.equals(linkChannel);
    }

    public static boolean isJSBD30Channel(@NonNull Context context) {
        String linkChannel = getLinkChannel(context);
        return JSBD30.equals(linkChannel);
    }

    public static boolean isFordChannel(String linkChannel) {
        // The Ford set also includes HYTY126 and HYTY136, so any channel for which
        // isHYTY126Channel is true is also a Ford channel.
        if ((FORD.equals(linkChannel))
                || (FORD03.equals(linkChannel))
                || (NJFORD01.equals(linkChannel))
                || FORD04.equals(linkChannel)
                || FORD05.equals(linkChannel)
                || FORD06.equals(linkChannel)
                || HYTY126.equals(linkChannel)
                || HYTY136.equals(linkChannel)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFordChannel(Context context) {
        String linkChannel = getLinkChannel(context);
        return isFordChannel(linkChannel);
    }


    public static boolean isSHLK01Channel(String linkChannel) {
        return SHLK01.equals(linkChannel);
    }


    public static boolean isHYTY126Channel(String linkChannel) {
        if (HYTY126.equals(linkChannel) || HYTY136.equals(linkChannel)) {
            return true;
        } else {
            return false;
        }
    }

    // true：走P2P链路
    public static boolean isCAFTP2PChannel(Context context) {
        String linkChannel = getLinkChannel(context);
        // A subset of the Ford set: only HYTY126, HYTY136, FORD05 and FORD06.
        if ((HYTY126.equals(linkChannel))
                || (HYTY136.equals(linkChannel))
                || (FORD05.equals(linkChannel))
                || (FORD06.equals(linkChannel))) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean JSBD45Channel(String linkChannel) {
        if (JSBD45.equals(linkChannel)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean JSBD49Channel(String linkChannel) {
        if (JSBD49.equals(linkChannel)) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isForceTTSToBluetooth(@NonNull Context context) {

        if ("4711".equalsIgnoreCase(getLinkChannel(context))) {
            return true;
        }
        return false;
    }

    public static boolean isForceMusicToBluetooth(@NonNull Context context) {

        // getLinkChannel runs once per comparison, so this can read SharedPreferences twice.
        if ("33802".equalsIgnoreCase(getLinkChannel(context))
                || "1918".equalsIgnoreCase(getLinkChannel(context))) {
            return true;
        }
        return false;
    }

    public static boolean isQQMusicEnable(Context context) {
        // Order of precedence: when KEY_MUSIC_IS_ENABLE_BY_EC is true,
        // KEY_QQ_MUSIC_IS_ENABLE_BY_EC decides (default true). Otherwise the APFU channel 31701 is
        // always off, and every other channel follows the onlineMusic preference, default true.
        if (SpUtil.getBoolean(context, "KEY_MUSIC_IS_ENABLE_BY_EC", false)) {
            return SpUtil.getBoolean(context, "KEY_QQ_MUSIC_IS_ENABLE_BY_EC", true);
        }
        if (isAPFUChannel(context))
            return false;
        boolean isQQMusicEnableSpValue = SpUtil.getBoolean(context, "onlineMusic", true);
        L.d(TAG, "isQQMusicEnable spValue is: " + isQQMusicEnableSpValue);
        return isQQMusicEnableSpValue;
    }

    /**
     * Accepts any non-negative integer string, "0" included, which tryParseInt would reject.
     * Non-numeric or overflowing input returns false and leaves both the stored value and the
     * cache unchanged.
     */
    public static boolean initLinkChannel(Context context, String linkChannel) {
        L.v(TAG, "initLinkChannel() linkChannel: " + linkChannel);
        if (linkChannel == null || linkChannel.length() <= 0) {
            return false;
        }
        try {
            //linkChannel must be a non-negative number
            if (Integer.parseInt(linkChannel) >= 0) {
                setLinkChannel(context, linkChannel);
                // Clearing the cache here makes the next getCachedLinkChannel read the value just
                // written.
                clearCacheLinkChannel();
                return true;
            }
        } catch (Exception e) {
            L.e(TAG, "convert linkChannel error linkChannel: " + linkChannel);
            return false;
        }
        return false;
    }

    /**
     * @return 优先使用内存缓存，减少对SP的读取
     */
    @Nullable
    public static String getCachedChannel() {
        // An empty string also counts as not loaded, so an empty build channel makes every call go
        // through getBuildChannel again.
        if (mBuildChannel == null || mBuildChannel.isEmpty()) {
            mBuildChannel = getBuildChannel(MainApplication.getInstance());
        }
        return mBuildChannel;
    }

    /**
     * @return 优先使用内存缓存，减少对SP的读取
     */
    @NonNull
    public static String getCachedLinkChannel() {
        // Fallback order is the cached value, then getLinkChannel, then the build channel; a null
        // build channel becomes "", so the method never returns null.
        if (mLinkChannel != null && !mLinkChannel.isEmpty()) return mLinkChannel;
        mLinkChannel = getLinkChannel(MainApplication.getInstance());
        if (mLinkChannel == null || mLinkChannel.isEmpty()) {
            mLinkChannel = getCachedChannel();
        }
        if (mLinkChannel == null) mLinkChannel = "";
        return mLinkChannel;
    }

    public static void clearCacheLinkChannel() {
        mLinkChannel = null;
    }

    /**
     * Returns null for a null context, missing meta-data, an absent UMENG_CHANNEL key, or a failed
     * lookup; only the last case is also sent to CrashReport. A numeric meta-data value also gives
     * null from getString.
     */
    public static synchronized String getMetaDataChannel(Context context) {
        if (context == null) return null;
        String markedChannel = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // 获取Application下的meta元素
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo.metaData != null) {
                    if (applicationInfo.metaData.containsKey("UMENG_CHANNEL")) {
                        markedChannel = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

        return markedChannel;
    }

}
