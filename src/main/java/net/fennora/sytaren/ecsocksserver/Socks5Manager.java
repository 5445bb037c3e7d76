/*
 * Process-wide singleton that drives the local SOCKS5 service from the app side. startSocksServer
 * prepares credentials. It then either calls start on an existing ISocksInterface or binds
 * SocksService, whose connection callback starts the server with the same fields. stopSocksServer
 * stops the server, drops the interface, unbinds and posts a view-close message. A main-thread
 * Handler debounces activity reported through notifyConnecting into single onSocketStart and
 * onSocketClosed callbacks on the registered listener. The net-share flag is cached in memory and
 * persisted through SpUtil under the TAG key.
 */
package net.fennora.sytaren.ecsocksserver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk.ISocksInterface;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;
import net.fennora.sytaren.utils.SpUtil;

public class Socks5Manager {

    public static Socks5Manager instance;
    private static final String TAG = "Socks5Manager";
    /**
     * Set true when the binding connects and false on disconnect, binding death or stop, so it
     * reflects the bind state rather than whether the native server loop is running.
     */
    public final AtomicBoolean isRunning = new AtomicBoolean(false);
    public ISocksInterface mSocksInterface;
    public Socks5Manager.SocketStartListener listener;
    public ServiceConnection mServiceConnection;
    /**
     * Tracks whether onSocketStart was delivered without a matching onSocketClosed, so each
     * callback fires once per connecting run.
     */
    public boolean isSocketConnecting = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            L.d(TAG, "handleMessage() what:" + msg.what + ", isSocketConnecting:" + isSocketConnecting);
            // What 0 marks activity, 1 marks idle and 2 asks the view to close.
            switch (msg.what) {
                case 0:
                    if (listener != null) {
                        // Cancel the pending idle timeout so that ongoing activity keeps the
                        // connecting state alive.
                        removeMessages(1);
                        if (!isSocketConnecting) {
                            isSocketConnecting = true;
                            listener.onSocketStart(0);
                        }
                        // Rearm the idle timeout: if no further activity arrives, message 1 comes
                        // 4000 ms later and reports the socket closed.
                        sendEmptyMessageDelayed(1, 4000);
                    }
                    break;
                case 1:
                    if (listener != null) {
                        // Report closing only if a start was reported, so repeated idle messages
                        // stay silent.
                        if (isSocketConnecting) {
                            isSocketConnecting = false;
                            listener.onSocketClosed();
                        }
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onCloseView();
                    }
                    break;
            }
        }
    };

    public String userName;
    public String password;

    @Nullable
    public Boolean supportNetShare;

    /**
     * Lazy singleton; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized Socks5Manager getInstance() {
        if (instance == null) {
            instance = new Socks5Manager();
        }
        return instance;
    }

    /**
     * 监听socket状态
     *
     * @param listener socket监听器
     */
    public void setSocketStartListener(@Nullable Socks5Manager.SocketStartListener listener) {
        this.listener = listener;
    }

    public void notifyConnecting(boolean connecting) {
        // Clearing all pending messages debounces bursts of reports, so only the last call within
        // 2000 ms takes effect. For example, true at t=0 and then false at t=1000 leave only
        // message 1, due at t=3000. This also drops a pending view-close message 2.
        mainHandler.removeCallbacksAndMessages(null);
        if (connecting) {
            mainHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            mainHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    public void notifyViewClose() {
        mainHandler.sendEmptyMessage(2);
    }


    /**
     * 是否启动socks5服务器
     */
    public boolean isServiceStarted() {
        return isRunning.get();
    }


    public void startSocksServer(@Nullable ECP_C2P_CLIENT_INFO clientInfo) {
        // A null clientInfo starts the server without authentication.
        if (clientInfo == null) {
            startSocksServer(false, null);
        } else {
            startSocksServer(clientInfo.enableSockServerAuth(), clientInfo.getUUID());
        }
    }

    public final void startSocksServer(boolean enableSockServerAuth, String uuid) {
        L.ps(TAG, "startSocksServer() enableSockServerAuth:" + enableSockServerAuth + ", uuid:" + uuid);

        // Reset without notifying the listener, so the first activity report of the new session
        // triggers onSocketStart again.
        isSocketConnecting = false;

        if (enableSockServerAuth) {
            // With auth, the password is the MD5 of the client UUID; an empty digest result leaves
            // the password null.
            uuid = MD5Utils.Md5(uuid);
            userName = "mideto";
            password = uuid.length() == 0 ? null : uuid;
        } else {
            userName = null;
            password = null;
        }
        // Before the first connection there is no interface, so binding defers the start to
        // onServiceConnected. That callback reads userName and password at that moment, which is
        // why they are set above before binding.
        if (mSocksInterface == null) {
            bindService();
        } else {
            try {
                mSocksInterface.start(userName, password);
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
    }

    public synchronized void setSupportNetShare(boolean support) {
        // Only an already cached value that differs is updated and persisted. While the cache is
        // still null, for example before supportNetShare() has been called, the call only logs.
        if (supportNetShare != null && supportNetShare != support) {
            supportNetShare = support;
            SpUtil.put(MainApplication.getInstance(), TAG, support);
        }
        L.d(TAG, "setSupportNetShare() support:" + support + ", supportNetShare:" + supportNetShare);
    }

    public synchronized boolean supportNetShare() {
        // The first read loads the persisted value, defaulting to false, and caches it for later
        // calls and for setSupportNetShare.
        if (supportNetShare == null) {
            supportNetShare = SpUtil.getBoolean(MainApplication.getInstance(), TAG, false);
        }
        L.d(TAG, "supportNetShare() supportNetShare:" + supportNetShare);
        return supportNetShare;
    }

    public void resetServiceSate() {
        isRunning.set(false);
    }

    public void stopSocksServer() {
        L.p(TAG, "stopSocksServer");
        // Order matters: stop the native servers through the remote call and drop the interface so
        // the next start rebinds. Then unbind, and post message 2 so the listener closes its view.
        if (mSocksInterface != null) {
            try {
                mSocksInterface.stop();
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
            mSocksInterface = null;
        }

        resetServiceSate();
        unbindService();
        notifyViewClose();
    }

    public final void bindService() {
        Context context = MainApplication.getInstance();
        // A non-null connection means a bind is already pending or established, so repeated calls
        // do not bind twice.
        if (mServiceConnection == null) {
            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    L.d(TAG, "onServiceConnected() name:" + name + ", service:" + service);
                    isRunning.set(true);
                    mSocksInterface = ISocksInterface.Stub.asInterface(service);
                    try {
                        // Starts right after connecting, with the credentials prepared by
                        // startSocksServer.
                        mSocksInterface.start(userName, password);
                    } catch (RemoteException e) {
                        L.e(TAG, e);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    L.e(TAG, "onServiceDisconnected() name:" + name);
                    isRunning.set(false);
                    // The connection object is kept, so the system can reconnect and
                    // onServiceConnected will start the server again.
                    mSocksInterface = null;
                }

                @Override
                public void onBindingDied(ComponentName name) {
                    L.e(TAG, "onBindingDied() name:" + name);
                    isRunning.set(false);
                    mSocksInterface = null;
                    // Unbinding clears mServiceConnection, which lets the next startSocksServer
                    // create a fresh binding.
                    unbindService();
                }
            };
            boolean result = context.bindService(new Intent(context, SocksService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
            L.d(TAG, "bindService() result:" + result);
        }
    }

    public final void unbindService() {
        if (mServiceConnection != null) {
            MainApplication.getInstance().unbindService(mServiceConnection);
            mServiceConnection = null;
            L.d(TAG, "unbindService()");
        }
    }

    public void release() {

    }


    public interface SocketStartListener {

        /**
         * This class passes 0 as the port.
         */
        void onSocketStart(int port);

        void onSocketClosed();

        void onCloseView();
    }

}
