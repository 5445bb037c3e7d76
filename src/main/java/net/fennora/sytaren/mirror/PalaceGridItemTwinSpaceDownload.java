/*
 * Drives a grid tile that gets the virtual machine ROM downloaded, installed and running, then
 * offers the first app import. A click first shows a one-time notice dialog, remembered through
 * the IS_FIRST_START_VM preference. openAndDownload then chooses between doing nothing, opening
 * the guide install layer or starting the ROM download, based on three VMBridge and VmFlowManager
 * checks. Download progress and VM start steps arrive through overridden callbacks and end in
 * setDownloadProgress and updateStartVmStep, which rewrite title and progress. Once the guide
 * layer reports a choice, the tile removes itself from its holder and records
 * IS_FIRST_INSTALL_SKIP.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.log.InstallAppInfoLog;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.VmGuideInstallLayer;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.mirror.vm.VmNoticeDialog;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.custom.home.palace_grid.IPalaceGridHolder;
import net.fennora.custom.home.palace_grid.PalaceGrid;
import net.fennora.custom.home.palace_grid.ProgressStatus;

@Deprecated
public class PalaceGridItemTwinSpaceDownload extends PalaceGridItemTwinSpace {

    public static final String KEY_TWIN_SPACE = "twinSpace_download";

    public PalaceGridItemTwinSpaceDownload(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }

    @Override
    public boolean performClick() {
        // Defaults to true, so a missing preference counts as a first start and shows the notice.
        boolean firstStart = SpUtil.getBoolean(getContext(), "IS_FIRST_START_VM", true);
        if (firstStart) {
            VmNoticeDialog dialog = DialogFactory.createDialog(VmNoticeDialog.class);
            // A size of 0 leaves the dialog's own text unchanged; any other size is formatted into
            // the notice string.
            int size = getRomSize();
            if (size != 0) {
                dialog.setPerformText(getContext().getString(R.string.vm_notice_perform, size));
            }
            dialog.setOnOkClickListener(view -> onNoticeOkClicked(view));
            dialog.show();
        } else {
            openAndDownload();
        }
        // Returns false on both branches.
        return false;
    }

    /**
     * Clears the first-start flag before proceeding, so later clicks go straight to
     * openAndDownload.
     */
    public final void onNoticeOkClicked(View view) {
        SpUtil.put(getContext(), "IS_FIRST_START_VM", false);
        openAndDownload();
    }

    private void openAndDownload() {
        boolean isRunning = VMBridge.getImpl().isRunning();
        boolean isRomExist = VmFlowManager.getInstance().isRomExist();
        boolean isRomInstalling = VMBridge.getImpl().isRomInstalling();
        DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair("open and Download isRunning:", isRunning,
                " , isRomExist:", isRomExist,
                " , isRomInstalling:"), isRomInstalling, "PalaceGridItemTwinSpaceDownload");

        // An installing ROM takes priority and is only logged; a running VM replaces every layer
        // with the guide install layer; otherwise the download starts only when the ROM is absent,
        // so an existing ROM that is not running leaves the click without effect.
        if (isRomInstalling) {
            L.d("PalaceGridItemTwinSpaceDownload", "ROM is installing");
        } else if (isRunning) {
            LayerManager.get().replaceAll(new VmGuideInstallLayer(firstInstallCallback));
        } else {
            if (!isRomExist) {
                startRomDownload();
            }
        }
    }

    /**
     * Both outcomes remove this tile by its key and set the skip flag; entering install then
     * imports each app of the chosen list in order.
     */
    public final VmGuideInstallLayer.FirstInstallCallback firstInstallCallback = new VmGuideInstallLayer.FirstInstallCallback() {
        @Override
        public void onEnterInstall(List<VMBridge.InstallAppInfo> result) {
            getHolderForRemoval(PalaceGridItemTwinSpaceDownload.this).removePalaceGrid(KEY_TWIN_SPACE);
            setSkipFirstInstall();
            for (VMBridge.InstallAppInfo appInfo : result) {
                InstallAppInfoLog.log("first install, import: ", appInfo, "PalaceGridItemTwinSpaceDownload");
                installApkDownloadAndLocal(appInfo);
            }
        }

        @Override
        public void onSkipInstall() {
            getDownloadHolder(PalaceGridItemTwinSpaceDownload.this).removePalaceGrid(KEY_TWIN_SPACE);
            setSkipFirstInstall();
        }
    };

    /**
     * Local-download APKs are installed by package name only while their vmInstallState is 0; APKs
     * of the isApkType360Download kind are installed from their URL in any state; other APKs are
     * ignored.
     */
    public void installApkDownloadAndLocal(@NonNull VMBridge.InstallAppInfo appInfo) {
        if (VmMirrorAppHelper.getInstance().isApkTypeLocalDownload(appInfo)) {
            if (appInfo.vmInstallState == 0) {
                VmMirrorAppHelper.getInstance().installApk(appInfo.packageName);
            }
        } else if (VmMirrorAppHelper.getInstance().isApkType360Download(appInfo)) {
            VmMirrorAppHelper.getInstance().installByDownloadUrl(appInfo);
        }
    }

    /**
     * Reads the flag written by setSkipFirstInstall, false until then, through the application
     * instance, so no tile is needed.
     */
    public static boolean isFirstInstallSkip() {
        return SpUtil.getBoolean(MainApplication.getInstance(), "IS_FIRST_INSTALL_SKIP", false);
    }

    public static void setSkipFirstInstall() {
        SpUtil.put(MainApplication.getInstance(), "IS_FIRST_INSTALL_SKIP", true);
    }


    @Override
    public void onBootCompleted() {
        updateStartVmStep(VMBridge.StartVmStep.Running);
    }

    @Override
    public void onStartVmProgress(VMBridge.StartVmStep step, int progress) {
        super.onStartVmProgress(step, progress);
        updateStartVmStep(step);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Reflects a VM that is already installing or running when the tile is created; with
        // neither, the title stays as the superclass set it.
        if (VMBridge.getImpl().isRomInstalling()) {
            updateStartVmStep(VMBridge.StartVmStep.Install);
        } else if (VMBridge.getImpl().isRunning()) {
            updateStartVmStep(VMBridge.StartVmStep.Running);
        }
    }

    /**
     * Only Install and Running change the tile: Install pins progress at 99 with the fixed
     * installing text, Running restores the default style and the home title. Other steps are only
     * logged.
     */
    public final void updateStartVmStep(VMBridge.StartVmStep step) {
        L.d("PalaceGridItemTwinSpaceDownload", "setVmInstallState  step:" + step);
        if (VMBridge.StartVmStep.Install == step) {
            setTitle("安装中...");
            setProgress(99);
        } else if (VMBridge.StartVmStep.Running == step) {
            setProgressStatus(ProgressStatus.DEFAULT);
            setTitle(getResources().getString(R.string.vm_home));
        }
    }

    @Override
    public void setProgress(float progress, byte downloadStatus) {
        CBThreadPoolExecutor.runOnMainThread(() -> setDownloadProgress(progress, downloadStatus));
    }

    /**
     * progress is a fraction scaled to a percentage, so 0.42 shows 42. Status -3 hands over to
     * VmFlowManager.installVM, 0 shows waiting only while the ROM is not installed, -1 and -2 show
     * paused, and any other negative value is logged as an error.
     */
    public final void setDownloadProgress(float progress, byte downloadStatus) {
        L.d("PalaceGridItemTwinSpaceDownload", "setProgress progress=" + progress + " status=" + downloadStatus);
        if (downloadStatus > 0) {
            setTitle("下载中...");
            setProgress((int) (progress * 100));
        } else if (downloadStatus == -2 || downloadStatus == -1) {
            setTitle("已暂停");
            setProgressStatus(ProgressStatus.PAUSE);
        } else if (downloadStatus == -3) {
            VmFlowManager.getInstance().installVM();
        } else if (downloadStatus == 0) {
            if (VMBridge.getImpl().isRomNotInstalled()) {
                L.d("PalaceGridItemTwinSpaceDownload", "ready download");
                setProgressStatus(ProgressStatus.WAIT);
            } else {
                L.d("PalaceGridItemTwinSpaceDownload", "ROM installed");
            }

        } else {
            ErrorLogInt.logError("download error: ", downloadStatus, "PalaceGridItemTwinSpaceDownload");
        }
    }

    /**
     * Both static helpers return the same holder from getHolder; the anonymous callback uses them
     * to reach the enclosing tile.
     */
    public static IPalaceGridHolder getDownloadHolder(PalaceGridItemTwinSpaceDownload palaceGridItemTwinSpaceDownload) {
        return palaceGridItemTwinSpaceDownload.getHolder();
    }
    public static IPalaceGridHolder getHolderForRemoval(PalaceGridItemTwinSpaceDownload palaceGridItemTwinSpaceDownload) {
        return palaceGridItemTwinSpaceDownload.getHolder();
    }
}
