/*
 * Holds one track's metadata and resolves its cover image. Tracks whose sources equals SOURCE_EC
 * get their artwork from CBMusicUtils by song and album id, and any other track falls back to
 * decoding the file at coverPath. The fields are public and also have plain accessors, so callers
 * may set them either way.
 */
package net.fennora.sytaren.ec.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.music.utils.CBMusicUtils;

public class MusicInfo {

    public final static String SOURCE_EC = "net.fennora";

    public int songId;
    public int albumId;

    public String sources;
    public String type;
    public String coverPath;
    public String title;
    public String singer;

    @Nullable
    public Bitmap getCoverBitmap(Context context) {
        // The id-based lookup needs a non-null context. With a null context an EC track drops
        // through to coverPath, and null comes back when that path is null or empty.
        if (context != null && SOURCE_EC.equals(sources))
            return CBMusicUtils.getArtworkBitmap(context, songId, albumId);

        if(!TextUtils.isEmpty(coverPath))
            return BitmapFactory.decodeFile(coverPath, new BitmapFactory.Options());

        return null;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSources() {
        return sources;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only sources, type and title appear in the text, so ids, singer and coverPath are left
        // out of logs.
        return "MusicInfo{" +
                "sources='" + sources +
                "'type='" + type + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

}
