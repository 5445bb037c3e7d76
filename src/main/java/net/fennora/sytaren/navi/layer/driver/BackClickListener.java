/*
 * Wires the back button of a mirror layer to the shared LayerManager, which handles the mirror
 * back press.
 */
package net.fennora.sytaren.navi.layer.driver;

import android.view.View;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;

class BackClickListener extends OnSingleClickListener {
    @Override
    public void onSingleClick(View v) {
        LayerManager.get().pressMirrorBack();
    }
}
