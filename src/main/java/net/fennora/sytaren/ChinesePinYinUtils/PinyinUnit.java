/*
 * Represents one element of a string for pinyin matching: a kind flag, a start offset and a list
 * of candidate PinyinBaseUnit readings. Two units are scored by trying every pair of readings,
 * with the same original text, the same pinyin and a fuzzy pinyin match (merged initials, dropped
 * nasal g) giving falling scores; PinyinMatchUnit builds its phrase scores from these. The class
 * also rewrites runs of Arabic digits as Chinese numerals. Units can be deep-copied or sent
 * through an Android Parcel, whose write and read order must stay in step.
 */
package net.fennora.sytaren.ChinesePinYinUtils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.logging.StringBuilderConcat;
import net.fennora.sytaren.utils.L;

/**
 * @description: Pinyin text element Bean
 */
@SuppressWarnings({"SameParameterValue", "Duplicates"})
public class PinyinUnit implements Cloneable, Parcelable {

    /**
     * pinyin placed in here
     */
    public List pinyinBaseUnits;

    /**
     * Start position of this unit in the original string
     */
    public int startPosition;

    // Pinyin for true Chinese for true, pure Pinyin for false
    public boolean pinyin;

    /**
     * regex pattern;
     */
    public static Pattern digitPattern = Pattern.compile("(\\d+)");

    // Digit names indexed by value; index 0 also supplies the 零 placed for skipped zeros and
    // between groups.
    public static String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    // Units within a four-digit group, indexed by digit position from the right starting at 0, so
    // the ones place has no unit.
    public static String[] CHINESE_SMALL_UNITS = {"", "十", "百", "千"};
    // Units for each four-digit group from the right; an int never needs more than three groups,
    // so 亿 at index 2 is the largest reached.
    public static String[] CHINESE_LARGE_UNITS = {"", "万", "亿"};

    // Reads in the same order writeToParcel writes, base units last.
    public PinyinUnit(@NonNull Parcel in) {
        pinyin = in.readByte() != 0;
        startPosition = in.readInt();
        pinyinBaseUnits = new ArrayList();
        // The count written before the base units drives this loop; each base unit is read as
        // three strings in originalString, pinyin, number order.
        for (int n = in.readInt(); n > 0; n--) {
            pinyinBaseUnits.add(new PinyinBaseUnit(in.readString(), in.readString(), in.readString()));
        }
    }

    // Replaces each run of ASCII digits with Chinese numerals, working through the number four
    // digits at a time from the right; e.g. "105" gives 一百零五, "10005" gives 一万零五 and "150000"
    // gives 十五万. A run too long for an int makes Integer.parseInt throw.
    public static String changeArabicNum2Big(String text){
        Matcher m = digitPattern.matcher(text);
        StringBuffer result = new StringBuffer();
        while (m.find()) {
            String number = m.group(1);
            int num = Integer.parseInt(number);
            String convertString;
            if(num == 0){
                convertString = "零";
            }else {
                convertString = "";
                // processed four digits at a time
                boolean continuous = false;
                for (int i = 0; num > 0; i++) {
                    int v = num % 10000;
                    if(continuous){
                        convertString = StringBuilderConcat.concat(new StringBuilder(), CHINESE_DIGITS[0], convertString);
                        continuous = false;
                    }
                    StringBuilder sb = new StringBuilder();
                    int localCount = 0;
                    // add stays true until a nonzero digit has been placed, so trailing zeros in a
                    // group print nothing and a run of inner zeros prints one 零; e.g. 1005 gives
                    // 一千零五.
                    boolean add = true;
                    int rest = v;
                    while (rest > 0) {
                        int n = rest % 10;
                        localCount++;
                        if(n == 0){
                            if(!add){
                                sb.insert(0, CHINESE_DIGITS[0]);
                                add = true;
                            }
                        }else {
                            sb.insert(0, CHINESE_SMALL_UNITS[localCount - 1]);
                            sb.insert(0, CHINESE_DIGITS[n]);
                            add = false;
                        }
                        rest = rest / 10;
                    }
                    String convert = sb.toString();
                    // An all-zero group adds nothing, not even its 万 or 亿; e.g. 100000005 gives
                    // 一亿零五.
                    if(v != 0) {
                        convert += CHINESE_LARGE_UNITS[i];
                    }
                    convertString = convert +  convertString;
                    L.d("TAG", "");
                    continuous = v < 1000 && v > 0;
                    num = num / 10000;
                }
                // easy mode
                if((convertString.length() == 2 || convertString.length() == 3) && convertString.contains("一十")){
                    convertString = convertString.substring(1, convertString.length());
                }

                // Longer results starting with 一十 lose the 一 too, e.g. 150000 gives 十五万. A 一十
                // further in is kept, as in 110 giving 一百一十.
                if(convertString.indexOf("一十") == 0){
                    convertString = convertString.replaceFirst("一十", "十");
                }
            }

            // quoteReplacement makes appendReplacement insert the numerals literally.
            m.appendReplacement(result, Matcher.quoteReplacement(convertString));
        }
        m.appendTail(result);
        return result.toString();
    }

