/*
 * Builds the phone-to-car command that announces an audio stream's format before its data is sent:
 * type, sample rate, channel count, encoding, maximum data size and cache time, all in JSON. The
 * fields default to 16 kHz mono 16-bit PCM with a 500 ms cache, and the setters change them before
 * the command is queued; preRequest reads them when it builds the body. Each time a music start is
 * built, a copy is kept in a static field so it can be sent again later. The two static converters
 * translate between Android channel masks and the protocol's plain channel counts.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.media.AudioFormat;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.CmdBaseHead;
import net.fennora.sytaren.sdk_communication.ECAudioFormatType;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

public class ECP_P2C_AUDIO_START extends SendCmdProcessor {
    public static final int CMD = 0x00020090;
    public static final String TAG = ECP_P2C_AUDIO_START.class.getSimpleName();
    public int mSampleRateInHz = 16000;
    /**
     * Holds an Android channel mask such as CHANNEL_OUT_MONO, not a count. preRequest converts it
     * and throws for any mask other than mono or stereo.
     */
    public int mChannelCnt = AudioFormat.CHANNEL_OUT_MONO;
    public int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public int mCacheTime = 500;
    /**
     * Stays 0 unless setBufferSize is called; it is sent as maxDataSize.
     */
    public int mBufferSize;
    public ECP_AUDIO_TYPE mAudioType;
    public static final int SampleRateInHz = 16000;
    public static final int ECP_CHANNEL_MONO = 1;

    /**
     * Shared by all instances and set in preRequest; it is null until the first music start is
     * built.
     */
    public static ECP_P2C_AUDIO_START sLastMusicStartConfig;
    public static ECP_P2C_AUDIO_START getLastMusicStartConfig() {
        return sLastMusicStartConfig;
    }


    public ECP_P2C_AUDIO_START(@NonNull Context context) {
        super(context);
    }

    public void setSampleRateInHz(int sampleRateInHz) {
        this.mSampleRateInHz = sampleRateInHz;
    }

    public void setChannelCnt(int channelInSize) {
        this.mChannelCnt = channelInSize;
    }

    public void setAudioFormat(int format) {
        this.mAudioFormat = format;
    }

    public void setAudioType(ECP_AUDIO_TYPE type) {
        this.mAudioType = type;
    }


    public void setBufferSize(int bufferSize) {
        this.mBufferSize = bufferSize;
    }

    public void setCacheTime(int cacheTime) {
        this.mCacheTime = cacheTime;
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject s = new JSONObject();
        s.put("type", mAudioType.val());
        s.put("sampleRate", mSampleRateInHz);
        // Throws for masks other than mono and stereo, which stops preRequest before any bytes are
        // set.
        s.put("channel", convertToECPChannel(mChannelCnt));
        s.put("format", ECAudioFormatType.getFromAudioFormat(mAudioFormat).val);
        s.put("maxDataSize", mBufferSize);
        s.put("cacheTime", mCacheTime);
        L.d(TAG, "send:" + s);
        mCmdBaseReq.setByteData(s.toString().getBytes());
        // remember the last music start so it can be resent later
        if(mAudioType == ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC) {
            // The clone is made after setByteData, so the stored copy's request head already holds
            // this body.
            sLastMusicStartConfig = deepClone();
        }


        return 0;
    }


    /**
     * Copies every format field and builds new CmdBaseHead objects filled through cloneTo, instead
     * of sharing this instance's request and response heads.
     */
    public final ECP_P2C_AUDIO_START deepClone() {
        ECP_P2C_AUDIO_START aStart = new ECP_P2C_AUDIO_START(mContext);
        aStart.mAudioType = this.mAudioType;
        aStart.mAudioFormat = this.mAudioFormat;
        aStart.mBufferSize = this.mBufferSize;
        aStart.mCacheTime = this.mCacheTime;
        aStart.mChannelCnt = this.mChannelCnt;
        aStart.mSampleRateInHz = this.mSampleRateInHz;
        if(mCmdBaseReq != null) {
            aStart.mCmdBaseReq = new CmdBaseHead();
            mCmdBaseReq.cloneTo(aStart.mCmdBaseReq);
        }
        if(mCmdResp != null) {
            aStart.mCmdResp = new CmdBaseHead();
            mCmdResp.cloneTo(aStart.mCmdResp);
        }
        return aStart;
    }

    /**
     * The reverse of convertToECPChannel: 1 gives CHANNEL_OUT_MONO, 2 gives CHANNEL_OUT_STEREO,
     * and any other value throws.
     */
    public static int convertFromECPChannel(int channel) throws Exception {
        int channelInt;
        switch (channel) {
            case ECP_P2C_AUDIO_START.ECP_CHANNEL_MONO:
                channelInt = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                channelInt = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            default:
                throw new Exception("unsupport channel count:" + channel);
        }
        return channelInt;
    }

    /**
     * Example: CHANNEL_OUT_STEREO gives 2 and CHANNEL_OUT_MONO gives 1. Any other mask, including
     * input masks, throws.
     */
    public static int convertToECPChannel(int channelCfg) throws Exception {
        int channelCnt;
        switch (channelCfg) {
            case AudioFormat.CHANNEL_OUT_STEREO:
                channelCnt = 2;
                break;
            case AudioFormat.CHANNEL_OUT_MONO:
                channelCnt = 1;
                break;
            default:
                throw new Exception("unsupport channel config:" + channelCfg);
        }
        return channelCnt;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString() + "send " + mAudioType;
    }

    @Override
    public int getCMD() {
        // Same value as CMD.
        return 0x00020090;
    }


}
