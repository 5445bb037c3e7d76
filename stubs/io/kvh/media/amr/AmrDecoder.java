// Stands in for the AMR-NB codec (io.kvh.media.amr, a JNI library not served here), written from the
// app's callers. Plain stand-in: no native decoder is present, so each decoded frame is silence.
package io.kvh.media.amr;

import java.util.Arrays;

public class AmrDecoder {

    private static long nextHandle = 1;

    private AmrDecoder() {
    }

    /** A handle for decode / exit. */
    public static synchronized long init() {
        return nextHandle++;
    }

    /** Decodes one frame into out (160 samples); without a codec the samples are silence. */
    public static void decode(long state, byte[] in, short[] out) {
        Arrays.fill(out, (short) 0);
    }

    public static void exit(long state) {
        // no native decoder state to free
    }
}
