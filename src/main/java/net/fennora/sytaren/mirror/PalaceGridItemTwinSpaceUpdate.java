/*
 * Drives a grid tile that downloads a VM ROM update and then offers to reboot into it. onCreate
 * copies the forceUpdate flag from the ROM info being downloaded and starts the download; download
 * callbacks are posted to the main thread into setDownloadProgress. Once isRomExist reports the
 * ROM present, a click shows a confirm dialog whose enter action installs the VM off the main
 * thread and removes this tile from its holder. A forced update opens that dialog by itself when
 * the download completes.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.vm.RomDownLoadManager;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.utils.L;
import net.fennora.custom.home.palace_grid.IPalaceGridHolder;
import net.fennora.custom.home.palace_grid.PalaceGrid;
import net.fennora.custom.home.palace_grid.ProgressStatus;

@Deprecated
public class PalaceGridItemTwinSpaceUpdate extends PalaceGridItemTwinSpace {

    public static final String KEY_TWIN_SPACE = "twinSpace_update";

    public boolean forceUpdate = false;//是否是强制更新


    public PalaceGridItemTwinSpaceUpdate(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a bean being downloaded, forceUpdate keeps its false default.
        VMBridge.VmRomInfoBean vmRomInfoBean = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
        if(vmRomInfoBean != null){
            forceUpdate = vmRomInfoBean.forceUpdate;
        }
        // isVmUpdate returns false, so this starts the ROM download on every creation.
        if (!isVmUpdate()) {
            startRomDownload();
        }
        // A ROM already present overrides the title with the fixed download-complete text.
        if (VmFlowManager.getInstance().isRomExist()) {
            setTitle("下载完成");
            setProgressStatus(ProgressStatus.DEFAULT);
        }
    }

    @Override
    public boolean performClick() {
        // Without the ROM, a click restarts the download instead of showing the dialog.
        if (VmFlowManager.getInstance().isRomExist()) {
            MirrorStandardDialog mirrorStandardDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
            if(mirrorStandardDialog != null) {
                mirrorStandardDialog.setTitle("");
                mirrorStandardDialog.setContent(R.string.vm_rom_update_label);
                mirrorStandardDialog.setEnterText(R.string.vm_rom_reboot);
                mirrorStandardDialog.setCancelText(R.string.easy_conn_dialog_cancel);
                mirrorStandardDialog.setCanceledOnTouchOutside(false);
                mirrorStandardDialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        // installVM runs on a worker thread, while the tile is removed right away
                        // on the calling thread.
                        CBThreadPoolExecutor.runOnSubThread(() -> VmFlowManager.getInstance().installVM());
                        getUpdateHolder(PalaceGridItemTwinSpaceUpdate.this).removePalaceGrid(KEY_TWIN_SPACE);
                    }
                });
                mirrorStandardDialog.show();
            }
        } else {
            startRomDownload();
        }
        return false;
    }

    @Override
    public void onBootCompleted() {
        super.onBootCompleted();
        // Since isVmUpdate returns false, boot completion removes this tile.
        if (!isVmUpdate()) {
            getHolder().removePalaceGrid(KEY_TWIN_SPACE);
        }
    }

    public static boolean isVmUpdate() {
        return false;
    }

    @Override
    public void setProgress(float progress, byte downloadStatus) {
        CBThreadPoolExecutor.runOnMainThread(() -> setDownloadProgress(progress, downloadStatus));
    }

    private void setDownloadProgress(float progress, byte downloadStatus) {
        L.d("PalaceGridItemTwinSpaceUpdate", "setProgress progress=" + progress + " status=" + downloadStatus);
        // progress is a fraction, so 0.5 shows 50. Status 0 shows the downloading title at 0, and
        // statuses below -3 are logged as errors.
        if (downloadStatus > 0) {
            setTitle(getResources().getString(R.string.vm_app_manager_downloading_));
            setProgress((int) (progress * 100));
        } else if (downloadStatus == -2 || downloadStatus == -1) {
            setTitle("已暂停");
            setProgressStatus(ProgressStatus.PAUSE);
        } else if (downloadStatus == -3) {//下载完成
            setTitle("下载完成");
            setProgressStatus(ProgressStatus.DEFAULT);
            // Re-enters performClick, which shows the reboot dialog when isRomExist reports the
            // ROM present and otherwise starts the download again.
            if (forceUpdate) {
                performClick();
            }
        } else if (downloadStatus == 0) {
            L.d("PalaceGridItemTwinSpaceUpdate", "ready download");
            setTitle(getResources().getString(R.string.vm_app_manager_downloading_));
            setProgress(0);
        } else {
            ErrorLogInt.logError("download error: ", downloadStatus, "PalaceGridItemTwinSpaceUpdate");
        }
    }

    public static IPalaceGridHolder getUpdateHolder(PalaceGridItemTwinSpaceUpdate palaceGridItemTwinSpaceUpdate) {
        return palaceGridItemTwinSpaceUpdate.getHolder();
    }
}
