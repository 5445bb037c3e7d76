/*
 * Declares what a palace grid container offers its items: opening, replacing or resetting layers
 * by class with a Bundle of arguments, registering layout, page, layer and click listeners, and
 * removing a grid by key.
 */
package net.fennora.custom.home.palace_grid;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface IPalaceGridHolder {

    void addLayer(Class clazz, Bundle args);

    void replaceLayer(Class clazz, Bundle args);

    void replaceAllLayer(Class clazz, Bundle args);

    //------------------------------- set listener -------------------------------//

    void setOnLayoutChangedListener(@Nullable OnLayoutChangedListener listener);

    void setOnPageChangeListener(@Nullable OnPageChangeListener listener);

    void setOnLayerActionListener(@Nullable OnLayerActionListener listener);

    void setOnPalaceGridClickListener(@Nullable OnPalaceGridClickListener listener);

    /**
     * 通过 key 移除 palace grid
     * @param key  The key of the  palace grid
     */
    void removePalaceGrid(String key);

}
