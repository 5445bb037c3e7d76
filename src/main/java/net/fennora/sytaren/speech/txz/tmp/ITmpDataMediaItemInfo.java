package net.fennora.sytaren.speech.txz.tmp;

/**
 * What is playing now: id, title, artists, album and the words it can be asked for by.
 */
public class ITmpDataMediaItemInfo {
    public String id;
    public String title;
    public String[] artists;
    public String album;
    public String[] keywords;

    public ITmpDataMediaItemInfo(String id, String title, String[] artists, String album, String[] keywords) {
        this.id = id;
        this.title = title;
        this.artists = artists;
        this.album = album;
        this.keywords = keywords;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String[] getArtists() {
        return artists;
    }

    public String getAlbum() {
        return album;
    }

    public String[] getKeywords() {
        return keywords;
    }
}