    // Compares every reading of this unit with every reading of in, and the first pair in list
    // order that meets a rule sets the score. The scores are 1.0 for the same original string, 0.9
    // for the same pinyin and 0.8 for a fuzzy match; e.g. shang and san match fuzzily because both
    // reduce to san after normalizeInitial and removeNasalEnding.
    public double SimilarityWith(@Nullable PinyinUnit in){
        if(in == null){
            return 0.0;
        }
        // Units of different kind never match, whatever their strings.
        if(this.pinyin != in.pinyin){
            return 0.0;
        }
        for(int i = 0; i < this.pinyinBaseUnits.size(); i++){
            PinyinBaseUnit unit0 = (PinyinBaseUnit)this.pinyinBaseUnits.get(i);
            for(int u = 0; u < in.pinyinBaseUnits.size(); ++u){
                PinyinBaseUnit unit1 = (PinyinBaseUnit)in.pinyinBaseUnits.get(u);
                if(unit1.getOriginalString().equalsIgnoreCase(unit0.getOriginalString()))
                    return 1.0;
                else {
                    if (unit1.getPinyin().equalsIgnoreCase(unit0.getPinyin()))
                        return 0.9;

                    if(normalizeInitial(unit1.getPinyin()).equalsIgnoreCase(unit0.getPinyin())
                            || normalizeInitial(unit0.getPinyin()).equalsIgnoreCase(unit1.getPinyin())
                            || removeNasalEnding(unit1.getPinyin()).equalsIgnoreCase(unit0.getPinyin())
                            || removeNasalEnding(unit0.getPinyin()).equalsIgnoreCase(unit1.getPinyin())
                            || removeNasalEnding(normalizeInitial(unit1.getPinyin())).equalsIgnoreCase(removeNasalEnding(normalizeInitial((unit0.getPinyin()))))
                    )
                        return 0.8;
                    }
            }

        }
        return 0.0;
    }

    // Uses the same scoring as SimilarityWith, plus one looser rule tried last for each pair: 0.7
    // when in's pinyin contains this unit's pinyin, as zhang contains an.
    public double similarityWithApp(@Nullable PinyinUnit in){
        if(in == null){
            return 0.0;
        }
        if(this.pinyin != in.pinyin){
            return 0.0;
        }
        for(int i = 0; i < this.pinyinBaseUnits.size(); i++){
            PinyinBaseUnit unit0 = (PinyinBaseUnit)this.pinyinBaseUnits.get(i);
            for(int u = 0; u < in.pinyinBaseUnits.size(); ++u){
                PinyinBaseUnit unit1 = (PinyinBaseUnit)in.pinyinBaseUnits.get(u);
                if(unit1.getOriginalString().equalsIgnoreCase(unit0.getOriginalString()))
                    return 1.0;
                else {
                    if (unit1.getPinyin().equalsIgnoreCase(unit0.getPinyin()))
                        return 0.9;

                    if(normalizeInitial(unit1.getPinyin()).equalsIgnoreCase(unit0.getPinyin())
                            || normalizeInitial(unit0.getPinyin()).equalsIgnoreCase(unit1.getPinyin())
                            || removeNasalEnding(unit1.getPinyin()).equalsIgnoreCase(unit0.getPinyin())
                            || removeNasalEnding(unit0.getPinyin()).equalsIgnoreCase(unit1.getPinyin())
                            || removeNasalEnding(normalizeInitial(unit1.getPinyin())).equalsIgnoreCase(removeNasalEnding(normalizeInitial((unit0.getPinyin())))))
                        return 0.8;

                    if(unit1.getPinyin().contains(unit0.getPinyin())){
                        return 0.7;
                    }
                }
            }

        }
        return 0.0;
    }




