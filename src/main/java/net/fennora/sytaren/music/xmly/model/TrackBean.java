/*
 * Holds one album episode as a plain data object, with snake_case public fields and a same-named
 * getter and setter for most of them. Nested types carry the parts of an episode: PlayInfoBean
 * holds the play addresses, AnnouncerBeanX the announcer and ImageBeanX an image with its size.
 * Callers get a playable address from PlayInfoBean.getPlayUrl. It prefers the single url field and
 * otherwise walks the per-format entries in a fixed order. Instances share no state, and no call
 * order is required: every value is whatever was last assigned, or the Java default.
 */
package net.fennora.sytaren.music.xmly.model;

import androidx.annotation.Nullable;

/**
 * 专辑分集
 */
public class TrackBean {

    /**
     * Episode ids are int here while PlayInfoBean.id is a String, so matching an episode to its
     * play info needs a conversion on one side.
     */
    public int id;
    public int uid;
    public long play_count;
    public String title;
    public String tags;
    public int duration;
    public long created_at;
    public long updated_at;
    /**
     * The only path to a playable address; when it is null, getPlayUrl cannot be reached, so
     * callers must check it first.
     */
    public PlayInfoBean play_info;
    public String intro;
    public ImageBeanX image;
    public int order_num;
    public int favorite_count;
    /**
     * Kept apart from the nested album object, so the id stays usable when album is null; setAlbum
     * does not touch it, and the two can disagree.
     */
    public int album_id;
    public AlbumBean album;
    /**
     * A double, so fractional positions survive, unlike the whole-number int duration.
     */
    public double played_secs;
    public AnnouncerBeanX announcer;
    public int comment_count;
    public int source;
    public String kind;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * These flags are independent booleans: nothing here stops is_free and is_paid from both being
     * true or both false, so callers must decide which one wins.
     */
    public boolean is_authorized;
    public boolean can_download;
    public boolean is_favourite;
    public boolean is_sample;
    public boolean is_free;
    public boolean is_paid;

    public AlbumBean getAlbum() {
        return album;
    }

