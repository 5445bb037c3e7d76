package net.fennora.sytaren.system.view.inter;

import java.util.List;

import net.fennora.sytaren.speech.model.XfVoiceResourceEntity;

/**
 * 讯飞语音包页面：列表获取、试听和下载的进度与结果。
 */
public interface XFVoicePacketsView {

    void getVoicePacketSuccessed(List<XfVoiceResourceEntity> voicePackets);

    void getVoicePacketFailed(String msg);

    void updateAuditionProgress(int position, int progress);

    void auditionCompletion(int position);

    void auditionFaild(int position, String msg);

    void updateDownloadProgress(int position, int progress);

    void downloadCompleted(int position, String name);

    void downloadFailed(int position, String msg);
}
