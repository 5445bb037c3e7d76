/*
 * Matches a string of T9 digits against a name split into pinyin units and records which
 * characters of the name were hit. matchPinyinUnits tries each unit in turn as the starting point,
 * giving matchPinyinRecursive a fresh copy of the digits. matchPinyinRecursive consumes digits
 * unit by unit and backtracks on failure. Pinyin units can match by their first digit alone or by
 * a whole or partial digit string. Other units match their digits directly, and only the first
 * matched unit may begin partway into its number.
 */
package net.fennora.sytaren.phone.model;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinBaseUnit;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinUnit;

public class T9MatchPinyinUnits {


    /**
     * Recursively consumes the remaining T9 digits in remainingDigits against the pinyin units,
     * appending the matched characters of keywords to matchedKeywords. Backtracks on failure.
     */
    public static boolean matchPinyinRecursive(List<PinyinUnit> units, int unitIndex, int baseUnitIndex, String keywords, StringBuffer remainingDigits, StringBuffer matchedKeywords) {
        // unitIndex indexes units, and baseUnitIndex indexes the base units of that unit.
        // keywords is the text whose characters are copied into matchedKeywords. Every failed branch restores
        // remainingDigits and matchedKeywords before the next alternative is tried.
        if (units == null || keywords == null || matchedKeywords == null)
            return false;

        // Snapshot of the digits left; the buffer itself is edited below and restored on
        // backtrack.
        String remainingDigitsText = remainingDigits.toString();

        // Consuming every digit counts as success, even when units remain.
        if (remainingDigitsText.length() <= 0) {
            return true;
        }

        // Digits are left but no units are: this path fails.
        if(unitIndex >= units.size()){
            return false;
        }

        PinyinUnit pinyinUnit = units.get(unitIndex);

        if (pinyinUnit.getPinyinBaseUnitIndex() != null && baseUnitIndex >= pinyinUnit.getPinyinBaseUnitIndex().size()) {
            return false;
        }

        // With no base-unit list, pinyinBaseUnit stays null, no branch below runs, and the call
        // returns false.
        PinyinBaseUnit pinyinBaseUnit = null;
        if (pinyinUnit.getPinyinBaseUnitIndex() != null) {
            pinyinBaseUnit = pinyinUnit.getPinyinBaseUnitIndex().get(baseUnitIndex);
        }

        if (pinyinUnit.isPinyin()) {
            if (pinyinBaseUnit != null && pinyinBaseUnit.getNumber() != null) {
                // First tries only the unit's first digit, matching by initial. Example: with
                // units numbered "64" and "23" and digits "62", this unit takes '6', the next unit
                // takes '2', and the recursion ends with no digits left.
                if (remainingDigitsText.startsWith(String.valueOf(pinyinBaseUnit.getNumber().charAt(0)))) {
                    remainingDigits.delete(0, 1);
                    matchedKeywords.append(keywords.charAt(pinyinUnit.getStartPosition()));
                    if (true == matchPinyinRecursive(units, unitIndex + 1, 0, keywords, remainingDigits, matchedKeywords)) {
                        return true;
                    }

                    // Undoes the one-digit step before the longer forms are tried.
                    remainingDigits.insert(0, pinyinBaseUnit.getNumber().charAt(0));
                    matchedKeywords.deleteCharAt(matchedKeywords.length() - 1);
                }
            }


            if (pinyinBaseUnit != null && pinyinBaseUnit.getNumber() != null){
                // If the initial-only path failed, this checks whether the remaining digits are a
                // prefix of the unit's number, for example "94" against "9458". In that case this
                // unit ends the match and the buffer is cleared.
                if(pinyinBaseUnit.getNumber().startsWith(remainingDigitsText)){
                    matchedKeywords.append(keywords.charAt(pinyinUnit.getStartPosition()));
                    remainingDigits.delete(0, remainingDigits.length());
                    return true;
                } else if(remainingDigitsText.startsWith(pinyinBaseUnit.getNumber())){
                    remainingDigits.delete(0, pinyinBaseUnit.getNumber().length());
                    matchedKeywords.append(keywords.charAt(pinyinUnit.getStartPosition()));

                    if (true == matchPinyinRecursive(units, unitIndex + 1, 0, keywords, remainingDigits, matchedKeywords)) {
                        return true;
                    }
                    remainingDigits.insert(0, pinyinBaseUnit.getNumber());
                    matchedKeywords.deleteCharAt(matchedKeywords.length() - 1);
                }else{
                    // The next base unit of the same unit is tried only when neither string is a
                    // prefix of the other.
                    if(true == matchPinyinRecursive(units, unitIndex, baseUnitIndex + 1, keywords, remainingDigits, matchedKeywords)){
                        return true;
                    }
                }
            }

        } else {//不是拼音 对比数字

            // Non-pinyin units copy as many characters of keywords as the digits they consume,
            // starting at the unit's start position.
            if (pinyinBaseUnit != null && pinyinBaseUnit.getNumber() != null) {
                if (pinyinBaseUnit.getNumber().startsWith(remainingDigitsText)) {
                    // Example: number "12345" with "123" left appends three characters from the
                    // start position.
                    matchedKeywords.append(keywords.substring(pinyinUnit.getStartPosition(), pinyinUnit.getStartPosition() + remainingDigitsText.length()));
                    remainingDigits.delete(0, remainingDigits.length());
                    return true;
                } else {
                    if (remainingDigitsText.startsWith(pinyinBaseUnit.getNumber())) {
                        remainingDigits.delete(0, pinyinBaseUnit.getNumber().length());
                        matchedKeywords.append(keywords.substring(pinyinUnit.getStartPosition(), pinyinUnit.getStartPosition() + pinyinBaseUnit.getNumber().length()));

                        if (true == matchPinyinRecursive(units, unitIndex + 1, 0, keywords, remainingDigits, matchedKeywords)) {
                            return true;
                        }

                        remainingDigits.insert(0, pinyinBaseUnit.getNumber());
                        matchedKeywords.delete(matchedKeywords.length() - pinyinBaseUnit.getNumber().length(), matchedKeywords.length());

                    } else {

                        // Only while nothing has been matched yet may the match begin inside this
                        // unit; later units must continue from their start.
                        if (matchedKeywords.length() <= 0) {
                            if (pinyinBaseUnit.getNumber().contains(remainingDigitsText)) {
                                // Example: number "12345" with "234" left gives sp = start + 1 and
                                // appends three characters.
                                int sp = pinyinBaseUnit.getNumber().indexOf(remainingDigitsText) + pinyinUnit.getStartPosition();
                                matchedKeywords.append(keywords.substring(sp, sp + remainingDigitsText.length()));
                                remainingDigits.delete(0, remainingDigits.length());
                                return true;
                            } else {
                                // try each suffix of the number as the start of the match
                                for (int i = 0; i < pinyinBaseUnit.getNumber().length(); i++) {
                                    // Example: number "12345" with "45678" left matches at i = 3,
                                    // consumes "45" and hands "678" to the next unit.
                                    String subNum = pinyinBaseUnit.getNumber().substring(i);
                                    if (remainingDigitsText.startsWith(subNum)) {
                                        remainingDigits.delete(0, subNum.length());
                                        int sp = pinyinUnit.getStartPosition() + i;
                                        matchedKeywords.append(keywords.substring(sp, sp + subNum.length()));
                                        if (true == matchPinyinRecursive(units, unitIndex + 1, 0, keywords, remainingDigits, matchedKeywords)) {
                                            return true;
                                        }

                                        // Puts back the same suffix that was removed.
                                        remainingDigits.insert(0, pinyinBaseUnit.getNumber().substring(i));
                                        matchedKeywords.delete(matchedKeywords.length() - subNum.length(), matchedKeywords.length());

                                    }
                                }

                                // No suffix led to a full match, so the next base unit is tried.
                                if (true == matchPinyinRecursive(units, unitIndex, baseUnitIndex + 1, keywords, remainingDigits, matchedKeywords)) {
                                    return true;
                                }
                            }
                        } else {
                            // Once a match has started, a mismatch moves on to the next base unit.
                            if(true == matchPinyinRecursive(units, unitIndex, baseUnitIndex + 1, keywords, remainingDigits, matchedKeywords)){
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }


    /**
     * Returns true at the first starting unit from which all digits in keywords are matched
     * against the text mKeywords, leaving the matched characters in matchedKeywords. With an empty
     * unit list the loop never runs and the result is false. A null mKeywords makes each recursive
     * call return false.
     */
    public static boolean matchPinyinUnits(@Nullable List<PinyinUnit> units, String mKeywords, @Nullable String keywords, @Nullable StringBuffer matchedKeywords) {

        if (units == null || keywords == null || matchedKeywords == null) {
            return false;
        }

        StringBuffer arg0 = new StringBuffer();
        arg0.delete(0, arg0.length());
        matchedKeywords.delete(0, matchedKeywords.length());

        int posSize = units.size();

        StringBuffer stringBufferClone = new StringBuffer();

        for (int startUnitIndex = 0; startUnitIndex < posSize; startUnitIndex++) {

            // matchedKeywords and the digit buffer are reset before each starting unit, so every attempt
            // begins from the full input.
            matchedKeywords.delete(0, matchedKeywords.length());
            stringBufferClone.delete(0, stringBufferClone.length());
            stringBufferClone.append(keywords);

            // An exception thrown while matching from one start unit is caught, and the loop moves
            // on to the next start unit.
            try {
                if (true == matchPinyinRecursive(units, startUnitIndex, 0, mKeywords, stringBufferClone, matchedKeywords)) {
                    return true;
                }
            }catch (Exception e){

            }

        }
        return false;
    }


}
