/*
 * Holds one reading of a single piece of text: its original string, its pinyin and a third string
 * named number, exposed through plain getters and setters. PinyinUnit keeps a list of these,
 * compares their original and pinyin strings case-insensitively, and copies them through clone and
 * its Parcel code.
 */
package net.fennora.sytaren.ChinesePinYinUtils;

public class PinyinBaseUnit implements Cloneable{
    public String originalString;
    /**
     * If it's not a character, then they are the same.
     * For Chinese, it's the corresponding pinyin.
     */
    public String pinyin;
    public String number;

    public PinyinBaseUnit(String originalString, String pinyin, String number) {
        this.originalString = originalString;
        this.pinyin = pinyin;
        this.number = number;
    }

    public PinyinBaseUnit() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the three fields one by one, so the copy points at the same String
        // objects as this one.
        return super.clone();
    }

    public String getNumber() {
        return number;
    }

    public String getOriginalString() {
        return originalString;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOriginalString(String originalString) {
        this.originalString = originalString;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
