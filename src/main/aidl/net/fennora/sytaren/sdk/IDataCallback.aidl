package net.fennora.sytaren.sdk;

import android.os.SharedMemory;
import android.view.Surface;

// A client app of the SDK's data service: what it shows and wants, and what the service sends it.
interface IDataCallback {
    boolean isPresentationShow();
    boolean isReceiveAudioData();
    void sendSharedMemory(in SharedMemory memory);
    void sendCaptureConfig(int width, int height, in Surface surface);
    void onConnectStatusChange(boolean isConnected);
}
