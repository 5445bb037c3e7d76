/*
 * Holds wallpaper or background choices. Each item in the list has a name, a preview, an index,
 * and flags for existence and modifiability. Alongside sit the selected index, a size limit and an
 * instImage string. All fields are public, so the getters and setters are optional.
 */
package net.fennora.sytaren.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸、背景数据
 */
public class WallpaperInfo {

    public int selectIndex;
    public List<WallpaperItem> list;
    public String instImage;

    public String getInstImage() {
        return instImage;
    }

    public List<WallpaperItem> getList() {
        // A null list yields a fresh empty ArrayList that is not stored. Adding to that result
        // changes nothing here until setList is called.
        return list == null ? new ArrayList<>() : list;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setInstImage(String instImage) {
        this.instImage = instImage;
    }

    public void setList(List<WallpaperItem> list) {
        this.list = list;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Declared after the methods that use it. Field position has no effect in Java.
     */
    public int maxSize;

    /**
     * Static nested, so items can be created without a WallpaperInfo instance.
     */
    public static class WallpaperItem {
        public String name;
        public String preview;
        public boolean isModifiable;
        public boolean exist;
        public int index;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getPreview() {
            return preview;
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

        public void setPreview(String preview) {
            this.preview = preview;
        }
    }
}
