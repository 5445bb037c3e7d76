package net.fennora.sytaren.common.httpapi.model;

/**
 * A wallpaper offered by the server: picture and thumbnail addresses.
 */
public class BackgroundImage {
    private String pic_url;
    private String thumb_url;

    public String getPic_url() {
        return pic_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getPicUrl() {
        return pic_url;
    }

    public String getThumbUrl() {
        return thumb_url;
    }
}
