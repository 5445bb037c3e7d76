/*
 * Abstract base for twin-space VM tiles. It shows ROM download progress and forwards VM lifecycle
 * events to subclasses. onCreate reads the current ROM download, records its size, pushes an
 * initial progress value, and registers a download listener and a message callback with
 * VmFlowManager, which onDestroy removes again. Download events become setProgress calls with
 * fixed status codes, and VM messages are posted to the main thread into hooks that do nothing by
 * default. startRomDownload fetches ROM info and then pauses an active download, warns about
 * storage, or starts a new one.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.vm.RomDownLoadManager;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.custom.home.palace_grid.PalaceGrid;

public abstract class PalaceGridItemTwinSpace extends PalaceGridThemeItem {

    /**
     * Progress arrives on a 0–100 scale. The status comes from VmFlowManager or from a fixed code:
     * -1 for an error, -2 for paused, -3 for completed, and 3 for progressing.
     */
    public abstract void setProgress(float progress, byte status);

    @Override
    public abstract boolean performClick();

    /**
     * Whole MiB, truncated by integer division, and 0 when there is no download. For example,
     * 1,500,000,000 bytes / 1024 / 1024 gives 1430.
     */
    public int romSizeMb = 0;

    public PalaceGridItemTwinSpace(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setIconClickListener(() -> {
            if (clickEnable()) {
                performClick();
            }
            return true;
        });
        VMBridge.VmRomInfoBean downloadingRomInfoBean = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
        if (downloadingRomInfoBean == null) {
            romSizeMb = 0;
            L.e("PalaceGridItemTwinSpace", "getToUpdateRomInfo romInfoBean is null");
        } else {
            romSizeMb = downloadingRomInfoBean.totalBytes / 1024 / 1024;
        }

        // The possibly null bean is passed on unchanged to both queries.
        byte status = VmFlowManager.getInstance().getDownloadStatus(downloadingRomInfoBean);
        float progress = VmFlowManager.getInstance().getDownloadProgress(downloadingRomInfoBean);
        L.d("PalaceGridItemTwinSpace", "onCreate: status: " + status + ", progress: " + progress);
        // The query gives a fraction, so 0.42 becomes 42 on the tile's scale.
        setProgress(progress * 100, status);
        // These registrations use the final listener fields, so onDestroy removes exactly the same
        // instances.
        VmFlowManager.getInstance().addRomDownloadListener(romDownloadListener);
        VmFlowManager.getInstance().addMessageCallback(messageCallback);
    }

    public static Context contextOf(PalaceGridItemTwinSpace item) {
        return item.getContext();
    }

    public int getRomSize() {
        return romSizeMb;
    }

    public final VMBridge.VmRomDownloadListener romDownloadListener = new VMBridge.VmRomDownloadListener() {
        @Override
        public void error(VMBridge.VmRomInfoBean taskRomInfoBean, int errorCode) {
            // Keeps the last known progress and marks an error. The out-of-space code picks the
            // storage tip, and any other code shows the network message.
            setProgress(VmFlowManager.getInstance().getDownloadProgress(taskRomInfoBean) * 100, (byte) -1);
            MToast.show(ERROR_DOWNLOAD_EXCEPTION_OUT_OF_SPACE == errorCode ? R.string.download_vm_check_storage_tips : R.string.down_load_net_exception);
        }

        @Override
        public void paused(VMBridge.VmRomInfoBean taskRomInfoBean, int etagBytes, int totalBytes) {
            // The float cast stops integer division from giving 0. For example, 300 of 1200 bytes
            // gives 0.25 × 100 = 25. If totalBytes is 0, the result becomes Infinity or NaN, which
            // casts to Integer.MAX_VALUE or 0.
            setProgress((int) ((float) etagBytes / totalBytes * 100), (byte) -2);
        }

        @Override
        public void completed(VMBridge.VmRomInfoBean taskRomInfoBean) {
            // On completion the bar resets to 0 with status -3.
            setProgress(0, (byte) -3);
        }

        @Override
        public void onProgress(VMBridge.VmRomInfoBean taskRomInfoBean, int etagBytes, int totalBytes) {
            setProgress((int) ((float) etagBytes / totalBytes * 100), (byte) 3);
        }
    };

    public final VMBridge.VmMessageCallback messageCallback = new VMBridge.VmMessageCallback() {
        @Override
        public void onBootCompleted() {
            super.onBootCompleted();
            L.d(TAG(), "onBootCompleted");
            // All four message hooks are run through runOnMainThread, whatever thread delivered
            // the message.
            CBThreadPoolExecutor.runOnMainThread(PalaceGridItemTwinSpace.this::onBootCompleted);
        }

        @Override
        public void onStartVmProgress(VMBridge.StartVmStep step, int progress) {
            super.onStartVmProgress(step, progress);
            L.d(TAG(), "onStartVmProgress step:" + step + " , progress=" + progress);
            CBThreadPoolExecutor.runOnMainThread(() -> PalaceGridItemTwinSpace.this.onStartVmProgress(step, progress));
        }

        @Override
        public void onVmShutDown() {
            super.onVmShutDown();
            L.d(TAG(), "onVmShutDown");
            CBThreadPoolExecutor.runOnMainThread(PalaceGridItemTwinSpace.this::onVmShutDown);
        }

        @Override
        public void onStartVmError(VMBridge.StartVmStep step, int error, String message) {
            super.onStartVmError(step, error, message);
            DebugLogString.log(new StringBuilder("onStartVmError step:").append(step).append(" , error=").append(error)
                    .append(" ,message="), message, TAG());
            CBThreadPoolExecutor.runOnMainThread(() -> dispatchStartVmError(step, error, message));
        }

        // Inside this anonymous class an unqualified onStartVmError would call the callback's own
        // method, so this helper names the outer tile's hook explicitly.
        public final void dispatchStartVmError(VMBridge.StartVmStep step, int error, String message) {
            PalaceGridItemTwinSpace.this.onStartVmError(step, error, message);
        }

        @Override
        public String TAG() {
            return "PalaceGridItemTwinSpace";
        }
    };

    /**
     * The four hooks below do nothing by default; subclasses override the ones they need.
     */
    public void onStartVmError(VMBridge.StartVmStep step, int error, String message) {
        // do nothing
    }

    public void onVmShutDown() {
        // do nothing
    }

    public void onStartVmProgress(VMBridge.StartVmStep step, int progress) {
        // do nothing
    }

    public void onBootCompleted() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps VmFlowManager from calling back into a destroyed tile.
        VmFlowManager.getInstance().removeMessageCallback(messageCallback);
        VmFlowManager.getInstance().removeRomDownloadListener(romDownloadListener);
    }

    public void startRomDownload() {
        L.d("PalaceGridItemTwinSpace", "startRomDownload");
        // With no network, only a toast is shown, and no ROM lookup is made.
        if (!NetUtils.isOpenNetWork(getContext())) {
            MToast.show(R.string.stander_network_avoid);
            return;
        }
        VMBridge.UpdateRomCallback updateRomCallback = new VMBridge.UpdateRomCallback() {
            @Override
            public void toUpdateRomInfo(@Nullable VMBridge.VmRomInfoBean romInfoBean) {
                // A null bean means the lookup failed; the tile is left unchanged.
                if (romInfoBean == null) {
                    L.w("PalaceGridItemTwinSpace", "get rom download url failed!!");
                    return;
                }
                byte status = VmFlowManager.getInstance().getDownloadStatus(romInfoBean);
                float progress = VmFlowManager.getInstance().getDownloadProgress(romInfoBean);
                PalaceGridItemTwinSpace.this.setProgress(progress * 100, status);
                // A positive status, such as 3 from onProgress, counts as an active download, so
                // this call pauses it. Zero or a negative status goes on to start a download,
                // which makes repeated calls toggle.
                if (status > 0) {
                    VmFlowManager.getInstance().pauseDownload();
                    return;
                }

                // Storage is checked only before a new start, never before a pause.
                if (VmMirrorAppHelper.getInstance().isPhoneStorageNotEnough()) {
                    MToast.show(contextOf(PalaceGridItemTwinSpace.this), R.string.download_vm_check_storage_tips, 3000);
                    return;
                }
                VmFlowManager.getInstance().startDownload(romInfoBean);
            }
        };

        // Everything after the network check happens in updateRomCallback, once VmFlowManager
        // returns the ROM info.
        VmFlowManager.getInstance().getToUpdateRomInfo(updateRomCallback);
    }
}
