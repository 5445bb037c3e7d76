/*
 * Helpers for speech handling: regular expressions that pick selections, paging and confirm/deny
 * commands out of recognized Chinese text, a Chinese-numeral parser, builders for wake-word and
 * hint lists, and a check that routes TTS tips to other outputs. getMulSelIndexFromText() extracts
 * the number text with two of the patterns and converts it through getIndexFromString(), which
 * reads chineseNumberMap. getMvmTipsList() loads hint arrays from resources and filters them
 * through removeUnsupportedTips(), which asks supportQQMusic() and supportTelephone(). The only
 * static state is the patterns and the numeral map filled once in the static block.
 */
package net.fennora.sytaren.speech.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CAR_SUPPORT_CMDS;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.XFServiceUnderstanding;
import net.fennora.sytaren.speech.mvw.MvwThresholdWord;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;

public class SpeechUtils implements XFServiceUnderstanding {
    private static final String TAG = "SpeechUtils";

    /**
     * Used with find(): group 1 is the text before an optional 的 and 那个/哪个, e.g. "红色的那个" gives
     * "红色".
     */
    public static final Pattern multi_select_pattern1 = Pattern.compile("(.*?)(?:的?)(?:那|哪)个");

    /**
     * Used with matches(), so the whole text must end in 的, e.g. "公司的" gives "公司".
     */
    public static final Pattern multi_select_pattern2 = Pattern.compile("(.*?)的");
    /**
     * Used with matches(): "第三个" gives "三"; 地 is accepted in place of 第, and 种, 条 or 个 may close
     * it.
     */
    public static final Pattern multi_select_pattern3 = Pattern.compile("(?:第|地)(.*?)[种条个]");

    /**
     * Used with matches(), so the lazy group still expands to the end, e.g. "方案二" gives "二".
     */
    public static final Pattern multi_select_pattern4 = Pattern.compile("方案(.*?)");

    //下一页
    public static final Pattern next_page_pattern = Pattern.compile("下一页|下叶|翻页|夏夜");
    //上一页
    public static final Pattern prev_page_pattern = Pattern.compile("上一页|上叶");

    public static final Pattern immediate_action_pattern = Pattern.compile("立即|李记|利济|直接");
    public static final Pattern immediate_navi_action_pattern = Pattern.compile("立刻|马上");

    public static final Pattern DENY_ALL = Pattern.compile("纠[正错]|都不[对是]|全错了|重新输入");
    /**
     * Optional 最, then 上面 or 前面, an optional particle and an optional 那个/哪个.
     */
    public static final Pattern select_first_pattern = Pattern.compile("最?(上面|前面)(的|得|地)?((那|哪)个)?");
    /**
     * Also accepts the short forms 下 and 后 and the ending 一个.
     */
    public static final Pattern select_last_pattern = Pattern.compile("最?(下面?|后面?)(的|得|地)?((那|哪|一)个)?");

    /**
     * Raw map from single characters to Integer: digits 0 to 9 plus the place units 十, 百 and 千; no
     * larger unit is present.
     */
    public static final HashMap chineseNumberMap = new HashMap();

    static {
        chineseNumberMap.put("零", 0);
        chineseNumberMap.put("一", 1);
        chineseNumberMap.put("二", 2);
        chineseNumberMap.put("三", 3);
        chineseNumberMap.put("四", 4);
        chineseNumberMap.put("五", 5);
        chineseNumberMap.put("六", 6);
        chineseNumberMap.put("七", 7);
        chineseNumberMap.put("八", 8);
        chineseNumberMap.put("九", 9);
        chineseNumberMap.put("十", 10);
        chineseNumberMap.put("百", 100);
        chineseNumberMap.put("千", 1000);
    }

    /**
     * Filters the list in place; elements are cast to String and null entries are kept. Telephone
     * hints (电话 or 拨打) and QQ音乐 hints are dropped only when the matching feature is unsupported.
     */
    public static void removeUnsupportedTips(
            ArrayList tips) {
        if (tips.isEmpty()) {
            return;
        }
        Iterator iterator = tips.iterator();
        boolean supportQQMusic = supportQQMusic();
        boolean supportTelephone = supportTelephone();
        L.d(TAG, "supportQQMusic = " + supportQQMusic +
                " supportTelephone = " + supportTelephone);
        while (iterator.hasNext()) {
            String tip = (String) iterator.next();
            if (tip == null) {
                continue;
            }
            if (!supportTelephone && (tip.contains("电话") || tip.contains("拨打"))) {
                iterator.remove();
                L.d(TAG, "remove telephone tip = " + tip);
                continue;
            }
            if (!supportQQMusic && tip.contains("QQ音乐")) {
                iterator.remove();
                L.d(TAG, "remove qqmusic tip = " + tip);
            }
        }
    }

