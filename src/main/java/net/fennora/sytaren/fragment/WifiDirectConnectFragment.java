/*
 * Shows a dialog-style screen that lists nearby Wi-Fi Direct peers and starts a connection to the
 * one the user taps. When the activity is created it subscribes to the shared scanner's change
 * callback, copies the scanner's current devices into deviceList (the list the adapter draws),
 * then checks Wi-Fi, the Wi-Fi Direct state and permissions before starting a scan. A scan
 * disables refresh and shows the progress bar until InnerHandler fires ten seconds later, ends the
 * scan and picks an error hint if nothing was found. A receiver registered in onCreate and removed
 * in onDestroy re-runs the Wi-Fi checks on every Wi-Fi state change.
 */
package net.fennora.sytaren.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.SdpApManager;
import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.common.base.WifiDirectDevice;
import net.fennora.sytaren.common.base.WifiDirectHandler;
import net.fennora.sytaren.common.base.WifiDirectScanner;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.base.WifiDirectUtil;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.CommonLinearLayoutManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LocationUtils;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.WeakReferenceHandler;
import net.fennora.sytaren.utils.WifiUtls;

import org.greenrobot.eventbus.EventBus;

public class WifiDirectConnectFragment extends ConnectFragment implements WifiDirectDeviceAdapter.OnItemClickListener {
    public ProgressBar scanProgress;
    public TextView refreshView;
    public TextView scanHintView;
    public TextView errorHintView;
    public RecyclerView recyclerView;
    public TextView cancelView;
    public ImageView helpIcon;

    public View contentView;
    public TextView titleView;

    public WifiDirectDeviceAdapter adapter;
    /**
     * Final because the adapter built in onActivityCreated keeps this same instance; contents are
     * always replaced in place with clear and addAll, never by reassigning the field.
     */
    public final ArrayList<WifiDirectDevice> deviceList = new ArrayList<>();

    @Override
    public String getSelfTag() {
        return "WifiDirectConnectFragment";
    }
    public WifiDirectScanner scanner;
    /**
     * True from a successful startScan until InnerHandler's timeout message or onDestroyView;
     * while set, further startScan calls return early.
     */
    public boolean scanning;
    /**
     * Set only when a row is tapped; while non-null, onBackPressed consumes the back press instead
     * of closing the screen.
     */
    public WifiDirectHandler wifiDirectHandler;

    /**
     * Carries only the delayed scan-timeout message posted by startScan.
     */
    public InnerHandler handler;

    public View spaceView;

