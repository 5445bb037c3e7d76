/*
 * Runs a voice or video dialog session by driving a native conversation engine and, in RTC mode,
 * an RTC channel and a video manager. Callers construct the object, call createConversation, then
 * start, feed microphone audio through sendAudioData, and end with stop. Events from the engine
 * arrive on nativeConvCallback and are turned into IDialogCallback calls. In RTC mode, messages
 * are relayed both ways between the RTC data channel and the engine. Connect and disconnect work
 * runs in order on one worker thread. State is shared across threads through plain fields such as
 * voiceChatStarted, and audioCache is guarded by the instance monitor.
 */
package com.velriria.multimodal_dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.ty.conv.ConvConstants;
import com.alibaba.ty.conv.ConvEvent;
import com.alibaba.ty.conv.ConvUtils;
import com.alibaba.ty.conv.INativeConvCallback;
import com.alibaba.ty.conv.NativeConversation;
import com.velriria.multimodal_dialog.alirtc.TYRtcManager;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCEventCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCExternalCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCTrackCallback;
import com.velriria.multimodal_dialog.data.IDialogCallback;
import com.velriria.multimodal_dialog.data.TYError;
import com.velriria.multimodal_dialog.data.request.MultiModalRequestParam;
import com.velriria.multimodal_dialog.data.request.TYRtcConfig;
import com.velriria.multimodal_dialog.util.ApiCaller;
import com.velriria.multimodal_dialog.util.ConvLog;
import com.velriria.multimodal_dialog.util.FileUtil;
import com.velriria.multimodal_dialog.util.SafeCounter;
import com.velriria.multimodal_dialog.util.ThreadPoolUtil;
import com.velriria.multimodal_dialog.util.VersionUtil;
import com.velriria.multimodal_dialog.video.IVideoChatCallback;
import com.velriria.multimodal_dialog.video.TYVideoConfig;
import com.velriria.multimodal_dialog.video.VideoChatManager;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiModalDialog {
    private static final String TAG = MultiModalDialog.class.getSimpleName();

    /**
     * When true, genDialogParams asks the native engine to save recordings and logs even when the
     * log level is not 1.
     */
    public static boolean saveDebugFiles = false;

    //-------------------- Settings
    public static boolean rtcUseInternalAudio = true;
    /**
     * Static switches shared by every instance. rtcUseInternalAudio is copied into rtcConfig by
     * the constructor and again by createConversation, and the playback callback reads it to
     * decide whether RTC audio also goes to onSynthesizedSpeech. rtcUseInternalVideo is handed to
     * VideoChatManager in initVideoChat.
     */
    public static boolean rtcUseInternalVideo = true;
    /**
     * Setting wsUseInternalVAD to false adds an attributes block that turns off both VAD modules
     * in the connect params. wsUseInternalAEC is sent inverted, as enable_external_aec_module.
     */
    public static boolean wsUseInternalVAD = true;
    public static boolean wsUseInternalAEC = false;
    /**
     * Used to turn playback byte counts into milliseconds. The helpers assume 16-bit mono PCM, so
     * 48000 means 96 bytes per millisecond.
     */
    public int TTS_SAMPLE_RATE = 48000;


    public IDialogCallback chatCallback;
    public Constant.ChainMode chainMode;
    /**
     * Holds the last state reported by onConvStateChangedCallback; it is logged and passed to the
     * app.
     */
    public ConvConstants.DialogState dialogState = ConvConstants.DialogState.DIALOG_IDLE;
    public NativeConversation convInstance;
    public String workspace;
    public String debugPath;
    /**
     * Set by the first data-channel message whose output event is Started, and cleared by stop.
     * This lets only one Started message per session reach the native engine.
     */
    public boolean receivedAllReadyMessage = false;
    public CountDownTimer speechTimeoutTimer;
    public boolean independentKwsMode = false;
    /**
     * Silence timeout in milliseconds for the CountDownTimer built in enableTimeoutTimer; the
     * default is 60 000 ms.
     */
    public long speechTimeout = 60 * 1000;
    public String url;
    public String workspaceId;
    public String appId;
    /**
     * Held weakly. initNativeSdk does nothing when the context has been collected, which leaves
     * convInstance null.
     */
    public WeakReference<Context> contextRef;
    public TYRtcConfig rtcConfig;
    /**
     * Assigned in initRtc and read from callback and worker threads. It stays null in WEBSOCKET
     * mode, and the null checks throughout rely on that.
     */
    public volatile TYRtcManager rtcManager;
    public MultiModalRequestParam dialogParam;
    /**
     * True from EVENT_CONVERSATION_STARTED until stop. It gates audio sending, the speech actions,
     * SEI requests and playback forwarding.
     */
    public boolean voiceChatStarted = false;

    // 音频缓存机制
    public LinkedList<byte[]> audioCache = new LinkedList<>();
    /**
     * Static, so the count is shared by all instances. It grows on each RTC sendAudioData call
     * once rtcManager exists, even before the session starts, and drives the log written every
     * 50th call.
     */
    public static long sendAudioCount = 0;
    /**
     * The single worker runs queued tasks in submission order. A stop submitted after a start
     * therefore always disconnects after that start's connect call.
     */
    public final ExecutorService conversationExecutor = Executors.newSingleThreadExecutor();

    public TYVideoConfig videoConfig;
    /**
     * True while synthesized output plays. It is set on EVENT_DATA_OUTPUT_STARTED and cleared when
     * output completes.
     */
    public boolean isTTSPlayBack = false;
    /**
     * Counts silent playback bytes found at the start of frames. Any frame whose first chunk is
     * not silent resets it to 0, and so does RTC output completion.
     */
    public int ttsPlayBackedOverSilenceCount = 0;
    public boolean rtcStatsReport = true;
    /**
     * Balances enableTimeoutTimer against cancelTimeoutTimer. The task posted to the main thread
     * builds a timer only while the count is above zero.
     */
    public SafeCounter speechTimeoutCounter = new SafeCounter();

    public Constant.DialogMode dialogMode = Constant.DialogMode.TAP2TALK;
    public String model = "multimodal-dialog";
    /**
     * Empty until start sets it, then replaced by the engine's id on EVENT_CONVERSATION_STARTED.
     * Later connects and auth requests send it only when it is non-empty.
     */
    public String dialogId = "";
    public String taskId = "";
    public boolean enableKWS = false;

    public JSONArray kwsWords;
    /**
     * set_monologue and is_monologue together form a two-step switch. They are armed by a
     * translation intent in EVENT_RESPONDING_DETAIL and consumed on later LISTENING states.
     */
    public boolean set_monologue = false;
    public boolean is_monologue = false;

    /**
     * When KWS is enabled, LISTENING starts the silence timer only after a keyword has been
     * spotted. The flag is reset by start, enableKWS, failures and a normal close.
     */
    public boolean keyWordSpotted = false;

    /**
     * Must run before start. It stores the callback and request parameters and creates the native
     * conversation. In RTC mode it also initializes the RTC manager and pushes rtcConfig to it,
     * refreshed from the static audio flag.
     */
    public void createConversation(MultiModalRequestParam multiModalRequestParam, IDialogCallback callback) {
        ConvLog.d(TAG, "createConversation begin");

        chatCallback = callback;
        dialogParam = multiModalRequestParam;
        // The native SDK is set up first, so convInstance exists before any RTC callback can
        // forward data to it.
        initNativeSdk();
        ConvLog.i(TAG, "init voice chat end");
        if (chainMode == Constant.ChainMode.RTC) {
            ConvLog.i(TAG, "initRtc begin");
            initRtc();
            rtcConfig.setUseRtcInternalAudio(isRtcUseInternalAudio());
            TYRtcManager.getInstance().setRtcConfig(rtcConfig);
            ConvLog.i(TAG, "initRtc end");
        }
    }

    /**
     * Connects asynchronously on conversationExecutor. Success or failure is reported through
     * chatCallback.onStartResult, not through a return value.
     */
    public void start(String apiKey, String dialogId, String taskId) {
        ConvLog.w(TAG, "connect begin with sdk:" + VersionUtil.getVersion() + "; compile time:" + VersionUtil.getCompileTime());
        // A session already marked as started is stopped first. stop only queues its disconnect,
        // so that disconnect runs on the executor before the connect queued below.
        if (this.voiceChatStarted) {
            ConvLog.w(TAG, "---> Protected logic: Unexpected voiceChatStarted, should disconnect first");
            this.stop();
        }
        if (enableKWS) {
            keyWordSpotted = false;
        }
        this.taskId = taskId;
        this.dialogId = dialogId;
        // WebSocket mode drops audio buffered by an earlier session, then connects with the API
        // key placed in the params.
        if (chainMode == Constant.ChainMode.WEBSOCKET) {
            conversationExecutor.submit(() -> {
                // Inside the lambda, this is the dialog instance, so this lock is the same monitor
                // that the synchronized sendAudioData holds.
                synchronized (this) {
                    audioCache.clear();
                }
                ConvLog.d(TAG, "VoiceChat mode connect begin");

                int result = convInstance.connect(genDialogParams(apiKey));
                ConvLog.d(TAG, "VoiceChat mode connect result:" + result);
            });
        } else { // RTC
            // RTC mode fetches channel credentials over HTTP first. The native conversation is
            // connected later, from RTCJoinChannelResult, after the channel is joined.
            conversationExecutor.submit(() -> {
                JSONObject authInfo = getAuthInfo(apiKey);
                ConvLog.d(TAG, "getAuthInfo result:" + (authInfo != null));
                try {
                    if (authInfo == null) {
                        TYError err = new TYError(1001, "RTC Auth failed, no response");
                        ConvLog.e(TAG, err.toString());
                        // A null response is reported here once, whether it came from an exception
                        // or from no reply.
                        chatCallback.onStartResult(false, err);

                        return;
                    }
                    // A response with success set to false is reported with its status_code as the
                    // message. A response without the key passes this check.
                    if (authInfo.has("success")) {
                        boolean successParams = authInfo.getBoolean("success");
                        if (!successParams) {
                            int responseCode = authInfo.getInt("status_code");
                            chatCallback.onStartResult(false, new TYError(1001, String.valueOf(responseCode)));
                            return;
                        }
                    }

                    // Any error_code, whatever its value, ends the start. Code and message are
                    // joined with no separator, so 400 and Bad become 400Bad.
                    if (authInfo.has("error_code")) {
                        String error =
                                authInfo.getInt("error_code") + authInfo.getString("error_message");
                        chatCallback.onStartResult(false, new TYError(1001, error));
                        return;
                    }
                    // The result is not used. getString throws when request_id is missing, and the
                    // catch below then reports the start as failed.
                    authInfo.getString("request_id");
                    // Credentials may be wrapped in an output object. When they are, every field
                    // below is read from that object instead of the top level.
                    if (authInfo.has("output")) {
                        if (authInfo.get("output") instanceof JSONObject) {
                            authInfo = authInfo.getJSONObject("output");
                        }
                    }
                    // Each of the following fields is required. A missing one throws
                    // JSONException, which ends in onStartResult(false) with code 1001.
                    String appId = authInfo.getString("app_id");
                    String appChannel = authInfo.getString("channel");
                    String nonce = authInfo.getString("nonce");
                    String[] gslb = {authInfo.getString("gslb")};
                    long timestamp = authInfo.getLong("timestamp");
                    String token = authInfo.getString("token");
                    String userId = authInfo.getString("user_id_client");
                    String userId_voicechat = authInfo.getString("user_id_voicechat");
                    // Channel info must be set before joinRtcChannel. The join result comes back
                    // asynchronously in RTCJoinChannelResult.
                    TYRtcManager.getInstance().setRtcChannelInfo(
                            appId, appChannel, userId, nonce, timestamp, token, gslb, userId_voicechat);
                    TYRtcManager.getInstance().joinRtcChannel();

                    // set video config
                    TYVideoConfig videoConfig = new TYVideoConfig(640, 1080, 24);
                    // The config is stored on the instance, and the video manager is configured
                    // with it before start is called on it.
                    this.videoConfig = videoConfig;
                    initVideoChat(videoConfig);
                    VideoChatManager.getInstance().start();
                } catch (Exception e) {
                    e.printStackTrace();
                    chatCallback.onStartResult(false, new TYError(1001, e.getLocalizedMessage()));
                }
            });
        }
    }

    /**
     * Only updates fields, which take effect in genDialogParams on the next connect. Enabling
     * switches the mode to kws_duplex and adds the word list when it is non-empty.
     */
    public void enableKWS(boolean enabled, boolean independentKwsMode, JSONArray kwsWord) {
        enableKWS = enabled;
        keyWordSpotted = false;
        this.independentKwsMode = independentKwsMode;
        this.kwsWords = kwsWord;
    }


    /**
     * Clears voiceChatStarted at once, so audio, speech actions and playback stop immediately. The
     * teardown itself runs on the executor after any pending connect.
     */
    public void stop() {
        voiceChatStarted = false;
        conversationExecutor.submit(() -> {
            ConvLog.d(TAG, "enter disconnect");
            // Lets the next session's Started data-channel message through.
            receivedAllReadyMessage = false;
            if (convInstance != null) {
                convInstance.disconnect();
            }
            if (rtcManager != null) {
                rtcManager.leaveRTCChannel();
            }
            // Video is started only on the RTC path, so it is released only there.
            if (chainMode == Constant.ChainMode.RTC) {
                VideoChatManager.getInstance().release();
            }
            synchronized (this) {
                audioCache.clear();
            }
            ConvLog.i(TAG, "disconnect!!!");
        });
    }

    /**
     * May be called from any thread. The count is raised here, but the CountDownTimer is built on
     * the main looper, because CountDownTimer posts to the Looper of the thread that creates it.
     */
    public final void enableTimeoutTimer() {
        ConvLog.d(TAG, "enter enableTimeoutTimer");
        // Cancelling the previous timer first leaves at most one timer running. A repeated call
        // restarts the full timeout.
        if (speechTimeoutTimer != null) {
            speechTimeoutTimer.cancel();
        }

        speechTimeoutCounter.increment();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // If a cancel ran between the post and this task and brought the count back to
                // zero, no timer is built.
                if (speechTimeoutCounter.getCount() <= 0) {
                    ConvLog.i(TAG, "TimeoutTimer: skip timer ");
                    return;
                }
                ConvLog.d(TAG, "enableTimeoutTimer");
                // Ticks every 1000 ms are ignored. Only expiry matters: it reports speechTimeout
                // to onSpeechTimeout, 60000 with the default.
                speechTimeoutTimer = new CountDownTimer(speechTimeout, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        chatCallback.onSpeechTimeout(speechTimeout);
                    }
                }.start();
            }
        });
    }

    /**
     * Returns without changing the count when no timer has been built yet or the count is already
     * zero, so the count never drops below zero here.
     */
    public void cancelTimeoutTimer() {
        if (speechTimeoutTimer == null || speechTimeoutCounter.getCount() <= 0) {
            return;
        }
        ConvLog.i(TAG, "cancelTimeoutTimer");
        speechTimeoutCounter.decrement();
        speechTimeoutTimer.cancel();
    }

    /**
     * Runs off the caller's thread. voiceChatStarted is checked when the task runs, not when it
     * was requested.
     */
    public void startSpeech() {
        ThreadPoolUtil.runOnSubThread(() -> {
            if (voiceChatStarted) {
                convInstance.setAction(ConvConstants.ConvAppAction.START_HUMAN_SPEECH);
            }
        });
    }

    /**
     * Same pattern as startSpeech, sending STOP_HUMAN_SPEECH only if the session is still started
     * when the task runs.
     */
    public void stopSpeech() {
        ThreadPoolUtil.runOnSubThread(() -> {
            if (voiceChatStarted) {
                convInstance.setAction(ConvConstants.ConvAppAction.STOP_HUMAN_SPEECH);
            }
        });
    }

    /**
     * Same pattern again, for CANCEL_HUMAN_SPEECH.
     */
    public void cancelSpeech() {
        ThreadPoolUtil.runOnSubThread(() -> {
            if (voiceChatStarted) {
                convInstance.setAction(ConvConstants.ConvAppAction.CANCEL_HUMAN_SPEECH);
            }
        });
    }

    /**
     * Wraps type, text and parameters in one JSON object and sends its string form as response
     * data. A JSON build error is logged and nothing is sent.
     */
    public void requestToRespond(String type, String text, JSONObject jsonObject) {
        try {
            JSONObject request = new JSONObject();
            request.put("type", type);
            request.put("text", text);
            request.put("parameters", jsonObject);
            ConvLog.d(TAG, "requestToResponse:" + request);
            convInstance.sendResponseData(request.toString());
        } catch (JSONException e) {
            ConvLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Tells the engine that local playback stopped, on a new thread each time so the caller does
     * not wait on the native layer. It is also called when an interrupt is accepted.
     */
    public void sendResponseEnded() {
        if (convInstance != null) {
            ConvLog.d(TAG, "sendResponseEnded msg-> PLAYER_STOPPED");
            new Thread(() -> convInstance.setAction(ConvConstants.ConvAppAction.PLAYER_STOPPED)).start();
        }
    }

    /**
     * Counterpart of sendResponseEnded, reporting that playback started.
     */
    public void sendResponseStarted() {
        if (convInstance != null) {
            ConvLog.d(TAG, "sendResponseEnded msg-> PLAYER_STARTED");
            new Thread(() -> convInstance.setAction(ConvConstants.ConvAppAction.PLAYER_STARTED)).start();
        }
    }

    // 带缓存的音频数据发送方法
    public synchronized void sendAudioData(byte[] audioData) {
        // Null input is ignored. The method is synchronized on the instance, the same monitor
        // start and stop use when they clear audioCache.
        if (audioData == null) {
            return;
        }
        // The copy lets the caller reuse its buffer while the copy waits in audioCache.
        byte[] data = audioData.clone();

        // Each RTC call appends its packet, then sends at most 3 of the oldest cached packets, so
        // a backlog drains a few at a time. For example, 4 queued plus the new one: 3 are sent and
        // 2 stay, if every push succeeds.
        if (chainMode == Constant.ChainMode.RTC) {
            if (rtcManager != null) {
                sendAudioCount++;
                // Before the session starts, RTC audio is dropped rather than cached.
                if (!voiceChatStarted) {
                    return;
                }
                audioCache.addLast(data);
                if (!audioCache.isEmpty()) {
                    // 批量发送一些退避，避免队列爆炸
                    int resend = Math.min(audioCache.size(), 3);
                    for (int i = 0; i < resend; i++) {
                        byte[] d = audioCache.pollFirst();
                        if (d == null) {
                            return;
                        }
                        // first byte, logged on failure
                        byte tag = d[0];
                        // Pushed as 1 channel at the external stream's sample rate. A non-zero
                        // return puts the packet back at the head and ends this round, so order is
                        // kept for the next call.
                        int ret = rtcManager.pushExternalAudioFrame(d, this.rtcConfig.getExternalAudioStreamConfig().sampleRate, 1);
                        if (ret != 0) {
                            audioCache.addFirst(d);
                            ConvLog.w(TAG, "=========>send audio data failed,  " + ret + tag + " cached to wait retry");
                            break;
                        }
                        // 每发50个包打印一次日志
                        if (sendAudioCount % 50 == 0) {
                            ConvLog.d(TAG, "=========>send 50 audio data packages ," + "every " + d.length);
                        }
                    }
                }
            }
        } else if (chainMode == Constant.ChainMode.WEBSOCKET) {
            if (convInstance != null) {
                ConvLog.v(TAG, "send  AudioData , voiceChatStarted : " + voiceChatStarted
                        + ", current state : " + dialogState);
                if (!voiceChatStarted && !enableKWS) {
                    // 将数据缓存
                    audioCache.addLast(data);
                } else {
                    // On the first call after buffering ends, the whole backlog goes out in order
                    // before the current packet, so packets keep their capture order.
                    if (!audioCache.isEmpty()) {
                        int resend = audioCache.size();
                        ConvLog.i(TAG, "send Cached AudioData with " + resend + "packages");
                        for (int i = 0; i < resend; i++) {
                            byte[] d = audioCache.pollFirst();
                            if (d == null) {
                                return;
                            }
                            convInstance.sendAudioData(d, d.length);
                        }
                    }
                    // The current packet is sent from the caller's array, not the copy. The call
                    // returns before the caller gets control back, so the array is not held.
                    int ret = convInstance.sendAudioData(audioData, audioData.length);
                    ConvLog.v(TAG, "send  AudioData length : " + audioData.length + ", ret : " + ret);
                }
            }
        }


    }

    /**
     * Passes the array and its length straight to the native conversation. It is synchronized on
     * the same monitor as sendAudioData, so the two never send at the same time.
     */
    public synchronized void sendRefData(byte[] refData) {
        convInstance.sendRefData(refData, refData.length);
    }

    public static boolean isRtcUseInternalAudio() {
        return rtcUseInternalAudio;
    }

    public static boolean isRtcUseInternalVideo() {
        return rtcUseInternalVideo;
    }

    /**
     * Only stores settings and builds a default rtcConfig from the static audio flag, with volume
     * detection off. No SDK work happens until createConversation.
     */
    public MultiModalDialog(
            Context context, String url, Constant.ChainMode chainMode, String workspaceId, String appId, Constant.DialogMode dialogMode) {
        contextRef = new WeakReference<>(context);
        this.url = url;
        this.chainMode = chainMode;
        this.workspaceId = workspaceId;
        this.appId = appId;
        this.dialogMode = dialogMode;
        rtcConfig = new TYRtcConfig();
        rtcConfig.setUseRtcInternalAudio(rtcUseInternalAudio);
        rtcConfig.setEnableVolumeDetection(false);
    }

    /**
     * Returns the parsed response, or null if building the request or calling the API throws.
     */
    public final JSONObject getAuthInfo(String apiKey) {
        // Uses bearer authorization with the API key. The body names the model as model plus -rtc,
        // which gives multimodal-dialog-rtc with the default model.
        try {
            Map<String, String> header = new HashMap<>();
            header.put("Authorization", "Bearer " + apiKey);
            header.put("Content-Type", "application/json");
            JSONObject payload = new JSONObject();
            payload.put("task_group", "aigc");
            payload.put("task", "multimodal-generation");
            payload.put("function", "generation");
            payload.put("model", model + "-rtc");
            JSONObject input = new JSONObject();
            input.put("app_id", appId);
            input.put("workspace_id", workspaceId);
            // dialog_id and task_id are sent only when non-empty, so a first session sends
            // neither.
            if (dialogId != null && !dialogId.isEmpty()) {
                input.put("dialog_id", dialogId);
            }
            if (taskId != null && !taskId.isEmpty()) {
                input.put("task_id", taskId);
            }
            payload.put("input", input);
            // For chains other than WEBSOCKET, an upstream mode equal to the DUPLEX value is
            // written back as the literal duplex before the parameters are serialized.
            if (chainMode != Constant.ChainMode.WEBSOCKET) {
                ConvLog.w("select VIDEO mode, setting rtc params");
                MultiModalRequestParam.UpStream upStream = this.dialogParam.getUpStream();
                if (upStream != null && Objects.equals(upStream.getMode(), Constant.DialogMode.DUPLEX.getValue())) {
                    upStream.setMode("duplex");
                    this.dialogParam.setUpStream(upStream);
                }
            }
            //传给服务器的参数
            JSONObject parameters = dialogParam.getParametersAsJson();
            payload.put("parameters", parameters);
            String requestParams = payload.toString();
            // Returns whatever ApiCaller gives back. A null from it, or from the catch below, is
            // reported by start as code 1001.
            return ApiCaller.getInstance().callApi(url, "POST", requestParams, header);
        } catch (Exception e) {
            // 捕获并打印异常信息
            ConvLog.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Restores the defaults, so the first SEI report of a session is compared against status 2
     * with no earlier sequence id.
     */
    public final void resetSEIStatus() {
        lastAvatarStatus = 2;
        lastAvatarSequentialId = -1;
    }

    /**
     * Last avatar status and sequence id taken from RTC SEI data; -1 means none has been seen
     * since the reset.
     */
    public long lastAvatarStatus = 2;
    public long lastAvatarSequentialId = -1;

    /**
     * Registers three callback objects with the singleton RTC manager: one for logging, one for
     * errors, the data channel and SEI, and one for audio and video frames and channel events.
     * Only the time taken is measured here.
     */
    public final void initRtc() {
        long start = System.currentTimeMillis();
        rtcManager = TYRtcManager.getInstance();
        rtcManager.initRTC(
                contextRef.get(), new IRTCTrackCallback() {
                    @Override
                    public void onConvEventTrackCallback(int type, String message) {
                        // Maps Android log priorities to ConvLog levels. Anything other than INFO
                        // or ERROR is logged as debug.
                        switch (type) {
                            case Log.INFO:
                                ConvLog.i(TAG + "_RTC", message);
                                break;
                            case Log.ERROR:
                                ConvLog.e(TAG + "_RTC", message);
                                break;
                            default:
                                ConvLog.d(TAG + "_RTC", message);
                                break;
                        }
                    }
                }, new IRTCEventCallback() {
                    @Override
                    public void RTCErrorCallback(String type, int errorCode, String message) {
                        ConvLog.e(TAG, "RTCErrorCallback:msg:" + type + ";errorCode:" + errorCode);
                        // Network quality and RTC statistics are sent to onDebugInfoTrack as
                        // diagnostics. Every other type is reported as an error, with the type
                        // string as its message.
                        if (type.equals("networkQuality")) {
                            chatCallback.onDebugInfoTrack(
                                    3, Constant.TYDebugInfoType.NETWORK_MONITOR, String.valueOf(errorCode));
                        } else if (type.equals("AliRtcStats")) {
                            chatCallback.onDebugInfoTrack(3, Constant.TYDebugInfoType.NETWORK_STATISTICS, message);
                        } else {
                            chatCallback.onErrorReceived(new TYError(errorCode, type));
                        }
                    }

                    @Override
                    public void RTCDataChannelCallback(String message) {
                        ConvLog.i(TAG, "[VoiceChatRTC] Recv dataChannelMessage:" + message);
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // Only messages that carry payload.output.event are forwarded.
                            // Anything else, including text that is not JSON, is dropped.
                            if (jsonObject.has("payload")) {
                                JSONObject payloadObject = jsonObject.getJSONObject("payload");
                                if (payloadObject.has("output")) {
                                    JSONObject outputObject = payloadObject.getJSONObject("output");
                                    if (outputObject.has("event")) {
                                        // The first Started message of a session goes to the
                                        // engine and sets receivedAllReadyMessage. Repeats are
                                        // ignored until stop clears the flag.
                                        if ("Started".equals(outputObject.getString("event"))) {
                                            if (!receivedAllReadyMessage) {
                                                // The message is encoded to UTF-8 bytes and decoded
                                                // again, and the result is what the engine receives;
                                                // for well-formed text it equals the message.
                                                String utf8message =
                                                        new String(message.getBytes(StandardCharsets.UTF_8),
                                                                StandardCharsets.UTF_8);
                                                convInstance.getResponse(utf8message);
                                                receivedAllReadyMessage = true;
                                                ConvLog.d(
                                                        TAG, "[VoiceChatRTC] is ready message:" + receivedAllReadyMessage);
                                            }
                                        } else {
                                            if (convInstance != null) {
                                                String utf8message =
                                                        new String(message.getBytes(StandardCharsets.UTF_8),
                                                                StandardCharsets.UTF_8);
                                                convInstance.getResponse(utf8message);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void RTCSEICallback(long status, long seqId) {
                        ConvLog.d(TAG, "[VoiceChatRTC] Recv SEI Metainfo, status:" + status + " , sid: " + seqId + ", last: "
                                + lastAvatarStatus + ", " + lastAvatarSequentialId);
                        // Sends a state change only when the sequence id is newer (or is the first
                        // since a reset) and the status differs. From 2 and -1, status 1 with id 5
                        // sends 2 to 1. Status 1 with id 6 is ignored as unchanged. Status 2 with
                        // id 4 is ignored as older than 5.
                        if ((lastAvatarSequentialId == -1 || lastAvatarSequentialId < seqId) && lastAvatarStatus != status) {
                            String request = genAvatarStateChangeParams(lastAvatarStatus, status, seqId);
                            // The new status is recorded even when nothing is sent, either because
                            // the session has not started or because the request could not be
                            // built.
                            if (request != null && voiceChatStarted) {
                                convInstance.getResponse(request);
                            }
                            lastAvatarStatus = status;
                            lastAvatarSequentialId = seqId;
                        }
                    }
                }, new IRTCExternalCallback() {
                    @Override
                    public void RTCCapturedAudioFrameCallback(RTCAudioFrame rtcAudioFrame) {
                        // Captured microphone frames feed the native engine only while the session
                        // is started.
                        if (voiceChatStarted) {
                            convInstance.sendAudioData(rtcAudioFrame.data, rtcAudioFrame.data.length);
                        }
                    }

                    @Override
                    public void RTCPlaybackAudioFrameCallback(RTCAudioFrame rtcAudioFrame) {
                        if (voiceChatStarted) {
                            // While TTS plays and RTC does not render audio itself, frames also go
                            // to onSynthesizedSpeech. Otherwise silence is measured until the
                            // counter reaches TTS_SAMPLE_RATE / 1000 * 200, which is 9600 bytes at
                            // 48000, or 100 ms at 96 bytes per ms.
                            if (isTTSPlayBack && !isRtcUseInternalAudio()) {
                                chatCallback.onSynthesizedSpeech(rtcAudioFrame.data);
                            } else if (ttsPlayBackedOverSilenceCount < (TTS_SAMPLE_RATE / 1000 * 200)) {
                                byte[] data = rtcAudioFrame.data.clone();
                                int dataLen = data.length;
                                // The frame's own length in ms is used as the chunk size. For
                                // example, 960 bytes at 48000 gives 10 ms and a 960-byte chunk, so
                                // the whole frame is tested as one chunk.
                                int lenms = bytesToMs(dataLen, TTS_SAMPLE_RATE);
                                int slienceLen = calculateSilenceBytes(data, TTS_SAMPLE_RATE, 5, lenms);
                                if (slienceLen > 0) {
                                    ttsPlayBackedOverSilenceCount += slienceLen;
                                } else {
                                    ttsPlayBackedOverSilenceCount = 0;
                                }
                            }
                            // Every frame is passed to the app while the session is started,
                            // whichever branch ran above.
                            chatCallback.onPlaybackAudioData(rtcAudioFrame.data);
                        }
                    }

                    @Override
                    public void RTCPlaybackAudioVolumeCallback(int audioVolume) {
                        // Volume is divided by 255 to give a 0 to 1 range, so 128 gives about
                        // 0.50. It is reported only while the native conversation is connected.
                        if (isNativeConversationConnected()) {
                            chatCallback.onConvSoundLevelCallback(
                                    audioVolume / 255.0F, Constant.TYVolumeSourceType.PLAYER);
                        }
                    }

                    @Override
                    public void RTCVideoFrameCallback(RTCVideoFrame rtcVideoFrame) {
                    }

                    @Override
                    public void RTCFirstFrameCallback(int drawType) {
                        ConvLog.d(TAG, "RTCFirstFrameCallback time cost:" + drawType);
                        // rtcManager can be null here, and then no surface view is requested.
                        if (rtcManager == null) {
                            ConvLog.e(TAG, "rtcManager is destroyed");
                            return;
                        }
                        chatCallback.onGotRenderView(rtcManager.getSurfaceView());
                    }

                    @Override
                    public void RTCJoinChannelResult(int result) {
                        ConvLog.i(TAG, "RTCJoinChannelResult:" + result);
                        // Any non-zero code fails the start with 1002. On 0, the start is reported
                        // as successful and the native conversation is reconnected with rtc
                        // params. An empty key is passed, so the params log is printed unmasked.
                        if (result != 0) {
                            chatCallback.onStartResult(false, new TYError(
                                    1002,
                                    "RTCJoinChannel Failed with code:" + result));
                        } else {
                            chatCallback.onStartResult(true, null);
                            convInstance.disconnect();
                            int ret = convInstance.connect(genDialogParams(""));
                            ConvLog.d(TAG, " and connect result:" + ret);
                        }
                    }

                    @Override
                    public void RTCSwitchChatTypeResult(boolean result) {
                    }
                });
        long end = System.currentTimeMillis();
        ConvLog.d(TAG, "initRtc cost :" + (end - start));
    }

    /**
     * Initializes the video singleton with the context and an error logger, then applies the
     * config and the static internal-video flag. start calls this before VideoChatManager.start.
     */
    public final void initVideoChat(TYVideoConfig config) {
        VideoChatManager.getInstance().init(contextRef.get(), new IVideoChatCallback() {
            @Override
            public void onError(int errorCode, String message) {
                ConvLog.e(TAG, "onError: " + errorCode + " " + message);
            }
        });
        VideoChatManager.getInstance().set(config);
        VideoChatManager.getInstance().setUseInternalVideo(isRtcUseInternalVideo());
    }

    /**
     * Copies model assets, creates the native conversation and sets the workspace and debugPath
     * that genDialogParams reads later. A copy failure reports a failed start with code 50 and
     * leaves convInstance unset. A non-zero create result is reported as an error, but
     * convInstance stays assigned.
     */
    public final void initNativeSdk() {
        Context ctx = contextRef.get();
        if (ctx != null) {
            if (!ConvUtils.copyAssetsData(ctx)) {
                ConvLog.e(TAG, "copy assets failed");
                chatCallback.onStartResult(false, new TYError(50, null));
                return;
            }
            ConvLog.d(TAG, "copy assets data done");

            convInstance = new NativeConversation();
            // 设置 workspace 路径
            workspace = ConvUtils.getModelPath(ctx);
            // 设置 debug 路径, 日志以及录音存放路径
            if (ctx.getExternalCacheDir() != null) {
                debugPath = ctx.getExternalCacheDir().getAbsolutePath();
                FileUtil.createDir(debugPath);
            }
            // nativeConvCallback is assigned by a field initializer, and instance initializers run
            // before the constructor body, so it is set here even though it is declared further
            // down.
            int ret = convInstance.createConversation(nativeConvCallback);
            ConvLog.d(TAG, "initSDK workspace = " + workspace + ";debugPath = " + debugPath);
            ConvLog.d(TAG, "initSDK result = " + ret);
            if (ret != 0) {
                ConvLog.e(TAG, "initSDK failed...");
                chatCallback.onErrorReceived(new TYError(ret, null));
            }
        }
    }

    /**
     * Turns native events into IDialogCallback calls. When an RTC manager exists, it also relays
     * engine requests and microphone data into the RTC channel.
     */
    public final INativeConvCallback nativeConvCallback = new INativeConvCallback() {
        @Override
        public void onConvEventCallback(ConvEvent convEvent) {
            ConvLog.i(TAG, "onConvEventCallback:type:" + convEvent.getEventType() + ";response:" + convEvent.getResponse()
                    + ";dialogId:" + convEvent.getDialogId() + ";statusCode:" + convEvent.getStatusCode());
            // After the switch, every event except EVENT_DATA_OUTPUT_COMPLETED is also forwarded
            // unchanged to onConvEventCallback. A return inside a case skips that forward; a break
            // does not.
            switch (convEvent.getEventType()) {
                case EVENT_CONVERSATION_CONNECTED:
                    chatCallback.onStartResult(true, new TYError(0, null));
                    break;
                case EVENT_CONVERSATION_STARTED:
                    // A second STARTED in the same session is dropped completely, including the
                    // forward at the end.
                    if (voiceChatStarted) {
                        return;
                    }

                    dialogId = convEvent.getDialogId();
                    voiceChatStarted = true;
                    resetSEIStatus();
                    chatCallback.onReadyToSpeech(dialogId);
                    // In RTC mode the listening state is raised here, which starts the silence
                    // timer the same way a native LISTENING report would.
                    if (chainMode == Constant.ChainMode.RTC) {
                        onConvStateChangedCallback(ConvConstants.DialogState.DIALOG_LISTENING.getCode());
                    }
                    break;
                // An accepted interrupt also tells the engine that playback stopped.
                case EVENT_INTERRUPT_ACCEPTED:
                    sendResponseEnded();
                    chatCallback.onInterruptResult(true, null);
                    break;
                case EVENT_VOICE_INTERRUPT_ACCEPTED:
                    chatCallback.onInterruptResult(true, null);
                    break;
                case EVENT_VOICE_INTERRUPT_DENIED:
                case EVENT_INTERRUPT_DENIED:
                    chatCallback.onInterruptResult(false,
                            new TYError(convEvent.getStatusCode(), convEvent.getErrorMessage()));
                    break;
                // Output starting cancels the silence timer.
                case EVENT_DATA_OUTPUT_STARTED:
                    isTTSPlayBack = true;
                    cancelTimeoutTimer();
                    break;
                case EVENT_DATA_OUTPUT_COMPLETED:
                    ConvLog.d(TAG, "onConvEventCallback:EVENT_DATA_OUTPUT_COMPLETED");
                    // The completion response is expected to hold a payload string, which is sent
                    // as performance data. A parse failure is only logged.
                    try {
                        JSONObject payload = new JSONObject(convEvent.getResponse());
                        chatCallback.onDebugInfoTrack(3, Constant.TYDebugInfoType.PERFORMANCE_MONITOR,
                                payload.getString("payload"));
                    } catch (Exception e) {
                        ConvLog.e(TAG, Log.getStackTraceString(e));
                    }
                    // WebSocket mode forwards a new completion event with empty fields at once.
                    // RTC mode waits 100 ms before clearing playback state and forwarding the
                    // original event, so frames played in that window are still handled as TTS.
                    if (chainMode == Constant.ChainMode.WEBSOCKET) {
                        ConvEvent event = new ConvEvent(
                                false, ConvConstants.ConvEventType.EVENT_DATA_OUTPUT_COMPLETED.getCode(),
                                0, "", "", "", "");
                        chatCallback.onConvEventCallback(event);
                        isTTSPlayBack = false;
                    } else {
                        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                ConvLog.d(TAG, "==========>>>> isTTSPlayBack = false");
                                ttsPlayBackedOverSilenceCount = 0;
                                isTTSPlayBack = false;
                                chatCallback.onConvEventCallback(convEvent);
                            }
                        }, 100, TimeUnit.MILLISECONDS);
                        // shutdown still lets the already scheduled task run, then ends the
                        // one-thread pool.
                        scheduler.shutdown();
                    }
                    break;
                case EVENT_CONVERSATION_FAILED:
                    // Terminating failures are reported to the app. Non-terminating ones are
                    // reported when the status is 40020000, using the error message, or in
                    // WebSocket mode, using the raw response. In the other RTC cases the failure
                    // only reaches the app through the final forward.
                    if (convEvent.getTerminate()) {
                        chatCallback.onErrorReceived(new TYError(convEvent.getStatusCode(), convEvent.getErrorMessage()));
                    } else {
                        if (convEvent.getStatusCode() == 40020000) {
                            chatCallback.onErrorReceived(new TYError(convEvent.getStatusCode(), convEvent.getErrorMessage()));
                        } else if (chainMode == Constant.ChainMode.WEBSOCKET) {
                            chatCallback.onErrorReceived(new TYError(convEvent.getStatusCode(), convEvent.getResponse()));
                        }
                    }
                    if (enableKWS) {
                        keyWordSpotted = false;
                    }
                    break;
                case EVENT_SENTENCE_BEGIN:
                    // 收到识别结果，关闭静音超时检测
                    cancelTimeoutTimer();
                    break;
                case EVENT_SENTENCE_END:
                    // 收到识别结果，关闭静音超时检测
                    cancelTimeoutTimer();
                    break;
                case EVENT_OTHER_MESSAGE:
                    // If header.event is task-started, a synthetic STARTED event is sent. If the
                    // header has no event and the payload has a closecode other than 1000, a
                    // synthetic FAILED event with that code is sent. Both break out of the switch,
                    // which skips the relay below but not the final forward. A header with no
                    // payload throws, is logged, and the relay still runs.
                    if (convEvent.getResponse() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(convEvent.getResponse());
                            if (jsonObject.has("header")) {
                                JSONObject headerObject = jsonObject.getJSONObject("header");
                                JSONObject payloadObject = jsonObject.getJSONObject("payload");
                                if (headerObject.has("event")) {
                                    if ("task-started".equals(headerObject.getString("event"))) {
                                        chatCallback.onConvEventCallback(new ConvEvent(
                                                false, ConvConstants.ConvEventType.EVENT_CONVERSATION_STARTED.getCode(),
                                                0, "", "", "", ""));
                                        break;
                                    }
                                } else if (payloadObject.has("closecode")) {
                                    int closeCode = payloadObject.getInt("closecode");
                                    String reason = "";
                                    if (payloadObject.has("status")) {
                                        reason = payloadObject.getString("status");
                                    }
                                    // closeCode为1000是正常断开，不是失败的case
                                    if (closeCode != 1000) {
                                        chatCallback.onConvEventCallback(
                                                new ConvEvent(
                                                        false, ConvConstants.ConvEventType.EVENT_CONVERSATION_FAILED.getCode(),
                                                        closeCode, "", reason, "", ""));
                                        break;
                                    } else {
                                        ConvLog.w(TAG, "EVENT_OTHER_MESSAGE: " + convEvent.getResponse());
                                        if (enableKWS) {
                                            keyWordSpotted = false;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "JSONException: " + e.getMessage());
                        }
                    }

                    // Messages not consumed above are relayed to the RTC data channel when a
                    // manager exists.
                    if (rtcManager != null) {
                        ConvLog.d(TAG, "EVENT_OTHER_MESSAGE: " + convEvent.getResponse());
                        rtcManager.sendDataChannelMessage(convEvent.getResponse());
                    }
                    break;
                case EVENT_RESPONDING_DETAIL:
                    // A matching translation intent arms monologue mode. The switch itself happens
                    // on the next LISTENING state.
                    if (parseResponseResult(convEvent.getResponse())) {
                        ConvLog.d(TAG, "==== Handle TranslationResult");
                        set_monologue = true;
                        is_monologue = true;
                    }

                    break;
                case EVENT_KEYWORD_SPOTTED :
                    if (convEvent.getResponse() != null) {
                        try {
                            JSONObject jsonResponse = new JSONObject(convEvent.getResponse());
                            if (jsonResponse.has("payload")) {
                                JSONObject payloadObject = jsonResponse.getJSONObject("payload");
                                if (payloadObject.has("output")) {
                                    JSONObject outputObject = payloadObject.getJSONObject("output");
                                    // A keyword_tag of main_keyword gives MAIN; any other or
                                    // missing tag gives OTHER. optString returns an empty keyword
                                    // when keyword_str is absent.
                                    String keyword = outputObject.optString("keyword_str");
                                    Constant.KeyWordsType type =
                                            "main_keyword".equals(outputObject.optString("keyword_tag")) ? Constant.KeyWordsType.MAIN :
                                                    Constant.KeyWordsType.OTHER;
                                    // A spotted keyword starts the silence timer right away, and
                                    // lets later LISTENING states start it too.
                                    keyWordSpotted = true;
                                    enableTimeoutTimer();
                                    chatCallback.onKeyWordSpotted(keyword, type);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "JSONException: " + e.getMessage());
                        }
                        ConvLog.d(TAG, "EVENT_KEYWORD_SPOTTED ");
                    }
                    break;
                default:
                    break;
            }

            if (convEvent.getEventType() != ConvConstants.ConvEventType.EVENT_DATA_OUTPUT_COMPLETED) {
                chatCallback.onConvEventCallback(convEvent);
            }
        }

        @Override
        public int onConvDataReceivedCallback(byte[] data) {
            // Synthesized audio from the engine goes straight to the app; the method always
            // returns 0.
            chatCallback.onSynthesizedSpeech(data);
            return 0;
        }

        @Override
        public void onConvRequestCallback(ConvEvent convEvent) {
            ConvLog.d(TAG, "onConvRequestCallback:" + convEvent.getResponse());
            // Engine requests are relayed over the RTC data channel. In WebSocket mode rtcManager
            // is null and they are not sent anywhere.
            if (rtcManager != null) {
                rtcManager.sendDataChannelMessage(convEvent.getResponse());
            }
        }

        @Override
        public void onConvConnectionChangedCallback(int state) {
            ConvConstants.ConnectionState connectionState = ConvConstants.ConnectionState.fromInt(state);
            ConvLog.d(TAG, "onConvConnectionChangedCallback:state:" + connectionState);
        }

        @Override
        public void onConvStateChangedCallback(int state) {
            ConvLog.d(TAG, "onConvStateChangedCallback:state:" + state);
            // On LISTENING, the silence timer starts unless KWS is on and no keyword has been
            // heard yet.
            if (state == ConvConstants.DialogState.DIALOG_LISTENING.getCode()) {
                if (enableKWS) {
                    if (keyWordSpotted) {
                        enableTimeoutTimer();
                    } else {
                        ConvLog.i("kws enable but not wakUp, skip timeout timer");
                    }
                } else {
                    enableTimeoutTimer();
                }
                // After a translation intent both flags are true. The first LISTENING enables
                // monologue mode and clears is_monologue. The next LISTENING disables it and
                // clears set_monologue, so the mode spans exactly one listening turn.
                if (set_monologue) {
                    if (is_monologue) {
                        convInstance.setAction(ConvConstants.ConvAppAction.ENABLE_MONOLOGUE_MODE);
                        is_monologue = false;
                    } else {
                        convInstance.setAction(ConvConstants.ConvAppAction.DISABLE_MONOLOGUE_MODE);
                        set_monologue = false;
                    }
                }
            }
            // The state is recorded and forwarded for every code, LISTENING included.
            dialogState = ConvConstants.DialogState.fromInt(state);
            chatCallback.onConvStateChangedCallback(dialogState);
        }

        @Override
        public void onConvSoundLevelCallback(int source, float level) {

        }

        /**
         * ws链路响应结果监控
         */
        @Override
        public void onConvNetworkEventCallback(ConvEvent convEvent, int statusCode, int requestMonitorTimeout) {
            // Reports the WebSocket response-monitoring result as diagnostics; the latency value
            // appears only in the log.
            String info = convEvent.getResponse();
            Log.i(TAG, "get network latency: " + requestMonitorTimeout + "ms. all response: " + info);
            chatCallback.onDebugInfoTrack(3, Constant.TYDebugInfoType.WS_NETWORK_MONITOR, info);
        }

        @Override
        public void onConvEventTrackCallback(int type, String message) {
            switch (type) {
                case Log.INFO:
                    ConvLog.i(TAG + "_SDK", message);
                    break;
                case Log.ERROR:
                    ConvLog.e(TAG + "_SDK", message);
                    break;
                default:
                    ConvLog.d(TAG + "_SDK", message);
                    break;
            }
        }

        @Override
        public int onConvDataSendCallback(byte[] s16Data, int channel, int soundLevel, int bytesCount) {
            // The engine's level is divided by 100, so 50 becomes 0.5. When RTC does not capture
            // audio itself, the engine's 16-bit data is pushed into the channel using the external
            // stream's rate and channel count.
            chatCallback.onConvSoundLevelCallback(soundLevel / 100.0f, Constant.TYVolumeSourceType.MIC);
            if (!rtcConfig.isUseRtcInternalAudio()) {
                int channels = rtcConfig.getExternalAudioStreamConfig().channels;
                if (rtcManager != null) {
                    rtcManager.pushExternalAudioFrame(s16Data,
                            rtcConfig.getExternalAudioStreamConfig().sampleRate, channels);
                }
            }
            return 0;
        }
    };

    /**
     * True only when a native conversation exists and reports the DIALOG_CONNECTED connection
     * state.
     */
    public final boolean isNativeConversationConnected() {
        return convInstance != null && convInstance.getState(
                ConvConstants.ConvStateType.CONNECTION_STATE) == ConvConstants.ConnectionState.DIALOG_CONNECTED.getCode();
    }

    /**
     * Builds the native connect config. Later puts override earlier ones, and the request
     * parameters merged last override any top-level key of the same name.
     */
    public final String genDialogParams(String apikey) {
        JSONObject param = new JSONObject();
        try {
            param.put("apikey", apikey);
            param.put("workspace", workspace);
            // Inverted on purpose: the internal-AEC flag false asks the engine to use the external
            // AEC module.
            param.put("enable_external_aec_module", !wsUseInternalAEC);
            param.put("url", url);
            param.put("ws_version", 3);
            param.put("rtc_version", 3);
            param.put("heart_beat_interval_ms", 20000);
            if (chainMode == Constant.ChainMode.WEBSOCKET) {
                ConvLog.w("select AUDIO mode, setting ws params");
                param.put("chain_mode", "ws");
            } else {
                ConvLog.w("select VIDEO mode, setting rtc params");
                param.put("chain_mode", "rtc");
            }
            param.put("app_id", appId);
            param.put("workspace_id", workspaceId);
            if (dialogId != null && !dialogId.isEmpty()) {
                param.put("dialog_id", dialogId);
            }
            if (taskId != null && !taskId.isEmpty()) {
                param.put("task_id", taskId);
            }


            param.put("mode", dialogMode.getValue());
            param.put("debug_path", debugPath);
            param.put("ping_interval_ms", 2000);

            String logLevel;
            // Maps ConvLog levels to engine names: 1 verbose, 3 info, 4 warn, 5 error. Any other
            // value, including 2, becomes debug.
            switch (ConvLog.getLogLevel()) {
                case 1:
                    logLevel = "verbose";
                    break;
                case 3:
                    logLevel = "info";
                    break;
                case 4:
                    logLevel = "warn";
                    break;
                case 5:
                    logLevel = "error";
                    break;
                default:
                    logLevel = "debug";
                    break;
            }
            param.put("log_level", logLevel);
            // Recordings and logs are saved when the log level is 1 or saveDebugFiles is set.
            boolean saveDebugFile = (ConvLog.getLogLevel() == 1) || saveDebugFiles;
            param.put("save_wav", saveDebugFile);
            param.put("save_log", saveDebugFile);
            if (model != null && !model.isEmpty()) {
                JSONObject nlsParams = new JSONObject();
                nlsParams.put("Start_model", model);
                param.put("nls_params", nlsParams);
            }
            if (!wsUseInternalVAD) {
                JSONObject vadAttributes = new JSONObject();
                vadAttributes.put("enable_external_vad_module", false);
                vadAttributes.put("enable_vad_module", false);
                param.put("voice_activity_detection_attributes", vadAttributes);
            }
            // KWS replaces the mode written above with kws_duplex and sends a 10000 front timeout;
            // the word list is added only when it is non-empty.
            if (enableKWS) {
                JSONObject kwsAttributes = new JSONObject();
                kwsAttributes.put("independent_kws_mode", independentKwsMode);
                kwsAttributes.put("vad_awake_front_timeout", 10000);
                if (kwsWords != null && kwsWords.length() > 0) {
                    kwsAttributes.put("word_list", kwsWords);
                }
                param.put("key_words_spotting_attributes", kwsAttributes);
                param.put("mode", "kws_duplex");
            }
            param.put("channel_select", 1);
            // The merge runs last, so request parameters win on clashing keys. Any exception is
            // logged, and whatever was built so far is still returned.
            mergeJsonObjects(param, dialogParam.getParametersAsJson());
        } catch (Exception e) {
            ConvLog.e(TAG, "genDialogParams occurred error:" + e.getMessage());
            e.printStackTrace();
        }
        // Every occurrence of a non-empty key in the string is replaced with *** in the log only;
        // the returned string keeps the real key.
        String result = param.toString();
        // api key is masked in the log
        ConvLog.i(TAG, "genDialogParams:"
                + (apikey == null || apikey.isEmpty() ? result : result.replace(apikey, "***")));
        return result;
    }

    /**
     * Shallow merge: each top-level value from source replaces the target's value, and nested
     * objects are not combined.
     */
    public final void mergeJsonObjects(JSONObject target, JSONObject source) throws JSONException {
        for (Iterator<String> it = source.keys(); it.hasNext(); ) {
            String key = it.next();
            target.put(key, source.get(key));
        }
    }

    /**
     * Returns null on a JSON error, and the SEI callback checks for that before sending.
     */
    public final String genAvatarStateChangeParams(long from, long to, long id) {
        JSONObject param = new JSONObject();
        try {
            param.put("type", "rtc");
            param.put("from_state", from);
            param.put("to_state", to);
            param.put("seq_id", id);
        } catch (Exception e) {
            e.printStackTrace();
            ConvLog.e(TAG, "genAvatarStateChangeParams failed:" + e.getMessage());
            return null;
        }
        ConvLog.d(TAG, "genAvatarStateChangeParams:" + param);
        return param.toString();
    }

    /**
     * Assumes 16-bit mono and truncates. At 48000, 1920 bytes gives 1920 / 48 / 2 = 20 ms, and
     * 1000 bytes gives 1000 / 48 = 20, then 10 ms.
     */
    public static int bytesToMs(int bytes, int sampleRate) {
        return (bytes / (sampleRate / 1000) / 2);
    }

    /**
     * Inverse of bytesToMs for 16-bit mono: 20 ms at 48000 gives 48 * 2 * 20 = 1920 bytes.
     */
    public static int msToBytes(int ms, int sampleRate) {
        return ((sampleRate / 1000) * 2 * ms);
    }

    /**
     * Counts the bytes of silent chunks at the start of the buffer and stops at the first chunk
     * whose level is at or above the threshold. Input shorter than one chunk returns 0.
     */
    public final int calculateSilenceBytes(byte[] bytes, int sampleRate, int silenceThreshold, int frameSizeMs) {
        int frameBytes = msToBytes(frameSizeMs, sampleRate);
        int totalBytes = bytes.length;
        int silenceBytes = 0;
        if (totalBytes < frameBytes) {
            return 0;
        }
        // One extra chunk is added for a partial tail. When the length is an exact multiple, that
        // chunk is empty; calculateRMSLevel returns 100 for it, which stops the loop. For 960
        // bytes in 960-byte chunks, chunk 0 is tested and chunk 1 is empty.
        int chunks = (totalBytes / frameBytes) + 1;
        for (int i = 0; i < chunks; i++) {
            int start = i * frameBytes;
            int end = Math.min(start + frameBytes, totalBytes);
            byte[] chunk = new byte[end - start];
            System.arraycopy(bytes, start, chunk, 0, chunk.length);
            int rmsLevel = calculateRMSLevel(chunk);
            if (rmsLevel < silenceThreshold) {
                silenceBytes += chunk.length;
            } else {
                break;
            }
        }

        return silenceBytes;
    }

    /**
     * Returns true only when payload.output.extra_info holds an agent_info whose intent_infos
     * include domain voice_translate with intent open_voice_translate. A missing payload, a
     * malformed nested string, or an entry without domain or intent throws, and the result is
     * false.
     */
    public final boolean parseResponseResult(String message) {
        try {
            // 解析JSON消息
            JSONObject jsonMessage = new JSONObject(message);

            // 获取payload
            JSONObject payload = jsonMessage.getJSONObject("payload");

            // 获取output
            if (payload.has("output")) {
                JSONObject output = payload.getJSONObject("output");
            // extra_info and agent_info are strings that contain JSON, so each one is parsed
            // again.
            if (output.has("extra_info") && !output.isNull("extra_info")) {
                String extraInfoJson = output.getString("extra_info");
                    // 解析 extra_info 字符串为 JSONObject
                    JSONObject extraInfo = new JSONObject(extraInfoJson);
                    // 获取 extra_info 对象
                    if (extraInfo.has("agent_info")) {
                        String agentInfoJson = extraInfo.getString("agent_info");
                        // 解析 agent_info 字符串为 JSONObject
                        JSONObject agentInfo = new JSONObject(agentInfoJson);
                        // 获取 agent_info 对象
                        if (agentInfo.has("intent_infos")) {
                            JSONArray intentInfos = agentInfo.getJSONArray("intent_infos");
                            // 遍历 intent_infos 数组
                            for (int i = 0; i < intentInfos.length(); i++) {
                                JSONObject intentInfo = intentInfos.getJSONObject(i);

                                // 获取 domain 和 intent
                                String domain = intentInfo.getString("domain");
                                String intent = intentInfo.getString("intent");

                                // 判断 domain 和 intent 是否符合条件
                                if ("voice_translate".equals(domain) && "open_voice_translate".equals(intent)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "解析命令失败", e);
        }
        return false;
    }

    /**
     * Decodes little-endian 16-bit samples, takes the mean absolute amplitude in dB, and maps 0 to
     * 90 dB linearly onto 0 to 100. A mean amplitude of 1000 is 60 dB, which gives level 66. A
     * level below 5 needs a mean under about 1.68.
     */
    public final int calculateRMSLevel(byte[] bytes) {
        // 2. 将字节转换为 short（每两个字节作为一个样本）
        short[] samples = new short[bytes.length / 2];
        // An odd trailing byte is left out by the sample count.
        for (int i = 0; i < samples.length; i++) {
            // The low byte is masked to unsigned and the high byte keeps its sign, so bytes 0x00
            // and 0x80 give -32768.
            samples[i] = (short) ((bytes[i * 2] & 0xFF) | (bytes[i * 2 + 1] << 8));
        }

        // 3. 计算平均振幅
        double sum = 1;  // 加1避免log(0)的情况
        for (short sample : samples) {
            sum += Math.abs(sample);  // 累加振幅的绝对值
        }
        // Because the sum starts at 1, silence never takes the log of 0. For 480 zero samples,
        // log10(1/480) * 20 is about -53.6 dB, which the clamp turns into level 0.
        double rms = Math.log10(sum / samples.length) * 20;  // 平均振幅的对数值（dB）
        // 4. 映射到 0~100 的音量等级并返回
        double level = rms * 160 / 90 - 160;
        // Clamping keeps the result in range: anything at or above 90 dB gives 100, and anything
        // at or below 0 dB gives 0.
        if (level > 0) {
            level = 0;
        } else if (level < -160) {
            level = -160;
        }
        int levelInt = (int) ((level + 160) * 100 / 160);
        return levelInt;
    }

}
