package net.fennora.sytaren.carRecorder.listener;

import net.fennora.sytaren.carRecorder.download.DownloadInfo;
import net.fennora.sytaren.carRecorder.event.CRDownloadEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载监听：在基类记录任务状态之后，把开始、停止、进度、完成和出错作为 {@link CRDownloadEvent}
 * （带任务的数据库 id）发到 EventBus，下载页和列表项据此刷新。
 */
public class EventFileDownloadListener extends BaseFileDownloadListener {

    public EventFileDownloadListener() {}

    @Override
    public void onStart(DownloadInfo info) {
        super.onStart(info);
        EventBus.getDefault().post(new CRDownloadEvent(CRDownloadEvent.Sate.START, info.getIntTag()));
    }

    @Override
    public void onStop(DownloadInfo info) {
        super.onStop(info);
        EventBus.getDefault().post(new CRDownloadEvent(CRDownloadEvent.Sate.STOP, info.getIntTag()));
    }

    @Override
    public void onProgress(DownloadInfo info, long soFarBytes, long totalBytes) {
        super.onProgress(info, soFarBytes, totalBytes);
        EventBus.getDefault().post(new CRDownloadEvent(CRDownloadEvent.Sate.PROGRESS, info.getIntTag(), totalBytes, soFarBytes));
    }

    @Override
    public void onCompleted(DownloadInfo info, long size) {
        super.onCompleted(info, size);
        EventBus.getDefault().post(new CRDownloadEvent(CRDownloadEvent.Sate.COMPLETED, info.getIntTag(), size, size));
    }

    @Override
    public void onError(DownloadInfo info, Exception e) {
        super.onError(info, e);
        EventBus.getDefault().post(new CRDownloadEvent(CRDownloadEvent.Sate.ERROR, info.getIntTag()));
    }
}
