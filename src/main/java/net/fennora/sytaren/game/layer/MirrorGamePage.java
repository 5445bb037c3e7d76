/*
 * Hosts a browser game in a full-screen WebView. setGameUrl must be called before the page is
 * created, because onCreate loads gameUrl once. onCreate enables JavaScript, adds two script
 * bridges, sets error handling that shows a back button, and registers a connectivity receiver.
 * That receiver tracks the network type and shows a toast when the connection is lost. While the
 * page is resumed, global wake-up is paused under the game type, and it resumes on pause.
 * onDestroy tears down the WebView and unregisters the receiver.
 */
package net.fennora.sytaren.game.layer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.game.jsinterface.ExitControlInterface;
import net.fennora.sytaren.game.jsinterface.GameNativeInterface;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.IMVWPresenter;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.view.VirtualHomeView;

public class MirrorGamePage extends BaseLayer {

    public static final String TAG = "MirrorGamePage";

    public WebView webView;
    public String gameUrl = "";
    public String networkType;
    public ConnectivityManager connectivityManager;
    public NetworkReceiver networkReceiver;
    public ImageView backButton;
    /**
     * Either error callback sets this, and nothing in this class clears it, so after an error the
     * back button stays visible even once the page finishes.
     */
    public boolean hasError = false;

    /**
     * Fetched once from the layer's context and cached; callers still check for null, as the
     * receiver does.
     */
    private ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }


    @Override
    public int getLayoutId() {
        return R.layout.mirror_game_page_port;
    }

    @Override
    public int containerId() {
        // The layer is placed in the mirror full-screen container.
        return R.id.mirror_full_container;
    }

    @Override
    public void onCreate(@NonNull View rootView) {
        super.onCreate(rootView);
        this.webView = rootView.findViewById(R.id.game_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        this.backButton = rootView.findViewById(R.id.iv_back);

        //启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);        //no zoom
        settings.setBuiltInZoomControls(false);//no zoom controls
        // Wide viewport off, overview mode on and zoom disabled keep the game at the WebView's own
        // width, with no user scaling.
        settings.setUseWideViewPort(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true); //fit screen size
        webView.setWebViewClient(new WebViewClient() {
            // Per-client flag, set true after a load finishes; the newer error callback reads it.
            private boolean mLoadFinished = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The back button is hidden when loading ends, unless an error was seen first.
                if (!hasError) {
                    backButton.setVisibility(View.GONE);
                }
                mLoadFinished = true;
                L.d(TAG, "onPageFinished  hasError=" + hasError);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // show the back button when online or while the page has not finished loading
                if (request.isForMainFrame() && (NetUtils.isOpenNetWork(getContext()) || !mLoadFinished)) {
                    // Only main-frame failures count, so a broken image or script inside the page
                    // shows nothing. A main-frame error after a finished load while offline
                    // neither shows the button nor shows a toast here.
                    backButton.setVisibility(View.VISIBLE);
                    hasError = true;

                    MToast.show(R.string.game_load_failure);
                }
                L.d(TAG, "onReceivedError");
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // This older callback shows the button and sets hasError for every error it
                    // gets, with no main-frame or network check.
                    backButton.setVisibility(View.VISIBLE);
                    hasError = true;
                    L.d(TAG, "onReceivedError2");
                }
        });

        webView.setWebChromeClient(new WebChromeClient());
        //javascript interaction
        webView.addJavascriptInterface(new GameNativeInterface(this), "game_native_interface");
        webView.addJavascriptInterface(new ExitControlInterface(this), "JsExitControl");

        //加载网页
        webView.loadUrl(gameUrl);

        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The back button asks LayerManager for a mirror back instead of removing this
                // page itself.
                LayerManager.get().pressMirrorBack();
            }
        });

        //register broadcast
        getConnectivityManager();
        if (connectivityManager != null) {
            // The starting type is recorded so the receiver can tell a real change. "NULL" marks
            // that no usable network is present.
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                networkType = activeNetwork.getTypeName();
            } else {
                networkType = "NULL";
            }
            // At most one receiver per page; onDestroy unregisters it and clears the field.
            if (networkReceiver == null) {
                networkReceiver = new NetworkReceiver();
                IntentFilter networkFilter = new IntentFilter();
                networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getContext().registerReceiver(networkReceiver, networkFilter, Context.RECEIVER_EXPORTED);
                } else {
                    getContext().registerReceiver(networkReceiver, networkFilter);
                }
            }
        }
        // 1.5 s after creation, a pool task sends sendAcquireBtA2dpCommand("music playing", false)
        // through PXCService.
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(()-> PXCService.getInstance(getContext()).getPXCForCar().
                sendAcquireBtA2dpCommand("music playing", false), 1500);
    }

    @Override
    public String TAG() {
        return TAG;
    }

    public class NetworkReceiver extends BroadcastReceiver {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getConnectivityManager() == null) {
                return;
            }
            // The lock is the VirtualHomeView class object, so this body never runs at the same
            // time as other code synchronized on that class.
            synchronized (VirtualHomeView.class) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        NetworkInfo activeNetwork = getConnectivityManager().getActiveNetworkInfo();
                        // With a usable network, the stored type follows it (for example NULL to
                        // WIFI, or WIFI to MOBILE) and each change is logged. A broadcast with the
                        // same type changes nothing.
                        if (activeNetwork != null && activeNetwork.isAvailable()) {
                            String activeNetworkTypeName = activeNetwork.getTypeName();
                            if (TextUtils.equals(networkType, "NULL")) {
                                L.d(TAG, "网络状态改变: " + networkType + " -> " + activeNetworkTypeName);
                                networkType = activeNetworkTypeName;
                            } else if (!TextUtils.equals(networkType, activeNetworkTypeName)) {
                                L.d(TAG, "网络状态改变: " + networkType + " -> " + activeNetworkTypeName);
                                networkType = activeNetworkTypeName;
                            }
                        } else {
                            // The lost-network toast shows once per loss. WIFI followed by no
                            // network sets "NULL" and shows the toast; a further no-network
                            // broadcast finds "NULL" already set and stays silent.
                            if (!TextUtils.equals(networkType, "NULL")) {
                                L.d(TAG, "网络状态改变: " + networkType + " -> NULL");
                                networkType = "NULL";
                                MToast.show(context.getString(R.string.stander_network_avoid));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Loading is stopped and both bridges are removed before destroy. The receiver is
        // unregistered after super.onDestroy, and the field is cleared so a repeat call skips it.
        if (webView != null) {
            webView.stopLoading();
            webView.removeJavascriptInterface("game_native_interface");
            webView.removeJavascriptInterface("JsExitControl");
            webView.destroy();
        }
        super.onDestroy();
        if (networkReceiver != null) {
            getContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void onPause() {
        // Pairs with onResume: each pause resumes the wake-up paused under PAUSE_TYPE_GAME, then
        // refreshes the tips state.
        super.onPause();
        //恢复全局唤醒
        MVWPresenter.getInstance().resumeGlobalMVW(IMVWPresenter.PauseType.PAUSE_TYPE_GAME);
        EngineManager.getInstance().notifyVRTipsState();
    }

    @Override
    public void onResume() {
        super.onResume();
        //隐去全局唤醒
        MVWPresenter.getInstance().pauseGlobalMVW(IMVWPresenter.PauseType.PAUSE_TYPE_GAME);
        EngineManager.getInstance().notifyVRTipsState();
    }

    /**
     * Takes effect only if called before onCreate; a later call does not reload the WebView.
     */
    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    @Override
    public boolean onBackPressed() { return super.onBackPressed();}
}
