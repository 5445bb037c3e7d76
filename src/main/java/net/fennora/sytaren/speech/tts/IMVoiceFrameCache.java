/*
 * Pools frame buffers for decoded voice: 1024 rows of 160 samples, shared statically and marked
 * free or used in usedFlags. getOne claims the first free slot under a lock on that array and
 * returns a VoiceFrame bound to it. When every slot is taken, it returns a frame with its own
 * array. VoiceFrame.getFrame allocates the shared rows on first use, and release hands the slot
 * back. EndFrame is a static sentinel that holds no slot.
 */
package net.fennora.sytaren.speech.tts;

import androidx.annotation.NonNull;

public class IMVoiceFrameCache {

    @NonNull
    public static VoiceFrame EndFrame;

    static {
        // Its negative index means it never occupies a slot, and release leaves it alone.
        EndFrame = new VoiceFrame(-255, 0);
    }

    /**
     * 0 marks a free slot and 1 a used one; writes happen while synchronized on this array.
     */
    public static final int[] usedFlags = new int[1024];
    public static short[][] frames;

    /**
     * Marks all slots free without resetting the cacheIndex of frames still holding them.
     */
    public void clear() {
        synchronized (getUsedFlags()) {
            for (int i = 0; i < 1024; i++) {
                getUsedFlags()[i] = 0;
            }
        }
    }

    @NonNull
    public VoiceFrame getOne() {
        // A quick unlocked read finds a candidate; it is rechecked under the lock because another
        // thread may claim it in between.
        for (int i = 0; i < 1024; i++) {
            if (getUsedFlags()[i] == 0) {
                synchronized (getUsedFlags()) {
                    if (getUsedFlags()[i] == 1) {
                        continue;
                    }
                    getUsedFlags()[i] = 1;
                }
                VoiceFrame voiceFrame = new VoiceFrame(i);
                VoiceFrame.setDefaultFrameLength(voiceFrame);
                return voiceFrame;
            }
        }

        // Pool exhausted: the frame gets index -1 and its own 160-short array, so release ignores
        // it.
        short[] frameData = new short[160];
        VoiceFrame voiceFrame = new VoiceFrame(-1);
        VoiceFrame.setDefaultFrameLength(voiceFrame);
        VoiceFrame.setFrameData(voiceFrame, frameData);
        return voiceFrame;
    }

    public static int[] getUsedFlags() {
        return usedFlags;
    }

    public static short[][] getFrames() {
        return frames;
    }

    public static void setFrames(short[][] frames) {
        IMVoiceFrameCache.frames = frames;
    }

    public static class VoiceFrame {
        public short[] frameData;
        /**
         * 0 to 1023 names a pooled row; a negative value means the frame uses frameData.
         */
        public volatile int cacheIndex;
        public int frameLength;
        public String userId;
        public int frequency;
        public int channel;
        public int head;

        public static void setDefaultFrameLength(VoiceFrame frame) {
            frame.frameLength = 160;
        }

        public static void setFrameData(VoiceFrame frame, short[] data) {
            frame.frameData = data;
        }

        /**
         * The second argument is ignored.
         */
        public VoiceFrame(int index, int unused) {
            this(index);
        }

        public VoiceFrame(int index) {
            cacheIndex = index;
        }

        public int getFlag() {
            return 0;
        }

        /**
         * Allocates the 1024x160 shared rows on first access. An index in range returns the pooled
         * row, otherwise frameData.
         */
        public short[] getFrame() {

            if (getFrames() == null) {
                setFrames(new short[1024][160]);
            }
            if (cacheIndex >= 0 && cacheIndex < 1024) {
                return getFrames()[cacheIndex];
            } else {
                return frameData;
            }
        }

        public int getFrameLength() {
            return frameLength;
        }

        /**
         * Frees the slot and sets the index to -1 under the lock, so a second call has no effect.
         */
        public void release() {
            if (cacheIndex >= 0) {
                synchronized (getUsedFlags()) {
                    getUsedFlags()[cacheIndex] = 0;
                    cacheIndex = -1;
                }
            }
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getChannel() {
            // Only 2 stays stereo; any other value, including 0, reads as 1.
            return channel == 2 ? channel : 1;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

    }
}
