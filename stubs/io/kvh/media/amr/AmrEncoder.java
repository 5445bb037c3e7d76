// Stands in for the AMR-NB codec (io.kvh.media.amr, a JNI library not served here), written from the
// app's callers. Plain stand-in: no native encoder is present, so encode produces no bytes.
package io.kvh.media.amr;

public class AmrEncoder {

    public enum Mode {
        MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX
    }

    private AmrEncoder() {
    }

    public static void init(int dtx) {
        // no native encoder state to set up
    }

    /** Encodes one 160-sample frame into out; returns the number of bytes written (0: no codec). */
    public static int encode(int mode, short[] in, byte[] out) {
        return 0;
    }
}
