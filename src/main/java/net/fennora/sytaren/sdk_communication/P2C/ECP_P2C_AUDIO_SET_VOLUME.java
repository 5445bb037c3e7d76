/*
 * Builds the phone-to-car command that sets the volume for one audio type, sent as a JSON body
 * with the keys type and volume. A caller creates an instance, calls setVolume and setAudioType,
 * and then hands it to a PXCBasePair; preRequest later fills in the request bytes. For music, the
 * value sent is scaled by the phone's music stream level at the moment preRequest runs, not when
 * setVolume was called. sendCurrentVolume reads the stored TTS setting and queues two of these
 * commands, one for TTS and one for VR, both carrying the same computed value.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_AUDIO_SET_VOLUME extends SendCmdProcessor {
    public static final int CMD = 0x000200A0;
    public static final String TAG = ECP_P2C_AUDIO_SET_VOLUME.class.getSimpleName();
    public static final int ECP_CHANNEL_MONO = 1;
    public AudioManager mAudioManager;
    public ECP_AUDIO_TYPE mAudioType;
    public int mVolume;

    public ECP_P2C_AUDIO_SET_VOLUME(@NonNull Context context) {
        super(context);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolume(float volume) {

        // Turns a 0..1 fraction into a 0..100 integer by truncation: 0.755 gives 75.5, which
        // becomes 75. Values outside 0..1 are not clamped.
        this.mVolume = (int) (1.0f * volume * 100);
    }

    public void setAudioType(ECP_AUDIO_TYPE type) {
        this.mAudioType = type;
    }


    @Override
    public int preRequest() {
        JSONObject s = new JSONObject();
        try {
            int volume = mVolume;
            // music volume is scaled by the phone's current music stream level
            if (mAudioManager != null && mAudioType == ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC) {
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (maxVolume != 0) {
                    // Example: volume 80 with the stream at 9 of 15 gives 80*9/15 = 48. The double
                    // cast keeps 9/15 from being cut to 0 by integer division. A max of zero skips
                    // scaling so there is no division by zero.
                    volume = (int)(volume * (double)currentVolume / maxVolume);
                }
            }
            s.put("type", mAudioType.val());
            s.put("volume", volume);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        // The JSON text is set even if a put threw, so the body may lack keys.
        mCmdBaseReq.setByteData(s.toString().getBytes());
        return 0;
    }


    public static void sendCurrentVolume(Context context) {
        PXCBasePair pxcForCar = PXCService.getInstance(context).getPXCForCar();
        // Falls back to 100 when nothing is stored or the stored value is outside 0..100.
        int carVolume = SpUtil.getInt(context, "tts_setting_volume", 100);
        if(carVolume < 0 || carVolume > 100) carVolume = 100;
        // logarithmic mapping of the 0..100 setting onto the track's volume range
        float realVolumn = AudioTrack.getMaxVolume() * (float) (1.0 - Math.log(101 - carVolume) / Math.log(101));
        // AudioTrack.getMaxVolume() returns 1.0, so realVolumn stays in 0..1, and setVolume then
        // turns it into 0..100. Setting 100 gives log(1)=0 and a factor of 1.0; setting 0 gives 0;
        // setting 50 gives 1 - ln51/ln101 ≈ 0.148, which is sent as 14.
        ECP_P2C_AUDIO_SET_VOLUME ecpP2CAudioSetVolumeTTS = new ECP_P2C_AUDIO_SET_VOLUME(MainApplication.getInstance());
        ecpP2CAudioSetVolumeTTS.setVolume(realVolumn);
        ecpP2CAudioSetVolumeTTS.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS);
        pxcForCar.addSendCmdIfConnected(ecpP2CAudioSetVolumeTTS);

        ECP_P2C_AUDIO_SET_VOLUME ecpP2CAudioSetVolumeVR = new ECP_P2C_AUDIO_SET_VOLUME(MainApplication.getInstance());
        ecpP2CAudioSetVolumeVR.setVolume(realVolumn);
        L.d(TAG, "setVolume to car :" + realVolumn);
        ecpP2CAudioSetVolumeVR.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR);
        pxcForCar.addSendCmdIfConnected(ecpP2CAudioSetVolumeVR);
    }

    @Override
    public int getCMD() {
        // Same value as CMD.
        return 0x000200A0;
    }
}
