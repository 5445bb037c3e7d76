/*
 * Bound Android service that runs a native SOCKS5 server and a native DNS server, each on its own
 * thread. Callers reach it through the ISocksInterface binder. start launches, with the given
 * credentials, whichever thread is not alive. stop asks native code to end each server and then
 * waits for its thread. Both paths lock on the service, so starts and stops arriving on binder
 * threads do not interleave.
 */
package net.fennora.sytaren.ecsocksserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import net.fennora.sytaren.sdk.ISocksInterface;
import net.fennora.sytaren.utils.L;

public class SocksService extends Service {
    private static final String TAG = "SocksService";

    /**
     * Each field holds the thread whose body blocks in native code until its server exits; both
     * are cleared by a stop.
     */
    public Thread socks5Thread;
    public Thread dnsThread;

    static {
        try {
            // The native methods below depend on this library; a load failure is only logged.
            System.loadLibrary("ECSocksServer");
        } catch (Throwable e) {
            L.e(TAG, e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "onCreate()");
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        L.d(TAG, "onBind()");
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d(TAG, "onStartCommand()");
        // The system does not recreate the service after killing it; it lives through its binding.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    public final ISocksInterface.Stub mBinder = new ISocksInterface.Stub() {
        @Override
        public void start(String userName, String password) {
            startSocksServerThread(userName, password);
        }

        @Override
        public void stop() {
            stopSocksServerThread();
        }
    };

    public final void startSocksServerThread(String userName, String password) {
        synchronized (this) {
            // A thread that is still alive is left running, so repeated start calls do not restart
            // the server, and new credentials take effect only after a stop.
            if (socks5Thread == null || !socks5Thread.isAlive()) {
                socks5Thread = new Thread(() -> {
                    L.e(TAG, "begin startSocks5 ");
                    // Blocks this thread until the native server ends; the SOCKS5 server gets port
                    // 10923 and the DNS server below gets 10924.
                    int ret = startSocks5(10923, userName, password);
                    L.e(TAG, "end   startSocks5 ret:" + ret);

                }, "socks5");
                socks5Thread.start();
            }
            if (dnsThread == null || !dnsThread.isAlive()) {
                dnsThread = new Thread(() -> {
                    L.e(TAG, "begin startDnsServer ");
                    int ret = startDnsServer(10924);
                    L.e(TAG, "end   startDnsServer ret:" + ret);
                }, "dns");
                dnsThread.start();
            }
        }
    }

    public final void stopSocksServerThread() {
        synchronized (this) {

            if (socks5Thread != null) {
                // The native stop should make startSocks5 return. The join waits at most 3 s, and
                // the field is cleared even if the thread is still running, so one stop call can
                // block for up to 6 s in total.
                stopSocks5();
                try {
                    socks5Thread.join(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                socks5Thread = null;
                L.e(TAG, "stopSocks5 succeed");
            }

            if (dnsThread != null) {
                stopDnsServer();
                try {
                    dnsThread.join(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dnsThread = null;
                L.e(TAG, "stopDnsServer succeed");
            }
        }
    }

    private native int startSocks5(int port, String userName, String password);

    private native void stopSocks5();

    private native int startDnsServer(int port);

    private native void stopDnsServer();
}
