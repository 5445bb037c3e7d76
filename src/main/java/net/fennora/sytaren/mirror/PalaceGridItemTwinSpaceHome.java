package net.fennora.sytaren.mirror;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.layer.TwinSpaceLauncherLayer;
import net.fennora.sytaren.utils.L;
import net.fennora.custom.home.palace_grid.PalaceGrid;

/**
 * Tile "twinSpace_home" shown when the build has a virtual launcher: it opens the VM home
 * (TwinSpaceLauncherLayer). Title and progress follow the VM start steps and the download like the
 * more-apps tile.
 */
public class PalaceGridItemTwinSpaceHome extends PalaceGridItemTwinSpaceMore {

    public static final String KEY_TWIN_SPACE = "twinSpace_home";

    public PalaceGridItemTwinSpaceHome(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }

    @Override
    public boolean performClick() {
        L.d("PalaceGridItemTwinSpaceHome", "performClick");
        // As for the more-apps tile, the split mirror is stopped before the VM home is shown.
        SplitMirrorManager.getInstance().stopMirror();
        TwinSpaceLauncherLayer.topClick(false);
        MirrorVMCard.showVmBackGroundLayer();
        return false;
    }
}
