package net.fennora.sytaren.music.xmly.model;

import java.util.List;

/**
 * 推荐专辑: one page of recommended albums.
 */
public class RecommenBean {
    public List<AlbumBean> items;

    public List<AlbumBean> getItems() {
        return items;
    }
}
