/*
 * Contract for the host activity. It adds page navigation, stop and resume queries, connection and
 * setting events, car key events, client-info delivery and voice stop. The methods marked
 * @Override come from IMediaProjectionListener.
 */
package net.fennora.sytaren.common.base;

import android.accessibilityservice.AccessibilityService;

import androidx.annotation.Nullable;

import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;

public interface IBaseActivity extends IMediaProjectionListener {
    /**
     * May return null.
     */
    @Override
    @Nullable
    AccessibilityService getAccessibilityService();
    void exitVM();
    @Override
    boolean isStandardType();

    void openPage(int page);

    boolean isStop();
    void runOnResumeFinish(Runnable run);

    void onSettingChange(String pkgName, int version);
    void onOldEasyConnected(boolean isConnected);
    void refreshConnectState();

    void onCarHomePressed(int source);
    @Override
    void onCarBackPressed(int source);


    void onReceiveClientInfo(ECP_C2P_CLIENT_INFO bt_c2p_client_info);

    void stopVRFromPXC(boolean p_isAssign);

    void onFennoRaLayerContainerShow();
}
