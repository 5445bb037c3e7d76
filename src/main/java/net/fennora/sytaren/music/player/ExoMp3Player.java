/*
 * Wraps an ExoPlayer that plays a path or URL, forwards progress, buffering, stall and lifecycle
 * events to a PlayerEvents listener, and mirrors the play state into a PlayerStates holder as
 * numeric codes. The constructor builds the player inside a block posted to UpdateHandler and
 * waits up to a second for it. play, stop, release and reset also post their work to that handler.
 * Once the player reports ready while playing, a self-rescheduling progress message calls
 * updateEvents about once a second; it is removed on end, error, stop and reset. onPrepared and
 * onPlayed make onStart and onPlay fire only once per play call.
 */
package net.fennora.sytaren.music.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.net.carman.CarbitRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class ExoMp3Player implements Player.Listener {
    public static final String TAG = "ExoMp3Player";

    private static final int MSG_GET_PROGRESS = 7;
    private static final int MSG_SET_VOLUME = 8;
    /**
     * Serves both as the one-second timeout for building the player and as the interval between
     * progress ticks.
     */
    public static final int MSG_PLAY_DELAY_TIME = 1000;
    /**
     * Built once when the class loads, from the application instance, and shared by every player
     * created here.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER =
            new DefaultBandwidthMeter.Builder(MainApplication.getInstance()).build();

    public ExoPlayer player;
    public UpdateHandler updateHandler;
    public Context mContext;
    public PlayerEvents events = null;
    public PlayerStates state = new PlayerStates();
    public DataSource.Factory mediaDataSourceFactory;

    public String sourcePath = null;
    /**
     * Number of consecutive progress ticks in which the position did not move; reset to 0 on any
     * movement.
     */
    public int freezeCount = 0;
    public long lastPosition = 0;
    /**
     * True between an onLoading(true) report and the matching onLoading(false), so each is sent
     * only once per stall.
     */
    public boolean isLoading = false;
    /**
     * Cleared by play and reset so that the next ready state sends onStart again; onPlayed does
     * the same for onPlay.
     */
    public boolean onPrepared = false;
    public boolean onPlayed = false;

    public ExoMp3Player(@NonNull Context context, ECP_AUDIO_TYPE audio_type) {
        mContext = context;
        initExoPlayer(audio_type);
    }

    public final void initExoPlayer(ECP_AUDIO_TYPE audio_type) {
        updateHandler = new UpdateHandler(this);
        mediaDataSourceFactory = buildDataSourceFactory(true);
        CarbitRenderersFactory midetoRenderersFactory = new CarbitRenderersFactory(mContext, audio_type);
        // The latch lets the caller wait for the posted block to create the player. If the handler
        // runs on the calling thread, that block cannot run until this method returns, so the wait
        // times out and player stays null until then.
        final CountDownLatch latch = new CountDownLatch(1);
        updateHandler.post(() -> {
            player = new ExoPlayer.Builder(mContext,midetoRenderersFactory).build();
            player.addListener(this);
            latch.countDown();
        });
        synchronized (latch) {
            try {
                latch.await(MSG_PLAY_DELAY_TIME, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateEvents() {
        long duration = 0;
        long position = 0;
        int progress = 0;
        if (player != null) {
            duration = player.getDuration();
            position = player.getCurrentPosition();
        }
        // A zero duration leaves progress at 0 rather than dividing by zero.
        if (duration != 0) {
            // Integer percent of the track played; for example, position 45000 ms of 180000 ms
            // gives 4500000 / 180000 = 25.
            progress = (int) ((position * 100) / duration);
        }
        if (events != null) {
            events.onPlayUpdate(sourcePath, progress, position, duration);
        }

        // Sources that are not HTTP URLs always report a full buffer of 100.
        int bufferPercent = 100;
        // 只有缓冲数据来自网络时，才显示缓冲进度
        if (MusicUtils.isHttpUrl(sourcePath)) {
            bufferPercent = player.getBufferedPercentage();
        }
        if (events != null) {
            events.onBuffering(bufferPercent);
        }
        // 每隔一秒检测一次播放位置是否发生了变化。如果超过三次未变化则播放器出现卡顿
        if (lastPosition == position) {
            freezeCount++;

        } else {
            freezeCount = 0;
        }

        // Ticks are about a second apart, so three unchanged ticks mean roughly three seconds
        // without progress. A stall is reported only if the player is also in the buffering state
        // and no stall is already being reported.
        if (freezeCount >= 3) {
            // 播放器发生卡顿
            if (!isLoading && player.getPlaybackState() == Player.STATE_BUFFERING) {
                if (events != null) {
                    events.onLoading(true);
                }
                isLoading = true;
            }

        } else if (freezeCount == 0) {
            // 播放器位置发生变化
            if (isLoading && player.getPlaybackState() != Player.STATE_BUFFERING) {
                if (events != null) {
                    events.onLoading(false);
                }
                isLoading = false;
            }
        }
        // Saved for the comparison on the next tick.
        lastPosition = position;
        updateHandler.sendEmptyMessageDelayed(MSG_GET_PROGRESS, 1000);
    }


    private MediaSource buildMediaSource(Uri uri) {
        // The content type is inferred from the URI itself, which selects the DASH,
        // SmoothStreaming, HLS or progressive factory below; each one shares the same data source
        // factory.
        @C.ContentType int type = Util.inferContentType(uri);
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);
                // Plain files and URLs that are not adaptive streams are read progressively.
                case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);
            default: {
                // Thrown to play, which catches and logs it, so an unsupported URI is not played.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(mContext, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        // Every HTTP request carries a user agent built from the "Sytaren" prefix.
        httpDataSourceFactory.setUserAgent(Util.getUserAgent(mContext, "Sytaren"));
        return httpDataSourceFactory;
    }

    public final DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // true selects the shared BANDWIDTH_METER and false passes null.
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Returns 0 while the player has not been built yet.
     */
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        L.d(TAG, "onLoadingChanged-->isLoading:" + isLoading);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        L.d(TAG, "onPlaybackParametersChanged:" + playbackParameters);
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        L.e(TAG, error, "onPlayerError-->error:" + error.getMessage());
        // Stops the progress ticks, reports the fixed error code -9999 and moves to state 99.
        // setVolume checks for 99 and ignores further volume changes.
        updateHandler.removeMessages(MSG_GET_PROGRESS);
        if(events != null) {
            events.onError(-9999);
        }
        state.set(99);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        L.d(TAG, "onPlayerStateChanged-->playWhenReady:" + playWhenReady + ",playbackState:" + playbackState);
        // State codes used here: 5 buffering, 3 playing, 2 ready but paused. stop, release and
        // reset set 4, and errors set 99.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                state.set(5);
                break;
            case Player.STATE_READY: {
                if(!onPrepared) {
                    if(events!=null && player != null) {
                        events.onStart(player.getDuration());
                    }
                    onPrepared = true;
                }
                if (!onPlayed && playWhenReady) {
                    if(events != null) {
                        events.onPlay();
                    }
                    onPlayed = true;
                }
                // Every ready-and-playing transition restarts the progress ticks after 200 ms and
                // reports onResume, not only the first one.
                if (playWhenReady) {
                    if(player != null) player.setPlayWhenReady(true);
                    state.set(3);
                    if(events != null) {
                        events.onResume();
                    }
                    updateHandler.sendEmptyMessageDelayed(MSG_GET_PROGRESS, 200);
                } else {
                    state.set(2);
                }
            }
                break;
            case Player.STATE_ENDED: {
                // Ticks are removed and the player stopped before onCompletion reads the position
                // and duration.
                updateHandler.removeMessages(MSG_GET_PROGRESS);
                if(player != null) player.stop();
                if(events != null && player != null) {
                    events.onCompletion(player.getCurrentPosition(), player.getDuration());
                }
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        L.d(TAG, "onPositionDiscontinuity:" + reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        L.d(TAG, "onRepeatModeChanged:" + repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        L.d(TAG, "onShuffleModeEnabledChanged:" + shuffleModeEnabled);
    }

    public void onSeekProcessed() {
        L.d(TAG, "onSeekProcessed");
    }

    public void onTimelineChanged(Timeline timeline, Object manifest) {
        L.d(TAG, "onTimelineChanged-->timeline:" + timeline + ",manifest:" + manifest);
    }

    public void play(String path, boolean playWhenReady) {
        try {
            sourcePath = path;
            // The media source is built on the calling thread, so a parse or type error is caught
            // and logged here and nothing is posted.
            final MediaSource mediaSource = buildMediaSource(Uri.parse(sourcePath));
            // If the player was not built yet, the call is dropped silently.
            if(player != null) {
                updateHandler.post(() -> {
                    player.setPlayWhenReady(playWhenReady);
                    player.prepare(mediaSource);
                    // Flags are cleared together with prepare so that the coming ready state
                    // reports onStart and onPlay again for this source.
                    onPrepared = false;
                    onPlayed = false;
                    state.set(5);
                });
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public void setVolume(float volume) {
        if (state.get() == 99) {
            return;
        }
        // The float is boxed into the message and cast back in handleMessage, where the volume is
        // applied on the handler's thread.
        updateHandler.sendMessage(updateHandler.obtainMessage(MSG_SET_VOLUME, volume));
    }

    public void stop() {
        // Runs after any work already posted, such as a pending prepare from play, then reports
        // onStop.
        updateHandler.post(() -> {
            updateHandler.removeMessages(MSG_GET_PROGRESS);
            if(player != null) player.stop();
            state.set(4);
            if(events != null) events.onStop();
        });
    }

    public void release() {
        // Unlike stop, this sends no onStop event.
        updateHandler.post(() -> {
            updateHandler.removeMessages(MSG_GET_PROGRESS);
            if(player != null) player.release();
            state.set(4);
        });
    }

    public void reset() {
        // Pending ticks are removed right away on the caller's thread, and the posted block then
        // clears every per-playback flag and the stall tracking so the next source starts fresh.
        updateHandler.removeMessages(MSG_GET_PROGRESS);
        updateHandler.post(() -> {
            if(player != null) player.stop();
            state.set(4);
            onPrepared = false;
            onPlayed = false;
            freezeCount = 0;
            lastPosition = 0;
            isLoading = false;
        });
    }

    public void seekTo(long position) {
        L.d(TAG, "seekTo:" + position);
        // Called directly on the caller's thread rather than posted to the handler.
        if(player != null) player.seekTo(position);
    }

    public void setEventsListener(PlayerEvents evt) {
        this.events = evt;
    }

    @NonNull
    public PlayerStates getStates() {
        return state;
    }

    @NonNull
    public String getUserAgent(String packageNamePrefix) {
        String applicationName;
        try {
            if (mContext == null) {
                mContext = MainApplication.getInstance();
            }
            String packageName = mContext.getPackageName();
            applicationName = mContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            applicationName = "?";
        }
        return packageNamePrefix
                + "/" + applicationName
                + " (Linux;Android " + Build.VERSION.RELEASE
                + ") " + "ExoPlayerLib/2.18.0";
    }

    /**
     * Runs progress ticks and volume changes for the player it reaches through
     * mWeakReferenceInstance; when get() returns null, both are skipped.
     */
    public static class UpdateHandler extends WeakReferenceHandler<ExoMp3Player> {
        public UpdateHandler(ExoMp3Player instance) {
            super(instance);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ExoMp3Player player = mWeakReferenceInstance.get();
            switch (msg.what) {
                case MSG_GET_PROGRESS: {
                    // The tick is rescheduled before updateEvents runs, so the loop keeps going
                    // until a removeMessages call stops it.
                    removeMessages(MSG_GET_PROGRESS);
                    sendEmptyMessageDelayed(MSG_GET_PROGRESS, MSG_PLAY_DELAY_TIME);
                    if(player != null) {
                        player.updateEvents();
                    }
                }
                break;
                case MSG_SET_VOLUME: {
                    if(player != null && player.player != null) {
                        player.player.setVolume((float) msg.obj);
                    }
                }
                break;
            }
        }
    }
}
