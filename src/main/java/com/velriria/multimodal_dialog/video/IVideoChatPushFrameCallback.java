package com.velriria.multimodal_dialog.video;

/**
 * Outcome of pushing an external video frame into the call: whether it went out, and why not.
 */
public interface IVideoChatPushFrameCallback {
    void onFinishPushFrame(boolean success, String message);
}
