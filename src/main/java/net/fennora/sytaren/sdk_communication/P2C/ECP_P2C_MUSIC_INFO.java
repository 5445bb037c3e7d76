/*
 * Packs track text fields, a length, a play status and a page number into one JSON body.
 * preRequest writes each text field only when it is non-null and writes length only when it is
 * positive, but status and page are always sent. toString builds a separate JSON for logging that
 * also keeps a zero or negative length.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_MUSIC_INFO extends SendCmdProcessor {
    public static final String TAG = "ECP_P2C_MUSIC_INFO";

    /**
     * Codes for mPlayStatus and setPlayStats; the default of 0 matches none of them.
     */
    public final static int ECP_MUSIC_STATUS_PLAYING = 1;
    public final static int ECP_MUSIC_STATUS_PAUSED = 2;
    public final static int ECP_MUSIC_STATUS_STOPPED = 3;
    public final static int ECP_MUSIC_STATUS_PENDING = 4;
    public final static int ECP_MUSIC_STATUS_PLAYING_BY_SPEECH = 5;

    /**
     * Marks the status field, its getter and the setter parameter; it declares no retention or
     * target and adds no runtime check.
     */
    public @interface STATUS{}

    public String title;
    public String artist;
    public String album;
    public String album_artist;
    /**
     * Sent only when above 0, so the default 0 or a negative value leaves length out; page is
     * always sent and defaults to 0.
     */
    public long length;

    public int page;


    @STATUS
    public int mPlayStatus;
    public final static int CMD = 0x202B0;

    public ECP_P2C_MUSIC_INFO(@NonNull Context context) {
        super(context);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getAlbum() {
        return album;
    }

    public@STATUS int getPlayStatus() {
        return mPlayStatus;
    }

    public int getPage() {
        return page;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbum_artist() {
        return album_artist;
    }

    public void setAlbum_artist(String album_artist) {
        this.album_artist = album_artist;
    }

    public void setPlayStats(@STATUS int status) {
        mPlayStatus = status;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * JSONException is not caught here; it reaches the caller of preRequest, which is declared to
     * throw Exception.
     */
    @Override
    public int preRequest() throws Exception {
        JSONObject jsonObject = new JSONObject();
        if (title != null)
            jsonObject.put("title", title);
        if (artist != null)
            jsonObject.put("artist", artist);
        if (album != null)
            jsonObject.put("album", album);
        if (album_artist != null)
            jsonObject.put("albumArtist", album_artist);
        // For example, length 215000 gives "length":215000, while length 0 gives no length key.
        if (length > 0)
            jsonObject.put("length", length);

        // For example, a track with only a title set and status 1 gives
        // {"title":"A","status":1,"page":0}.
        jsonObject.put("status", mPlayStatus);

        jsonObject.put("page", page);

        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // Null values make put drop the key, so unset text fields are absent here too, while
            // length always appears.
            json.put("title", title);
            json.put("artist", artist);
            json.put("album", album);
            json.put("albumArtist", album_artist);
            json.put("length", length);

            json.put("status", mPlayStatus);


            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toString() + " " + json;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
