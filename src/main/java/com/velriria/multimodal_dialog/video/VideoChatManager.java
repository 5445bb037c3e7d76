/*
 * Runs a process-wide video call session on an AliRtcEngine, tracking progress in a state held in
 * an AtomicReference. init moves IDLE to INIT and creates the engine, a default config and a
 * background HandlerThread whose handler forwards frame messages only while in START. start moves
 * INIT or PAUSE to START and turns on local video publishing. set applies resolution, frame rate
 * and rear-camera settings, but only in INIT or PAUSE. release tears everything down
 * asynchronously and returns to IDLE, while transitions that init or start reject are reported
 * through the registered callback's onError.
 */
package com.velriria.multimodal_dialog.video;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alivc.rtc.AliRtcEngine;
import com.velriria.multimodal_dialog.util.ConvLog;

import java.util.concurrent.atomic.AtomicReference;

public class VideoChatManager {

    public final String TAG = VideoChatManager.class.getName();

    public enum State {
        IDLE, //未初始化
        INIT,  //初始化成功
        START, //开始图片转视频
        PAUSE, //暂停图片的发送，视频通话链路通，后续切换到START可继续发送
    }

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile VideoChatManager mInstance;

    /**
     * Swaps in the new state atomically and returns the previous one.
     */
    public final State setState(State state) {
        return mState.getAndSet(state);
    }

    public State getState() {
        return mState.get();
    }
    public final AtomicReference<State> mState = new AtomicReference<>(State.IDLE);

    public long mCountUserSend = 0;
    public long mCountSendEngineSuccess = 0;
    public long mCountSendEngineFail = 0;

    public AliRtcEngine mAliRtcEngine;
    public Context mContext;
    public TYVideoConfig mTYVideoConfig;
    public IVideoChatCallback mVideoChatCallback;

    public Handler mHandler;
    public HandlerThread mHandlerThread;

    //客户选择是否使用alivc内部视频上推
    public boolean useInternalVideo = true;
    /**
     * Read only when start runs, so it must be set before start to switch the engine to an
     * external video source.
     */
    public void setUseInternalVideo(boolean useInternalVideo) {
        this.useInternalVideo = useInternalVideo;
    }

