/*
 * Wraps one AliRtcEngine for a voice and video dialog session. The constructor fixes publish,
 * subscribe, audio-profile and data-channel defaults and creates the remote render view.
 * configParams then chooses between SDK-managed audio and an externally pushed stream, and
 * setChannelInfo plus joinRTCChannel build a Base64 JSON auth string and join the channel.
 * registerCallback installs the SDK listeners, which turn engine events, data-channel text, SEI
 * timestamps, audio frames and remote video samples into calls on the three callback interfaces.
 * Those listeners read rtcConfig, _remote_uid and the callback fields, so configParams,
 * registerCallback and setChannelInfo are expected to run before joining.
 */
package com.velriria.multimodal_dialog.alirtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceView;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCEventCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCExternalCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCTrackCallback;
import com.velriria.multimodal_dialog.data.request.TYRtcConfig;
import com.velriria.multimodal_dialog.util.ConvLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TYRtcEngine {
    public static final String TAG = "TYRtcEngine";
    // 控制RTC SDK内部音频处理流程
    public static boolean useInternalAudio = true;
    /**
     * Obtained from AliRtcEngine.getInstance with the JSON built by composeExtra; every other
     * method here acts through it.
     */
    public AliRtcEngine _engine;
    public IRTCTrackCallback _trackCallback;
    public IRTCEventCallback _event_callback;
    public IRTCExternalCallback _external_callback;

    /**
     * Null until setChannelInfo runs; while it is null, joinRTCChannel returns false without
     * calling the SDK.
     */
    public AliRtcAuthInfo _channelInfo;
    /**
     * Peer uid whose audio joinRTCChannel subscribes before joining; when subscribeAvatarMediaOnly
     * is set, it is also the only uid whose media is subscribed.
     */
    public String _remote_uid;
    /**
     * Created once in the constructor and shared: the main-thread binding in
     * onRemoteTrackAvailableNotify assigns it to any remote uid that announces a camera track.
     */
    public SurfaceView _remoteView;
    /**
     * Only the first entry is put into the auth JSON built by joinRTCChannel.
     */
    public String[] gslb;
    public TYRtcConfig rtcConfig;
    /**
     * Stays -1 until configParams adds an external audio stream; pushExternalAudioFrame refuses to
     * push while this is not above zero.
     */
    public int audioStreamId = -1;
    /**
     * Set by onNetworkQualityChanged to 0 for unknown, 1 for excellent or good, 2 for poor, 3 for
     * bad or very bad and 4 for disconnected.
     */
    public int networkQuality = 0;

    /**
     * Leaves any channel first and then publishes local audio only. Default subscription is turned
     * off for remote audio and video, so remote media arrives only through the explicit subscribe
     * calls in joinRTCChannel and onRemoteTrackAvailableNotify.
     */
    public TYRtcEngine(Context context) {
        _engine = AliRtcEngine.getInstance(context.getApplicationContext(), composeExtra());
        ConvLog.w("RTC SDK Version:" + AliRtcEngine.getSdkVersion());
        _engine.leaveChannel();
        _engine.publishLocalAudioStream(true);
        _engine.publishLocalVideoStream(false);
        _engine.setDefaultSubscribeAllRemoteAudioStreams(false);
        _engine.setDefaultSubscribeAllRemoteVideoStreams(false);
        _engine.muteAllRemoteAudioPlaying(false);
        _engine.setChannelProfile(AliRtcEngine.AliRTCSdkChannelProfile.AliRTCSdkCommunication);
        _engine.setAudioProfile(AliRtcEngine.AliRtcAudioProfile.AliRtcEngineHighQualityMode, AliRtcEngine.AliRtcAudioScenario.AliRtcSceneMusicMode);
        _engine.setAudioOnlyMode(false);
        // Turns on sending and receiving over the data channel, which sendDataChannelMessage and
        // onDataChannelMessage depend on.
        _engine.setParameter("{\"data\":{\"enablePubDataChannel\":true,\"enableSubDataChannel\":true}}");
        _remoteView = _engine.createRenderSurfaceView(context);
        // Draws the remote video surface above its window so other views do not cover it.
        _remoteView.setZOrderOnTop(true);
        _remoteView.setZOrderMediaOverlay(true);
    }

    /**
     * define user data extension, composed of a json string
     */
    public final String composeExtra() {
        // Values are the strings "TRUE" and "FALSE", not JSON booleans, and the player and record
        // keys always take the same value from useInternalAudio. An exception is only printed, so
        // whatever was filled in so far is still returned.
        JSONObject extraInfo = new JSONObject();
        try {
            if (useInternalAudio) {
                extraInfo.put("user_specified_use_external_audio_player", "FALSE");
                extraInfo.put("user_specified_use_external_audio_record", "FALSE");
            } else {
                extraInfo.put("user_specified_use_external_audio_player", "TRUE");
                extraInfo.put("user_specified_use_external_audio_record", "TRUE");
            }
            extraInfo.put("user_specified_force_local_dns", "TRUE");  // always resolve through the local DNS service
            extraInfo.put("close_orientation_listener", "TRUE");  // disable the SDK's orientation listener
            // Requests hardware encoding and hardware decoding together.
            extraInfo.put("user_specified_codec_type", "CODEC_TYPE_HARDWARE_ENCODER_HARDWARE_DECODER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extraInfo.toString();
    }

    /**
     * 配置RTC参数
     */
    public void configParams(TYRtcConfig config) {
        // Kept for onRemoteTrackAvailableNotify, which reads isSubscribeAvatarMediaOnly on every
        // remote track event; a null config throws on the check below.
        this.rtcConfig = config;
        ConvLog.d(TAG, "rtcConfig:" + this.rtcConfig);

        // This per-config flag is read separately from the static useInternalAudio, which fixed
        // the engine's extra settings at construction.
        if (this.rtcConfig.isUseRtcInternalAudio()) {
            // 获取内部音频后处理的采集到的PCM音频
            if (this.rtcConfig.getAudioCaptureObserveConfig() != null) {
                // Enables observation of the captured source that feeds onCapturedAudioFrame, and
                // only when a capture observe config is supplied.
                _engine.enableAudioFrameObserver(true, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourceCaptured, this.rtcConfig.getAudioCaptureObserveConfig());
            }
        } else {
            // 外部音频输入-无访问麦克风
            _engine.setParameter("{\"audio\":{\"enable_system_audio_device_record\":\"FALSE\"}}");
            // With system recording and playback turned off, outgoing audio comes from
            // pushExternalAudioFrame into the stream added below.
            _engine.setParameter("{\"audio\":{\"enable_system_audio_device_play\":\"FALSE\"}}");
            // 启用AI低延时通道模式
            _engine.setParameter("{\"net\":{\"enable_ai_low_latency_channel_mode\":true}}");
            // QoS 参数
            _engine.setParameter("{\"qos\":{\"qosBypassBitrateControl\":1,\"qosPushBySub\":0}}");
            // The returned id is stored for pushExternalAudioFrame; on the internal-audio branch
            // it keeps its initial -1.
            audioStreamId = _engine.addExternalAudioStream(this.rtcConfig.getExternalAudioStreamConfig());
            ConvLog.d(TYRtcEngine.class.getSimpleName(), "audioStreamId:" + audioStreamId);
        }
        // Audio dump is turned on only when ConvLog reports that audio saving is enabled.
        if (ConvLog.isSaveAudio()) {
            // 生成音频dump文件
            _engine.setParameter("{\"audio\":{\"user_specified_audio_dump_on_call\":\"TRUE\"}}");
        }
        // Playback observation does not depend on the audio mode; it feeds onPlaybackAudioFrame
        // whenever a playback observe config exists.
        if (this.rtcConfig.getAudioPlaybackObserveConfig() != null) {
            // 获取内部音频后处理的播放到的PCM数据
            _engine.enableAudioFrameObserver(true, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourcePlayback, this.rtcConfig.getAudioPlaybackObserveConfig());
        }
        if (this.rtcConfig.isEnableVolumeDetection()) {
            // 启用音量检测功能
            _engine.enableAudioVolumeIndication(100, 3, 1);
            _engine.registerAudioVolumeObserver(new AliRtcEngine.AliRtcAudioVolumeObserver() {
                @Override
                public void onAudioVolume(List<AliRtcEngine.AliRtcAudioVolumeInfo> volumeInfos, int totalVolume) {
                    super.onAudioVolume(volumeInfos, totalVolume);
                    // _external_callback is assigned in registerCallback, so that call has to have
                    // succeeded before volume reports arrive.
                    _external_callback.RTCPlaybackAudioVolumeCallback(totalVolume);
                }
            });
        }
    }

    /**
     * Only stores the auth fields, gslb list and peer uid; nothing is sent until joinRTCChannel.
     * The track callback is used at the end, so registerCallback must have run first.
     */
    public void setChannelInfo(String appid, String channel, String userid, String nonce, long timestamp, String token, String[] gslb, String remote_uid) {
        _remote_uid = remote_uid;
        this.gslb = gslb;
        _channelInfo = new AliRtcAuthInfo();
        _channelInfo.setAppId(appid);
        _channelInfo.setChannelId(channel);
        _channelInfo.setUserId(userid);
        _channelInfo.setTimestamp(timestamp);
        _channelInfo.setNonce(nonce);
        _channelInfo.setToken(token);

        _trackCallback.onConvEventTrackCallback(3, "[RTC] setChannelinfo: " + _channelInfo.toString());
    }

    /**
     * If any of the three callbacks is null, it returns at once and leaves both the fields and
     * every SDK listener unset. Otherwise it installs four things: a notify listener for remote
     * users, stats, SEI and data-channel messages, an audio frame observer, a video sample
     * observer and an engine event listener. The view binding is posted to a main-looper Handler.
     */
    public void registerCallback(IRTCTrackCallback trackCallback, IRTCEventCallback eventCallback, IRTCExternalCallback externalCallback) {
        if (trackCallback == null || eventCallback == null || externalCallback == null) {
            return;
        }
        _trackCallback = trackCallback;
        _event_callback = eventCallback;
        _external_callback = externalCallback;
        // should run in main thread
        Handler local_handler = new Handler(Looper.getMainLooper());

        // 订阅回调
        _engine.setRtcEngineNotify(new AliRtcEngineNotify() {
            @Override
            public void onFirstVideoFrameReceived(String uid, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack, int firstFrameCost) {
                super.onFirstVideoFrameReceived(uid, aliRtcVideoTrack, firstFrameCost);
                // Reports the first remote frame's cost both to tracking and to the external
                // callback.
                _trackCallback.onConvEventTrackCallback(3, "[RTC] onFirstVideoFrameReceived timecost=" + firstFrameCost);
                _external_callback.RTCFirstFrameCallback(firstFrameCost);
            }

            @Override
            public void onAliRtcStats(AliRtcEngine.AliRtcStats stats) {
                super.onAliRtcStats(stats);
                ConvLog.i(TAG, "[RTC] onAliRtcStats: " + stats.toString());
                if (_event_callback != null) {
                    // Stats are passed on through the error callback under the name "AliRtcStats"
                    // with code 0, so receivers must tell them apart by name.
                    _event_callback.RTCErrorCallback("AliRtcStats", 0, stats.toString());
                }
            }

            @Override
            public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack aliRtcAudioTrack, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {
                super.onRemoteTrackAvailableNotify(uid, aliRtcAudioTrack, aliRtcVideoTrack);
                // Subscribes every announcing uid unless subscribeAvatarMediaOnly is set, in which
                // case only _remote_uid is subscribed. For example, a second participant "x" is
                // skipped when _remote_uid is "avatar".
                boolean needSubscribe = true;
                if (rtcConfig.isSubscribeAvatarMediaOnly() && !uid.equals(_remote_uid)) {
                    needSubscribe = false;
                }
                _trackCallback.onConvEventTrackCallback(3, "[RTC] onRemoteUserOnLineNotify uid=" + uid + ",aliRtcAudioTrack=" + aliRtcAudioTrack + ",aliRtcVideoTrack=" + aliRtcVideoTrack + ";needSubscribe:" + needSubscribe);
                if (needSubscribe) {
                    // subscribe remote audio/video stream
                    _engine.subscribeRemoteMediaStream(uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth, true, true);
                }
                // bind or unbind the remote camera view
                local_handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread for every uid, subscribed or not. A camera or
                        // both-tracks announcement binds the shared _remoteView, and any other
                        // value clears that uid's camera canvas.
                        if (aliRtcVideoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera || aliRtcVideoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                            AliRtcEngine.AliRtcVideoCanvas canvas = new AliRtcEngine.AliRtcVideoCanvas();
                            canvas.view = _remoteView;
                            _engine.setRemoteViewConfig(canvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        } else {
                            _engine.setRemoteViewConfig(null, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        }
                    }
                });
            }

            @Override
            public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason aliRtcUserOfflineReason) {
                super.onRemoteUserOffLineNotify(uid, aliRtcUserOfflineReason);
                // Only logged; it causes no state change and no error callback.
                _trackCallback.onConvEventTrackCallback(3, "[RTC] onRemoteUserOffLineNotify uid=" + uid + ",reason=" + aliRtcUserOfflineReason.toString());
            }

            @Override
            public void onMediaExtensionMsgReceived(String uid, int payloadType, byte[] msg) {
                super.onMediaExtensionMsgReceived(uid, payloadType, msg);
                // The payload is Base64 text. After decoding, two little-endian 64-bit values are
                // read in order, so at least 16 decoded bytes are needed, or getLong throws
                // BufferUnderflowException.
                ByteBuffer bb = ByteBuffer.wrap(Base64.decode(msg, Base64.DEFAULT));
                bb.order(ByteOrder.LITTLE_ENDIAN);
                // For example, decoded bytes 01 00 00 00 00 00 00 00 followed by 02 00 00 00 00 00
                // 00 00 give source_pts = 1 and send_stamp = 2.
                long source_pts = bb.getLong();
                long send_stamp = bb.getLong();
                _trackCallback.onConvEventTrackCallback(3, "[RTC] onMediaExtensionMsgReceived: " + source_pts + ", " + send_stamp);
                _event_callback.RTCSEICallback(source_pts, send_stamp);
            }

            @Override
            public void onDataChannelMessage(String uid, AliRtcEngine.AliRtcDataChannelMsg aliRtcDataChannelMsg) {
                super.onDataChannelMessage(uid, aliRtcDataChannelMsg);
                // Decoded as UTF-8 and handed on whole as one string.
                String message = new String(aliRtcDataChannelMsg.data, StandardCharsets.UTF_8);
                _trackCallback.onConvEventTrackCallback(3, "RTC onDataChannelMessage:" + message + ";uid:" + uid);
                _event_callback.RTCDataChannelCallback(message);
            }
        });
        // Every hook returns false. Only the captured and playback hooks forward data, and only
        // for the sources that configParams enabled.
        _engine.registerAudioFrameObserver(new AliRtcEngine.AliRtcAudioFrameObserver() {
            public int audioRefCount = 0;
            public int audioCaptureCount = 0;

            @Override
            public boolean onRemoteUserAudioFrame(String uid, AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                return false;
            }

            @Override
            public boolean onCapturedAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                // Copies the SDK frame's fields one by one into the interface's own frame type, so
                // receivers do not depend on SDK classes.
                IRTCExternalCallback.RTCAudioFrame audioFrame = new IRTCExternalCallback.RTCAudioFrame();
                audioFrame.dataPtr = aliRtcAudioFrame.dataPtr;
                audioFrame.data = aliRtcAudioFrame.data;
                audioFrame.numSamples = aliRtcAudioFrame.numSamples;
                audioFrame.bytesPerSample = aliRtcAudioFrame.bytesPerSample;
                audioFrame.numChannels = aliRtcAudioFrame.numChannels;
                audioFrame.samplesPerSec = aliRtcAudioFrame.samplesPerSec;
                audioFrame.sampleRate = aliRtcAudioFrame.sampleRate;
                _external_callback.RTCCapturedAudioFrameCallback(audioFrame);
                return false;
            }

            @Override
            public boolean onProcessCapturedAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                return false;
            }

            @Override
            public boolean onPlaybackAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                // Same field copy as the captured path, sent to the playback callback instead.
                IRTCExternalCallback.RTCAudioFrame audioFrame = new IRTCExternalCallback.RTCAudioFrame();
                audioFrame.dataPtr = aliRtcAudioFrame.dataPtr;
                audioFrame.data = aliRtcAudioFrame.data;
                audioFrame.numSamples = aliRtcAudioFrame.numSamples;
                audioFrame.bytesPerSample = aliRtcAudioFrame.bytesPerSample;
                audioFrame.numChannels = aliRtcAudioFrame.numChannels;
                audioFrame.samplesPerSec = aliRtcAudioFrame.samplesPerSec;
                audioFrame.sampleRate = aliRtcAudioFrame.sampleRate;
                _external_callback.RTCPlaybackAudioFrameCallback(audioFrame);
                return false;
            }

            @Override
            public boolean onPublishAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                return false;
            }

            @Override
            public boolean onMixedAllAudioFrame(AliRtcEngine.AliRtcAudioFrame aliRtcAudioFrame) {
                return false;
            }
        });
        _engine.registerVideoSampleObserver(new AliRtcEngine.AliRtcVideoObserver() {
            @Override
            public boolean onRemoteVideoSample(String uid, AliRtcEngine.AliRtcVideoSourceType aliRtcVideoSourceType, AliRtcEngine.AliRtcVideoSample aliRtcVideoSample) {
                // Each remote video sample is forwarded before the superclass result is returned,
                // so the SDK's own handling goes on as it would without the observer.
                IRTCExternalCallback.RTCVideoFrame videoFrame = new IRTCExternalCallback.RTCVideoFrame();
                videoFrame.data = aliRtcVideoSample.data;
                videoFrame.dataFrameY = aliRtcVideoSample.dataFrameY;
                videoFrame.dataFrameU = aliRtcVideoSample.dataFrameU;
                videoFrame.dataFrameV = aliRtcVideoSample.dataFrameV;
                videoFrame.strideY = aliRtcVideoSample.strideY;
                videoFrame.strideU = aliRtcVideoSample.strideU;
                videoFrame.strideV = aliRtcVideoSample.strideV;
                videoFrame.width = aliRtcVideoSample.width;
                videoFrame.height = aliRtcVideoSample.height;
                videoFrame.format = aliRtcVideoSample.format;
                videoFrame.matrix = aliRtcVideoSample.matrix;
                videoFrame.rotate = aliRtcVideoSample.rotate;
                videoFrame.extraData = aliRtcVideoSample.extraData;
                videoFrame.glContex = aliRtcVideoSample.glContex;
                _external_callback.RTCVideoFrameCallback(videoFrame);
                return super.onRemoteVideoSample(uid, aliRtcVideoSourceType, aliRtcVideoSample);
            }

            @Override
            public boolean onPreEncodeVideoSample(AliRtcEngine.AliRtcVideoSourceType aliRtcVideoSourceType, AliRtcEngine.AliRtcVideoSample aliRtcVideoSample) {
                // Local and pre-encode samples are only logged at verbose level, never forwarded.
                ConvLog.v(TAG, "onPreEncodeVideoSample sourceType=" + aliRtcVideoSourceType + ",width=" + aliRtcVideoSample.width + ",height=" + aliRtcVideoSample.height);
                return super.onPreEncodeVideoSample(aliRtcVideoSourceType, aliRtcVideoSample);
            }

            @Override
            public boolean onLocalVideoSample(AliRtcEngine.AliRtcVideoSourceType aliRtcVideoSourceType, AliRtcEngine.AliRtcVideoSample aliRtcVideoSample) {
                ConvLog.v(TAG, "onLocalVideoSample sourceType=" + aliRtcVideoSourceType + ",width=" + aliRtcVideoSample.width + ",height=" + aliRtcVideoSample.height);
                return super.onLocalVideoSample(aliRtcVideoSourceType, aliRtcVideoSample);
            }
        });
        _engine.setRtcEngineEventListener(new AliRtcEngineEventListener() {
            @Override
            public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
                super.onJoinChannelResult(result, channel, userId, elapsed);
                // Also records whether local audio is published when the join result comes in.
                _trackCallback.onConvEventTrackCallback(3, "[RTC] onJoinChannelResult=" + result + ",channel=" + channel + ",userId=" + userId + ",elapsed=" + elapsed + ";isLocalAudioPublished:" + _engine.isLocalAudioStreamPublished());
                // A nonzero result is reported as an error as well, while the external callback
                // receives every result, including 0.
                if (result != 0) {
                    _event_callback.RTCErrorCallback("onJoinChannelResult", result, null);
                }
                _external_callback.RTCJoinChannelResult(result);
            }

            @Override
            public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats) {
                super.onLeaveChannelResult(result, stats);
                ConvLog.i(TAG, "onLeaveChannelResult: " + result + ", " + stats);
            }

            @Override
            public void onConnectionStatusChange(AliRtcEngine.AliRtcConnectionStatus status, AliRtcEngine.AliRtcConnectionStatusChangeReason reason) {
                super.onConnectionStatusChange(status, reason);
                // Only the Failed status is forwarded, with the change reason's value as the code;
                // other status changes are ignored.
                if (status == AliRtcEngine.AliRtcConnectionStatus.AliRtcConnectionStatusFailed)
                    _event_callback.RTCErrorCallback("AliRtcConnectionStatusFailed", reason.getValue(), null);
            }

            @Override
            public void onOccurError(int error, String msg) {
                super.onOccurError(error, msg);
                // SDK code and message are joined as "code|msg" in the name field, while the
                // numeric code argument is always 1004.
                _event_callback.RTCErrorCallback(error + "|" + msg, 1004, null);
            }

            @Override
            public void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality1) {
                super.onNetworkQualityChanged(uid, aliRtcNetworkQuality, aliRtcNetworkQuality1);
                // Takes the larger value of the two qualities reported, so the side with the
                // higher enum value decides the mapping below.
                int quality = Math.max(aliRtcNetworkQuality.getValue(), aliRtcNetworkQuality1.getValue());
                if (quality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkUnknow.getValue()) {
                    networkQuality = 0;
                } else if (quality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkDisconnected.getValue()) {
                    networkQuality = 4;
                    // Disconnected additionally raises an error named "Network is unreachable"
                    // with code 1003.
                    _event_callback.RTCErrorCallback("Network is unreachable", 1003, null);
                } else if (quality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkExcellent.getValue() || quality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkGood.getValue()) {
                    networkQuality = 1;
                } else if (quality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkBad.getValue() || quality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkVeryBad.getValue()) {
                    networkQuality = 3;
                } else if (quality == AliRtcEngine.AliRtcNetworkQuality.AliRtcNetworkPoor.getValue()) {
                    networkQuality = 2;
                }
                ConvLog.d(TYRtcEngine.class.getSimpleName(), "onNetworkQualityChanged: " + networkQuality);
                // Every change is reported through the error callback under "networkQuality". A
                // value outside the listed cases leaves networkQuality unchanged and re-sends the
                // previous value.
                _event_callback.RTCErrorCallback("networkQuality", networkQuality, null);
            }

            @Override
            public void OnLocalDeviceException(AliRtcEngine.AliRtcEngineLocalDeviceType deviceType, AliRtcEngine.AliRtcEngineLocalDeviceExceptionType exceptionType, String msg) {
                super.OnLocalDeviceException(deviceType, exceptionType, msg);
                // Only the exception type's value is forwarded; device type and message are
                // dropped.
                _event_callback.RTCErrorCallback("LocalDeviceException", exceptionType.getValue(), null);
            }

            @Override
            public void onVideoPublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int errCode, String channel) {
                super.onVideoPublishStateChanged(oldState, newState, errCode, channel);
                ConvLog.d(TAG, "onVideoPublishStateChanged: " + oldState + ", " + newState + ", " + errCode);
                // Both Publishing to Published and Published to NoPublish report true; every other
                // transition reports nothing.
                if (oldState.equals(AliRtcEngine.AliRtcPublishState.AliRtcStatsPublishing) && newState.equals(AliRtcEngine.AliRtcPublishState.AliRtcStatsPublished)) {
                    _external_callback.RTCSwitchChatTypeResult(true);
                }
                if (oldState.equals(AliRtcEngine.AliRtcPublishState.AliRtcStatsPublished) && newState.equals(AliRtcEngine.AliRtcPublishState.AliRtcStatsNoPublish)) {
                    _external_callback.RTCSwitchChatTypeResult(true);
                }
            }
        });
    }

    public SurfaceView getView() {
        if (_remoteView != null) {
            return _remoteView;
        }
        return null;
    }

    /**
     * Returns false without calling the SDK when setChannelInfo has not run. Otherwise the result
     * is true only when joinChannel returns 0; the asynchronous outcome arrives later in
     * onJoinChannelResult.
     */
    public Boolean joinRTCChannel() {
        Boolean result = false;
        if (_channelInfo != null) {
            JSONObject authinfo = new JSONObject();
            try {
                authinfo.put("appid", _channelInfo.appId);
                authinfo.put("channelid", _channelInfo.channelId);
                authinfo.put("userid", _channelInfo.userId);
                authinfo.put("token", _channelInfo.token);
                authinfo.put("timestamp", _channelInfo.timestamp);
                authinfo.put("nonce", _channelInfo.nonce);
                // Only gslb[0] is sent, wrapped in a one-element array; an empty or null list
                // leaves the key out.
                if (gslb != null && gslb.length > 0) {
                    JSONArray array = new JSONArray();
                    array.put(gslb[0]);
                    authinfo.put("gslb", array);
                }
            } catch (JSONException e) {
                // A JSON failure is rethrown unchecked instead of returning false.
                throw new RuntimeException(e);
            }
            // The auth JSON is encoded as single-line Base64, with NO_WRAP so no line breaks are
            // inserted.
            final String auth = Base64.encodeToString(authinfo.toString().getBytes(), Base64.NO_WRAP);
            // Subscribes the peer's audio before joining, because default remote audio
            // subscription was switched off in the constructor.
            _engine.subscribeRemoteAudioStream(_remote_uid, AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackBoth, true);
            // The user id is passed in both of the last two arguments.
            int joinChannelResult = _engine.joinChannel(auth, _channelInfo.channelId, _channelInfo.userId, _channelInfo.userId);
            _trackCallback.onConvEventTrackCallback(3, "[RTC] joinChannelResult:" + joinChannelResult);
            result = joinChannelResult == 0;
        }
        return result;
    }

    /**
     * Stops audio capture and the player after leaving; only the leave result is returned.
     */
    public int leaveChannel() {
        int result = _engine.leaveChannel();
        _engine.stopAudioCapture();
        _engine.stopAudioPlayer();
        _trackCallback.onConvEventTrackCallback(3, "leaveChannel result:" + result);
        return result;
    }

    public int sendDataChannelMessage(String message) {
        AliRtcEngine.AliRtcDataChannelMsg dataChannelMsg = new AliRtcEngine.AliRtcDataChannelMsg();
        // String.getBytes uses the platform default charset, which on Android is UTF-8, matching
        // how onDataChannelMessage decodes.
        dataChannelMsg.data = message.getBytes();
        int result = _engine.sendDataChannelMsg(dataChannelMsg);
        _trackCallback.onConvEventTrackCallback(3, "[RTC] sendDataChannelMessage:result:" + result + ";Message:" + message);
        return result;
    }

    public int pushExternalAudioFrame(byte[] data, int samplePerSecond, int channels) {
        // Also rejects 0, and the initial -1 that remains when configParams took the
        // internal-audio branch.
        if (audioStreamId <= 0) {
            _trackCallback.onConvEventTrackCallback(6, "[RTC] pushExternalAudioFrame failed without streamId");
            return -1;
        }
        // 16-bit PCM frame for the external audio stream
        AliRtcEngine.AliRtcAudioFrame audioFrame = new AliRtcEngine.AliRtcAudioFrame();
        audioFrame.data = data;
        audioFrame.bytesPerSample = 2;
        audioFrame.numChannels = channels;
        // Assumes 16-bit interleaved PCM. For example, 1920 bytes in stereo give 1920 / 2 / 2 =
        // 480 samples per channel; channels must be nonzero, or the division throws.
        audioFrame.numSamples = data.length / channels / 2;
        audioFrame.samplesPerSec = samplePerSecond;
        // call interface to push data out
        return _engine.pushExternalAudioStreamRawData(audioStreamId, audioFrame);
    }

    public void setAudioMute(boolean mute) {
        // Mutes or unmutes playback of all remote audio; local publishing is untouched.
        _engine.muteAllRemoteAudioPlaying(mute);
    }

    /**
     * 设置 RTC SDK 播放音频的音量
     */
    public int setPlayoutVolume(int playoutVolume) {
        // Passes the volume straight to the SDK and returns its result code unchanged.
        return _engine.setPlayoutVolume(playoutVolume);
    }
}
