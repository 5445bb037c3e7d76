/*
 * Plays one audio source at a time through an ExoPlayer and reports progress, buffering, state and
 * errors to a PlayerEvents listener. An instance acts only while its player type matches the type
 * stored in shared preferences under SP_MUSIC_PLAYED_TYPE; any other call returns early. The
 * constructor builds the player on the main thread, and most later player work is posted to
 * updateHandler, with getCurrentPosition, getDuration and pause blocking briefly on a
 * CountDownLatch when called from another thread. prepare, play and resume all lead to play(url,
 * position, playWhenReady), which picks a MediaSource from the URI. ExoPlayer callbacks and
 * updateEvents then move the integer state, fire listener events and re-queue message 65543 to
 * keep progress updates running.
 */
package net.fennora.sytaren.music.player;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.net.carman.CarbitRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.net.carman.audio.CarbitUsbAndAudioSink;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

/**
 * Implements Player.Listener so that ExoPlayer calls back into this object; initExoPlayer
 * registers it.
 */
public class ExoAudioPlayer extends BaseAudioPlayer implements Player.Listener {
    public static final String TAG = ExoAudioPlayer.class.getSimpleName();
    /**
     * Kept as a field so that setVolume can reach the renderers factory's USB-and-audio sink as
     * well as the player.
     */
    public CarbitRenderersFactory mRenderersFactory;

    /**
     * Stays null until the initExoPlayer posted by the constructor has run. getDuration and
     * release check it for null; most other methods use it directly.
     */
    public ExoPlayer player;
    public PlayerEvents events = null;
    /**
     * Holds integer codes. This class sets 2, 3, 4, 5, 6 and 99. pause, seek, seekTo and setVolume
     * ignore calls while it is 99, and resume treats 99 as a reason to reload sourcePath.
     */
    public PlayerStates state = new PlayerStates();
    public MediaSource mediaSource;
    /**
     * The last URL loaded by play. reset sets it to "", resume and seek reload from it, and
     * updateEvents checks it to decide whether to ask the player for a buffered percentage.
     */
    public String sourcePath = null;
    public DataSource.Factory dataSourceFactory;

    public static boolean mUsbPlayingState;
    /**
     * freezeCount counts consecutive updateEvents ticks in which the position did not move,
     * compared against lastPosition. isLoading records whether onLoading(true) has been reported
     * and not yet cleared.
     */
    public int freezeCount = 0;
    public long lastPosition = 0;
    public boolean isLoading = false;
    /**
     * A multiplier applied to every volume passed to setVolume; it starts at 1 and so leaves the
     * volume unchanged.
     */
    public float mVolumeChangeRate = 1.f;

    /**
     * Compared with the stored played type on every guarded call. The values "local" and "radio"
     * also select data source and error branches.
     */
    public String mPlayerType = "";

    /**
     * audioPlayerType is stored at once, but the player, data source factory and renderers factory
     * exist only after the posted initialization runs on the main thread.
     */
    public ExoAudioPlayer(ECP_AUDIO_TYPE player_type, String audioPlayerType) {
        L.d(TAG, "create exoPlayer:" + player_type);
        mPlayerType = audioPlayerType;
        CBThreadPoolExecutor.runOnMainThread(() -> {
            initExoPlayer(MainApplication.getInstance(), player_type, mPlayerType);
        });
    }

