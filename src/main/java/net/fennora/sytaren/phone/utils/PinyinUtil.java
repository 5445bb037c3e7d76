/*
 * Splits a contact name into PinyinUnit entries and derives sort keys from them.
 * chineseStringToPinyinUnit walks the lowercased name and turns each character that has readings
 * in the cache into its own unit. It groups every run of other characters into one unit. Both
 * kinds go through addPinyinUnit, which fills one PinyinBaseUnit per reading via fillBaseUnit.
 * getSortFirstLetter and getSortKey then read only the first base unit of each unit, while
 * isEngName is a standalone check that ViewUtil relies on.
 */
package net.fennora.sytaren.phone.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinBaseUnit;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinUnit;

@SuppressLint("DefaultLocale")
public class PinyinUtil {

    /**
     * Fills unit with one base unit per reading and appends it to pinyinUnits, recording where the
     * segment starts in the name. Any null argument returns before anything is changed.
     */
    public static void addPinyinUnit(List<PinyinUnit> pinyinUnits, PinyinUnit unit, boolean
            needPinyin, String chinese, String[] pinyin, int position) {
        if (pinyinUnits == null || unit == null || chinese == null || pinyin == null)
            return;

        int len = pinyin.length;
        unit.setPinyin(needPinyin);
        unit.setStartPosition(position);
        int i;

        // With several readings the first one is added, and each later one is added only if no
        // existing base unit has the same pinyin, so a reading array like {"a","b","a"} yields two
        // base units.
        if (needPinyin && len > 1) {
            i = 1;
            PinyinBaseUnit b = new PinyinBaseUnit();
            fillBaseUnit(b, chinese, pinyin[0]);
            if (unit.getPinyinBaseUnitIndex() != null)
                unit.getPinyinBaseUnitIndex().add(b);
            for (; i < len; i++) {
                int index;
                int count;
                if (unit.getPinyinBaseUnitIndex() != null)
                    count = unit.getPinyinBaseUnitIndex().size();
                else
                    count = 0;
                for (index = 0; index < count; index++) {
                    if (unit.getPinyinBaseUnitIndex().get(index).getPinyin() == null)
                        continue;
                    if (pinyin[i].equals(unit.getPinyinBaseUnitIndex().get(index).getPinyin()))
                        break;
                }
                // index reaches count only when the scan found no equal pinyin.
                if (index == count) {
                    PinyinBaseUnit bi = new PinyinBaseUnit();
                    fillBaseUnit(bi, chinese, pinyin[i]);
                    unit.getPinyinBaseUnitIndex().add(bi);
                }
            }
        } else {
            // Single readings and non-pinyin segments take every entry as it is, with no duplicate
            // check.
            i = 0;
            for (; i < len; i++) {
                PinyinBaseUnit b = new PinyinBaseUnit();
                fillBaseUnit(b, chinese, pinyin[i]);
                if (unit.getPinyinBaseUnitIndex() != null)
                    unit.getPinyinBaseUnitIndex().add(b);
            }
        }
        pinyinUnits.add(unit);
    }

    /**
     * number is the concatenation of T9Util.getT9Number for each pinyin character, so a
     * five-letter pinyin gives five appended values.
     */
    public static void fillBaseUnit(PinyinBaseUnit b, String chinese, String pinyin) {
        if (chinese == null || pinyin == null)
            return;
        b.setOriginalString(chinese);
        b.setPinyin(pinyin);
        int len1 = pinyin.length();
        StringBuffer numberBuilder = new StringBuffer();
        numberBuilder.delete(0, numberBuilder.length());
        for (int index = 0; index < len1; index++) {
            numberBuilder.append(T9Util.getT9Number(pinyin.charAt(index)));
        }
        b.setNumber(numberBuilder.toString());
        numberBuilder.delete(0, numberBuilder.length());
    }

