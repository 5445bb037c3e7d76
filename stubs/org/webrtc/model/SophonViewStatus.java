// Stand-in for the AliRTC SDK (org.webrtc.model), not served here: what a render view shows (whose video,
// which track, its size and canvas).
package org.webrtc.model;

import android.view.View;

import com.alivc.rtc.AliRtcEngine;

import java.lang.ref.WeakReference;

public class SophonViewStatus {
    public boolean isAddDisplayWindow;
    public int width;
    public int height;
    public String uId;
    public AliRtcEngine.AliRtcVideoTrack videoTrack;
    public boolean flip;
    public WeakReference<View> view;
    public AliRtcEngine.AliRtcVideoCanvas videoCanvas;

    public void setAddDisplayWindow(boolean addDisplayWindow) {
        isAddDisplayWindow = addDisplayWindow;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUid(String uid) {
        uId = uid;
    }

    public void setVideoTrack(AliRtcEngine.AliRtcVideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    public void setVideoCanvas(AliRtcEngine.AliRtcVideoCanvas videoCanvas) {
        this.videoCanvas = videoCanvas;
    }
}
