package net.fennora.sytaren.navi.presenter.inter.callback;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.mirror.MirrorNaviProtocolDialog;

/**
 * Result of NaviDataManager.startNavigation on the car screen.
 */
public interface IStartNavigationCallback {

    /**
     * Navigation is starting.
     */
    void onSuccess();

    /**
     * Navigation did not start yet.
     *
     * @param dialog      the navigation protocol dialog shown instead, or null
     * @param isTipDialog true when the dialog only informs
     */
    void onFailure(@Nullable MirrorNaviProtocolDialog dialog, boolean isTipDialog, int errorCode, String errorMsg);
}
