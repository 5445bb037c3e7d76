// Stand-in for the AliRTC SDK (com.alivc.rtc.AliRtcEngine), not served here. So far only the types a render view
// uses; the engine itself is absent.
package com.alivc.rtc;

import android.view.View;

public abstract class AliRtcEngine {

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo,
        AliRtcVideoTrackCamera,
        AliRtcVideoTrackScreen,
        AliRtcVideoTrackBoth
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto,
        AliRtcRenderModeStretch,
        AliRtcRenderModeFill,
        AliRtcRenderModeCrop
    }

    public enum AliRtcRenderMirrorMode {
        AliRtcRenderMirrorModeOnlyFront,
        AliRtcRenderMirrorModeAllEnabled,
        AliRtcRenderMirrorModeAllDisable
    }

    public enum AliRtcRotationMode {
        AliRtcRotationMode_0,
        AliRtcRotationMode_90,
        AliRtcRotationMode_180,
        AliRtcRotationMode_270
    }

    /** Where and how one video is drawn. */
    public static class AliRtcVideoCanvas {
        public View view;
        public int textureId;
        public int textureWidth;
        public int textureHeight;
        public long sharedContext;
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
        public AliRtcRotationMode rotationMode = AliRtcRotationMode.AliRtcRotationMode_0;
        public boolean enableBeauty;
        public int backgroundColor;
    }
}