    // Maps initials so that zh, ch and sh lose their h, n and r become l, and f becomes h; e.g.
    // nong gives long. Only the first matching rule applies, and the two-letter initials are
    // tested first.
    public static String normalizeInitial(String str){
        if(str.startsWith("zh")){
            return "z" + str.substring(2);
        }else if(str.startsWith("ch")){
            return "c" + str.substring(2);
        }else if(str.startsWith("sh"))
            return "s" + str.substring(2);
        else if(str.startsWith("n")){
            return "l" + str.substring(1);
        }else if(str.startsWith("r")){
            return  "l" + str.substring(1);
        }else if(str.startsWith("f")){
            return  "h" + str.substring(1);
        }
        return str;
    }

    // Drops the final g of ang, eng and ing, so ting gives tin; ong is left as it is.
    public static String removeNasalEnding(String s){
        if(s.endsWith("ang") || s.endsWith("eng") || s.endsWith("ing")){
            return s.substring(0, s.length()-1);
        }
        return s;
    }

    public PinyinUnit() {
        pinyin = false;
        startPosition = -1;
        pinyinBaseUnits = new ArrayList();
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone alone would share the base unit list, so the list is rebuilt from copies of
        // each base unit, and changes to the clone's readings do not reach this unit.
        PinyinUnit clone = (PinyinUnit) super.clone();
        clone.pinyinBaseUnits = new ArrayList();
        for (Object unit : pinyinBaseUnits) {

            clone.pinyinBaseUnits.add(((PinyinBaseUnit)unit).clone());
        }
        return clone;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    // Returns the live list rather than a copy, so changes made through it alter this unit.
    public List<PinyinBaseUnit> getPinyinBaseUnitIndex() {
        return pinyinBaseUnits;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public boolean isPinyin() {
        return pinyin;
    }

    public void setPinyin(boolean pinyin) {
        this.pinyin = pinyin;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    // Stores the given list itself, so later changes the caller makes to that list show up in this
    // unit.
    public void setStringIndex(List<PinyinBaseUnit> pinyinBaseUnits) {
        this.pinyinBaseUnits = pinyinBaseUnits;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order is kind flag, start position, base unit count, then three strings per
        // base unit; the Parcel constructor reads in exactly this order.
        dest.writeByte((byte)(pinyin ? 1: 0));
        dest.writeInt(startPosition);
        dest.writeInt(pinyinBaseUnits.size());
        for (Object unit : pinyinBaseUnits) {
            PinyinBaseUnit baseUnit = (PinyinBaseUnit) unit;
            dest.writeString(baseUnit.originalString);
            dest.writeString(baseUnit.pinyin);
            dest.writeString(baseUnit.number);
        }
    }
    // Android uses this to rebuild units from a Parcel through the Parcel constructor.
    public static final Creator<PinyinUnit> CREATOR = new Creator<PinyinUnit>() {
        @Override
        public PinyinUnit createFromParcel(@NonNull Parcel in) {
            return new PinyinUnit(in);
        }

        @Override
        public PinyinUnit[] newArray(int size) {
            return new PinyinUnit[size];
        }
    };
}
