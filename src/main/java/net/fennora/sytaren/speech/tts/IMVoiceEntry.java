/*
 * Buffers IM voice messages for playback by an IMVoicePlayer. Incoming AMR data is cut into
 * 32-byte frames, and each frame is decoded through a native decoder handle into a pooled
 * VoiceFrame and queued. The player drains the queue through readOneVoiceFrame. An atomic status
 * controls whether new data is accepted and whether the EndFrame sentinel is queued to mark the
 * end for the player; startPlay, endPlay, clearCache and onPlayingEnd2 move it between states. A
 * queueFull flag drops input while the queue is too long, and release frees the decoder and wakes
 * the player.
 */
package net.fennora.sytaren.speech.tts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.kvh.media.amr.AmrDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.utils.L;

class IMVoiceEntry extends TTSPlayEntry {

    private static final String TAG = "IMVoiceEntry";

    /**
     * Set when the queue grows past three times the limit, and cleared only once it drains back to
     * the limit; while set, incoming data is dropped.
     */
    public volatile boolean queueFull = false;
    /**
     * Static, so every entry draws frames from the same pool of slots.
     */
    public static IMVoiceFrameCache frameCache = new IMVoiceFrameCache();
    public final LinkedBlockingQueue frameQueue = new LinkedBlockingQueue<>();
    /**
     * Holds one 32-byte AMR frame copied out of the input before it is decoded.
     */
    public byte[] frameBuffer = new byte[32];
    /**
     * Starts true, so endPlay before the first startPlay does nothing.
     */
    public boolean stopped = true;
    // Status definition
    private static final int STATUS_DEFAULT = -1;
    // Start playing
    private static final int STATUS_START = 1;
    // Playing End
    private static final int STATUS_END = 2;
    /**
     * Set by clearCache; appendData rejects data while in END or CLEAR, and accepts it in DEFAULT
     * or START.
     */
    private static final int STATUS_CLEAR = 3;

    public boolean released;
    /**
     * Native handle from AmrDecoder.init; release frees it at most once, guarded by decoderActive.
     */
    public long decoder;
    public volatile boolean decoderActive;
    public IMVoicePlayer player;

    public final AtomicInteger status = new AtomicInteger(STATUS_DEFAULT);

    public IMVoiceEntry(IMVoicePlayer player) {
        this.player = player;
        this.released = false;
        this.decoder = AmrDecoder.init();
        this.decoderActive = true;
    }

    /**
     * Returning to STATUS_DEFAULT lets appendData accept data again after an end or clear.
     */
    public final void onPlayingEnd2() {
        L.d(TAG, "onPlayingEnd() mStatus:" + statusName(status.get()));
        status.set(STATUS_DEFAULT);
    }

    @NonNull
    @Override
    public TTS_SPEAK_LEVEL playLevel() {
        return TTS_SPEAK_LEVEL.IM;
    }

    @Nullable
    @Override
    public String ttsContentHead() {
        return null;
    }

    public void appendData(String userId, @Nullable byte[] data, int frequency, int channel) {
        int status = this.status.get();
        L.v(TAG, "appendData() status:" + statusName(status));
        if (status == STATUS_END || status == STATUS_CLEAR) {
            L.w(TAG, "appendData() return because offer EndFrame");
            return;
        }
        // Input must be whole 32-byte frames: 96 bytes gives three frames, while 100 bytes is
        // rejected entirely.
        if (data == null || data.length % 32 != 0) {
            L.e(TAG, "receive wrong size data:" + (data != null ? data.length : 0));
            return;
        }
        if (frequency == 0) {
            frequency = 8000;
        }
        // The limit scales with the sample rate. At 8000 Hz it is 100 frames, so data is refused
        // once more than 300 frames are queued; at 16000 Hz the limit is 200.
        int limit = (int) (100d * frequency / 8000);
        if (queueFull && frameQueue.size() <= limit) {
            queueFull = false;
        }
        boolean pause = player.isPause();
        // While paused, data is discarded rather than buffered.
        if (pause || queueFull) {
            L.e(TAG, " drop data because pause:!" + pause + " or queue too long:" + frameQueue.size());
            return;
        }
        for (int i = 0; i < data.length / 32; i++) {
            System.arraycopy(data, i * 32, frameBuffer, 0, 32);
            IMVoiceFrameCache.VoiceFrame voiceFrame = frameCache.getOne();
            voiceFrame.setUserId(userId);
            voiceFrame.setFrequency(frequency);
            voiceFrame.setChannel(channel);
            // Decodes into the frame's sample array, which is either a pooled 160-short row or the
            // frame's own array.
            AmrDecoder.decode(decoder, frameBuffer, voiceFrame.getFrame());
            frameQueue.offer(voiceFrame);
        }
        // The check runs after queuing, so one call can push the queue past the threshold before
        // later calls are refused.
        if (frameQueue.size() > limit * 3) {
            queueFull = true;
            L.v(TAG, "queue has too many items:" + frameQueue.size());
        }
    }

