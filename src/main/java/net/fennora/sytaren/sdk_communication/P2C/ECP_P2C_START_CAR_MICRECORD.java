/*
 * Asks the car to start microphone recording (command 131312), sending the sample rate, channel
 * and format it should use, and handles the reply. The audio defaults start at 16000 Hz, channel
 * value 4 and 16-bit PCM, and setDefault can replace them. setDefault swaps any value it rejects
 * for those same defaults. onResponse reads the reply's status, mic_number and work_mode into
 * fields that other code reads through the getters, then tells the PXCService car handler whether
 * recording started; onError reports the same failure code, -1.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.media.AudioFormat;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.ECAudioFormatType;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_START_CAR_MICRECORD extends SendCmdProcessor {
    public static final String TAG = ECP_P2C_START_CAR_MICRECORD.class.getSimpleName();
    /**
     * The shared instance is created lazily by getInstance, but the public constructor still lets
     * other instances be made.
     */
    public static ECP_P2C_START_CAR_MICRECORD sInstance = null;
    /**
     * These stay 1 and 0 until a successful reply sets them; a reply with mic_number sets both,
     * and one without it resets them to these same values.
     */
    public int mic_number = 1;
    public int ref_number = 0;
    public int work_mode;
    public static final int CMD = 131312;
    public int defaultSampleRate ;
    public int defaultChannel;
    public int defaultFormat;

    public static synchronized ECP_P2C_START_CAR_MICRECORD getInstance(@NonNull Context context) {
        if (null == sInstance) {
            sInstance = new ECP_P2C_START_CAR_MICRECORD(context);
        }
        return sInstance;
    }

    public int getMic_number() {
        return mic_number;
    }

    public int getRef_number() {
        return ref_number;
    }

    public int getWork_mode() {
        return work_mode;
    }
    public int getDefaultSampleRate() {
        return defaultSampleRate;
    }
    public int getDefaultChannel() {
        return defaultChannel;
    }
    /**
     * Only channel 4 or CHANNEL_IN_STEREO, and only 16-bit, 8-bit or float PCM, are kept. Example:
     * setDefault(0, 99, 99) keeps none of its inputs and leaves 16000, 4 and ENCODING_PCM_16BIT.
     */
    public void setDefault(int sampleRate, int channel, int format){
        //设置采样率
        if(sampleRate>0) {
            defaultSampleRate = sampleRate;
        } else {
            L.e(TAG,"set sampleRate " + sampleRate + " invalid, use stand sample");
            defaultSampleRate = 16000;
        }
        //通道
        if(channel==4
                ||channel==AudioFormat.CHANNEL_IN_STEREO) {
            defaultChannel = channel;
        } else {
            L.e(TAG,"set channel "+ channel + " invalid,use stand channel");
            defaultChannel = 4;
        }
        //采样精度
        if(format== AudioFormat.ENCODING_PCM_16BIT
                ||format== AudioFormat.ENCODING_PCM_8BIT
                ||format== AudioFormat.ENCODING_PCM_FLOAT) {
            defaultFormat = format;
        } else {
            L.e(TAG,"set format " + format + " invalid, use stand format");
            defaultFormat = AudioFormat.ENCODING_PCM_16BIT;
        }
    }
    public ECP_P2C_START_CAR_MICRECORD(@NonNull Context context) {
        super(context);
        defaultSampleRate = 16000;
        defaultChannel=4;
        defaultFormat  =AudioFormat.ENCODING_PCM_16BIT;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int preRequest() {
        JSONObject body = new JSONObject();

            // sampleRate is put before the channel conversion, so it survives when the conversion
            // throws and channel falls back to 1.
            try {
                body.put("sampleRate", defaultSampleRate);
                body.put("channel", ECP_P2C_AUDIO_START.convertToECPChannel(defaultChannel));
            } catch (Exception e) {
                try {
                    body.put("channel", 1);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                L.e(TAG, e);
            }

        try {
            // Any exception while mapping the Android encoding to ECAudioFormatType falls back to
            // ECP_AUDIO_FORMAT_S16_LE.
            body.put("format", ECAudioFormatType.getFromAudioFormat(defaultFormat).val );
        } catch (Exception e) {
            try {
                body.put("format", ECAudioFormatType.ECP_AUDIO_FORMAT_S16_LE.val);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        mCmdBaseReq.setByteData(body.toString().getBytes());
        L.d(TAG, "json:" + body);
        return 0;
    }

    @Override
    public int onResponse() {
        // A missing or empty payload counts as failure and reports code -1.
        if(mCmdResp.getByteData() == null || mCmdResp.getByteDataLength()<=0) {
            PXCService.getInstance(mContext).getPXCForCar().onStartMicRecordError(-1);
            return 0;
        }
        String json = new String(mCmdResp.getByteData(), 0, mCmdResp.getByteDataLength(), StandardCharsets.UTF_8);
        try {
            JSONObject object = new JSONObject(json);
            L.d(TAG,"receive:"+object);
            // optString yields an empty string for a missing key, so only a status equal to
            // "true", in any letter case, counts as success.
            if (!"true".equalsIgnoreCase(object.optString("status"))) {
                PXCService.getInstance(mContext).getPXCForCar().onStartMicRecordError(-1);
            } else {
                // When mic_number is present, ref_number takes the same value. For example,
                // {"status":"true","mic_number":"2"} gives mic_number 2, ref_number 2 and
                // work_mode 0; without mic_number they become 1 and 0.
                String micNumberS = object.optString("mic_number");
                if (micNumberS == null || micNumberS.isEmpty()) {
                    mic_number = 1;
                    ref_number = 0;
                } else {
                    mic_number = Integer.parseInt(micNumberS,10);
                    ref_number = mic_number;
                }
                String workModeS = object.optString("work_mode");
                // A missing or empty work_mode becomes 0.
                if (workModeS == null || workModeS.isEmpty()) {
                    work_mode = 0;
                } else {
                    work_mode = Integer.parseInt(workModeS,10);
                }
                PXCService.getInstance(mContext).getPXCForCar().onStartMicRecordSucceed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Any send or response error is reported as the same -1 failure used for a rejected reply.
     */
    @Override
    public void onError(@NonNull Throwable e) {
        L.e(TAG, e);
        PXCService.getInstance(mContext).getPXCForCar().onStartMicRecordError(-1);
    }

}
