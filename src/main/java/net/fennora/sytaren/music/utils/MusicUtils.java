package net.fennora.sytaren.music.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * Small helpers shared by the music pages: network checks, time and date text, audio file filters
 * and the local song list.
 */
public class MusicUtils {
    private static final String TAG = "MusicUtils";

    /**
     * File extensions the local player takes (lowercase, without the dot).
     */
    public static final String[] AUDIO_FORMATS = {"mp3", "wav", "flac", "aac", "m4a", "ogg", "ape", "wma", "amr", "mid", "midi"};

    public interface OnBitmapListener {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * True when a network is available; otherwise false, after a "no network" toast if showToast.
     */
    public static boolean checkNetwork(@Nullable Context context, boolean showToast) {
        if (context != null && NetUtils.isOpenNetWorkByTry(context)) {
            return true;
        }
        if (showToast) {
            MToast.show(context, R.string.empty_no_network);
        }
        return false;
    }

    /**
     * True when playing from the network would use mobile data (the active network is cellular).
     */
    public static boolean isNetWork(@Nullable Context context) {
        return context != null && NetUtils.isOpenNetWorkByTry(context) && NetUtils.isMobileNetwork(context);
    }

    public static boolean isHttpUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. Negative values count as 0.
     */
    public static String convertMusicDur2Time(long millis) {
        return getStrOfSeconds(millis / 1000);
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on. Negative values count as 0.
     */
    public static String getStrOfSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }

    /**
     * Removes later entries whose id (or play_url when there is no id) was seen before, keeping
     * the first one and the order.
     */
    public static void removeSameItem(@Nullable List list) {
        if (list == null) {
            return;
        }
        Set<String> seen = new HashSet<>();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (!(item instanceof AudioInfo)) {
                continue;
            }
            AudioInfo info = (AudioInfo) item;
            String key = !TextUtils.isEmpty(info.getId()) ? info.getId() : info.getPlay_url();
            if (key == null) {
                continue;
            }
            if (!seen.add(key)) {
                it.remove();
            }
        }
    }

    /**
     * Makes sure a local playing list exists: when none is stored yet, the list of all local songs
     * becomes it (and the queue too, while local music is the current source).
     */
    public static void checkInitLocalAudioList() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        if (!musicPlaying.getAudioListByType("local").isEmpty()) {
            return;
        }
        List<AudioInfo> all = LocalMusicController.get().getAudioInfoList("play_all");
        if (all == null || all.isEmpty()) {
            return;
        }
        String type = musicPlaying.getCurrentMusicType();
        if (TextUtils.isEmpty(type) || "local".equalsIgnoreCase(type)) {
            musicPlaying.setAudioInfoList(all, 0, false, "local");
        } else {
            SpMusicUtil.put(MainApplication.getInstance(), "SP_PLAYING_LIST", GsonUtils.toJson(all));
        }
        L.d(TAG, "checkInitLocalAudioList() local list size: " + all.size());
    }

    /**
     * Scans the local music folders once in the background, so the album map is ready when the
     * music pages open.
     */
    @NonNull
    public static Runnable getInitSourceMapRunnable() {
        return () -> {
            long start = System.currentTimeMillis();
            List<?> albums = LocalMusicController.get().getLocalAudioAlbumList(MainApplication.getInstance());
            L.d(TAG, "initSourceMap albums: " + (albums == null ? 0 : albums.size())
                    + " cost: " + (System.currentTimeMillis() - start));
        };
    }

    /**
     * Index numbers get smaller as they get longer, so three or more digits still fit the column.
     */
    public static void setAlbumIndexTextSize(@Nullable TextView textView) {
        if (textView == null) {
            return;
        }
        int length = textView.getText() == null ? 0 : textView.getText().length();
        float sp;
        if (length <= 2) {
            sp = 16;
        } else if (length == 3) {
            sp = 13;
        } else {
            sp = 11;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * The publish date as "yyyy-MM-dd". It may come as epoch milliseconds or as a date text; text
     * that is neither is shown as given.
     */
    public static String getFormatPublishDate(@Nullable String publishDate, @Nullable Context context) {
        Date date = parsePublishDate(publishDate);
        if (date == null) {
            return publishDate == null ? "" : publishDate;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * Like getFormatPublishDate, but dates of the current year leave the year out ("MM-dd").
     */
    public static String getFormatPublishDateForXmlyList(@Nullable String publishDate, @Nullable Context context) {
        Date date = parsePublishDate(publishDate);
        if (date == null) {
            return publishDate == null ? "" : publishDate;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    @Nullable
    private static Date parsePublishDate(@Nullable String publishDate) {
        if (TextUtils.isEmpty(publishDate)) {
            return null;
        }
        String text = publishDate.trim();
        if (TextUtils.isDigitsOnly(text)) {
            try {
                return new Date(Long.parseLong(text));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Loads the picture at url and hands it to listener on the main thread; nothing is delivered
     * when the load fails.
     */
    public static void getBitmapFromURL(@Nullable String url, @NonNull OnBitmapListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(MainApplication.getInstance())
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        L.w(TAG, "getBitmapFromURL() failed: " + url);
                    }
                });
    }

    /**
     * True for a missing tag: empty or MediaStore's "<unknown>".
     */
    public static boolean isUnknown(@Nullable String text) {
        return TextUtils.isEmpty(text) || "<unknown>".equalsIgnoreCase(text.trim());
    }

    /**
     * True when the path ends in one of AUDIO_FORMATS (any case).
     */
    public static boolean formatFilter(@Nullable String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return false;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String format : AUDIO_FORMATS) {
            if (format.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
