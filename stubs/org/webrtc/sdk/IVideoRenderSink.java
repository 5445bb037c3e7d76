// Stand-in for the AliRTC SDK (org.webrtc.sdk), not served here: a view video is rendered into.
package org.webrtc.sdk;

import android.view.Surface;

import org.webrtc.model.SophonViewStatus;

public interface IVideoRenderSink {
    Surface getSurface();

    boolean isCreate();

    void setListener(SophonSurfaceChange surfaceChange);

    void setSophonViewStatus(SophonViewStatus status);

    void removeListener();
}
