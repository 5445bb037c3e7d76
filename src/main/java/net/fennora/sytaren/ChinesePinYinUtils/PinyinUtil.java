/*
 * Converts Chinese text into pinyin units and derives first characters, first letters, first
 * spells and sort keys. A dictionary asset is parsed into the shared pinyinDict by
 * loadPinyinDictionary, which toHanyuPinyinStringArrayFromCache calls on a lookup while the
 * dictionary is empty. chineseStringToPinyinUnit splits a string into one unit per character that
 * has a reading and one unit per run of other characters, and fillPinyinUnits builds each unit's
 * base units. getFirstCharacter, getFirstLetter and getSortKey read only the first base unit of
 * units, while getFirstSpell and isEngName work on raw strings.
 */
package net.fennora.sytaren.ChinesePinYinUtils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * 中文转拼音库
 */
@SuppressLint("DefaultLocale")
public class PinyinUtil {

    /**
     * Maps a character code to a String[] of its readings, with tone digits stripped and
     * duplicates removed; only loadPinyinDictionary fills it, and a character without an entry
     * yields null.
     */
    public static final SparseArray pinyinDict = new SparseArray(21000);

    /**
     * 中文数字
     */
    public static char[] chineseDigits = new char[]{
            '零', '一', '二', '三', '四',
            '五', '六', '七', '八', '九',
    };
    
    /**
     * Zero-length array passed to List.toArray so the result is typed String[]; because it has no
     * room, toArray allocates a new array of the right size on each call.
     */
    public static String[] emptyPinyinArray = new String[0];

    /**
     * 填充拼音单元
     *
     * @param pinyinUnits    拼音单元
     * @param pinyinUnit     单位元素
     * @param isPinyin       是否为拼音
     * @param originalString 原始字符串
     * @param pinyin         拼音
     * @param startPosition  开始位置
     */
    public static void fillPinyinUnits(List<PinyinUnit> pinyinUnits, PinyinUnit pinyinUnit, boolean isPinyin, String originalString, String[] pinyin, int startPosition) {
        // Fills pinyinUnit with one base unit per reading and appends it to pinyinUnits; any null
        // argument makes the call return with nothing added.
        if (pinyinUnits == null || pinyinUnit == null || originalString == null || pinyin == null) {
            return;
        }

        int count = pinyin.length;

        pinyinUnit.setPinyin(isPinyin);
        pinyinUnit.setStartPosition(startPosition);

        // Only a pinyin unit with several readings is deduplicated: the first reading is always
        // kept and each later one only if no base unit already holds an equal pinyin, so readings
        // {"xa","yb","xa"} give two base units; other cases keep every entry.
        if (isPinyin && count > 1) {
            PinyinBaseUnit pinyinBaseUnit = new PinyinBaseUnit();
            String py = pinyin[0];

            // A null reading still adds a base unit, left without an original string or pinyin.
            if (py != null) {
                pinyinBaseUnit.setOriginalString(originalString);
                pinyinBaseUnit.setPinyin(py);
                StringBuffer sb = new StringBuffer();
                sb.delete(0, sb.length());
            }

            pinyinUnit.getPinyinBaseUnitIndex().add(pinyinBaseUnit);

            for (int i = 1; i < count; i++) {
                int size = pinyinUnit.getPinyinBaseUnitIndex().size();
                int j = 0;
                for (; j < size; j++) {
                    if (pinyinUnit.getPinyinBaseUnitIndex().get(j).getPinyin().equals(pinyin[i])) {
                        break;
                    }
                }

                // j reaches size only when the scan above found no base unit with an equal pinyin.
                if (j == size) {
                    pinyinBaseUnit = new PinyinBaseUnit();
                    py = pinyin[i];

                    if (py != null) {
                        pinyinBaseUnit.setOriginalString(originalString);
                        pinyinBaseUnit.setPinyin(py);
                        StringBuffer sb = new StringBuffer();
                        sb.delete(0, sb.length());
                    }

                    pinyinUnit.getPinyinBaseUnitIndex().add(pinyinBaseUnit);
                }
            }
        } else {
            // Non-pinyin callers pass the run text as the single entry, so that base unit's pinyin
            // equals its original string.
            for (int i = 0; i < count; i++) {
                PinyinBaseUnit pinyinBaseUnit = new PinyinBaseUnit();
                String py = pinyin[i];

                if (py != null) {
                    pinyinBaseUnit.setOriginalString(originalString);
                    pinyinBaseUnit.setPinyin(py);
                    StringBuffer sb = new StringBuffer();
                    sb.delete(0, sb.length());
                }

                pinyinUnit.getPinyinBaseUnitIndex().add(pinyinBaseUnit);
            }
        }

        // The unit is appended only after it is filled, so list order follows the order of calls.
        pinyinUnits.add(pinyinUnit);
    }

