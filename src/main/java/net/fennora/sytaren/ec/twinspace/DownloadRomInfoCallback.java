/*
 * Fills the download view with the ROM's size and current download progress once ROM info is
 * looked up. A null result falls back to the bean RomDownLoadManager reports as downloading.
 * romSize is set from that bean, or to 0 when there is none, before progress is drawn.
 */
package net.fennora.sytaren.ec.twinspace;

import android.view.View;

import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.mirror.vm.RomDownLoadManager;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.utils.L;

class DownloadRomInfoCallback implements VMBridge.UpdateRomCallback {
    public final TwinSpaceDownloadView view;

    public DownloadRomInfoCallback(TwinSpaceDownloadView view) {
        this.view = view;
    }

    @Override
    public void toUpdateRomInfo(@Nullable VMBridge.VmRomInfoBean romInfoBean) {
        if (romInfoBean == null) {
            romInfoBean = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
            L.e("TwinSpaceDownloadView", "getRomDownloadState: getDownloadingRomInfoBean ->romInfoBean=" + romInfoBean);
        }
        // With romSize 0, applyDownloadProgress passes a total of 0, so setDownloadProgress
        // returns without drawing and the size label is left unchanged.
        if (romInfoBean == null) {
            TwinSpaceDownloadView.setRomSize(this.view, 0);
            L.e("TwinSpaceDownloadView", "getRomDownloadState: getToUpdateRomInfo ->romInfoBean is null");
        } else {
            TwinSpaceDownloadView.setRomSize(this.view, romInfoBean.totalBytes);
            TwinSpaceDownloadView.getRomInfoText(this.view).setText(String.format("(%s)", TwinSpaceMoreAppUtils.getShortStringFromFileSize(TwinSpaceDownloadView.getRomSize(this.view))));
            TwinSpaceDownloadView.getRomInfoText(this.view).setVisibility(View.VISIBLE);
        }
        byte downloadStatus = VmFlowManager.getInstance().getDownloadStatus(romInfoBean);
        int downloadSoFarBytes = VmFlowManager.getInstance().getSoFarBytes(romInfoBean);
        TwinSpaceDownloadView.applyDownloadProgress(this.view, downloadSoFarBytes, TwinSpaceDownloadView.getRomSize(this.view), downloadStatus);
        // Any bytes already fetched switch the view into its download layout, which
        // setDownloadState applies only once per download.
        if (downloadSoFarBytes > 0) {
            TwinSpaceDownloadView.showDownloadState(this.view);
        }
    }
}
