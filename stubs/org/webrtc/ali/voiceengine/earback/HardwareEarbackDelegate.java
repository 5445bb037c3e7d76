// Stand-in for AliRTC's WebRTC build (org.webrtc.ali.voiceengine.earback), not served here: a vendor's
// hardware in-ear monitoring, which HardwareEarbackManager forwards to.
package org.webrtc.ali.voiceengine.earback;

public interface HardwareEarbackDelegate {
    void init();

    void destroy();

    boolean isSupported();

    int enable(boolean enabled);

    int setVolume(int volume);
}
