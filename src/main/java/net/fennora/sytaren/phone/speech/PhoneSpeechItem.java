/*
 * Holds one contact match from a phone number search: a name, a number, a similarity score, a
 * pinyin match unit and two integer type fields. It presents the match as a speech list entry,
 * where the title is the name, the description and spoken text are the number, and there is no
 * subtitle or icon.
 */
package net.fennora.sytaren.phone.speech;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinMatchUnit;
import net.fennora.sytaren.common.inter.SpeechConstant;

public class PhoneSpeechItem extends SpeechConstant.ItemEntry {
    private String name;
    private String number;
    private double similar;
    private PinyinMatchUnit nameUnit;
    private int tele_type;
    private int type;

    public PhoneSpeechItem() {

    }

    /**
     * Returns an empty string instead of null; getTitle reads the same field directly and can
     * return null.
     */
    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Null becomes an empty string here, while getDescription and ttsContent return the raw field.
     */
    @NonNull
    public String getNumber() {
        return number == null ? "" : number;
    }

    public double getSimilar() {
        return similar;
    }

    public void setSimilar(double similar) {
        this.similar = similar;
    }

    public int getTele_type() {
        return tele_type;
    }

    public void setTele_type(int tele_type) {
        this.tele_type = tele_type;
    }

    public PinyinMatchUnit getNameUnit() {
        return nameUnit;
    }

    public void setNameUnit(PinyinMatchUnit nameUnit) {
        this.nameUnit = nameUnit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "PhoneSpeechItem{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", similar=" + similar +
                ", tele_type=" + tele_type +
                ", nameUnit=" + nameUnit +
                ", type=" + type +
                '}';
    }

    /**
     * Two items are equal when type, name and number match; similar, nameUnit and tele_type are
     * ignored, so the same contact found with different scores compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhoneSpeechItem item = (PhoneSpeechItem) o;
        return type == item.type && Objects.equals(name, item.name) && Objects.equals(number, item.number);
    }

    @Override
    public int hashCode() {

        // Hashes exactly the three fields that equals compares, so a change to one method must be
        // made in the other as well.
        return Objects.hash(name, number, type);
    }

    @Override
    public String getDescription() {
        return number;
    }

    @Nullable
    @Override
    public Drawable getDrawable(ImageView view) {
        return null;
    }

    @Nullable
    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return name;
    }

    /**
     * The spoken content is the number, not the name shown as the title.
     */
    @Override
    public String ttsContent() {
        return number;
    }
}
