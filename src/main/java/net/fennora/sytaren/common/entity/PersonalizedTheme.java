/*
 * Pairs a list of theme entries with the selected index; each ThemeItem carries its own index,
 * name, image string, and modifiable and existence flags.
 */
package net.fennora.sytaren.common.entity;

import java.util.List;

public class PersonalizedTheme {

    /**
     * Nothing ties selectIndex to the list: it is not bounds-checked, and this class does not say
     * whether it matches a list position or a ThemeItem index.
     */
    public int selectIndex;
    /**
     * Null until setList or a direct assignment stores one.
     */
    public List<ThemeItem> list;

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public List<ThemeItem> getList() {
        return list;
    }

    public void setList(List<ThemeItem> list) {
        this.list = list;
    }

    public static class ThemeItem {
        public int index;
        public String name;
        public String themeImage;
        public boolean isModifiable;
        public boolean exist;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getThemeImage() {
            return themeImage;
        }

        public boolean isExist() {
            return exist;
        }

        public boolean isModifiable() {
            return isModifiable;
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

        public void setThemeImage(String themeImage) {
            this.themeImage = themeImage;
        }
    }
}