    /**
     * 载入拼音字典
     */
    public static synchronized void loadPinyinDictionary(Application application) {
        // Any failure, including a malformed line, is caught below and stops the load; entries
        // appended before it stay in pinyinDict.
        try {
            long s = System.currentTimeMillis();
            InputStream ins = application.getResources().getAssets().open("unicode_to_hanyu_pinyin.txt");

            // Closing the BufferedReader in try-with-resources also closes ins.
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ins))) {

                StringBuilder buf = new StringBuilder();

                String txt;

                while ((txt = bufferedReader.readLine()) != null) {
                    if (txt.length() > 0) {
                        // The first four characters are the code in hex; characters at index 4 and
                        // 5 are skipped and readings start at index 6.
                        int ch = Integer.parseInt(txt.substring(0, 4), 16);
                        int i;
                        char c;
                        // Cleared for each line so a fragment left after the last terminator never
                        // carries into the next character.
                        buf.setLength(0);

                        ArrayList<String> pyList = new ArrayList<String>(8);
                        int txtLen = txt.length();
                        // Each ',' or ')' ends a reading and digits are dropped, so the line "ABCD
                        // (xa1,xa2,yb3)" maps 0xABCD to ["xa","yb"], because xa2 repeats xa once
                        // its tone digit is gone.
                        for (i = 6; i < txtLen; i++) {
                            if (((c = txt.charAt(i)) == ',') || (c == ')')) {
                                String pyVal = buf.toString();

                                if (!pyList.contains(pyVal)) {
                                    pyList.add(pyVal);
                                }

                                buf.setLength(0);
                            } else if (!Character.isDigit(c)) {
                                buf.append(c);
                            }
                        }

                        // SparseArray.append is cheapest when codes arrive in ascending order;
                        // otherwise it behaves like put. A line with no ',' or ')' stores an empty
                        // array.
                        pinyinDict.append(ch, pyList.toArray(emptyPinyinArray));
                    }
                }
            }

            L.d("PinyinUtil", "load pinyin dic cost:" + (System.currentTimeMillis() - s));
        } catch (Throwable e) {
            L.e("PinyinUtil", e);
        }
    }

    /**
     * 中文字符串拼音单元转换
     */
    public static void chineseStringToPinyinUnit(@Nullable String chineseString, @Nullable List<PinyinUnit> pinyinUnits) {
        // Appends units to pinyinUnits in text order without clearing it; a null argument does
        // nothing.
        if (chineseString == null || pinyinUnits == null) {
            return;
        }

        int len = chineseString.length();
        PinyinUnit pinyinUnit = null;
        int c = 0;

        // notalkguo holds the current run of characters without a reading; start is true while no
        // such run is open.
        StringBuffer notalkguo = new StringBuffer();

        boolean start = true;
        boolean pt;

        int startPosition = -1;

        String[] pyList = null;

        // If only 中 has an entry, "ab中c" yields units "ab" at 0, "中" at 2 with its readings, and
        // "c" at 3.
        for (int i = 0; i < len; i++) {
            c = chineseString.charAt(i);

            // 各种数字字符统一转为中文数字
            if (c >= '0' && c <= '9') {
                c = chineseDigits[c - '0'];
            }

            // 0x0660, 0x06f0, 0x0966 and 0xff10 are the zero digits of the Arabic-Indic, extended
            // Arabic-Indic, Devanagari and fullwidth sets; each range spans ten values, so c minus
            // the base is the digit, e.g. 0xff17 gives chineseDigits[7].
            if (c >= 0x0660 && c <= 0x0669) {
                c = chineseDigits[c - 0x0660];
            }

            if (c >= 0x06f0 && c <= 0x06f9) {
                c = chineseDigits[c - 0x06f0];
            }

            if (c >= 0x0966 && c <= 0x096f) {
                c = chineseDigits[c - 0x0966];
            }

            if (c >= 0xff10 && c <= 0xff19) {
                c = chineseDigits[c - 0xff10];
            }

            // Characters up to 127 are never looked up and always join a run; a converted digit is
            // above 127, so it is looked up.
            if (c > 127) {
                pyList = toHanyuPinyinStringArrayFromCache((char) c);
            } else {
                pyList = null;
            }

            pt = pyList != null;

            // The first character without a reading opens a run and records its start index; each
            // one is appended to the run.
            if (!pt) {
                if (start) {
                    pinyinUnit = new PinyinUnit();

                    notalkguo.delete(0, notalkguo.length());
                    start = false;
                    startPosition = i;
                }

                notalkguo.append((char) c);
            } else {
                // A character with a reading first flushes any open run as one non-pinyin unit,
                // then gets its own unit at index i.
                if (start == false) {
                    fillPinyinUnits(pinyinUnits, pinyinUnit, false, notalkguo.toString(), new String[]{notalkguo.toString()}, startPosition);

                    notalkguo.delete(0, notalkguo.length());

                    start = true;
                }

                pinyinUnit = new PinyinUnit();

                fillPinyinUnits(pinyinUnits, pinyinUnit, true, String.valueOf((char) c), pyList, i);

                startPosition = i;
            }
        }

        // Flushes a run that reaches the end of the string.
        if (start == false) {
            fillPinyinUnits(pinyinUnits, pinyinUnit, false, notalkguo.toString(), new String[]{notalkguo.toString()}, startPosition);

            notalkguo.delete(0, notalkguo.length());
        }
    }

    /**
     * 取得首字符
     *
     * @param pinyinUnits 拼音单元
     */
    @SuppressWarnings("null")
    public static String getFirstCharacter(@Nullable List<PinyinUnit> pinyinUnits) {
        // Returns the first character of the first unit's first original string, or null for a
        // null or empty list or a missing string; because digits were converted, text starting
        // with "5" gives "五".
        if (pinyinUnits == null) {
            return null;
        }

        if (pinyinUnits.size() > 0) {
            PinyinUnit pinyinUnit = pinyinUnits.get(0);
            List<PinyinBaseUnit> pinyinBaseUnits = pinyinUnit.getPinyinBaseUnitIndex();

            if (pinyinBaseUnits != null && pinyinBaseUnits.size() > 0) {
                PinyinBaseUnit pinyinBaseUnit = pinyinBaseUnits.get(0);
                String oriString = pinyinBaseUnit.getOriginalString();
                if (oriString != null && oriString.length() > 0) {
                    return String.valueOf(oriString.charAt(0));
                }
            }
        }

        return null;
    }

    /**
     * 取得首字母
     *
     * @param pinyinUnits 拼音单元
     */
    @SuppressWarnings("null")
    public static String getFirstLetter(@Nullable List<PinyinUnit> pinyinUnits) {
        // Returns the first letter of the first unit's first reading; a non-pinyin unit's reading
        // is its run text, so "abc" gives "a". Null, empty lists and empty readings give null.
        if (pinyinUnits == null) {
            return null;
        }

        if (pinyinUnits.size() > 0) {
            PinyinUnit pinyinUnit = pinyinUnits.get(0);
            List<PinyinBaseUnit> pinyinBaseUnits = pinyinUnit.getPinyinBaseUnitIndex();

            if (pinyinBaseUnits != null && pinyinBaseUnits.size() > 0) {
                PinyinBaseUnit pinyinBaseUnit = pinyinBaseUnits.get(0);
                String pinyin = pinyinBaseUnit.getPinyin();
                if (pinyin != null && pinyin.length() > 0) {
                    return String.valueOf(pinyin.charAt(0));
                }
            }
        }

        return null;
    }

    /**
     * 获取首字串拼音（拼音取首字）
     */
    public static String getFirstSpell(String chinese) {
        // Characters above 128 become the first letter of their first reading, or are dropped
        // without an entry; others pass unchanged, then \W strips all but ASCII letters, digits
        // and '_'. If 中's first reading starts with z, "中a-1" gives "za1". Digits are not
        // converted here, and chinese must not be null.
        StringBuilder pybf = new StringBuilder();
        for (char ch : chinese.toCharArray()) {
            if (ch > 128) {
                // 非英文字符
                String[] pyStringArray = toHanyuPinyinStringArrayFromCache(ch);
                if (pyStringArray == null) continue; // 如果返回空，说明处理不了，直接忽略
                // 取出该汉字全部拼音的第一个拼音的首字符
                ch = pyStringArray[0].charAt(0);
            }
            pybf.append(ch);
        }
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 获取排序键
     */
    public static String getSortKey(@Nullable List<PinyinUnit> pinyinUnits) {
        // Per unit, appends the first reading (pinyin units only) and then the first original
        // string, each followed by a space, so units "ab" and 中 give "ab <reading of 中> 中 "; a
        // null or empty list gives null.
        StringBuffer sb = new StringBuffer();

        sb.delete(0, sb.length());

        if (pinyinUnits != null && pinyinUnits.size() > 0) {
            for (PinyinUnit pinyinUnit : pinyinUnits) {
                if (pinyinUnit.isPinyin()) {
                    sb.append(pinyinUnit.getPinyinBaseUnitIndex().get(0).getPinyin());
                    sb.append(" ");
                }

                sb.append(pinyinUnit.getPinyinBaseUnitIndex().get(0).getOriginalString());
                sb.append(" ");
            }

            return sb.toString();
        }

        return null;
    }

    /**
     * 是否为英文名
     * @param name 名
     */
    public static boolean isEngName(@NonNull String name) {
        // True only when every character is a space or an ASCII letter; an empty name also gives
        // true, while digits or accented letters give false.
        for(int i=0; i<name.length(); i++) {
            if(name.charAt(i)!= ' ' && (name.charAt(i)>'z'||name.charAt(i)<'a') && (name.charAt(i)>'Z'||name.charAt(i)<'A')) return false;
        }

        return true;
    }

    public static synchronized String[] toHanyuPinyinStringArrayFromCache(char c) {
        // This method and loadPinyinDictionary are static synchronized, sharing the class lock, so
        // a lookup waits for a load in progress; if a load leaves no entries, each later call
        // tries loading again.
        if (pinyinDict.size() == 0) {
            loadPinyinDictionary(MainApplication.getInstance());
        }

        // Returns null for characters without an entry; the char widens to the int key used during
        // loading.
        return (String[]) pinyinDict.get(c);
    }
}
