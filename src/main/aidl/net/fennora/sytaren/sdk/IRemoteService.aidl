package net.fennora.sytaren.sdk;

import net.fennora.sytaren.sdk.IDataCallback;

// The SDK's data service as a client app binds it: its callback and state, and audio to play on the car.
interface IRemoteService {
    void setCallback(String packageName, boolean show, IDataCallback callback);
    void setAppStatus(String packageName, boolean foreground);
    void setPresentationStatus(String packageName, boolean show);
    void startAudio(int sampleRateInHz, int channelCount, int encoding);
    void processAudio(in byte[] buffer, int length);
    void stopAudio();
    void startCarMICRecord(boolean start);
}
