package com.velriria.multimodal_dialog.video;

public interface IVideoChatCallback {
    void onError(int errorCode, String message);
}