    /**
     * An empty queue returns without touching status. In START or END, the queued frames are
     * replaced by a single EndFrame; in other states the queue is left as is, and status becomes
     * CLEAR in every non-empty case.
     */
    public void clearCache() {
        int queueSize = frameQueue.size();
        if (queueSize <= 0) {
            L.e(TAG, "clearCache() break");
            return;
        }
        int status = this.status.get();
        L.d(TAG, "clearCache() mQueueSize:" + queueSize + " mStatus:" + statusName(status));
        if (status == STATUS_START) {
            frameQueue.clear();
            frameQueue.offer(IMVoiceFrameCache.EndFrame);
            L.d(TAG, "offer EndFrame");
        } else if (status == STATUS_END) {
            frameQueue.clear();
            frameQueue.offer(IMVoiceFrameCache.EndFrame);
            L.d(TAG, "offer EndFrame");
        }
        this.status.set(STATUS_CLEAR);
    }

    /**
     * Marks playback started and wakes the player so it begins reading frames.
     */
    public synchronized void startPlay() {
        stopped = false;
        L.d(TAG, "startPlay() mStatus:" + statusName(status.get()));
        status.set(STATUS_START);
        player.notifyPlay();
    }

    /**
     * Only the first call after startPlay acts. EndFrame is appended behind the frames already
     * queued, and only when the status is START.
     */
    public synchronized void endPlay() {
        if (stopped) {
            return;
        }
        stopped = true;
        int status = this.status.get();
        L.d(TAG, "endPlay() mStatus:" + statusName(status));
        if (status == STATUS_START) {
            frameQueue.offer(IMVoiceFrameCache.EndFrame);
            L.d(TAG, "offer EndFrame");
        }
        this.status.set(STATUS_END);
    }

    public int getQueueSize() {
        return frameQueue.size();
    }

    /**
     * Reads the head frame without removing it, and falls back to 8000 when the queue is empty.
     */
    public int getFirstFrameFrequency() {
        IMVoiceFrameCache.VoiceFrame firstVoiceFrame = (IMVoiceFrameCache.VoiceFrame) frameQueue.peek();
        if (firstVoiceFrame != null) {
            return firstVoiceFrame.getFrequency();
        }
        return 8000;
    }

    @Nullable
    @Override
    public IMVoiceFrameCache.VoiceFrame readOneVoiceFrame(int timeout) {
        try {
            return (IMVoiceFrameCache.VoiceFrame) frameQueue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * Marks the entry released and wakes the player; repeat calls do not free the decoder again.
     */
    public void release() {
        released = true;
        if (decoderActive) {
            decoderActive = false;
            AmrDecoder.exit(decoder);
        }
        player.notifyPlay();
    }

    public boolean isStop() {
        return stopped;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Any value not listed, including -1, is reported as STATUS_DEFAULT.
     */
    public static String statusName(int status) {
        switch (status) {
            case STATUS_START:
                return "STATUS_START";
            case STATUS_END:
                return "STATUS_END";
            case STATUS_CLEAR:
                return "STATUS_CLEAR";
            default:
                return "STATUS_DEFAULT";
        }
    }
}
