/*
 * Drives the voice-package screen. It fetches the package catalogue over HTTP, flattens it into a
 * list of group headers and entries, and gives each entry a status from three sources: files on
 * disk, the speaker role selected in SpUtil, and the shared downloadingIndexs map. Downloads go
 * through FileDownloader, whose status callbacks are registered once in the constructor; they use
 * getMapKey to turn URLs back into list positions, update the view, and drop finished or failed
 * entries from the map. Auditions stream through MediaPlayerUtils while the global MVW is paused.
 * destroy releases the player and unregisters the listeners.
 */
package net.fennora.sytaren.system.present.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.trinea.android.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.bridge.MusicBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.VoicePackage;
import net.fennora.sytaren.common.httpapi.response.VoicePackageResponse;
import net.fennora.sytaren.common.httpapi.response.VoicePackgeInfo;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.iflytek.IFlytekUnZipUtil;
import net.fennora.sytaren.speech.inter.IMVWPresenter;
import net.fennora.sytaren.speech.model.XfVoiceResourceEntity;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.tts.IFlytekTTS;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.view.inter.XFVoicePacketsView;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MediaPlayerUtils;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.util.UrlUtil;

public class XFVoicePacketsPresenter {
    /**
     * Maps a list position to the URL being downloaded for it. The map is static, so every
     * instance shares it and it outlives any one screen. An entry is added when a download starts
     * and removed on completion, on failure, or when the grouped list finds the file already on
     * disk.
     */
    public static Map downloadingIndexs = new HashMap();
    public final XFVoicePacketsView view;
    /**
     * Read once at construction. When the downloader was not initialised, no listeners are created
     * or registered and downLoadResource does nothing after its URL check.
     */
    public final boolean fileDownloaderIsInit;
    public OnFileDownloadStatusListener fileDownloadStatusListener;
    public OnDownloadFileChangeListener fileChangeListener;
    public Context mContext;

    public XFVoicePacketsPresenter(Context context, XFVoicePacketsView network_list) {
        this.mContext = context;
        this.view = network_list;
        fileDownloaderIsInit = FileDownloader.isInit();
        if (fileDownloaderIsInit) {
            fileDownloadStatusListener = new OnFileDownloadStatusListener() {
                @Override
                public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
                    L.d("XFVoicePacketsPresenter", "onFileDownloadStatusWaiting()");
                }

                @Override
                public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
                    L.d("XFVoicePacketsPresenter", "onFileDownloadStatusPreparing()");
                }

                @Override
                public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
                    L.d("XFVoicePacketsPresenter", "onFileDownloadStatusPrepared()");
                }

