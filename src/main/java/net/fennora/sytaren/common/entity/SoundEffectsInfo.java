/*
 * Groups the sound effect entries of one type under a title, with two limits (maxSize, maxTime), a
 * format string and the index of the chosen entry. content holds SoundEffectContent items.
 * selectIndex is stored separately and is not kept in step with their selected flags here.
 */
package net.fennora.sytaren.common.entity;

import java.util.List;

/**
 * 铃声类型信息
 */
public class SoundEffectsInfo {

    public String typeTitle;
    public int index;
    public int maxSize;
    public int maxTime;
    public List<SoundEffectContent> content;
    public String format;
    public int selectIndex;

    /**
     * Returns the stored list itself, which may be null, unlike WallpaperInfo.getList, which
     * substitutes an empty list.
     */
    public List<SoundEffectContent> getContent() {
        return content;
    }

    public String getFormat() {
        return format;
    }

    public int getIndex() {
        return index;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setContent(List<SoundEffectContent> content) {
        this.content = content;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }
}
