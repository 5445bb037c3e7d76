/*
 * Cover page with a screen-mirroring entry, help and anti-disconnect web pages, a back button and
 * a disconnect button. onCreate binds the views and click handlers, and after the first global
 * layout it sends message 1 so that updateMirrorVisibility decides whether the mirror block shows.
 * onShow and onEasyConnect send the same delayed message. onShow registers this view as a
 * switch-state and theme listener and onHide removes both, so the two calls are expected to come
 * in pairs. The disconnect button runs initLayout, which puts the connected head unit on refuse
 * lists and tears down the session on a pool thread.
 */
package net.fennora.sytaren.view.cover;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.net.InetAddress;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.CoverStateView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.system.pay.ConnectPro;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.system.pay.view.H5PersonalNormalWebCover;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DialogTips;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Implements ConnectPro's switch listener through onStateChanged, which toggles the custom hint,
 * and ThemeManager's listener through onThemeChanged, which restyles the back button.
 */
public class CoverLockLayout extends CoverStateView implements ConnectPro.OnSwitchStateChangeListener, OnThemeChangedListener {
    public static final String TAG = "CoverLockLayout";
    /**
     * Runs on the main looper and handles only what == 1. Every sender removes any pending 1
     * before sending a new one with a 100 ms delay. A burst of triggers therefore runs
     * updateMirrorVisibility once, 100 ms after the last trigger.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    updateMirrorVisibility();
                    break;
                default:
                    break;
            }
        }
    };
    public TextView customHintView;
    public ImageView helpView;
    public View mirrorLayout;
    public TextView backView;
    public TextView antiDisconnectView;
    public TextView disconnectView;
    public TextView screenMirrorView;
    /**
     * Fetched once when the view is built and shared by the UI checks and the background teardown
     * in initLayout.
     */
    public final PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();

    public CoverLockLayout(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cover_locker;
    }

    @Override
    public BaseCoverLayout.CoverPageType getPage() {
        return BaseCoverLayout.CoverPageType.PAGE_COVER;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Views are looked up here, so fields such as customHintView and disconnectView are null until
     * onCreate has run.
     */
    @Override
    public void onCreate() {
        L.d(TAG, "onCreate()");
        screenMirrorView = findViewById(R.id.tv_screen_mirror);
        backView = findViewById(R.id.tv_back);
        ImageView vipView = findViewById(R.id.iv_vip);
        helpView = findViewById(R.id.tv_help);
        mirrorLayout = findViewById(R.id.rl_mirror);
        customHintView = findViewById(R.id.tv_toccustom);
        antiDisconnectView = findViewById(R.id.tv_anti_disconnect);
        // One listener serves the help, disconnect, mirror and anti-disconnect views and
        // dispatches on the clicked view's id. The back button gets its own listener.
        OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                int id = view.getId();

                if (R.id.tv_screen_mirror == id) {
                    // Before the mirror flow starts, the talkie popup is destroyed if it is
                    // showing and the speech dialog is dismissed if the voice presenter is alive.
                    if (MirrorTalkiePopup.isTalkingPopupShowing()) {
                        MirrorTalkiePopup.destroy();
                    }

                    if (VoicePresenter.getPresenter().isAlive()) {
                        VoiceBridge.getImpl().dismissSpeechDialog();
                    }

                    // The two branches differ only in setShowSafeDrive. It is false when split
                    // mirroring is supported or this is an SDK build, and true otherwise. Each
                    // tips dialog's confirm action is startTrueMirror.
                    if (SplitMirrorManager.getInstance().supportSplitMirror() || Config.isSdk()) {
                        Runnable runnable = () -> {
                            DialogTips tips = new DialogTips();
                            tips.setShowLandScape(true);
                            tips.setShowSafeDrive(false);
                            tips.setShowToMirror(true);
                            tips.setShowOperateOnPhone(12);
                            tips.setSwitchFront(false);
                            tips.setSureRunnable(() -> startTrueMirror());
                            tips.setOpenSource(6);
                            tips.setOpenApp(false);
                            OpenAndSafeDriveAppState.getInstance().openSafe(mActivity, tips);
                        };

                        // The tips dialog opens only if canTrueMirror invokes this callback.
                        TrueMirrorPayManager.get().canTrueMirror(runnable::run, 1);
                    } else {
                        Runnable runnable = () -> {
                            DialogTips tips = new DialogTips();
                            tips.setShowLandScape(true);
                            tips.setShowSafeDrive(true);
                            tips.setShowToMirror(true);
                            tips.setShowOperateOnPhone(12);
                            tips.setSwitchFront(false);
                            tips.setSureRunnable(() -> startTrueMirror());
                            tips.setOpenSource(6);
                            tips.setOpenApp(false);
                            OpenAndSafeDriveAppState.getInstance().openSafe(mActivity, tips);
                        };

                        TrueMirrorPayManager.get().canTrueMirror(runnable::run, 1);
                    }
                } else if (R.id.tv_help == id) {
                    showHelpPage();
                } else if (R.id.tv_screen_disconnect == id) {
                    initLayout();
                } else if (R.id.tv_anti_disconnect == id) {
                    showAntiDisconnectPage();
                }
            }
        };

