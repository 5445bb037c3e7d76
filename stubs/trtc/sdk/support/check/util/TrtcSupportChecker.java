// Stand-in for the TRTC support checker (trtc.sdk.support.check.util), not served here: the TRTC engine is
// not present, so it is always unavailable.
package trtc.sdk.support.check.util;

public class TrtcSupportChecker {

    private static final TrtcSupportChecker INSTANCE = new TrtcSupportChecker();

    public static TrtcSupportChecker getInstance() {
        return INSTANCE;
    }

    public boolean isTrtcUnavailable() {
        return true;
    }
}
