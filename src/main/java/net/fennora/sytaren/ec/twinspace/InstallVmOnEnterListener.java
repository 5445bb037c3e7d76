/*
 * Confirm action for the reinstall dialog: the enter button hands VmFlowManager.installVM to
 * CBThreadPoolExecutor.runOnSubThread instead of running it in the click handler.
 */
package net.fennora.sytaren.ec.twinspace;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.mirror.vm.VmFlowManager;

class InstallVmOnEnterListener extends MirrorStandardDialog.OnActionListener {
    public InstallVmOnEnterListener() {
    }

    @Override
    public void onEnterClick() {
        CBThreadPoolExecutor.runOnSubThread(() -> VmFlowManager.getInstance().installVM());
    }
}
