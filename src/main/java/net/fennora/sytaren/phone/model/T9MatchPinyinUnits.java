package net.fennora.sytaren.phone.model;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinBaseUnit;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinUnit;

public class T9MatchPinyinUnits {


    /**
     * Recursively consumes the remaining T9 digits in arg0 against the pinyin units,
     * appending the matched characters of keywords to arg1. Backtracks on failure.
     */
    public static boolean matchPinyinRecursive(List<PinyinUnit> units, int recursiveArg0, int recursiveArg1, String keywords, StringBuffer arg0, StringBuffer arg1) {
        // recursiveArg0 indexes units, and recursiveArg1 indexes the base units of that unit.
        // keywords is the text whose characters are copied into arg1. Every failed branch restores
        // arg0 and arg1 before the next alternative is tried.
        if (units == null || keywords == null || arg1 == null)
            return false;

        String arg0String = arg0.toString();

        // All digits have been consumed, which means the match succeeded.
        if (arg0String.length() <= 0) {
            return true;
        }

        if(recursiveArg0 >= units.size()){
            return false;
        }

        PinyinUnit pinyinUnit = units.get(recursiveArg0);

        if (pinyinUnit.getPinyinBaseUnitIndex() != null && recursiveArg1 >= pinyinUnit.getPinyinBaseUnitIndex().size()) {
            return false;
        }

        PinyinBaseUnit pinyinBaseUnit = null;
        if (pinyinUnit.getPinyinBaseUnitIndex() != null) {
            pinyinBaseUnit = pinyinUnit.getPinyinBaseUnitIndex().get(recursiveArg1);
        }

        if (pinyinUnit.isPinyin()) {
            if (pinyinBaseUnit != null && pinyinBaseUnit.getNumber() != null) {
                // First tries only the digit of the unit's initial, copying one character, so
                // typing just the initials can match across units.
                if (arg0String.startsWith(String.valueOf(pinyinBaseUnit.getNumber().charAt(0)))) {
                    arg0.delete(0, 1);
                    arg1.append(keywords.charAt(pinyinUnit.getStartPosition()));
                    if (true == matchPinyinRecursive(units, recursiveArg0 + 1, 0, keywords, arg0, arg1)) {
                        return true;
                    }

                    arg0.insert(0, pinyinBaseUnit.getNumber().charAt(0));
                    arg1.deleteCharAt(arg1.length() - 1);
                }
            }


            if (pinyinBaseUnit != null && pinyinBaseUnit.getNumber() != null){
                // The remaining digits are a prefix of this reading's digits, so the match ends
                // inside this unit.
                if(pinyinBaseUnit.getNumber().startsWith(arg0String)){
                    arg1.append(keywords.charAt(pinyinUnit.getStartPosition()));
                    arg0.delete(0, arg0.length());
                    return true;
                } else if(arg0String.startsWith(pinyinBaseUnit.getNumber())){
                    arg0.delete(0, pinyinBaseUnit.getNumber().length());
                    arg1.append(keywords.charAt(pinyinUnit.getStartPosition()));

                    if (true == matchPinyinRecursive(units, recursiveArg0 + 1, 0, keywords, arg0, arg1)) {
                        return true;
                    }
                    arg0.insert(0, pinyinBaseUnit.getNumber());
                    arg1.deleteCharAt(arg1.length() - 1);
                }else{
                    // The digits do not line up with this reading; try the unit's next base unit.
                    if(true == matchPinyinRecursive(units, recursiveArg0, recursiveArg1 + 1, keywords, arg0, arg1)){
                        return true;
                    }
                }
            }

        } else {//不是拼音 对比数字

            // Digit runs copy as many characters as digits were consumed. Example: a unit at
            // position 3 with digits "5551234" and remaining input "555" appends keyword
            // characters 3 to 5.
            if (pinyinBaseUnit != null && pinyinBaseUnit.getNumber() != null) {
                if (pinyinBaseUnit.getNumber().startsWith(arg0String)) {
                    arg1.append(keywords.substring(pinyinUnit.getStartPosition(), pinyinUnit.getStartPosition() + arg0String.length()));
                    arg0.delete(0, arg0.length());
                    return true;
                } else {
                    if (arg0String.startsWith(pinyinBaseUnit.getNumber())) {
                        arg0.delete(0, pinyinBaseUnit.getNumber().length());
                        arg1.append(keywords.substring(pinyinUnit.getStartPosition(), pinyinUnit.getStartPosition() + pinyinBaseUnit.getNumber().length()));

                        if (true == matchPinyinRecursive(units, recursiveArg0 + 1, 0, keywords, arg0, arg1)) {
                            return true;
                        }

                        arg0.insert(0, pinyinBaseUnit.getNumber());
                        arg1.delete(arg1.length() - pinyinBaseUnit.getNumber().length(), arg1.length());

                    } else {

                        // A match may start in the middle of a run only while nothing has been
                        // matched yet. Later units must match from their start.
                        if (arg1.length() <= 0) {
                            if (pinyinBaseUnit.getNumber().contains(arg0String)) {
                                // Example: digits "12345" at position 0 and input "34" give sp 2,
                                // which copies characters 2 and 3.
                                int sp = pinyinBaseUnit.getNumber().indexOf(arg0String) + pinyinUnit.getStartPosition();
                                arg1.append(keywords.substring(sp, sp + arg0String.length()));
                                arg0.delete(0, arg0.length());
                                return true;
                            } else {
                                // try each suffix of the number as the start of the match
                                for (int i = 0; i < pinyinBaseUnit.getNumber().length(); i++) {
                                    String subNum = pinyinBaseUnit.getNumber().substring(i);
                                    if (arg0String.startsWith(subNum)) {
                                        arg0.delete(0, subNum.length());
                                        int sp = pinyinUnit.getStartPosition() + i;
                                        arg1.append(keywords.substring(sp, sp + subNum.length()));
                                        if (true == matchPinyinRecursive(units, recursiveArg0 + 1, 0, keywords, arg0, arg1)) {
                                            return true;
                                        }

                                        arg0.insert(0, pinyinBaseUnit.getNumber().substring(i));
                                        arg1.delete(arg1.length() - subNum.length(), arg1.length());

                                    }
                                }

                                if (true == matchPinyinRecursive(units, recursiveArg0, recursiveArg1 + 1, keywords, arg0, arg1)) {
                                    return true;
                                }
                            }
                        } else {
                            if(true == matchPinyinRecursive(units, recursiveArg0, recursiveArg1 + 1, keywords, arg0, arg1)){
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }


    public static boolean matchPinyinUnits(@Nullable List<PinyinUnit> units, String mKeywords, @Nullable String keywords, @Nullable StringBuffer arg1) {

        // Tries every unit as the starting point and returns on the first full match. mKeywords is
        // the text that characters are copied from, and keywords holds the typed digits.
        if (units == null || keywords == null || arg1 == null) {
            return false;
        }

        StringBuffer arg0 = new StringBuffer();
        arg0.delete(0, arg0.length());
        arg1.delete(0, arg1.length());

        int posSize = units.size();

        StringBuffer stringBufferClone = new StringBuffer();

        for (int rArg0 = 0; rArg0 < posSize; rArg0++) {

            // arg1 and the digit buffer are reset before each starting unit, so every attempt
            // begins from the full input.
            arg1.delete(0, arg1.length());
            stringBufferClone.delete(0, stringBufferClone.length());
            stringBufferClone.append(keywords);

            // An exception thrown during one attempt counts as no match from that start, and the
            // loop moves on to the next unit.
            try {
                if (true == matchPinyinRecursive(units, rArg0, 0, mKeywords, stringBufferClone, arg1)) {
                    return true;
                }
            }catch (Exception e){

            }

        }
        return false;
    }


}
