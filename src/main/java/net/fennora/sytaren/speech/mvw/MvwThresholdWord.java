package net.fennora.sytaren.speech.mvw;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * A wake word with the confidence level the engine must reach to fire it (0 = the engine's
 * default). Two words are equal when their texts are; isExtraEquals also compares the level.
 */
public class MvwThresholdWord {
    public String word;
    public int thresholdLevel;

    public MvwThresholdWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getThresholdLevel() {
        return thresholdLevel;
    }

    /**
     * A null level resets the word to the engine's default.
     */
    public void setThresholdLevel(Integer thresholdLevel) {
        this.thresholdLevel = thresholdLevel == null ? 0 : thresholdLevel;
    }

    public void setThresholdLevel(int thresholdLevel) {
        this.thresholdLevel = thresholdLevel;
    }

    /**
     * Same text and same level.
     */
    public boolean isExtraEquals(MvwThresholdWord other) {
        return other != null && TextUtils.equals(word, other.word) && thresholdLevel == other.thresholdLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MvwThresholdWord)) {
            return false;
        }
        return TextUtils.equals(word, ((MvwThresholdWord) o).word);
    }

    @Override
    public int hashCode() {
        return word == null ? 0 : word.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return word + "(" + thresholdLevel + ")";
    }
}
