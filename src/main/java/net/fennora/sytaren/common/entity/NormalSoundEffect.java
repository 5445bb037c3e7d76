/*
 * Describes one row of a sound effect list, either a header or an item by type. Each row has an
 * index, parent index, name, media Uri, selection and modifiable flags, existence flag, maximum
 * size and format. All fields are public and also exposed through plain getters and setters that
 * only read or write them.
 */
package net.fennora.sytaren.common.entity;

import android.net.Uri;

public class NormalSoundEffect {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public int type;
    public int index;
    public String name;
    public Uri uri;
    public int parentIndex;
    public boolean selected = false;
    public boolean isModifiable = false;
    public boolean exist;
    public int maxSize;
    public String format;

    /**
     * type is the only value set at construction, and any int is stored without a check against
     * TYPE_HEADER (0) or TYPE_ITEM (1). Other numbers default to 0, references to null and flags
     * to false.
     */
    public NormalSoundEffect(int type) {
        this.type = type;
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

    public String getName() {
        return name;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public int getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isExist() {
        return exist;
    }

    public boolean isModifiable() {
        return isModifiable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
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

    public void setModifiable(boolean modifiable) {
        isModifiable = modifiable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
