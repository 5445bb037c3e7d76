/*
 * Scans the device media store for local audio, filters and deduplicates the rows into AudioInfo
 * objects, groups them by parent folder, and loads album artwork. queryAllMusic runs two queries
 * against external audio and passes each cursor to addSong2ListData with one shared path set, so a
 * file returned by both queries is added once. getLocalDirectory then saves the list as JSON in
 * preferences, buckets the songs by directory into the caller's map, and merges white-listed
 * entries through checkWhiteList. The artwork helpers try per-audio and per-album content URIs,
 * and setLocalMusicCover hands the bitmap to Glide and tags the view so the same cover is not
 * loaded twice.
 */
package net.fennora.sytaren.music.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

public class CBMusicUtils {
    private static final String TAG = "CBMusicUtils";
    /**
     * Minimum file size in bytes (1024 × 1024 = 1048576), used as the _size bound in both queries
     * so that smaller files never reach the scan.
     */
    public static final long low_size = 1024L*1024L;
    /**
     * Appends one AudioInfo per usable row to newsList. A row is skipped when its folder is a
     * recording, ringtone or sound folder or one of the listed package folders, when any path
     * segment starts with a dot, when MusicUtils.formatFilter rejects the path, when the file does
     * not exist, or when reading a column throws. Types 0 and 1 add a song only if mSet is
     * non-null and does not yet hold its path; any other type, or a null mSet, adds nothing.
     */
    public static void addSong2ListData(Context mContext,
                                            Cursor mCursor,
                                            List newsList, int type, Set<String> mSet) {
        if (mContext == null || mCursor == null || newsList == null) {
            return;
        }
        // The loop advances the cursor itself with moveToNext, so it expects a cursor positioned
        // before the first row; each continue still moves to the next row on the following pass.
        for (int i = 0; i < mCursor.getCount(); i++) {
            mCursor.moveToNext();
            String data;
            File f;
            String title;
            String artist;
            String album;
            int albumid;
            int id;
            long durationTime;
            try {
                data = getColumnString(mCursor, AudioColumns.DATA);
                String slash = File.separator;
                // Only the directory part is tested, lowercased and with its trailing separator:
                // for /sdcard/Music/Recordings/a.mp3 the string is /sdcard/music/recordings/,
                // which contains /recordings/, so the row is skipped. An index of 0 or -1 means
                // there is no directory part to test.
                int index = data.lastIndexOf(slash);
                if (index > 0) {
                    String filePath = data.substring(0, index + 1).toLowerCase();
                    // Names are matched as whole segments between separators, so a folder
                    // /sdcard/recorded/ does not match /record/.
                    if (filePath.contains(slash + "record" + slash)
                            || filePath.contains(slash + "ringtone" + slash)
                            || filePath.contains(slash + "call" + slash)
                            || filePath.contains(slash + "com.gotokeep.keep" + slash)
                            || filePath.contains(slash + "com.hotbody.fitzero" + slash)
                            || filePath.contains(slash + "recordings" + slash)
                            || filePath.contains(slash + "recorder" + slash)
                            || filePath.contains(slash + "sounds" + slash)
                            || filePath.contains(slash + "voice recorder" + slash)
                            || filePath.contains(slash + "sound_recorder" + slash)
                    ) {
                        L.d(TAG, "skip 1:" + data);
                        continue;
                    }
                }
                // Hidden files or folders are dropped: /sdcard/.cache/x.mp3 contains "/." and is
                // skipped.
                if (data.contains(slash + ".")) {
                    L.d(TAG, "skip 2:" + data);
                    continue;
                }
                if (!MusicUtils.formatFilter(data)) {
                    L.d(TAG, "skip 3:" + data);
                    continue;
                }

                f = new File(data);
                // File.exists also drops rows whose indexed file is no longer on disk.
                if (TextUtils.isEmpty(data) || !f.exists()) {
                    L.d(TAG, "skip 4:" + data);
                    continue;
                }
                title = getColumnString(mCursor, AudioColumns.TITLE);
                // checkString keeps TITLE unless it contains a character in the U+0080–U+00FF
                // range; in that case DISPLAY_NAME is used instead.
                title = checkString(title, getColumnString(mCursor, AudioColumns.DISPLAY_NAME));
                artist = getColumnString(mCursor, AudioColumns.ARTIST);
                artist = checkString(artist, MediaStore.UNKNOWN_STRING);
                album = getColumnString(mCursor, AudioColumns.ALBUM);
                albumid = getColumnInt(mCursor, AudioColumns.ALBUM_ID);
                id = getColumnInt(mCursor, AudioColumns._ID);
                durationTime = getColumnLong(mCursor, AudioColumns.DURATION);
            } catch (Throwable e) {
                L.e(TAG, e);
                continue;
            }
            if (MusicUtils.isUnknown(artist)) {
                artist = mContext.getResources().getString(R.string.unknown_artist);
            }
            if (MusicUtils.isUnknown(title)) {
                title = mContext.getResources().getString(R.string.unknown_song);
            }
            AudioInfo songInfo = new AudioInfo();
            songInfo.setTitle(title);
            songInfo.setArtist(artist);
            songInfo.setLocalalbum(album);
            // The ids and the file size are stored as strings; setLocalMusicCover parses the ids
            // back to int.
            songInfo.setAlbumId(albumid + "");
            songInfo.setPlay_url(data);
            songInfo.setId(id + "");
            songInfo.setDuration(durationTime);
            songInfo.setType("local");
            songInfo.setFile_size(f.length() + "");
            // mSet is shared by both queries in queryAllMusic. The path is added after the check,
            // so any later row with the same path is not added again.
            if (1 == type && mSet != null) {
                String truePath = songInfo.getPlay_url();
                if (!mSet.contains(truePath)) {
                    L.d(TAG, "TYPE_FILE_URI,truePath=" + truePath);
                    newsList.add(songInfo);
                }
                mSet.add(truePath);
            } else if (type == 0 && songInfo.getPlay_url() != null && mSet != null) {
                String truePath = songInfo.getPlay_url();
                if (!mSet.contains(truePath)) {
                    newsList.add(songInfo);
                }
                mSet.add(truePath);
            }
        }
    }

