/*
 * Base class for a view-backed page: the constructor inflates the layout named by getLayoutId, and
 * the owner forwards lifecycle, connection, projection and playback events to the empty hooks,
 * which subclasses override as needed. Overrides of the @CallSuper hooks must call the base
 * method.
 */
package net.fennora.sytaren;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;

public abstract class IPhoneRoot {
    public final Context context;
    public final View rootView;

    public IPhoneRoot(@NonNull Context context) {
        this.context = context;
        // getLayoutId runs from the superclass constructor, before subclass fields are
        // initialised, so it must not depend on them. With a null parent, the root layout's params
        // are not applied.
        this.rootView = View.inflate(context, getLayoutId(), null);
    }

    public abstract int getLayoutId();
    /**
     * Searches only inside this page's inflated root, not the whole window.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    @CallSuper
    public void onCreate() {

    }

    @CallSuper
    public void onResume() {

    }

    public void onActivityStart() {

    }

    public void onActivityResume() {

    }

    @CallSuper
    public void onPause() {

    }

    public void onHomePressed() {

    }

    @CallSuper
    public void onDestroy(boolean isProjection) {

    }

    public void refreshConnectState() {

    }

    public void onPXCConnectStateChange(boolean isConnecting) {

    }


    /**
     * Returning false means the back press was not consumed and the caller should handle it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onBackPressedByCheckDialog() { return false; }

    public void onProjectionTypeChanged(ProjectionType projectionType) {

    }

    public View getView() {
        return rootView;
    }


    /**
     * 投屏状态改变
     * @param isProjection 是否正在投屏
     */
    public void onProjectionStatusChanged(boolean isProjection) {

    }


    public void onExecuteAppPage(int appPreviewPageId) {

    }


    public void onPlayImStart(String contactId) {

    }

    public void onPlayImEnd() {

    }

    public void onPlayImPause() {

    }

    public void onReceiveClientInfo(ECP_C2P_CLIENT_INFO clientInfo) {

    }

    @NonNull
    public Context getContext() {
        return context;
    }


}
