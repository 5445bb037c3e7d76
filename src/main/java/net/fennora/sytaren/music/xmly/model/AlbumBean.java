package net.fennora.sytaren.music.xmly.model;

/**
 * 专辑 (Ximalaya album JSON, read with Gson; field names are the JSON keys, as in
 * AudioAlbum.fromJSONObject).
 */
public class AlbumBean {
    public long id;
    public String title;
    public String short_intro;
    public int include_track_count;
    public int is_finished;
    public boolean is_paid;
    public boolean is_authorized;
    public boolean is_sample;
    public boolean is_subscribe;
    public long updated_at;
    public CoverBean cover;
    public LastUpdateTrackBean last_update_track;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShort_intro() {
        return short_intro;
    }

    public int getInclude_track_count() {
        return include_track_count;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public boolean isIs_paid() {
        return is_paid;
    }

    public boolean isIs_authorized() {
        return is_authorized;
    }

    public boolean isIs_sample() {
        return is_sample;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public CoverBean getCover() {
        return cover;
    }

    public LastUpdateTrackBean getLast_update_track() {
        return last_update_track;
    }

    /**
     * The album cover in three sizes.
     */
    public static class CoverBean {
        public ImageBean small;
        public ImageBean middle;
        public ImageBean large;

        public ImageBean getSmall() {
            return small;
        }

        public ImageBean getMiddle() {
            return middle;
        }

        public ImageBean getLarge() {
            return large;
        }
    }

    public static class ImageBean {
        public String url;
        public int width;
        public int height;

        public String getUrl() {
            return url;
        }
    }

    /**
     * The newest track of the album.
     */
    public static class LastUpdateTrackBean {
        public long id;
        public String title;
        public long updated_at;

        public String getTitle() {
            return title;
        }
    }
}