    /**
     * Passing null as the write sink factory means playback only reads from the cache and never
     * writes to it. FLAG_IGNORE_CACHE_ON_ERROR makes a failed cache read fall back to the upstream
     * source.
     */
    public static CacheDataSource.Factory buildReadOnlyCacheDataSource(
            DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    /**
     * "local" gets a plain default factory with no HTTP factory or cache. "radio" and every other
     * type get the same chain: a default factory over HTTP, wrapped in a read-only cache whose
     * folder depends on the type.
     */
    public final DataSource.Factory buildDataSourceFactory(Context context, String mPlayerType) {
        if ("local".equals(mPlayerType)) {
            return new DefaultDataSourceFactory(context, context.getPackageName());
        } else if ("radio".equals(mPlayerType)) {
            return buildReadOnlyCacheDataSource(
                    new DefaultDataSourceFactory(context,
                            buildHttpDataSourceFactory(context))
                    , getDownloadCache(context, mPlayerType));
        } else {
            return buildReadOnlyCacheDataSource(
                    new DefaultDataSourceFactory(context, buildHttpDataSourceFactory(context))
                    , getDownloadCache(context, mPlayerType));
        }
    }

    public final HttpDataSource.Factory buildHttpDataSourceFactory(Context context) {
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        // Util.getUserAgent combines the application name and version with the ExoPlayer library
        // version into a User-Agent string for every HTTP request.
        factory.setUserAgent(Util.getUserAgent(context, context.getPackageName()));
        return factory;
    }

    public final MediaSource buildMediaSource(Uri uri) {
        // The type is inferred from the URI, for example .m3u8 gives HLS and .mpd gives DASH. An
        // unrecognized URI plays progressively. The exception from the default branch is caught
        // and reported by play(url, position, playWhenReady).
        @C.ContentType int type = Util.inferContentType(uri);
        // The MediaItem carries only the URI; the chosen factory adds the data source chain from
        // dataSourceFactory.
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * From another thread, the read is posted to updateHandler and the caller waits for it for at
     * most 500 ms.
     */
    @Override
    public long getCurrentPosition() {
        final CountDownLatch latch = new CountDownLatch(1);
        if (updateHandler.getLooper() != Looper.myLooper()) {
            final AtomicLong position = new AtomicLong();
            long start = System.currentTimeMillis();
            updateHandler.post(() -> {
                long currentPosition = player.getCurrentPosition();
                position.set(currentPosition);
                latch.countDown();
            });
            synchronized (latch) {
                try {
                    latch.await(500, TimeUnit.MILLISECONDS);
                    long cost = System.currentTimeMillis() - start;
                    L.d(TAG, "cost:" + cost);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // If the wait timed out or was interrupted, this returns the AtomicLong's initial 0
            // rather than the real position.
            return position.get();
        }
        return player.getCurrentPosition();
    }

    /**
     * Created lazily and shared with the SimpleCache built in getDownloadCache.
     */
    public DatabaseProvider databaseProvider;

    /**
     * Not synchronized itself; here it is only called from the synchronized getDownloadCache.
     */
    public final DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    public Cache downloadCache;

    /**
     * synchronized so that one instance builds only one SimpleCache. The folder name carries the
     * type, for example "exo_downloadsradio" under the download directory, so each type gets its
     * own cache.
     */
    public final synchronized Cache getDownloadCache(Context context, String mPlayerType) {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(FileStorageManager.getDownloadDir(),
                    "exo_downloads" + mPlayerType);
            // Unlock a cache folder still locked by an earlier SimpleCache instance
            if (SimpleCache.isCacheFolderLocked(downloadContentDirectory)) {
                try {
                    // getDeclaredMethod throws NoSuchMethodException instead of returning null,
                    // and that exception is caught below. If the folder stays locked, the
                    // SimpleCache constructor that follows throws IllegalStateException.
                    final Method methodUnlockFolder = SimpleCache.class
                            .getDeclaredMethod("unlockFolder", File.class);
                    if (methodUnlockFolder != null) {
                        methodUnlockFolder.setAccessible(true);
                        methodUnlockFolder.invoke(null, downloadContentDirectory);
                        L.d(TAG, "unlockFolder() cacheFolder: "
                                + downloadContentDirectory.getAbsolutePath());
                    }
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
            // NoOpCacheEvictor never removes entries, so the folder keeps everything that was
            // stored in it.
            downloadCache = new SimpleCache(
                    downloadContentDirectory,
                    new NoOpCacheEvictor(),
                    getDatabaseProvider(context)
            );
        }
        return downloadCache;
    }

    /**
     * A field rather than a local so that the posted lambda can write it. Each getDuration call
     * first resets it to 0.
     */
    public long duration = 0;

    /**
     * From another thread, the caller waits up to 200 ms for the posted read and gets 0 on a
     * timeout or when player is null. ExoPlayer's C.TIME_UNSET is passed through when the duration
     * is unknown.
     */
    @Override
    public long getDuration() {
        duration = 0;
        if (Looper.myLooper() != updateHandler.getLooper()) {
            final CountDownLatch latch = new CountDownLatch(1);
            updateHandler.post(() -> {
                if (player != null) {
                    duration = player.getDuration();
                }
                latch.countDown();
            });
            try {
                synchronized (latch) {
                    latch.await(200, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            if (player != null) {
                return player.getDuration();
            }
        }
        return duration;
    }

    @NonNull
    @Override
    public PlayerStates getStates() {
        return state;
    }

    public final void initExoPlayer(Context context, ECP_AUDIO_TYPE player_type,
            String mPlayerType) {
        // dataSourceFactory has to exist before any play call, because buildMediaSource reads it
        // for every source type.
        dataSourceFactory = buildDataSourceFactory(context, mPlayerType);
        mRenderersFactory = new CarbitRenderersFactory(context, player_type);
        player = new ExoPlayer.Builder(context, mRenderersFactory).build();
        // Default track selection parameters, built from the application context and applied
        // before any media is set.
        TrackSelectionParameters trackSelectionParameters =
                new TrackSelectionParameters.Builder(MainApplication.getInstance()).build();
        player.setTrackSelectionParameters(trackSelectionParameters);
        player.addListener(this);
    }

    /**
     * Reads the stored type on every call, with "" as the default, so a non-empty mPlayerType
     * never matches before a type has been stored. The from argument only goes into message text.
     */
    public final boolean isTheSameType(String from) {
        String currentPType =
                SpMusicUtil.getString(MainApplication.getInstance(), "SP_MUSIC_PLAYED_TYPE", "");
        L.v(TAG, "isTheSameType : currentType = " + currentPType + ", " +
                "mPlayerType = " + mPlayerType + " " + from);
        return mPlayerType.equals(currentPType);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        if (!isTheSameType("onLoadingChanged-->isLoading:" + isLoading)) {
            return;
        }
        // The hasMessages check keeps more than one update message from being queued when loading
        // flips back and forth.
        if (!updateHandler.hasMessages(65543)) {
            updateHandler.sendEmptyMessage(65543);
            L.d(TAG, "sendEmptyMessage(MSG_PLAY_UPDATE)! ");
        }
    }

    /**
     * For radio with a cause, playback is stopped, items are cleared and state becomes 4; the
     * listener gets -9997 for a ParserException or -9998 otherwise, and state is never set to 99.
     * Other types get -4 for an HttpDataSourceException and -3 for any other cause. A null cause
     * gives -9999. Every path that does not return ends with state 99, even when events is null.
     */
    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        if (!isTheSameType("onPlayerError-->error:" + error.getMessage())) {
            return;
        }
        // 出错的时候需要去掉播放更新
        updateHandler.removeMessages(65543);
        if (events != null) {
            L.e(TAG, error, "error.getCause():" + error.getCause());
            if (error.getCause() != null) {
                if (mPlayerType.equals("radio")) {
                    player.stop();
                    player.clearMediaItems();
                    state.set(4);
                    if (error.getCause() instanceof ParserException) {
                        events.onError(-9997);
                    } else {
                        events.onError(-9998);
                    }
                    return;
                } else {
                    // MUSIC
                    if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                        events.onError(-4);
                    } else if (error.getCause() != null) {
                        events.onError(-3);
                    }
                }
            } else {
                events.onError(-9999);
            }
        }
        state.set(99);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    /**
     * Make sure onStart and onPlay fire only once per loaded source. reset and play(url, position,
     * playWhenReady) clear both flags.
     */
    public boolean onPrepared = false;
    public boolean onPlayed = false;

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (!isTheSameType("onPlayerStateChanged-->playWhenReady:" + playWhenReady + ",playbackState:" + playbackState)) {
            return;
        }
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                state.set(5);
                break;
            case Player.STATE_READY:
                // onStart gets player.getDuration(), which can be C.TIME_UNSET for a source whose
                // length is not yet known.
                if (!onPrepared) {
                    // start
                    if (events != null) {
                        events.onStart(player.getDuration());
                    }
                    onPrepared = true;
                }
                if (!onPlayed && playWhenReady) {
                    // play
                    if (events != null) {
                        events.onPlay();
                    }
                    onPlayed = true;
                }
                // Playback is confirmed only when the status manager is not locked, reports
                // original playing and holds long focus; then state becomes 3, onResume fires and
                // an update is queued in 200 ms. When playWhenReady is true but a condition fails,
                // state is left as it was.
                if (playWhenReady && !MusicPlayerStatusManager.isLocked() && MusicPlayerStatusManager.isOriginalPlaying()
                        && MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).isHoldMusicLongFocus()) {
                    player.setPlayWhenReady(true);
                    state.set(3);
                    if (events != null) {
                        events.onResume();
                    }
                    updateHandler.sendEmptyMessageDelayed(65543, 200);
                } else {
                    if (!playWhenReady) {
                        L.d(TAG, "change state playWhenReady false");
                        state.set(2);
                    }
                }
                break;
            // The position and duration passed to onCompletion are read after stop() has run.
            case Player.STATE_ENDED:
                updateHandler.removeMessages(65543);
                player.stop();
                if (events != null) {
                    events.onCompletion(player.getCurrentPosition(), player.getDuration());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Called when either a seek has completed or a seek request has been processed. If a seek is
     * processed without moving the playback position, for example because the start of the window
     * was reached, then discontinuities may not be reported.
     */
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    /**
     * Called when the value returned from {@link Player#getShuffleModeEnabled()} changes.
     *
     * @param shuffleModeEnabled Whether shuffling of windows is enabled.
     */
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Radio is stopped and its items cleared, which leaves the player idle so that resume must
     * reload sourcePath. Other types only clear playWhenReady and keep their position.
     */
    @Override
    public synchronized void pause() {
        if (!isTheSameType("pause")) {
            return;
        }
        if (state.get() == 99) {
            return;
        }

        updateHandler.removeMessages(65543);
        long start = System.currentTimeMillis();
        final CountDownLatch latch = new CountDownLatch(1);
        updateHandler.post(() -> {
            if (this.mPlayerType.equals("radio")) {
                player.stop();
                player.clearMediaItems();
            } else {
                player.setPlayWhenReady(false);
            }
            state.set(2);
            latch.countDown();
        });
        // On the looper's own thread, waiting would block the posted runnable until the timeout,
        // so the wait is skipped. The onPause post below still runs after it because the handler
        // keeps order.
        if (updateHandler.getLooper() != Looper.myLooper()) {
            synchronized (latch) {
                try {
                    // After 1500 ms the method goes on even if the posted pause has not run yet.
                    latch.await(1500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (events != null) {
            updateHandler.post(() -> events.onPause(mPlayerType));
        }
        long cost = System.currentTimeMillis() - start;
        L.d(TAG, "pause cost:" + cost);
    }

    @Override
    public void play(@NonNull AudioInfo audioInfo) {
        if (!isTheSameType("play")) {
            return;
        }

        // Records a usage action whose label joins the player type and the connection state, for
        // example "MUSIC-local-Connected".
        MobclickAgent.onAction(NewMotion.GLOBAL_CONNECTED_USE_FUNCTION,
                "MUSIC-" + mPlayerType + (MediaProjectService.isDataReceiving() ? "-Connected" :
                        "-NotConnected"));

        // Posted before the play call below; the handler runs them in order, so the HTTP branch
        // reads playWhenReady as true.
        updateHandler.post(() -> player.setPlayWhenReady(true));
        updateHandler.removeMessages(65543);
        // An empty URL reports -2 and a missing local file reports -1; both set state 99 without
        // loading anything.
        if (TextUtils.isEmpty(audioInfo.getPlay_url())) {
            if (events != null) {
                events.onError(-2);
            }
            state.set(99);
            return;
        }
        if (MusicUtils.isHttpUrl(audioInfo.getPlay_url())) {
        updateHandler.post(() -> play(audioInfo.getPlay_url(), player.getPlayWhenReady()));
        } else {
            File localMusic = new File(audioInfo.getPlay_url());
            if (!localMusic.exists()) {
                L.d(TAG, "Local audio file not exist!");
                if (events != null) {
                    events.onError(-1);
                }
                state.set(99);
                return;
            }
            // Local files always start playing as soon as they are ready.
            updateHandler.post(() -> play(audioInfo.getPlay_url(), true));
        }
    }

    /**
     * Loads the source without starting it. reset posts setPlayWhenReady(false) ahead of the play
     * post below, so player.getPlayWhenReady() in the HTTP branch reads false.
     */
    @Override
    public void prepare(@NonNull AudioInfo audioInfo) {
        if (!isTheSameType("prepare: " + audioInfo)) {
            return;
        }
        // reset sets state 4 and clears the once-per-source flags before the new source is posted.
        reset();
        updateHandler.removeMessages(65543);
        if (TextUtils.isEmpty(audioInfo.getPlay_url())) {
            if (events != null) {
                events.onError(-2);
            }
            state.set(99);
            return;
        }

        if (MusicUtils.isHttpUrl(audioInfo.getPlay_url())) {
            updateHandler.post(() -> play(audioInfo.getPlay_url(), player.getPlayWhenReady()));
        } else {
            File localMusic = new File(audioInfo.getPlay_url());
            if (!localMusic.exists()) {
                L.d(TAG, "Local audio file not exist!");
                if (events != null) {
                    events.onError(-1);
                }
                state.set(99);
                return;
            }
            updateHandler.post(() -> play(audioInfo.getPlay_url(), false));
        }
    }

    /**
     * Not guarded by the type check. Releasing the cache frees its folder lock. After this runs,
     * the ExoPlayer cannot be used again and state is 6.
     */
    @Override
    public void release() {
        L.d(TAG, "release!");
        updateHandler.post(() -> {
            updateHandler.removeMessages(65543);
            if (player != null) {
                player.release();
            }
            state.set(6);
            if (downloadCache != null) {
                downloadCache.release();
            }
        });
    }

    /**
     * sourcePath, state and the counters change at once on the caller's thread, while the player
     * stop runs later on the handler.
     */
    @Override
    public void reset() {
        if (!isTheSameType("reset")) {
            return;
        }
        sourcePath = "";
        updateHandler.removeMessages(65543);
        updateHandler.post(() -> {
            player.stop();
            player.setPlayWhenReady(false);
        });
        state.set(4);
        onPrepared = false;
        onPlayed = false;
        freezeCount = 0;
        lastPosition = 0;
        isLoading = false;
    }

    /**
     * A missing local file reports -1 but, unlike play, leaves state unchanged. Nothing happens
     * unless MusicServiceManager allows playback.
     */
    @Override
    public void resume() {
        if (!isTheSameType("resume : " + sourcePath)) {
            return;
        }
        if (!TextUtils.isEmpty(sourcePath) && !MusicUtils.isHttpUrl(sourcePath)) {
            File localMusic = new File(sourcePath);
            if (!localMusic.exists()) {
                L.d(TAG, "Local audio file not exist!");
                if (events != null) {
                    events.onError(-1);
                }
                return;
            }
        }

        if (!MusicServiceManager.get().checkCanPlay()) {
            return;
        }

        // Changing 2 to 3 here, before the posted work runs, makes later updateEvents ticks see
        // the player as playing.
        if (state.get() == 2) {
            state.set(3);
        }
        updateHandler.post(() -> {
            // The source is reloaded from position 0 after an error, or when the player is idle
            // with a known path, such as after a radio pause cleared its items. Otherwise playback
            // resumes in place and updates restart after 200 ms.
            if (state.get() == 99 || (player.getPlaybackState() == Player.STATE_IDLE
                    && sourcePath != null && sourcePath.length() > 0)) {
                L.d(TAG, "post resume play :" + sourcePath);
                play(sourcePath, true);
            } else {
                L.e(TAG, "post state:" + state.get() + ",sourcePath:" + sourcePath);
                updateHandler.sendEmptyMessageDelayed(65543, 200);
                player.setPlayWhenReady(true);
            }
        });
    }

    /**
     * The percentage is turned into milliseconds by multiplying before dividing: a 240000 ms track
     * at 25 percent gives 60000 ms. While the duration is unknown and the player is not idle, the
     * seek is dropped.
     */
    @Override
    public void seek(int percent) {
        if (!isTheSameType("seek :" + percent)) {
            return;
        }
        if (state.get() == 99) {
            return;
        }
        updateHandler.post(() -> {
            // Player idle: report the target progress and prepare the source again
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                long p_duration = player.getDuration();
                if (events != null && p_duration != C.TIME_UNSET) {
                    long process = (p_duration * percent) / 100;
                    events.onPlayUpdate(sourcePath, percent, process, p_duration);
                    L.d(TAG,
                            "seek-->process:" + process + ",percent:" + percent + ",duration:" +
                                    p_duration);
                }
                // The source is reloaded at the target position without starting, or at position 0
                // while the duration is unknown.
                play(sourcePath, p_duration != C.TIME_UNSET ? (p_duration * percent) / 100 : 0L,
                        false);
            } else {
                long p_duration = player.getDuration();
                if (p_duration == C.TIME_UNSET) {
                    return;
                }
                long process = (p_duration * percent) / 100;
                player.seekTo(process);
                L.d(TAG,
                        "seek-->process:" + process + ",percent:" + percent + ",duration:" +
                                p_duration);
            }
        });
    }

    /**
     * The target is passed to ExoPlayer unchanged; this method does not check it against the
     * duration.
     */
    @Override
    public void seekTo(long msec) {
        if (!isTheSameType("seekto :" + msec + "" + ",state:" + state.get())) {
            return;
        }
        if (state.get() == 99) {
            return;
        }
        updateHandler.post(() -> player.seekTo(msec));
    }

    @Override
    public void setEventsListener(PlayerEvents listener) {
        this.events = listener;
    }

    /**
     * The scaled value goes to both the player and the USB-and-audio sink if there is one; for
     * example, vol 0.8 with rate 0.5 gives 0.4.
     */
    @Override
    public void setVolume(float vol) {
        if (!isTheSameType("setVolume:" + vol)) {
            return;
        }
        if (state.get() == 99) {
            return;
        }
        updateHandler.post(() -> {
            player.setVolume(vol * mVolumeChangeRate);
            CarbitUsbAndAudioSink usbAndAudioSink = mRenderersFactory.getMidetoUsbAndAudioSink();
            if (usbAndAudioSink != null) {
                usbAndAudioSink.setVolume(vol * mVolumeChangeRate);
            }
        });
    }

    /**
     * Only stores the rate; the volume changes when setVolume is next called.
     */
    @Override
    public void setVolumeChangeRate(float rate) {
        if (!isTheSameType("setVolumeChangeRate " + rate)) {
            return;
        }
        this.mVolumeChangeRate = rate;
    }

    @Override
    public void stop() {
        if (!isTheSameType("stop")) {
            return;
        }
        // The update message is removed before the posted stop so that no queued update runs
        // first.
        updateHandler.removeMessages(65543);
        updateHandler.post(() -> {
            player.stop();
            player.setPlayWhenReady(false);
        });
        state.set(4);
        if (events != null) {
            events.onStop();
        }
    }

    /**
     * Reads the player directly, so it has to run on the thread that owns the player. When the
     * duration is unknown, the buffered position stands in for it; position 30000 with duration
     * 120000 gives 25 percent.
     */
    @Override
    public void updateEvents() {
        if (!isTheSameType("updateEvents")) {
            return;
        }
        long duration = player.getDuration();
        if (duration == C.TIME_UNSET) {
            duration = player.getBufferedPosition();
        }
        long currentPosition = player.getCurrentPosition();
        int currentProcess =
                (duration == 0) ? 0 : (int) (currentPosition * 100 / duration);
        if (events != null) {
            events.onPlayUpdate(sourcePath, currentProcess, currentPosition,
                    duration);
        } else {
            L.e(TAG, "events is null");
        }
        // Local and other non-HTTP sources always report 100 percent buffered.
        int buffered = 100;
        if (MusicUtils.isHttpUrl(sourcePath)) {
            buffered = player.getBufferedPercentage();
        }
        if (events != null) {
            events.onBuffering(buffered);
        } else {
            L.e(TAG, "events is null");
        }
        // With positions 5000 on four ticks in a row, freezeCount reaches 3 on the fourth tick. If
        // the player is buffering at that point, onLoading(true) is sent once. onLoading(false) is
        // sent only after the position moves and the player has left buffering.
        if (lastPosition == currentPosition) {
            freezeCount++;
        } else {
            freezeCount = 0;
        }

        if (freezeCount >= 3 && !isLoading && player.getPlaybackState() == Player.STATE_BUFFERING) {
            if (events != null) {
                events.onLoading(true);
            }
            isLoading = true;
        } else if (freezeCount == 0 && isLoading && player.getPlaybackState() != Player.STATE_BUFFERING) {
            if (events != null) {
                events.onLoading(false);
            }
            isLoading = false;
        }

        lastPosition = currentPosition;

        // Under the same lock and original-playing conditions used in onPlayerStateChanged, a
        // state that reports ready to play is pushed through resume on each tick.
        if (!MusicPlayerStatusManager.isLocked() && MusicPlayerStatusManager.isOriginalPlaying()) {
            if (state.isReadyToPlay()) {
                resume();
            }
        }
        // Queues message 65543 again after 1000 ms. pause, stop, reset, errors and the ended state
        // remove it.
        updateHandler.sendEmptyMessageDelayed(65543, 1000);
    }

    /**
     * Always starts from position 0.
     */
    private synchronized void play(String url, boolean playWhenReady) {
        play(url, 0L, playWhenReady);
    }

    /**
     * The type check runs before posting, so a later change of the stored type does not cancel
     * work already posted.
     */
    public final synchronized void play(String url, long position, boolean playWhenReady) {
        L.ps(TAG, "play url：" + url + ",playWhenReady=" + playWhenReady);
        if (!isTheSameType("play url")) {
            return;
        }
        // All player work runs on the handler. sourcePath is assigned before building, so it keeps
        // the URL even if building fails. An exception is logged, reported to the listener and
        // sets state 99.
        updateHandler.post(() -> {
            try {
                this.sourcePath = url;
                mediaSource = buildMediaSource(Uri.parse(url));
                L.d(TAG, "player.setPlayWhenReady()" + playWhenReady);
                // playWhenReady is set before the source is prepared, so a true value starts
                // playback as soon as the player is ready.
                player.setPlayWhenReady(playWhenReady);
                player.setMediaSource(mediaSource, position);
                player.prepare();
                // The flags are cleared after prepare is called, and the READY callback comes
                // later through the looper, so onStart and onPlay fire again for the new source.
                onPrepared = false;
                onPlayed = false;
                state.set(5);
            } catch (Exception e) {
                L.e(TAG, e);
                state.set(99);
                if (events != null) {
                    events.onError(mPlayerType.equals("radio") ? -9997 : -3);
                }
            }
        });
    }
}
