/*
 * Finishes a logout started by MySettingLayer.logOut. Success and failure take the same path, and
 * the cleanup runs on the main thread.
 */
package net.fennora.sytaren.layer;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.response.CommonResponse;
import net.fennora.sytaren.system.bridge.UserSettingInterfaceImpl;
import net.fennora.sytaren.system.layer.AccountManagermentLayer;
import net.fennora.sytaren.utils.L;

/**
 * Handles the logout request result.
 */
class MySettingLayerLogoutResponseListener extends BaseJsonHttpResponseListener<CommonResponse> {
    public final MySettingLayer layer;

    public MySettingLayerLogoutResponseListener(MySettingLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onFailure(Throwable error, String errorMsg) {
        handleLogoutResult();
    }

    @Override
    public void onSuccess(CommonResponse response, String rawJsonValue) {
        handleLogoutResult();
    }

    /**
     * The response body is ignored. Either outcome clears the local login state.
     */
    private void handleLogoutResult() {
        L.d(this.layer.TAG(), "handle logout result");
        CBThreadPoolExecutor.runOnMainThread(() -> onLogoutComplete());
    }

    /**
     * Pops account management if it is on top, closes the loading dialog, releases the account,
     * refreshes the layer header and then notifies the user-setting and custom-made listeners.
     */
    public final void onLogoutComplete() {
        if (LayerManager.get().getTop() instanceof AccountManagermentLayer) {
            LayerManager.get().pop();
        }
        MirrorLoadingUtils.dismiss();
        AccountManagermentLayer.releaseAccount();
        MySettingLayer.refreshUserInfo(this.layer);
        UserSettingInterfaceImpl.get().userLogout();
        CustomMadeManager.get().onUserUserLoginChanged();
    }
}