                @Override
                public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
                    L.d("XFVoicePacketsPresenter", "onFileDownloadStatusDownloading() ");
                    // The byte ratio is computed in long arithmetic before the float conversion,
                    // so it truncates: 999 of 1000 bytes gives 99, and 512 of 2048 gives 25.
                    float progress = downloadFileInfo.getDownloadedSizeLong() * 100L / downloadFileInfo.getFileSizeLong();
                    view.updateDownloadProgress(getMapKey(downloadFileInfo.getUrl()), (int) progress);
                    L.d("XFVoicePacketsPresenter", "onFileDownloadStatusDownloading()  progress == " + progress);
                }

                @Override
                public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
                    L.d("XFVoicePacketsPresenter", "onFileDownloadStatusPaused()");
                }

                @Override
                public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
                    L.d("XFVoicePacketsPresenter", "onFileDownloadStatusCompleted()");
                    if (downloadFileInfo != null) {
                        // The position lookup runs before the entry is removed from the map. A URL
                        // that is not in the map gives position -1.
                        view.downloadCompleted(getMapKey(downloadFileInfo.getUrl()), downloadFileInfo.getFileName());
                        L.d("XFVoicePacketsPresenter", "remove  == position " + getMapKey(downloadFileInfo.getUrl()) + " FileName == " + downloadFileInfo.getFileName());
                        downloadingIndexs.remove(getMapKey(downloadFileInfo.getUrl()));
                    }
                }

                @Override
                public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
                    L.d("XFVoicePacketsPresenter", "onFileDownloadStatusFailed()  reason == " + failReason.toString());
                    // The message depends on connectivity at the moment of failure: a try-later
                    // text when a network is available, a check-network text when it is not.
                    view.downloadFailed(getMapKey(url), NetUtils.isOpenNetWork(mContext) ? mContext.getString(R.string.download_failed_try_later) : mContext.getString(R.string.download_failed_check_network));
                    L.d("XFVoicePacketsPresenter", "remove  == position " + getMapKey(url) + " url == " + url);
                    downloadingIndexs.remove(getMapKey(url));
                }
            };
            fileChangeListener = new OnDownloadFileChangeListener() {
                @Override
                public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
                    L.d("XFVoicePacketsPresenter", "onDownloadFileCreated()");
                }

                @Override
                public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {
                    L.d("XFVoicePacketsPresenter", "onDownloadFileUpdated()");
                }

                @Override
                public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
                    L.d("XFVoicePacketsPresenter", "onDownloadFileDeleted()");
                }
            };
            FileDownloader.registerDownloadStatusListener(fileDownloadStatusListener);
            FileDownloader.registerDownloadFileChangeListener(fileChangeListener);
        }
    }

    /**
     * 分组判断，资源下载状态
     */
    public List<XfVoiceResourceEntity> checkResFiles(List<XfVoiceResourceEntity> resList) {
        // Only entries whose file exists are changed. The one whose role matches the selected
        // speaker role gets status 3 and the others get 4; entries with missing files keep
        // whatever status they had.
        int currentSpeakerRole = SpUtil.getInt(mContext, IFlytekTTS.KEY_SPEECH_RESOURCE_FOR_XF, IFlytekTTS.DEFAULT_SPEECH_RESOURCE_FOR_XF);
        for (XfVoiceResourceEntity entity : resList) {
            boolean isExists = FileUtils.isFileExist(entity.getFilePath() + File.separator + entity.getFileName());
            if (isExists) {
                entity.setStatus(currentSpeakerRole == entity.getRole() ? 3 : 4);
            }
        }

        // A header and a fixed built-in entry are inserted at indexes 0 and 1, so every original
        // entry moves down by two. The caller's list is modified in place and also returned.
        XfVoiceResourceEntity group = new XfVoiceResourceEntity();
        group.setGroup(true);
        group.setName("默认");

        //固定的默认女声
        XfVoiceResourceEntity capsuleEgg = new XfVoiceResourceEntity();
        capsuleEgg.setName("虫虫");
        capsuleEgg.setFileName("chongchong.irf");
        capsuleEgg.setFilePath(IFlytekUnZipUtil.getTTSResDir().getAbsolutePath());
        capsuleEgg.setRole(52260);
        capsuleEgg.setGender(0);
        capsuleEgg.setDownloadProgress(100);
        capsuleEgg.setDescribe("默认女声");
        capsuleEgg.setAudition_url("http://storage.example/static/easydrive/voicepackage/虫虫.wav");
        capsuleEgg.setAudition_status(6);

        // The built-in entry's file is not checked; its status depends only on whether its role is
        // the selected one.
        capsuleEgg.setStatus(currentSpeakerRole == capsuleEgg.getRole() ? 3 : 4);

        resList.add(0, group);
        resList.add(1, capsuleEgg);
        return resList;
    }


    /**
     * 获取语音包列表
     */
    public void net_getVoicePacketList() {
        // Without a network, the view gets a failure at once and no loading indicator is shown.
        if (!NetUtils.isOpenNetWork(mContext)) {
            view.getVoicePacketFailed(mContext.getString(R.string.stander_network_avoid));
            return;
        }
        MirrorLoadingUtils.show(mContext);
        HttpApiBase<Object, VoicePackageResponse> networkListHttpApi = new VoicePackage();
        networkListHttpApi.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {

            @Override
            public void onSuccess(Object o, String rawJsonData) {
                // The loading indicator shown before the post is dismissed on both success and
                // failure.
                MirrorLoadingUtils.dismiss();
                L.d("XFVoicePacketsPresenter", "rawJsonData = " + rawJsonData);
                VoicePackageResponse response = (VoicePackageResponse) o;
                view.getVoicePacketSuccessed(groupVoicePacketData(response));
            }

            @Override
            public void onFailure(Throwable throwable, String rawErrJsonData) {
                L.e("XFVoicePacketsPresenter", "onFailure:throwable:");
                MirrorLoadingUtils.dismiss();
                // Connection and timeout failures are recognised only by these substrings in the
                // message and shown as a generic network text. Any other failure passes its raw
                // message to the view.
                if (throwable.getMessage() != null && (throwable.getMessage().contains("failed to connect to") || throwable.getMessage().contains("SocketTimeoutException"))) {
                    view.getVoicePacketFailed(MainApplication.getInstance().getString(R.string.im_network_error));
                } else {
                    view.getVoicePacketFailed(throwable.getMessage());
                }
            }
        });
        networkListHttpApi.post();
    }

    /**
     * 下载音包
     */
    public void downLoadResource(int position, String url) {
        // Empty or malformed URLs are rejected before the downloader is used.
        if (TextUtils.isEmpty(url) || !UrlUtil.isUrl(url)) {
            view.downloadFailed(position, "下载地址不正确");
            return;
        }
        if (fileDownloaderIsInit) {
            // Any earlier record for this URL is deleted first. The new download starts only from
            // the delete callbacks below, so each download begins again into the TTS resource
            // directory.
            FileDownloader.delete(url, true, new OnDeleteDownloadFileListener() {
                @Override
                public void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileInfo) {
                    L.d("XFVoicePacketsPresenter", "onDeleteDownloadFilePrepared() ");
                }

                @Override
                public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileInfo) {
                    L.d("XFVoicePacketsPresenter", "onDeleteDownloadFileSuccess() " + "downloadFileDeleted: " + downloadFileInfo.toString());
                    FileDownloader.start(url, IFlytekUnZipUtil.getTTSResDir().getAbsolutePath());
                    // A position already in the map is left unchanged, so a repeated start for
                    // that position keeps the first URL recorded for it.
                    if (!downloadingIndexs.containsKey(position)) {
                        downloadingIndexs.put(position, url);
                    }
                }

                @Override
                public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo, DeleteDownloadFileFailReason failReason) {
                    L.d("XFVoicePacketsPresenter", "onDeleteDownloadFileFailed() ");
                    // Only a missing earlier record starts the download; any other delete failure
                    // starts nothing and is reported to the view.
                    if (downloadFileInfo == null) {
                        FileDownloader.start(url, IFlytekUnZipUtil.getTTSResDir().getAbsolutePath());
                        if (!downloadingIndexs.containsKey(position)) {
                            downloadingIndexs.put(position, url);
                        }
                    } else {
                        view.downloadFailed(position, mContext.getString(R.string.download_failed_try_later));
                    }
                }
            });
        }
    }

    /**
     * 根据url 获取当前下载任务的position
     */
    public final int getMapKey(String url) {
        // A linear search over the shared map. The first position whose URL matches is returned,
        // and -1 means the URL is not being tracked.
        for (Object position : downloadingIndexs.keySet()) {
            String value = (String) downloadingIndexs.get(position);
            if (value.equals(url))
                return (int) position;
        }
        return -1;
    }

    /**
     * 音包试听
     */
    public void playAudition(int position, String url) {
        if (TextUtils.isEmpty(url) || !UrlUtil.isUrl(url)) {
            view.auditionFaild(position, "试听地址不正确");
            return;
        }
        if (!NetUtils.isOpenNetWork(mContext)) {
            view.auditionFaild(position, mContext.getString(R.string.stander_network_avoid));
            return;
        }

        // The MVW is paused every time, but onCompletion and onError resume it only while
        // getGlobalMVMStatus() is above zero.
        MVWPresenter.getInstance().pauseGlobalMVW(IMVWPresenter.PauseType.PAUSE_TYPE_VOICE_PACKAGE);

        MediaPlayerUtils.getInstance().startUrlPlay(url);
        // The listener captures this call's position, so its progress, completion and error
        // callbacks report against that position.
        MediaPlayerUtils.getInstance().setPlayerListener(new MediaPlayerUtils.OnPlayerListener() {
            @Override
            public void onProgress(int progress) {
                view.updateAuditionProgress(position, progress);
            }

            @Override
            public void onCompletion() {
                if (MVWPresenter.getInstance().getGlobalMVMStatus() > 0) {
                    MVWPresenter.getInstance().resumeGlobalMVW(IMVWPresenter.PauseType.PAUSE_TYPE_VOICE_PACKAGE);
                }
                view.auditionCompletion(position);
            }

            @Override
            public void onPrepared() {
                // Other music is paused once the audition is ready. The A2DP request is sent only
                // when the car connection is active and an A2DP or headset device is connected.
                MusicBridge.getImpl().pauseMusic();
                //车机连接中且蓝牙A2DP或耳机已连接时，请求A2DP
                PXCForCar pxcForCar = PXCService.getInstance(mContext).getPXCForCar();
                if (pxcForCar.isConnecting() && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                    pxcForCar.sendAcquireBtA2dpCommand("MediaPlayerUtils onPrepared", true);
                }
            }

            @Override
            public void onError(String s) {
                if (MVWPresenter.getInstance().getGlobalMVMStatus() > 0) {
                    MVWPresenter.getInstance().resumeGlobalMVW(IMVWPresenter.PauseType.PAUSE_TYPE_VOICE_PACKAGE);
                }
                // On error, playback is also stopped before the view is told; on completion the
                // player is left as it is.
                auditionStop();
                view.auditionFaild(position, s);
            }
        });
    }


    /**
     * 音包试听停止
     */
    public void auditionStop() {
        MediaPlayerUtils.getInstance().stopPlay();
    }

    /**
     * Releases the player and unregisters both download listeners. downloadingIndexs is static and
     * is not cleared here.
     */
    public void destroy() {
        MediaPlayerUtils.getInstance().release();
        FileDownloader.unregisterDownloadStatusListener(fileDownloadStatusListener);
        FileDownloader.unregisterDownloadFileChangeListener(fileChangeListener);
    }

    /**
     * 解析数据分组
     */
    public final synchronized List groupVoicePacketData(VoicePackageResponse response) {
        // A null response or a null list yields an empty list rather than null.
        List resList = new ArrayList();
        String currentCategory = "";
        if (response == null || response.getList() == null) {
            return resList;
        }
        for (VoicePackageResponse.MyData myData : response.getList()) {
            // A header is added whenever the category name differs from the previous item's, so
            // only consecutive items are grouped. For example, categories A, A, B, A give headers
            // A, B, A, each followed by its own packages.
            if (!TextUtils.equals(currentCategory, myData.getCategory_name())) {
                XfVoiceResourceEntity group = new XfVoiceResourceEntity();
                group.setGroup(true);
                currentCategory = myData.getCategory_name();
                group.setName(currentCategory);
                resList.add(group);
            }
            List<VoicePackgeInfo> list = myData.getList();
            for (VoicePackgeInfo data : list) {
                XfVoiceResourceEntity resourceEntity = new XfVoiceResourceEntity();
                resourceEntity.setGroup(false);
                resourceEntity.setName(data.getName());
                resourceEntity.setFileName(getFileNameByUrl(data.getFile_url()));
                resourceEntity.setFilePath(IFlytekUnZipUtil.getTTSResDir().getAbsolutePath());
                resourceEntity.setImg_url(data.getImg_url());
                // role_id, gender and id must be numeric strings. Otherwise parseInt throws
                // NumberFormatException out of this method and no list is returned.
                resourceEntity.setRole(Integer.parseInt(data.getRole_id()));
                resourceEntity.setDescribe(data.getDescription());
                resourceEntity.setDownload_url(data.getFile_url());
                resourceEntity.setAudition_url(data.getAudition_url());
                resourceEntity.setDownloadProgress(100);
                resourceEntity.setAuditionProgress(0);
                resourceEntity.setAudition_status(6);
                resourceEntity.setGender(Integer.parseInt(data.getGender()));
                // The status is computed after the download URL, file name and path are set,
                // because getItemStatus reads all three.
                resourceEntity.setStatus(getItemStatus(resourceEntity));
                resourceEntity.setId(Integer.parseInt(data.getId()));
                resList.add(resourceEntity);
                // If the file is already on disk, any leftover downloading record for its URL is
                // removed. This happens after the entry's status has already been computed.
                if (FileUtils.isFileExist(resourceEntity.getFilePath() + File.separator + resourceEntity.getFileName())) {
                    downloadingIndexs.remove(getMapKey(resourceEntity.getDownload_url()));
                }
            }

        }
        return resList;
    }

    public int getItemStatus(XfVoiceResourceEntity resEntity) {
        // The checks run in a fixed order. An entry counts as downloading (2) only while its URL
        // is tracked and its file is absent, and its progress is then reset to 0. Otherwise the
        // selected speaker role gives 3, even if the file is missing. After that, an existing file
        // gives 4 and a missing one gives 1. For example, a tracked URL whose file already exists
        // falls through to the role and file checks.
        if (downloadingIndexs.containsValue(resEntity.getDownload_url()) && !FileUtils.isFileExist(resEntity.getFilePath() + File.separator + resEntity.getFileName())) {
            // 正在下载
            resEntity.setDownloadProgress(0);
            return 2;
        } else {
            int currentSpeakerRole = SpUtil.getInt(mContext, IFlytekTTS.KEY_SPEECH_RESOURCE_FOR_XF, IFlytekTTS.DEFAULT_SPEECH_RESOURCE_FOR_XF);
            if (resEntity.getRole() == currentSpeakerRole) {
                // 当前使用的音包
                return 3;
            } else {
                if (!FileUtils.isFileExist(resEntity.getFilePath() + File.separator + resEntity.getFileName())) {
                    // 未下载
                    return 1;
                } else {
                    // 已下载
                    return 4;
                }
            }
        }
    }

    public final String getFileNameByUrl(String url) {
        // Returns everything after the last slash: a/b/voice.irf gives voice.irf. A URL with no
        // slash is returned whole, because lastIndexOf gives -1 and substring starts at 0.
        return url.substring(url.lastIndexOf("/") + 1);
    }


}
