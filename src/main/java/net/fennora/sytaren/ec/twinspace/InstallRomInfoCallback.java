/*
 * Records the size of the ROM being installed so that install percentages can later be turned into
 * bytes. A null result falls back to the saved downloaded ROM info, and with no info at all
 * romSize becomes 0.
 */
package net.fennora.sytaren.ec.twinspace;

import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.mirror.vm.RomDownLoadManager;
import net.fennora.sytaren.utils.L;

class InstallRomInfoCallback implements VMBridge.UpdateRomCallback {
    public final TwinSpaceDownloadView view;

    public InstallRomInfoCallback(TwinSpaceDownloadView view) {
        this.view = view;
    }

    @Override
    public void toUpdateRomInfo(@Nullable VMBridge.VmRomInfoBean romInfoBean) {
        if (romInfoBean == null) {
            romInfoBean = RomDownLoadManager.getInstance().getSavedDownloadedRomInfo();
        }
        if (romInfoBean == null) {
            TwinSpaceDownloadView.setRomSize(this.view, 0);
            L.e("TwinSpaceDownloadView", "getRomInstallState: getToUpdateRomInfo ->romInfoBean is null");
        } else {
            // onStartVmProgress scales the install percent by this value, and setInstallProgress
            // returns early when it is 0, leaving the bar unchanged.
            TwinSpaceDownloadView.setRomSize(this.view, romInfoBean.totalBytes);
            DebugLogBuilderInt.log(new StringBuilder("getRomInstallState: 安装中 mRomSize="), TwinSpaceDownloadView.getRomSize(this.view), "TwinSpaceDownloadView");
        }
    }
}
