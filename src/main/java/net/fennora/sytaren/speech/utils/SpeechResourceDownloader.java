/*
 * Queues voice resources and downloads them one at a time through the engine's TTS manager,
 * reporting each stage to a single registered listener. download() appends to resourceList and
 * starts autoDownLoadResource() only when downLoadingResources is null. autoDownLoadResource()
 * moves the queue head into downLoadingResources, checks the network, and on mobile data may ask
 * the user first; realDownload() then passes the TTS model to the engine with this object as the
 * callback. onCallback() updates the entity and the listener, and on DOWNLOADED, FAIL or CANCEL
 * pulls the next entry, so the queue advances only through engine callbacks. The mutable fields
 * are shared by all of these paths without locking.
 */
package net.fennora.sytaren.speech.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.LinkedList;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorCheckedDialog;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ResourceDownLoadListener;
import net.fennora.sytaren.speech.model.TxzVoiceResourceEntity;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;
import net.fennora.sytaren.speech.txz.tmp.ITmpDownloadError;
import net.fennora.sytaren.speech.txz.tmp.ITmpDownloadListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpDownloadStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public class SpeechResourceDownloader implements ITmpDownloadListener {
    private static final String TAG = "SpeechResourceDownloader";

    /**
     * Lazily created by getInstance(); the constructor is also public, so other instances can
     * exist beside it.
     */
    public static SpeechResourceDownloader self;

    /**
     * Pending entries in FIFO order; the entry being worked on is polled out of here and held in
     * downLoadingResources instead.
     */
    public final LinkedList<VoiceResourceEntity> resourceList;

    public static final String DOWN_LOAD_PATH_FOR_TXZ_HEAD = MainApplication.getInstance()
            .getFilesDir().getAbsolutePath() + File.separator + "txz";

    public static final String DOWN_LOAD_PATH_FOR_XF_HEAD = MainApplication.getInstance()
            .getFilesDir().getAbsolutePath() + File.separator + "xf";

    public ResourceDownLoadListener loadListener;

    /**
     * The entry handed to the engine or waiting on the mobile-data dialog; null means idle, which
     * is what lets download() start the queue.
     */
    public VoiceResourceEntity downLoadingResources = null;

    /**
     * Set when the user accepts the mobile-data dialog; nothing shown resets it, so later entries
     * on this instance skip the dialog.
     */
    public boolean isShowMobileDialog = false;

    /**
     * Double-checked creation: the outer test avoids locking on every call, and the inner test
     * stops two threads that both passed the outer one from each creating an instance.
     */
    public static SpeechResourceDownloader getInstance() {
        if (self == null) {
            synchronized (SpeechResourceDownloader.class) {
                if (self == null) {
                    self = new SpeechResourceDownloader();
                }
            }
        }
        return self;
    }

    public SpeechResourceDownloader() {
        resourceList = new LinkedList<>();
    }

    /**
     * Forgets pending and current entries without telling the listener or the engine; a download
     * still running will later call onCallback, which then reports nothing and polls an empty
     * queue.
     */
    public void clear(){
        resourceList.clear();
        downLoadingResources = null;
    }

    /**
     * Null is ignored and duplicates are not checked, so the same entity can be queued twice.
     * onWait is reported only when a network is open; without one, the failure comes from
     * autoDownLoadResource instead.
     */
    public void download(VoiceResourceEntity entity) {
        if (entity != null) {
            resourceList.add(entity);
            if(NetUtils.isOpenNetWork(MainApplication.getInstance()) && loadListener != null) {
                loadListener.onWait(entity);
            }
            L.d(TAG, "add entity = " + entity + ",downLoading Resources = " + downLoadingResources);
            if (downLoadingResources == null) {
                autoDownLoadResource();
            }
        }
    }

    /**
     * Only the entry in progress, matched by equals, has a progress; queued or unknown entries
     * report 0.
     */
    public int getProgress(VoiceResourceEntity entity) {
        if (downLoadingResources != null && downLoadingResources.equals(entity)) {
            return downLoadingResources.getShowProgress();
        }
        return 0;
    }

    /**
     * True for both queued entries and the current one; entity must be non-null because equals is
     * called on it.
     */
    public boolean isInList(@NonNull VoiceResourceEntity entity) {
        if (resourceList.contains(entity)) {
            return true;
        }
        return entity.equals(downLoadingResources);
    }

    private void autoDownLoadResource() {
        downLoadingResources = resourceList.poll();
        if (downLoadingResources != null) {
            // Persisted "don't ask again" choice from the dialog checkbox; defaults to false, so
            // the dialog is asked for.
            boolean isNeed = SpUtil.getBoolean(MainApplication.getInstance(), "sp_speech_mobile_download", false);
            L.d(TAG, "autoDownLoadResource downLoadingResources = " + downLoadingResources + ", isNeed = " + isNeed + ",isShowMoblieDialog = " + isShowMobileDialog);
            // With no network the current entry fails with code 1, and every other queued entry is
            // drained and reported as waiting.
            if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                L.d(TAG, " checkNetwork return");
                if(MediaProjectService.getInstance().isProjectionConnected()) {
                    MToast.show(R.string.stander_network_avoid);
                }
                final VoiceResourceEntity entity = downLoadingResources;
                final int result = 1;
                final String errorMsg = MainApplication.getInstance().getString(R.string.stander_network_avoid);
                if (entity != null) {
                    if (loadListener != null) {
                        loadListener.onFail(entity, result, errorMsg);
                    }
                }
                //等待
                while ((downLoadingResources = resourceList.poll()) != null) {
                    if (loadListener != null) {
                        loadListener.onWait(downLoadingResources);
                    }
                }
                // The drain loop ends only when poll() returns null, so downLoadingResources is
                // null here and the next download() call restarts the queue.
                return;
            }
            //非wifi网络
            if (NetUtils.isMobileNetwork(MainApplication.getInstance()) && !isNeed && !isShowMobileDialog) {
                // The dialog appears only on a mobile network when neither the saved preference
                // nor an earlier acceptance allows the download; otherwise the else branch
                // downloads at once.
                MirrorCheckedDialog dialog = DialogFactory.createDialog(MirrorCheckedDialog.class);
                if (dialog != null) {
                    dialog.setTitle(R.string.ota_mobile_dialog_title);
                    dialog.setContent(R.string.ota_mobile_dialog_content);
                    dialog.setEnterText(R.string.ota_status_continue);
                    dialog.setCancelText(R.string.easy_conn_dialog_cancel);
                    dialog.setCheckedTxt(R.string.next_time_not_notify);
                    dialog.setActionListener(new MirrorCheckedDialog.OnActionListener() {
                        @Override
                        public void onEnterClick(boolean isChecked) {
                            // The checkbox persists the choice across sessions, while
                            // isShowMobileDialog only covers this instance.
                            if(isChecked){
                                SpUtil.put(MainApplication.getInstance(), "sp_speech_mobile_download", true);
                            }
                            isShowMobileDialog = true;
                            // Reads downLoadingResources when the button is clicked, not when the
                            // dialog was built.
                            realDownload(downLoadingResources);
                        }

                        @Override
                        public void onCancelClick(boolean isChecked) {
                            super.onCancelClick(isChecked);
                            // Reports the current entry as waiting; nothing is sent to the engine,
                            // since realDownload was never called for it.
                            cancel(downLoadingResources);
                            // 其余排队资源全部进入等待状态
                            while ((downLoadingResources = resourceList.poll()) != null) {
                                if (loadListener != null) {
                                    loadListener.onWait(downLoadingResources);
                                }
                            }
                        }
                    });
                    // Posted to the main thread because autoDownLoadResource can be reached both
                    // from download() and from onCallback.
                    CBThreadPoolExecutor.runOnMainThread(dialog::show);
                }
            }else{
                realDownload(downLoadingResources);
            }
        }else{
            L.e(TAG, "downLoadList empty");
        }
    }

    /**
     * Only TxzVoiceResourceEntity entries reach the engine; for any other value, including null,
     * only an error is logged.
     */
    private void realDownload(VoiceResourceEntity entity) {
        if (entity instanceof TxzVoiceResourceEntity) {
            TxzVoiceResourceEntity resourceEntity = (TxzVoiceResourceEntity) entity;
            EngineManager.getEngine().ttsManager().download(resourceEntity.getTtsModel(), this);
        }else{
            L.e(TAG, "realDownload entity == null");
        }

    }

    /**
     * Only notifies the listener that the entry is waiting; it does not touch the queue or the
     * engine.
     */
    private void cancel(VoiceResourceEntity entity) {
        if (entity != null) {
            if (loadListener != null) {
                loadListener.onWait(entity);
            }
        }
    }

    /**
     * Engine callback; progress is truncated to int, e.g. 37.9 becomes 37. State codes written to
     * the entity are 1 while downloading, 2 when done and 0 on failure or cancel.
     */
    @Override
    public void onCallback(ITmpDownloadStatus state, ITmpDownloadError errorCode,
                           long current, long totalSize, float progress) {
        Context context = MainApplication.getInstance();
        switch (state) {
            case DOWNLOADING:
                if (downLoadingResources instanceof TxzVoiceResourceEntity) {
                    TxzVoiceResourceEntity entity = (TxzVoiceResourceEntity) downLoadingResources;
                    entity.updateStateAndProgress(1, (int) progress);
                }
                final VoiceResourceEntity entity = downLoadingResources;
                final int p = (int) progress;
                if (entity != null) {
                    if (loadListener != null) {
                        loadListener.onProcess(entity, p);
                    }
                }
                break;
            case DOWNLOADED:
                L.d(TAG, "onCallback DOWNLOADED, downLoadingResources = " + downLoadingResources);
                if (downLoadingResources instanceof TxzVoiceResourceEntity) {
                    TxzVoiceResourceEntity txzEntity = (TxzVoiceResourceEntity) downLoadingResources;
                    txzEntity.updateStateAndProgress(2, (int) progress);
                }
                final VoiceResourceEntity currentDownload = downLoadingResources;
                L.d(TAG, "loadListener:" + loadListener + "   entity:" + currentDownload);
                if (currentDownload != null) {
                    if (loadListener != null) {
                        loadListener.onComplete(currentDownload);
                    }
                }
                // Moves to the next queued entry; if the queue is empty, downLoadingResources
                // becomes null and the downloader is idle.
                autoDownLoadResource();
                break;
            case FAIL:
            case CANCEL:
                L.d(TAG, "onCallback fail, downLoadingResources = " + downLoadingResources);
                if (downLoadingResources instanceof TxzVoiceResourceEntity) {
                    TxzVoiceResourceEntity txzEntity = (TxzVoiceResourceEntity) downLoadingResources;
                    txzEntity.updateStateAndProgress(0, (int) progress);
                }
                // Engine failures report code 0, while the no-network case in autoDownLoadResource
                // reports 1.
                final int i = 0;
                String errorMsg;
                // Comparing the constant first means a null errorCode falls through to the generic
                // message.
                if (ITmpDownloadError.NET_ERR == errorCode) {
                    errorMsg = context.getString(net.fennora.sytaren.speech.R.string.down_load_net_exception);
                } else {
                    errorMsg = context.getString(net.fennora.sytaren.speech.R.string.down_load_error);
                }
                final VoiceResourceEntity together = downLoadingResources;
                if (together != null) {
                    if (loadListener != null) {
                        loadListener.onFail(together, i, errorMsg);
                    }
                }
                // A failed entry is not retried; the queue moves straight on.
                autoDownLoadResource();
                break;
            default:
                break;
        }
    }

    /**
     * Holds one listener only; registering replaces any earlier one.
     */
    public void registerDownLoadListener(ResourceDownLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void unRegisterDownLoadListener() {
        loadListener = null;
    }

    /**
     * Logs the current entry and the pending queue for debugging.
     */
    public void printNow() {
        L.d(TAG, "downLoadingResources = " + downLoadingResources + "\n, resourceList = " + resourceList );
    }
}
