package net.fennora.sytaren.music.xmly.model;

import java.util.List;

/**
 * The album categories.
 */
public class AlbumCategoryBean {
    public List<AlbumCategoryItem> items;

    public List<AlbumCategoryItem> getItems() {
        return items;
    }
}
