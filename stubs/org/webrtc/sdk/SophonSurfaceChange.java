// Stand-in for the AliRTC SDK (org.webrtc.sdk), not served here: hears a render view's surface come, change and go.
package org.webrtc.sdk;

import android.view.Surface;

import org.webrtc.model.SophonViewStatus;

public interface SophonSurfaceChange {
    void onsurfaceCreated(Surface surface, int width, int height, SophonViewStatus status);

    void onSurfaceChange(Surface surface, int width, int height, SophonViewStatus status);

    void onSurfaceDestroyed(Surface surface, SophonViewStatus status);
}
