/*
 * Supplies the soft-input callback that the displacement field registers when the layer runs
 * outside an Activity. Only filtering does any work: it passes the text to the layer's
 * displacement check with a limit of 5. Search is hidden, and the other hooks do nothing or return
 * fixed values.
 */
package net.fennora.sytaren.navi.layer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.BacKMirrorTools;

class DisplacementEditCallBack extends BacKMirrorTools.EditFinishCallBack {
    public final NavigationLineSettingLayer layer;

    public DisplacementEditCallBack(NavigationLineSettingLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onEditDown() {

    }

    @Override
    public void onTextChanged(@Nullable String text) {

    }

    @Override
    public void setShadeState(boolean showShadeHall) {

    }

    @Override
    public boolean getShadeState() {
        return false;
    }

    @NonNull
    @Override
    public Void onItemClick(int position) {
        return null;
    }

    @Nullable
    @Override
    public CharSequence filter(@Nullable CharSequence s) {
        String rs = this.layer.filterDisplacement(s, 5);
        return rs;
    }

    @Override
    public boolean hideSearch() {
        return true;
    }

    @NonNull
    @Override
    public Void onLoadMore() {
        return null;
    }
}