    public static VideoChatManager getInstance() {
        if (mInstance == null) {
            synchronized (VideoChatManager.class) {
                if (mInstance == null) {
                    mInstance = new VideoChatManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * A second init while in INIT is a no-op. From START or PAUSE the error goes to the callback
     * registered by the earlier init, because the new callback is stored only after these checks.
     */
    public void init(Context context, IVideoChatCallback callback) {
        if (getState() == State.INIT) {
            ConvLog.w(TAG, "init alredy, return");
            return;
        }
        if (getState() != State.IDLE) {
            ConvLog.e(TAG, "init error, now state is " + getState() + ",can not init!");
            mVideoChatCallback.onError(
                    TYVideoError.TY_VIDEO_ERROR_SWITCH_STATUS_ERROR.getValue(),
                    TYVideoError.TY_VIDEO_ERROR_SWITCH_STATUS_ERROR + "init error, now state is " + getState() + ",can not init!");
            return;
        }

        ConvLog.i(TAG, "init");
        mContext = context;
        mVideoChatCallback = callback;

        //设置默认参数
        mTYVideoConfig = new TYVideoConfig(720, 1280, 2);
        // 创建 SDK 实例
        mAliRtcEngine = AliRtcEngine.getInstance(mContext, null);

        // The thread and handler survive repeated init calls and are recreated only after release
        // has set them back to null.
        synchronized (VideoChatManager.class) {
            if (mHandlerThread == null) { // 判断是否已经存在，避免多次创建
                mHandlerThread = new HandlerThread("VideoChatManager");
                mHandlerThread.start();
            }
            if (mHandler == null) {
                mHandler = new Handler(mHandlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // Message code 0 carries a frame in obj; a null obj passes the type
                            // check below and is forwarded as null.
                            case 0:
                                // a payload that is not a frame cannot be taken as a frame here
                                if (msg.obj != null && !(msg.obj instanceof TYVideoFrame)) {
                                    break;
                                }
                                // Frames that arrive in INIT or PAUSE are consumed and dropped
                                // rather than queued, so nothing is replayed when START resumes.
                                if (getState() != State.START) {
                                    break;
                                }
                                //进行图像推流
                                pushExternalVideoFrame((TYVideoFrame) msg.obj, null);
                                break;
                        }
                    }
                };
            }
        }

        // Set last, so if creating the engine or the thread throws, the state stays IDLE and init
        // can be retried.
        setState(State.INIT);
    }

    /**
     * Accepts INIT or PAUSE. START is a logged no-op, and IDLE is reported as an error through the
     * callback.
     */
    public void start() {
        if (getState() == State.START) {
            ConvLog.w(TAG, "start alredy, return");
            return;
        }
        if (getState() != State.INIT && getState() != State.PAUSE) {
            ConvLog.e(TAG, "start error, now state is " + getState() + ",can not start!");
            mVideoChatCallback.onError(
                    TYVideoError.TY_VIDEO_ERROR_SWITCH_STATUS_ERROR.getValue(),
                    TYVideoError.TY_VIDEO_ERROR_SWITCH_STATUS_ERROR + "start error, now state is " + getState() + ",can not start!");
            return;
        }

        ConvLog.i(TAG, "start");
        // The state switches to START before the engine calls, so frames already queued to the
        // handler are forwarded from this point.
        setState(State.START);
        // 开启推流
        mAliRtcEngine.publishLocalVideoStream(true);
        // 开启本地视频采集和预览
        mAliRtcEngine.enableLocalVideo(true);

        //外部视频采集设置
        if (!useInternalVideo) {
            mAliRtcEngine.setExternalVideoSource(true, false, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
        }
    }

    /**
     * Rejected in IDLE, where no engine exists yet, and in START, so encoder settings change only
     * in INIT or PAUSE. The rejection is only logged and never reaches the callback.
     */
    public void set(TYVideoConfig videoConfig) {
        if (getState() == State.IDLE || getState() == State.START) {
            ConvLog.e(TAG, "set error, now state is " + getState() + ",can not set!");
            return;
        }

        ConvLog.i(TAG, "set videoConfig" + videoConfig.toString());
        //创建一个视频编码配置类实例，设置期望的视频输出配置
        AliRtcEngine.AliRtcVideoEncoderConfiguration videoEncoderConfiguration = new AliRtcEngine.AliRtcVideoEncoderConfiguration();

        //设置视频分辨率
        videoEncoderConfiguration.dimensions = new AliRtcEngine.AliRtcVideoDimensions(videoConfig.getWidth(), videoConfig.getHeight());
        //设置视频帧率
        videoEncoderConfiguration.frameRate = videoConfig.getFps();

        // Only a strictly wider frame forces fixed landscape. For example, 1280x720 gets it, while
        // 720x1280 and a square 720x720 keep the encoder's default orientation.
        if (videoConfig.getWidth() > videoConfig.getHeight()) {
            //横屏编码配置
            videoEncoderConfiguration.orientationMode = AliRtcEngine.AliRtcVideoEncoderOrientationMode.AliRtcVideoEncoderOrientationModeFixedLandscape;
        }

        ConvLog.i(TAG, "set videoConfig,get width " + videoEncoderConfiguration.dimensions.width + ",height " + videoEncoderConfiguration.dimensions.height);

        // 设置摄像头配置
        AliRtcEngine.AliEngineCameraCapturerConfiguration cameraCapturerConfiguration = new AliRtcEngine.AliEngineCameraCapturerConfiguration();
        // 设置摄像头方向
        cameraCapturerConfiguration.cameraDirection = AliRtcEngine.AliRtcCameraDirection.CAMERA_REAR;

        mAliRtcEngine.setCameraCapturerConfiguration(cameraCapturerConfiguration);
        //设置分辨率
        mAliRtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);

        // Stored only after both configurations have been applied; a null videoConfig throws at
        // the logging call above, before anything changes.
        mTYVideoConfig = videoConfig;
    }

    public final void pushExternalVideoFrame(TYVideoFrame videoFrame, IVideoChatPushFrameCallback callback) {
        ConvLog.w(TAG, "pushExternalvideoFrame error, mAliRtcEngine is null or videoFrame is null");
        if (callback != null) {
            callback.onFinishPushFrame(false, "pushExternalvideoFrame error, mAliRtcEngine is null or videoFrame is null");
        }
    }

    /**
     * Does its work on a new thread and returns at once, so the state keeps its old value until
     * that thread finishes. An init or start called right after release still sees the previous
     * state.
     */
    public void release() {
        new Thread(() -> {
            ConvLog.i(TAG, "release");
            if (mAliRtcEngine != null) {
                mAliRtcEngine.publishLocalVideoStream(false);
                mAliRtcEngine.enableLocalVideo(false);
            }
            if (mHandler != null) {
                // Pending frame messages are removed first so that quitSafely does not deliver
                // them before the looper stops.
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mHandlerThread != null) {
                mHandlerThread.quitSafely();
                try {
                    // join waits for any frame currently being handled to finish before the
                    // handler references are cleared.
                    mHandlerThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mHandlerThread = null;
            mHandler = null;
            // Only the handler thread is discarded; mAliRtcEngine and the config stay set, and
            // returning to IDLE lets init run again.
            setState(State.IDLE);
        }).start();
    }
}