        // The back button has its own listener with argument 200, separate from the shared one,
        // and finishes the host activity.
        backView.setOnClickListener(new OnSingleClickListener(200) {
            @Override
            public void onSingleClick(View view) {
                mActivity.finish();
            }
        });

        helpView.setOnClickListener(onSingleClickListener);
        disconnectView = findViewById(R.id.tv_screen_disconnect);
        disconnectView.setOnClickListener(onSingleClickListener);
        screenMirrorView.setOnClickListener(onSingleClickListener);
        antiDisconnectView.setOnClickListener(onSingleClickListener);

        // Ford builds hide anti-disconnect. SDK builds also hide it, force the back button visible
        // and show help only when KeyConfig allows it.
        if (Config.isFord()) {
            antiDisconnectView.setVisibility(View.GONE);
        }

        helpView = findViewById(R.id.tv_help);
        if (Config.isSdk()) {
            if (KeyConfig.get().supportUseHelp()) {
                helpView.setVisibility(View.VISIBLE);
            } else {
                helpView.setVisibility(View.GONE);
            }
            antiDisconnectView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        }

        // The hint names the settings screen by build: Ford uses setting, LHU uses system_title,
        // and any other build uses ec_setting. The chosen string fills the tocustom_hint format.
        int titleRes;
        if (Config.isFord()) {
            titleRes = R.string.setting;
        } else if (Config.isLHU()) {
            titleRes = R.string.system_title;
        } else {
            titleRes = R.string.ec_setting;
        }
        customHintView.setText(getContext().getString(R.string.tocustom_hint, getContext().getString(titleRes)));
        // 触发投屏状态更新
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                L.d(TAG, "onGlobalLayout");
                // The listener removes itself on its first call, so later layout passes do not
                // requeue the mirror update.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    /**
     * Runs when the disconnect button is clicked. On the calling thread it clears
     * WifiDirectService.mAutoConnect and calls onEcDisconnect. The rest runs on the pool thread:
     * if client info is present, the head unit's HUID goes on the ClientVerify refuse list, its
     * host address on the MDNS refuse list, and add2RefuseList is called on the BLE helper. After
     * that the socket is closed and pxcForCar is released.
     */
    private void initLayout() {
        L.d(TAG, "set auto connect flag false from CoverLockLayout.disconnectEc");
        WifiDirectService.mAutoConnect = false;
        ReflectUtil.onEcDisconnect();
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
            if (clientInfo != null) {
                ClientVerify.addRefuseList(clientInfo.getHUID());
                InetAddress remoteAddress = pxcForCar.getRemoteAddress();
                // If the remote address or its host address is null, hostAddress keeps its initial
                // value, and add2RefuseList is still called with it.
                String hostAddress = "";
                if (remoteAddress != null && remoteAddress.getHostAddress() != null) {
                    hostAddress = remoteAddress.getHostAddress();
                }
                MDNSClient.getInstance().add2RefuseList(hostAddress);
                BleConnectHelper.get().add2RefuseList();
            }
            L.d(TAG, "close pxc connections");
            // 强制关闭PXC会话
            MediaProjectService.getInstance().stopAndCloseSocket();
            // 关闭sdk
            pxcForCar.release();
        });
    }

    /**
     * Undoes the registrations made in onShow. The ConnectPro listener is removed only when a
     * ConnectPro instance exists at that moment.
     */
    @Override
    public void onHide() {
        ConnectPro connectPro = CustomChargeManger.getInstance().getConnectPro();
        if (null != connectPro) {
            connectPro.removeSwitchStateChangeListener();
        }
        ThemeManager.get().removeThemeChangeListener(this);
    }

    @Override
    public String tag() {
        return TAG;
    }

    /**
     * The base class is notified first. Only a connect schedules the mirror update; a disconnect
     * leaves the mirror block as it is.
     */
    @Override
    public void onEasyConnect(boolean isConnected) {
        DebugLogBool.log("onEasyConnect() isConnected=", isConnected, TAG);
        super.onEasyConnect(isConnected);
        if (isConnected) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * Loads the custom-made config, hides the keyboard, and schedules the mirror update only for
     * DA products or while media data is being received. It then registers the listeners.
     */
    @Override
    public void onShow() {
        L.d(TAG, "onshow");
        loadCustomMade();
        KeyboardStatus.hideKeyboard(mActivity); // 隐藏键盘
        // This check reads the instance from PXCService, not the pxcForCar field.
        if (PXCService.getInstance(mActivity).getPXCForCar().isDAProduct() || MediaProjectService.isDataReceiving()) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 100);
        }
        ConnectPro connectPro = CustomChargeManger.getInstance().getConnectPro();
        if (null != connectPro) {
            connectPro.setSwitchStateChangeListener(this);
            ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
            // The hint and the charge setting are handled only for a free-version client. The hint
            // becomes visible when showWaterPrint returns true. The setting request runs on a pool
            // thread, and only when a network is open.
            if (null != clientInfo && clientInfo.isFreeVersion()) {
                if (CustomChargeManger.getInstance().showWaterPrint()) {
                    customHintView.setVisibility(VISIBLE);
                }
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
                    if (NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                        CustomChargeManger.getInstance().customMade2CSetting(
                                ChannelUtil.getLinkChannel(MainApplication.getInstance()), it -> CustomChargeManger.getInstance().showWaterPrint()
                        );
                    }
                });
            }
        }

        ThemeManager.get().addThemeChangeListener(this, getContext());
    }

    /**
     * The disconnect button's visibility is recomputed in the callback of the custom-made config
     * request.
     */
    private void loadCustomMade() {
        L.d(TAG, "initConfig()");
        CustomMadeManager.get().getCustomMade(customMadeResponse -> updateDisconnectVisibility());
    }

    /**
     * post() queues the work on the view's UI thread, so the view change happens there whichever
     * thread runs the callback.
     */
    private void updateDisconnectVisibility() {
        post(() -> {
            int transportType = PXCForCar.getTransportType();
            boolean isQuitMirror = SpUtil.getBoolean(MainApplication.getInstance(), "sp_quit_mirror", false);
            if (Config.isSdk()) {
                isQuitMirror = KeyConfig.get().supportQuitMirror();
            }
            L.d(TAG, "sp_quit_mirror:" + isQuitMirror + ", transportType:" + transportType);
            // isWirelessUSB is true only for transport type 2 or 6. For example, in an SDK build
            // with supportQuitMirror true and type 6, isQuitMirror stays true and the button
            // shows. With type 1 it becomes false and the button is gone.
            boolean isWirelessUSB = 2 == transportType || 6 == transportType;
            isQuitMirror = isQuitMirror && isWirelessUSB;
            // 标准版：仅在无线连接且为指定渠道时显示断开按钮
            if (Config.isStand()) {
                // Standard builds ignore isQuitMirror. The button shows only on transport 2 or 6
                // with channel LATD05 or DDP01.
                boolean pushed = pxcForCar.channelLATD05() || pxcForCar.channelDDP01();
                if (isWirelessUSB && pushed) {
                    disconnectView.setVisibility(VISIBLE);
                } else {
                    disconnectView.setVisibility(GONE);
                }
            } else {
                disconnectView.setVisibility(isQuitMirror ? VISIBLE : GONE);
            }
        });
    }

    /**
     * Pushes a web cover titled user_help with isChangeTitle set and the URL from
     * getEasyUseHelpUrl(0). If the activity has no cover root, nothing happens.
     */
    private void showHelpPage() {
        BaseCoverLayout coverRoot = mActivity.getCoverRoot();
        if (coverRoot != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", mActivity.getString(net.fennora.sytaren.system.R.string.user_help));
            bundle.putBoolean("isChangeTitle", true);
            bundle.putString("url", HttpConstants.getEasyUseHelpUrl(0));
            coverRoot.addCoverView(new H5PersonalNormalWebCover(mActivity, bundle));
        }
    }

    /**
     * Same as showHelpPage, but with the anti_disconnect title and a URL built from this view's
     * context.
     */
    private void showAntiDisconnectPage() {
        BaseCoverLayout coverRoot = mActivity.getCoverRoot();
        if (coverRoot != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", mActivity.getString(R.string.anti_disconnect));
            bundle.putBoolean("isChangeTitle", true);
            bundle.putString("url", HttpConstants.getAntiDisconnectUrl(getContext()));
            coverRoot.addCoverView(new H5PersonalNormalWebCover(mActivity, bundle));
        }
    }

    private void updateMirrorVisibility() {
        L.d(TAG, "isDAProduct = " + MediaProjectService.getInstance().isDAProduct() + ", isFord = " + Config.isFord()
                + ", canUseSystemVirtualDisplay = " + MediaProjectService.getInstance().canUseSystemVirtualDisplay()
                + ", isEcTrueMirror = " + pxcForCar.isEcTrueMirror()
                + ", supportSplitMirror = " + SplitMirrorManager.getInstance().supportSplitMirror() + "，" +
                "supportScreenMirroring = " + pxcForCar.supportScreenMirroring());
        // Any one of these five conditions hides the mirror block.
        if (MediaProjectService.getInstance().isDAProduct()
                || Config.isFord()
                || MediaProjectService.getInstance().canUseSystemVirtualDisplay()
                || SplitMirrorManager.getInstance().supportSplitMirror()
                || pxcForCar.isEcTrueMirror()) {
            L.d(TAG, "gone mirror");
            mirrorLayout.setVisibility(GONE);
        } else {
            // Otherwise visibility changes only while connecting: the block shows if screen
            // mirroring is supported and is hidden if not. When not connecting, it keeps its
            // previous visibility.
            if (pxcForCar.supportScreenMirroring() && pxcForCar.isConnecting()) {
                L.d(TAG, "show mirror");
                mirrorLayout.setVisibility(VISIBLE);
            } else if (pxcForCar.isConnecting()){
                L.d(TAG, "gone mirror");
                mirrorLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Static, and invoked only as the tips dialog's confirm action. Exceptions from scheduling are
     * caught and logged.
     */
    private static void startTrueMirror() {
        try {
            L.d(TAG, "toTrueMirror");
            // In order, the task stops the safe-drive overlay, moves the top activity's task to
            // the back if the app is started, restarts split mirroring or sets true mirror on the
            // media service, and reports mirror status 0.
            Runnable runnable = () -> {
                BacKMirrorTools.Companion.stopSafeDriveOverlay();
                boolean appStarted = ActivityStackManager.getInstance().isAppStarted();
                Activity activity = ActivityStackManager.getInstance().getTopActivity();
                if (appStarted && null != activity) {
                    activity.moveTaskToBack(true);
                }
                if (SplitMirrorManager.getInstance().supportSplitMirror()) {
                    SplitMirrorManager.getInstance().restartMirror();
                } else {
                    MediaProjectService.getInstance().setTrueMirror(true);
                }
                OpenMirrorAppBridge.getImpl().callbackMirrorStatusChange(0);
            };
            // The second argument is true unless mirroring is floating.
            OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(runnable, !OpenMirrorAppBridge.getImpl().isFloatMirror());
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Does nothing until onCreate has set customHintView and while mActivity is null. The switch
     * runs on the UI thread: state 0 shows the hint, state 1 makes it invisible but keeps its
     * space, and any other state is ignored.
     */
    @Override
    public void onStateChanged(int state) {
        if (null != customHintView && null != mActivity) {
            mActivity.runOnUiThread(() -> {
                switch (state) {
                    case 0:
                        customHintView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        customHintView.setVisibility(View.INVISIBLE);
                        break;
                }
            });
        }
    }

    /**
     * Reads the back button's background and its start drawable from the new theme, at their
     * intrinsic bounds.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_cover));
        Drawable drawable = theme.drawable(getContext(), R.drawable.theme_ivi_navhome_ic_red_point);
        backView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }
}
