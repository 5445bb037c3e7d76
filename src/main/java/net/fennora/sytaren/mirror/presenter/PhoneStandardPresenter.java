/*
 * Routes numbered card-click codes to navigation, music, phone, voice, weather and update screens
 * by pushing, replacing and popping layers on a LayerManagerImpl stack. onExecuteAppPage is the
 * entry point: it may redirect the request to the -101 page, then posts dispatchAfterFront to the
 * main thread, which can bring the activity forward and defer handleCardClick until it has
 * resumed. Several handleCardClick branches inspect the current top layer, or the nested stack
 * inside it, so that an already shown page is reused instead of stacked twice. Asynchronous
 * branches continue in QQMusicApi listeners or RxJava SingleObserver callbacks and re-read the top
 * layer when they finish, since it may have changed. The map shortcut listeners and cases 121 and
 * 122 share openDestination, which first offers to stop an active navigation and then either opens
 * a search layer or plans a route from the current location.
 */
package net.fennora.sytaren.mirror.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.FragmentLayer;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.log.BundleIntPair;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.log.TtsSpeaker;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.game.MirrorGameCenterCard;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.mirror.MirrorManageAppCard;
import net.fennora.sytaren.mirror.MirrorNativeMusicCard;
import net.fennora.sytaren.mirror.MirrorNaviCard;
import net.fennora.sytaren.mirror.MirrorOperateOnPhone;
import net.fennora.sytaren.mirror.MirrorPersonalCenterCard;
import net.fennora.sytaren.mirror.MirrorPhoneCard;
import net.fennora.sytaren.mirror.MirrorQQMusicCard;
import net.fennora.sytaren.mirror.MirrorRadioCard;
import net.fennora.sytaren.mirror.MirrorTalkieCard;
import net.fennora.sytaren.mirror.MirrorWeatherCard;
import net.fennora.sytaren.mirror.MirrorXmlyMusicCard;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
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
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.phone.layer.MirrorPhoneNewLayer;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_OPEN_BLUETOOTH_PHONE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.system.layer.OtaLayer;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

/**
 * 手机原生标准执行器
 * <p>
 * 卡片点击执行逻辑
 */
public class PhoneStandardPresenter {
    /**
     * Taken from the layer manager at construction; used for preference reads, network checks,
     * toasts, and as the Context handed to the card helpers.
     */
    @NonNull
    private final Context context;
    /**
     * Root layer stack that every branch works on; a layer's own nested stack is reached through
     * getFragmentLayerManager().
     */
    @NonNull
    private final LayerManagerImpl layerManager;

    /**
     * Shared bundle holding only isRemainLast; case 2 passes it to LocalMusicFragmentLayer and
     * QQMusicFragmentLayer, and onDestroy empties it.
     */
    private Bundle extras;

