package com.velriria.multimodal_dialog.data;

import android.view.SurfaceView;

import com.alibaba.ty.conv.ConvConstants;
import com.alibaba.ty.conv.ConvEvent;
import com.velriria.multimodal_dialog.Constant;

/**
 * What the multimodal dialog reports to its owner: start and interrupt results, readiness,
 * dialog state and events, errors, debug traces, sound levels, spotted keywords, the speech it
 * synthesised or plays back, and the video render view.
 */
public interface IDialogCallback {
    void onStartResult(boolean success, TYError error);

    void onReadyToSpeech(String dialogId);

    void onConvStateChangedCallback(ConvConstants.DialogState state);

    void onConvEventCallback(ConvEvent event);

    void onDebugInfoTrack(int level, Constant.TYDebugInfoType infoType, String info);

    void onErrorReceived(TYError error);

    void onInterruptResult(boolean success, TYError error);

    void onSpeechTimeout(long timeout);

    void onConvSoundLevelCallback(float level, Constant.TYVolumeSourceType sourceType);

    void onSynthesizedSpeech(byte[] data);

    void onKeyWordSpotted(String words, Constant.KeyWordsType wordType);

    void onPlaybackAudioData(byte[] data);

    /**
     * Only video chats have a render view; audio-only owners need not follow it.
     */
    default void onGotRenderView(SurfaceView view) {
    }
}