    /**
     * Turns the commands the car reported through PXCService into wake words, copying each
     * threshold level; an empty list when none were reported.
     */
    public static List<MvwThresholdWord> getGlobalWordForCar() {
        ArrayList<MvwThresholdWord> datas = new ArrayList<>();
        PXCService service = PXCService.getInstance(MainApplication.getInstance());
        List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> cmdsDataMvwList;
        cmdsDataMvwList = service.getPXCForCar().getCmdsDataMvwList();
        if (cmdsDataMvwList != null && !cmdsDataMvwList.isEmpty()) {
            for (ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA cmdsData : cmdsDataMvwList) {
                MvwThresholdWord thresholdWord = new MvwThresholdWord(cmdsData.getRegCmd());
                thresholdWord.setThresholdLevel(cmdsData.getThresholdLevel());
                datas.add(thresholdWord);
            }
        }
        return datas;
    }

    /**
     * Arabic digits, including a sign, parse directly; otherwise the characters are read right to
     * left, adding digit times current place weight. Null gives 0, and characters missing from the
     * map are skipped, so unknown text gives 0. Example "二十三": 三 adds 3, 十 raises the weight to
     * 10, 二 adds 20, result 23.
     */
    public static int getIndexFromString(String indexStr) {
        if (indexStr == null) {
            return 0;
        }
        int digits;
        try {
            digits = Integer.parseInt(indexStr);
            return digits;
        } catch (NumberFormatException e) {
            // 按中文数字从低位到高位累加，digits 为当前位权
            int d_number;
            int n = 0;
            char[] digitString = indexStr.toCharArray();
            int len = digitString.length;
            digits = 1;
            for (int charCount = len - 1; charCount >= 0; --charCount) {
                Integer number = (Integer) chineseNumberMap.get(String.valueOf(digitString[charCount]));
                if (number != null) {
                    // A unit larger than the current weight replaces it, e.g. 百 sets weight 100 in
                    // "一百零五", which then gives 5 + 0 + 100 = 105; a unit not larger multiplies the
                    // weight instead.
                    if (number >= 10) {
                        if (number > digits) {
                            d_number = number.intValue();
                        } else {
                            d_number = digits * number.intValue();
                        }
                        digits = d_number;
                        // A leading unit with no digit before it counts once, so "十五" gives 10 + 5
                        // = 15.
                        if (charCount == 0) {
                            n += digits;
                        }
                    } else {
                        n += digits * number.intValue();
                    }
                }
            }
            return n;
        }
    }

    /**
     * Tries the 第…个 form before the 方案… form; each must match the whole text, and -1 means neither
     * did. "第十二条" gives 12.
     */
    public static int getMulSelIndexFromText(String sequence) {
        Matcher matcher1 = multi_select_pattern3.matcher(sequence);
        Matcher matcher2 = multi_select_pattern4.matcher(sequence);
        if (matcher1.matches()) {
            return getIndexFromString(matcher1.group(1));
        } else if (matcher2.matches()) {
            return getIndexFromString(matcher2.group(1));
        } else {
            return -1;
        }
    }

    public static List<String> getMvmTipsList() {
        Context context = MainApplication.getInstance();
        ArrayList<String> words = new ArrayList<>();

        // The TXZ branch appends the wake keyword after filtering, so it is never removed; it
        // falls back to the stored keyword when the car supplied none.
        if (EngineManager.isTxz()) {
            String[] goldFingers = context.getResources().getStringArray(R.array.gold_finger_global);
            words.addAll(Arrays.asList(goldFingers));
            removeUnsupportedTips(words);
            String carKeyWords = SettingsDao.getInstance(context).getCarMvwKeywords();
            words.add(TextUtils.isEmpty(carKeyWords) ? SettingsDao.getInstance(context).getMvwKeywords(): carKeyWords);
        }else{
            String carKeyWords = SettingsDao.getInstance(MainApplication.getInstance()).getCarMvwKeywords();
            if(TextUtils.isEmpty(carKeyWords)) {
                // Without a car keyword, the stored keyword is read, passing "你好" plus the default
                // wake word as its fallback.
                carKeyWords = SettingsDao.getInstance(context).getMvwKeywords(String.format("你好%s", SpeechConstant.DEFAULT_WVW_WORDS));
            }
            String[] goldFingers_stand = context.getResources().getStringArray(R.array.gold_finger_stand);
            words.addAll(Arrays.asList(goldFingers_stand));

            // One-shot hints are added only when the stored engine setting is not 2, which is also
            // its default.
            if(SpUtil.getInt(context, "KEY_SPEECH_ENGINE", 2) != 2) {
                String[] goldFingers_oneshot = context.getResources().getStringArray(R.array.gold_finger_one_shot);
                words.addAll(Arrays.asList(goldFingers_oneshot));
            }
            removeUnsupportedTips(words);

            // Added after the telephone/QQ filter, but still subject to the navigation filter
            // below.
            words.add(carKeyWords);
            final boolean supportNavi = CustomMadeManager.config().supportNavi();
            final Iterator<String> iterator = words.iterator();
            // When navigation is unsupported, every entry containing 导航 is dropped, including the
            // wake keyword.
            while (iterator.hasNext()) {
                String word = iterator.next();
                if (!supportNavi && word.contains("导航")) {
                    iterator.remove();
                }
            }
        }
        L.d(TAG, "words = " + words.toString());
        return words;
    }