    public void setAlbum(AlbumBean album) {
        this.album = album;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public AnnouncerBeanX getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(AnnouncerBeanX announcer) {
        this.announcer = announcer;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public boolean isCan_download() {
        return can_download;
    }

    public void setCan_download(boolean can_download) {
        this.can_download = can_download;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ImageBeanX getImage() {
        return image;
    }

    public void setImage(ImageBeanX image) {
        this.image = image;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public boolean isIs_authorized() {
        return is_authorized;
    }

    public void setIs_authorized(boolean is_authorized) {
        this.is_authorized = is_authorized;
    }

    public boolean isIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public boolean isIs_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public boolean isIs_paid() {
        return is_paid;
    }

    public void setIs_paid(boolean is_paid) {
        this.is_paid = is_paid;
    }

    public boolean isIs_sample() {
        return is_sample;
    }

    public void setIs_sample(boolean is_sample) {
        this.is_sample = is_sample;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public long getPlay_count() {
        return play_count;
    }

    public void setPlay_count(long play_count) {
        this.play_count = play_count;
    }

    public PlayInfoBean getPlay_info() {
        return play_info;
    }

    public void setPlay_info(PlayInfoBean play_info) {
        this.play_info = play_info;
    }

    public double getPlayed_secs() {
        return played_secs;
    }

    public void setPlayed_secs(double played_secs) {
        this.played_secs = played_secs;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Carries two shapes of playback data in one type: per-format PlayUrlInfo entries and the flat
     * fields of a single play-info answer. getPlayUrl reads whichever is filled.
     */
    public static class PlayInfoBean {

        public PlayUrlInfo play_32;
        public PlayUrlInfo play_64;
        /**
         * getPlayUrl reads only url, play_64_m4a, play_24_m4a, play_64 and play_32; this entry and
         * the other aac, amr and download entries are reached only through their getters.
         */
        public PlayUrlInfo play_24_aac;
        public PlayUrlInfo play_24_m4a;
        public PlayUrlInfo play_64_m4a;
        public PlayUrlInfo play_64_aac;
        public PlayUrlInfo play_128_aac;
        /**
         * Filled either with a full PlayUrlInfo or, through the String overload of
         * setDownload_url, with a wrapper that holds only the url and a size of 0.
         */
        public PlayUrlInfo download_url;
        public PlayUrlInfo play_amr;
        /**
         * The fields of a /tracks/{id}/play-info answer: the track id, the address to play (url)
         * with its format, bit rate and quality, its provider, and whether it is available.
         */
        public String id;
        public String url;
        public String format;
        public int bit_rate;
        public String quality;
        public String provider;
        public boolean available;
        public boolean actually_played;

        public void setId(String id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setBit_rate(int bit_rate) {
            this.bit_rate = bit_rate;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public void setActually_played(boolean actually_played) {
            this.actually_played = actually_played;
        }

        /**
         * The play-info answer gives the download address as text.
         */
        public void setDownload_url(String url) {
            // Wraps the text in a new PlayUrlInfo, so getDownload_url returns the same type
            // whichever setter ran; size stays at its default of 0.
            PlayUrlInfo info = new PlayUrlInfo();
            info.setUrl(url);
            this.download_url = info;
        }

        public PlayUrlInfo getDownload_url() {
            return download_url;
        }

        /**
         * Overloads the String setter, so a call with a bare null literal does not compile until
         * it is cast to one of the two types.
         */
        public void setDownload_url(PlayUrlInfo download_url) {
            this.download_url = download_url;
        }

        public PlayUrlInfo getPlay_128_aac() {
            return play_128_aac;
        }

        public void setPlay_128_aac(PlayUrlInfo play_128_aac) {
            this.play_128_aac = play_128_aac;
        }

        public PlayUrlInfo getPlay_24_aac() {
            return play_24_aac;
        }

        public void setPlay_24_aac(PlayUrlInfo play_24_aac) {
            this.play_24_aac = play_24_aac;
        }

        public PlayUrlInfo getPlay_24_m4a() {
            return play_24_m4a;
        }

        public void setPlay_24_m4a(PlayUrlInfo play_24_m4a) {
            this.play_24_m4a = play_24_m4a;
        }

        public PlayUrlInfo getPlay_32() {
            return play_32;
        }

        public void setPlay_32(PlayUrlInfo play_32) {
            this.play_32 = play_32;
        }

        public PlayUrlInfo getPlay_64() {
            return play_64;
        }

        public void setPlay_64(PlayUrlInfo play_64) {
            this.play_64 = play_64;
        }

        public PlayUrlInfo getPlay_64_aac() {
            return play_64_aac;
        }

        public void setPlay_64_aac(PlayUrlInfo play_64_aac) {
            this.play_64_aac = play_64_aac;
        }

        public PlayUrlInfo getPlay_64_m4a() {
            return play_64_m4a;
        }

        public void setPlay_64_m4a(PlayUrlInfo play_64_m4a) {
            this.play_64_m4a = play_64_m4a;
        }

        public PlayUrlInfo getPlay_amr() {
            return play_amr;
        }

        public void setPlay_amr(PlayUrlInfo play_amr) {
            this.play_amr = play_amr;
        }

        /**
         * Lets getPlayUrl treat a missing format entry the same as an entry with no url, without
         * null checks at each step.
         */
        public static String getUrl(PlayUrlInfo info) {
            if (info != null) {
                return info.getUrl();
            }
            return null;
        }

        /**
         * 依次尝试 play_64_m4a、play_24_m4a、play_64，最后返回 play_32 的地址
         */
        @Nullable
        public String getPlayUrl() {
            // A play-info answer carries its address in url.
            if (this.url != null && this.url.length() > 0) {
                return this.url;
            }
            // Each fallback accepts only a non-null, non-empty address, so an entry whose url is
            // empty is skipped just like a missing entry.
            String url = getUrl(play_64_m4a);
            if (url != null && url.length() > 0) {
                return url;
            }
            url = getUrl(play_24_m4a);
            if (url != null && url.length() > 0) {
                return url;
            }
            url = getUrl(play_64);
            if (url != null && url.length() > 0) {
                return url;
            }
            // The last choice is returned unchecked, so the result is null when play_32 or its url
            // is null, and it can be empty. Example: url null, play_64_m4a holding an empty url,
            // play_24_m4a null and play_64 holding an address gives play_64's address.
            url = getUrl(play_32);
            return url;
        }

        /**
         * One address with its size; size is an int, so it cannot hold values above
         * Integer.MAX_VALUE.
         */
        public static class PlayUrlInfo {

            public int size;
            public String url;

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * tags and url are typed Object, so callers must check and cast whatever was stored there
     * before using it as text or a list.
     */
    public static class AnnouncerBeanX {

        public boolean is_verified;
        public int id;
        public String nickname;
        public int popularity;
        public String avatar_url;
        public Object tags;
        public Object url;

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPopularity() {
            return popularity;
        }

        public Object getTags() {
            return tags;
        }

        public Object getUrl() {
            return url;
        }

        public boolean isIs_verified() {
            return is_verified;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_verified(boolean is_verified) {
            this.is_verified = is_verified;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public void setTags(Object tags) {
            this.tags = tags;
        }

        public void setUrl(Object url) {
            this.url = url;
        }
    }

    /**
     * width and height read as 0 until set, so code that scales by them needs to guard against
     * dividing by zero.
     */
    public static class ImageBeanX {

        public String url;
        public int height;
        public int width;

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
