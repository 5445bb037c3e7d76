/*
 * Root view of the mirrored car screen. The constructor inflates the layout and registers with
 * EventBus. onCreate hands the dialog, toast and speech containers and the car layer manager to
 * shared singletons, and onDestroy detaches them again. Page requests arrive through
 * onExecuteAppPage or onExecuteSlaverPage, can be redirected to the permission page (-101), and
 * are handled on the main thread by dispatchPage, which maps numeric codes to layers, music
 * actions and navigation. Steering-wheel and back keys first check, in order, the talkie popup,
 * the showing dialog and active speech before they touch layers. currentDialog is kept in step by
 * the DialogContainer listener.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.InetAddress;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.layer.BaiduMapLayer;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.SendMusicInfoManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.ImageMixPresenter;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.FragmentLayer;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerHost;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorCheckedDialog;
import net.fennora.sytaren.common.base.mirror.MirrorDialog;
import net.fennora.sytaren.common.base.mirror.MirrorNaviProtocolDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.Owner;
import net.fennora.sytaren.common.base.mirror.SpeechContainer;
import net.fennora.sytaren.common.base.mirror.ToastContainer;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootView;
import net.fennora.sytaren.common.base.mirror.VirtualWrcAction;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.bluetoothpair.MirrorAutoPairDialog;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.eventbus.EventCover;
import net.fennora.sytaren.common.ftp.MirrorOtaTransferDialog;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.MirrorSafeDriveDialog;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.game.MirrorGameCenterCard;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.layer.BrowseLayer;
import net.fennora.sytaren.layer.DrivingCoverLayer;
import net.fennora.sytaren.layer.TwinSpaceLauncherLayer;
import net.fennora.sytaren.layer.TwinSpaceMoreAppLayer;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.log.BundleIntPair;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.LayerHelper;
import net.fennora.sytaren.log.TtsSpeaker;
import net.fennora.sytaren.mirror.presenter.DrivingHelper;
import net.fennora.sytaren.mirror.vm.AdbGuideLayer;
import net.fennora.sytaren.mirror.vm.PandaProtocolLayer;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.IConnectedAction;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicHomeLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicListLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.alubumlist.XmlyAlbumListLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.collection.XmlyCollectionLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.daily.XmlyDailyListenLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.subscribe.XmlySubscribeLayer;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorTalkieMultiUserDialog;
import net.fennora.sytaren.navi.layer.MirrorTalkieUserDialog;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorFollowDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorPoiSelectDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.phone.layer.MirrorPhoneNewLayer;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_OPEN_BLUETOOTH_PHONE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.txz.TxzDialogInterceptor;
import net.fennora.sytaren.system.layer.OtaLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AdbGuideManager;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.JsbManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.ResourcesUtil;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VirtualScreenRootFWNCC extends VirtualScreenRootView implements Owner, VirtualWrcAction, OnImPlayingListener {

    private static final String TAG = "VirtualScreenRootFWNCC";

    /**
     * Looked up in onCreate and set to null in onDestroy, so it is null before onCreate and after
     * onDestroy; callers check it before use.
     */
    public DialogContainer dialogContainer;

    /**
     * Cleared and set to null in onDestroy; the subscription-play path copies it into a local and
     * skips sending when it is null.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Bridges carLayerManager to this view. It supplies the context, containers looked up by id,
     * the owner and back handling, and reports added and popped layers to JsbManager.
     */
    public LayerHost layerHost = new LayerHost() {

        @Override
        public void onResume(@Nullable Layer top) {
        }

        @Override
        public void onPause(@NonNull Layer top) {
            L.d(TAG, "onPause() topLayer: " + top);
            // The theme background is redrawn only when the paused top layer reports goneTop.
            if (top.goneTop()) {
                refreshBackground();
            }
        }

        @Override
        public void onLayerAdd(@NonNull Layer top) {
            super.onLayerAdd(top);
            // The newly added layer is passed directly; onLayerPop below instead asks the
            // LayerManager singleton for the new top once the pop is done.
            JsbManager.getInstance().checkSceneStatus(top);
        }

        @Override
        public void onLayerPop(@NonNull Layer top) {
            super.onLayerPop(top);
            JsbManager.getInstance().checkSceneStatus(LayerManager.get().getTop());
        }

        @NonNull
        @Override
        public Context getContext() {
            return VirtualScreenRootFWNCC.this.getContext();
        }

        // Layers attach into child views of this root. An id that matches no view throws
        // NullPointerException with the resource name, and one that matches a non-ViewGroup throws
        // IllegalArgumentException, so a layer never receives a null container.
        @NonNull
        @Override
        public ViewGroup getContainer(int id) {
            View view = VirtualScreenRootFWNCC.this.findViewById(id);
            if (view instanceof ViewGroup) {
                return (ViewGroup) view;
            } else if (view == null) {
                throw new NullPointerException("findViewById return is null id: " + ResourcesUtil.getIdName(id));
            } else {
                throw new IllegalArgumentException("findViewById return not ViewGroup view: " + view);
            }
        }

        @NonNull
        @Override
        public Owner getOwner() {
            return VirtualScreenRootFWNCC.this;
        }

        @Override
        public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
            L.d(TAG, "onLayerResult() requestCode: " + requestCode
                    + " resultCode: " + resultCode + " data: " + data);
            super.onLayerResult(requestCode, resultCode, data);
        }

        @Override
        public void onBackPressed() {
            // Back requests raised from inside layers take the same dialog, layer and double-press
            // exit path as the car back key.
            VirtualScreenRootFWNCC.this.onCarBackPressed();
        }

        @NonNull
        @Override
        public LayerManagerImpl getLayerManager() {
            // Returns this root's own manager rather than the LayerManager singleton.
            return carLayerManager;
        }
    };

    /**
     * Assigned in onCreate; refreshBackground and onThemeChanged dereference it, so neither may
     * run before onCreate.
     */
    public ImageView backgroundView;

    /**
     * Field initializers run in textual order, so layerHost is already set when it is passed here;
     * declaring this field above layerHost would pass null.
     */
    public final LayerManagerImpl carLayerManager = new LayerManagerImpl(layerHost);

    /**
     * The LayerManager singleton, assigned in onCreate; every key and page handler dereferences
     * it, so they must not run before onCreate.
     */
    public LayerManager layerManager;

    /**
     * Set on dialog show and resume, and cleared on any dismiss, by the listener installed in
     * onCreate.
     */
    public MirrorDialog currentDialog;

    public VirtualScreenRootFWNCC(@NonNull Context context) {
        this(context, null);
    }

    public VirtualScreenRootFWNCC(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualScreenRootFWNCC(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the virtual screen layout into this view itself, so the child ids used later
        // are found under this root.
        View.inflate(context, R.layout.virtual_screen_da, this);
        setBackgroundColor(0xff000000);

        // EventBus refuses to register the same subscriber twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * Looked up in onCreate and given to EngineManager as the car speech container.
     */
    public SpeechContainer speechContainer;

    @Override
    public void clearStack() {
        // Pops every layer and then dismisses all dialogs if the container exists.
        layerManager.popAll();
        if (dialogContainer != null) dialogContainer.dismissAll();
    }

    /**
     * uptimeMillis of the last press that only showed the exit hint; exit compares the next press
     * against it.
     */
    public long lastBackPressTime = 0;

    /**
     * @return true 已处理退出事件 ; false 需透传键码
     */
    @Override
    public boolean onCarBackPressed() {
        // A showing dialog is handled first. A cancelable dialog is dismissed and the press ends
        // there; otherwise layer back handling below still runs on the same press.
        if (currentDialog != null && currentDialog.isShowing()) {
            // An auto-pair dialog is never dismissed here: layerHost.onResume(null), which is
            // empty, is called and the press goes on to layer handling.
            if (currentDialog instanceof MirrorAutoPairDialog) {
                layerHost.onResume(null);
            } else if (currentDialog.cancelable()) {
                currentDialog.dismiss();
                return true;
            }
        }
        final Layer top = layerManager.getTop();
        // While the map shows the follow driver, back goes straight to the exit check and never
        // pops the map.
        if (top instanceof AMapLayer && ((AMapLayer) top).getTopDriver() instanceof MirrorFollowDriver) {
            // 巡航
            return exit();
        }

        // The navigation layer is also never popped by back. When the layer manager has nothing to
        // handle, exit decides the result; every other case returns true, so the press counts as
        // handled.
        if ((top instanceof NaviLayer)) {
            return exit();
        } else if (!layerManager.onBackPressed()) {
            return exit();
        }
        return true;
    }

    /**
     * Double-press exit. A press more than 2000 ms after the last recorded one shows a hint toast
     * and records its time. A press within 2000 ms tears the connection down. Example: a press at
     * 10000 stores 10000; a press at 11500 gives 1500 < 2000 and exits; a press at 12500 instead
     * gives 2500, shows the toast again and stores 12500. Only the LHU second press returns false.
     */
    public boolean exit(){
        long time = SystemClock.uptimeMillis();
        L.e(TAG, "time: " + time);
        if (time - lastBackPressTime < 2000) {
            L.e(TAG, "send ECP_P2C_STOP_SERVICE");
            // On LHU configs the second press returns false, so the caller passes the key on and
            // nothing is stopped.
            if(Config.isLHU()){
                return false;
            }
            PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
            ECP_C2P_CLIENT_INFO info = pxcForCar.getClientInfo();
            String deviceName = "";
            String deviceUUID = "";
            String deviceIP = "";
            // Name, id and address stay empty when there is no client info, and then both refusal
            // steps below are skipped.
            if (info != null) {
                deviceName = info.getHUName();
                deviceUUID = info.getHUID();
                InetAddress address = pxcForCar.getRemoteAddress();
                if (address != null) {
                    deviceIP = address.getHostAddress();
                }
            }
            // The head unit is added to ClientVerify's refuse list only when both name and id are
            // non-null and non-empty.
            if (deviceName != null && deviceName.length() > 0 && deviceUUID != null && deviceUUID.length() > 0) {
                ClientVerify.refuse(MainApplication.getInstance(), deviceName, deviceUUID);
            }
            if (deviceIP != null && deviceIP.length() > 0) {
                // The remote address, when known, is added to the MDNS client's exit refuse list.
                MDNSClient.getInstance().add2CarExitRefuseList(deviceIP);
            }
            // Switches to background first, then queues the stop-service command on the car
            // connection.
            pxcForCar.switchEc2Background("exit");
            pxcForCar.addSendCmdIfConnected(new ECP_P2C_STOP_SERVICE(getContext()));
        } else {
            // The hint text differs for LHU builds. The time is recorded only on this branch, so a
            // third quick press is measured against the first press, not the second.
            MToast.show(Config.isLHU() ? R.string.again_click_exit : R.string.again_click_exit_ec);
            lastBackPressTime = time;
        }
        return true;
    }

    /**
     * Checks run in a fixed order: close the talkie popup, swallow the key while a dialog shows,
     * dismiss any speech. Only then does it toggle layers: pop all when any layer is open, else
     * open the navigation layer during navigation, else the map. Every path returns true.
     */
    @Override
    public boolean onCenterKey(int keyCode) {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }

        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }

        if (EngineManager.getTop() != null) {
            EngineManager.dismissAllSpeech();
            return true;
        }

        if (layerManager.getLayerCount() > 0) {
            layerManager.popAll();
        } else if (NaviDataManager.isOnNavigation()) {
            layerManager.add(new NaviLayer());
        } else {
            layerManager.add(new AMapLayer());
        }
        return true;
    }

    /**
     * Same three checks as onCenterKey, but returns false when none applies, so the key passes
     * through.
     */
    @Override
    public boolean onRightUpKey(int keyCode) {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }

        if (EngineManager.getTop() != null) {
            EngineManager.dismissAllSpeech();
            return true;
        }
        return false;
    }

    /**
     * Same as onRightUpKey; false lets the key pass through.
     */
    @Override
    public boolean onRightDownKey(int keyCode) {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }

        if (EngineManager.getTop() != null) {
            EngineManager.dismissAllSpeech();
            return true;
        }
        return false;
    }

    /**
     * Unlike the other keys it does not dismiss active speech first. Unless the talkie popup or a
     * dialog is showing, it opens the speech dialog and returns true.
     */
    @Override
    public boolean onLeftUpKey(int keyCode) {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }

        VoiceBridge.getImpl().showSpeechDialog(-1, 0, null);

        return true;
    }

    /**
     * Push-to-talk. After the usual checks, an online user requests to speak with type 2, which is
     * the type imCallback turns into the talkie popup. A user who is not online hears a login
     * prompt instead.
     */
    @Override
    public boolean onLeftDownKey(int keyCode) {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
            return true;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return true;
        }

        if (EngineManager.getTop() != null) {
            EngineManager.dismissAllSpeech();
            return true;
        }
        if (ImDispatcher.get().isSelfOnline()) {
            ImDispatcher.get().reqSpeak(2);
        } else {
            VoiceController.getController().startPlay(getContext(), 1, "请登录进群后再试");
        }
        return true;
    }

    /**
     * Forwards the IM playback event to every layer that also implements OnImPlayingListener, in
     * getAllLayer order; a null list is skipped.
     */
    @Override
    public void onPlayImEnd() {
        List<Layer> allLayer = layerManager.getAllLayer();
        if (allLayer != null) {
            for (Layer layer : allLayer) {
                if (layer instanceof OnImPlayingListener) {
                    ((OnImPlayingListener) layer).onPlayImEnd();
                }
            }
        }
    }

    /**
     * Same forwarding as onPlayImEnd.
     */
    @Override
    public void onPlayImPause() {
        List<Layer> allLayer = layerManager.getAllLayer();
        if (allLayer != null) {
            for (Layer layer : allLayer) {
                if (layer instanceof OnImPlayingListener) {
                    ((OnImPlayingListener) layer).onPlayImPause();
                }
            }
        }
    }

    /**
     * Same forwarding as onPlayImEnd, passing the string through.
     */
    @Override
    public void onPlayImStart(String s) {
        List<Layer> allLayer = layerManager.getAllLayer();
        if (allLayer != null) {
            for (Layer layer : allLayer) {
                if (layer instanceof OnImPlayingListener) {
                    ((OnImPlayingListener) layer).onPlayImStart(s);
                }
            }
        }
    }

    /**
     * If the phone layer is already on top, only its page type changes. Otherwise all layers are
     * replaced by a new phone layer carrying KEY_PAGE_TYPE. Either way
     * ECP_P2C_OPEN_BLUETOOTH_PHONE is then queued on the car connection.
     */
    private void openPhoneLayer(int type) {
        L.e(TAG, "openLayer  type === " + type);
        Layer  topLayer = LayerManager.get().getTop();
        if (topLayer instanceof MirrorPhoneNewLayer) {
            MirrorPhoneNewLayer phoneNewLayer  = (MirrorPhoneNewLayer) topLayer;
            phoneNewLayer.setPageType(type);
        } else {
            MirrorPhoneNewLayer phoneNewLayer  = new MirrorPhoneNewLayer();
            Bundle bundle = BundleInt.createBundle("KEY_PAGE_TYPE",type);
            LayerManager.get().replaceAll(phoneNewLayer ,bundle);
        }
        PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        pxcForCar.addSendCmdIfConnected( new ECP_P2C_OPEN_BLUETOOTH_PHONE(MainApplication.getInstance()));

    }
    /**
     * When QQ Music is connected it authorises, fetches the folder list, plays the first folder
     * and shows its list. When it is not connected it registers a connected action that calls
     * requestQqAuth(true) and starts syncing, so the flow runs after connecting.
     */
    private void openQQMusicLayer() {

        L.e(TAG,"openQQmusicLayer()");
        if (QQMusicApi.getInstance(MainApplication.getInstance()).isConnected()) {
            //QQ 已经连接成功,按歌单打开
            QQMusicApi.getInstance(MainApplication.getInstance()).requestAuth(new QQMusicApi.AuthListener() {
                @Override
                public void onSuccess() {
                    if (QQMusicApi.getInstance(MainApplication.getInstance()).getIqqMusicApi() == null) {
                        TtsSpeaker.naviSpeak2("QQ音乐未同步");
                        return;
                    }
                    Data.FolderInfo folderInfo = new Data.FolderInfo();
                    // The response to this root query (empty id, type 1) is parsed as a folder
                    // list.
                    folderInfo.setId("");
                    folderInfo.setType(1);
                    QQMusicApi.getInstance(MainApplication.getInstance()).getUserList(folderInfo, 0, new QQMusicApi.DataReceiveListener() {
                        @Override
                        public void onReceive(boolean isSuccess, String json) {
                            List<Data.FolderInfo> cacheFolderList =GsonUtils.fromJson(json, new TypeToken<List<Data.FolderInfo>>(){}.getType());
                            if (cacheFolderList != null && !cacheFolderList.isEmpty()) {
                                // Only the first folder is used; a null or empty list does
                                // nothing.
                                Data.FolderInfo info = cacheFolderList.get(0);
                                if (info != null) {
                                    playFolderSongs(info);
                                    Bundle arguments = new Bundle();
                                    arguments.putString("title", info.getMainTitle());
                                    arguments.putString("id", info.getId());
                                    arguments.putInt("type", info.getType());
                                    // Inside the QQ layer, the list is pushed over the home
                                    // sub-page or replaces any other sub-page, so lists do not
                                    // pile up. Elsewhere the QQ layer replaces all layers, opening
                                    // on the favourites page.
                                    if (LayerManager.get().getTop() instanceof QQMusicFragmentLayer) {
                                        FragmentLayer fragmentLayer = (QQMusicFragmentLayer) LayerManager.get().getTop();
                                        final boolean isTopHome = fragmentLayer.getFragmentLayerManager().getTop() instanceof QQMusicHomeLayer;
                                        if (isTopHome) {
                                            fragmentLayer.getFragmentLayerManager().add(new QQMusicListLayer(), arguments);
                                        } else {
                                            fragmentLayer.getFragmentLayerManager().replace(new QQMusicListLayer(), arguments);
                                        }
                                    } else {
                                        // 在别Layer 直接打开QQMusic的喜欢列表
                                        arguments.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                                        LayerManager.get().replaceAll(new QQMusicFragmentLayer(), arguments);
                                    }
                                }
                            }
                        }
                    }, 2);
                }

                @Override
                public void onAuthError() {
                    TtsSpeaker.naviSpeak2("QQ音乐未登录");
                }
            }, 0);
        } else {
            //QQ 未连接成功，连接后重试
            QQMusicController controller = QQMusicController.getInstance(MainApplication.getInstance());
            controller.setConnectedAction(new IConnectedAction() {
                @Override
                public void doAction() {
                    VirtualScreenRootFWNCC.this.requestQqAuth(true);
                }
            });
            controller.syncData();
        }

    }

    // 拉取歌单中的歌曲并从第一首开始播放
    private void playFolderSongs(Data.FolderInfo info) {
        // Fetches the folder's songs with the same getUserList call and plays index 0. A null or
        // empty list plays nothing. The layer changes in the caller do not wait for this.
        QQMusicApi.getInstance(MainApplication.getInstance())
                .getUserList(info, 0
                        , (boolean isSuccess, String json) -> {
                            List<Data.Song> songs = GsonUtils.fromJson(json, new TypeToken<List<Data.Song>>() {
                            }.getType());
                            if (songs == null || songs.isEmpty()) {
                                return;
                            }
                            QQMusicApi.getInstance(MainApplication.getInstance()).playSongAtIndex("ASR", songs, 0, null, 0);
                        }, 2);
    }

    /**
     * Same authorise and folder-list flow as openQQMusicLayer. With mayShowLayer false it skips
     * playback and the in-place branches and always replaces all layers with the QQ layer on its
     * favourites page.
     */
    public void requestQqAuth(boolean mayShowLayer) {
        QQMusicApi.getInstance(MainApplication.getInstance()).requestAuth(new QQMusicApi.AuthListener() {
            @Override
            public void onSuccess() {
                // If the underlying API is still missing after auth succeeds, a voice message is
                // spoken and the flow stops.
                if (QQMusicApi.getInstance(MainApplication.getInstance()).getIqqMusicApi() == null) {
                    TtsSpeaker.naviSpeak2("QQ音乐未同步");
                    return;
                }
                Data.FolderInfo folderInfo = new Data.FolderInfo();
                folderInfo.setId("");
                folderInfo.setType(1);
                QQMusicApi.getInstance(MainApplication.getInstance()).getUserList(folderInfo, 0, new QQMusicApi.DataReceiveListener() {
                    @Override
                    public void onReceive(boolean isSuccess, String json) {
                        List<Data.FolderInfo> cacheFolderList =GsonUtils.fromJson(json, new TypeToken<List<Data.FolderInfo>>(){}.getType());
                        if (cacheFolderList != null && !cacheFolderList.isEmpty()) {
                            Data.FolderInfo info = cacheFolderList.get(0);
                            if (info != null) {
                                if (mayShowLayer) {
                                    playFolderSongs(info);
                                }
                                Bundle arguments = new Bundle();
                                arguments.putString("title", info.getMainTitle());
                                arguments.putString("id", info.getId());
                                arguments.putInt("type", info.getType());
                                // With mayShowLayer true and the QQ layer on top, the list is
                                // shown in place and the method returns there.
                                if (mayShowLayer) {
                                    if (LayerManager.get().getTop() instanceof QQMusicFragmentLayer) {
                                        FragmentLayer fragmentLayer = (QQMusicFragmentLayer) LayerManager.get().getTop();
                                        final boolean isTopHome = fragmentLayer.getFragmentLayerManager().getTop() instanceof QQMusicHomeLayer;
                                        if (isTopHome) {
                                            fragmentLayer.getFragmentLayerManager().add(new QQMusicListLayer(), arguments);
                                        } else {
                                            fragmentLayer.getFragmentLayerManager().replace(new QQMusicListLayer(), arguments);
                                        }
                                        return;
                                    } else if (LayerManager.get().getTop() instanceof XmlyMusicFragmentLayer
                                            || LayerManager.get().getTop() instanceof MusicPlayingLayer
                                            || LayerManager.get().getTop() instanceof LocalMusicFragmentLayer
                                            || LayerManager.get().getTop() instanceof RadioMusicFragmentLayer
                                            || LayerManager.get().getTop() instanceof MusicPlayingLayer) {
                                        // 在别Layer 直接打开QQMusic的喜欢列表
                                        arguments.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                                        LayerManager.get().replaceAll(new QQMusicFragmentLayer(), arguments);
                                    }
                                }
                                // Reached when mayShowLayer is false or the top is not the QQ
                                // layer.
                                arguments.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                                LayerManager.get().replaceAll(new QQMusicFragmentLayer(), arguments);
                            }
                        }
                    }
                }, 2);
            }

            @Override
            public void onAuthError() {
                TtsSpeaker.naviSpeak2("QQ音乐未登录");
            }
        }, 0);
    }

    /**
     * The passed theme is replaced by the one ThemeManager reports, so this behaves like
     * refreshBackground.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        theme = ThemeManager.get().getTheme(getContext());
        backgroundView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_bg_layer_default));
    }

    void refreshBackground() {
        Theme theme = ThemeManager.get().getTheme(getContext());
        backgroundView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_bg_layer_default));
    }

    /**
     * Shows or hides the touch-coordinate overlay; a missing view is tolerated. onCreate calls it
     * once with the current setting before registering it, so the view starts in step.
     */
    public DebugManager.Callback debugCallback = new DebugManager.Callback() {
        @Override
        public void onDebugTouchCoordChanged(boolean enable) {
            DebugLogBool.log("onDebugTouchCoordChanged: ", enable, TAG);
            View debugFingerTouchView = findViewById(R.id.debug_finger_touch_view);
            int showVisibility = enable ? View.VISIBLE : View.GONE;
            L.d(TAG, "onDebugTouchCoordChanged: debugFingerTouchView.setVisibility: "
                    + showVisibility + " ," + "debugFingerTouchView=" + debugFingerTouchView);
            if (debugFingerTouchView != null) {
                debugFingerTouchView.setVisibility(showVisibility);
            }
        }
    };

    /**
     * The containers are handed to DialogFactory and EngineManager and the car layer manager is
     * installed before the final navigation card click, which opens the first layer through them.
     */
    @Override
    public void onCreate() {
        L.d(TAG, "onCreate");
        backgroundView = findViewById(R.id.v_content);
        debugCallback.onDebugTouchCoordChanged(DebugManager.get().isDebugTouchCoord());
        DebugManager.get().registerCallback(debugCallback);
        dialogContainer = findViewById(R.id.layer_dialog);
        // Keeps currentDialog equal to the dialog on screen; any dismiss clears it whatever the
        // reason.
        dialogContainer.setEventListener(new DialogContainer.EventListener() {
            @Override
            public void onShow(MirrorDialog dialog) {
                setCurrentDialog(dialog);
            }

            @Override
            public void onDismiss(int reason) {
                setCurrentDialog(null);
            }

            @Override
            public void onResume(MirrorDialog dialog) {
                setCurrentDialog(dialog);
            }
        });
        speechContainer = findViewById(R.id.mirror_speech_container);
        DialogFactory.setCarDialogContainer(dialogContainer);
        DialogFactory.setCarToastContainer((ToastContainer) findViewById(R.id.layer_toast));
        EngineManager.setCarSpeechContainer(speechContainer);
        layerManager = LayerManager.get();
        layerManager.setCarImpl(carLayerManager);
        L.d(TAG, "onCreate mLayerManager = " + layerManager);
        final View layerContainer = findViewById(R.id.mirror_container);
        ViewTreeObserver vto = layerContainer.getViewTreeObserver();
        // Measures the layer container on its first global layout only; the listener removes
        // itself straight away.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = layerContainer.getWidth();
                int height = layerContainer.getHeight();
                MusicPlayingManager.get().setMirrorContainWidth(width);
                MusicPlayingManager.get().setMirrorContainHeight(height);
                // The cover width is 38% of the container width, truncated. Example: a 1920 px
                // container gives 729.6, stored as 729. A zero width gives 0 and is skipped.
                int displayWidth = Double.valueOf(layerContainer.getWidth() * 0.38).intValue();
                if (displayWidth > 0) {
                    L.d(TAG, "ImageMixPresenter setDisplayWidth w=" + displayWidth);
                    ImageMixPresenter.getInstance().setDisplayWidth(displayWidth);
                }
            }
        });
        // Lets the speech engine dismiss dialogs through this view; onDismiss clears it again.
        EngineManager.getInstance().setDialogInterceptor(dialogInterceptor);
        // Triggers the navigation card's top click so a page shows once setup is done.
        MirrorNaviCard.performTopClick();
    }

    /**
     * Dismisses every dialog when the speech engine asks, except while the safe-drive dialog is
     * the current one.
     */
    public final TxzDialogInterceptor dialogInterceptor = new TxzDialogInterceptor() {
        @Override
        public void dismissDialog() {
            if (!(currentDialog instanceof MirrorSafeDriveDialog)) {
                if (dialogContainer != null) {
                    dialogContainer.dismissAll();
                }
            }
        }
    };

    /**
     * Last code given to onExecuteAppPage, including skipped codes; -1 means none.
     */
    public int openPage = -1;

    public void resetOpenPage() {
        DebugLogBuilderInt.log(new StringBuilder("resetOpenPage , openPage = "), openPage, TAG);
        openPage = -1;
        // If no layer is left, the navigation card is clicked again so the screen is not empty.
        if (LayerManager.get().getTop() == null) {
            MirrorNaviCard.performTopClick();
        }
    }

    /**
     * Calls onDismiss first to drop the interceptor and IM callback. Then it undoes what onCreate
     * set up: debug callback, car layer manager, container size (reset to 0), pending handler
     * work, dialogs and the car-side factories. The handler and dialog container end up null.
     */
    @Override
    public void onDestroy() {
        onDismiss();
        DebugManager.get().unregisterCallback(debugCallback);
        layerManager.releaseCarImpl();
        MusicPlayingManager.get().setMirrorContainWidth(0);
        MusicPlayingManager.get().setMirrorContainHeight(0);
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (dialogContainer != null) {
            dialogContainer.setEventListener(null);
            dialogContainer.dismissAll();
            dialogContainer = null;
        }
        DialogFactory.destroyByCar();
        EngineManager.destroyByCar();
        // The voice presenter is destroyed if it is still alive or still referenced.
        if (VoicePresenter.getPresenter().isAlive() || VoicePresenter.getPresenter().getReferenceCount() > 0) {
            VoicePresenter.getPresenter().destroy(true);
        }
        // Matches the registration in the constructor.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        ImDispatcher.get().registeImCallback(imCallback);
        // A launch action set before showing replays a left-up or left-down key with code -95;
        // resetting it to DEFAULT makes it fire once.
        if (TextUtils.equals(MirrorBasePresentation.LAUNCH_ACTION, "WRC_LEFT_UP")) {
            onLeftUpKey(-95);
        } else if (TextUtils.equals(MirrorBasePresentation.LAUNCH_ACTION, "WRC_LEFT_DOWN")) {
            onLeftDownKey(-95);
        }
        MirrorBasePresentation.LAUNCH_ACTION = "DEFAULT";

        // Runs after any replayed key, closing a talkie popup that is already showing.
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
        }
    }

    @Override
    public void onDismiss() {
        // Also called from onDestroy; removes the interceptor set in onCreate and the IM callback
        // registered in onShow.
        super.onDismiss();
        EngineManager.getInstance().setDialogInterceptor(null);
        ImDispatcher.get().unRegisteImCallback(imCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCover msg) {
        if (TextUtils.equals(msg.getEvent(), "event_car_info_driving")) {
            // 行车状态
            L.d(TAG, "收到消息: 行车状态");
            if (DrivingHelper.getInstance().isShowTwinSpaceDriving(null)) {
                DrivingCoverLayer.topClick();
            }
        } else if (TextUtils.equals(msg.getEvent(), "event_car_info_stop")) {
            L.d(TAG, "收到消息: 停车状态 ");
            // 停车状态
            DrivingCoverLayer.onFinishAndStartLauncher(false);
        }
    }

    /**
     * Only type 2, the type onLeftDownKey requests, drives the talkie popup.
     */
    public SafeImCallback imCallback = new SafeImCallback() {
        @Override
        public void onReqSpeakResp(IResult result, int countdown, boolean isGroup, String targetId, String text, int extral, int type, int weight) {
            if (type == 2) {
                if (result.isOk()) {
                    MirrorTalkiePopup.showCountdown(targetId, text, countdown);
                } else {
                    // Error -52 shows the muted toast and still shows the popup error; -34 shows
                    // the no-permission toast and returns without it; any other error shows only
                    // the popup error.
                    if (result.errCode == -52) {
                        MToast.show("你已被禁言");
                    } else if (result.errCode == -34) {
                        MToast.show(R.string.no_has_speak_permission);
                        return;
                    }
                    MirrorTalkiePopup.showRequestError(targetId, text);
                }
            }
        }

        @Override
        public void onPreReqSpeak(int type, int maxFloorCount) {
            if (type == 2) {
                MirrorTalkiePopup.showRequesting();
            }
        }

        @Override
        public void onPreStopSpeak() {
            if (MirrorTalkiePopup.isTalkingPopupShowing()) {
                MirrorTalkiePopup.destroy();
            }
        }

        @Override
        public void onBreakSpeakingNtf(int type, String nickName, String headImg) {
            // A broken-off speech closes the popup the same way a stop does; for type 2 it also
            // shows a toast.
            onPreStopSpeak();
            if (type == 2) {
                MToast.show(R.string.on_break_speaking);
            }
        }
    };

    /**
     * Maps a page code to an action; it is only called from the main-thread post in
     * onExecuteAppPage. layer is the top layer ignoring speech, read once before the switch, so
     * branches see the stack as it was before their own changes. Unknown codes do nothing.
     */
    private void dispatchPage(int page, int realPage) {
        // 跳转页面前关闭部分对话框
        if (currentDialog != null) {
            // These dialog types are dismissed before jumping, and the safe-drive dialog is
            // dismissed with false; any other dialog, such as auto-pair, stays up.
            if (currentDialog instanceof MirrorStandardDialog
                    || currentDialog instanceof MirrorTalkieMultiUserDialog
                    || currentDialog instanceof MirrorOtaTransferDialog
                    || currentDialog instanceof MirrorTalkieUserDialog
                    || currentDialog instanceof MirrorCheckedDialog
                    || currentDialog instanceof MirrorNaviProtocolDialog) {
                currentDialog.dismiss();
            } else if (currentDialog instanceof MirrorSafeDriveDialog) {
                ((MirrorSafeDriveDialog) currentDialog).dismiss(false);
            }
        }
        Layer layer = layerManager.getTopExcludeSpeech();
        switch (page) {
            // Turns on true-mirror mode in the media projection service.
            case -500:
                MediaProjectService.getInstance().setTrueMirror(true);
                break;
            case 1:
                MirrorNaviCard.performTopClick();
                break;
            // Music page. If the current music runs in the VM, that app is opened through the VM
            // card. Otherwise the last played source saved in preferences is reopened, or the
            // local list when none was saved.
            case 2: {
                boolean isCurrentMusicVM = SendMusicInfoManager.getInstance().isCurrentMusicVM();
                DebugLogBool.log("ECP_APP_PAGE_MUSIC: isCurrentMusicVM=", isCurrentMusicVM, TAG);
                if(isCurrentMusicVM) {
                    String musicSource = SendMusicInfoManager.getInstance().getCurrentMusicSource();
                    L.d(TAG, "ECP_APP_PAGE_MUSIC: musicSource=" + musicSource);
                    MirrorVMCard.setToClickApp(musicSource);
                    MirrorVMCard.topClick();
                }else {
                    String lastPlayType = SpMusicUtil.getString(getContext(), "SP_MUSIC_PLAYED_TYPE", "");
                    QQMusicController qqMusicController = QQMusicController.getInstance(getContext());
                    if (TextUtils.isEmpty(lastPlayType)) {
                        layerManager.replaceAll(new LocalMusicFragmentLayer());
                        break;
                    }
                    Bundle arguments = new Bundle();
                    arguments.putInt("position", -1);
                    arguments.putString("source", lastPlayType);
                    if (TextUtils.equals("qplay", lastPlayType)) {
                        // For the QQ source, the QQ home layer opens instead of the player when QQ
                        // is not installed or not connected, and the break skips resuming.
                        if (!(QQMusicController.isAppInstalled() && qqMusicController.isConnected())) {
                            layerManager.replaceAll(new QQMusicFragmentLayer());
                            break;
                        } else {
                            arguments.putBoolean("KEY_ENABLE_ANIM", false);
                            layerManager.replaceAll(new MusicPlayingLayer(), arguments);
                        }
                    } else {
                        arguments.putBoolean("KEY_ENABLE_ANIM", false);
                        layerManager.replaceAll(new MusicPlayingLayer(), arguments);
                    }
                    // Playback resumes only when the top is not a danger fragment and either the
                    // Bluetooth cover is hidden or this is the first permission request. Example:
                    // cover showing and not the first request gives show false, so nothing plays.
                    final boolean ripWave = !ActivityBridge.getImpl().isTopDangerFragment();
                    boolean show = ripWave && (!BluetoothAutoLinkHelper.getInstance().isShowBluetoothCover() || DangerPermissionCheckHelper.isFirstRequest());
                    final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                    if (null != musicPlaying && show) {// 弹蓝牙界面的时候，不播放音乐
                        String musicSource = lastPlayType;
                        // Local music resumes without a network check. Other sources need a
                        // network and otherwise show a toast, and QQ resumes through its
                        // controller.
                        if (TextUtils.equals(musicSource, "local")) {
                            musicPlaying.getAudioInfoList();
                            musicPlaying.playResume("ECP_EVENT");
                        } else {
                            boolean isOpenNetWork = NetUtils.isOpenNetWork(getContext());
                            if (isOpenNetWork) {
                                if (musicSource.equals("qplay")) {
                                    qqMusicController.playOrResume("ECP_EVENT");
                                } else {
                                    musicPlaying.getAudioInfoList();
                                    musicPlaying.playResume("ECP_EVENT");
                                }
                            } else {
                                MToast.show(R.string.stander_network_avoid);
                            }
                        }
                    }
                }
                break;
            }
            // Adds the OTA layer unless it is already on top, so it is never stacked twice.
            case 18:
                if (LayerManager.get().getTop() instanceof OtaLayer) {
                    L.e(TAG, "top is OtaLayer");
                } else {
                    LayerManager.get().add(new OtaLayer());
                }
                break;
            // Permission page: the operate-on-phone layer opens on page 6 from source 2 with
            // later_add_page -999. onExecuteAppPage checks for page 6 to avoid opening it twice.
            case -101: {
                Bundle bundle = BundleIntPair.createBundle("show_page", 6
                        , "from_which", 2);
                bundle.putInt("later_add_page", -999);
                layerManager.add(new MirrorOperateOnPhone(), bundle);
                break;
            }
            case 99:
                LayerManager.get().replaceAll(new BrowseLayer());
                break;
            case 3:
                // Opens the speech dialog; onExecuteAppPage may first bring the activity to the
                // front for this code.
                VoiceBridge.getImpl().showSpeechDialog(-1, 8, null);
                break;
            case 4:
                if (ImDispatcher.get().isTalkieEnabled()) {
                    MirrorTalkieCard.performTopClick(getContext());
                } else {
                    L.e(TAG, "talkie is disable");
                }
                break;
            case 5:
                // Codes 5 and 6 are home (0) and company (1). They use the Baidu pages when Baidu
                // is enabled, otherwise AMap re-planning when navigation is enabled, and do
                // nothing when neither is.
                if (NaviBridge.getImpl().enableBaidu()) {
                    BaiduMapLayer.toHomePage();
                } else if (NaviBridge.getImpl().enableNavi()) {
                    MirrorNaviCard.checkAgainPlan(getContext(), 0);
                }
                break;
            case 6:
                if (NaviBridge.getImpl().enableBaidu()) {
                    BaiduMapLayer.toCompanyPage();
                } else if (NaviBridge.getImpl().enableNavi()) {
                    MirrorNaviCard.checkAgainPlan(getContext(), 1);
                }
                break;
            // Clears every layer and switches the car connection back to its main page.
            case 7: {
                LayerManager.get().popAll();
                PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
                pxcForCar.switchEc2MainPage("VirtualScreenRoot.FRAGMENT_BACK_HOME");
                break;
            }
            case 8:
            case 9:
                if (NaviBridge.getImpl().enableNavi()) {
                    // Codes 8 and 9 are passed through unchanged as the nearby-search kind.
                    MirrorNaviCard.searchNearby(getContext(), page);
                }
                break;
            case 11:
                MirrorXmlyMusicCard.topClick();
                break;
            case 12:
                // An existing QQ layer is reused and sent to its home sub-page; otherwise it
                // replaces all layers.
                if (layer instanceof QQMusicFragmentLayer) {
                    ((QQMusicFragmentLayer) layer).toHomeLayer();
                } else {
                    layerManager.replaceAll(new QQMusicFragmentLayer());
                }
                break;
            case 13:
                MirrorRadioCard.topClick();
                break;
            case 14:
                MirrorNativeMusicCard.topClick();
                break;
            case 105:
                openPhoneLayer(105);
                break;
            case 106:
                openPhoneLayer(106);
                break;
            case 107:
                openPhoneLayer(107);
                break;
            case 108:
            case 110:
                openQQMusicLayer();
                break;
            // When the connection reports connecting and a QQ list sub-page is on top, that
            // sub-page is popped, or the whole top layer if it is the only sub-page. QQ playback
            // is paused in every case.
            case 109: {
                boolean isHuBound = PXCService.getInstance(getContext())
                        .getPXCForCar().isConnecting();
                if (isHuBound && LayerManager.get().getTop() != null) {
                    if ((LayerManager.get().getTop().getFragmentLayerManager().getTop() instanceof QQMusicListLayer)) {
                        if (LayerManager.get().getTop().getFragmentLayerManager().getLayerCount() > 1) {
                            LayerManager.get().getTop().getFragmentLayerManager().pop();
                        } else {
                            LayerManager.get().pop();
                        }
                    }
                }
                QQMusicApi.getInstance(getContext()).pause("ASR");
                break;
            }
            // Pushes the player with position -1 over the current stack, without replacing it.
            case 111: {
                Bundle bundle = BundleInt.createBundle("position", -1);
                LayerManager.get().add(new MusicPlayingLayer(), bundle);
                break;
            }
            case 112:
                // Pops only when the player is the top layer ignoring speech.
                if (LayerManager.get().getTopExcludeSpeech() instanceof MusicPlayingLayer) {
                    LayerManager.get().pop();
                }
                break;
            // Inside the Xmly layer the subscribe sub-page is pushed unless it is already on top;
            // elsewhere the Xmly layer replaces all layers, opening on the subscribe page.
            case 113: {
                L.e(TAG, "openXmlySubscribeLayer() ");
                Bundle bundle = new Bundle();
                bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
                if (LayerManager.get().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer) {
                    FragmentLayer xmlyFragmentLayer = (XmlyMusicFragmentLayer) LayerManager.get().getTopExcludeSpeech();
                    if (!(xmlyFragmentLayer.getFragmentLayerManager().getTopExcludeSpeech() instanceof XmlySubscribeLayer)) {
                        xmlyFragmentLayer.getFragmentLayerManager().add(new XmlySubscribeLayer());
                    }
                } else {
                    XmlyMusicFragmentLayer xmlyFragmentLayer = new XmlyMusicFragmentLayer();
                    LayerManager.get().replaceAll(xmlyFragmentLayer, bundle);
                }
                break;
            }
            // Same as code 113 but for the favourites sub-page.
            case 114: {
                L.e(TAG, "openXmlyFavorLayer() ");
                Bundle bundle = new Bundle();
                bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                if (LayerManager.get().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer) {
                    FragmentLayer xmlyFragmentLayer = (XmlyMusicFragmentLayer) LayerManager.get().getTopExcludeSpeech();
                    if (!(xmlyFragmentLayer.getFragmentLayerManager().getTopExcludeSpeech() instanceof XmlyCollectionLayer)) {
                        xmlyFragmentLayer.getFragmentLayerManager().add(new XmlyCollectionLayer());
                    }
                } else {
                    XmlyMusicFragmentLayer xmlyFragmentLayer = new XmlyMusicFragmentLayer();
                    LayerManager.get().replaceAll(xmlyFragmentLayer, bundle);
                }
                break;
            }
            // Calls playPause on the current music, then backs out of a subscribe or album-list
            // sub-page the same way code 109 backs out of the QQ list.
            case 115: {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    musicPlaying.playPause("ECP_EVENT");
                }
                boolean isHuBound_ = PXCService.getInstance(getContext())
                        .getPXCForCar().isConnecting();
                if (isHuBound_ && LayerManager.get().getTop() != null) {
                    if ((LayerManager.get().getTop().getFragmentLayerManager().getTop() instanceof XmlySubscribeLayer) ||
                            (LayerManager.get().getTop().getFragmentLayerManager().getTop() instanceof XmlyAlbumListLayer)) {
                        if (LayerManager.get().getTop().getFragmentLayerManager().getLayerCount() > 1) {
                            LayerManager.get().getTop().getFragmentLayerManager().pop();
                        } else {
                            LayerManager.get().pop();
                        }
                    }
                }
                break;
            }
            // Plays subscriptions. It fetches the subscribed albums, loads tracks of the first
            // one, plays track 0 after 1000 ms and shows the subscribe page. inXmly is captured
            // before the async calls, so the page choice uses the stack state at request time.
            case 116: {
                L.e(TAG, "playXmlySubscribe ");
                L.e(TAG, "playXmlySubscribe   是否在XmlyMusicFragmentLayer === " + (LayerManager.get().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer));
                boolean inXmly = LayerManager.get().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer;
                MusicSource.get().getSubscribe(0).subscribe(new SingleObserver<List<AudioAlbum>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<AudioAlbum> albumList) {
                        if (albumList.size() <= 0) {
                            TtsSpeaker.naviSpeak2("抱歉，订阅节目没有可播放的内容");
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            // mainHandler may be null after onDestroy, so it is read once into a
                            // local and checked.
                            Handler handler = mainHandler;
                            if (handler != null) {
                                handler.sendMessage(message);
                            }
                            AudioAlbum audioAlbum = albumList.get(0);
                            // The sort mode comes from the preference key built from the album id
                            // plus ALBUM_LIST_MODE, defaulting to asc; an empty track list is
                            // spoken as nothing to play.
                            MusicSource.get().getTracks(audioAlbum.getId(), 0, 20, SpMusicUtil.getString(MainApplication.getInstance(), audioAlbum.getId() + "ALBUM_LIST_MODE", "asc")).subscribe(new SingleObserver<List<AudioInfo>>() {
                                @Override
                                public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                                }

                                @Override
                                public void onSuccess(@NonNull List<AudioInfo> audioInfos) {
                                    if (audioInfos.size() <= 0) {
                                        TtsSpeaker.naviSpeak2("抱歉，订阅节目没有可播放的内容");
                                        return;
                                    }
                                    final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                                    musicPlaying.checkAndSetMusicType("xmly");
                                    musicPlaying.setAudioAlbum(audioAlbum);
                                    musicPlaying.setAudioInfoList(audioInfos, 0);
                                    // The album and track list are set first; play(0) runs 1000 ms
                                    // later on the pool.
                                    CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new Runnable() {
                                        @Override
                                        public void run() {
                                            musicPlaying.play(0, "ASR");
                                        }
                                    }, 1000);
                                    SpMusicUtil.put(MainApplication.getInstance(), "ALBUM_XMLY_LIST_MODE", "");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("position", 0);
                                    bundle.putBoolean("need_refresh", true);
                                    bundle.putSerializable("album", audioAlbum);
                                    // Inside Xmly, an existing subscribe page reloads its data,
                                    // otherwise one is pushed with the album bundle. Outside Xmly,
                                    // the Xmly layer replaces the stack only when another music
                                    // layer is on top; otherwise the track plays with no page
                                    // change.
                                    if (inXmly) {
                                        XmlyMusicFragmentLayer xmlyMusicFragmentLayer = (XmlyMusicFragmentLayer) LayerManager.get().getTopExcludeSpeech();
                                        if (xmlyMusicFragmentLayer.getFragmentLayerManager().getTop() instanceof XmlySubscribeLayer) {
                                            ((XmlySubscribeLayer) xmlyMusicFragmentLayer.getFragmentLayerManager().getTop()).initData();
                                        } else {
                                            xmlyMusicFragmentLayer.getFragmentLayerManager().add(new XmlySubscribeLayer(), bundle);
                                        }
                                    } else {
                                        boolean isFront = LayerManager.get().getTop() instanceof QQMusicFragmentLayer || LayerManager.get().getTop() instanceof MusicPlayingLayer || LayerManager.get().getTop() instanceof LocalMusicFragmentLayer || LayerManager.get().getTop() instanceof RadioMusicFragmentLayer;
                                        if (!isFront) {
                                            return;
                                        }
                                        L.e(TAG, "isFront== " + inXmly);
                                        bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
                                        LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    TtsSpeaker.naviSpeak2("获取节目失败");
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(TAG, "getSubscribeAlbumList  onError");
                        TTSPresenter.getPresenter(MainApplication.getInstance()).naviSpeak("获取节目失败");
                    }
                });
                break;
            }
            // Only calls playPause on the current music, when there is one.
            case 118: {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    musicPlaying.playPause("ECP_EVENT");
                }
                break;
            }
            case 17:
                // Nothing happens while the safe-drive dialog is showing.
                if (currentDialog instanceof MirrorSafeDriveDialog && currentDialog.isShowing()) {
                    break;
                }
                MirrorManageAppCard.topClick();
                // 地图在顶层且应用不在前台、未显示安全驾驶时关闭顶层
                if ((layer instanceof AMapLayer || layer instanceof NaviLayer)
                        && !PXCService.getInstance(getContext()).getPXCForCar().isForegroundState()) {
                    L.d(TAG, "background click app manager");
                    if (!OpenAndSafeDriveAppState.getInstance().isSafeDriveShowed()) {
                        LayerManager.get().pop();
                    }
                }
                break;
            // Home navigation, only when not navigating. A saved home (slot 0) starts a route;
            // without one, the map opens to search for home (Type 7, search_type 0). Code 122 does
            // the same with slot 1 and search_type 1.
            case 121: {
                Context context = getContext();
                if (!NaviDataManager.isOnNavigation()) {// 导航中不打开
                    Destination home = UserDestinationsDao.get().queryItem(context, 0);
                    if (null == home) {
                        Bundle bundle = BundleIntPair.createBundle("Type", 7, "search_type", 0);
                        LayerHelper.replaceWithAMapLayer(LayerManager.get(), bundle);
                    } else {
                        navigateToPoint(home.getLocation());
                    }
                }
                break;
            }
            case 122: {
                Context context_ = getContext();
                if (!NaviDataManager.isOnNavigation()) {// 导航中不打开
                    Destination company = UserDestinationsDao.get().queryItem(context_, 1);
                    if (null == company) {
                        Bundle bundle = BundleIntPair.createBundle("Type", 7, "search_type", 1);
                        LayerHelper.replaceWithAMapLayer(LayerManager.get(), bundle);
                    } else {
                        navigateToPoint(company.getLocation());
                    }
                }
                break;
            }
            // Replaces all layers with the QQ layer unless it is already on top.
            case 123:
                if (!(LayerManager.get().getTop() instanceof QQMusicFragmentLayer)) {
                    LayerManager.get().replaceAll(new QQMusicFragmentLayer());
                }
                break;
            // Daily listen with network: the observer plays the list and shows the page. Without
            // network the spoken network error is all that happens.
            case 119:
                if(NetUtils.isOpenNetWork(getContext())) {
                    MusicSource.get().getDailyListen()
                            .subscribe(new DailyListenObserver(true));
                }else {
                    TTSPresenter.getPresenter(getContext())
                            .naviSpeak(getContext().getResources().getString(R.string.mirror_net_exception));
                }
                break;
            // Same as code 119, but the observer only shows the page and does not play.
            case 117:
                if(NetUtils.isOpenNetWork(getContext())) {
                    MusicSource.get().getDailyListen()
                            .subscribe(new DailyListenObserver(false));
                }else {
                    TTSPresenter.getPresenter(getContext())
                            .naviSpeak(getContext().getResources().getString(R.string.mirror_net_exception));
                }
                break;
            case 16:
                MirrorPersonalCenterCard.performTopClick();
                break;
            case 125:
                MirrorWeatherCard.performTopClick();
                break;
            case 124:
                MirrorGameCenterCard.performTopClick();
                break;
            case 102:
                LayerManager.get().replaceAll((new TwinSpaceMoreAppLayer()));
                break;
            // Launcher entry, in priority order: on the JSBD28 channel the panda protocol page
            // until it is agreed, then the ADB guide if needed, then the virtual launcher or,
            // after stopping split mirror, the VM card with realPage.
            case 100:
                if (ChannelUtil.isJSBD28Channel()
                        && !SpUtil.getBoolean(MainApplication.getInstance(), "AGREE_PANDA_PROTOCOL", false)) {
                    LayerManager.get().replaceAll(new PandaProtocolLayer());
                } else if (AdbGuideManager.getInstance().getNeedShowAdbGuide()) {
                    LayerManager.get().replaceAll(new AdbGuideLayer());
                } else {
                    if (Config.supportVirtualLauncher()) {
                        L.d(TAG, "topClick() Config.supportVmSingle()");
                        TwinSpaceLauncherLayer.topClick(false);
                    } else {
                        L.d(TAG, "topClick() !Config.supportVmSingle()");
                        SplitMirrorManager.getInstance().stopMirror(false);
                        MirrorVMCard.topClick(realPage);
                    }
                }
                break;
            // Opens the player for the current music type, with position -1 and a radio card type
            // for radio. Nothing is done when no music object exists, and the method returns early
            // when a player for the same source is already on top.
            case 104: {
                MusicPlaying mp = MusicPlayingManager.get().getMusicPlaying();
                if (mp != null) {
                    String source = mp.getCurrentMusicType();
                    Bundle bundle = new Bundle();
                    bundle.putString("source", source);
                    bundle.putInt("position", -1);
                    if ("radio".equals(source)) {
                        bundle.putString("xmly_card_type", "radio");
                    }
                    if (layer instanceof MusicPlayingLayer
                            && source.equals(((MusicPlayingLayer) layer).getmPlaySource())) {
                        L.d(TAG, "MusicPlayingLayer is Same with now");
                        return;
                    }
                    layerManager.replaceAll(new MusicPlayingLayer(), bundle);
                }
                break;
            }
            case 103:
                MirrorPhoneCard.topClick(getContext());
                break;
            default:
                break;
        }
    }

    private void setCurrentDialog(MirrorDialog dialog) {
        currentDialog = dialog;
    }

    /**
     * Plans a route from the current location to a saved point. It is skipped while navigating or
     * for a null point. No location gives a failure toast, and a distance of 200 or less gives a
     * nearby toast. Otherwise the map replaces the stack with Type 6 and the start and end points.
     * The anonymous Runnable runs at once on the calling thread.
     */
    private static void navigateToPoint(NaviLatLng naviLatLng) {
        if (!NaviDataManager.isOnNavigation() && null != naviLatLng) {
            new Runnable() {
                @Override
                public void run() {
                    LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
                    if (locationInfo == null) {
                        MToast.show(net.fennora.sytaren.navi.R.string.current_location_has_failure);
                        return;
                    }
                    LatLng latLng = locationInfo.point;
                    if (MapUtil.calculateTowPointDistance(
                            latLng.latitude, latLng.longitude,
                            naviLatLng.getLatitude(), naviLatLng.getLongitude()) <= 200) {
                        MToast.show(net.fennora.sytaren.navi.R.string.destination_is_nearby);
                        return;
                    }
                    Bundle bundle = BundleInt.createBundle("Type", 6);
                    bundle.putParcelable("ROUTE_START", locationInfo.naviPoint);
                    bundle.putParcelable("ROUTE_END", naviLatLng);
                    LayerHelper.replaceWithAMapLayer(LayerManager.get(), bundle);
                }
            }.run();
        }
    }

    /**
     * Receives the daily-listen list. With playNow it plays the list, then always shows the daily
     * page, reusing the Xmly layer when it is on top; errors are ignored.
     */
    private class DailyListenObserver implements SingleObserver<List<AudioInfo>> {
        private final boolean playNow;

        DailyListenObserver(boolean playNow) {
            this.playNow = playNow;
        }

        @Override
        public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

        }

        @Override
        public void onSuccess(@NonNull List<AudioInfo> audioInfoList) {
            if (playNow) {
                Runnable run = () -> {
                    L.d(TAG, "play music news");
                    MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                    if (playing != null) {
                        playing.checkAndSetMusicType("xmly");
                        playing.setAudioInfoList(audioInfoList, 0);
                        playing.play(0, "ASR");
                    }
                };
                L.d(TAG, "voice is alive = " + VoicePresenter.getPresenter().isAlive());
                // While the voice UI is alive, playback waits until it is destroyed; otherwise it
                // runs at once.
                if (VoicePresenter.getPresenter().isAlive()) {
                    final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                    // False when there is no current music, so original playing is cleared only
                    // when music exists, it is not Xmly, and original playing is on.
                    boolean isDifferent = musicPlaying != null && !"xmly".equals(musicPlaying.getCurrentMusicType());
                    if (MusicPlayerStatusManager.isOriginalPlaying() && isDifferent) {
                        MusicPlayerStatusManager.setOriginalPlaying(false, "ASR");
                    }
                    VoicePresenter.getPresenter().addOnDestroy(run);
                } else {
                    run.run();
                }
            }
            // An Xmly layer on top only swaps its sub-page; otherwise a new Xmly layer replaces
            // everything, opening on the daily-listen page.
            if (LayerManager.get().getTop() instanceof XmlyMusicFragmentLayer) {
                LayerManager.get().getTop().getFragmentLayerManager().replace(new XmlyDailyListenLayer());
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_DAILY_LISTEN);
            LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
        }

        @Override
        public void onError(Throwable e) {
        }
    }

    /**
     * Entry point for page requests. It records openPage and skips codes above 100000 and -1.
     * While the first permission request is pending, any other code becomes -101. Example: page 2
     * with isFirst true speaks the permission TTS and becomes -101; if the operate layer on page 6
     * is already on top it stops there. Dispatch is posted to the main thread.
     */
    @Override
    public void onExecuteAppPage(int page, int realPage) {
        openPage = page;
        // openPage is set before these checks, so skipped codes are recorded too.
        if (page > 100000) {
            L.d(TAG, "skip app");
            return;
        }
        if (page == -1) {
            L.d(TAG, "skip when reset !");
            return;
        }
        final boolean isFirst = DangerPermissionCheckHelper.isFirstRequest();
        Layer layer = LayerManager.get().getTop();
        L.d(TAG, String.format("onExecuteAppPage() page:%s realPage:%s isFirst:%s isScreenLock:%s top:%s"
                , page, realPage, isFirst, ScreenBrightnessUtils.isScreenIsLocked(), layer));
        boolean isShowTTS = layer instanceof MirrorOperateOnPhone && ((MirrorOperateOnPhone) layer).getPage() == 6;
        if (page != -101 && isFirst) {
            DangerPermissionCheckHelper.showTTSForPermission(String.format(" page type = %s", -101));
            page = -101;
        }
        if (isShowTTS && page == -101) {
            L.d(TAG, "already show Danger");
            return;
        }
        final int finalPage = page;
        CBThreadPoolExecutor.runOnMainThread(() -> {
            // Pages 3 and -101 first bring the top activity forward when it is not showing. Page 3
            // is dispatched once its resume finishes; -101 is dispatched immediately instead, so
            // it runs once.
            if (finalPage == 3 || finalPage == -101) {
                Activity activity = ActivityStackManager.getInstance().getTopActivity();
                if (activity instanceof BaseActivity) {
                    BaseProjectableActivity baseActivity = (BaseActivity) activity;
                    if (!baseActivity.isShowing()) {
                        CheckFrontAppUtils.moveToFront(activity);
                        /* 等待唤回activity完成后再执行跳页面 */
                        baseActivity.runOnceOnResumeFinished(() -> {
                            // On the first permission request, fragments and the cover are left as
                            // they are.
                            if (!isFirst) {
                                ActivityBridge.getImpl().popAllFragment();
                                BaseCoverLayout cover = ((BaseActivity) activity).getCoverRoot();
                                if (cover != null) cover.addToCover();
                            }
                            if (finalPage != -101) {
                                dispatchPage(finalPage, realPage);
                            }
                        });
                        if(finalPage == -101){
                            dispatchPage(finalPage, realPage);
                        }
                        return;
                    }
                }
            }
            dispatchPage(finalPage, realPage);
        });
    }

    /**
     * Runs the app-page path on the main thread with realPage -1; onExecuteAppPage then posts
     * again for the dispatch itself.
     */
    @Override
    public void onExecuteSlaverPage(int page) {
        CBThreadPoolExecutor.runOnMainThread(() -> onExecuteAppPage(page, -1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 语音界面存活且不在选点、多选等流程中时，按下即关闭语音并拦截
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                ) {
            final VoicePresenter presenter = VoicePresenter.getPresenter();
            final Layer topLayer = LayerManager.get().getTop();
            final SpeechSource source = presenter.getSpeechSource();
            // Point selection is detected from the map layer's top driver.
            boolean isPoiSelect = topLayer instanceof AMapLayer && ((AMapLayer) topLayer).getTopDriver() instanceof MirrorPoiSelectDriver;
            boolean isMultiSelect = presenter.isMultiSelect();
            if (presenter.isAlive() && !isPoiSelect && !isMultiSelect
                    && source != SpeechSource.ROUTE
                    && source != SpeechSource.WEIXIN
                    && source != SpeechSource.WEIXIN_REPLY) {
                L.d(TAG, "onIntercept destroy voice");
                // The voice is destroyed 10 ms later on the main thread; returning true keeps this
                // down event from the children.
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    VoiceStateProxy.get().destroyVoice();
                }, 10);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
