/*
 * Base class for the VM layers: it places them in the mirror map container and counts live
 * instances in one static counter shared by all subclasses. Each create increments the count and
 * each destroy decrements it; when the count reaches zero, the background presenter's skip-dialog
 * flag is set back to false.
 */
package net.fennora.sytaren.layer;

import android.view.View;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.mirror.vm.VmBackgroundPresenter;

public abstract class VmBaseLayer extends BaseLayer {
    public static int onCreateCount = 0;

    @Override
    public int containerId() {
        return R.id.mirror_map_container;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        onCreateCount++;
        DebugLogBuilderInt.log(new StringBuilder("onCreate: onCreateCount="), onCreateCount, "VmBaseLayer");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onCreateCount--;
        DebugLogBuilderInt.log(new StringBuilder("onDestroy: onCreateCount="), onCreateCount, "VmBaseLayer");
        // This relies on every onDestroy pairing with an earlier onCreate; an extra or missing
        // call keeps the count away from zero.
        if (onCreateCount == 0) {
            VmBackgroundPresenter.get().setSkipDialog(false);
        }
    }
}