    @Nullable
    @Override
    public View getSpace() {
        return spaceView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Raises the static WifiDirectService.showWifiDirectDialog flag each time this screen is
        // set up.
        WifiDirectService.showWifiDirectDialog = true;
        handler = new InnerHandler(this);
        scanner = WifiDirectScanner.getInstance(getContext());
        // Runs on every scanner device change: mirrors the scanner's list into deviceList and
        // swaps between the list and the "no device" hint. It leaves scanning, the progress bar
        // and the refresh button alone; only the timeout in InnerHandler ends a scan.
        scanner.setListener(() -> {
            deviceList.clear();
            deviceList.addAll(scanner.getDeviceList());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            boolean isEmpty = deviceList.isEmpty();
            DebugLogBool.log("onWifiDirectDeviceChange() isEmpty: ", isEmpty, getSelfTag());
            if (!isEmpty) {
                recyclerView.setVisibility(View.VISIBLE);
                errorHintView.setVisibility(View.GONE);
            }else {
                errorHintView.setText(R.string.scan_error_hint_no_device);
                errorHintView.setVisibility(View.VISIBLE);
            }
            scanHintView.setVisibility(View.GONE);
        });
        // Seeds the list with devices the scanner already knows, so a reopened screen shows
        // earlier results before any callback arrives.
        deviceList.clear();
        deviceList.addAll(scanner.getDeviceList());
        adapter = new WifiDirectDeviceAdapter(deviceList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // Passes true so that if Wi-Fi is off on first display, an enable request is also made.
        updateWifiState(true);
        // Applies the current theme; this needs the views bound in onCreateView, so it must stay
        // after them.
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public boolean onBackPressed() {
        // After a row tap, the first back press cancels the handler's pending delayed runnables,
        // forgets the handler and returns true so the screen stays open; the next back press
        // reaches the base class.
        if (wifiDirectHandler != null) {
            wifiDirectHandler.removeAllDelayRunnable();
            wifiDirectHandler = null;
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mActivity!=null){
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            // From API 26 the overload with flags is used to register the receiver as exported;
            // older releases only offer the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mActivity.registerReceiver(wifiStateReceiver, filter,Context.RECEIVER_EXPORTED);
            } else {
                mActivity.registerReceiver(wifiStateReceiver, filter);
            }
        }
    }

    /**
     * Reacts only to WIFI_STATE_CHANGED_ACTION, compared case-insensitively, and calls
     * updateWifiState(false): a state change refreshes hints and may start a scan but never asks
     * to turn Wi-Fi on.
     */
    public final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equalsIgnoreCase(action)) {
                updateWifiState(false);
            }
        }
    };

    /**
     * Checks in order that Wi-Fi is on, that WifiDirectUtil.isEnable() holds, then permissions;
     * the first failing check shows its hint, hides scan hint, progress and list, and stops.
     * Example: Wi-Fi off and refresh tapped gives isRefresh true, so the disabled hint appears and
     * requestEnableWifi runs; once a state broadcast arrives with Wi-Fi enabled, the receiver
     * calls this again with false and it goes on to the permission check and scan.
     */
    private void updateWifiState(boolean isRefresh) {
        WifiManager wifiManager = null;
        Context context = getContext();
        if(context!=null){
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        // A null context or null WifiManager counts as Wi-Fi off.
        boolean isWifiOpen = wifiManager != null && wifiManager.isWifiEnabled();
        if (!isWifiOpen) {
            errorHintView.setText(R.string.scan_error_hint_wifi_disable);
            errorHintView.setVisibility(View.VISIBLE);
            scanHintView.setVisibility(View.GONE);
            scanProgress.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (isRefresh) {
                requestEnableWifi();
            }
            return;
        }
        if (!WifiDirectUtil.isEnable()) {
            errorHintView.setText(R.string.scan_error_hint_5g);
            errorHintView.setVisibility(View.VISIBLE);
            scanHintView.setVisibility(View.GONE);
            scanProgress.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        Context mContext = getContext();
        if(mContext!=null){
            // Starts a scan only on grant; on refusal the screen keeps whatever hint it already
            // showed.
            PermissionCheck.RequestResultListener listener = isGranted -> {
                if(isGranted) {
                    startScan(WifiDirectConnectFragment.this);
                }
            };
            // Request code 12 is used only when both the running release and the app's target SDK
            // are API 33 or higher; otherwise code 13 is used.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                PermissionCheck.startCheckPermission(12,listener);
            } else {
                PermissionCheck.startCheckPermission(13,listener);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views used everywhere else; cancelView is null-checked here and in
        // onThemeChanged, while the other views are used directly.
        View view = inflater.inflate(R.layout.fragment_wifi_direct_connect, container, false);
        view.findViewById(R.id.v_root);
        helpIcon = view.findViewById(R.id.iv_help);
        titleView = view.findViewById(R.id.tv_title);
        scanHintView = view.findViewById(R.id.tv_scan_hint);
        errorHintView = view.findViewById(R.id.tv_error_hint);
        scanProgress = view.findViewById(R.id.pb_scan);
        // Takes the loading animation from the theme active at inflation time.
        scanProgress.setIndeterminateDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_common_loading_ic_cartoon));
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new CommonLinearLayoutManager(getContext()));
        refreshView = view.findViewById(R.id.tv_refresh);
        cancelView = view.findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    dismiss();
                }
            });
        }

        // Refresh passes true, so it can also request enabling Wi-Fi, unlike the broadcast path.
        refreshView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                updateWifiState(true);
            }
        });

        // On these build configurations the help icon is hidden; its click listener is still
        // attached.
        if(Config.isFord() || Config.isMotoOrEasyRide() || Config.isCFPackage()) {
            helpIcon.setVisibility(View.GONE);
        }
        helpIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                WifiConnectFragment.toHelp(getActivity(), HttpConstants.getWifiDirectConnectHelpPageUrl());
            }
        });
        spaceView = view.findViewById(R.id.v_space);
        // Taps on the area outside the content panel close the screen, as the cancel button does.
        spaceView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
            }
        });
        contentView = view.findViewById(R.id.cl_content);
        return view;
    }

    @Override
    public boolean useThemeBySelf() {
        return true;
    }

    /**
     * Holds the fragment weakly, so a timeout delivered after it is gone does nothing. On each
     * message it ends the scan state; with no devices it picks the hint: hotspot on gives the AP
     * hint, else a successful discoverPeers result gives the timeout hint, else missing location
     * permission or location turned off each give their hint. If none apply it only logs, and the
     * hint view is shown with the text it already had.
     */
    public static class InnerHandler extends WeakReferenceHandler<WifiDirectConnectFragment> {

        public InnerHandler(WifiDirectConnectFragment reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            WifiDirectConnectFragment fragment = mWeakReferenceInstance.get();
            if (fragment == null) {
                return;
            }
            fragment.scanning = false;
            fragment.refreshView.setEnabled(true);
            fragment.scanProgress.setVisibility(View.GONE);
            boolean isEmpty = fragment.deviceList.isEmpty();
            DebugLogBool.log("handleMessage() isEmpty: ", isEmpty, fragment.getSelfTag());
            if (isEmpty) {
                if(WifiUtls.isWifiApOpen(MainApplication.getInstance())){
                    fragment.errorHintView.setText(R.string.scan_error_hint_ap);
                }else {
                    if (fragment.scanner.getDiscoverPeersResult()) {
                        fragment.errorHintView.setText(R.string.scan_error_hint_time_out);
                    } else {
                        Context context = fragment.errorHintView.getContext();
                        if (!LocationUtils.hasLocationPermission(context)) {
                            fragment.errorHintView.setText(R.string.scan_error_hint_location);
                        } else if(!LocationUtils.isLocationEnabled(context)){
                            fragment.errorHintView.setText(R.string.scan_error_hint_gps);
                        }else {
                            L.e(fragment.getSelfTag(), "discoverPeers failed, unknow error");
                        }
                    }
                }
                fragment.errorHintView.setVisibility(View.VISIBLE);
            }else {
                fragment.errorHintView.setVisibility(View.GONE);
            }
            fragment.scanHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Static and given the fragment explicitly. Returns silently when Wi-Fi is off or a scan is
     * already running; otherwise starts the scanner and shows the scan hint only while no device
     * is known yet.
     */
    public static void startScan(WifiDirectConnectFragment fragment) {
        boolean isWifiOpen = false;
        Context context = fragment.getContext();
        if(context!=null){
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                isWifiOpen = wifiManager.isWifiEnabled();
            }
        }

        if (!isWifiOpen) {
            return;
        }
        L.d(fragment.getSelfTag(), "startScan()");
        // scanning is cleared by InnerHandler or when the view is destroyed, so taps during a
        // running scan are ignored until the timeout fires.
        if (fragment.scanning) {
            return;
        }
        if (fragment.scanner != null) {
            fragment.scanner.startScanner(true);
            // scanning is set only when a scanner exists, yet the timeout below is posted either
            // way.
            fragment.scanning = true;
            fragment.refreshView.setEnabled(false);
            fragment.scanProgress.setVisibility(View.VISIBLE);
            fragment.errorHintView.setVisibility(View.GONE);
            boolean isEmpty = fragment.scanner.getDeviceList().isEmpty();
            DebugLogBool.log("startScan() isEmpty: ", isEmpty, fragment.getSelfTag());
            if (isEmpty) {
                fragment.scanHintView.setVisibility(View.VISIBLE);
            } else {
                fragment.scanHintView.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
            }
        }
        if (fragment.handler != null) {
            // Clears any earlier timeout so only the latest scan's window, 1000 * 10 = 10000 ms,
            // ends the scan.
            fragment.handler.removeCallbacksAndMessages(null);
            fragment.handler.sendEmptyMessageDelayed(0, 1000 * 10);
        }
    }


    @Override
    public void onDestroy() {
        // Resets the helper's executor state before the base class runs its own teardown.
        WifiDirectConnectHelper.getInstance(getContext()).resetExecutorState();
        super.onDestroy();
        // Detaches this fragment from the shared scanner so later device changes no longer touch
        // its views.
        scanner.setListener(null);

        if(mActivity!=null){
            try {
                // The catch covers unregistering a receiver that was never registered, which
                // happens if mActivity was null in onCreate, and throws IllegalArgumentException.
                mActivity.unregisterReceiver(wifiStateReceiver);
            } catch (Exception e) {
                L.e(getSelfTag(), e);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Guards against a position that no longer fits the list, since the list can be replaced
        // between layout and click.
        if (position < 0 || position >= deviceList.size()) {
            ErrorLogInt.logError("IndexOutOfBoundsException:", position, getSelfTag());
            return;
        }
        if (mActivity == null) {
            return;
        }
        try {
            // Assigned before the checks, so even the "already connecting" path arms
            // onBackPressed.
            wifiDirectHandler = WifiDirectHandler.getInstance(mActivity);
            boolean isConnecting = wifiDirectHandler.isConnecting();
            if (isConnecting) {
                L.d(getSelfTag(), "current is doing connecting");
                wifiDirectHandler.showConnectingDialog(mActivity);
                return;
            }
            WifiDirectDevice device = deviceList.get(position);
            WifiP2pDevice wifiP2pDevice = device.getWifiP2pDevice();
            // A peer already marked CONNECTED is only announced with a toast.
            if (wifiP2pDevice.status == WifiP2pDevice.CONNECTED) {
                CToast.show(R.string.toast_wifi_direct_connected);
                return;
            }
            if (WifiDirectService.mWifiDirectConnected) {
                L.d(getSelfTag(), WifiDirectService.mConnectedName + " is connected, try disconnect it");
                WifiDirectService.disconnect(getContext());
                // Any existing Wi-Fi Direct link is disconnected first and the connect follows 100
                // ms later; the device object, not the position, is captured, so a list refresh
                // during the delay does not change the target peer.
                recyclerView.postDelayed(() -> connectDevice(device), 100);
                return;
            }
            connectDevice(device);
        } catch (Exception e) {
            L.e(getSelfTag(), e);
        }
    }

    /**
     * Sets the AP type to false, asks WifiDirectHandler to connect to the peer, then posts a plain
     * string event on the default EventBus for subscribers.
     */
    public final void connectDevice(WifiDirectDevice device) {
        Activity activity = mActivity;
        SdpApManager.getInstance().setApType(false);
        WifiDirectHandler.getInstance(activity).connectToDevice(activity, device.getWifiP2pDevice(), true);
        EventBus.getDefault().post("event_connect_p2p_from_wlan_direct");
    }

    @Override
    public void onDestroyView() {
        // Drops the pending timeout and clears scanning, so a recreated view can start a scan at
        // once instead of waiting for a message that will never come.
        super.onDestroyView();
        L.d(getSelfTag(), "onDestroyView() ");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        scanning = false;
    }

    /**
     * Calls setWifiEnabled on a worker thread through CBThreadPoolExecutor; nothing is done when
     * the context or WifiManager is missing.
     */
    private void requestEnableWifi() {
        Context context = getContext();
        if(context!=null){
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            CBThreadPoolExecutor.runOnSubThread(() -> {
                enableWifi(wifiManager);
            });
        }
    }

    /**
     * Success is silent; the screen updates only when the Wi-Fi state broadcast reaches
     * wifiStateReceiver.
     */
    public final void enableWifi(WifiManager wifiManager) {
        boolean success = wifiManager.setWifiEnabled(true);
        if (!success) {
            L.d(getSelfTag(), "cannot open wifi");
            CToast.show(R.string.cannot_open_wifi);
        }
    }

    @Nullable
    @Override
    public View getContent() {
        return contentView;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        contentView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_connect_fragment_content_bg));
        titleView.setTextColor(theme.color(R.color.P_Pop_Text_Title));
        scanHintView.setTextColor(theme.color(R.color.P_Pop_Text_Main));
        errorHintView.setTextColor(theme.color(R.color.P_Pop_Text_Main));
        if (cancelView != null) {
            cancelView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_close_bg));
            cancelView.setTextColor(theme.color(R.color.P_Text_main));
        }
        refreshView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_close_bg));
        refreshView.setTextColor(theme.colorStateList(R.color.theme_color_focus_text));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        helpIcon.setImageDrawable(theme.drawable(getContext(),R.drawable.icon_connect_help));
    }
}
