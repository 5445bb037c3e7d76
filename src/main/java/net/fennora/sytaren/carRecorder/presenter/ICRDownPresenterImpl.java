/*
 * Connects a download-list screen to the stored task data and the download manager. Lists are read
 * from CRecorderData, start and pause requests go to CRecorderDownManager, and deletes touch the
 * data and, for unfinished tasks, the manager too. After each change the optional listener is
 * asked to redraw: the unfinished list after start or pause, the download list after a delete.
 * onClickItem checks the file on storage before asking to show it.
 */
package net.fennora.sytaren.carRecorder.presenter;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

import net.fennora.sytaren.carRecorder.CRecorderDownManager;
import net.fennora.sytaren.carRecorder.database.CRecorderData;
import net.fennora.sytaren.carRecorder.event.CRDownloadEvent;
import net.fennora.sytaren.carRecorder.model.CarRecorderDownInfo;
import net.fennora.sytaren.common.base.MainApplication;

import org.greenrobot.eventbus.EventBus;

public class ICRDownPresenterImpl implements ICRDownPresenter {
    /**
     * May be null. Every call on it is guarded, so a presenter with no view still does the data
     * and manager work.
     */
    public final CRDownPresenterListener listener;

    public ICRDownPresenterImpl(@Nullable CRDownPresenterListener listener) {
        this.listener = listener;
    }

    @Override
    public List<CarRecorderDownInfo> getCompleteDowns() {
        return CRecorderData.getInstance().getCompleteList(MainApplication.getInstance());
    }

    @Override
    public List<CarRecorderDownInfo> getIncompleteDowns() {
        return CRecorderData.getInstance().getIncompleteList(MainApplication.getInstance());
    }

    @Override
    public void startDown(CarRecorderDownInfo downInfo) {
        CRecorderDownManager.getInstance().startDown(downInfo);
        if (listener != null) {
            listener.onRefreshIncompleteList();
        }
    }

    @Override
    public void pauseDown(CarRecorderDownInfo downInfo) {
        CRecorderDownManager.getInstance().pauseDown(downInfo);
        if (listener != null) {
            listener.onRefreshIncompleteList();
        }
    }

    @Override
    public void startDownAll() {
        CRecorderDownManager.getInstance().startDownAll();

        if (listener != null) {
            listener.onRefreshIncompleteList();
        }
    }

    @Override
    public void pauseDownAll() {
        CRecorderDownManager.getInstance().pauseDownAll();
        if (listener != null) {
            listener.onRefreshIncompleteList();
        }
    }

    @Override
    public void deleteIncomplete(CarRecorderDownInfo downInfo) {
        // The row goes first. Only a task in state 2 is paused and replaced by the next waiting
        // one; a task in any other state just loses its row and task data.
        CRecorderData.getInstance().deleteIncomplete(MainApplication.getInstance(), downInfo.getSqlId());
        // 2 = currently downloading
        if (downInfo.getState() == 2) {
            CRecorderDownManager.getInstance().pauseDownload(downInfo);
            CRecorderDownManager.getInstance().startNextWait();
        }
        CRecorderDownManager.getInstance().clearTaskData(downInfo);
        // Subscribers receive the id of the removed task, so they can drop it without reloading
        // the list.
        EventBus.getDefault().post(new CRDownloadEvent(CRDownloadEvent.Sate.REMOVE, downInfo.getSqlId()));
        if (listener != null) {
            listener.onRefreshDownList();
        }
    }

    @Override
    public void deleteAllComplete() {
        CRecorderData.getInstance().deleteAllComplete(MainApplication.getInstance());
        if (listener != null) {
            listener.onRefreshDownList();
        }
    }

    @Override
    public void deleteComplete(CarRecorderDownInfo downInfo) {
        // Unlike deleteIncomplete, this removes only the stored row and posts no event.
        CRecorderData.getInstance().deleteComplete(MainApplication.getInstance(), downInfo.getSqlId());
        if (listener != null) {
            listener.onRefreshDownList();
        }
    }

    @Override
    public void onClickItem(CarRecorderDownInfo downInfo, int pos) {
        // Without a listener nothing happens at all, not even the file check.
        if (this.listener != null) {
            int fileType = downInfo.getFileType();
            File file = new File(downInfo.getSdFilePath());
            // A task still flagged as existing whose file is gone gets its flag cleared in memory
            // and in storage, and row pos is redrawn. For example, if the video was deleted
            // outside the app, the click opens nothing and later clicks skip this step.
            if (downInfo.isFileExists() && !file.exists()) {
                downInfo.setFileExists(false);
                CRecorderData.getInstance().setCompleteFileExists(MainApplication.getInstance(), downInfo.getSqlId(), false);
                listener.refreshAdapterItem(pos);
            }
            // A file type other than 1 or 2 opens nothing, even when the file is present.
            if (downInfo.isFileExists()) {
                // 1 = picture, 2 = video
                if (fileType == 1) {
                    this.listener.onShowPicture(downInfo.getSdFilePath());
                } else if (fileType == 2) {
                    this.listener.onPlayVideo(downInfo.getSdFilePath());
                }
            }
        }
    }
}
