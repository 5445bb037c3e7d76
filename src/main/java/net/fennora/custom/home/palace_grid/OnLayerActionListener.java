/*
 * Receives the three layer requests a holder forwards: add, replace one, or replace all.
 */
package net.fennora.custom.home.palace_grid;

import android.os.Bundle;

public interface OnLayerActionListener {
    void onAddLayer(Class<?> clazz, Bundle args);
    void onReplaceLayer(Class<?> clazz, Bundle args);
    void onReplaceAllLayer(Class<?> clazz, Bundle args);
}