    public static void chineseStringToPinyinUnit(@Nullable String name, @Nullable
            List<PinyinUnit> pinyinUnits) {
        // 判断是否含有中文以及对中文进行拆解。
        if (name == null || pinyinUnits == null)
            return;
        // Lowercasing first means runs of non-Chinese text are stored, and later sorted, in lower
        // case.
        String s = name.toLowerCase();
        int len = s.length();
        StringBuffer tempStr = new StringBuffer();
        PinyinUnit unit = null;
        String[] pinyins;
        // isNotChinese is true while no run of non-Chinese characters is open; the first such
        // character opens a new unit and records its start.
        boolean isNotChinese = true;
        int startPosition = -1;
        char c;
        int i = 0;
        while (i < len) {
            c = s.charAt(i);
            // A null result marks a character with no reading, and such characters accumulate in
            // tempStr.
            pinyins = net.fennora.sytaren.ChinesePinYinUtils.PinyinUtil.toHanyuPinyinStringArrayFromCache(c);
            if (pinyins == null) {
                if (isNotChinese) {
                    isNotChinese = false;
                    unit = new PinyinUnit();
                    tempStr.delete(0, tempStr.length());
                    startPosition = i;
                }
                tempStr.append(c);
            } else {
                // A Chinese character closes any open run first, so units stay in text order: for
                // "ab张c" the units are "ab" at 0, "张" at 2 and "c" at 3.
                if (!isNotChinese) {
                    addPinyinUnit(pinyinUnits, unit, isNotChinese, tempStr.toString(), new
                            String[]{tempStr.toString()}, startPosition);
                    tempStr.delete(0, tempStr.length());
                    isNotChinese = true;
                }
                unit = new PinyinUnit();
                addPinyinUnit(pinyinUnits, unit, true, String.valueOf(c), pinyins, i);
                startPosition = i;
            }
            i++;
        }

        // A run still open at the end of the string is flushed here; without this, trailing
        // non-Chinese text would be lost.
        if (!isNotChinese) {
            addPinyinUnit(pinyinUnits, unit, isNotChinese, tempStr.toString(), new String[]{tempStr
                    .toString()}, startPosition);
            tempStr.delete(0, tempStr.length());
        }
    }

    @Nullable
    public static String getSortFirstLetter(@Nullable List<PinyinUnit> pinyinUnits) {
        // Uses the first reading of the first unit: "张三" gives "Z" from its pinyin, "abc" gives
        // "A" from the original text. Empty input or an empty first value gives null.
        if (pinyinUnits != null && pinyinUnits.size() > 0) {
            PinyinUnit unit = pinyinUnits.get(0);
            List<PinyinBaseUnit> baseUnits = unit.getPinyinBaseUnitIndex();
            if (baseUnits == null || baseUnits.size() <= 0)
                return null;
            PinyinBaseUnit base = baseUnits.get(0);
            if (base != null) {
                String name;
                if (unit.isPinyin()) {
                    name = base.getPinyin();
                    if (TextUtils.isEmpty(name))
                        return null;
                } else {
                    name = base.getOriginalString();
                    if (TextUtils.isEmpty(name))
                        return null;
                }
                return String.valueOf(name.charAt(0)).toUpperCase();
            }
        }
        return null;
    }

    @Nullable
    public static String getSortKey(@Nullable List<PinyinUnit> pinyinUnits) {
        StringBuffer out = new StringBuffer();
        out.delete(0, out.length());
        // Each unit adds its first pinyin and a space if it is a pinyin unit, then its original
        // text and a space, so "ab张" with first reading zhang gives "ab zhang 张 ", trailing space
        // included. A null or empty list gives null.
        if (pinyinUnits != null && pinyinUnits.size() > 0) {
            for (PinyinUnit u : pinyinUnits) {
                List<PinyinBaseUnit> b = u.getPinyinBaseUnitIndex();
                if (b != null && b.size() > 0) {
                    if (u.isPinyin()) {
                        out.append(b.get(0).getPinyin());
                        out.append(" ");
                    }
                    out.append(b.get(0).getOriginalString());
                    out.append(" ");
                }
            }
            return out.toString();
        }
        return null;
    }

    /**
     * True only when every character is a space or an ASCII letter, so an empty string is also
     * true and any digit or Chinese character gives false.
     */
    public static boolean isEngName(@NonNull String name) {
        int len = name.length();
        for (int index = 0; index < len; index++) {
            if (name.charAt(index) != ' ' && !((name.charAt(index) <= 'z' && name.charAt(index) >=
                    'a')
                    || (name.charAt(index) <= 'Z' && name.charAt(index) >= 'A'))) {
                return false;
            }
        }
        return true;
    }
}
