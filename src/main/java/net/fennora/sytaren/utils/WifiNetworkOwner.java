/*
 * Keeps the app attached to a saved Wi-Fi access point and, once attached, opens a connection to a
 * stored IP address over that network. requestWifiConnection saves SSID, password and IP through
 * SpUtil and starts the attach: on Q and later through a WifiNetworkSpecifier request whose
 * NetworkCallback stores the Network and launches tryConnectToServer, and below Q through
 * WifiNetworkOwnerBelowQ. onResume opens a five-minute window in which a scan receiver and a
 * main-looper Handler loop call reconnect whenever the saved SSID appears in scan results. onStop,
 * clearSavedApInfo and a successful attach close that window. The volatile flags mReconnecting and
 * mManualDisconnect, together with mNetworkCallback and mNetwork, decide whether a new attempt may
 * start.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ConnectBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCService;

public class WifiNetworkOwner {
    /**
     * Singleton holder; volatile so the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    public static volatile WifiNetworkOwner mInstance = null;
    public final ConnectivityManager mConnectivityManager;
    public final WifiManager mWifiManager;

    /**
     * Callback of the live Q-and-later request. Non-null means a request is pending or attached,
     * which makes reconnect skip. It is cleared by unregisterNetworkCallback, by onUnavailable, or
     * when requestNetwork throws.
     */
    public ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Network handed over by onAvailable; null until then and reset by onUnavailable and onLost.
     * tryConnectToServer and the retry loop do nothing while it is null.
     */
    public Network mNetwork;
    public WifiNetworkOwnerCallback mWifiNetworkOwnerCallback;
    /**
     * Target address for tryConnectToServer, set through setIpAddress; reconnect copies the saved
     * value here, and requestWifiConnection saves the current value with the credentials, so
     * callers set it before requesting.
     */
    public String mIpAddress;
    /**
     * Scheduled 30 s after onAvailable when a UI callback is set; if it fires, it closes the
     * mirroring dialog and reports a timeout. dismissMirroringDialog removes it, so a call with
     * true cancels the timeout.
     */
    public final Runnable mMirroringTimeoutRunnable = () ->
            dismissMirroringDialog(false);

    private static final int MSG_RECONNECT = 1;
    private static final int MSG_RETRY_CONNECT = 2;
    /**
     * 300000 ms; with SCAN_INTERVAL_MS of 3000 the handler loop can start about 100 scans before
     * the window ends.
     */
    private static final long AP_RECONNECT_WINDOW_MS = 5 * 60 * 1000L; // 最多重连5分钟
    private static final long SCAN_INTERVAL_MS = 3000L;                 // 扫描间隔 3秒
    /**
     * Delay before the scan loop resumes after a silent request fails in onUnavailable.
     */
    private static final long FALLBACK_RECONNECT_MS = 5000L;
    /**
     * End of the reconnect window in wall-clock ms; 0 means closed. Both the handler and the scan
     * receiver check it before acting.
     */
    public long mApReconnectDeadline = 0;
    public volatile boolean mReconnecting = false; // 防止重复发起连接
    public volatile boolean mManualDisconnect = false;
    /**
     * Counts MSG_RETRY_CONNECT rounds; reset to 0 in onAvailable and when the retry loop stops.
     */
    public int mConnectRetryCount = 0;
    private static final int MAX_CONNECT_RETRY = 5;

    public BroadcastReceiver mScanResultsReceiver;
    /**
     * Handles two independent loops on the main looper: MSG_RETRY_CONNECT retries the server
     * connection after an attach, and MSG_RECONNECT drives the periodic scan of the reconnect
     * window.
     */
    public final Handler mReconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override

        public void handleMessage(@NonNull Message msg) {
            // Checked before the window deadline, so server retries run even when no reconnect
            // window is open. Example: onAvailable posts the first message at 1 s; each round in
            // which the link is still down bumps the count and reposts, so at most 5 retries
            // follow the first attempt, at roughly 1 to 5 s, and the sixth message resets the
            // count.
            if (msg.what == MSG_RETRY_CONNECT) {
                if (mNetwork != null && !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isC2PConnected()
                        && mConnectRetryCount < MAX_CONNECT_RETRY) {
                    mConnectRetryCount++;
                    L.d(TAG, "connect retry: " + mConnectRetryCount + "/" + MAX_CONNECT_RETRY);
                    CBThreadPoolExecutor.getThreadPoolExecutor().execute(WifiNetworkOwner.this::tryConnectToServer);
                    sendEmptyMessageDelayed(MSG_RETRY_CONNECT, 1000);
                } else {
                    L.d(TAG, "connect retry stop: network=" + (mNetwork != null) + " count=" + mConnectRetryCount);
                    mConnectRetryCount = 0;
                }
                return;
            }
            // Once the window has expired or been closed, MSG_RECONNECT is dropped without
            // reposting, which ends the scan loop.
            if (mApReconnectDeadline == 0 || System.currentTimeMillis() > mApReconnectDeadline) {
                L.d(TAG, "AP reconnect window expired, stop retry");
                return;
            }
            if (msg.what == MSG_RECONNECT) {
                // No scan is started while an attempt is in flight, but the message is still
                // reposted so scanning resumes afterwards. A scan only leads to
                // SCAN_RESULTS_AVAILABLE_ACTION; the registered receiver is what calls reconnect.
                if (!mReconnecting) {
                    try {
                        mWifiManager.startScan();
                    } catch (SecurityException e) {
                        L.d(TAG, "startScan no permission: " + e.getMessage());
                    }
                } else {
                    L.d(TAG, "AP reconnect mReconnecting, stop startScan");
                }
                // Reposts every 3 s until the deadline check above fails or cancelReconnectWindow
                // removes pending messages.
                sendEmptyMessageDelayed(MSG_RECONNECT, SCAN_INTERVAL_MS);
            }
        }
    };

    public WifiNetworkOwner() {
        Context context = MainApplication.getInstance();
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static WifiNetworkOwner getInstance() {
        if (mInstance == null) {
            synchronized (WifiNetworkOwner.class) {
                if (mInstance == null) {
                    mInstance = new WifiNetworkOwner();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param ssid      保存的待重连的热点名称
     * @param password  保存的待重连的热点密码
     * @param ipAddress 保存的待连接的ip地址
     */
    public final void saveApInfo(String ssid, String password, String ipAddress) {
        // Null or empty password and IP are stored as empty strings, while the SSID is stored as
        // given; hasSavedApInfo and reconnect treat an empty SSID as nothing saved.
        Application application = MainApplication.getInstance();
        SpUtil.put(application, "ap_reconnect_ssid", ssid);
        SpUtil.put(application, "ap_reconnect_pwd", (password != null && !TextUtils.isEmpty(password)) ? password : "");
        // ip 为行车端 ap 地址
        SpUtil.put(application, "ap_reconnect_ip", (ipAddress != null && !TextUtils.isEmpty(ipAddress)) ? ipAddress : "");
        L.d(TAG, "saveApInfo ssid=" + ssid + " ip=" + ipAddress);
    }

    /**
     * 检查是否有已保存的 AP 信息
     */
    public boolean hasSavedApInfo() {
        // Only the SSID decides; a saved IP or password alone does not count.
        Application application = MainApplication.getInstance();
        String ssid = SpUtil.getString(application, "ap_reconnect_ssid", "");
        return !TextUtils.isEmpty(ssid);
    }

    /**
     * 清除保存的 AP 信息并取消重连
     */
    public void clearSavedApInfo() {
        Application application = MainApplication.getInstance();
        SpUtil.remove(application, "ap_reconnect_ssid");
        SpUtil.remove(application, "ap_reconnect_pwd");
        SpUtil.remove(application, "ap_reconnect_ip");
        // The manual flag makes onResume skip the window until requestWifiConnection clears it
        // again.
        mManualDisconnect = true;
        cancelReconnectWindow();
        L.d(TAG, "clearSavedApInfo");
    }

    /**
     * 发起 AP 重连，读取 SP 中保存的 SSID/密码/IP 后发起连接
     */
    @SuppressWarnings("deprecation")
    public void reconnect() {
        // Guards run in order: an attempt in flight, an existing request or network, no saved
        // SSID, and an already connected link each end the call without changing state.
        if (mReconnecting) {
            L.d(TAG, "reconnect: already trying, skip");
            return;
        }
        if (mNetworkCallback != null || mNetwork != null) {
            L.d(TAG, "reconnect: already connected or connecting, skip");
            return;
        }
        Application application = MainApplication.getInstance();
        String ssid = SpUtil.getString(application, "ap_reconnect_ssid", "");
        String pwd = SpUtil.getString(application, "ap_reconnect_pwd", "");
        String ip = SpUtil.getString(application, "ap_reconnect_ip", "");
        if (TextUtils.isEmpty(ssid)) {
            L.d(TAG, "reconnect: no saved ap info");
            return;
        }
        // pxc 已连接不做操作
        if (PXCService.getInstance(application).getPXCForCar().isC2PConnected()) {
            L.d(TAG, "reconnect: pxc already connected, skip");
            return;
        }
        // Set before the delayed start so scan broadcasts arriving meanwhile skip. It is cleared
        // by onAvailable, onUnavailable, onLost, a throwing requestNetwork, or the pre-Q timer.
        mReconnecting = true;
        L.d(TAG, "reconnect: ssid=" + ssid + " ip=" + ip);
        setIpAddress(ip);

        // The silent flag routes a failed request back into the scan loop instead of reporting
        // failure to the UI and ConnectBridge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 静默连接，失败静默重试，与前台热点连接隔离
            CBThreadPoolExecutor.runOnMainThread(
                    () -> requestWifiConnectionInner(ssid, pwd, true),
                    500);
        } else {
            new WifiNetworkOwnerBelowQ().requestWifiConnection(ssid, pwd);
            // The pre-Q path has no callback to clear the flag, so it is cleared after 10 s,
            // letting a later scan broadcast try again.
            mReconnectHandler.postDelayed(() -> {
                mReconnecting = false;
                L.d(TAG, "reconnect: pre-Q timeout, reset mReconnecting");
            }, 10_000);
        }
    }

    private static final String TAG = "WifiNetworkOwner";

    /**
     * 按系统版本连接指定的 wifi
     * @param ssid wifi-name
     * @param password wifi-password
     */
    public void requestWifiConnection(String ssid, String password) {
        // A user-started request re-enables automatic reconnect, closes any open window so it does
        // not compete, and saves the current mIpAddress with the credentials.
        mManualDisconnect = false;
        cancelReconnectWindow();
        saveApInfo(ssid, password, mIpAddress);
        int version = Build.VERSION.SDK_INT;
        L.d(TAG, "current os version is: " + version);
        if (version >= Build.VERSION_CODES.Q) {
            if (mWifiNetworkOwnerCallback != null) {
                mWifiNetworkOwnerCallback.showConnectingDialog();
            }
            // Posted to the main thread after 500 ms with silent false, so a failure is reported.
            CBThreadPoolExecutor.runOnMainThread(() -> requestWifiConnectionInner(ssid, password, false), 500);
        } else {
            new WifiNetworkOwnerBelowQ().requestWifiConnection(ssid, password);
        }
    }

    public void setIpAddress(@Nullable String address) {
        mIpAddress = address;
    }


    @SuppressWarnings("deprecation")
    public final void requestWifiConnectionInner(String ssid, String password, boolean silent) {
        // Without a password no passphrase is set, so the specifier describes an open network;
        // with one it is matched as WPA2.
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder()
                .setSsid(ssid);
        if (!TextUtils.isEmpty(password)) {
            builder.setWpa2Passphrase(password);
        }

        /*
          WifiNetworkSpecifier 用于指定要连接的网络
          NetworkRequest 是一个网络请求，包含网络的特性和要求，如网络类型、网络特性等
          NetworkRequest.Builder 是一个构建器，用于构建 NetworkRequest 对象
          NetworkCallback 是一个回调接口，用于处理网络请求的结果和状态变化
          本方法指定 NetworkSpecifier 为 WifiNetworkSpecifier，网络类型为 Wi-Fi，并添加必要的网络能力，
          然后，通过 ConnectivityManager.requestNetwork() 方法发起网络请求，并传递 NetworkRequest 和 NetworkCallback 对象作为参数。
          系统会根据请求的参数找到匹配的网络，并触发 NetworkCallback 中的相应回调方法。
          要注意的是，通过 WifiNetworkSpecifier 请求 Wi-Fi 网络时，系统可能会弹出连接确认对话框，
          要求用户授权连接到指定的 Wi-Fi 网络。这取决于系统设置和用户偏好。
          当然，在请求网络之前，需要确保已获得必要的权限（如 ACCESS_WIFI_STATE 和 CHANGE_NETWORK_STATE 权限），
          并在 NetworkCallback 中处理网络连接结果和状态变化。
         */
        NetworkSpecifier networkSpecifier = builder.build();
        // Removing NET_CAPABILITY_INTERNET lets a local access point without internet access
        // satisfy the request.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(networkSpecifier)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                .build();

        // Only one callback is kept: any earlier request is released before the new one replaces
        // mNetworkCallback.
        unregisterNetworkCallback();
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                L.d(TAG, "Wi-Fi connected! Bound to this app.");
                // Success ends the attempt and closes the reconnect window; mNetwork is stored
                // before tryConnectToServer is queued, so that method sees it.
                mReconnecting = false;
                cancelReconnectWindow();
                MDNSClient.getInstance().setApNetwork(network);
                mNetwork = network;
                // 在线程池中连接车机的 AP 地址
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(WifiNetworkOwner.this::tryConnectToServer);
                // onAvailable 只表示系统已将网络可用于本 App，连接尚未完成；
                // 延迟 1s 后检查是否已连接，未连接则重试
                mConnectRetryCount = 0;
                // Starts the retry loop in mReconnectHandler; the count is reset just before, so
                // each attach gets a fresh budget of five retries.
                mReconnectHandler.sendEmptyMessageDelayed(MSG_RETRY_CONNECT, 1000);
                if (mWifiNetworkOwnerCallback != null) {
                    mWifiNetworkOwnerCallback.dismissConnectingDialog();
                    mWifiNetworkOwnerCallback.apConnectResult(true, ssid);
                    mWifiNetworkOwnerCallback.showMirroringDialog();
                    // The mirroring timeout is armed only when a UI callback is present.
                    CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(mMirroringTimeoutRunnable, 30_000);
                }
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                mReconnecting = false;
                // Nulling both fields lets the guard in reconnect pass on a later attempt.
                mNetworkCallback = null;
                mNetwork = null;
                // Silent attempts restart MSG_RECONNECT after 5 s; removeMessages first keeps a
                // single pending scan message, and the handler still drops it if the window has
                // closed.
                if (silent) {
                    L.d(TAG, "onUnavailable: reconnect retry in " + FALLBACK_RECONNECT_MS + "ms, suppress failure callback");
                    mReconnectHandler.removeMessages(MSG_RECONNECT);
                    mReconnectHandler.sendEmptyMessageDelayed(MSG_RECONNECT, FALLBACK_RECONNECT_MS);
                    return;
                }
                L.w(TAG, "Wi-Fi connection failed!");
                // Non-silent failures are reported both to ConnectBridge and to the UI callback.
                ConnectBridge.getImpl().onApConnectFailed(ssid);
                if (mWifiNetworkOwnerCallback != null) {
                    mWifiNetworkOwnerCallback.dismissConnectingDialog();
                    mWifiNetworkOwnerCallback.apConnectResult(false, ssid);
                }
            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                L.d(TAG, "Wi-Fi connection lost!");
                // After a loss the request is unregistered and the network cleared, so both
                // reconnect guards pass and a later scan match or onResume can start over.
                mReconnecting = false;
                mNetwork = null;
                MDNSClient.getInstance().setApNetwork(null);
                unregisterNetworkCallback();
            }
        };
        L.d(TAG, "requestWifiConnectionInner: ssid=" + ssid + " suppress=" + silent);
        // If requestNetwork throws, the flag and the callback field are reset so the failure does
        // not block later attempts; no failure callback is sent.
        try {
            mConnectivityManager.requestNetwork(networkRequest, mNetworkCallback);
        } catch (Exception e) {
            L.e(TAG, "requestNetwork failed: " + e.getMessage());
            mReconnecting = false;
            mNetworkCallback = null;
        }
    }


    /*
    当以当前应用程序进程为目标的所有网络请求都被删除时，系统的当前默认网络将变为默认网络，应用程序应该在那里发送流量。
    锁网后需要解绑到系统默认网络
    无论 Activity 或者 Service 的生命周期如何，只要应用程序不再需要此类网络，就应该取消注册。
    */
    public void unregisterNetworkCallback() {
        // Does nothing when no callback is registered; the field is nulled after unregistering so
        // reconnect can proceed.
        if (mNetworkCallback != null) {
            L.d(TAG, "unregisterNetworkCallback");
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
    }

    /**
     * Called with false by the 30 s timeout runnable; with true it only cancels the timeout and
     * closes the dialog. The pending runnable is removed whether or not a UI callback is set.
     */
    public void dismissMirroringDialog(boolean notifySuccess) {
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(mMirroringTimeoutRunnable);
        if (mWifiNetworkOwnerCallback != null) {
            mWifiNetworkOwnerCallback.dismissMirroringDialog();
            if (!notifySuccess) {
                //超时未监测到投屏数，视为投屏未成功
                mWifiNetworkOwnerCallback.onMirroringTimeout();
            }
        }
    }

    /**
     * Null detaches the UI; every use of the callback checks for null.
     */
    public void setWifiNetworkOwnerCallback(@Nullable WifiNetworkOwnerCallback callback) {
        mWifiNetworkOwnerCallback = callback;
    }


    @Nullable
    public Network getNetwork() {
        return mNetwork;
    }

    @SuppressWarnings("deprecation")
    public void tryConnectToServer() {
        L.d(TAG, "tryConnectToServer(): " + mIpAddress);
        if (mConnectivityManager == null) {
            return;
        }
        if (mNetwork == null) {
            L.w(TAG, "network is null!");
            return;
        }
        if (TextUtils.isEmpty(mIpAddress)) {
            L.w(TAG, "ip is null!");
            return;
        }
        NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(mNetwork);
        if (networkCapabilities == null) {
            L.w(TAG, "NetworkCapabilities is null!");
            return;
        }
        // The interface name of the attached network is passed with the resolved address to
        // MDNSClient.connectByAp on port 10930; only the result is logged.
        LinkProperties currentLinkProperties  = mConnectivityManager.getLinkProperties(mNetwork);
        if (currentLinkProperties != null) {
            String interfaceName = currentLinkProperties.getInterfaceName();
            L.d(TAG, "Interface Name: " + interfaceName);
            try {
                // For a numeric address getByName just parses it; a malformed one ends in
                // UnknownHostException, which is logged.
                InetAddress serverAddr = InetAddress.getByName(mIpAddress);
                boolean isConnected = MDNSClient.getInstance().connectByAp(serverAddr, 10930, interfaceName);
                L.d(TAG, "connectByAp: " + isConnected);
            } catch (UnknownHostException e) {
                L.e(TAG, e);
            }
        } else {
            L.w(TAG, "LinkProperties is null!");
        }
    }

    // onResume: 开启重连窗口，热点已在范围内则直接重连
    public void onResume() {
        // Order matters: a manual disconnect, an existing link or no saved SSID all skip, and an
        // already open window only re-registers the receiver without extending the deadline.
        if (mManualDisconnect) {
            L.d(TAG, "onResume: manual disconnect, skip reconnect");
            return;
        }
        Application application = MainApplication.getInstance();
        boolean connected = PXCService.getInstance(application).getPXCForCar().isC2PConnected();
        if (connected || !hasSavedApInfo()) {
            L.d(TAG, "onResume: AP reconnect window not active");
            return;
        }
        if (mApReconnectDeadline > System.currentTimeMillis()) {
            L.d(TAG, "onResume: AP reconnect window already active");
            registerScanReceiver();
            return;
        }
        L.d(TAG, "onResume: start AP reconnect 5-min window");
        // Old scan messages are removed before the deadline is set, so two scan loops never run
        // side by side.
        mReconnectHandler.removeMessages(MSG_RECONNECT);
        mApReconnectDeadline = System.currentTimeMillis() + AP_RECONNECT_WINDOW_MS;
        registerScanReceiver();
        // 处理ap广播注册前已处于范围内的情况
        if (isSsidInRange()) {
            L.d(TAG, "onResume: SSID already in range, try reconnect immediately");
            reconnect();
        }
        // Starts the scan loop at once; it reposts itself every 3 s until the deadline.
        mReconnectHandler.sendEmptyMessage(MSG_RECONNECT);
    }

    // onStop: 取消重连窗口
    public void onStop() {
        cancelReconnectWindow();
        L.d(TAG, "onStop: AP reconnect window cancelled");
    }

    /**
     * Removes pending scan messages, closes the window and drops the receiver; MSG_RETRY_CONNECT
     * messages are left alone.
     */
    public final void cancelReconnectWindow() {
        mReconnectHandler.removeMessages(MSG_RECONNECT);
        mApReconnectDeadline = 0;
        unregisterScanReceiver();
    }

    public final void registerScanReceiver() {
        // At most one receiver is registered; a second call returns early.
        if (mScanResultsReceiver != null) {
            return;
        }
        mScanResultsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts outside the window are ignored; reconnect then applies its own
                // guards.
                if (mApReconnectDeadline != 0 && System.currentTimeMillis() <= mApReconnectDeadline && isSsidInRange()) {
                    L.d(TAG, "scan receiver: SSID found, try reconnect");
                    reconnect();
                }
            }
        };
        MainApplication.getInstance().registerReceiver(
                mScanResultsReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    public final void unregisterScanReceiver() {
        if (mScanResultsReceiver != null) {
            // IllegalArgumentException from unregistering an unknown receiver is swallowed, and
            // the field is cleared either way.
            try {
                MainApplication.getInstance().unregisterReceiver(mScanResultsReceiver);
            } catch (IllegalArgumentException ignored) {
                // 已注销时忽略
            }
            mScanResultsReceiver = null;
        }
    }

    /**
     * @return 保存的待连接 ap 是否在 wifi 扫描结果中
     */
    @SuppressWarnings("deprecation")
    public final boolean isSsidInRange() {

        Application application = MainApplication.getInstance();
        // Compares the saved SSID with each ScanResult.SSID exactly, using the last cached scan
        // results; missing permission counts as not in range.
        String target = SpUtil.getString(application, "ap_reconnect_ssid", "");
        if (TextUtils.isEmpty(target)) {
            return false;
        }

        try {
            List<ScanResult> results = mWifiManager.getScanResults();
            if (results == null || results.isEmpty()) {
                L.d(TAG, "isSsidInRange: scan results empty, skip");
                return false;
            }
            for (ScanResult result : results) {
                if (target.equals(result.SSID)) {
                    L.d(TAG, "isSsidInRange: found " + target);
                    return true;
                }
            }
            L.d(TAG, "isSsidInRange: not found " + target);
            return false;
        } catch (SecurityException e) {
            L.d(TAG, "isSsidInRange: no permission, skip: " + e.getMessage());
            return false;
        }
    }
}
