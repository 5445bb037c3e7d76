/*
 * Builds and maintains a paged grid of home cards, including mirroring modes, twin space, media,
 * phone, weather, settings and per-app entries, for a phone screen when the context is an Activity
 * and a car screen otherwise. A full rebuild always goes through refreshHandler: a what-0 message
 * clears every grid, reruns initCard2 to assemble the card list in a fixed order, and then applies
 * refreshAppIconListWithPxcState with the message's integer. Between rebuilds, callbacks for VM
 * switching, VM installs and downloads, talkie state, theme and map changes insert, move or remove
 * single grids by key. App cards use the key suffixes "-twin" and "-mirror". onDestroy unregisters
 * these callbacks, detaches and releases the holder, and nulls refreshHandler, so later refresh
 * requests post nothing.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.baidumap.BaiduMapEntryHelper;
import net.fennora.sytaren.baidumap.layer.BaiduMapLayer;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.TalkieEnableListener;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MapBaseLayer;
import net.fennora.sytaren.common.factory.FontFactory;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.config.local.EcUiConfig;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.StringBuilderMixed;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.log.StringBuilderBoolPair;
import net.fennora.sytaren.log.InstallAppInfoLog;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.twinspace.TwinSpaceMoreAppUtils;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.mirror.presenter.PalaceGridThirdAppHelper;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.navi.layer.NavigationLineSettingLayer;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.HomeCardRankUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PalaceGridSizeUtil;
import net.fennora.sytaren.view.PalaceGridIndicatorView;
import net.fennora.custom.home.palace_grid.OnLayerActionListener;
import net.fennora.custom.home.palace_grid.OnPageChangeAdapter;
import net.fennora.custom.home.palace_grid.OnPalaceGridClickListener;
import net.fennora.custom.home.palace_grid.PalaceGrid;
import net.fennora.custom.home.palace_grid.PalaceGridHolder;
import net.fennora.custom.home.palace_grid.PalaceGridLayout;

/**
 * Acts as its own listener for theme changes, talkie state, third-app helper actions, the speech
 * controller and current map changes, so each of these roles is handled by one of the overrides
 * below rather than by a separate object.
 */
public class MirrorPalaceGridView extends AbstractHomeCardView implements OnThemeChangedListener, TalkieEnableListener, PalaceGridThirdAppHelper.OnActionListener, ITxzController, MapEngineController.OnCurrentMapChangeListener {
    public static final String TAG = "MirrorPalaceGridView";
    /**
     * Set once in initPalaceGrid from the PalaceGridLayout with id view_pager. Every card insert,
     * lookup and removal in this class goes through it, so it must be set before the constructor's
     * later steps and before any callback fires.
     */
    public PalaceGridHolder palaceGridHolder;
    public PalaceGridIndicatorView indicatorView;
    /**
     * Created lazily by the first initCard2 run and then kept across rebuilds; onDestroy destroys
     * it and sets it back to null.
     */
    public PalaceGridThirdAppHelper thirdAppHelper;
    /**
     * Guards onDisplay and onHidden so that repeated calls start or end the page statistics only
     * once per visible/hidden transition.
     */
    public boolean displayed = false;

    public MirrorPalaceGridView(@NonNull Context context) {
        this(context, null);
    }

