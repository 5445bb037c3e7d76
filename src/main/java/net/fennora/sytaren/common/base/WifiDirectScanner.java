/*
 * Wraps the platform Wi-Fi P2P manager as one shared scanner that starts and stops peer discovery,
 * keeps a list of found devices sorted by timestamp, and schedules automatic connection to a
 * chosen device. Peer lists come in through handlePeersList. Depending on mUseTxtRecord, it either
 * rebuilds mDeviceList and mDeviceMap in updatePeersList or prunes them in updateDeviceList, then
 * notifies the registered listener. During a rebuild, each peer is matched against the saved MAC,
 * the QR device name or the Bluetooth-announced car device, and a match schedules autoConnect.
 * autoConnect sets mAutoConnecting until shortly after its delayed task runs, and while it is set,
 * rebuilds, stopScanner and further autoConnect calls return early. Connection and discovery flags
 * are shared through static fields of WifiDirectService, which this code reads and writes.
 */
package net.fennora.sytaren.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.SDP.BluetoothP2pDevice;
import net.fennora.sytaren.sdk_communication.SDP.SdpBluetoothUtil;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WifiUtls;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * p2p discover & connect
 */
public class WifiDirectScanner implements WifiP2pManager.PeerListListener {
    private static final String TAG = "WifiDirectScanner";
    /**
     * Created lazily by getInstance and cleared by destroy, so the next getInstance call after
     * destroy builds a fresh scanner with a new channel.
     */
    public static WifiDirectScanner mInstance;
    /**
     * Selects the pruning path over the rebuilding path in handlePeersList, and makes stopScanner
     * also remove the DNS-SD service request.
     */
    public static boolean mUseTxtRecord = false;

    /**
     * Fetched once in the constructor and possibly null; methods that call into the manager check
     * it first.
     */
    public final WifiP2pManager mWifiManager;
    /**
     * Stays null when the constructor returned early or initialize threw; startScanner and
     * stopScanner create it lazily, and the other methods give up while it is null.
     */
    public WifiP2pManager.Channel channel;
    /**
     * Used only by the removeServiceRequest call in stopScanner, and only when mUseTxtRecord is
     * set.
     */
    public WifiP2pDnsSdServiceRequest request = WifiP2pDnsSdServiceRequest.newInstance();

    /**
     * Keyed by device address and rebuilt or pruned together with mDeviceList so that both hold
     * the same devices.
     */
    public final Map mDeviceMap = new HashMap();
    public final List mDeviceList = new ArrayList();

    /**
     * Set true on a successful discoverPeers; a BUSY failure keeps the earlier value, and any
     * other failure code clears it.
     */
    public boolean mDiscoverPeersResult = false;

    public WifiDirectScanner.OnWifiDirectDeviceChangeListener mListener;
    /**
     * True from the moment autoConnect schedules a task until 500 ms after that task starts.
     */
    public AtomicBoolean mAutoConnecting = new AtomicBoolean(false);
    /**
     * The last scheduled connect task, kept so stopScanner or a later autoConnect can cancel it
     * with removeExecuteDelay before it fires.
     */
    public Runnable mConnectToDeviceRunnable;
    /**
     * Car device info announced over Bluetooth; checkAutoConnect matches peers against it, and
     * onConnected consumes it.
     */
    public BluetoothP2pDevice mBluetoothP2pDevice;

    /**
     * Orders by time in descending order, so devices with times 2000 and 1000 sort as [2000,
     * 1000]; a null entry compares equal to everything.
     */
    public final Comparator mComparator = new Comparator<WifiDirectDevice>() {
        @Override
        public int compare(WifiDirectDevice wifiDirectDevice, WifiDirectDevice t1) {
            if (wifiDirectDevice == null || t1 == null) {
                return 0;
            }
            return Long.compare(t1.getTime(), wifiDirectDevice.getTime());
        }
    };