    /**
     * Returns "" for a null input. When encoding to ISO-8859-1, characters outside that charset
     * become '?', a non-negative byte, so text such as Chinese is kept as it is. Only characters
     * from 0x80 to 0xFF produce negative bytes and switch to backString. backString is cut at its
     * last '.' when MusicUtils.formatFilter accepts it, so "song.mp3" becomes "song".
     */
    public static String checkString(String getString, String backString) {
        if (getString == null) {
            return "";
        }
        try {
            byte bytes[] = getString.getBytes("ISO8859-1");
            boolean plain = true;
            for (byte aByte : bytes) {
                if (aByte < 0) {
                    plain = false;
                    break;
                }
            }
            if (plain) {
                return getString;
            }
        } catch (UnsupportedEncodingException e) {
            L.e(TAG, e);
        }
        if (backString != null && MusicUtils.formatFilter(backString)) {
            return backString.substring(0, backString.lastIndexOf("."));
        }
        return backString;
    }

    /**
     * Takes each album from WhiteListUtil whose name is non-null and not already found by
     * isContains in mMap. It passes that name to addFileMusic as a file path, which may add songs
     * to both mMap and newList. A null album list does nothing.
     */
    public static void checkWhiteList(Map<String, List<AudioInfo>> mMap, List<AudioInfo> newList) {
        WhiteListUtil instance = WhiteListUtil.getInstance();
        List<AudioAlbum> albums = instance.getInstalledNameSet(new ArrayList<>());
        Iterator<AudioAlbum> it = null;
        if (albums != null) {
            it = albums.iterator();
        }
        while (it != null && it.hasNext()) {
            AudioAlbum label = it.next();
            if (label.getName() != null && !instance.isContains(mMap, label.getName())) {
                WhiteListUtil.getInstance().addFileMusic(new File(label.getName()), mMap, newList);
            }
        }
    }


