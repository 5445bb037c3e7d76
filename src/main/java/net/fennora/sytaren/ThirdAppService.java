/*
 * Forwards a third-party app's audio, images and microphone requests, received through
 * ECSDKService.ServiceListener, to the car side. TTS audio travels as a start command carrying the
 * format, then one data command per process call, then a stop command. Each of these is handed to
 * PXCForCar.addSendCmdIfConnected. Frames go into the encoder data of the default display, and mic
 * requests start or stop car microphone recording.
 */
package net.fennora.sytaren;

import android.content.Context;
import android.media.AudioTrack;
import android.view.View;

import java.nio.ByteBuffer;

import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_START;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_STOP;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_TTS_DATA;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class ThirdAppService implements ECSDKService.ServiceListener {

    public final Context appContext;
    public final PXCForCar pxcForCar;

    public ThirdAppService(Context context) {
        // The application context is kept instead of the caller's context and is reused for every
        // command object this service builds.
        appContext = context.getApplicationContext();
        pxcForCar = PXCService.getInstance(appContext).getPXCForCar();
    }

    @Override
    public String getPackageName() {
        return appContext.getPackageName();
    }

    @Override
    public boolean isAppRunningOnTop() {
        return CheckFrontAppUtils.isAppRunningOnTop();
    }

    @Override
    public boolean isNeutral() {
        return Config.isNeutral();
    }

    @Override
    public void postInvalidate() {
        // When the default display has no root view, nothing is redrawn.
        IBaseActivityImpl baseActivity = IBaseActivityImpl.getInstance(appContext);
        View rootView = baseActivity.getDisplayRootView(MediaProjectService.getInstance().getDefaultDisplayId());
        if (rootView != null) {
            rootView.postInvalidate();
        }
    }

    @Override
    public void start(int sampleRate, int channel, int audioFormat) {
        L.i("ThirdAppService", "rate:" + sampleRate + ",channel:" + channel + ",audioFormat:" + audioFormat);

        // The buffer size comes from AudioTrack for the same parameters; for an invalid
        // combination AudioTrack returns a negative error code, which is sent as is.
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channel, audioFormat);

        ECP_P2C_AUDIO_START audioStart = new ECP_P2C_AUDIO_START(appContext);
        audioStart.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
        audioStart.setSampleRateInHz(sampleRate);
        audioStart.setChannelCnt(channel);
        audioStart.setAudioFormat(audioFormat);
        audioStart.setBufferSize(minBufferSize);
        pxcForCar.addSendCmdIfConnected(audioStart);
    }

    @Override
    public void process(byte[] audioHex, int audioDataSize) {
        // Each call builds a new data command carrying the array together with audioDataSize.
        ECP_P2C_AUDIO_TTS_DATA ttsData = new ECP_P2C_AUDIO_TTS_DATA(appContext);
        ttsData.setAudioData(audioHex, audioDataSize);
        pxcForCar.addSendCmdIfConnected(ttsData);
    }

    @Override
    public void stop() {
        L.i("ThirdAppService", "stop play");
        ECP_P2C_AUDIO_STOP audioStop = new ECP_P2C_AUDIO_STOP(appContext);
        audioStop.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
        pxcForCar.addSendCmdIfConnected(audioStop);
    }

    @Override
    public void sendImage(ByteBuffer buffer, int offset, int length, int width, int height) {
        int activeDisplayId = MediaProjectService.getInstance().getDefaultDisplayId();
        // The color index comes from the codec for the same display as the encoder data, and the
        // frame is tagged "third_APP".
        MediaProjectService.getInstance().getEncodingData(activeDisplayId)
                .setImage(null, buffer, offset, length, width, height,
                        HardCodec.getInstance(activeDisplayId).getColorIndex(), false, activeDisplayId, "third_APP");
    }

    @Override
    public void startCarMICRecord(boolean start) {
        String logMsg;
        if (start) {
            pxcForCar.startCarMICRecord(true);
            logMsg = "startCarMICRecord";
        } else {
            // Stopping passes the current wake-up setting, while starting always passes true.
            boolean isSpeechWakeup = EngineManager.getSettings().isSpeechWakeup();
            pxcForCar.stopCarMICRecord(isSpeechWakeup);
            logMsg = "stopCarMICRecord";
        }
        L.i("ThirdAppService", logMsg);
    }
}
