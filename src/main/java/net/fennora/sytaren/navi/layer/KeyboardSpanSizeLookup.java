/*
 * Tells the keyboard grid how many columns each key takes. Every key takes one column except the
 * delete key at index plateChars.size(), which takes 2 columns in landscape and 3 in portrait
 * whenever inputMode is not PROVINCE.
 */
package net.fennora.sytaren.navi.layer;

import androidx.recyclerview.widget.GridLayoutManager;

import net.fennora.sytaren.utils.OrientationManager;

class KeyboardSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final NavigationLineSettingLayer layer;

    public KeyboardSpanSizeLookup(NavigationLineSettingLayer layer) {
        this.layer = layer;
    }

    // the delete key after the plate characters spans several columns
    @Override
    public int getSpanSize(int position) {
        return layer.inputMode == NavigationLineSettingLayer.InputType.PROVINCE || position != NavigationLineSettingLayer.plateChars.size() ? 1 : (OrientationManager.get().isLand(layer.getContext()) ? 2 : 3);
    }
}