    public MirrorPalaceGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order of these steps matters. The layout must be inflated before initPalaceGrid can find
     * view_pager, palaceGridHolder must exist before initLayerActions and bindIndicatorView use
     * it, and sendRefreshMessage(0) then queues the first full build on refreshHandler instead of
     * building inline.
     */
    public MirrorPalaceGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        FontFactory.setFactory(getContext(), inflater);
        // An Activity context inflates the phone layout and any other context inflates the car
        // layout. Both must contain view_pager, which is used without a null check; indicator_view
        // is optional.
        inflater.inflate(context instanceof Activity ? R.layout.view_phone_palace_grid : R.layout.view_car_palace_grid, this);
        initPalaceGrid();
        initLayerActions();
        bindIndicatorView();
        // Even with a delay of 0 the build is posted through the handler, so the first card list
        // appears only after the constructor has returned and the looper processes the message.
        sendRefreshMessage(0);
        VMBridge.getImpl().registerVmSwitchStatusCallback(vmSwitchStatusCallback);
        BaiduMapEntryHelper.getInstance().registerActivateCallBack(activateCallBack);
        MapEngineController.get().registerMapChangeListener(this);
        // The route plan listener is registered only when Baidu is enabled and the previous map
        // type is Baidu; onDestroy tests the same condition before unregistering it.
        if (NaviBridge.getImpl().enableBaidu() && MapEngineController.get().isPreMapTypeBd()) {
            BMapBridge.get().registerRoutePlanListener(routePlanListener);
        }
    }

    /**
     * Any VM switch status change reruns refreshSupportVmSwitch, which adds or removes the twin
     * space card to match the new support state.
     */
    public final VMBridge.VmSwitchStatusCallback vmSwitchStatusCallback = MirrorPalaceGridView.this::refreshSupportVmSwitch;

    public BaiduMapEntryHelper.ActivateCallBack activateCallBack = new BaiduMapEntryHelper.ActivateCallBack() {
        @Override
        public void activate(boolean activate) {
            // The activation flag is only logged: both true and false lead to the same zero-delay
            // full rebuild through refreshSoon.
            DebugLogBool.log("BaiduMapEntryHelper callback 01: ", activate, TAG);
            refreshSoon(MirrorPalaceGridView.this);
        }
    };

    public final BMapBridge.RoutePlanListener routePlanListener = new BMapBridge.RoutePlanListener() {
        @Override
        public void onRoutePlanStart() {
            // Reacts only on the car screen and only while the top activity is an EcActivity.
            // There it asks for map type 11, and the Baidu layer top click runs only if the
            // callback reports that type 11 actually took effect.
            if (!(getContext() instanceof Activity)
                    && ActivityStackManager.getInstance().getTopActivity() instanceof EcActivity) {
                MapEngineController.get().changeCurrentMapType(11, mapType -> {
                    if (mapType == 11) {
                        BaiduMapLayer.topClick(false);
                    }
                });
            }
        }
    };

    /**
     * Reconciles the twin space card with VM support. It acts only when the card's presence
     * differs from supportVM(), and only on the car screen or when VM use on the phone is allowed;
     * otherwise the grid is left unchanged.
     */
    private void refreshSupportVmSwitch() {
        L.d(TAG, "refreshSupportVmSwitch:");
        int twinSpaceMorePosition = palaceGridHolder.findPositionWithPalaceGrid(Config.supportVirtualLauncher() ? "twinSpace_home" : "twinSpace_more");
        // Shown-ness is read from the position of the twin space grid ("twinSpace_home" or
        // "twinSpace_more"); -1 means absent.
        boolean vmHasShowed = twinSpaceMorePosition >= 0;
        boolean supportVmServer = VMBridge.getImpl().supportVM();
        boolean onPhone = getContext() instanceof Activity;
        DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair("refreshVmSwitchStatus: onPhone=", onPhone, " ,vmHasShowed=", vmHasShowed, " ,supportVmServer="), supportVmServer, TAG);
        if (!onPhone || VMBridge.getImpl().isAllowUseVmPhoneOnly()) {
            if (vmHasShowed != supportVmServer) {
                int carDesktopPosition = palaceGridHolder.findPositionWithPalaceGrid("carDesktop");
                int splitMirrorPosition = palaceGridHolder.findPositionWithPalaceGrid(PalaceGridItemSplitMirror.KEY_SPLIT_MIRROR);
                int commonMirrorPosition = palaceGridHolder.findPositionWithPalaceGrid(PalaceGridItemCommonMirror.KEY_COMMON_MIRROR);
                int floatingMirrorPosition = palaceGridHolder.findPositionWithPalaceGrid(PalaceGridItemFloatingMirror.KEY_FLOATING_MIRROR);
                // The twin space card belongs right after the last of the car desktop and mirror
                // cards. Missing keys give -1, so if none of them exist frontPosition is -1 and
                // the card goes to position 0. Example: car desktop at 0, split at 1, common at 2
                // and floating absent give frontPosition 2 and an insert at 3.
                int frontPosition = Math.max(Math.max(Math.max(splitMirrorPosition, commonMirrorPosition),
                        carDesktopPosition), floatingMirrorPosition);
                DebugLogBuilderInt.log(StringBuilderMixed.buildMixed("refreshVmSwitchStatus: frontPosition=", frontPosition,
                        " ,carDesktopPosition=", carDesktopPosition,
                        " ,splitMirrorPosition=").append(splitMirrorPosition)
                        .append(", floatingMirrorPosition=").append(floatingMirrorPosition)
                        .append(" ,commonMirrorPosition="), commonMirrorPosition, TAG);
                // Shown but no longer supported. This removes every grid after the front anchor up
                // to and including the twin space grid, which also takes the "-twin" app grids that
                // refreshVmList inserts in front of it. Example: anchor at 2 and "twinSpace_more"
                // at 5 removes three grids.
                if (vmHasShowed) {
                    L.d(TAG, "refreshVmSwitchStatus: add TwinSpace icon");
                    // remove TwinSpace and it's children; each removal shifts the next one to frontPosition + 1
                    for (int i = frontPosition + 1; i <= twinSpaceMorePosition; i++) {
                        palaceGridHolder.removePalaceGrid(frontPosition + 1);
                    }
                } else {
                    L.d(TAG, "refreshVmSwitchStatus: remove TwinSpace icon");
                    // add Twin Space zone
                    PalaceGrid twinSpaceGrid;
                    // The virtual launcher gets the twinSpace_home card and everything else gets
                    // twinSpace_more. This is the same choice initCard2 makes and the same key
                    // looked up at the start of this method.
                    if (Config.supportVirtualLauncher()) {
                        String title = getContext().getString(R.string.vm_home);
                        int icon = ChannelUtil.isFordChannel(getContext()) ? R.drawable.theme_ivi_home_ic_virhome_ford : R.drawable.theme_ivi_home_ic_virhome;
                        twinSpaceGrid = new PalaceGrid("twinSpace_home", title, icon, PalaceGridItemTwinSpaceHome.class);
                    } else {
                        String title = AppCommonUtils.getMoreAppTitle();
                        twinSpaceGrid = new PalaceGrid("twinSpace_more", title, R.drawable.theme_ivi_home_ic_add, PalaceGridItemTwinSpaceMore.class);
                    }
                    twinSpaceGrid.setShowShadow(!(getContext() instanceof Activity));
                    palaceGridHolder.addPalaceGrid(frontPosition + 1, twinSpaceGrid);
                    // Fills in the per-app "-twin" cards in front of the new card. refreshVmList
                    // returns early under the virtual launcher, so only the twinSpace_more variant
                    // gets app cards.
                    refreshVmList();
                }
            }
        }
    }

    @Override
    public void onReceivePxcState(int cmd) {
        L.d(TAG, "refreshIcons()");
        Message message = new Message();
        message.what = 0;
        message.obj = cmd;
        // After onDestroy nulls the handler this check skips posting, so late state pushes do
        // nothing.
        if (refreshHandler != null) {
            refreshHandler.removeMessages(0);
            refreshHandler.sendMessageDelayed(message, 600L);
        }
    }

    /**
     * The single consumer of the what-0 rebuild message posted by sendRefreshMessage and
     * onReceivePxcState. msg.obj must be an Integer because it is unboxed for
     * refreshAppIconListWithPxcState.
     */
    public Handler refreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            L.d(TAG, "handleMessage()");
            if (msg.what == 0) {
                // Removes every grid from the last index down to 0 so the remaining indexes stay
                // valid, leaving an empty holder for initCard2 to refill.
                for (int i = getPalaceGridHolder(MirrorPalaceGridView.this).getPalaceGridList().size() - 1; i >= 0; i--) {
                    getPalaceGridHolder(MirrorPalaceGridView.this).removePalaceGrid(i);
                }
                // initCard2 has to run first because refreshAppIconListWithPxcState looks up and
                // adjusts cards that initCard2 creates.
                initCard2(MirrorPalaceGridView.this);
                refreshAppIconListWithPxcState((Integer) msg.obj);
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing on a plain Handler built from a callback.
            return false;
        }
    });

    /**
     * Reconciles the weather, phone and navi cards with the current configuration. A supported
     * card that is missing is inserted at the rank position HomeCardRankUtils gives, a present one
     * is left in place, and an unsupported one is removed by key. On the phone the navi card is
     * always removed here.
     */
    private void refreshLocalCards() {
        boolean onPhone = getContext() instanceof Activity;
        if (CustomMadeManager.config().supportWeather()) {
            if (palaceGridHolder.findPositionWithPalaceGrid("weather") == -1) {
                String weatherTitle = getContext().getString(R.string.weather_titel);
                PalaceGrid weather = new PalaceGrid("weather", weatherTitle,
                        R.drawable.theme_ivi_home_ic_weather,
                        PalaceGridItemLocal.class);
                weather.setShowShadow(!onPhone);
                palaceGridHolder.addPalaceGrid(
                        HomeCardRankUtils.findRightPosition(palaceGridHolder,
                                "weather"), weather);
            } else
                L.d(TAG, "weather card already exist");
        } else
            palaceGridHolder.removePalaceGrid("weather");

        if (KeyConfig.get().supportTelephone()) {
            if (palaceGridHolder.findPositionWithPalaceGrid("phone") == -1) {
                // add Phone
                String phoneTitle = getContext().getString(R.string.phonename);
                PalaceGrid phone = new PalaceGrid("phone", phoneTitle,
                        R.drawable.theme_ivi_home_ic_tel,
                        PalaceGridItemLocal.class);
                phone.setShowShadow(!(getContext() instanceof Activity));
                palaceGridHolder.addPalaceGrid(HomeCardRankUtils.findRightPosition(palaceGridHolder,
                        "phone"), phone);
            } else
                L.d(TAG, "phone card already exist");
        } else {
            L.d(TAG, "remove phone card not support");
            palaceGridHolder.removePalaceGrid("phone");
        }

        if (!onPhone && CustomMadeManager.config().supportNavi()) {
            if (palaceGridHolder.findPositionWithPalaceGrid("navi") == -1) {
                // add navi
                String naviTitle = getContext().getString(R.string.navigate);
                PalaceGrid navi = new PalaceGrid("navi", naviTitle,
                        R.drawable.theme_ivi_home_ic_nav,
                        PalaceGridItemLocal.class);
                // The shadow is always on here, because this branch only runs on the car screen.
                navi.setShowShadow(!(false));
                palaceGridHolder.addPalaceGrid(HomeCardRankUtils.findRightPosition(palaceGridHolder,
                        "navi"), navi);
            } else
                L.d(TAG, "navi card already exist");
        } else
            palaceGridHolder.removePalaceGrid("navi");
    }

    /**
     * Registered in refreshVmList once twinSpace_more exists. List init and channel updates
     * rebuild all "-twin" cards, while install and uninstall updates move or drop a single card.
     */
    public VmAppListStatusCallback vmAppListStatusCallback = new VmAppListStatusCallback() {
        @Override
        public void onVmListInited(List<VMBridge.InstallAppInfo> list) {
            super.onVmListInited(list);
            L.d(TAG, "onVmListInited: ");
            refreshVmListNow(MirrorPalaceGridView.this);
        }

        @Override
        public void onReceiveChannel(List<VMBridge.InstallAppInfo> list) {
            super.onReceiveChannel(list);
            L.d(TAG, "onReceiveChannel: ");
            refreshVmListNow(MirrorPalaceGridView.this);
        }

        @Override
        public void onInstallAppStatusChanged(List<VMBridge.InstallAppInfo> list, VMBridge.InstallAppInfo targetAppInfo, int label) {
            super.onInstallAppStatusChanged(list, targetAppInfo, label);
            L.d(TAG, "onInstallAppStatusChanged:" + targetAppInfo + "  installStatus=" + label);
            // Install states 1, 6 and 2 place the app's card; states 5 and 0 show the
            // install-failed toast and drop the card. Any other state changes nothing.
            switch (targetAppInfo.vmInstallState) {
                case 1:
                case 6:
                case 2:
                    int targetPosition = getInsertPosition(targetAppInfo);
                    int currentPosition = palaceGridHolder.findPositionWithPalaceGrid(targetAppInfo.packageName + "-twin");
                    DebugLogIntPair.log("onInstallAppStatusChanged currentPosition=", currentPosition, " , targetPosition=", targetPosition, TAG);
                    if (targetPosition >= 0) {
                        // The card is re-added when it is missing or sits at or after the target
                        // position. Example: current 4 and target 4 give 5 > 4, so the card is
                        // removed and inserted at 4; current 2 and target 5 leave it where it is.
                        if (currentPosition + 1 > targetPosition || currentPosition == -1) {
                            //re add
                            palaceGridHolder.removePalaceGrid(targetAppInfo.packageName + "-twin");
                            // The re-added card is a new PalaceGrid that carries targetAppInfo as
                            // its object, replacing whatever object the old card held.
                            PalaceGrid installApp = new PalaceGrid(targetAppInfo.packageName + "-twin", targetAppInfo.appName, PalaceGridItemTwinSpaceApp.class);
                            installApp.setShowShadow(!(getContext() instanceof Activity));
                            installApp.setObject(targetAppInfo);
                            palaceGridHolder.addPalaceGrid(targetPosition, installApp);
                        }
                    }
                    break;
                case 5:
                case 0:
                    MToast.show(getContext(), targetAppInfo.appName + getContext().getString(R.string.vm_app_install_failed));
                    palaceGridHolder.removePalaceGrid(targetAppInfo.packageName + "-twin");
                    break;
            }
        }

        @Override
        public void onUnInstallAppStatusChanged(List<VMBridge.InstallAppInfo> vmAppList, VMBridge.InstallAppInfo targetAppInfo, int label) {
            super.onUnInstallAppStatusChanged(vmAppList, targetAppInfo, label);
            L.d(TAG, "onUnInstallAppStatusChanged:" + targetAppInfo + "  installStatus=" + label);
            // Only states 0 and 5 remove the card; any other uninstall state leaves it in the
            // grid.
            switch (targetAppInfo.vmInstallState) {
                case 0:
                case 5:
                    palaceGridHolder.removePalaceGrid(targetAppInfo.packageName + "-twin");
                    break;
            }
        }
    };

    /**
     * Download events reach the card keyed by package name plus "-twin" through sendMessage2Item.
     * What 2 carries the progress in arg1, 3 covers a pause or a non-network error, and 4 covers a
     * SocketException or UnknownHostException.
     */
    public VMBridge.VmAppDownloadListener vmAppDownloadListener = new VMBridge.VmAppDownloadListener() {
        @Override
        public void onAppDownloadBegin(VMBridge.InstallAppInfo installingApp) {
            InstallAppInfoLog.log("onAppDownloadBegin:", installingApp, TAG);
            // A card is added only when a position is found and no card exists yet, so a download
            // that starts again keeps its card where it already is.
            int targetPosition = getInsertPosition(installingApp);
            if (targetPosition >= 0) {
                int currentPosition = palaceGridHolder.findPositionWithPalaceGrid(installingApp.packageName + "-twin");
                if (currentPosition < 0) {
                    PalaceGrid installApp = new PalaceGrid(installingApp.packageName + "-twin", installingApp.appName, PalaceGridItemTwinSpaceApp.class);
                    installApp.setShowShadow(!(getContext() instanceof Activity));
                    installApp.setObject(installingApp);
                    palaceGridHolder.addPalaceGrid(targetPosition, installApp);
                }
            }
        }

        @Override
        public void onAppDownloadProgress(VMBridge.InstallAppInfo installingApp, int progress) {
            L.d(TAG, "onAppDownloadProgress:" + installingApp.appName + "   progress=" + progress);
            Message message = new Message();
            message.what = 2;
            message.arg1 = progress;
            palaceGridHolder.sendMessage2Item(installingApp.packageName + "-twin", message);
        }

        @Override
        public void onAppDownloadSuccess(VMBridge.InstallAppInfo installApp) {
            InstallAppInfoLog.log("onAppDownloadSuccess:", installApp, TAG);
        }

        @Override
        public void onAppDownloadError(VMBridge.InstallAppInfo installAppInfo, Throwable throwable) {
            L.e(TAG, "onAppDownloadError:" + installAppInfo + ", throwable:" + throwable);
            MToast.show(R.string.down_load_error);
            // State 5 drops the card entirely; any other state keeps the card and tells it which
            // kind of error occurred.
            if (installAppInfo.vmInstallState == 5) {
                palaceGridHolder.removePalaceGrid(installAppInfo.packageName + "-twin");
            } else {
                Message message = new Message();
                message.what = (throwable instanceof SocketException || throwable instanceof UnknownHostException) ? 4 : 3;
                palaceGridHolder.sendMessage2Item(installAppInfo.packageName + "-twin", message);
            }
        }

        @Override
        public void onAppDownloadPaused(VMBridge.InstallAppInfo installAppInfo, int errorNo) {
            L.d(TAG, "onAppDownloadPaused:" + installAppInfo.appName);
            Message message = new Message();
            message.what = 3;
            palaceGridHolder.sendMessage2Item(installAppInfo.packageName + "-twin", message);
        }
    };

    /**
     * Rebuilds the "-twin" cards from TwinSpaceMoreAppUtils.getVmMainAppList(), inserting them as
     * one block directly before twinSpace_more. It returns early on the phone unless VM use there
     * is allowed, when VM is unsupported, under the virtual launcher, or when twinSpace_more is
     * absent. In those cases existing "-twin" cards are left and no callbacks are registered.
     */
    private void refreshVmList() {
        boolean onPhone = getContext() instanceof Activity;
        boolean supportVmServer = VMBridge.getImpl().supportVM();
        boolean supportVirtualLauncher = Config.supportVirtualLauncher();
        DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair("refreshVmList: onPhone:", onPhone, ",supportVM=", supportVmServer,
                " ,supportVirtualLauncher="), supportVirtualLauncher, TAG);
        if (onPhone && (!VMBridge.getImpl().isAllowUseVmPhoneOnly())) return;
        if (!supportVmServer) {
            return;
        }
        if (supportVirtualLauncher) return;
        List<VMBridge.InstallAppInfo> allOtherApp = TwinSpaceMoreAppUtils.getVmMainAppList();
        List<PalaceGrid> appList = new ArrayList<>();
        for (VMBridge.InstallAppInfo appInfo : allOtherApp) {
            String key = appInfo.packageName + "-twin";
            PalaceGrid installApp = new PalaceGrid(key, appInfo.appName, PalaceGridItemTwinSpaceApp.class);
            installApp.setShowShadow(!(getContext() instanceof Activity));
            installApp.setObject(appInfo);
            appList.add(installApp);
        }
        int targetPosition = palaceGridHolder.findPositionWithPalaceGrid("twinSpace_more");
        if (targetPosition < 0) {
            L.w(TAG, "twin manager app icon does not found, Cannot add twinSpace app icon");
            return;
        }
        // The callbacks are registered only after the anchor card has been found, and again on
        // every call that gets this far.
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(vmAppListStatusCallback);
        VmMirrorAppHelper.getInstance().registerDownloadVmAppListener(vmAppDownloadListener);
        // Every grid whose key contains "-twin" is cleared first, whether or not the app list is
        // empty, walking backwards so removals skip nothing.
        List<PalaceGrid> palaceGridList = palaceGridHolder.getPalaceGridList();
        for (int i = palaceGridList.size() - 1; i >= 0; i--) {
            PalaceGrid palaceGrid = palaceGridList.get(i);
            if (palaceGrid.key.contains("-twin")) {
                palaceGridHolder.removePalaceGrid(i);
            }
        }
        if (appList.size() > 0) {
            // The anchor position is looked up again because removing "-twin" cards before it has
            // shifted it. Example: an anchor at 6 with two app cards in front becomes 4, and the
            // new list is inserted at 4, which pushes the anchor back behind it.
            palaceGridHolder.addPalaceGridList(palaceGridHolder.findPositionWithPalaceGrid("twinSpace_more"), appList);
        }
        L.d(TAG, "refreshVmList: size:" + appList.size());
    }

    /**
     * Selecting an indicator dot pages the grid. The indicator is optional in the layout; without
     * it the grid still pages, only without dots.
     */
    private void bindIndicatorView() {
        indicatorView = (PalaceGridIndicatorView) findViewById(R.id.indicator_view);
        if (indicatorView != null) {
            indicatorView.setOnSelectedIndexChanged(MirrorPalaceGridView.this.palaceGridHolder::setCurrentItem);
        }
    }

    /**
     * Queues a full rebuild with cmd 65552, the value refreshAppIconListWithPxcState checks for on
     * the phone. Any pending what-0 message is replaced, so only the last request within the delay
     * runs. After onDestroy the null handler makes this a no-op.
     */
    private void sendRefreshMessage(int delayed) {
        Message message = new Message();
        message.obj = 65552;
        message.what = 0;
        if (refreshHandler != null) {
            refreshHandler.removeMessages(0);
            refreshHandler.sendMessageDelayed(message, delayed);
        }
    }

    public static PalaceGridIndicatorView getIndicatorView(MirrorPalaceGridView view) {
        return view.indicatorView;
    }

    /**
     * Static accessors used by the listener lambdas and by the static initCard2, which reach the
     * view's fields through them.
     */
    public static PalaceGridHolder getPalaceGridHolder(MirrorPalaceGridView view) {
        return view.palaceGridHolder;
    }

    /**
     * Turns the grid's requests to open layers into LayerManager calls. The phone or car
     * implementation is chosen once, here, from the context type. Each layer class is built
     * through its public no-argument constructor and passed on only when it is a BaseLayer.
     */
    private void initLayerActions() {
        LayerManagerImpl impl;
        if (getContext() instanceof Activity) {
            impl = LayerManager.get().getPhoneImpl();
        } else {
            impl = LayerManager.get().getCarImpl();
        }
        palaceGridHolder.setOnLayerActionListener(new OnLayerActionListener() {
            @Override
            public void onAddLayer(@NonNull Class<?> layerClass, @Nullable Bundle args) {
                try {
                    // Reflection failures, such as a missing public no-argument constructor or an
                    // exception thrown inside it, are printed and the request is dropped without
                    // opening a layer.
                    Object layer = layerClass.getConstructor().newInstance();
                    if (impl != null && layer instanceof BaseLayer)
                        impl.add((Layer) layer, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReplaceAllLayer(@NonNull Class<?> layerClass, @Nullable Bundle args) {
                try {
                    Object layer = layerClass.getConstructor().newInstance();
                    if (impl != null && layer instanceof BaseLayer)
                        impl.replaceAll((Layer) layer, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReplaceLayer(@NonNull Class<?> layerClass, @Nullable Bundle args) {
                try {
                    Object layer = layerClass.getConstructor().newInstance();
                    if (impl != null && layer instanceof BaseLayer)
                        impl.replace((Layer) layer, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Configures the holder's item size and page offset and hooks up the layout and page listeners
     * that drive the indicator. polymerize and motoHome are read once here and captured by those
     * listeners, so later configuration changes don't reach the indicator.
     */
    private void initPalaceGrid() {
        boolean onPhone = getContext() instanceof Activity;
        // The phone gets the home_car_bg background; on the car screen the resource id 0 clears
        // the root background.
        getRootView().setBackgroundResource(onPhone ? R.drawable.home_car_bg : 0);
        PalaceGridLayout palaceGridLayout = (PalaceGridLayout) findViewById(R.id.view_pager);
        palaceGridHolder = palaceGridLayout.getHolder();
        PalaceGridSizeUtil.PalaceItemSize palaceItemSize = PalaceGridSizeUtil.getHomePalaceGridSize(getContext());
        palaceGridHolder.setItemSize(
                palaceItemSize.palaceItemWidth,
                palaceItemSize.palaceItemHeight,
                palaceItemSize.palaceMinColSpace,
                palaceItemSize.palaceMinRowSpace);
        palaceGridHolder.setHorizontalMinPageOffset(0.01f);

        final boolean polymerize = CustomMadeManager.config().isPolymerize2(getContext());
        boolean motoHome = KeyConfig.get().supportMotoHome();
        // The indicator update is posted to run later on the indicator's message queue, not inside
        // the layout callback itself.
        palaceGridHolder.setOnLayoutChangedListener((pageCount, currentItem) -> {
            DebugLogIntPair.log("onLayoutChanged() pageCount:", pageCount, " currentItem:", currentItem, TAG);
            if (indicatorView != null)
                indicatorView.post(() -> updateIndicator(motoHome, pageCount, currentItem, polymerize));
        });

        palaceGridHolder.setOnPageChangeListener(new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(final int position) {
                DebugLogInt.log("onPageSelected() position:", position, TAG);
                // Only a visible indicator follows page changes, with a 50 ms delay. Polymerize
                // shifts the selected index by one to match the extra leading dot added in
                // updateIndicator, while motoHome and the default case pass the position through
                // unchanged.
                if (getIndicatorView(MirrorPalaceGridView.this) != null && getIndicatorView(MirrorPalaceGridView.this).getVisibility() == View.VISIBLE) {
                    if (motoHome) {
                        getIndicatorView(MirrorPalaceGridView.this).postDelayed(() -> getIndicatorView(MirrorPalaceGridView.this).onPageSelected(position), 50);
                    } else if (polymerize) {
                        getIndicatorView(MirrorPalaceGridView.this).postDelayed(() -> getIndicatorView(MirrorPalaceGridView.this).onPageSelected(position + 1), 50);
                    } else {
                        getIndicatorView(MirrorPalaceGridView.this).postDelayed(() -> getIndicatorView(MirrorPalaceGridView.this).onPageSelected(position), 50);
                    }
                }
            }
        });
    }

    public static void refreshVmListNow(MirrorPalaceGridView view) {
        view.refreshVmList();
    }

    /**
     * With motoHome the indicator is hidden when there is at most one page, using INVISIBLE so it
     * keeps its space, and recreated otherwise. Without motoHome the visibility is left as it is,
     * and polymerize adds one leading dot and shifts the current index. Example: 3 pages on page 0
     * with polymerize give 4 dots with dot 1 selected.
     */
    public final void updateIndicator(boolean motoHome, int pageCount, int currentItem, boolean polymerize) {
        if (motoHome) {
            if (pageCount <= 1) {
                indicatorView.setVisibility(View.INVISIBLE);
            } else {
                indicatorView.setVisibility(View.VISIBLE);
                indicatorView.createIndicators(pageCount, currentItem);
            }
        } else {
            indicatorView.createIndicators(polymerize ? pageCount + 1 : pageCount, polymerize ? currentItem + 1 : currentItem);
        }
    }

    /**
     * Builds one "-mirror" card per app from AppInfoManager, skipping the "blank" package, and
     * each card carries its AppInfo as the card object. It returns null rather than an empty list
     * when there are no apps, so callers must check for null.
     */
    private ArrayList createMirrorAppGrids() {
        List<AppInfo> listAppInfo = AppInfoManager.getInstance().getAllAppInfos();
        if (listAppInfo == null || listAppInfo.size() <= 0) return null;
        ArrayList<PalaceGrid> list = new ArrayList<>();
        for (AppInfo appInfo : listAppInfo) {
            if ("blank".equals(appInfo.getPackage_name())) {
                continue;
            }
            String targetKey = appInfo.getPackage_name();
            String carDeskName = appInfo.getName();
            PalaceGrid app;
            targetKey = targetKey + "-mirror";
            app = new PalaceGrid(targetKey, carDeskName, PalaceGridItemMirrorApp.class);
            app.setShowShadow(!(getContext() instanceof Activity));
            app.setObject(appInfo);
            list.add(app);
        }
        return list;
    }

    /**
     * Assembles the full card list, in display order, for an empty holder. The order is car
     * desktop, split, common and floating mirror, twin space, browse, navi, QQ music, XMLY, radio,
     * local music, app cards with their manager, phone, weather, talkie, theme and settings. Each
     * card is included only if its PhoneGridCardShower check passes.
     */
    public static void initCard2(MirrorPalaceGridView view) {
        boolean onPhone = view.getContext() instanceof Activity;
        L.d(TAG, "initCard() onPhone:" + onPhone);
        ArrayList<PalaceGrid> list = new ArrayList<>();
        // The car desktop card appears only on the car screen. A non-empty title from the SDK UI
        // config overrides the default string.
        if (!onPhone && PhoneGridCardShower.isCarDesktopSupported(view.getContext())) {
            String title = view.getContext().getString(R.string.car_system);
            EcUiConfig uiConfig = KeyConfig.sdkConfig().getUiConfig();
            if (uiConfig != null && !TextUtils.isEmpty(uiConfig.getCarDesktopTitleString())) {
                title = uiConfig.getCarDesktopTitleString();
            }
            PalaceGrid carDesk = new PalaceGrid("carDesktop", title, 0, PalaceGridItemCarDesktop.class);
            carDesk.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(carDesk);
        }
        boolean supportMirror = PhoneGridCardShower.isMirrorSupported(view.getContext(), onPhone);
        boolean isFixTrueMirror = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isFixTrueMirror();
        boolean supportFloatingMirror = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().supportFloatingMirror();
        DebugLogBuilderBool.log(StringBuilderBoolPair.buildBoolPair("initCard(), supportMirror:", supportMirror, ", isFixTrueMirror:", isFixTrueMirror,
                ", supportFloatingMirror:"), supportFloatingMirror, TAG);
        // The split and common mirror cards both depend on supportMirror plus their own checks.
        if (supportMirror) {
            if (PhoneGridCardShower.isSplitMirrorSupported()) {
                String title = view.getContext().getString(R.string.split_mirror_projection);
                PalaceGrid splitMirror = new PalaceGrid(PalaceGridItemSplitMirror.KEY_SPLIT_MIRROR,
                        title, R.drawable.theme_ivi_home_img_overlay_mirror, PalaceGridItemSplitMirror.class);
                splitMirror.setShowShadow(!(view.getContext() instanceof Activity));
                list.add(splitMirror);
            }
            if (PhoneGridCardShower.isCommonMirrorSupported(onPhone)) {
                String title = view.getContext().getString(R.string.phone_mirror_projection);
                PalaceGrid commonMirror = new PalaceGrid(PalaceGridItemCommonMirror.KEY_COMMON_MIRROR,
                        title, R.drawable.theme_ivi_home_ic_phone_mirror, PalaceGridItemCommonMirror.class);
                commonMirror.setShowShadow(!(view.getContext() instanceof Activity));
                list.add(commonMirror);
            }
        }
        // The floating mirror check sits outside the supportMirror block, so that card can appear
        // even when the other mirror cards do not.
        if (PhoneGridCardShower.isFloatingMirrorSupported(view.getContext(), onPhone)) {
            String title = view.getContext().getString(R.string.phone_mirror_floating);
            PalaceGrid commonMirror = new PalaceGrid(PalaceGridItemFloatingMirror.KEY_FLOATING_MIRROR,
                    title, R.drawable.theme_ivi_home_ic_float_mirror, PalaceGridItemFloatingMirror.class);
            commonMirror.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(commonMirror);
        }

        L.d(TAG, "initCard() supportVM:" + VMBridge.getImpl().supportVM()
                + ", allowUseVmPhoneOnly:" + VMBridge.getImpl().isAllowUseVmPhoneOnly());
        // Here PhoneGridCardShower decides whether the twin space card is included; later support
        // changes are reconciled by refreshSupportVmSwitch.
        if (PhoneGridCardShower.isVMSupported(view.getContext(), onPhone)) {
            PalaceGrid twinSpaceGrid;
            if (Config.supportVirtualLauncher()) {
                // VM home
                String title = view.getContext().getString(R.string.vm_home);
                int icon = ChannelUtil.isFordChannel(view.getContext()) ? R.drawable.theme_ivi_home_ic_virhome_ford : R.drawable.theme_ivi_home_ic_virhome;
                twinSpaceGrid = new PalaceGrid("twinSpace_home", title, icon, PalaceGridItemTwinSpaceHome.class);
            } else {
                // VM more
                String title = AppCommonUtils.getMoreAppTitle();
                twinSpaceGrid = new PalaceGrid("twinSpace_more", title, R.drawable.theme_ivi_home_ic_add, PalaceGridItemTwinSpaceMore.class);
            }
            twinSpaceGrid.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(twinSpaceGrid);
        }

        if (PhoneGridCardShower.isBrowseSupported(onPhone)) {
            String title = view.getContext().getString(R.string.browse_card);
            PalaceGrid web = new PalaceGrid("browse", title, R.drawable.theme_ivi_home_ic_web, PalaceGridItemLocal.class);
            web.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(web);
        }
        if (PhoneGridCardShower.isNaviSupported(onPhone) || PhoneGridCardShower.isBaiduNaviSupported(onPhone)) {
            String title = view.getContext().getString(R.string.navigate);
            PalaceGrid navi = new PalaceGrid("navi", title, R.drawable.theme_ivi_home_ic_nav, PalaceGridItemLocal.class);
            navi.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(navi);
        } else if (!PhoneGridCardShower.isNaviSupported(onPhone) && !PhoneGridCardShower.isBaiduNaviSupported(onPhone) && !onPhone) {
            MapEngineController.get().changeCurrentMapType(-1, null);
        }

        L.d(TAG, "baiduMap initCard: " + NaviBridge.getImpl().isSupportBaidu() + " onPhone:" + onPhone);

        if (PhoneGridCardShower.isQQMusicSupported()) {
            String title = view.getContext().getString(R.string.music_qq);
            PalaceGrid qqMusic = new PalaceGrid("qqMusic", title, R.drawable.theme_ivi_home_ic_qqmusic, PalaceGridItemLocal.class);
            qqMusic.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(qqMusic);
        }

        if (PhoneGridCardShower.isXMLYSupported()) {
            String title = view.getContext().getString(R.string.music_xmly);
            PalaceGrid xmly = new PalaceGrid("xmly", title, R.drawable.theme_ivi_home_ic_himalaya, PalaceGridItemLocal.class);
            xmly.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(xmly);
        }

        if (PhoneGridCardShower.isRadioSupported()) {
            String title = view.getContext().getString(R.string.music_radio);
            PalaceGrid localMusic = new PalaceGrid("radio", title, R.drawable.theme_ivi_home_ic_radio, PalaceGridItemLocal.class);
            localMusic.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(localMusic);
        }

        if (PhoneGridCardShower.isLocalMusicSupported()) {
            String title = view.getContext().getString(R.string.music_native);
            PalaceGrid localMusic = new PalaceGrid("localMusic", title, R.drawable.theme_ivi_home_ic_localmusic, PalaceGridItemLocal.class);
            localMusic.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(localMusic);
        }

        if (PhoneGridCardShower.isThirdAppSupported(view.getContext())) {
            PalaceGrid mirror;
            // The phone uses createMirrorAppGrids and the mirror-manager title and icon; the car
            // repeats the same per-app loop inline and uses the app-manager title and icon. In
            // both cases the phoneMirrorManager card closes the app block, and
            // refreshAppIconListWithPxcState later looks for that key.
            if (onPhone) {
                ArrayList carDeskAppList = view.createMirrorAppGrids();
                if (carDeskAppList != null && carDeskAppList.size() > 0) {
                    list.addAll(carDeskAppList);
                }
                String title = view.getContext().getString(R.string.phone_mirror_app_manager);
                mirror = new PalaceGrid("phoneMirrorManager", title, R.drawable.theme_ivi_home_img_overlay_mirror_manage, PalaceGridItemLocal.class);
                mirror.setShowShadow(!(view.getContext() instanceof Activity));
            } else {
                List<AppInfo> listAppInfo = AppInfoManager.getInstance().getAllAppInfos();
                if (listAppInfo != null && listAppInfo.size() > 0) {
                    for (AppInfo appInfo : listAppInfo) {
                        if ("blank".equals(appInfo.getPackage_name())) {
                            continue;
                        }
                        String targetKey = appInfo.getPackage_name();
                        String carDeskName = appInfo.getName();
                        PalaceGrid app;
                        targetKey = targetKey + "-mirror";
                        app = new PalaceGrid(targetKey, carDeskName, PalaceGridItemMirrorApp.class);
                        app.setShowShadow(!(view.getContext() instanceof Activity));
                        app.setObject(appInfo);
                        list.add(app);
                    }
                }
                String title = view.getContext().getString(R.string.phone_app_manager);
                mirror = new PalaceGrid("phoneMirrorManager", title, R.drawable.theme_ivi_cardhome_ic_appmanager_rectangle, PalaceGridItemLocal.class);
                mirror.setShowShadow(!(view.getContext() instanceof Activity));
            }
            list.add(mirror);
        }

        // The helper is created once and survives rebuilds; its onCreate receives this view, which
        // implements the helper's OnActionListener.
        if (view.thirdAppHelper == null) {
            view.thirdAppHelper = new PalaceGridThirdAppHelper(view.getContext());
            view.thirdAppHelper.onCreate(view);
        }

        if (PhoneGridCardShower.isTelephoneSupported()) {
            String title = view.getContext().getString(R.string.phonename);
            PalaceGrid phone = new PalaceGrid("phone", title, R.drawable.theme_ivi_home_ic_tel, PalaceGridItemLocal.class);
            phone.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(phone);
        } else {
            L.d(TAG, "initCard: not support telephone");
        }
        if (PhoneGridCardShower.isWeatherSupported()) {
            String title = view.getContext().getString(R.string.weather_titel);
            PalaceGrid weather = new PalaceGrid("weather", title, R.drawable.theme_ivi_home_ic_weather, PalaceGridItemLocal.class);
            weather.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(weather);
        }
        boolean supportTalkie = PhoneGridCardShower.isTalkieSupported(view.getContext());
        DebugLogBool.log("supportTalkie:", supportTalkie, TAG);
        if (supportTalkie) {
            String title = view.getContext().getString(R.string.talk_back);
            PalaceGrid talkie = new PalaceGrid("talkie", title, R.drawable.theme_ivi_home_ic_talk, PalaceGridItemLocal.class);
            talkie.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(talkie);
        }
        if (PhoneGridCardShower.isThemeStoreSupported(view.getContext())) {
            String title = view.getContext().getString(R.string.theme_card);
            PalaceGrid setting = new PalaceGrid("theme", title, R.drawable.theme_ivi_cardhome_ic_dtp, PalaceGridItemLocal.class);
            setting.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(setting);
        }
        if (PhoneGridCardShower.isEcSettingSupported(view.getContext(), onPhone)) {
            // setting app
            int titleRes;
            // The title is chosen with Ford checked first, then LHU, and otherwise the default
            // setting string.
            if (Config.isFord()) {
                titleRes = R.string.setting;
            } else if (Config.isLHU()) {
                titleRes = R.string.system_title;
            } else {
                titleRes = R.string.ec_setting;
            }
            String title = view.getContext().getString(titleRes);
            PalaceGrid setting = new PalaceGrid("setting", title, R.drawable.theme_ivi_home_ic_personal, PalaceGridItemLocal.class);
            setting.setShowShadow(!(view.getContext() instanceof Activity));
            list.add(setting);
        }

        // A single bulk add keeps the assembled order. refreshVmList has to follow it because it
        // anchors on twinSpace_more, which exists only after this add.
        view.palaceGridHolder.addPalaceGridList(list);
        view.refreshVmList();
        // The talkie and theme listeners are registered here, after the cards exist, and are
        // removed in onDestroy.
        ImDispatcher.get().registerTalkieEnabledListener(view);
        ThemeManager.get().addThemeChangeListener(view, view.getContext());
        if (view.dataListener != null)
            view.dataListener.onRefresh(view.palaceGridHolder.getPalaceGridList());
        // On the HYTY126 link channel the theme mode is forced to AUTO on every rebuild.
        if (ChannelUtil.isHYTY126Channel(ChannelUtil.getLinkChannel(MainApplication.getInstance())))
            ThemeSetting.setThemeMode(MainApplication.getInstance(), ThemeMode.AUTO);
    }

    @Override
    public void onTalkieEnabled(boolean enabled) {
        // The card is added only when talkie is enabled and the app is not in SDK mode, at its
        // ranked position and only if it is missing. Any other case, including SDK mode, removes
        // it.
        L.ps(TAG, "onTalkieEnabled() enabled:" + enabled);
        if (enabled && !Config.isSdk()) {
            if (palaceGridHolder.findPositionWithPalaceGrid("talkie") == -1) {
                String talkieProject = KeyConfig.sdkConfig().getTalkieProject();
                boolean supportGroup = KeyConfig.sdkConfig().supportGroup();
                boolean isSupportBd = NaviBridge.getImpl().isSupportBaidu();
                // Config.isSdk() has already been checked as false, so the first test passes and
                // talk_back is the title chosen.
                String talkTitle = getContext().getString(
                        (!Config.isSdk() ||
                                talkieProject == null || !isSupportBd || !supportGroup) ?
                                R.string.talk_back : R.string.talk_group);
                PalaceGrid talkie = new PalaceGrid("talkie",
                        talkTitle,
                        R.drawable.theme_ivi_home_ic_talk, PalaceGridItemLocal.class);
                talkie.setShowShadow(!(getContext() instanceof Activity));
                palaceGridHolder.addPalaceGrid(HomeCardRankUtils.findRightPosition(palaceGridHolder, "talkie"), talkie);
            } else
                L.d(TAG, "talkie card already exist");
        } else
            palaceGridHolder.removePalaceGrid("talkie");
    }

    /**
     * Runs after each rebuild and acts only on the phone. With cmd 65552 it adds or removes the
     * mirror app block and then schedules refreshLocalCards; any other cmd removes the split
     * mirror card. In both cases the data listener then receives the resulting list.
     */
    public void refreshAppIconListWithPxcState(int cmd) {
        boolean onPhone = getContext() instanceof Activity;
        PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        L.d(TAG, "onReceivePxcState() cmd:" + cmd + ", onPhone:" + onPhone);
        if (onPhone) {
            if (cmd == 65552) {
                boolean supportMirrorApp = PalaceGridThirdAppHelper.supportThirdApp();
                boolean niConnectedRecord = PalaceGridThirdAppHelper.isPxcNiConnectedRecord();
                boolean isNiProduct = PXCService.getInstance(getContext()).getPXCForCar().isNiProduct();
                // position is where the manager card is now, and _position is the ranked insert
                // position, which is used only when the block is added.
                int position = palaceGridHolder.findPositionWithPalaceGrid("phoneMirrorManager");
                int _position = HomeCardRankUtils.findRightPosition(palaceGridHolder, "phoneMirrorManager");
                L.d(TAG, "onReceivePxcState() supportThirdApp:" + supportMirrorApp
                        + ", niConnectedRecord:" + niConnectedRecord
                        + ", position:" + position + ", _position:" + _position);
                // The block is added only when the manager card is missing, with the app cards
                // placed before the manager card at its ranked position.
                if (niConnectedRecord && supportMirrorApp) {
                    List<PalaceGrid> list = new ArrayList<>();
                    if (position == -1) {
                        ArrayList carDeskAppList = createMirrorAppGrids();
                        if (carDeskAppList != null && carDeskAppList.size() > 0) {
                            list.addAll(carDeskAppList);
                        }
                        String title = getContext().getString(R.string.phone_mirror_app_manager);
                        PalaceGrid carDesk = new PalaceGrid("phoneMirrorManager", title, R.drawable.theme_ivi_home_img_overlay_mirror_manage, PalaceGridItemLocal.class);
                        carDesk.setShowShadow(!(getContext() instanceof Activity));
                        list.add(carDesk);
                        palaceGridHolder.addPalaceGridList(_position, list);
                    }
                } else if (position > 0) {
                    Pattern pattern = Pattern.compile("-mirror$");
                    int i;
                    while ((i = palaceGridHolder.findPositionWithPalaceGrid(pattern)) > 0) {
                        palaceGridHolder.removePalaceGrid(i);
                    }
                    palaceGridHolder.removePalaceGrid(palaceGridHolder.findPositionWithPalaceGrid("phoneMirrorManager"));
                }
                // split mirror
                int position1 = palaceGridHolder.findPositionWithPalaceGrid(PalaceGridItemSplitMirror.KEY_SPLIT_MIRROR);
                DebugLogInt.log("onReceivePxcState() find " + "  KEY_SPLIT_MIRROR position:", position1, TAG);
                if (position1 == -1) {
                    boolean carSupportMirror = pxcForCar.supportScreenMirroring();
                    if (KeyConfig.sdkConfig().supportScreenMirror()
                            && (!pxcForCar.isConnecting())) {
                        MediaProjectService.isDataReceiving();
                    }
                    DebugLogBoolPair.log("onReceivePxcState() isNiProduct:", isNiProduct, ", carSupportMirror:", carSupportMirror, TAG);
                }
                // refreshLocalCards runs on the main thread 200 ms after getCustomMade delivers
                // its data, so the weather, phone and navi cards follow that configuration.
                CustomMadeManager.get().getCustomMade(data -> CBThreadPoolExecutor.runOnMainThread(this::refreshLocalCards, 200L));
            } else {
                // For any other cmd the split mirror card is dropped if it is present, and the
                // mirror app block is left as it is.
                int position1 = palaceGridHolder.findPositionWithPalaceGrid(PalaceGridItemSplitMirror.KEY_SPLIT_MIRROR);
                if (position1 >= 0) {
                    DebugLogInt.log("onReceivePxcState() remove KEY_SPLIT_MIRROR position:", position1, TAG);
                    palaceGridHolder.removePalaceGrid(position1);
                }
            }
            if (dataListener != null)
                dataListener.onRefresh(palaceGridHolder.getPalaceGridList());
        }
    }

    @Override
    public void refreshQQMusicCard() {
        // Uses the same add-if-missing, remove-if-unsupported reconciliation as refreshLocalCards,
        // but only for the QQ music card.
        if (PhoneGridCardShower.isQQMusicSupported()) {
            if (palaceGridHolder.findPositionWithPalaceGrid("qqMusic") == -1) {
                String title = getContext().getString(R.string.music_qq);
                PalaceGrid qqMusic = new PalaceGrid("qqMusic", title, R.drawable.theme_ivi_home_ic_qqmusic, PalaceGridItemLocal.class);
                qqMusic.setShowShadow(!(getContext() instanceof Activity));
                palaceGridHolder.addPalaceGrid(HomeCardRankUtils.findRightPosition(palaceGridHolder, "qqMusic"), qqMusic);
            } else
                L.d(TAG, "qqMusic card already exist");
        } else
            palaceGridHolder.removePalaceGrid("qqMusic");
    }

    @Override
    public void onPXCConnectStateChange(boolean isConnect) {
        // Only a connect triggers a rebuild, 600 ms later; a disconnect leaves the grid as it is
        // until another refresh arrives.
        if (isConnect) {
            sendRefreshMessage(600);
        }
    }

    @Override
    public void onDeleteAppInfo(@NonNull List<AppInfo> infos) {
        // App list changes trigger a rebuild 100 ms later when third-party apps can be shown. A
        // second change within that window replaces the pending rebuild, so a batch of changes
        // leads to one rebuild.
        if (PalaceGridThirdAppHelper.supportDisplayThirdApp(getContext())) {
            sendRefreshMessage(100);
        }
    }

    @Override
    public void onInsertAppInfo(@NonNull List<AppInfo> infos) {
        if (PalaceGridThirdAppHelper.supportDisplayThirdApp(getContext())) {
            sendRefreshMessage(100);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches every listener from the holder before releasing it, and clears the handler's
        // queue before nulling it, so no queued rebuild runs against the released holder.
        L.d(TAG, "onDestroy()");
        ThemeManager.get().removeThemeChangeListener(this);
        ImDispatcher.get().unregisterTalkieEnableListener(this);
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(vmAppListStatusCallback);
        VmMirrorAppHelper.getInstance().unRegisterDownloadVmAppListener(vmAppDownloadListener);
        MapEngineController.get().unRegisterMapChangeListener(this);
        setOnPalaceGridDataListener(null);
        palaceGridHolder.setOnPageChangeListener(null);
        palaceGridHolder.setOnLayoutChangedListener(null);
        palaceGridHolder.setOnLayerActionListener(null);
        palaceGridHolder.release();
        if (thirdAppHelper != null) {
            thirdAppHelper.onDestroy();
            thirdAppHelper = null;
        }
        if (refreshHandler != null) {
            // Passing null removes every pending message and callback on this handler, not just
            // the what-0 rebuilds.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        VMBridge.getImpl().unregisterVmSwitchStatusCallback(vmSwitchStatusCallback);
        BaiduMapEntryHelper.getInstance().unRegisterActivateCallBack(activateCallBack);
        if (NaviBridge.getImpl().enableBaidu() && MapEngineController.get().isPreMapTypeBd()) {
            BMapBridge.get().unregisterRoutePlanListener(routePlanListener);
        }
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume()");
        // onResume and onPause report page start and end with TAG whatever the value of displayed;
        // onDisplay and onHidden report the same events but only on a change of displayed.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause()");
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDisplay() {
        if (!displayed) {
            displayed = true;
            L.d(TAG, "onDisplay()");
            MobclickAgent.onPageStart(TAG);
        }
    }

    @Override
    public void onHidden() {
        if (displayed) {
            displayed = false;
            L.d(TAG, "onHidden()");
            // Hiding also returns the grid to page 0, so the next display starts on the first
            // page.
            if (palaceGridHolder.getCurrentItem() != 0) {
                palaceGridHolder.setCurrentItem(0);
            }
            MobclickAgent.onPageEnd(TAG);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Forwards the theme to the indicator directly and sends a message with what 10960 to
        // every card item.
        if (indicatorView != null) {
            indicatorView.onThemeChanged(theme);
        }
        Message msg = Message.obtain(null, 10960);
        palaceGridHolder.sendMessage2AllItem(msg);
    }

    public void pressHome() {
        // Voice is destroyed first. Then all open layers are popped, or, when no layer is open,
        // the grid goes back to page 0; unlike toHome, this method does one or the other, not
        // both.
        int layerCount = LayerManager.get().getLayerCount();
        VoiceStateProxy.get().destroyVoice();
        if (layerCount > 0) {
            LayerManager.get().popAll();
        } else {
            if (palaceGridHolder.getCurrentItem() != 0) {
                palaceGridHolder.setCurrentItem(0);
            }
        }
    }

    @Override
    public void resetPosition() {
        if (palaceGridHolder.getCurrentItem() != 0) {
            palaceGridHolder.setCurrentItem(0);
        }
    }

    @Override
    public void setOnPalaceGridClickListener(OnPalaceGridClickListener onPalaceGridClickListener) {
        palaceGridHolder.setOnPalaceGridClickListener(onPalaceGridClickListener);
    }

    public OnPalaceGridDataListener dataListener;

    public void setOnPalaceGridDataListener(OnPalaceGridDataListener listener) {
        this.dataListener = listener;
    }

    public void setToStarPage() {
        ((PalaceGridLayout) findViewById(R.id.view_pager)).getHolder().setCurrentItem(0);
    }

    /**
     * Static entry point for a zero-delay rebuild that replaces any pending one.
     */
    public static void refreshSoon(MirrorPalaceGridView view) {
        view.sendRefreshMessage(0);
    }

    @Override
    public String[] getBizTypes() {
        // Declares launcher_app as the only business type for this speech controller.
        return new String[]{"launcher_app"};
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        // Opens the first app whose name equals the spoken text exactly, using case-sensitive
        // TextUtils.equals, and returns true. If no app matches, it returns false.
        L.d(TAG, "text == " + text);
        List<AppInfo> listAppInfo = AppInfoManager.getInstance().getAllAppInfos();
        for (AppInfo appInfo : listAppInfo) {
            if (TextUtils.equals(appInfo.getName(), text)) {
                MirrorAppCard.openApp(getContext(), appInfo);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCurrentItem() {
        return palaceGridHolder.getCurrentItem();
    }

    @Override
    public int getPageSize() {
        return palaceGridHolder.getPageCount();
    }

    @Override
    public void onCurrentMapChanged(int mapType) {
        // Acts only on the car screen. Type 11 with a MapBaseLayer on top dismisses dialogs and
        // triggers the Baidu layer top click. Type 10 with a NavigationLineSettingLayer or
        // BaiduMapLayer on top dismisses dialogs and triggers the navi card top click. Any other
        // type does nothing.
        boolean onPhone = getContext() instanceof Activity;
        if (onPhone) return;
        Layer top = LayerManager.get().getTop();
        L.d(TAG, "onCurrentMapChanged  mapType:" + mapType + " ,top=" + top);
        if (mapType == 11) {
            if (top instanceof MapBaseLayer) {
                DialogFactory.dismissAll();
                BaiduMapLayer.topClick(false);
            }
            return;
        }
        if (mapType == 10) {
            if (top instanceof NavigationLineSettingLayer || top instanceof BaiduMapLayer) {
                DialogFactory.dismissAll();
                // This always passes false, because phone contexts have already returned at the
                // start of the method.
                MirrorNaviCard.performTopClick(getContext() instanceof Activity);
            }
        }

    }

    /**
     * Finds where a twin app's card goes. It is placed before the card of the app that follows it
     * in getVmMainAppList, or before twinSpace_more when the app is last, not listed, or its
     * successor has no card. It returns -1 only when twinSpace_more is also missing. Example: with
     * list [a, b, c], adding b gives the position of c's card if that card is shown.
     */
    public int getInsertPosition(VMBridge.InstallAppInfo addApkInfo) {
        VMBridge.InstallAppInfo targetApp = null;
        //check put it into where
        List<VMBridge.InstallAppInfo> appInfos = TwinSpaceMoreAppUtils.getVmMainAppList();
        // The loop stops one entry early so that i + 1 stays in range; a match on the last entry
        // leaves targetApp null. If a package appears twice, the last match wins.
        for (int i = 0; i < appInfos.size() - 1; i++) {
            if (appInfos.get(i).packageName.equals(addApkInfo.packageName)) {
                targetApp = appInfos.get(i + 1);
            }
        }
        int targetPosition = -1;
        if (targetApp != null) {
            int targetAppPosition = palaceGridHolder.findPositionWithPalaceGrid(targetApp.packageName + "-twin");
            if (targetAppPosition >= 0) {
                targetPosition = targetAppPosition;
            } else {
                targetPosition = palaceGridHolder.findPositionWithPalaceGrid("twinSpace_more");
            }
        } else {
            //add more behind
            targetPosition = palaceGridHolder.findPositionWithPalaceGrid("twinSpace_more");
        }
        L.d(TAG, "getInsertPosition: " + addApkInfo.appName + ",result=" + targetPosition + ", targetApp=" + targetApp);
        return targetPosition;
    }

    public void toHome() {
        // Always pops every layer and resets to page 0, and it leaves voice alone.
        LayerManager.get().popAll();
        if (palaceGridHolder.getCurrentItem() != 0) {
            palaceGridHolder.setCurrentItem(0);
        }
    }

    /**
     * IM playback events need no handling in this view.
     */
    @Override
    public void onPlayImEnd() {

    }

    @Override
    public void onPlayImPause() {

    }

    @Override
    public void onPlayImStart(String data) {

    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        // The same TAG names the page for the MobclickAgent start and end calls.
        return TAG;
    }

    /**
     * Receives the holder's grid list after each initCard2 run and after each phone-screen pass of
     * refreshAppIconListWithPxcState.
     */
    public interface OnPalaceGridDataListener {
        void onRefresh(List<PalaceGrid> list);
    }

}