    /**
     * Tries the per-audio albumart URI first and the album URI only when that gave no descriptor;
     * an id of 0 or less skips its source. The finally closes the descriptor even if decoding
     * throws. Returns null when neither URI opens.
     */
    @Nullable
    public static Bitmap getArtworkBitmap(Context context, int audioId, int albumId) {
        if (context == null) {
            return null;
        }
        ParcelFileDescriptor fileDescriptor = null;
        if (audioId > 0) {
            Uri uri = Uri.parse(String.format("content://media/external/audio/media/%s/albumart", audioId));
            fileDescriptor = getArtworkFd(context, uri);
        }
        if (fileDescriptor == null && albumId > 0) {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);
            fileDescriptor = getArtworkFd(context, uri);
        }
        if (fileDescriptor != null) {
            try {
                return BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, new BitmapFactory.Options());
            } finally {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    L.e(TAG, e);
                }
            }
        }
        return null;
    }

    /**
     * Any exception while opening is logged and gives null. The caller closes the descriptor.
     */
    public static ParcelFileDescriptor getArtworkFd(Context context, Uri uri) {
        ParcelFileDescriptor parcelFileDescriptor;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                return parcelFileDescriptor;
            }
        } catch (Exception e) {
            L.w(TAG, String.format("getArtworkFd() uri:%s failed because %s", uri, e.getClass().getSimpleName()));
        }
        return null;
    }


    public static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    /**
     * Reads the picture embedded in the file's tags. Returns null for an empty path, a missing
     * file or a file with no picture. Exceptions from setDataSource reach the caller after release
     * runs in the finally.
     */
    public static Bitmap getArtworkBitmapFromFile(@Nullable Context context, String path) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(path)) {
            return bitmap;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            File file = new File(path);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                mediaMetadataRetriever.setDataSource(context, uri);
                byte[] bytes = mediaMetadataRetriever.getEmbeddedPicture();
                if (bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            }
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
        return bitmap;
    }

    /**
     * Uses the opposite order to getArtworkBitmap: the album URI first when albumId > 0, then the
     * per-audio URI whenever no descriptor was found. For example, albumId 0 and audioId 5 tries
     * .../media/5/albumart. Only FileNotFoundException is caught here.
     */
    @Nullable
    public static Bitmap getArtworkFromFile(
            @Nullable Context context,
            int audioId,
            int albumId) {
        if ((albumId < 0 && audioId < 0) || context == null) {
            return null;
        }
        FileDescriptor fileDescriptor = null;
        Uri uri = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        if (albumId > 0) {
            try {
                uri = ContentUris.withAppendedId(albumArtUri, albumId);
                parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                if (parcelFileDescriptor != null) {
                    fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                }
            } catch (FileNotFoundException e) {
                L.w(TAG, String.format("getArtworkFromFile() uri:%s failed because %s", uri, e.getClass().getSimpleName()));
            }
        }
        if (fileDescriptor == null) {
            try {
                uri = Uri.parse("content://media/external/audio/media/" + audioId + "/albumart");
                parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                if (parcelFileDescriptor != null) {
                    fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                }
            } catch (FileNotFoundException e) {
                L.e(TAG, String.format("getArtworkFromFile() uri:%s failed because %s", uri, e.getClass().getSimpleName()));
            }
        }
        // The descriptor is closed after decoding, whether decoding returns or throws.
        try {
            return fileDescriptor != null ?
                    BitmapFactory.decodeFileDescriptor(fileDescriptor, null, new BitmapFactory.Options()) : null;
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    L.e(TAG, e);
                }
            }
        }
    }

    @Nullable
    public static Uri getArtworkUri(
            @Nullable Context context,
            int audioId,
            int albumId) {
        if ((albumId < 0 && audioId < 0) || context == null) {
            return null;
        }
        try {
            if (albumId < 0) {
                return Uri.parse("content://media/external/audio/media/" + audioId + "/albumart");
            }
            return ContentUris.withAppendedId(albumArtUri, albumId);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The three column readers return 0 or "" when the column is absent, so a caller cannot tell a
     * missing column from a zero. A column that is present but holds null is returned as the
     * cursor reports it; for strings that can be null, which addSong2ListData handles in its
     * catch.
     */
    public static int getColumnInt(Cursor cursor, String col_key) {
        int index = cursor.getColumnIndex(col_key);
        if (index != -1) {
            return cursor.getInt(index);
        } else {
            return 0;
        }
    }

    public static long getColumnLong(Cursor cursor, String col_key) {
        int index = cursor.getColumnIndex(col_key);
        if (index != -1) {
            return cursor.getLong(index);
        } else {
            return 0;
        }
    }

    public static String getColumnString(Cursor cursor, String col_key) {
        int index = cursor.getColumnIndex(col_key);
        if (index != -1) {
            return cursor.getString(index);
        } else {
            return "";
        }
    }

    /**
     * Adds songs to mMap keyed by parent directory, which is the play URL up to its last '/':
     * /sdcard/Music/a.mp3 goes under /sdcard/Music. The map is appended to and never cleared. The
     * list is saved under SP_LOCAL_INFO_LIST, or that key is removed from both stores when the
     * scan is null or empty. It is saved again after checkWhiteList if the list is then non-empty.
     */
    public static void getLocalDirectory(@NonNull Context mContext, @NonNull Map<String, List<AudioInfo>> mMap) {
        List<AudioInfo> newList = queryAllMusic(mContext);
        // The singleton's context is set before checkWhiteList and isMapNeeded use it below.
        WhiteListUtil.getInstance().setContext(mContext);
        if (newList != null && newList.size() > 0) {
            L.d(TAG, "all songs :" + newList.size());
            SpMusicUtil.put(mContext, "SP_LOCAL_INFO_LIST", GsonUtils.toJson(newList));
            for (AudioInfo songInfo : newList) {
                String songUrl = songInfo.getPlay_url();
                String songKey = null;
                if (songUrl != null) {
                    songKey = songUrl.substring(0, songUrl.lastIndexOf("/"));
                }
                // The first song of a directory creates that directory's list and later songs
                // append to it; a null key is never stored.
                if (!mMap.containsKey(songKey)) {
                    List<AudioInfo> tempArray = new ArrayList<>();
                    tempArray.add(songInfo);
                    if (songKey != null) {
                        mMap.put(songKey, tempArray);
                    }
                } else {
                    List<AudioInfo> albumArray = mMap.get(songKey);
                    if (albumArray != null) {
                        albumArray.add(songInfo);
                    }
                }
            }
        } else {
            SpUtil.remove(mContext, "SP_LOCAL_INFO_LIST");
            SpMusicUtil.remove(mContext, "SP_LOCAL_INFO_LIST");
        }
        if (newList == null) {
            // A null scan (no context or no permission) becomes an empty list, so checkWhiteList
            // always has a list to append to.
            newList = new ArrayList<>();
        }
        CBMusicUtils.checkWhiteList(mMap, newList);
        if (newList.size() > 0) {
            SpMusicUtil.put(mContext, "SP_LOCAL_INFO_LIST", GsonUtils.toJson(newList));
        }
        boolean mapNeeded = WhiteListUtil.getInstance().isMapNeeded(mMap);
        L.d(TAG, "getLocalDirectory() mapNeeded:" + mapNeeded);
        if (mapNeeded) {
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            L.d(TAG, "getWholeDiskMusic() cost:" + (endTime - startTime));
        }
    }

    /**
     * Returns null without a context or when the permissions for request code 16 are not granted.
     * Otherwise it returns a list, which is empty if both queries fail. Both queries use the same
     * size selection and TITLE_KEY order. The second one reads the "external" volume URI with type
     * 1, and mSet drops the files the first already added. The second query is nested, so an
     * exception in the first skips it.
     */
    @Nullable
    public static List<AudioInfo> queryAllMusic(@Nullable Context mContext) {
        if (mContext == null) {
            return null;
        }
        if (!PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
            L.e(TAG, "queryAllMusic isPermissionGrant = false");
            return null;
        }
        Set<String> mSet = new HashSet<>();
        List<AudioInfo> newList = new ArrayList<>();
        try (Cursor mCursor = mContext.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                "(is_music <> ? and _size > ? )",
                new String[]{"null", String.valueOf(low_size)},
                AudioColumns.TITLE_KEY)) {
            if (mCursor != null) {
                addSong2ListData(mContext, mCursor, newList, 0, mSet);

                mCursor.close();
            }
            try (Cursor cursor = mContext.getContentResolver().query(
                    MediaStore.Audio.Media.getContentUri("external"),
                    null,
                    "(is_music <> ? and _size > ? )",
                    new String[]{"null", String.valueOf(low_size)},
                    AudioColumns.TITLE_KEY)) {
                if (cursor != null) {
                    addSong2ListData(mContext, cursor, newList, 1, mSet);

                    cursor.close();
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return newList;
    }

    /**
     * Removes null entries and entries without a play URL in place through the iterator, logging
     * the whole list on each removal. Returns the same list, or null for null.
     */
    public static List<AudioInfo> removeNullObject(List<AudioInfo> audioInfos) {
        if (audioInfos != null) {
            for (Iterator<AudioInfo> it = audioInfos.iterator(); it.hasNext(); ) {
                AudioInfo audioInfo = it.next();
                if (audioInfo == null || audioInfo.getPlay_url() == null) {
                    it.remove();
                    L.e(TAG, "remove null object audioInfos = " + audioInfos);
                }
            }
        }
        return audioInfos;
    }

    /**
     * Tags the view with "audioId/albumId" (for example "42/7") once a bitmap is set, and returns
     * early when the tag already matches, ignoring case. Null ids become 0; an id that does not
     * parse throws and the catch shows the transparent drawable. The artwork is decoded on the
     * calling thread before Glide receives it. setResource runs only for a loaded bitmap, so a
     * failed load leaves the tag unchanged and the next call tries again.
     */
    public static void setLocalMusicCover(@NonNull Context context, @NonNull final ImageView cover, @NonNull AudioInfo audioInfo, boolean isCenterCrop) {
        try {
            int albumId = audioInfo.getAlbumId() != null ? Integer.parseInt(audioInfo.getAlbumId()) : 0;
            int audioId = audioInfo.getId() != null ? Integer.parseInt(audioInfo.getId()) : 0;
            final String glideTag = String.format("%s/%s", audioId, albumId);
            Object object = cover.getTag();
            if (object instanceof String) {
                String tag = (String) object;
                if (tag.equalsIgnoreCase(glideTag)) {
                    L.w(TAG, "setLocalMusicCover() return because cover tag same");
                    return;
                }
            }
            // When true, the cover is cropped to a circle with a transparent error image;
            // otherwise there is no crop and the local-music icon is shown on error.
            if (isCenterCrop) {
                Glide.with(context)
                        .asBitmap()
                        .load(CBMusicUtils.getArtworkBitmap(context, audioId, albumId))
                        .error(R.drawable.transparent)
                        .circleCrop()
                        .into(new ImageViewTarget<Bitmap>(cover) {
                            @Override
                            protected void setResource(@Nullable Bitmap resource) {
                                view.setImageBitmap(resource);
                                view.setTag(glideTag);
                            }
                        });
            } else {
                Glide.with(context)
                        .asBitmap()
                        .load(CBMusicUtils.getArtworkBitmap(context, audioId, albumId))
                        .error(R.drawable.theme_ivi_home_ic_localmusic)
                        .into(new ImageViewTarget<Bitmap>(cover) {
                            @Override
                            protected void setResource(@Nullable Bitmap resource) {
                                view.setImageBitmap(resource);
                                view.setTag(glideTag);
                            }
                        });
            }
        } catch (Exception e) {
            cover.setImageResource(R.drawable.transparent);
        }
    }
}
