package net.fennora.sytaren.music.data.source.db;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import net.fennora.sytaren.music.data.model.HistoryPlayRecord;

/**
 * The local play-history store of the music data source (played seconds per track).
 */
public interface DbContract {
    boolean addOrUpdate(String trackId, int duration);

    boolean addOrUpdate(@NonNull HistoryPlayRecord record, int duration);

    void addOrUpdateHistorys(@NonNull List<HistoryPlayRecord> records, int duration);

    int getPlayedSeconds(String trackId);

    void deleteAll();

    void delete(String trackId);

    void batchAdd(@NonNull Map<String, Integer> maps);

    boolean isExist(String trackId);

    /**
     * The plays not yet uploaded.
     */
    @NonNull
    List<HistoryPlayRecord> getHistoryList();

    /**
     * The ids of the tracks whose plays are not yet uploaded.
     */
    @NonNull
    List<String> getNotUploadedList();
}