    /**
     * Double-checked lazy creation; the context argument matters only for the first call, and
     * later calls return the existing scanner whatever context they pass.
     */
    public static WifiDirectScanner getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WifiDirectScanner.class) {
                if (mInstance == null) {
                    mInstance = new WifiDirectScanner(context);
                }
            }
        }
        return mInstance;
    }

    public WifiDirectScanner(Context context) {
        mWifiManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        // Returning here leaves channel null when the platform has no P2P service or the Wi-Fi
        // hotspot is on.
        if (mWifiManager == null || WifiUtls.isWifiApOpen(context)) return;
        try {
            // Channel callbacks are delivered on the main looper; if initialize throws, the
            // message is logged and channel stays null.
            channel = mWifiManager.initialize(context.getApplicationContext(), context.getMainLooper(), new ChannelConnectListener());
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
    }

    public void setListener(@Nullable OnWifiDirectDeviceChangeListener listener) {
        mListener = listener;
    }

    public OnWifiDirectDeviceChangeListener getListener() {
        return mListener;
    }

    /**
     * Both containers are cleared together so that map lookups never find a device the list no
     * longer holds.
     */
    public void clearDeviceList() {
        mDeviceMap.clear();
        mDeviceList.clear();
    }

    public List<WifiDirectDevice> getDeviceList() {
        // A copy, so callers can iterate while a rebuild clears and refills the live list; the
        // WifiDirectDevice objects themselves are shared.
        return new ArrayList<>(mDeviceList);
    }

    public final void setDeviceTimestamp(WifiDirectDevice device) {
        final Context context = getContext();
        if (context == null) {
            L.w(TAG, "context is null");
            return;
        }
        // Only the device whose id equals the MAC stored under "wifi_direct_mac_address" is
        // stamped with the current time, so sortDeviceListData moves it ahead of the others.
        String saveMac = SpUtil.getString(context, "wifi_direct_mac_address", null);
        if (TextUtils.equals(saveMac, device.getId())) {
            device.setTime(System.currentTimeMillis());
        }
    }

    public final void sortDeviceListData() {
        if (mDeviceList.isEmpty()) return;
        // Sorts the live list in place; Collections.sort is stable, so devices with equal times
        // keep their peer-list order.
        Collections.sort(mDeviceList, mComparator);
    }

    /**
     * try close wifi Ap
     */
    public void tryCloseWifiAp(final Runnable onFinish) {
        try {
            // Start time, used only to log how long the group removal took.
            final long start = SystemClock.uptimeMillis();
            // With a null onFinish the method returns without touching the group, so nothing is
            // reported back.
            if (null == mWifiManager || null == onFinish) {
                return;
            }
            // Runs asynchronously: onFinish runs once, after removeGroup succeeds, after it fails,
            // or straight away when no group exists.
            mWifiManager.requestGroupInfo(channel, wifiP2pGroup -> {
                if (null != wifiP2pGroup) {
                    mWifiManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            L.d(TAG, "tryCloseWifiAp " + wifiP2pGroup.getNetworkName() + " cost " + (SystemClock.uptimeMillis() - start));
                            onFinish.run();
                        }

                        @Override
                        public void onFailure(int reason) {
                            onFinish.run();
                        }
                    });
                } else {
                    onFinish.run();
                }
            });
        } catch (Exception e) {
            // A synchronous exception from requestGroupInfo still runs onFinish, so callers
            // waiting on it are not left hanging.
            L.e(TAG, e);
            onFinish.run();
        }
    }


    public final Context getContext() {
        // The context comes from the application singleton rather than the constructor argument;
        // callers still null-check the result.
        return MainApplication.getInstance();
    }

    public void startScanner(boolean init) {
        // The init flag is ignored, and none of the guards in the two-argument overload run here;
        // the scan is delegated to the helper's UI scan.
        WifiDirectConnectHelper.getInstance(MainApplication.getInstance()).startUIScan();
    }

    public void startScanner(boolean init, boolean checkConnecting) {
        if (!WifiDirectUtil.isEnable()) {
            return;
        }
        if (mWifiManager == null) {
            L.w(TAG, "wifi manager is null");
            return;
        }

        if (WifiUtls.isWifiApOpen(MainApplication.getInstance())) {
            L.d(TAG, "wifi ap is open, not scan");
            return;
        }

        Context context = getContext();
        if (context == null) {
            L.w(TAG, "context is null");
            return;
        }

        // checkConnecting lets callers opt out of scanning while the handler reports a connection
        // in progress.
        if (checkConnecting && WifiDirectHandler.getInstance(context).isConnecting()) {
            L.d(TAG, "current is doing connecting, not scan");
            return;
        }

        // Scans started in the background (init false) are skipped once Wi-Fi Direct is connected,
        // while scans started from a view go ahead.
        if (!init && WifiDirectService.mWifiDirectConnected) {
            L.i(TAG, "background scanner, wifi direct is connected");
            return;
        }

        L.i(TAG, "start scanning from view:" + init);

        if (null == channel) {
            // A channel created here has no ChannelListener, unlike the ones created in the
            // constructor and stopScanner.
            channel = mWifiManager.initialize(getContext(), getContext().getMainLooper(), null);
        }

        checkDiscoverState(new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                L.i(TAG, "discoverPeers success");
                mDiscoverPeersResult = true;
            }

            @Override
            public void onFailure(int reason) {
                L.w(TAG, "discoverPeers fail:" + reason);
                // A BUSY failure leaves mDiscoverPeersResult unchanged, so an earlier success
                // still counts.
                if (reason != WifiP2pManager.BUSY) {
                    mDiscoverPeersResult = false;
                }
            }
        });
    }

    public boolean getDiscoverPeersResult() {
        return mDiscoverPeersResult;
    }

    public final void checkDiscoverState(WifiP2pManager.ActionListener listener) {
        // Only logs the discovery state and calls discoverPeers; it does not consult
        // mDiscoverStateStopped before discovering.
        L.i(TAG, "discoverPeers, discover stop is: " + WifiDirectService.mDiscoverStateStopped + " mDiscoverPeersResult:" + mDiscoverPeersResult);
        if (mWifiManager != null) {
            mWifiManager.discoverPeers(channel, listener);
        }
    }

    public void stopScanner(@Nullable final Runnable runnable) {

        // While an auto-connect is pending, nothing is stopped and the pending connect task is not
        // cancelled.
        if (mAutoConnecting.get()) {
            L.d(TAG, "skip stopPeerDiscovery when mAutoConnecting is true");
            return;
        }

        L.d(TAG, "stopPeerDiscovery");

        if (mConnectToDeviceRunnable != null) {
            L.d(TAG, "stopPeerDiscovery: removeExecuteDelay mConnectToDeviceRunnable=" + mConnectToDeviceRunnable);
            // Cancels a connect task that has not started yet, so it cannot fire after discovery
            // has been stopped.
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(mConnectToDeviceRunnable);
        }

        if (mWifiManager == null) {
            L.w(TAG, "wifi manager is null");
            return;
        }

        if (getContext() == null) {
            L.w(TAG, "context is null");
            return;
        }

        if (channel == null) {
            // Unlike startScanner, this lazily created channel gets a ChannelConnectListener.
            channel = mWifiManager.initialize(getContext(), getContext().getMainLooper(), new ChannelConnectListener());
            L.d(TAG, "channel is null, initialize new one");
        }
        final long start = System.currentTimeMillis();
        // On success this marks discovery as stopped, which a later connect task checks, and
        // empties the device list; the runnable runs on both success and failure.
        mWifiManager.stopPeerDiscovery(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                L.d(TAG, "stopPeerDiscovery success cost: " + (System.currentTimeMillis() - start));
                WifiDirectService.mDiscoverStateStopped = true;
                clearDeviceList();
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onFailure(int reasonCode) {
                L.w(TAG, "stopPeerDiscovery fail:" + reasonCode);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });

        if (mUseTxtRecord) {
            // Issued right after stopPeerDiscovery without waiting for its result; a failure here
            // is only logged.
            mWifiManager.removeServiceRequest(channel, request, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    L.i(TAG, "removeServiceRequest success");
                }

                @Override
                public void onFailure(int reason) {
                    L.w(TAG, "removeServiceRequest fail:" + reason);
                }
            });
        }
    }

    @Nullable
    public WifiP2pManager.Channel getChannel() {
        return channel;
    }

    public WifiP2pManager getWifiP2pManager() {
        return mWifiManager;
    }


    /**
     * Empty; this class handles peer lists through handlePeersList.
     */
    @Override
    public void onPeersAvailable(WifiP2pDeviceList peers) {
    }

    public void handlePeersList(Collection peersList) {
        // A null collection is ignored, but an empty one still goes on: updateDeviceList then
        // clears everything, and updatePeersList leaves an empty list and notifies.
        if (peersList == null) return;
        if (peersList.isEmpty()) {
            L.i(TAG, "wifi direct device list is null");
        }
        if (mUseTxtRecord) {
            updateDeviceList(peersList);
        } else {
            updatePeersList(peersList);
        }
    }

    public final void autoConnect(WifiP2pDevice device) {
        // Only one auto-connect can be pending; repeated calls in the same peer pass return here
        // once the first has set the flag.
        if (mAutoConnecting.get()) {
            return;
        }

        if (!WifiDirectService.isAutoConnect()) {
            L.i(TAG, "do not auto connect");
            return;
        }

        if (!WifiDirectUtil.isEnable()) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            L.w(TAG, "context is null");
            return;
        }

        // No connection is scheduled when Wi-Fi Direct is already connected or the car-side PXC
        // link is connecting.
        if (WifiDirectService.mWifiDirectConnected || PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            return;
        }

        if (mConnectToDeviceRunnable != null) {
            L.d(TAG, "autoConnect: removeExecuteDelay mConnectToDeviceRunnable=" + mConnectToDeviceRunnable);
            // Drops an earlier scheduled task so only the newest device is connected.
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(mConnectToDeviceRunnable);
        }

        mConnectToDeviceRunnable = () -> {
            // Schedules the flag reset 500 ms after this task starts, about 1100 ms after
            // autoConnect, even when the checks below return early.
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> mAutoConnecting.set(false), 500);

            L.d(TAG, "autoConnect: mConnectToDeviceRunnable run: " + this);

            if (WifiDirectService.mWifiDirectConnected) {
                return;
            }

            // stopScanner may have succeeded during the 600 ms wait; connecting then is skipped.
            if (WifiDirectService.mDiscoverStateStopped) {
                L.d(TAG, "skip autoConnect because discover state is stop");
                return;
            }

            WifiDirectHandler.getInstance(getContext()).connectToDevice(getContext(), device, false);
        };

        L.d(TAG, "autoConnect: executeDelay 600ms mConnectToDeviceRunnable=" + this.mConnectToDeviceRunnable);
        // Set before scheduling so that updatePeersList and stopScanner ignore calls during the
        // wait.
        mAutoConnecting.set(true);

        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(mConnectToDeviceRunnable, 600);
    }

    public final void updateDeviceList(Collection peersList) {
        boolean update = false;
        final Context context = getContext();
        if (context == null) {
            L.w(TAG, "context is null");
            return;
        }

        // Works on the singleton's containers, which are this instance's own when this scanner is
        // the shared one.
        WifiDirectScanner scanner = WifiDirectScanner.getInstance(context);
        List<WifiDirectDevice> list = scanner.mDeviceList;

        if (peersList != null && !peersList.isEmpty()) {
            // Removal goes through the iterator so that entries can be dropped while the list is
            // being walked.
            Iterator<WifiDirectDevice> iterator = list.iterator();
            while (iterator.hasNext()) {
                WifiDirectDevice wifiDirectDevice = iterator.next();
                boolean find = false;
                Iterator<WifiP2pDevice> peersIterator = peersList.iterator();
                while (peersIterator.hasNext()) {
                    WifiP2pDevice device = peersIterator.next();
                    // Entries whose address is absent from peersList are removed from the device
                    // list and map, and the listener is told. Matching entries get
                    // the fresh WifiP2pDevice.
                    if (TextUtils.equals(device.deviceAddress, wifiDirectDevice.getWifiP2pDevice().deviceAddress)) {
                        find = true;
                        wifiDirectDevice.setWifiP2pDevice(device);
                        break;
                    }
                }
                if (!find) {
                    iterator.remove();
                    scanner.mDeviceMap.remove(wifiDirectDevice.getId());
                    update = true;
                }
            }
        } else {
            // An empty or null peer list empties both containers and always triggers a
            // notification.
            scanner.clearDeviceList();
            update = true;
        }

        // The listener is notified only when an entry was removed; refreshing the WifiP2pDevice of
        // a matching entry does not count as a change.
        if (update && mListener != null) {
            mListener.onWifiDirectDeviceChange();
        }
    }

    public void setBluetoothP2pDevice(@Nullable BluetoothP2pDevice bluetoothP2pDevice) {
        this.mBluetoothP2pDevice = bluetoothP2pDevice;
    }

    /**
     * Reports the successful network build to the car once, then clears the Bluetooth device so
     * later connections do not report again.
     */
    public void onConnected(WifiP2pDevice device) {
        L.d(TAG, "onConnected:" + device + ", mBluetoothP2pDevice:" + mBluetoothP2pDevice);
        if (mBluetoothP2pDevice != null) {
            SdpBluetoothUtil.sendBuildNetSucceedToCar(mBluetoothP2pDevice.getPhoneBtDevice());
            mBluetoothP2pDevice = null;
        }
    }

    public final void updatePeersList(Collection peersList) {
        final Context context = getContext();
        if (context == null) {
            L.w(TAG, "context is null");
            return;
        }
        // While an auto-connect is pending, incoming peer lists are dropped entirely, and the
        // current device list stays as it was.
        if (mAutoConnecting.get()) {
            L.v(TAG, "skip updatePeersList when auto connect");
            return;
        }
        // The saved MAC is the default auto-connect target; a matching QR device name can replace
        // it inside the loop.
        String lastMacAddress = SpUtil.getString(context, "wifi_direct_mac_address", null);
        String qrDeviceName = WifiDirectConnectHelper.getInstance(context).getQrDeviceName();
        L.d(TAG, "updatePeersList() saved mac address is:" + lastMacAddress + ", qrDeviceName:" + qrDeviceName
                + " peersList:\n" + formatPeerList(peersList));

        // The map is cleared outside the synchronized block, while the list is cleared inside it.
        mDeviceMap.clear();

        synchronized (mDeviceList) {
            mDeviceList.clear();
            // Unchecked cast; every element must be a WifiP2pDevice, or the loop throws
            // ClassCastException.
            for (WifiP2pDevice device : (Collection<WifiP2pDevice>) peersList) {
                // Peers with an empty name are left out of both containers and are never
                // considered for auto-connect.
                if (TextUtils.isEmpty(device.deviceName)) {
                    L.w(TAG, "p2p name is empty, skip this device: " + device.deviceAddress);
                    continue;
                }
                WifiDirectDevice mDevice = new WifiDirectDevice();
                mDevice.setId(device.deviceAddress);
                mDevice.setName(device.deviceName);
                // A QR name match changes lastMacAddress for this peer and all later peers. For
                // example, with "A" saved and an unconnected QR device at "B", earlier peers were
                // checked against "A" and later peers against "B".
                if (TextUtils.equals(device.deviceName, qrDeviceName)) {
                    L.d(TAG, "find cloud connect device, name: " + device.deviceName + ", address: " + device.deviceAddress);
                    if (device.status == WifiP2pDevice.CONNECTED) {
                        L.d(TAG, "device is connected");
                        // A QR device that is already connected clears the target, so the saved
                        // MAC no longer marks anything for auto-connect in the rest of this pass.
                        lastMacAddress = null;
                    } else {
                        lastMacAddress = device.deviceAddress;
                    }
                }
                mDevice.setWifiP2pDevice(device);
                // Stamps the time before insertion so the sort after the loop can move the saved
                // device to the front.
                setDeviceTimestamp(mDevice);
                mDeviceMap.put(device.deviceAddress, mDevice);
                mDeviceList.add(mDevice);
                if (device.status != WifiP2pDevice.AVAILABLE) {
                    L.d(TAG, "p2p device:" + device.deviceName + ",mac:" + device.deviceAddress + ",status:" + WifiDirectService.formatStatus(device.status));
                }
                // Checked for each peer while the lock is held; autoConnect only schedules a task
                // here, so the lock is not held during the connection.
                checkAutoConnect(device, lastMacAddress);
                WifiDirectHandler.getInstance(context).checkWifiP2pDevice(device);
            }
        }
        // Sorted after the loop, outside the lock, so the saved device comes first.
        sortDeviceListData();

        // Both the listener and the event-bus callback are notified on every rebuild, including an
        // empty one.
        if (mListener != null) {
            mListener.onWifiDirectDeviceChange();
        }
        WifiDirectCallBack callBack = WifiDirectHandler.getInstance(getContext()).getCallBack();
        if (callBack != null) {
            callBack.postEventBusDeviceChange();
        }
    }

    public final void checkAutoConnect(WifiP2pDevice device, String cloudConnectDeviceAddress) {
        // check carNet devices
        if (WifiDirectService.isPairing(device.deviceAddress, cloudConnectDeviceAddress)) {
            // A pairing match goes straight to autoConnect, which still returns if auto-connect is
            // turned off.
            autoConnect(device);
        } else if (mBluetoothP2pDevice != null) {
            BluetoothP2pDevice.CarNetDeviceInfo carNetDeviceInfo = mBluetoothP2pDevice.getCarNetDeviceInfo();
            // Name and MAC are compared without regard to case; a match turns auto-connect on
            // first, because autoConnect returns while it is off.
            if (carNetDeviceInfo != null && device.deviceName.equalsIgnoreCase(carNetDeviceInfo.getName())
                    && device.deviceAddress.equalsIgnoreCase(carNetDeviceInfo.getMac())) {
                WifiDirectService.setAutoConnect(true, "checkAutoConnect");
                autoConnect(device);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void requestPeers(WifiP2pManager.PeerListListener listener) {
        // The result arrives later through the listener; if the manager or channel is missing, the
        // listener is never called.
        if (mWifiManager != null && channel != null) {
            mWifiManager.requestPeers(channel, listener);
            return;
        }
        L.w(TAG, "WifiP2pManager not initialized");
    }

    @SuppressLint("MissingPermission")
    public void getWifiP2pConnectState(Runnable runnable) {
        // If already flagged as connected, the runnable runs at once and the peers are not
        // queried.
        if (WifiDirectService.mWifiDirectConnected) {
            L.i(TAG, "getWifiP2pConnectState wifi direct is connected");
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        if (mWifiManager == null || channel == null) {
            return;
        }
        final long start = System.currentTimeMillis();
        L.d(TAG, "getWifiP2pConnectState");
        mWifiManager.requestPeers(channel, new WifiP2pManager.PeerListListener() {
            @Override
            public void onPeersAvailable(WifiP2pDeviceList peers) {
                // A null list or device list returns before the cost is logged, and the runnable
                // never runs.
                if (peers == null) {
                    L.w(TAG, "peers is null");
                    return;
                }

                if (peers.getDeviceList() == null) {
                    L.i(TAG, "peers.getDeviceList() is null");
                    return;
                }
                L.d(TAG, "onPeersAvailable \n" + formatPeerList(peers.getDeviceList()));
                Iterator iterator = peers.getDeviceList().iterator();
                boolean connected = false;
                while (iterator.hasNext()) {
                    WifiP2pDevice device = (WifiP2pDevice) iterator.next();
                    if (device.status == WifiP2pDevice.CONNECTED) {
                        connected = true;
                        // Name and address are stored before the runnable runs, so the runnable
                        // can read them.
                        WifiDirectService.mConnectedName = device.deviceName;
                        ClientVerify.mConnectedAddress = device.deviceAddress;
                        L.i(TAG, "wifi direct is connected : " + device.deviceName);
                        if (runnable != null) {
                            runnable.run();
                        }
                        // The connected flag is set only after the runnable has run.
                        WifiDirectService.mWifiDirectConnected = true;
                        L.e(TAG, "setWifiDirectConnected true");
                        mWifiManager.requestGroupInfo(channel, new WifiP2pManager.GroupInfoListener() {
                            @Override
                            public void onGroupInfoAvailable(WifiP2pGroup wifiP2pGroup) {
                                L.d(TAG, "requestGroupInfo() wifiP2pGroup\n " + wifiP2pGroup);
                                // The connecting UI is shown unless the car-side PXC link is
                                // already connecting; the receiver gets the group in both cases.
                                if (getContext() != null && !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting()) {
                                    WifiDirectHandler.getInstance(getContext()).showEcConnecting(ClientVerify.mConnectedAddress);
                                }
                                WiFiDirectReceiver.updateWifiP2pGroup(wifiP2pGroup);
                            }
                        });
                        // Stops at the first connected peer, so the runnable runs at most once and
                        // only that peer is recorded.
                        break;
                    }
                }
                if (!connected) {
                    L.i(TAG, "getWifiP2pConnectState wifi direct not connected");
                }
                L.i(TAG, "getWifiP2pConnectState cost:" + (System.currentTimeMillis() - start));
            }
        });
    }

    public void destroy() {
        // Only drops the shared reference; the channel, listener and any scheduled connect task
        // are left as they are.
        mInstance = null;
    }

    public void getGroupInfoAndConnect() {
        if (mWifiManager == null) {
            L.w(TAG, "wifi manager is null");
            return;
        }
        if (channel == null) {
            L.i(TAG, "channel is null");
            return;
        }
        mWifiManager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onConnectionInfoAvailable(WifiP2pInfo wifiP2pInfo) {
                // The connection info is passed on before the null check, so the receiver may get
                // null; the group info is then requested and saved.
                WiFiDirectReceiver.handleConnectionInfo(wifiP2pInfo, null);
                if (wifiP2pInfo != null) {
                    L.d(TAG, "getGroupInfoAndConnect:" + wifiP2pInfo.groupOwnerAddress);
                }
                mWifiManager.requestGroupInfo(channel, new WifiP2pManager.GroupInfoListener() {
                    @Override
                    public void onGroupInfoAvailable(WifiP2pGroup group) {
                        WiFiDirectReceiver.saveConnectInfo(group, false);
                    }
                });
            }
        });
    }

    /**
     * Builds a JSON array of "address, name, STATUS" strings, indented by two spaces; for a single
     * available peer the result is a one-element array ending in "AVAILABLE". A JSONException
     * yields an empty string.
     */
    public static String formatPeerList(Collection deviceList) {
        try {
            JSONArray array = new JSONArray();
            Iterator iterator = deviceList.iterator();
            while (iterator.hasNext()) {
                WifiP2pDevice device = (WifiP2pDevice) iterator.next();
                final String append = device.deviceAddress + ", " + device.deviceName + ", " + formatStatus(device.status);
                array.put(append);
            }
            return array.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatStatus(int status) {
        // UNAVAILABLE and any unrecognised code both produce "UNAVAILABLE".
        switch (status) {
            case WifiP2pDevice.CONNECTED:
                return "CONNECTED";
            case WifiP2pDevice.INVITED:
                return "INVITED";
            case WifiP2pDevice.FAILED:
                return "FAILED";
            case WifiP2pDevice.AVAILABLE:
                return "AVAILABLE";
            case WifiP2pDevice.UNAVAILABLE:
            default:
                return "UNAVAILABLE";
        }
    }

    /**
     * Only logs the disconnection; the channel field is not reset, so later calls keep using the
     * old channel.
     */
    public static class ChannelConnectListener implements WifiP2pManager.ChannelListener {

        private ChannelConnectListener() {

        }

        @Override
        public void onChannelDisconnected() {
            L.d(TAG, "wifiDirect channel disconnected !");
        }
    }

    /**
     * Called after each rebuild, and after a prune that removed entries or cleared the list.
     */
    public interface OnWifiDirectDeviceChangeListener {
        void onWifiDirectDeviceChange();
    }
}