    /**
     * 从文字中拿到的导航地址key
     *
     * @param address 需要拿到key的文字
     */
    public static String getNaviAddressKey(@NonNull String address) {
        // The 那个/哪个 form is searched anywhere first; the whole-text 的 form is tried only when that
        // gave nothing, and "" is returned when neither applies.
        Matcher pattern = multi_select_pattern1.matcher(address);
        Matcher pattern1 = multi_select_pattern2.matcher(address);
        String key = "";
        if (pattern.find()) {
            key = pattern.group(1);
        }
        if (TextUtils.isEmpty(key) && pattern1.matches()) {
            key = pattern1.group(1);
        }
        return key;
    }

    /**
     * The range annotation is only a lint hint; any value outside 0 to 9 returns "".
     */
    public static String getStringFromInt(@IntRange(from = 0, to = 9) int i) {
        String res = "";
        switch (i) {
            case 0:
                res = "零";
                break;
            case 1:
                res = "一";
                break;
            case 2:
                res = "二";
                break;
            case 3:
                res = "三";
                break;
            case 4:
                res = "四";
                break;
            case 5:
                res = "五";
                break;
            case 6:
                res = "六";
                break;
            case 7:
                res = "七";
                break;
            case 8:
                res = "八";
                break;
            case 9:
                res = "九";
                break;
        }
        return res;
    }

    /**
     * Wraps each word without a threshold level, unlike getGlobalWordForCar(); null or empty input
     * gives an empty list.
     */
    public static List<MvwThresholdWord> getThresholdWord(List<String> words) {
        ArrayList<MvwThresholdWord> datas = new ArrayList<>();
        if (words != null && !words.isEmpty()) {
            for (String word : words) {
                MvwThresholdWord thresholdWord = new MvwThresholdWord(word);
                datas.add(thresholdWord);
            }
        }
        return datas;
    }

    @NonNull
    public static String getTxzOkRandomAnswer() {
        return getTxzOkRandomAnswer(MainApplication.getInstance());
    }

    @NonNull
    public static String getTxzOkRandomAnswer(@NonNull Context context) {
        String[] array = context.getResources().getStringArray(R.array.txz_ok_answer);
        return array[new Random().nextInt(array.length)];
    }

    /**
     * Returns true when the tip was sent to an alternative output. Inside a danger fragment every
     * branch returns true, checked in order: Bluetooth cover, then screen off or locked, then
     * activity not showing, otherwise the permission prompt. A null activity always gives false.
     */
    public static boolean shouldShowTTSTips(BaseActivity activity, String tips) {
        if (activity != null) {
            BluetoothAutoLinkHelper linkHelper = BluetoothAutoLinkHelper.getInstance();
            if (ActivityBridge.getImpl().isTopDangerFragment()) {
                if (linkHelper.isBluetoothCoverShowing()) {
                    L.e(TAG, "isDangerFragemt isBluetoothCoverShowing");
                    linkHelper.showTTSForBlueTooth(tips);
                    return true;
                } else if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    L.e(TAG, "isDangerFragemt isScreenOffOrLocked");
                    VoiceBridge.getImpl().ttsDirection(R.string.please_unlock_screen);
                    return true;
                } else if (!activity.isShowing()) {
                    L.e(TAG, "isDangerFragemt is not Showing");
                    String ttsText = String.format(activity.getString(R.string.please_open_use), activity.getString(R.string.app_name));
                    VoiceBridge.getImpl().ttsDirection(ttsText);
                    return true;
                } else {
                    BluetoothAutoLinkHelper.getInstance().showTTS(tips, net.fennora.sytaren.common.R.string.d_permission_tts);
                    return true;
                }
            } else if (linkHelper.isBluetoothCoverShowing() || linkHelper.showTTSForDAVoice()) {
                linkHelper.showTTSForBlueTooth(tips);
                return true;
            }

        }
        return false;
    }

    /**
     * SDK builds read KeyConfig; other builds read the channel setting.
     */
    public static boolean supportQQMusic() {
        boolean ret;
        if (Config.isSdk()) {
            ret = KeyConfig.get().supportQQMusic();
        } else {
            ret = ChannelUtil.isQQMusicEnable(MainApplication.getInstance());
        }
        return ret;
    }

    /**
     * Decided only by KeyConfig, with no channel check as used for QQ music.
     */
    public static boolean supportTelephone() {
        return KeyConfig.get().supportTelephone();
    }
}
