package net.fennora.sytaren.music.xmly.model;

import java.util.List;

/**
 * Albums found by a keyword search.
 */
public class SearchAlbumBean {
    public List<AlbumBean> items;

    public List<AlbumBean> getItems() {
        return items;
    }
}
