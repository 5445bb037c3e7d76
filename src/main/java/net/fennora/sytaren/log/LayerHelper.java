/*
 * Replaces everything the given LayerManager holds with a new AMapLayer, passing startBundle along
 * unchanged.
 */
package net.fennora.sytaren.log;

import android.os.Bundle;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.navi.layer.AMapLayer;

public final class LayerHelper {
    public static void replaceWithAMapLayer(LayerManager layerManager, Bundle startBundle) {
        layerManager.replaceAll(new AMapLayer(), startBundle);
    }
}
