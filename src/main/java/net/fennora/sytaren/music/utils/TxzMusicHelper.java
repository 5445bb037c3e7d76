package net.fennora.sytaren.music.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import org.json.JSONObject;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItem;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaSearchResult;
import net.fennora.sytaren.utils.L;

/**
 * Shared state of the TXZ music players: which player claimed the current voice action (the goal
 * player, so the others stay silent), and the conversion of a search outcome into TXZ result items.
 */
public class TxzMusicHelper {
    private static final String TAG = "TxzMusicHelper";
    private static volatile TxzMusicHelper instance;

    @Nullable
    private volatile Object goalPlayer;

    public static TxzMusicHelper getInstance() {
        if (instance == null) {
            synchronized (TxzMusicHelper.class) {
                if (instance == null) {
                    instance = new TxzMusicHelper();
                }
            }
        }
        return instance;
    }

    @Nullable
    public Object getGoalPlayer() {
        return goalPlayer;
    }

    public void setGoalPlayer(@Nullable Object player) {
        goalPlayer = player;
    }

    /**
     * A new voice session: no player has claimed anything yet.
     */
    public void reset() {
        goalPlayer = null;
    }

    /**
     * Adds one item per found song to result: the QQ songs of the model if it has any, else its
     * tracks; each item's JSON holds id, title, artist and album.
     */
    public void parseResult(@NonNull ITmpDataMediaSearchResult result, @NonNull MusicSpeechModel model) {
        List<Data.Song> songs = model.getSongList();
        if (songs != null && !songs.isEmpty()) {
            for (Data.Song song : songs) {
                if (song == null) {
                    continue;
                }
                String artist = song.getSinger() == null ? "" : song.getSinger().getTitle();
                String album = song.getAlbum() == null ? "" : song.getAlbum().getTitle();
                result.addItem(new ITmpDataMediaItem(item(song.getId(), song.getTitle(), artist, album)));
            }
            return;
        }
        List<AudioInfo> infos = model.getAudioInfoList();
        if (infos == null) {
            return;
        }
        String album = model.getAudioAlbum() == null ? "" : model.getAudioAlbum().getName();
        for (AudioInfo info : infos) {
            if (info != null) {
                result.addItem(new ITmpDataMediaItem(item(info.getId(), info.getTitle(), info.getArtist(), album)));
            }
        }
    }

    private static JSONObject item(String id, String title, String artist, String album) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id == null ? "" : id);
            json.put("title", title == null ? "" : title);
            json.put("artist", artist == null ? "" : artist);
            json.put("album", album == null ? "" : album);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return json;
    }
}
