/*
 * Finds a car-side server by multicast DNS on the phone's usable IPv4 interfaces and runs a short
 * TCP handshake with it. Several sources post numbered messages or runnables to one handler
 * thread: Wi-Fi and hotspot broadcasts, the public start and stop calls, and the QR retry path.
 * That thread creates and tears down one JmDNS instance per interface, collects resolved services
 * into a shared list, and keeps walking that list to try a connection. A connection attempt is
 * first filtered by refuse lists, link state and package compatibility. It then sends a request
 * command and succeeds when the server answers with the next command code and an accepted status.
 * The JmDNS map, the resolved list and the refuse lists are each guarded by locking on the
 * collection itself, and an optional main-thread timer can stop discovery after a fixed period.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.impl.DNSTaskStarter;
import javax.jmdns.impl.JmDNSImpl;

import kotlin.text.StringsKt;

import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WifiUtls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared as a lazily created singleton. Discovery, connection attempts and QR retries run on the
 * handler thread created in the constructor, while the Wi-Fi receiver and the optional timeout
 * timer run on the main looper.
 */
public class MDNSClient {
    private static final String TAG = "MDNSClient";
    /**
     * Maps each live JmDNS instance to the listener registered on it, one entry per usable
     * interface address. Code that walks or rebuilds the map locks on the map itself.
     */
    public final HashMap<JmDNS, ServiceListener> mdnsServices = new HashMap<>();
    /**
     * Retries startDiscoveryInternal on the handler thread. It reposts itself every 1500 ms while
     * discovery reports false and attempts remain.
     */
    public final RunnableWithParameter<Integer> discoverRunnable = new RunnableWithParameter<Integer>() {
        int maxTry = 10;
        boolean mRunning = false;

        @Override
        public void run() {
            if (!mRunning) {
                mRunning = true;
                // maxTry is checked before it is decremented. With the value 10 set by message 2,
                // this runs at most 10 attempts, about 13.5 s in total if every attempt fails.
                // stop() sets the value to 0, so a repost that is still pending does nothing. The
                // mRunning flag only stops a nested call from re-entering on the same thread.
                if (maxTry-- > 0 && !startDiscoveryInternal()) {
                    mConnectHandler.postDelayed(this, 1500);
                }
                mRunning = false;
            }
        }

        @Override
        public void setParameter(Integer parameter) {
            maxTry = parameter.intValue();
        }

        @NonNull
        @Override
        public Integer getParameter() {
            return maxTry;
        }
    };
    public final ConnectHandler mConnectHandler;
    /**
     * Periodic connect loop on the handler thread. It tries the resolved servers, refreshes the
     * JmDNS listeners if still unconnected, then reschedules itself using getScanDelayTime.
     */
    public final Runnable mConnectServerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long startTime = System.currentTimeMillis();
                //尝试连接位于车机的 FennoRa server
                if (!mPxcForcar.isConnecting() && !mPxcForcar.isC2PConnected()) {
                    List<ServerInfo> serverInfos;
                    // Copies the list under its lock, so listener callbacks can replace the shared
                    // list while the slow socket attempts run without holding the lock.
                    synchronized (mResolvedServerInfos) {
                        serverInfos = new ArrayList<>(mResolvedServerInfos);
                    }
                    if (!serverInfos.isEmpty()) {
                        L.d(TAG, "serverInfos " + serverInfos);
                        for (Iterator<ServerInfo> iterator = serverInfos.iterator(); iterator.hasNext(); ) {
                            ServerInfo entry = iterator.next();
                            // The first server that accepts ends the walk. The 300 ms pause gives
                            // the connection state time to change before the checks that follow
                            // read it.
                            if (tryConnectToServer(entry, "mConnectServerRunnable")) {
                                L.v(TAG, "connectServer cost:" + (System.currentTimeMillis() - startTime));
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    L.e(TAG, e);
                                }
                                break;
                            } else {
                                L.v(TAG, "connectServer failure remove serverInfo:" + entry + ", cost:" + (System.currentTimeMillis() - startTime));
                                iterator.remove();
                            }
                        }
                    } else {
                        L.w(TAG, "mConnectServerRunnable: serverInfos.size==0");
                    }
                }

                // Removing and re-adding the same listener on every instance makes JmDNS query the
                // service type again, so the resolved list gets fresh entries on the next pass.
                if (!mPxcForcar.isConnecting() && !mPxcForcar.isC2PConnected()) {
                    if (!mdnsServices.isEmpty()) {
                        synchronized (mdnsServices) {
                            Set<JmDNS> keys = mdnsServices.keySet();
                            for (JmDNS key : keys) {
                                ServiceListener listener = mdnsServices.get(key);
                                key.removeServiceListener("_FennoRa._tcp.local.", listener);
                                key.addServiceListener("_FennoRa._tcp.local.", listener);
                            }
                        }
                    } else {
                        L.w(TAG, "mConnectServerRunnable: mdnsServices.size == 0");
                    }
                } else {
                    // Once a link is connecting or connected, any pending QR address retry
                    // (message 5) is dropped.
                    mConnectHandler.removeMessages(5);
                    L.v(TAG, "check connect c2p:" + mPxcForcar.isConnecting() + ", p2c:" + mPxcForcar.isC2PConnected());
                }

                // The runnable reposts itself even after a connection succeeds. Only the interval
                // changes: 2 s early in a discovery, 10 s otherwise.
                if (mConnectHandler != null) {
                    //尽快刷新 ServiceInfo
                    long scanDelayTime = getScanDelayTime();
                    mConnectHandler.removeCallbacks(this);
                    mConnectHandler.postDelayed(this, scanDelayTime);
                    L.v(TAG, "ConnectServerRunnable scanDelayTime:" + scanDelayTime);
                }
            } catch (Throwable e) {
                L.e(TAG, e);
            }
        }
    };

    public long mStartDiscoveryTime = 0;
    public boolean mDiscovering = false;
    /**
     * True until the first startDiscoveryInternal pass that gets past its guards. That pass runs
     * the full create, tear down and recreate sequence; later passes only add missing interfaces.
     */
    public AtomicBoolean isFirst = new AtomicBoolean(true);
    /**
     * Candidate servers from mDNS resolution or from direct Wi-Fi Direct, AP or QR entry points.
     * Access is guarded by locking on the list. Most writers clear it first, so it usually holds
     * at most one entry.
     */
    public final List<ServerInfo> mResolvedServerInfos = new ArrayList<>();
    /**
     * Host addresses, as text, that tryConnectToServerInternal skips with result -1. The car-exit
     * list is kept and cleared separately but checked the same way.
     */
    public final List<String> mRefuseIPList = new ArrayList<>();
    public final List<String> mCarExitRefuseIPList = new ArrayList<>();
    /**
     * Held only while discovery is active. startDiscoveryInternal replaces it and
     * stopDiscoveryInternal releases it and sets it to null.
     */
    public WifiManager.MulticastLock multicastLock = null;
    public NetworkInfo.State mWifiConnectState = NetworkInfo.State.UNKNOWN;
    public BroadcastReceiver mBroadcastReceiver = null;

    /**
     * Lazily creates the single shared instance. The method is synchronized so concurrent first
     * calls do not build two handler threads.
     */
    @NonNull
    public static synchronized MDNSClient getInstance() {
        if (sInstance == null) {
            sInstance = new MDNSClient();
        }
        return sInstance;
    }

    public static Context context() {
        return MainApplication.getInstance().getApplicationContext();
    }

    public static MDNSClient sInstance;

    public final PXCForCar mPxcForcar;
    public Network mNetwork;
    public final AtomicBoolean onTryConnectToServer = new AtomicBoolean(false);

    /**
     * Starts the dedicated MDNS-Connect thread. Every numbered message and connect runnable in
     * this class is handled on its looper, so those steps run one after another.
     */
    public MDNSClient() {
        mPxcForcar = PXCService.getInstance(context()).getPXCForCar();
        HandlerThread handlerThread = new HandlerThread("MDNS-Connect");
        handlerThread.start();
        mConnectHandler = new ConnectHandler(handlerThread.getLooper());
    }

    /**
     * Registers the Wi-Fi, supplicant and hotspot receiver once. A second call returns early while
     * a receiver is registered, and destroy() clears it so init can run again.
     */
    public final synchronized void init(@NonNull Context context) {
        if (null != mBroadcastReceiver) {
            return;
        }
        L.ps(TAG, "init() context: " + context + ", context(): " + context());
        mWifiConnectState = NetworkInfo.State.UNKNOWN;
        //在当前上下文初始化必要时间监听器
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(@NonNull Context context, @NonNull Intent intent) {
                boolean needDelayStartDiscovery = false;
                String action = intent.getAction();
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                    L.d(TAG, "onWifiStateChanged wifiState:" + wifiState);
                } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    final NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null) {
                        NetworkInfo.State current = networkInfo.getState();
                        L.i(TAG, "NETWORK_STATE_CHANGED_ACTION: From: " + mWifiConnectState + " TO: " + current);
                        // Only an edge into CONNECTED counts. For example, UNKNOWN to CONNECTED
                        // triggers discovery, while a repeated CONNECTED broadcast or CONNECTING
                        // to DISCONNECTED does not.
                        boolean onWifiActivated = (current == NetworkInfo.State.CONNECTED ? true : false) && mWifiConnectState != current;
                        mWifiConnectState = current;
                        if (onWifiActivated) {
                            // In the "net.fennora.sytaren.qr" package, Wi-Fi connect events do not
                            // start discovery.
                            if (!MainApplication.getInstance().getPackageName().equals("net.fennora.sytaren.qr")) {
                                //开始发现
                                executeDiscoverDelay();
                            }
                        }
                    }
                } else {
                    // The remaining actions are the supplicant connection change and the hotspot
                    // state change. Both read the Wi-Fi state extra, defaulting to -1, and the
                    // supplicant-connected flag, defaulting to false.
                    int wifiApState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                    boolean connected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
                    L.d(TAG, "restart discovery! when " + intent.getAction() + " ,wifiApState:" + wifiApState + " ,connected:" + connected);
                    // 13: hotspot enabled
                    if (wifiApState == 13 || connected) {
                        needDelayStartDiscovery = true;
                    }

                    if (needDelayStartDiscovery) {
                        executeDiscoverDelay();
                    }
                }
            }
        };
        // The hotspot action is matched by its raw action string, held in AP_STATE_CHANGED_ACTION.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(AP_STATE_CHANGED_ACTION);
        context().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Unregisters the receiver once, then schedules the asynchronous stop. Calling it again only
     * repeats stop().
     */
    public final synchronized void destroy() {
        if (null != mBroadcastReceiver) {
            context().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        stop();
    }

    /**
     * 连接到EasyConn 服务
     */
    public final boolean tryConnectToServer(@NonNull InetAddress serverAddress, int port,
                                       @Nullable InetAddress localHostAddress) {
        // Convenience wrapper with a 3000 ms connect and read timeout. It returns true only for
        // result 1, so a refuse-list or in-progress skip (-1) and a failure (0) both read as
        // false.
        return tryConnectToServerInternal(serverAddress, port, localHostAddress, 3000) == 1;
    }

    /**
     * Result codes: 1 means accepted, or another channel is already connected. 0 means an I/O
     * failure, a non-OK status or a rejection, and callers may retry. -1 means skipped by a refuse
     * list, skipped because an attempt is in progress, or a non-I/O exception, and callers stop
     * trying this address.
     */
    public final int tryConnectToServerInternal(InetAddress serverAddress, int port, InetAddress localHostAddress, int timeOut) {
        L.cd(TAG, "tryConnectToServer: serverAddress=" + serverAddress + " ,localHostAddress=" + localHostAddress + " ,timeOut=" + timeOut);

        String sServer = serverAddress.getHostAddress();

        // These checks run before the in-progress flag is set, so their early returns leave the
        // flag untouched.
        if (mRefuseIPList.contains(sServer)) {
            L.w(TAG, "skip by in refuse IP list:" + sServer);
            return -1;
        } else if (mCarExitRefuseIPList.contains(sServer)) {
            L.w(TAG, "skip by in car exit refuse IP list:" + sServer);
            return -1;
        }
        // Allows one handshake at a time across all callers. A second concurrent call returns -1
        // at once instead of waiting. The check and the set are separate steps on the flag.
        if (onTryConnectToServer.get()) {
            L.e(TAG, "return because onTryConnectToServer");
            return -1;
        }
        onTryConnectToServer.set(true);

        String log = "connect to " + sServer + ":" + port;
        Socket socket = new Socket();
        try {
            // Binding to port 0 lets the system choose a free local port on the interface the
            // service was resolved on. A bind failure is only logged, and the connect goes ahead
            // unbound.
            if (null != localHostAddress) {
                int localPort = 0;
                InetSocketAddress localSocketAddr = new InetSocketAddress(localHostAddress, localPort);
                try {
                    socket.bind(localSocketAddr);
                } catch (Throwable e) {
                    L.e(TAG, e);
                }
                log += " bind to " + localSocketAddr;
            }

            // When another channel already owns the connection, this returns 1 so callers stop
            // retrying. The finally block still closes the unused socket.
            if (ParallelConnect.INSTANCE.isConnected()) {
                L.d(TAG, "10930 already connected by another channel during connection, abort mDNS connect");
                return 1;
            }

            // When an AP network was supplied through setApNetwork, the socket is routed over that
            // network instead of the default one.
            if (null != mNetwork) {
                mNetwork.bindSocket(socket);
            }
            socket.connect(new InetSocketAddress(serverAddress, port), timeOut);
            // The same value bounds both the connect and each blocking read in waitResponse. The
            // 500 ms retries in tryConnectToServer(ServerInfo) therefore also give up on a silent
            // server quickly.
            socket.setSoTimeout( timeOut );

            OutputStream os = socket.getOutputStream();

            ECP_PXC_MDNS_RESPOND respond = new ECP_PXC_MDNS_RESPOND(context());
            respond.sendCmd(os);
            // Sends the request built in preRequest and blocks for one reply. onResponse parses it
            // only after the command type has been checked.
            Status status = respond.waitResponse(socket.getInputStream());
            L.cd(TAG, log + " respone:" + status);
            if (status == Status.OK) {
                int cmdType = respond.getResponseCmdType();
                respond.setHostAddress(sServer);
                // A valid reply carries the request command code plus one. Any other code falls
                // through to result 0.
                if (cmdType == (respond.getCMD() + 1)) {
                    if (ParallelConnect.INSTANCE.isConnected()) {
                        L.d(TAG, "10930 already connected by another channel after response, abort mDNS connect");
                        return 1;
                    }
                    respond.onResponse();
                    // onMdnsFindEntry is called only for a reply whose status field is the text
                    // true. A reply that parses but does not accept still returns 0.
                    if (respond.isAccept()) {
                        mPxcForcar.mPxcCallback.onMdnsFindEntry();
                        return 1;
                    }
                }
            }
            return 0;
        } catch (java.io.IOException e) {
            L.cd(TAG, "==>" + e.getMessage() + "," + serverAddress.getHostAddress() + ":" + port);
            WifiDirectConnectHelper connectHelper = WifiDirectConnectHelper.getInstance(MainApplication.getInstance());
            if (connectHelper.isQrInitiated()) {
                connectHelper.onMdnsConnectFailed();
                connectHelper.resetQrInitiated();
            }
            return 0;
        } catch (Exception e) {
            L.e(TAG, "tryConnectToServer: " + e);
        } finally {
            // Clears the in-progress flag on every path past the guard, including the early 1
            // returns, and closes the socket if it is still open.
            onTryConnectToServer.set(false);
            if (!socket.isClosed()) {
                try {
                    socket.close();
                } catch (java.io.IOException e) {
                    L.e(TAG, e);
                }
            }
        }
        return -1;
    }

    /**
     * A null value routes later sockets over the default network again.
     */
    public void setApNetwork(@Nullable Network mApNetwork) {
        L.d(TAG, "setApNetwork: " + mApNetwork);
        mNetwork = mApNetwork;
    }


    /**
     * Runs the gate checks and then connects. Each failed gate returns false without touching the
     * network: no addresses, no usable interface, a link in progress or up, auto test running, the
     * server's huid refused, mDNS not ready, or an incompatible package.
     */
    public final boolean tryConnectToServer(ServerInfo serverInfo, String func) {
        L.cd(TAG, "from " + func + " tryConnectToServer() " + serverInfo);
        InetAddress[] hosts = serverInfo.addresses;
        if (hosts.length == 0) {
            L.d(TAG, "hosts is empty");
            return false;
        }
        if (findValidInterface(false).isEmpty()) {
            L.e(TAG, "Not Valid Interface!!");
            return false;
        }
        if (mPxcForcar.isConnecting()) {
            L.e(TAG, "skip when pxc P2C connecting!!");
            return false;
        }

        if (mPxcForcar.isC2PConnected()) {
            L.e(TAG, "skip when pxc C2P connected!!");
            return false;
        }

        if (PXCService.getInstance(context()).getPXCForAutoTest().isConnecting()) {
            L.e(TAG, "skip when auto testing!!");
            return false;
        }
        if (!TextUtils.isEmpty(serverInfo.huid) && ClientVerify.isInRefuseList(serverInfo.huid)) {
            L.e(TAG, "skip by in refuseList:" + serverInfo.huid);
            return false;
        }

        if (!mPxcForcar.mPxcCallback.isMdnsConnectReady()) {
            L.d(TAG, "skip connect when mdns is not ready");
            return false;
        }
        try {
            // The package, channel and flavor come from the service's TXT properties. Direct
            // entries carry empty strings, so for them the outcome rests on the build flags, the
            // own-package rule and the flavor check.
            if (!canBuildNetwork(serverInfo.packageName, serverInfo.channel, serverInfo.flavor)) {
                return false;
            }
            // localHostName is the JmDNS instance name, which this class sets to the interface
            // name, for example wlan0 or p2p-wlan0-0. Direct entries use the literal p2p or ap,
            // and ap matches neither prefix.
            if (serverInfo.localHostName.startsWith("wlan")) {
                WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).onFindDeviceWifi(serverInfo.ecName);
            } else if (serverInfo.localHostName.startsWith("p2p")) {
                WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).onFindDeviceP2P(serverInfo.ecName, "tryConnectToServer");
            }
            // Each address gets up to four tries at 500 ms. retry goes 3, 2, 1 on the first three
            // failures, and the fourth failure sees 0 and breaks. A -1 result moves on to the next
            // address immediately, and the first 1 returns true.
            for (InetAddress destAddress : hosts) {
                int retry = 3;
                while (true) {
                    int result = tryConnectToServerInternal(destAddress, serverInfo.port, serverInfo.localHostAddress, 500);
                    if (result == 1) {
                        return true;
                    } else if (result == -1) {
                        break;
                    } else if (retry-- <= 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return false;
    }


    /**
     * Bound to one JmDNS instance, so removed and resolved entries are tagged with that instance's
     * interface name.
     */
    public final class JMDnsServiceListener implements ServiceListener {
        public final JmDNS mdnsService;

        @Override
        public void serviceAdded(@NonNull ServiceEvent serviceEvent) {
            L.v(TAG, "serviceAdded: " + printServiceEvent(serviceEvent));
            // Accepts "FennoRa" ignoring case, after stripping a " (n)" suffix. For example,
            // "fennora (2)" matches, but "FennoRa-2" does not. Resolution results arrive in
            // serviceResolved.
            if (0 == "FennoRa".compareToIgnoreCase(
                    serviceEvent.getName().replaceAll(" \\(\\d+\\)", ""))) {
                // Asks JmDNS to resolve the named instance. The addresses, port and TXT properties
                // arrive later through serviceResolved.
                mdnsService.requestServiceInfo("_FennoRa._tcp.local.", serviceEvent.getName());
            }
        }

        @Override
        public void serviceRemoved(@NonNull ServiceEvent serviceEvent) {
            // Removal matches through ServerInfo.equals, which compares only addresses and port,
            // so the event's info must carry the same address list in the same order as the stored
            // entry.
            L.e(TAG, "serviceRemoved: " + printServiceEvent(serviceEvent));

            synchronized (mResolvedServerInfos) {
                mResolvedServerInfos.remove(new ServerInfo(mdnsService.getName(), serviceEvent.getInfo()));
            }
        }

        @Override
        public void serviceResolved(@NonNull ServiceEvent serviceEvent) {
            L.e(TAG, "serviceResolved: " + printServiceEvent(serviceEvent));
            if (0 == "FennoRa".compareToIgnoreCase(
                    serviceEvent.getName().replaceAll(" \\(\\d+\\)", ""))) {
                try {
                    // Replaces the whole list with this one server. Of several matching services,
                    // the one resolved last is the only one kept.
                    ServerInfo serverInfo = new ServerInfo(mdnsService.getName(), serviceEvent.getInfo());
                    // Records the local address of the JmDNS instance that heard the service, so
                    // the later socket is bound to that interface.
                    serverInfo.localHostAddress = serviceEvent.getDNS().getInetAddress();
                    synchronized (mResolvedServerInfos) {
                        mResolvedServerInfos.clear();
                        mResolvedServerInfos.add(serverInfo);
                    }
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            } else {
                L.e(TAG, "skip service:" + serviceEvent.getName());
            }

            // remove existing handlers
            if (mConnectHandler != null) {
                mConnectHandler.removeCallbacks(mConnectServerRunnable);
                mConnectHandler.postDelayed(mConnectServerRunnable, 600);
            }
        }

        /**
         * Formats an event for the log. If reading the instance's local address throws, the log
         * line carries only the host name.
         */
        public final String printServiceEvent(ServiceEvent serviceEvent) {
            String ioMsg = serviceEvent.getDNS().getHostName();
            try {
                ioMsg = ioMsg + " " + serviceEvent.getDNS().getInetAddress();
            } catch (IOException e) {
                L.e(TAG, e);
            }
            return "serviceEvent=" + serviceEvent + " ,getDNS=" + ioMsg;
        }

        public JMDnsServiceListener(@NonNull JmDNS mdnsService) {
            this.mdnsService = mdnsService;
        }
    }

    /**
     * Schedules startDiscoveryInternal() on the connect handler.
     * startDiscoveryInternal() 用于服务发现，为每个有效接口创建 JmDNS 服务并添加监听器。
     */
    public void startDiscovery() {
        // Coalesces calls: each call cancels any pending start and waits 500 ms again, so a burst
        // of calls runs startDiscoveryInternal once.
        mConnectHandler.removeMessages(3);
        mConnectHandler.sendEmptyMessageDelayed(3, 500);
    }


    /**
     * Returns true when discovery is set up, or when the caller should stop retrying (LHU build,
     * or a pass already running). It returns false when discoverRunnable should retry: a link is
     * in progress or up, auto test is running, no instance could be created, or an exception was
     * thrown.
     */
    public final synchronized boolean startDiscoveryInternal() {
        //此处返回true，只是为了能继续执行上层方法的后续流程
        if (BuildConfigBridge.getImpl().isLHU()) {
            return true;
        }
        // Both this method and stop are synchronized, so this flag mostly matters if the method is
        // re-entered on the same thread.
        if (mDiscovering) {
             L.e(TAG, "skip by discovering");
            return true;
        }
        if (mPxcForcar.isConnecting()) {
            L.e(TAG, "skip discover when pxcforcar p2c connecting!!");
            return false;
        }
        if (mPxcForcar.isC2PConnected()) {
            L.e(TAG, "skip discover when pxcforcar c2p connected!!");
            return false;
        }
        if (PXCService.getInstance(context()).getPXCForAutoTest().isConnecting()) {
            L.e(TAG, "skip discover when auto testing!!");
            return false;
        }
        try {
            L.cd(TAG, "startDiscoveryInternal()---------");
            // Set before the heavy work and cleared in the finally block, so a failed pass never
            // leaves discovery marked as running.
            mDiscovering = true;
            startTimer();
            mStartDiscoveryTime = System.currentTimeMillis();
            synchronized (mdnsServices) {
                WifiManager wifi
                        = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (null != wifi) {
                    // The previous lock is released before it is replaced, so repeated passes do
                    // not pile up acquisitions. Android Wi-Fi drops multicast packets unless such
                    // a lock is held.
                    if (null != multicastLock) {
                        multicastLock.release();
                    }
                    multicastLock = wifi.createMulticastLock(TAG);
                    if (null != multicastLock) {
                        multicastLock.setReferenceCounted(true);
                        multicastLock.acquire();
                    }
                }

                // Keys are interface names and values one IPv4 address each. Every key becomes one
                // JmDNS instance below.
                HashMap<String, InetAddress> interfaces = findValidInterface(true);

                if (ChannelUtil.isYQHQ02Channel() && interfaces.containsKey("wlan0")) {
                    int frequency = WifiUtls.getConnectedWifiFrenquenfy(context().getApplicationContext());
                    L.d(TAG, "startDiscovery: wlan0 " + frequency);
                    // The bounds are exclusive. A wlan0 link at 2437 MHz is dropped on this
                    // channel, while one at 5180 MHz is kept.
                    if (frequency > 2000 && frequency < 5000) {
                        interfaces.remove("wlan0");
                    }
                }

                // On the first pass every instance is created and registered, then torn down
                // through the same cancel and close steps as stopDiscoveryInternal, and then
                // created again from the same interface map.
                if (isFirst.get()) {
                    isFirst.set(false);
                    for (String iface : interfaces.keySet()) {
                        InetAddress addr = interfaces.get(iface);
                        //for each interface has one JmDNS service
                        JmDNS service = JmDNS.create(addr, iface);

                        JMDnsServiceListener jmDnsServiceListener = new JMDnsServiceListener(service);

                        service.addServiceListener("_FennoRa._tcp.local.", jmDnsServiceListener);

                        mdnsServices.put(service, jmDnsServiceListener);
                        L.d(TAG, "JMDNSLife startDiscovery() first addServiceListener    -> @" + service.hashCode() + " " + service.getName() + " " + service.getInetAddress());
                    }

                    // Walks the instances just created. When cancelState returns false and the
                    // instance is not already closing, its timers and task starter are disposed
                    // instead.
                    for (Map.Entry<JmDNS, ServiceListener> ml : mdnsServices.entrySet()) {
                        JmDNS lservice = ml.getKey();
                        ServiceListener ll = ml.getValue();
                        if (lservice != null) {
                            lservice.removeServiceListener("_FennoRa._tcp.local.", ll);
                            if ((lservice instanceof JmDNSImpl)) {
                                JmDNSImpl jmdnsi = (JmDNSImpl) lservice;
                                // If cancelState fails, timers and the task starter are stopped by
                                // hand unless the instance is already closing. Otherwise close()
                                // is used. In both cases it is then closed unless already canceled.
                                if (!jmdnsi.cancelState()) {
                                    L.e(TAG, "JMDNSLife cancelState not ready! @" + lservice.hashCode() + " isClosing = " + jmdnsi.isClosing());
                                    if (!jmdnsi.isClosing()) {
                                        jmdnsi.cancelTimer();
                                        jmdnsi.cancelStateTimer();
                                        DNSTaskStarter.Factory.getInstance().disposeStarter(jmdnsi);
                                    }
                                } else {
                                    L.e(TAG, "JMDNSLife close @" + lservice.hashCode());
                                    jmdnsi.close();
                                }
                                if (!jmdnsi.isCanceled()) {
                                    jmdnsi.close();
                                }

                                lservice.unregisterAllServices();
                            }
                            L.d(TAG, "JMDNSLife startDiscovery() first removeServiceListener -> @" + lservice.hashCode() + " " + ml.getKey().getName() + " " + ml.getKey().getInetAddress());
                        }
                    }

                    // Clears the map before the second creation loop, so only the recreated
                    // instances stay registered.
                    mdnsServices.clear();

                    for (String iface : interfaces.keySet()) {
                        InetAddress addr = interfaces.get(iface);
                        //for each interface has one JmDNS service
                        JmDNS service = JmDNS.create(addr, iface);

                        JMDnsServiceListener jmDnsServiceListener = new JMDnsServiceListener(service);

                        service.addServiceListener("_FennoRa._tcp.local.", jmDnsServiceListener);
                        L.d(TAG, "JMDNSLife startDiscovery() addServiceListener    -> @" + service.hashCode() + " " + service.getName() + " " + service.getInetAddress());

                        mdnsServices.put(service, jmDnsServiceListener);
                    }
                } else {
                    // Later passes keep existing instances and add one only for an interface whose
                    // address no current instance is bound to. The labelled continue skips to the
                    // next interface on the first match.
                    label:
                    for (Map.Entry<String, InetAddress> entry : interfaces.entrySet()) {
                        String iface = entry.getKey();
                        InetAddress addr = entry.getValue();
                        for (JmDNS key : mdnsServices.keySet()) {
                            if (key == null) {
                                continue;
                            }
                            InetAddress address = key.getInetAddress();
                            if (address != null && address.equals(addr)) {
                                L.d(TAG, "find old jmdns: " + entry);
                                continue label;
                            }
                        }
                        //for each interface has one JmDNS service
                        JmDNS service = JmDNS.create(addr, iface);
                        JMDnsServiceListener jmDnsServiceListener = new JMDnsServiceListener(service);
                        service.addServiceListener("_FennoRa._tcp.local.", jmDnsServiceListener);
                        L.d(TAG, "JMDNSLife startDiscovery() addServiceListener    -> @" + service.hashCode() + " " + service.getName() + " " + service.getInetAddress());
                        mdnsServices.put(service, jmDnsServiceListener);
                    }
                }
            }

            // This is false when no usable interface was found, so discoverRunnable retries later.
            if (mdnsServices.isEmpty()) {
                return false;
            }

            ParallelConnect.INSTANCE.tryConnectCachedDevices();

            //校验之前可能缓存的mdns信息
            mConnectHandler.removeCallbacksAndMessages(null);
            mConnectHandler.postDelayed(mConnectServerRunnable, getScanDelayTime());
            return true;
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            mDiscovering = false;
            L.d(TAG, "startDiscovery() cost:" + (System.currentTimeMillis() - mStartDiscoveryTime));
        }
        return false;
    }

    /**
     * The interval is 2000 ms while unconnected and within 2 minutes of the last discovery start,
     * and 10 s otherwise. For example, 30 s after a start with no link gives 2000 ms, and 3
     * minutes after gives 10000 ms.
     */
    public final long getScanDelayTime() {
        if (!mPxcForcar.isConnecting() && !mPxcForcar.isC2PConnected()
                && ((System.currentTimeMillis() - mStartDiscoveryTime) < DateUtils.MINUTE_IN_MILLIS * 2)) {
            return 2000L;
        }
        return 10 * DateUtils.SECOND_IN_MILLIS;
    }

    /**
     * Asynchronous stop. It disables further discoverRunnable retries, cancels every pending
     * handler task including the connect loop and a QR retry, then runs stopDiscoveryInternal 500
     * ms later on the handler thread.
     */
    public final synchronized void stop() {
        L.cd(TAG, "stop() ");

        if (mConnectHandler != null) {
            discoverRunnable.setParameter(0);
            mConnectHandler.removeCallbacksAndMessages(null);
            mConnectHandler.sendEmptyMessageDelayed(4, 500);
        }
    }

  
    /**
     * Full teardown on the handler thread. It empties the resolved list, cancels and closes each
     * JmDNS instance, clears the map and releases the multicast lock. Each instance is handled
     * inside its own try, so one failure does not stop the rest.
     */
    public final synchronized void stopDiscoveryInternal() {
        long startTime = System.currentTimeMillis();
        synchronized (mResolvedServerInfos) {
            mResolvedServerInfos.clear();
        }
        synchronized (mdnsServices) {
            for (JmDNS key : mdnsServices.keySet()) {
                try {
                    key.removeServiceListener("_FennoRa._tcp.local.", mdnsServices.get(key));

                    // The cast throws for an instance that is not a JmDNSImpl. The per-entry catch
                    // then logs it and moves on to the next instance.
                    JmDNSImpl jmdnsi = (JmDNSImpl) key;

                    if (!jmdnsi.cancelState()) {
                        L.e(TAG, "JMDNSLife cancelState not ready! @" + key.hashCode() + ", isClosing = " + jmdnsi.isClosing());
                        if (!jmdnsi.isClosing()) {
                            jmdnsi.cancelTimer();
                            jmdnsi.cancelStateTimer();
                            DNSTaskStarter.Factory.getInstance().disposeStarter(jmdnsi);
                        }
                    } else {
                        jmdnsi.close();
                        L.d(TAG, "JMDNSLife close @" + key.hashCode());
                    }
                    if (!jmdnsi.isCanceled()) {
                        jmdnsi.close();
                    }

                    key.unregisterAllServices();

                    // The 100 ms wait per instance adds up on the handler thread. Three instances
                    // add about 300 ms before later messages run.
                    try {
                        Thread.sleep(100);
                        L.d(TAG, "JMDNSLife wait for SocketListener to stop @" + key.hashCode());
                    } catch (InterruptedException ie) {
                        L.e(TAG, "JMDNSLife interrupted while waiting for SocketListener: " + ie.getMessage());
                    }
                } catch (Exception e) {
                    L.e(TAG, e);
                }

            }
            // Disposes every task starter a second time after all instances are closed, before the
            // map is emptied.
            for (JmDNS key : mdnsServices.keySet()) {
                if (key instanceof JmDNSImpl) {
                    DNSTaskStarter.Factory.getInstance().disposeStarter((JmDNSImpl) key);
                }
            }
            mdnsServices.clear();
            // Releasing and clearing the field means the next startDiscoveryInternal creates a new
            // lock instead of releasing this one again.
            if (null != multicastLock) {
                multicastLock.release();
                multicastLock = null;
            }
        }
        L.d(TAG, "stopDiscoveryInternal() cost = " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Matches by huname with TextUtils.equals, under the list lock. A null huname matches an entry
     * whose huname is also null.
     */
    public boolean isP2PDeviceInList(String huname) {
        synchronized (mResolvedServerInfos) {
            for (ServerInfo serverInfo : mResolvedServerInfos) {
                if (serverInfo == null) {
                    continue;
                }
                if (TextUtils.equals(huname, serverInfo.huname)) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    public static HashMap<String, InetAddress> findValidInterface(boolean showLog) {
        HashMap<String, InetAddress> results = new HashMap<>();
        List<NetworkInterface> interList;
        try {
            interList = Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (Exception e) {
            L.e(TAG, "findValidInterface " + e);
            interList = new ArrayList<>();
        }
        for (NetworkInterface intf : interList) {
            String displayName = intf.getDisplayName();
            List<InetAddress> inetAddressList = Collections.list(intf.getInetAddresses());
            for (InetAddress inetAddress : inetAddressList) {
                if (inetAddress.isLoopbackAddress() ||
                        inetAddress.isAnyLocalAddress() ||
                        !(inetAddress instanceof Inet4Address)) {
                    if (showLog) {
                        L.v(TAG, "skip " + displayName +", "+ inetAddress);
                    }
                    continue;
                }
                //非车机，排除蜂窝网络
                if (StringsKt.startsWith(displayName, "oem", true) ||
                        StringsKt.startsWith(displayName, "nm_", true) ||
                        StringsKt.startsWith(displayName, "qcom_", true) ||
                        StringsKt.startsWith(displayName, "dummy", true) ||
                        StringsKt.startsWith(displayName, "lo", true) ||
                        StringsKt.startsWith(displayName, "ifb", true) ||
                        StringsKt.startsWith(displayName, "sit", true) ||
                        StringsKt.startsWith(displayName, "usb", true) ||
                        StringsKt.startsWith(displayName, "tunl", true) ||
                        StringsKt.startsWith(displayName, "bond", true) ||
                        StringsKt.startsWith(displayName, "ccmni", true) ||
                        StringsKt.contains(displayName, "rmnet", true)
                ) {
                    if (showLog) {
                        L.i(TAG, "skip " + displayName +", "+ inetAddress);
                    }
                    continue;
                }
                // Keyed by interface name, so when one interface has several IPv4 addresses, the
                // last one listed replaces the earlier ones.
                results.put(displayName, inetAddress);
            }
        }
        if (showLog) {
            for (Map.Entry<String, InetAddress> entry : results.entrySet()) {
                L.d(TAG, "Find --->>> " + entry.getKey() + ", "+ entry.getValue());
            }
        }
        return results;
    }

    /**
     * True as soon as any interface whose name starts with wlan or p2p (case-sensitive) has a
     * non-loopback, non-wildcard IPv4 address.
     */
    public static boolean findWlanOrP2pInterface() {
        List<NetworkInterface> interList;
        try {
            interList = Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (Exception e) {
            L.e(TAG, "findValidInterface " + e);
            interList = new ArrayList<>();
        }
        for (NetworkInterface intf : interList) {
            String displayName = intf.getDisplayName();
            List<InetAddress> inetAddressList = Collections.list(intf.getInetAddresses());
            for (InetAddress inetAddress : inetAddressList) {
                if (!inetAddress.isLoopbackAddress() &&
                        !inetAddress.isAnyLocalAddress() &&
                        inetAddress instanceof Inet4Address) {
                    if (displayName.startsWith("wlan") || displayName.startsWith("p2p")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Nullable
    public static InetAddress findValidInterfaceByName(@NonNull String interfaceName) throws SocketException {
        List<NetworkInterface> interList;
        try {
            interList = Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (Exception e) {
            L.e(TAG, "findValidInterfaceByName " + e);
            interList = new ArrayList<>();
        }
        for (NetworkInterface intf : interList) {
            String displayName = intf.getDisplayName();
            if (displayName == null) {
                continue;
            }
            List<InetAddress> inetAddressList = Collections.list(intf.getInetAddresses());
            for (InetAddress inetAddress : inetAddressList) {
                if (inetAddress.isLoopbackAddress() ||
                        inetAddress.isAnyLocalAddress() ||
                        !(inetAddress instanceof Inet4Address)) {
                    continue;
                }
                if (displayName.contentEquals(interfaceName)) {
                    return inetAddress;
                }
            }
        }
        return null;
    }

    /**
     * Decides whether this app may connect to a server that advertises the given package, channel
     * and flavor. Four build flags and the qr package allow any server, and an empty own package
     * name refuses. A package equal to the app's own, or the neutral package, ignoring case, is
     * allowed. Anything else is left to the flavor and channel check.
     */
    public static boolean canBuildNetwork(@Nullable String servicePackageName, @Nullable String channel, @Nullable String flavor) {
        if (BuildConfigBridge.getImpl().isPipeSdk()) {
            return true;
        }
        if (BuildConfigBridge.getImpl().isSdk()) {
            return true;
        }
        if (BuildConfigBridge.getImpl().isVivo()) {
            return true;
        }
        if (BuildConfigBridge.getImpl().isMotoTool()) {
            return true;
        }
        String currentPackageName = context().getPackageName();
        if (currentPackageName == null || currentPackageName.length() <= 0) {
            L.e(TAG, "canConnect return false currentPackageName:" + currentPackageName);
            return false;
        }
        if ("net.fennora.sytaren.qr".equals(currentPackageName)) {
            return true;
        }
        if (StringsKt.equals(currentPackageName, servicePackageName, true)) {
            return true;
        }
        if (StringsKt.equals("net.fennora.sytaren.neutral", servicePackageName, true)) {
            return true;
        }
        L.d(TAG, "canBuildNetwork() servicePackageName:" + servicePackageName + ", currentPackageName: " + currentPackageName + ", flavor: " + flavor + ", channel: " + channel);
        return ECP_C2P_CLIENT_INFO.checkFlavor(flavor, channel);
    }

    /**
     * A candidate server with its resolved addresses, port and TXT properties. Instances come from
     * mDNS resolution or are built by hand for the direct Wi-Fi Direct, AP and QR paths.
     */
    public static final class ServerInfo {
        public final String localHostName;
        public final InetAddress[] addresses;
        public final int port;
        public final String packageName;
        public final String ecName;
        public final String huid;
        public final String channel;
        public final String flavor;
        public final String huname;
        /**
         * The only mutable field. It is set after construction to the local address the socket
         * should bind to, and null leaves the socket unbound.
         */
        public InetAddress localHostAddress;

        public ServerInfo(String localHostName, @NonNull InetAddress[] addr, int port,
                   @Nullable String packageName,
                   @Nullable String ecName,
                   @Nullable String huid,
                   @Nullable String channel,
                   @Nullable String flavor,
                   String huname) {
            this.localHostName = localHostName;
            this.addresses = addr;
            this.port = port;
            this.packageName = packageName;
            this.ecName = ecName;
            this.huid = huid;
            this.channel = channel;
            this.flavor = flavor;
            this.huname = huname;
        }

        /**
         * Each optional field is read from the TXT record property of the same name and may be
         * null when the server does not advertise it.
         */
        public ServerInfo(String localHostName, @NonNull ServiceInfo info) {
            this(localHostName, info.getInetAddresses(), info.getPort(),
                    info.getPropertyString("packagename"),
                    info.getPropertyString("ec_name"),
                    info.getPropertyString("huid"),
                    info.getPropertyString("channel"),
                    info.getPropertyString("flavor"),
                    info.getPropertyString("huname"));
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof ServerInfo) {
                ServerInfo serverInfo = (ServerInfo) obj;
                if (serverInfo.addresses.length != addresses.length) {
                    return false;
                }
                for (int i = 0, n = addresses.length; i < n; i++) {
                    if (!serverInfo.addresses[i].equals(addresses[i])) {
                        return false;
                    }
                }
                return serverInfo.port == port;
            }
            return false;
        }

        @NonNull
        @Override
        public String toString() {
            return "ServerInfo{" +
                    "localHostName=" + localHostName +
                    "localAddress=" + localHostAddress +
                    ", addresses=" + Arrays.toString(addresses) +
                    ", port=" + port +
                    ", packageName='" + packageName + '\'' +
                    ", ecName='" + ecName + '\'' +
                    ", huid='" + huid + '\'' +
                    ", channel='" + channel + '\'' +
                    ", flavor='" + flavor + '\'' +
                    '}';
        }
    }

    /**
     * Request and response pair for the discovery handshake. The request announces the phone type
     * and this app's package, and the reply decides acceptance.
     */
    public static final class ECP_PXC_MDNS_RESPOND extends SendCmdProcessor {
        public String sAcceptInetAddress;
        public boolean mCarAccept;

        @Override
        public int preRequest() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phoneType", "Android");
                jsonObject.put("packageName", context().getPackageName());
            } catch (JSONException e) {
                L.e(SendCmdProcessor.TAG, e);
            }
            this.mCmdBaseReq.setByteData(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
            return 0;
        }

        @Override
        public int onResponse() {
            if (this.mCmdResp.getByteDataLength() > 0 && this.mCmdResp.getByteData() != null) {
                String byteData = new String(this.mCmdResp.getByteData(), 0, this.mCmdResp.getByteDataLength(), StandardCharsets.UTF_8);

                try {
                    JSONObject jsonObj = new JSONObject(byteData);
                    String status = jsonObj.optString("status");
                    if (StringsKt.equals(String.valueOf(true), status, true)) {
                        this.mCarAccept = true;
                    }
                    L.d(SendCmdProcessor.TAG, "find:" + sAcceptInetAddress + " :" + status);
                } catch (JSONException e) {
                    L.e(SendCmdProcessor.TAG, e);
                }
            }
            return 0;
        }

        @Override
        public int getCMD() {
            return 1879048208;
        }

        public final void setHostAddress(@Nullable String inetAddress) {
            this.sAcceptInetAddress = inetAddress;
        }

        public final boolean isAccept() {
            return this.mCarAccept;
        }

        public ECP_PXC_MDNS_RESPOND(@NonNull Context context) {
            super(context);
        }
    }

    /**
     * Handles the numbered messages on the discovery thread: 2 restarts discovery, 3 starts it, 4
     * stops it and 5 retries a QR-supplied address.
     */
    public class ConnectHandler extends Handler {
        public ConnectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            L.d(TAG, "handleMessage: " + message.what);
            switch (message.what) {
                // A full restart. It tears everything down synchronously, gives discoverRunnable
                // ten attempts, and makes the first one right away.
                case 2:
                    //stop first
                    stopDiscoveryInternal();
                    //and start delay
                    discoverRunnable.setParameter( 10 ); // try 10 times
                    discoverRunnable.run();
                    break;
                case 3:
                    startDiscoveryInternal();
                    break;
                case 4:
                    stopDiscoveryInternal();
                    break;
                // One QR retry step. It stops silently once Wi-Fi Direct is down, a C2P link is up
                // or the budget is used, and otherwise reposts itself after 1000 ms on failure.
                case 5: {
                    if (!WifiDirectService.mWifiDirectConnected) {
                        L.d(TAG, "QR IP retry: P2P disconnected, stop");
                        return;
                    }
                    if (mPxcForcar.isC2PConnected()) {
                        L.d(TAG, "QR IP retry: c2p connected, stop");
                        return;
                    }
                    // The count is checked before it is decremented. From the 10 set in
                    // startQrIpRetry, this allows ten attempts, with counts 10 down to 1.
                    if (mQrRetryCount-- <= 0) {
                        L.d(TAG, "QR IP retry: max retry reached, stop");
                        return;
                    }
                    try {
                        // Builds a hand-made entry on the fixed port 10930 with empty properties,
                        // so acceptance rests on the build flags and the flavor check.
                        ServerInfo serverInfo = new ServerInfo("p2p", new InetAddress[]{mQrRetryAddress},
                                10930, "", "p2p", "", "", "", "");
                        if (!TextUtils.isEmpty(mQrRetryInterface)) {
                            serverInfo.localHostAddress = findValidInterfaceByName(mQrRetryInterface);
                        }
                        boolean success = tryConnectToServer(serverInfo, "QR_IP_RETRY");
                        if (!success) {
                            mConnectHandler.sendEmptyMessageDelayed(5, 1000);
                        }
                    } catch (Exception e) {
                        L.e(TAG, e);
                        mConnectHandler.sendEmptyMessageDelayed(5, 1000);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 连接到新接的 p2p 设备
     * @param inetAddress 对端的地址
     * @param p2pIface p2p的接口
     */
    public final boolean connectnByWiFiDirect(@NonNull InetAddress inetAddress, int port, @Nullable String p2pIface) {
        try {
            ServerInfo serverInfo = new ServerInfo("p2p", new InetAddress[]{inetAddress}, port, "", "p2p", "", "", "", "" );
            if (null != p2pIface) {
                serverInfo.localHostAddress = findValidInterfaceByName(p2pIface);
            }
             // Replaces any mDNS results with this single peer, so the connect loop tries only the
             // Wi-Fi Direct address.
             synchronized (mResolvedServerInfos) {
                mResolvedServerInfos.clear();
                mResolvedServerInfos.add(serverInfo);
            }
            L.d(TAG, "connectnByWiFiDirect() mConnectHandler:" + mConnectHandler + ", " + serverInfo);

            //校验之前可能缓存的mdns信息
            if (null != mConnectHandler) {
                // Returning true here means only that a connect pass was queued on the handler
                // thread, not that the handshake succeeded.
                mConnectHandler.removeCallbacks(mConnectServerRunnable);
                mConnectHandler.post(mConnectServerRunnable);
                return true;
            }

            return tryConnectToServer(serverInfo, "connectnByWiFiDirect");
        } catch (IOException e) {
            L.e(TAG, e);
        }
        return false;
    }
    /**
     * Same flow as connectnByWiFiDirect for a hotspot peer. The entry is named ap, so
     * tryConnectToServer notifies neither the wlan nor the p2p helper.
     */
    public final boolean connectByAp(@NonNull InetAddress inetAddress, int port, @Nullable String p2pIface) {
        try {
            ServerInfo serverInfo = new ServerInfo("ap", new InetAddress[]{inetAddress}, port, "", "ap", "", "", "" , "" );
            if (null != p2pIface) {
                serverInfo.localHostAddress = findValidInterfaceByName(p2pIface);
            }
            synchronized (mResolvedServerInfos) {
                mResolvedServerInfos.clear();
                mResolvedServerInfos.add(serverInfo);
            }
            L.d(TAG, "connectByAp() mConnectHandler:" + mConnectHandler + ", " + serverInfo);

            //校验之前可能缓存的mdns信息
            if (null != mConnectHandler) {
                mConnectHandler.removeCallbacks(mConnectServerRunnable);
                mConnectHandler.post(mConnectServerRunnable);
                return true;
            }

            return tryConnectToServer(serverInfo, "connectByAp");
        } catch (IOException e) {
            L.e(TAG, e);
        }
        return false;
    }

    /**
     * Clears the refuse lists under their own locks, so hosts refused earlier may be tried again
     * on the next pass.
     */
    public final void clearRefuseList() {
        synchronized (mRefuseIPList) {
            mRefuseIPList.clear();
        }
    }

    public final void clearCarExitRefuseList() {
        synchronized (mCarExitRefuseIPList) {
            mCarExitRefuseIPList.clear();
        }
    }

    /**
     * Reads the list without taking its lock.
     */
    public final boolean hasRefuseDevice() {
        return !mRefuseIPList.isEmpty();
    }

    /**
     * Adds the host once. The resolved list is then emptied, so the connect loop stops retrying
     * the stored entry until discovery finds a server again.
     */
    public final void add2RefuseList(@NonNull String ip) {
        synchronized (mRefuseIPList) {
            if (!mRefuseIPList.contains(ip)) {
                mRefuseIPList.add(ip);
            }
        }
        synchronized (mResolvedServerInfos) {
            mResolvedServerInfos.clear();
        }
    }

    public final void add2CarExitRefuseList(@NonNull String ip) {
        synchronized (mCarExitRefuseIPList) {
            if (!mCarExitRefuseIPList.contains(ip)) {
                mCarExitRefuseIPList.add(ip);
            }
        }
        synchronized (mResolvedServerInfos) {
            mResolvedServerInfos.clear();
        }
    }

    /**
     * Coalesces Wi-Fi events. Pending restart, start and stop messages are dropped and one restart
     * is queued 500 ms out, so a burst of broadcasts causes a single restart.
     */
    public void executeDiscoverDelay() {
        L.ps(TAG, "executeDiscoverDelay()");
        mConnectHandler.removeMessages(2);
        mConnectHandler.removeMessages(3);
        mConnectHandler.removeMessages(4);
        mConnectHandler.sendEmptyMessageDelayed(2, 500);
    }

    private static final String AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    /**
     * When false, startTimer does nothing and discovery never times out on its own.
     */
    public boolean needTimer = false;

    /**
     * Timeout in milliseconds, checked against currentTime, which grows by 1000 per tick.
     */
    public int TIME_OUT = 30 * 1000;

    public int currentTime = 0;

    public Handler timerHandler = new Handler(Looper.getMainLooper());

    public TimeOutListener timeOutListener;

    /**
     * Ticks once a second on the main looper. It reposts before checking, and stopTimer then
     * removes that repost. With TIME_OUT at 30000, the 30th tick, about 30 s in, stops the timer
     * and schedules stop().
     */
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            currentTime += 1000;
            timerHandler.postDelayed(timerRunnable, 1000);
            if (currentTime >= TIME_OUT) {
                L.d(TAG, "MDNS discovery TIME_OUT");
                stopTimer();
                stop();
            }
        }
    };

    public void setTimeOutListener(TimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    public void setNeedTimer(boolean needTimer) {
        this.needTimer = needTimer;
    }

    /**
     * currentTime is above zero while a countdown runs, so a new discovery pass does not start a
     * second ticking chain or reset the running one.
     */
    public void startTimer() {
        if (needTimer && currentTime <= 0) {
            timerHandler.post(timerRunnable);
        }
    }

    /**
     * Resets the count so the next startTimer can start again, cancels the tick and notifies the
     * listener.
     */
    public void stopTimer() {
        L.d(TAG, "stopTimer()  timeout");
        currentTime = 0;
        timerHandler.removeCallbacks(timerRunnable);
        if (timeOutListener != null) {
            timeOutListener.onTimeOut();
        }
    }

    public interface TimeOutListener {
        void onTimeOut();
    }

    /**
     * Target of the QR retry loop. It is written by startQrIpRetry on the caller's thread and read
     * by message 5 on the handler thread.
     */
    public InetAddress mQrRetryAddress;
    public String mQrRetryInterface;
    public int mQrRetryCount;

    /**
     * Arms ten QR retries against the given address, replacing any pending retry, with the first
     * attempt after delayMs. A null or empty iface leaves the socket unbound.
     */
    public void startQrIpRetry(@NonNull InetAddress address, @Nullable String iface, long delayMs) {
        L.d(TAG, "startQrIpRetry: address=" + address + " interface=" + iface + " delay=" + delayMs);
        mQrRetryAddress = address;
        mQrRetryInterface = iface;
        mQrRetryCount = 10;
        mConnectHandler.removeMessages(5);
        mConnectHandler.removeMessages(1);
        mConnectHandler.sendEmptyMessageDelayed(5, delayMs);
    }

}
