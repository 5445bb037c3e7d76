package net.fennora.sytaren.music.xmly.model;

import java.util.List;

/**
 * One page of an album's tracks: the tracks and the album's total track count.
 */
public class TracksBean {
    public int total;
    public List<TrackBean> items;

    public int getTotal() {
        return total;
    }

    public List<TrackBean> getItems() {
        return items;
    }
}
