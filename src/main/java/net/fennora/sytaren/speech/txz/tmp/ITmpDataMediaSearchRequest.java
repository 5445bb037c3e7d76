package net.fennora.sytaren.speech.txz.tmp;

/**
 * What the user asked to hear: title, artists, album and further keywords (the engine's spelling
 * "keywrods" is kept in the getter).
 */
public class ITmpDataMediaSearchRequest {
    public String title;
    public String[] artist;
    public String album;
    public String[] keywords;

    public ITmpDataMediaSearchRequest(String title, String[] artist, String album, String[] keywords) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.keywords = keywords;
    }

    public String getTitle() {
        return title;
    }

    public String[] getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String[] getKeywrods() {
        return keywords;
    }
}
