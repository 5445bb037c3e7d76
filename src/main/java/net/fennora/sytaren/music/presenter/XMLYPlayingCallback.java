/*
 * Keeps one listening-history record for the track now playing, but only for tracks of type
 * "xmly", and saves it through MusicSource as playback events arrive. playingBegin starts a record
 * keyed by album and track id. A later playingBegin saves the current record, and replaces it only
 * when the key changes. playingProgress refreshes the end time and played seconds, then queues a
 * save five seconds later on a main-looper handler. Pause and resume save at once; a position
 * change and playEnd save and then drop the record. savePlayRecord does no write for zero-second
 * records or for a record equal to skipRecord, and after a write it copies the played time into
 * the matching AudioInfo.
 */
package net.fennora.sytaren.music.presenter;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.model.HistoryPlayRecord;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.utils.RxUtil;
import net.fennora.sytaren.music.view.PlayingCallBack;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class XMLYPlayingCallback implements PlayingCallBack {

    /**
     * INSTANCE is built when this holder class is first loaded, which happens on the first get(),
     * so every caller shares one callback and its state.
     */
    public static class XMLYPlayingCallbackHolder {
        public static XMLYPlayingCallback INSTANCE = new XMLYPlayingCallback();
    }

    public static XMLYPlayingCallback get() {
        return XMLYPlayingCallbackHolder.INSTANCE;
    }

    @Override
    public void playingPause(boolean isUser) {
        L.d(TAG,"playingPause");
        // The record is kept after pausing, so progress after a resume keeps updating the same
        // record.
        if (null != recordPair) {
            savePlayRecord(recordPair.second);
        }
    }

    @Override
    public void requestAlbum(String sID) {

    }

    @Override
    public void playingBegin(@NonNull AudioAlbum album, @NonNull final AudioInfo ai) {
        final String source = ai.type;
        // Tracks of any other type are ignored, and a pending record is neither saved nor
        // replaced.
        if (!"xmly".equals(source)) {
            return;
        }

        String akID = album.getId();
        // When the album id is this fixed value, the track's own album id is used for the key
        // instead.
        if ("1000000001".equals(akID)) {
            akID = ai.getAlbumId();
        }
        if (null == akID) {
            return;
        }
        final String trackId = ai.getId();
        if (null == trackId) {
            return;
        }
        // The track id must be digits because it is later passed to Integer.parseInt.
        if (!TextUtils.isDigitsOnly(trackId)) {
            return;
        }
        // For example, album "12" and track "345" give the key "12_345".
        String key = String.format("%s_%s", akID, trackId);
        L.d(TAG, "playingBegin : key = " + key);
        if (null == recordPair) {
            final String albumId = ai.getAlbumId();
            // The stored album id comes from the track, not from akID, so it must also be digits.
            if (TextUtils.isEmpty(albumId) || !TextUtils.isDigitsOnly(albumId)) {
                return;
            }
            HistoryPlayRecord record = new HistoryPlayRecord();
            record.setAlbum_id(Integer.parseInt(albumId));
            record.setTrack_id(Integer.parseInt(trackId));
            // Start and end are set to the same moment; playingProgress moves the end time
            // forward.
            record.setStarted_at(System.currentTimeMillis());
            record.setEnded_at(System.currentTimeMillis());
            record.setPlayed_secs(MusicSource.get().getPlayedSeconds(trackId));
            record.setContent_type(1);
            recordPair = new Pair<>(key, record);
        } else {
            // The current record is saved before the key is compared, so a repeated begin for the
            // same track still saves it.
            savePlayRecord(recordPair.second);
            if (!TextUtils.equals(key, recordPair.first)) {
                // Clearing first makes the recursive call take the creation branch, so it recurses
                // only once.
                recordPair = null;
                playingBegin(album, ai);
            }
        }
    }

    @Override
    public void playingResume() {
        L.d(TAG,"playingResume");
        if (null != recordPair) {
            savePlayRecord(recordPair.second);
        }
    }

    @Override
    public void playingPosition(int position) {
        if (null != recordPair) {
            savePlayRecord(recordPair.second);
            // After a position change no record exists until the next playingBegin, and
            // playingProgress does nothing until then.
            recordPair = null;
        }
    }

    public void playEnd() {
        L.d(TAG,"playEnd");
        if (null != recordPair) {
            // A pending delayed save is dropped so the final save is the last one for this record.
            myHandler.removeCallbacksAndMessages(null);
            savePlayRecord(recordPair.second);
            recordPair = null;
        }
    }

    @Override
    public void playingLength(long jLen) {

    }

    @Override
    public void playingProgress(long progress, int secProgress) {

        if (null != recordPair) {
            //每次更新时间
            recordPair.second.setEnded_at(System.currentTimeMillis());
            // Progress is in milliseconds and is truncated to seconds; for example, 65432 becomes
            // 65.
            recordPair.second.setPlayed_secs((int) (progress /1000));
            // At most one save is queued at a time, so steady progress leads to about one save
            // every five seconds.
            if (! myHandler.hasMessages(MSG_WHAT_UPLOAD)){
                myHandler.sendEmptyMessageDelayed(MSG_WHAT_UPLOAD,5*1000);
            }
        }
    }

    @Override
    public void playingBufferProgress(int progress) {

    }

    @Override
    public void playingLastProgress(long lastProgress, int lastSecProgress) {

    }

    @Override
    public void playingLastLength(long jLen) {

    }

    @Override
    public void clearAllPlayingStatus() {

    }

    @Override
    public void playingModel(MusicPlaying.MusicPlayModel model, String des) {

    }

    @Override
    public void onlyRefreshList(List<AudioInfo> aiList) {

    }

    @Override
    public void onHlsException() {

    }

    @SuppressLint ("HandlerLeak")
    public static class MyHandler extends WeakReferenceHandler<XMLYPlayingCallback> {

        public MyHandler(XMLYPlayingCallback reference,Looper looper) {
            super(reference,looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The callback is held weakly, so a message that arrives after it is gone does
            // nothing.
            if (msg.what ==MSG_WHAT_UPLOAD){
                XMLYPlayingCallback mWeakReferenceInstance = this.mWeakReferenceInstance.get();
                if(null!=mWeakReferenceInstance &&null!=mWeakReferenceInstance.recordPair) {
                    mWeakReferenceInstance.myHandler.removeMessages(MSG_WHAT_UPLOAD);
                    mWeakReferenceInstance.savePlayRecord(mWeakReferenceInstance.recordPair.second);
                }
            }
        }
    }

    /**
     * Uses the main looper, so handleMessage and its delayed saves run on the main thread.
     */
    public MyHandler myHandler = new MyHandler(this,Looper.getMainLooper());

    private static final String TAG = "XMLYPlayingCallback";
    private static final int MSG_WHAT_UPLOAD = 888;

    /**
     * Set by saveSkipPlayRecord; the next savePlayRecord call with an equal record is skipped, and
     * any other call clears it.
     */
    @Nullable
    public HistoryPlayRecord skipRecord = null;
    public Pair<String, HistoryPlayRecord> recordPair;

    private XMLYPlayingCallback() {
    }

    public final void savePlayRecord(@NonNull final HistoryPlayRecord record) {
        if (null != skipRecord && skipRecord.equals(record)) {
            L.w(TAG, "savePlayRecord() skip: " + skipRecord);
            return;
        }
        // The skip mark lasts for one comparison only, even when the record is later rejected for
        // having zero seconds.
        skipRecord = null;
        L.d(TAG, "savePlayRecord() record: " + record);
        if (record.getPlayed_secs() == 0) {
            //播放时间为0时,不认为是以播放的数据,不保存播放记录
            return;
        }
        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            // The write runs inside the Single, which RxUtil.ioHelper composes before subscribing.
            emitter.onSuccess(MusicSource.get().addOrUpdate(record,0));
        }).compose(RxUtil.ioHelper()).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

            }

            @SuppressLint("LogConditional")
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The success branch runs whatever Boolean addOrUpdate returned, and updates only
                // the first playlist entry whose album and track ids match as strings.
                MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                if (null != playing) {
                    List<AudioInfo> list = playing.getAudioInfoList();
                    if (null != list && list.size() > 0) {
                        for (AudioInfo ai : list) {
                            if (TextUtils.equals(record.getAlbum_id() + "", ai.getAlbumId()) &&
                                    TextUtils.equals(record.getTrack_id() + "", ai.getId())) {
                                // Played seconds are turned back to milliseconds, so 65 becomes
                                // 65000.
                                ai.setPlayed_mills(record.getPlayed_secs() * 1000);
                                L.v(TAG, "savePlayRecord -- ai: " + ai);
                                break;
                            }
                        }
                    }
                }

            }

            @SuppressLint("LogConditional")
            @Override
            public void onError(Throwable e) {
                L.e(TAG, "savePlayRecord -- onError: " + e.getMessage());
            }
        });
    }

    /**
     * The mark is set after saving, because savePlayRecord clears skipRecord; setting it first
     * would erase it.
     */
    public void saveSkipPlayRecord(@NonNull HistoryPlayRecord record) {
        savePlayRecord(record);
        skipRecord = record;
    }
}
