package net.fennora.sytaren.music.xmly.model;

import java.util.List;

/**
 * The user's play history: for each entry the album, the track and the seconds played.
 */
public class HistoryBean {
    public List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        public AlbumBean album;
        public TrackBean track;
        public double played_secs;

        public AlbumBean getAlbum() {
            return album;
        }

        public TrackBean getTrack() {
            return track;
        }

        public double getPlayed_secs() {
            return played_secs;
        }
    }
}