    public PhoneStandardPresenter(@NonNull LayerManagerImpl layerManager) {
        this.layerManager = layerManager;
        this.context = layerManager.getContext();
        extras = new Bundle();
        // Captured once here, whereas the other branches read supportMotoHome() again each time
        // they build their own bundle.
        extras.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());
    }

    /**
     * Performs exactly one action per position code; codes with no case reach default and do
     * nothing. Within this class it is reached through dispatchAfterFront or
     * finishDangerAndDispatch, which onExecuteAppPage posts to the main thread. Branches that
     * return instead of break skip nothing after the switch, since nothing follows it.
     */
    protected void handleCardClick(int position) {
        // Declared once and reused by several cases, so each case assigns them before reading.
        MusicPlaying musicPlaying;
        Layer layer;
        switch (position) {
            case -101: {
                // show_page 6 pairs with onExecuteAppPage, which skips a -101 request when a
                // MirrorOperateOnPhone with getPage() equal to 6 is already on top.
                Bundle showPageBundle = BundleIntPair.createBundle("show_page", 6, "from_which", 2);
                showPageBundle.putInt("later_add_page", -999);
                showPageBundle.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());
                // replaceAll clears the stack, so this layer becomes the only one shown.
                layerManager.replaceAll(new MirrorOperateOnPhone(), showPageBundle);
                break;
            }
            case 1: {
                MirrorNaviCard.performTopClick();
                break;
            }
            case 2: {
                // Source saved from the last playback: empty leaves at once with the local music
                // list, "qplay" takes the QQ path, and any other value, "local" included, opens
                // the player layer directly.
                String playedType = SpMusicUtil.getString(getContext(), "SP_MUSIC_PLAYED_TYPE", "");
                QQMusicController qqMusicController = QQMusicController.getInstance(getContext());
                if (TextUtils.isEmpty(playedType)) {
                    layerManager.replaceAll(new LocalMusicFragmentLayer(), extras);
                    break;
                } else if (TextUtils.equals("qplay", playedType)) {
                    // The QQ player is shown only when the app is installed and the controller
                    // reports a connection; otherwise the QQ fragment layer opens and nothing is
                    // played.
                    if (!QQMusicController.isAppInstalled() || !qqMusicController.isConnected()) {
                        // qq音乐未安装 或者  QQ音乐 SDK未同步成功 提示先进入QQ音乐
                        layerManager.replaceAll(new QQMusicFragmentLayer(), extras);
                        break;
                    }
                    // position -1 is passed to MusicPlayingLayer; the same bundle shape is used
                    // again in case 104.
                    Bundle bundle = BundleInt.createBundle("position", -1);
                    bundle.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());
                    layerManager.replaceAll(new MusicPlayingLayer(), bundle);
                } else {
                    Bundle bundle = BundleInt.createBundle("position", -1);
                    bundle.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());
                    layerManager.replaceAll(new MusicPlayingLayer(), bundle);
                }
                // dangerTop is true only when no danger fragment is on top, and is then forced
                // false while the Bluetooth cover shows outside the first permission request;
                // playback resumes below only if it stays true.
                boolean dangerTop = !ActivityBridge.getImpl().isTopDangerFragment();
                if (BluetoothAutoLinkHelper.getInstance().isShowBluetoothCover() && !DangerPermissionCheckHelper.isFirstRequest()) {
                    dangerTop = false;
                }
                musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                // For non-local types a missing network shows a toast and plays nothing, and
                // "qplay" resumes through QQMusicController and skips the generic resume. Any
                // other non-local type with network, and "local", resumes through musicPlaying.
                if (musicPlaying != null && dangerTop) {
                    if (!TextUtils.equals(playedType, "local")) {
                        if (!NetUtils.isOpenNetWork(getContext())) {
                            CToast.show(R.string.stander_network_avoid);
                            break;
                        }
                        if (TextUtils.equals(playedType, "qplay")) {
                            qqMusicController.playOrResume("ECP_EVENT");
                            break;
                        }
                    }
                    musicPlaying.getAudioInfoList();
                    musicPlaying.playResume("ECP_EVENT");
                }

                break;
            }
            case 3: {
                //语音
                VoiceBridge.getImpl().showSpeechDialog(-1, 2, null);
                break;
            }
            case 4: {
                // On SDK builds the talkie flag comes from isTalkieEnabledOnSdk, otherwise from
                // isTalkieEnabled; when disabled only an error is logged.
                if (Config.isSdk() ? ImDispatcher.get().isTalkieEnabledOnSdk() : ImDispatcher.get().isTalkieEnabled()) {
                    MirrorTalkieCard.performTopClick(getContext());
                } else {
                    L.e("ExecuteAppPresenter", "talkie is disable");
                }
                break;
            }
            case 5: {
                // Type codes 0 and 1 are the same values onMapHomeClickListener and
                // onMapCompanyClickListener pass to checkPlan.
                MirrorNaviCard.checkPlan(getContext(), 0);
                break;
            }
            case 6: {
                MirrorNaviCard.checkPlan(getContext(), 1);
                break;
            }
            case 7: {
                layerManager.popAll();
                break;
            }
            case 8:
            // Both codes share one branch, so the position itself is passed on to let searchNearby
            // tell them apart.
            case 9: {
                //搜索附近地点
                MirrorNaviCard.searchNearby(getContext(), position);
                break;
            }
            case 11: {
                MirrorXmlyMusicCard.topClick();
                break;
            }
            case 12: {
                MirrorQQMusicCard.topClick(getContext());
                break;
            }
            case 13: {
                MirrorRadioCard.topClick();
                break;
            }
            case 14: {
                MirrorNativeMusicCard.topClick();
                break;
            }
            case 16: {
                MirrorPersonalCenterCard.performTopClick(false);
                break;
            }
            case 17: {
                MirrorManageAppCard.topClick();
                break;
            }
            case 18: {
                //OTA
                layerManager.add(new OtaLayer());
                break;
            }
            case 103: {
                MirrorPhoneCard.topClick(getContext());
                break;
            }
            case 104: {
                // Does nothing when no player exists. A "radio" type adds xmly_card_type "radio"
                // to the bundle, and the stack is left alone when a MusicPlayingLayer for the same
                // play source is already on top, speech layers ignored.
                musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    String musicType = musicPlaying.getCurrentMusicType();
                    Bundle bundle = BundleInt.createBundle("position", -1);
                    bundle.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());
                    if ("radio".equals(musicType)) {
                        bundle.putString("xmly_card_type", "radio");
                    }
                    // 检查是不是已经在当前播放的音乐类型
                    layer = layerManager.getTopExcludeSpeech();
                    if (layer instanceof MusicPlayingLayer) {
                        if (musicType.equals(((MusicPlayingLayer) layer).getmPlaySource())) {
                            L.d("ExecuteAppPresenter", "MusicPlayingLayer is Same with now");
                            return;
                        }
                    }
                    layerManager.replaceAll(new MusicPlayingLayer(), bundle);

                }
                break;
            }
            case 105:
            case 106:
            case 107: {
                // Codes 105, 106 and 107 go to openPhoneLayer as its page type unchanged.
                openPhoneLayer(position);
                break;
            }
            case 108: {
                // When the service is not bound, binds it and defers authorisation to the
                // onConnect callback; otherwise authorises at once. autoLoad false means only the
                // favourites page opens and no songs are queued.
                if (!QQMusicApi.getInstance(MainApplication.getInstance()).isServiceConnected()) {
                    QQMusicApi.getInstance(MainApplication.getInstance()).bindService();
                    QQMusicApi.getInstance(MainApplication.getInstance()).addConnectListener(new QQMusicApi.OnConnectListener() {
                        @Override
                        public void onConnect() {
                            // Only onConnect acts; the other connection callbacks are left empty.
                            requestQQMusicAuth(PhoneStandardPresenter.this, false);
                        }

                        @Override
                        public void onDisconnect() {

                        }

                        @Override
                        public void onConnecting() {

                        }

                        @Override
                        public void onConnectFailed() {

                        }
                    });
                } else {
                    requestQQMusicAuth(PhoneStandardPresenter.this, false);
                }
                break;
            }
            case 109: {
                // Only while the car link is connecting, a QQMusicListLayer on top of the top
                // layer's nested stack is popped. With more than one nested layer the nested stack
                // pops; with one, the whole top layer pops from the root, so the nested stack is
                // never emptied. The pause is sent in every case.
                if (PXCService.getInstance(getContext()).getPXCForCar().isConnecting()) {
                    //说过暂停了 就pop 当前列表页
                    Layer currentTopLayer = layerManager.getTop();
                    if (currentTopLayer != null) {
                        LayerManagerImpl managerImpl = currentTopLayer.getFragmentLayerManager();
                        if (managerImpl != null && managerImpl.getTop() instanceof QQMusicListLayer) {
                            LayerManagerImpl manager = managerImpl.getLayerCount() > 1 ? managerImpl : layerManager;
                            manager.pop();
                        }
                    }
                }
                QQMusicApi.getInstance(getContext()).pause("ASR");
                break;
            }
            case 110: {
                // Same flow as case 108, but autoLoad true also plays the first folder's songs and
                // shows its list inside the current QQ page.
                if (!QQMusicApi.getInstance(MainApplication.getInstance()).isServiceConnected()) {
                    QQMusicApi.getInstance(MainApplication.getInstance()).bindService();
                    QQMusicApi.getInstance(MainApplication.getInstance()).addConnectListener(new QQMusicApi.OnConnectListener() {
                        @Override
                        public void onConnect() {
                            requestQQMusicAuth(PhoneStandardPresenter.this, true);
                        }

                        @Override
                        public void onDisconnect() {

                        }

                        @Override
                        public void onConnecting() {

                        }

                        @Override
                        public void onConnectFailed() {

                        }
                    });
                } else {
                    requestQQMusicAuth(PhoneStandardPresenter.this, true);
                }
                break;
            }
            case 111: {
                Bundle bundle = BundleInt.createBundle("position", -1);
                // Pushed on top without isRemainLast, unlike the replaceAll openings above.
                layerManager.add(new MusicPlayingLayer(), bundle);
                break;
            }
            case 112: {
                // Pops only when the player is the top layer once speech layers are ignored, so
                // other screens are never popped here.
                layer = layerManager.getTopExcludeSpeech();
                if (layer instanceof MusicPlayingLayer) {
                    layerManager.pop();
                }
                break;
            }
            case 113: {
                L.e("ExecuteAppPresenter", "openXmlySubscribeLayer() ");
                Bundle bundle = new Bundle();
                bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
                // With the Xmly fragment already on top, work stays in its nested stack: nothing
                // happens if the subscribe page is already shown, otherwise it is pushed. Only
                // when another layer is on top is the root stack replaced with a new fragment
                // opened at the subscribe page through KEY_PAGE.
                layer = layerManager.getTopExcludeSpeech();
                if (layer instanceof XmlyMusicFragmentLayer) {
                    FragmentLayer layer1 = (XmlyMusicFragmentLayer) layerManager.getTopExcludeSpeech();
                    if (layer1.getFragmentLayerManager().getTopExcludeSpeech() instanceof XmlySubscribeLayer) {
                        return;
                    } else {
                        layer1.getFragmentLayerManager().add(new XmlySubscribeLayer());
                        return;
                    }
                }

                XmlyMusicFragmentLayer fragmentLayer = new XmlyMusicFragmentLayer();
                layerManager.replaceAll(fragmentLayer, bundle);
                break;
            }
            case 114: {
                L.e("ExecuteAppPresenter", "openXmlyFavorLayer() ");
                Bundle bundle = new Bundle();
                bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                // Same pattern as case 113, using XmlyCollectionLayer and the favour page.
                layer = layerManager.getTopExcludeSpeech();
                if (layer instanceof XmlyMusicFragmentLayer) {
                    FragmentLayer layer1 = (XmlyMusicFragmentLayer) layerManager.getTopExcludeSpeech();
                    if (layer1.getFragmentLayerManager().getTopExcludeSpeech() instanceof XmlyCollectionLayer) {
                        return;
                    } else {
                        layer1.getFragmentLayerManager().add(new XmlyCollectionLayer());
                        return;
                    }
                }

                XmlyMusicFragmentLayer fragmentLayer = new XmlyMusicFragmentLayer();
                layerManager.replaceAll(fragmentLayer, bundle);
                break;
            }
            case 115: {
                // playPause is sent first; the pop logic below then runs only while the car link
                // is connecting.
                MusicPlaying musicPlaying1 = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying1 != null) {
                    musicPlaying1.playPause("ECP_EVENT");
                }
                if (PXCService.getInstance(getContext()).getPXCForCar().isConnecting()) {
                    //说过暂停了 就pop 当前列表页
                    Layer currentTopLayer = layerManager.getTop();
                    // Leaves early when there is no top layer or it has no nested stack.
                    if (currentTopLayer == null) {
                        break;
                    }
                    LayerManagerImpl managerImpl = currentTopLayer.getFragmentLayerManager();
                    if (managerImpl == null) {
                        break;
                    }
                    Layer fragmentTopLayer = managerImpl.getTop();
                    // A subscribe or album list page is removed by a nested pop when the nested
                    // stack holds more than one layer; with one layer, the top layer itself pops
                    // from the root stack.
                    if (fragmentTopLayer instanceof XmlySubscribeLayer || fragmentTopLayer instanceof XmlyAlbumListLayer) {
                        if (managerImpl.getLayerCount() > 1) {
                            managerImpl.pop();
                        } else {
                            layerManager.pop();
                        }
                    }

                }
                break;
            }
            case 116: {
                L.e("ExecuteAppPresenter", "playXmlySubscribe ");
                // Taken before the asynchronous load, so the callback can check whether the Xmly
                // fragment that was on top at request time is still on top when the tracks arrive.
                final boolean isNeedReplace = layerManager.getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer;
                MusicSource.get().getSubscribe(0L).subscribe(new SingleObserver<List<AudioAlbum>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull List<AudioAlbum> albumList) {
                        // An empty subscription list speaks a message and stops; otherwise only
                        // the first album is used.
                        if (albumList.size() <= 0) {
                            TtsSpeaker.naviSpeak2("抱歉，订阅节目没有可播放的内容");
                            return;
                        }
                        AudioAlbum album = albumList.get(0);
                        MusicSource.get().getTracks(album.getId(), 0, 20,
                                SpMusicUtil.getString(MainApplication.getInstance(), album.getId() + "ALBUM_LIST_MODE", "asc")).subscribe(new SingleObserver<List<AudioInfo>>() {
                            @Override
                            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                            }

                            @Override
                            public void onSuccess(@NonNull List<AudioInfo> data) {
                                if (data.size() <= 0) {
                                    TtsSpeaker.naviSpeak2("抱歉，订阅节目没有可播放的内容");
                                    return;
                                }
                                // Type, album and list are all set before playback is scheduled,
                                // so the delayed play(0) starts the first track of this list.
                                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                                musicPlaying.checkAndSetMusicType("xmly");
                                musicPlaying.setAudioAlbum(album);
                                musicPlaying.setAudioInfoList(data, 0);
                                // Playback of index 0 starts after the 1000 delay given to
                                // executeDelay, while the page changes below run immediately.
                                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        MusicPlaying music = musicPlaying;
                                        music.play(0, "ASR");
                                    }
                                }, 1000);

                                // Resets the shared Xmly list-mode preference to an empty string
                                // after a subscription play.
                                SpMusicUtil.put(MainApplication.getInstance(), "ALBUM_XMLY_LIST_MODE", "");

                                Bundle bundle = new Bundle();
                                bundle.putInt("position", 0);
                                bundle.putBoolean("need_refresh", true);
                                bundle.putSerializable("album", album);
                                // If the Xmly fragment has since left the top, nothing is opened.
                                // Otherwise an existing subscribe page is refreshed with initData,
                                // or one is pushed with the bundle.
                                if (isNeedReplace) {
                                    if (!(getLayerManager().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer)) {
                                        return;
                                    }
                                    FragmentLayer layer1 = (XmlyMusicFragmentLayer) getLayerManager().getTopExcludeSpeech();
                                    if (layer1.getFragmentLayerManager().getTop() instanceof XmlySubscribeLayer) {
                                        ((XmlySubscribeLayer) layer1.getFragmentLayerManager().getTop()).initData();
                                    } else {
                                        layer1.getFragmentLayerManager().add(new XmlySubscribeLayer(), bundle);
                                    }
                                } else {
                                    Layer layer = getLayerManager().getTop();
                                    // Without an Xmly fragment at request time, the stack is
                                    // replaced only when one of these four music layers is on top;
                                    // any other top layer stays while playback still goes ahead.
                                    if ((layer instanceof QQMusicFragmentLayer) || (layer instanceof MusicPlayingLayer)
                                            || (layer instanceof LocalMusicFragmentLayer) || (layer instanceof RadioMusicFragmentLayer)) {
                                        bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
                                        getLayerManager().replaceAll(new XmlyMusicFragmentLayer(), bundle);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures of either load only speak a message; no layer changes.
                                TtsSpeaker.naviSpeak2("获取节目失败");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        TtsSpeaker.naviSpeak2("获取节目失败");
                    }
                });
                break;
            }
            case 117: {
                // Without a network a spoken message replaces the request and no load starts.
                if (!NetUtils.isOpenNetWork(getContext())) {
                    TTSPresenter.getPresenter(getContext()).naviSpeak(getContext().getResources().getString(R.string.mirror_net_exception));
                    break;
                }
                MusicSource.get().getDailyListen().subscribe(new SingleObserver<List<AudioInfo>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@androidx.annotation.NonNull List<AudioInfo> audioInfoList) {
                        // On success only the daily-listen page opens; errors are ignored and
                        // leave the screen unchanged.
                        openDailyListen(PhoneStandardPresenter.this);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

                break;
            }
            case 118: {
                MusicPlaying musicPlaying1 = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying1 != null) {
                    musicPlaying1.playPause("ECP_EVENT");
                }
                break;
            }
            case 119: {
                if (!NetUtils.isOpenNetWork(getContext())) {
                    TTSPresenter.getPresenter(getContext()).naviSpeak(getContext().getResources().getString(R.string.mirror_net_exception));
                    break;
                }
                MusicSource.get().getDailyListen().subscribe(new SingleObserver<List<AudioInfo>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@androidx.annotation.NonNull List<AudioInfo> audioInfoList) {
                        // Sets the type to "xmly", loads the list at index 0 and plays it; wrapped
                        // in a task so it can run now or later.
                        Runnable musicTask = () -> {
                            L.d("ExecuteAppPresenter", "play music news");
                            MusicPlaying musicPlaying1 = MusicPlayingManager.get().getMusicPlaying();
                            if (musicPlaying1 != null) {
                                musicPlaying1.checkAndSetMusicType("xmly");
                                musicPlaying1.setAudioInfoList(audioInfoList, 0);
                                musicPlaying1.play(0, "ASR");
                            }
                        };
                        L.d("ExecuteAppPresenter", "voice is alive = " + VoicePresenter.getPresenter().isAlive());


                        // With a live voice session the task is queued through addOnDestroy
                        // instead of running now. isXMLY is true when a player exists and its type
                        // is not "xmly"; then a set original-playing flag is cleared.
                        if (VoicePresenter.getPresenter().isAlive()) {
                            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                            boolean isXMLY = musicPlaying != null && !"xmly".equals(musicPlaying.getCurrentMusicType());
                            if (MusicPlayerStatusManager.isOriginalPlaying() && isXMLY) {
                                MusicPlayerStatusManager.setOriginalPlaying(false, "ASR");
                            }

                            VoicePresenter.getPresenter().addOnDestroy(musicTask);
                        } else {
                            musicTask.run();
                        }
                        // The daily-listen page opens at once, whether playback started now or was
                        // queued.
                        openDailyListen(PhoneStandardPresenter.this);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

                break;
            }
            case 121: {
                // Saved destination types 0 and 1, the same as the home and company map shortcuts.
                openDestination(getContext(), 0);
                break;
            }
            case 122: {
                openDestination(getContext(), 1);
                break;
            }
            case 123: {
                // Compares the root top directly, speech layers included, and pushes rather than
                // replaces.
                if (!(layerManager.getTop() instanceof QQMusicFragmentLayer)) {
                    layerManager.add(new QQMusicFragmentLayer());
                }
                break;
            }
            case 124: {
                MirrorGameCenterCard.performTopClick();
                break;
            }
            case 125: {
                MirrorWeatherCard.performTopClick(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * With the Xmly fragment on top, only its nested top is swapped for the daily-listen layer;
     * otherwise the root stack is replaced with a new fragment opened at the daily-listen page.
     * Static with an explicit presenter so the anonymous observers can call it.
     */
    private static void openDailyListen(PhoneStandardPresenter presenter) {
        Layer layer = presenter.layerManager.getTop();
        if (layer instanceof XmlyMusicFragmentLayer) {
            layer.getFragmentLayerManager().replace(new XmlyDailyListenLayer());
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_DAILY_LISTEN);
            presenter.layerManager.replaceAll(new XmlyMusicFragmentLayer(), bundle);
        }
    }

    /**
     * Entry for an execute-app request: returns when the top activity is not a BaseActivity, and
     * forces page -101 while this is the first permission request and the car link is connecting
     * in cover mode. For example page 2 then becomes -101 with a spoken permission prompt, and is
     * dropped if the page-6 MirrorOperateOnPhone is already on top.
     */
    public void onExecuteAppPage(int page) {
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
        if (!(currentActivity instanceof BaseActivity)) {
            L.e("ExecuteAppPresenter", "currentActivity not BaseActivity " + currentActivity);
            return;
        }
        boolean isFirst = DangerPermissionCheckHelper.isFirstRequest();

        Layer layer = layerManager.getTop();
        L.d("ExecuteAppPresenter", String.format("onExecuteAppPage() page:%s isFirst:%s isScreenLock:%s" +
                " top:%s", page, isFirst, ScreenBrightnessUtils.isScreenIsLocked(), layer));
        // True when the -101 page is already shown, since case -101 opens MirrorOperateOnPhone
        // with show_page 6.
        boolean isExited = (layer instanceof MirrorOperateOnPhone) && (((MirrorOperateOnPhone) layer).getPage() == 6);
        boolean showingPrivacy = pxcForCar.isCoverMode() && pxcForCar.isConnecting();

        if (page != -101 && isFirst && showingPrivacy) {
            int tempPage = -101;
            DangerPermissionCheckHelper.showTTSForPermission(String.format(" page type = %s", tempPage));
            page = tempPage;
        }

        // Checked after the redirect, so a forced -101 is also dropped when that page is already
        // showing.
        if (isExited && page == -101) {
            L.d("ExecuteAppPresenter", "already show Danger");
            return;
        }
        BaseActivity activity = (BaseActivity) currentActivity;
        // The lambda needs effectively final values, so page and activity are copied before
        // posting to the main thread.
        final int tempPage = page;
        CBThreadPoolExecutor.runOnMainThread(() -> dispatchAfterFront(tempPage, activity, isFirst));
    }

    /**
     * Used inside the anonymous observers in case 116, which read the stack at completion time.
     */
    private LayerManagerImpl getLayerManager() {
        return layerManager;
    }


    public @NonNull
    Context getContext() {
        return context;
    }

    /**
     * Clears only the shared extras bundle; later case 2 openings then pass an empty bundle.
     */
    public void onDestroy() {
        extras.clear();
    }

    /**
     * Acts only when ConnectHelper.isMoto(): with Gd as the previous map type, opens saved
     * destination 0 through openDestination; otherwise asks the map engine actions to checkPlan
     * type 0. The click is then reported through MobclickAgent. In any other mode only an error is
     * logged.
     */
    public void onMapHomeClickListener() {
        if (ConnectHelper.isMoto()) {
            if (MapEngineController.get().isPreMapTypeGd()) {
                openDestination(getContext(), 0);
            } else {
                MapEngineController.get().getActions().checkPlan(getContext(), 0);
            }
            MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "card_button_click", "导航-回家");
        } else {
            L.e("ExecuteAppPresenter", "onMapHomeClickListener error");
        }
    }

    /**
     * Same flow as the home shortcut with destination type 1.
     */
    public void onMapCompanyClickListener() {
        if (ConnectHelper.isMoto()) {
            if (MapEngineController.get().isPreMapTypeGd()) {
                openDestination(getContext(), 1);
            } else {
                MapEngineController.get().getActions().checkPlan(getContext(), 1);
            }
            MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "card_button_click", "导航-去公司");
        } else {
            L.e("ExecuteAppPresenter", "onMapCompanyClickListener error");
        }
    }

    /**
     * Same flow with type 2, which openDestination uses both to look up a saved destination and as
     * the search_type when none is saved.
     */
    public void onMapGasClickListener() {
        if (ConnectHelper.isMoto()) {
            if (MapEngineController.get().isPreMapTypeGd()) {
                openDestination(getContext(), 2);
            } else {
                MapEngineController.get().getActions().checkPlan(getContext(), 2);
            }
            MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "card_button_click", "导航-加油");
        } else {
            L.e("ExecuteAppPresenter", "onMapGasClickListener error");
        }
    }

    /**
     * Reuses a MirrorPhoneNewLayer already on top by changing its page type; otherwise builds one
     * with KEY_PAGE_TYPE. It is pushed on top only when supportMotoHome() holds and the context is
     * an Activity, else it replaces the stack. The phone-open command is sent afterwards in both
     * paths.
     */
    private void openPhoneLayer(int type) {
        ErrorLogInt.logError("openLayer  type === ", type, "ExecuteAppPresenter");
        Layer layer = layerManager.getTop();
        if (layer instanceof MirrorPhoneNewLayer) {
            ((MirrorPhoneNewLayer) layer).setPageType(type);
        } else {
            MirrorPhoneNewLayer fragmentLayer = new MirrorPhoneNewLayer();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_PAGE_TYPE", type);
            if (KeyConfig.get().supportMotoHome() && getContext() instanceof Activity) {
                layerManager.add(fragmentLayer, bundle);
            } else {
                layerManager.replaceAll(fragmentLayer, bundle);
            }
        }

        // addSendCmdIfConnected is the guard for the link, so no command goes out while
        // disconnected.
        PXCService.getInstance(getContext()).getPXCForCar().addSendCmdIfConnected(new ECP_P2C_OPEN_BLUETOOTH_PHONE(MainApplication.getInstance()));
    }

    /**
     * While navigating, shows a confirm dialog and returns; nothing else happens when the factory
     * gives no dialog. Confirming stops navigation and, 300 later on the main thread, calls
     * openDestination again, which repeats the dialog if navigation is still reported. When idle,
     * a missing saved destination opens AMapLayer with Type 7 and search_type, and a saved one is
     * routed through navigateIfIdle.
     */
    private void openDestination(final Context context, final int type) {
        if (NaviDataManager.isOnNavigation()) {
            MirrorStandardDialog standardDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
            if (standardDialog != null) {
                standardDialog.setContent(R.string.if_end_navi);
                standardDialog.setActionListener(new StandardDialog.OnActionListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onEnterClick() {
                        NaviDataManager.get().stopNavigation(NavigationPage.HOME_WIDGET, NavigationStopType.CLICK);
                        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                openDestinationAfterStop(context, type);
                            }
                        }, 300L);
                    }
                });
                standardDialog.show();
            }
            return;
        }
        Destination destination = UserDestinationsDao.get().queryItem(context, type);
        if (destination == null) {
            Bundle extra = BundleIntPair.createBundle("Type", 7, "search_type", type);
            layerManager.replaceAll(new AMapLayer(), extra);
        } else {
            NaviLatLng to = destination.getLocation();
            navigateIfIdle(to);
        }
    }

    /**
     * Posted by the confirm dialog so the retry runs through the full openDestination checks
     * again.
     */
    private void openDestinationAfterStop(final Context context, final int type) {
        openDestination(context, type);
    }

    /**
     * Needs a current location, otherwise a toast shows. A distance of at most 200 from
     * MapUtil.calculateTowPointDistance counts as nearby: 150 shows a toast and opens nothing,
     * while 350 replaces the stack with AMapLayer Type 6 carrying the start and end points.
     */
    private void navigateToPoint(NaviLatLng to) {
        // 开启导航
        LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
        if (locationInfo == null) {
            MToast.show(net.fennora.sytaren.navi.R.string.current_location_has_failure);
            return;
        }

        LatLng latLng = locationInfo.point;
        final float distance = MapUtil.calculateTowPointDistance(latLng.latitude, latLng.longitude, to.getLatitude(), to.getLongitude());
        if (distance <= 200) {
            MToast.show(net.fennora.sytaren.navi.R.string.destination_is_nearby);
            return;
        }
        Bundle extra = BundleInt.createBundle("Type", 6);
        // Start uses the location's naviPoint parcel, while the distance above uses its point
        // LatLng.
        extra.putParcelable("ROUTE_START", locationInfo.naviPoint);
        extra.putParcelable("ROUTE_END", to);
        layerManager.replaceAll(new AMapLayer(), extra);
    }

    /**
     * Static with an explicit presenter so the connect listeners can call it. After auth succeeds
     * it checks that the API object exists, requests the user's folder list, and uses only the
     * first folder. autoLoad both starts loading its songs and tells openQQMusicFolder to show the
     * list inside the current page.
     */
    private static void requestQQMusicAuth(PhoneStandardPresenter presenter, boolean autoLoad) {
        QQMusicApi.getInstance(MainApplication.getInstance()).requestAuth(new QQMusicApi.AuthListener() {
            @Override
            public void onSuccess() {
                if (QQMusicApi.getInstance(MainApplication.getInstance()).getIqqMusicApi() == null) {
                    TTSPresenter.getPresenter(MainApplication.getInstance()).directionSpeak("QQ音乐未同步");
                    return;
                }

                // The FolderInfo built here is only the parent argument for getUserList; 0 and 2
                // are passed through as given.
                Data.FolderInfo fi = new Data.FolderInfo();
                fi.setId("");
                fi.setType(1);
                QQMusicApi.getInstance(MainApplication.getInstance()).getUserList(fi, 0, new QQMusicApi.DataReceiveListener() {
                    @Override
                    public void onReceive(boolean hasMore, String json) {
                        List<Data.FolderInfo> folderInfos = GsonUtils.parseArray(json, new TypeToken<List<Data.FolderInfo>>() {
                        }.getType());

                        // A null or empty parse, or a null first entry, ends the flow with no
                        // layer change and no spoken message.
                        if (folderInfos != null && !folderInfos.isEmpty()) {
                            Data.FolderInfo tameQQFavor = folderInfos.get(0);
                            if (tameQQFavor != null) {
                                if (autoLoad) {
                                    loadUserFolder(presenter, tameQQFavor);
                                }
                                openQQMusicFolder(presenter, tameQQFavor, autoLoad);
                            }
                        }
                    }
                }, 2);
            }

            @Override
            public void onAuthError() {
                // Authorisation failure only speaks a message; no layer changes.
                TtsSpeaker.naviSpeak2("QQ音乐加载失败");
            }
        }, 0);
    }

    /**
     * Static bridge so the static auth callback can reach the instance loader.
     */
    private static void loadUserFolder(PhoneStandardPresenter presenter, Data.FolderInfo folderInfo) {
        presenter.loadUserList(folderInfo);
    }

    /**
     * Requests the songs of the given folder with the same 0 and 2 arguments; the result goes to
     * playSongList.
     */
    private void loadUserList(Data.FolderInfo folderInfo) {
        QQMusicApi.getInstance(MainApplication.getInstance()).getUserList(folderInfo, 0, (hasMore, json) -> playSongList(hasMore, json), 2);
    }

    /**
     * Parses the reply as a Song list and plays it from index 0; a null or empty list leaves
     * playback as it is.
     */
    private void playSongList(boolean hasMore, String json) {
        List<Data.Song> songInfos = GsonUtils.fromJson(json, new TypeToken<List<Data.Song>>() {
        }.getType());
        if (songInfos == null || songInfos.isEmpty()) {
            return;
        }
        QQMusicApi.getInstance(MainApplication.getInstance()).playSongAtIndex("ASR", songInfos, 0, null, 0);
    }

    /**
     * Bundle carries the folder's title, id and type. inPlace false always replaces the stack with
     * the QQ fragment at its favourites page. inPlace true pushes a list onto a QQ home page,
     * swaps the nested top for a list otherwise, replaces the stack from the four listed music
     * layers, and leaves any other top untouched.
     */
    private static void openQQMusicFolder(PhoneStandardPresenter presenter, Data.FolderInfo folderInfo, boolean inPlace) {
        Bundle bundle = new Bundle();
        bundle.putString("title", folderInfo.getMainTitle());
        bundle.putString("id", folderInfo.getId());
        bundle.putInt("type", folderInfo.getType());
        if (!inPlace) {
            bundle.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
            presenter.layerManager.replaceAll(new QQMusicFragmentLayer(), bundle);
        } else {
            Layer layer = presenter.layerManager.getTop();
            if (layer instanceof QQMusicFragmentLayer) {
                if (layer.getFragmentLayerManager().getTop() instanceof QQMusicHomeLayer) {

                    layer.getFragmentLayerManager().add(new QQMusicListLayer(), bundle);
                } else {
                    layer.getFragmentLayerManager().replace(new QQMusicListLayer(), bundle);
                }

            } else if ((layer instanceof XmlyMusicFragmentLayer) || (layer instanceof LocalMusicFragmentLayer) ||
                    (layer instanceof RadioMusicFragmentLayer) || (layer instanceof MusicPlayingLayer)) {
                bundle.putInt(QQMusicFragmentLayer.KEY_PAGE, QQMusicFragmentLayer.DEFAULT_PAGE_FAVOR);
                presenter.layerManager.replaceAll(new QQMusicFragmentLayer(), bundle);
            }
        }
    }

    /**
     * Outside the first permission request, pops every fragment and returns the activity's cover
     * root to the cover before dispatching; during the first request the dispatch happens as is.
     */
    private void finishDangerAndDispatch(boolean isFirst, BaseActivity activity, int page) {
        if (!isFirst) {
            ActivityBridge.getImpl().popAllFragment();
            BaseCoverLayout coverLayout = activity.getCoverRoot();
            if (coverLayout != null) {
                coverLayout.addToCover();
            }
        }
        handleCardClick(page);
    }

    /**
     * Only pages 3 and -101 bring a hidden activity forward, and their dispatch waits until its
     * resume has finished; any other page, or a showing activity, dispatches immediately. For
     * example page 3 from the background runs finishDangerAndDispatch after the resume.
     */
    private void dispatchAfterFront(int page, BaseActivity activity, boolean isFirst) {
        if ((page == 3 || page == -101) && !activity.isShowing()) {
            CheckFrontAppUtils.moveToFront(activity);
            activity.runOnceOnResumeFinished(() -> finishDangerAndDispatch(isFirst, activity, page));
        } else {
            handleCardClick(page);
        }
    }

    /**
     * Skips while navigation is active or when no target exists; otherwise runs navigateToPoint
     * synchronously on the calling thread.
     */
    private void navigateIfIdle(NaviLatLng to) {
        if (NaviDataManager.isOnNavigation() || to == null) {
            return;
        }
        Runnable openNavi = () -> navigateToPoint(to);
        openNavi.run();
    }
}
