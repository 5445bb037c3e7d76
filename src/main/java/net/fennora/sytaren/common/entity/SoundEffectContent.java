/*
 * Describes one selectable sound in a list: its name, its position index, and flags for whether it
 * exists, may be modified and is currently selected.
 */
package net.fennora.sytaren.common.entity;

/**
 * 铃声内容
 */
public class SoundEffectContent {

    public String name;
    public int index;
    public boolean isModifiable;
    public boolean exist;
    public boolean selected;

    public SoundEffectContent() {
    }

    /**
     * Parameter order is name, exist, isModifiable, index, which differs from the field order, and
     * the two adjacent booleans are easy to swap. selected is not set here and starts false.
     */
    public SoundEffectContent(String name, boolean exist, boolean isModifiable, int index) {
        this.name = name;
        this.exist = exist;
        this.isModifiable = isModifiable;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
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

    public void setIndex(int index) {
        this.index = index;
    }

    public void setModifiable(boolean modifiable) {
        isModifiable = modifiable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
