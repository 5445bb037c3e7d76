/*
 * Maps a recognized utterance to a fixed command string. It tests the utterance against the regex
 * patterns in turn and returns the string for the first pattern that matches, or null when none
 * match. Both lookups return null at once for empty input or when the car side is not a DA
 * product, and the global variant skips the player-opening pattern.
 */
package net.fennora.sytaren.speech.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.PXCService;

public class CMDSUtils {

    /**
     * Each pattern is used with matches(), so it must cover the whole utterance. The optional
     * leading groups in the later patterns let an utterance begin with a request prefix, but any
     * extra trailing text makes the match fail.
     */
    public static final Pattern openPlayerPattern = Pattern.compile("(返回|打开|进入)播放器");
    public static final Pattern homePagePattern = Pattern.compile("给?(?:我|朕|你|寡人|俺|老子)?想?要?(回到?[首主]页|首页|主页)");
    public static final Pattern
            playMusicPattern = Pattern.compile("给?(?:我|朕|你|寡人|俺|老子)?想?要?((播放(音乐|歌曲))|听音乐|听歌|来首音乐|放首歌听|随便听听|继续播放)");
    public static final Pattern
            pausePlayPattern = Pattern.compile("给?(?:我|朕|你|寡人|俺|老子)?想?要?((暂停|停止)(播放|音乐)|我不想听了|别[放唱]了|闭嘴)");
    public static final Pattern nextSongPattern = Pattern.compile("给?(?:我|朕|你|寡人|俺|老子)?想?要?(?:播放?|[放听来])?([下后]一[首曲个台])歌?");
    public static final Pattern prevSongPattern = Pattern.compile("给?(?:我|朕|你|寡人|俺|老子)?想?要?(?:播放?|[放听来])?([上前]一[首曲个台])歌?");

    /**
     * Null or empty content counts as no match, so a pattern is never run on null.
     */
    public static boolean matchesPattern(Pattern pattern, String content) {
        if (content == null || content.length() == 0) return false;
        return pattern.matcher(content).matches();
    }

    public static String getVoiceCMDSString(String context) {
        if (TextUtils.isEmpty(context) || !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isDAProduct()) {
            return null;
        }
        // When more than one pattern could match, the order of these checks decides the result,
        // because the first hit returns.
        if (matchesPattern(CMDSUtils.openPlayerPattern, context)) {
            return "进入播放器";
        }
        if (matchesPattern(CMDSUtils.homePagePattern, context)) {
            return "返回首页";
        }
        if (matchesPattern(CMDSUtils.playMusicPattern, context)) {
            return "播放音乐";
        }
        if (matchesPattern(CMDSUtils.pausePlayPattern, context)) {
            return "暂停播放";
        }
        if (matchesPattern(CMDSUtils.nextSongPattern, context)) {
            return "下一首";
        }
        if (matchesPattern(CMDSUtils.prevSongPattern, context)) {
            return "上一首";
        }
        return null;
    }
    /**
     * Runs the same lookup as getVoiceCMDSString but without the player-opening pattern, so an
     * utterance that matches only that pattern yields null here.
     */
    public static String getGlobalCMDSMVWString(String context){
        if (TextUtils.isEmpty(context) || !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isDAProduct()) {
            return null;
        }
        if (matchesPattern(CMDSUtils.homePagePattern, context)) {
            return "返回首页";
        }
        if (matchesPattern(CMDSUtils.playMusicPattern, context)) {
            return "播放音乐";
        }
        if (matchesPattern(CMDSUtils.pausePlayPattern, context)) {
            return "暂停播放";
        }
        if (matchesPattern(CMDSUtils.nextSongPattern, context)) {
            return "下一首";
        }
        if (matchesPattern(CMDSUtils.prevSongPattern, context)) {
            return "上一首";
        }
        return null;
    }
}
