/*
 * Reconnects an IM presenter on the main thread: scheduleCheck posts a delayed check, and
 * handleMessage turns it into presenter.onInit plus an automatic group join when the build is an
 * SDK build, the bridge allows it and the talkie project is non-empty. The presenter comes from
 * the base class reference, and if it is null every message is dropped.
 */
package net.fennora.sytaren.im;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.LogUtil;
import net.fennora.sytaren.utils.WeakReferenceHandler;

class AutoConnectHandler extends WeakReferenceHandler<IImPresenter> {

    private static final int MSG_AUTO_CHECK = 0x101;
    private static final int MSG_AUTO_CHECK_SOCKET_DISCONNECT = 0x104;
    private static final String TAG = "Im-AutoConnectHandler";

    public AutoConnectHandler(ImNewPresenter presenter) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread calls
        // scheduleCheck.
        super(presenter, Looper.getMainLooper());
    }

    public final Context getContext() {
        IImPresenter presenter = mWeakReferenceInstance.get();
        return presenter != null ? presenter.getContext() : null;
    }

    public final void scheduleCheck(long delayMillis) {
        // Removing the pending check first keeps at most one MSG_AUTO_CHECK queued:
        // scheduleCheck(5000) followed by scheduleCheck(1000) runs a single check after 1 s.
        removeMessages(MSG_AUTO_CHECK);
        sendEmptyMessageDelayed(MSG_AUTO_CHECK, delayMillis);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        IImPresenter presenter = mWeakReferenceInstance.get();
        String projectId = KeyConfig.sdkConfig().getTalkieProject();
        if (null != presenter) {
            switch (msg.what) {
                case MSG_AUTO_CHECK:
                    presenter.onInit();
                    if (Config.isSdk() && NaviBridge.getImpl().enableBaidu() && projectId != null && !projectId.isEmpty()) {
                        NaviBridge.getImpl().autoJoinGroup();
                    }
                    break;
                case MSG_AUTO_CHECK_SOCKET_DISCONNECT:
                    LogUtil.LOG(TAG, "hand-checked-socket-disconnect");
                    // On a socket disconnect the group join is requested before onInit, the
                    // reverse of the plain check.
                    if (Config.isSdk() && NaviBridge.getImpl().enableBaidu() && projectId != null && !projectId.isEmpty()) {
                        NaviBridge.getImpl().autoJoinGroup();
                    }
                    presenter.onInit();
                    break;
                // Message 258 has no named constant here; it releases the presenter instead of
                // initialising it.
                case 258:
                    presenter.onRelease();
                    break;
                default:
                    break;
            }
        }
    }


    public void toast(int resId) {
        Context context = getContext();
        if (context != null) {
            // With no presenter the resource id is never resolved and no toast appears.
            toast(context.getString(resId));
        }
    }

    public void toast(String msg) {
        CToast.show(msg);
    }
}
