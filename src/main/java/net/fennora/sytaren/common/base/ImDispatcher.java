/*
 * Forwards talkie actions from the app to a bound ImService and relays its events to registered
 * callbacks on the main thread. init decides whether talkie is on from the build type, a stored
 * preference or the SDK key config, and binds ImService when it is. onServiceConnected wraps the
 * binder in a SafeImAction and registers imCallback so events flow back. Every action method
 * forwards only while imAction is non-null, so calls made before binding completes or after
 * onDestroy do nothing. A custom-made server response can later flip talkieEnabled; the change is
 * persisted, TalkieEnableListeners are notified, and the service is bound.
 */
package net.fennora.sytaren.common.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.im.IImAction;
import net.fennora.sytaren.im.IImCallback;
import net.fennora.sytaren.im.IReadyImActionCallback;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.ImService;
import net.fennora.sytaren.im.SafeImAction;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.logging.LogBuilderBoolean;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_INTERRUPT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_TALKIE_STATUS;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.Singleton;
import net.fennora.sytaren.utils.SpUtil;

/**
 * One instance is shared through singleton; onDestroy tears down the handler and callback list and
 * then calls singleton.release.
 */
public class ImDispatcher {

    /**
     * Speak types are passed unchanged through reqSpeak, reqOwnerSpeak and stopSpeak to imAction.
     */
    @IntDef({TYPE_HAND, TYPE_WRC, TYPE_MIRROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SpeakType {

    }

    public static final int TYPE_HAND = 0;
    public static final int TYPE_WRC = 1;
    public static final int TYPE_MIRROR = 2;

    /**
     * The one-argument reqSpeak and reqOwnerSpeak overloads default to STYLE_CENTER.
     */
    @IntDef({STYLE_CENTER, STYLE_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SpeakStyle {

    }

    public static final int STYLE_CENTER = 1;
    public static final int STYLE_BOTTOM = 2;

    public static final Singleton<ImDispatcher> singleton = new Singleton<ImDispatcher>() {
        @Override
        public ImDispatcher create() {
            return new ImDispatcher();
        }
    };

    public static ImDispatcher get() {
        return singleton.get();
    }

    private static final String TAG = "ImDispatcher";

    /**
     * Preference key holding 1 or 0, written by applyCustomMade only when the server value differs
     * from the current one; init reads -1 when nothing has been stored yet.
     */
    private static final String KEY_TALKIE_ENABLED = "KEY_TALKIE_ENABLED";

    /**
     * Null until onServiceConnected runs and set back to null in onDestroy; every forwarding
     * method checks it, so calls made in between are dropped without error.
     */
    public SafeImAction imAction;
    /**
     * Application context set once by init; a non-null value is what makes a second init call do
     * nothing, and onDestroy clears it after unbinding.
     */
    public Context context;

    /**
     * Set by the ServiceConnection callbacks; only the talkieEnabled branch of onDestroy consults
     * it before unbinding.
     */
    public boolean serviceBound = false;
    public boolean talkieEnabled;
    /**
     * True only on SDK builds where talkie is off and the key config does not support it; this
     * path still binds ImService, so talkie features have a service even there.
     */
    public boolean talkieEnabledOnSdk = false;
    @Nullable
    public String linkChannel = null;

    /**
     * Plain ArrayList: notifyTalkieEnableListeners iterates over a copy, so a listener may
     * unregister itself during its callback.
     */
    public final ArrayList<TalkieEnableListener> talkieEnableListeners = new ArrayList<>();

    /**
     * The branch order matters: SDK builds are checked first, then Ford (always off), then the
     * motorcycle builds (always on), and only other builds consult the stored preference.
     */
    public final void init(@NonNull Context context) {
        if (this.context == null) {// 防止重复初始
            this.context = context.getApplicationContext();

            if (Config.isSdk()) {
                // On SDK builds talkie is on when the key config supports it, or when groups are
                // supported and a talkie project is configured.
                talkieEnabled = KeyConfig.get().supportTalkie() || (KeyConfig.sdkConfig().supportGroup() && KeyConfig.sdkConfig().getTalkieProject() != null);
            } else if (Config.isFord()) {
                talkieEnabled = false;
            } else if (Config.isMotorGy() || Config.isMotoOrEasyRide()) {
                talkieEnabled = true;
            }  else if (this.context != null) {
                // With no stored value (-1) the stand build decides; for example a stand build
                // starts enabled, but once applyCustomMade stores 0 the next init reads 0 and
                // starts disabled.
                int ret = SpUtil.getInt(this.context, KEY_TALKIE_ENABLED, -1);
                if (ret == -1) {
                    talkieEnabled = Config.isStand();
                } else {
                    // 默认不支持
                    talkieEnabled = ret == 1;
                }
                LogBuilderBoolean.log(new StringBuilder("initTalkieEnabled() ret: ").append(ret).append(" isTalkieEnabled: "), talkieEnabled, TAG);
            }

            // This needs talkieEnabled false, so it and the check below exclude each other and
            // init binds ImService at most once.
            if (!talkieEnabled && !KeyConfig.get().supportTalkie() && Config.isSdk()) {
                talkieEnabledOnSdk = true;
            }

            // Binding is asynchronous; imAction stays null until onServiceConnected fires, so
            // early action calls are dropped.
            if (talkieEnabled && this.context != null) {
                Intent intent = new Intent(this.context, ImService.class);
                this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }

            if (talkieEnabledOnSdk && this.context != null) {
                Intent intent = new Intent(this.context, ImService.class);
                this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Unregisters imCallback first so the service stops calling into this dispatcher, then
     * unbinds, clears the handler and callback list, and releases the singleton; after this,
     * dispatch and post drop every event because mainHandler is null.
     */
    public void onDestroy() {
        L.d(TAG, "onDestroy");
        if (imAction != null) {
            imAction.unregisterCallback(imCallback);
            imAction = null;
        }
        if (talkieEnabledOnSdk || talkieEnabled) {
            // The SDK path unbinds whenever context is set; the talkieEnabled path unbinds only
            // after onServiceConnected has set serviceBound.
            if (talkieEnabledOnSdk) {
                if (context != null) {
                    context.unbindService(serviceConnection);
                    context = null;
                } else {
                    L.p(TAG, "service no bind return");
                }
            } else if (!talkieEnabled) {
                L.d(TAG, "unBindImService() return because not support talkie");
            } else if (context != null) {
                LogBuilderBoolean.log(new StringBuilder("unBindImService: "), serviceBound, TAG);
                if (serviceBound) {
                    context.unbindService(serviceConnection);
                    serviceBound = false;
                }
                context = null;
            } else {
                L.p(TAG, "service no bind return");
            }
        } else {
            L.d(TAG, "unBindImService() return because not support talkie");
        }
        if (mainHandler != null) {
            // Removing every queued message drops dispatches already posted but not yet run, so no
            // callback fires after teardown.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (imCallbacks != null) {
            imCallbacks.clear();
            imCallbacks = null;
        }
        // Released last, after all state above is cleared.
        singleton.release();
    }

    /**
     * 请求连接.
     *
     * @param dev dev number.
     * @param ip  ip address.
     */
    public void reqConnect(String dev, String ip) {
        // Dropped when the service is not yet bound.
        if (imAction != null) {
            imAction.reqConnect(dev, ip);
        }
    }

    public boolean isTalkieEnabled() {
        return talkieEnabled;
    }

    public boolean isTalkieEnabledOnSdk() {
        return talkieEnabledOnSdk;
    }

    /**
     * 是否加载了对讲自定义
     */
    public boolean isTalkieLoaded() {
        // Null means client info has not been applied yet, so talkie customisation counts as not
        // loaded; otherwise the recorded channel must match the current one, ignoring case.
        if (linkChannel == null) {
            return false;
        } else {
            return linkChannel.equalsIgnoreCase(ChannelUtil.getLinkChannel(MainApplication.getInstance()));
        }
    }

    /**
     * Ford and motorcycle builds fixed talkieEnabled in init, so they only record the channel and
     * re-announce the state; other builds fetch the custom-made config asynchronously and apply it
     * in applyCustomMade.
     */
    public void onReceiveClientInfo() {
        if (Config.isFord() || Config.isMotoOrEasyRide() || Config.isMotorGy()) {
            linkChannel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
            if (imAction != null) {
                imAction.onTalkieEnabled(talkieEnabled);
            }
            notifyListenersOnMainThread();
            return;
        }
        CustomMadeManager.get().getCustomMade(result -> applyCustomMade(result));
    }

    /**
     * The preference and the service are updated only when the server value differs from the
     * current state, but listeners are notified either way. Example: talkieEnabled false and
     * isTalkie true gives ret 1, which differs, so 1 is stored, talkieEnabled becomes true, and
     * the notify step then binds ImService.
     */
    public final void applyCustomMade(CustomMadeResponse response) {
        linkChannel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
        boolean isTalkie = response.isTalkie();
        LogBoolean.log("isTalkie:", isTalkie, TAG);
        int ret = isTalkie ? 1 : 0;
        if ((ret == 1) != talkieEnabled) {
            // After onDestroy context is null, so the new value is kept in memory only.
            if (context != null) {
                SpUtil.put(context, KEY_TALKIE_ENABLED, ret);
            }
            talkieEnabled = ret == 1;
            LogBuilderBoolean.log(new StringBuilder("onReceiveClientInfo() isTalkieEnabled: "), talkieEnabled, TAG);
            // On a newly enabled build imAction is usually still null here; the service learns the
            // state once bound.
            if (imAction != null) {
                imAction.onTalkieEnabled(talkieEnabled);
            }
        }
        notifyListenersOnMainThread();
    }

    public final void notifyListenersOnMainThread() {
        // Listeners may touch UI, so they always run on the main thread whichever thread delivered
        // the custom-made result.
        CBThreadPoolExecutor.runOnMainThread(this::notifyTalkieEnableListeners);
    }

    public final void notifyTalkieEnableListeners() {
        // Copy taken so listeners can register or unregister while being called.
        ArrayList<TalkieEnableListener> listeners = new ArrayList<>(talkieEnableListeners);
        for (TalkieEnableListener l : listeners) {
            L.d(TAG, "callbackTalkieEnableListener() listener: " + l);
            l.onTalkieEnabled(talkieEnabled);
        }

        // Binding here is how talkie switched on by applyCustomMade gets its service, since init
        // skipped binding while it was off.
        if (isTalkieEnabled()) {
            if (context != null) {
                Intent intent = new Intent(context, ImService.class);
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }

        // 通用sdk版本
        if (talkieEnabledOnSdk) {
            if (context != null) {
                Intent intent = new Intent(context, ImService.class);
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is called at most once per
     * notification.
     */
    public void registerTalkieEnabledListener(TalkieEnableListener listener) {
        if (listener != null) {
            if (!talkieEnableListeners.contains(listener)) {
                talkieEnableListeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public void unregisterTalkieEnableListener(TalkieEnableListener listener) {
        if (listener != null) {
            talkieEnableListeners.remove(listener);
        }
    }

    //****************************************ImAction  start *****************************************//

    /**
     * 查询聊天室列表.
     *
     * @param name 名字.
     */
    public void roomList(String name) {
        if (imAction != null) {
            imAction.roomList(name);
        }
    }

    /**
     * 查询聊天室列表.
     */
    public void roomList() {
        // Forwards with an empty name.
        roomList("");
    }

    public void roomListNew() {
        if (imAction != null) {
            imAction.roomListNew();
        }
    }

    /**
     * 声望排行榜
     */
    public void roomActiveRanking(String roomID) {
        if (imAction != null) {
            imAction.roomActiveRanking(roomID);
        }
    }

    /**
     * Forwards to the underscore-prefixed variant on imAction; the same applies to the other
     * underscore calls below.
     */
    public void publicRoomList() {
        if (imAction != null) {
            imAction._publicRoomList();
        }
    }

    public void privateRoomList() {
        if (imAction != null) {
            imAction._privateRoomList();
        }
    }

    /**
     * 转存聊天图片
     *
     * @param msgID
     * @param fileUrl
     */
    public void imageUpload(String msgID, String fileUrl) {
        if (imAction != null) {
            imAction._imageUpload(msgID, fileUrl);
        }
    }

    /**
     * 邀请入伙查询
     *
     * @param keyword
     * @param rid
     */
    public void searchUser(String keyword, String rid) {
        if (imAction != null) {
            imAction.searchUser(keyword, rid);
        }
    }

    /**
     * 查询房间人员
     *
     * @param rid
     * @param startIndex
     * @param num
     */
    public void roomUserList(String rid, int startIndex, int num) {
        if (imAction != null) {
            imAction.roomUserList(rid, startIndex, num);
        }
    }

    /**
     * 创建语音房
     *
     * @param roomName
     */
    public void createRoom(String roomName) {
        if (imAction != null) {
            imAction.createRoom(roomName);
        }
    }

    /**
     * 离开语音房
     *
     * @param rid
     */
    public void leaveRoom(String rid) {
        if (imAction != null) {
            imAction.leaveRoom(rid);
        }
    }


    public void reqOwnerSpeak(@SpeakType int speakType) {
        reqOwnerSpeak(speakType, STYLE_CENTER);
    }

    /**
     * Unlike reqSpeak, this forwards straight away without the phone-call or microphone-permission
     * checks.
     */
    public void reqOwnerSpeak(@SpeakType int speakType, @SpeakStyle int style) {
        if (imAction != null) {
            imAction.reqOwnerSpeak(speakType, style);
        }
    }

    /**
     * 申请发言
     *
     * @param speakType
     */
    public void reqSpeak(@SpeakType int speakType) {
        reqSpeak(speakType, STYLE_CENTER);
    }

    /**
     * 申请发言
     *
     * @param speakType  speakType
     * @param speakStyle @SpeakStyle
     */
    public void reqSpeak(@SpeakType int speakType, @SpeakStyle int speakStyle) {
        // 操作封装
        Runnable action = () -> doReqSpeak(speakType, speakStyle);
        // The PXCService instance is fetched before any check, so the car link state is available
        // for choosing the toast.
        PXCService pxcService = PXCService.getInstance(context);
        PXCForCar pxcForCar = pxcService.getPXCForCar();
        // A speak request during an incoming or outgoing phone call is refused with a toast, shown
        // on the car through MToast when the car link is connecting and not in virtual-map mode,
        // otherwise on the phone through CToast.
        if (PhoneListenerUtils.getInstance(MainApplication.getInstance()).isIncoming() || PhoneListenerUtils.getInstance(MainApplication.getInstance()).isOutcoming()) {
            if (pxcForCar.isConnecting() && !pxcForCar.isVirtualMap()) {
                MToast.show(R.string.voice_start_fail);
            } else {
                CToast.show(R.string.voice_start_fail);
            }
            return;
        }
        // 车机不支持麦克风时，需要检查手机麦克风权限
        if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isSupportMic()) {
            // The request runs only when the permission callback reports success; a denial drops
            // it without a message.
            PermissionCheck.startCheckPermission(2, isOK -> {
                if (isOK) {
                    action.run();
                }
            });
        } else {
            action.run();
        }

    }

    /**
     * Final step of reqSpeak, reached only after the call and permission checks pass.
     */
    public final void doReqSpeak(@SpeakType int speakType, @SpeakStyle int style) {
        if (imAction != null) {
            imAction.reqSpeak(speakType, style);
        }
    }

    /**
     * 停止/取消申请发言
     *
     * @param force 是否强制
     */
    public void stopSpeak(@SpeakType int speakType, boolean force) {
        // Forwards the stop together with the force flag; onReqSpeak calls it with force true when
        // a request is refused.
        if (imAction != null) {
            imAction.stopSpeak(speakType, force);
        }
    }

    /**
     * 说话的数据
     *
     * @param data
     * @param inputVolume
     * @param inputTime
     * @param channels
     * @param bits
     */
    public void speaking(byte[] data, float inputVolume, long inputTime, int bits, int channels) {
        // Argument order is bits then channels, matching imAction.speaking.
        if (imAction != null) {
            imAction.speaking(data, inputVolume, inputTime, bits, channels);
        }
    }

    /**
     * 创建离线语音房
     *
     * @param roomName 房间名
     * @param uids     uids 人员
     */
    public void createOfflineRoomWithUsers(String roomName, String[] uids) {
        if (imAction != null) {
            imAction.createOfflineRoomWithUsers(roomName, uids);
        }
    }

    /**
     * 在线创建语音房
     *
     * @param roomName 房间名
     * @param uids     uids 人员
     */
    public void createRoomWithUsers(String roomName, String[] uids) {
        if (imAction != null) {
            imAction.createRoomWithUsers(roomName, uids);
        }
    }

    /**
     * 静默用户
     */
    public void silenceUser(String rid, String userID, float seconds) {
        if (imAction != null) {
            imAction.silenceUser(rid, userID, seconds);
        }
    }

    /**
     * 取消静默用户
     */
    public void cancelSilenceUser(String rid, String userID, int timeout) {
        if (imAction != null) {
            imAction.cancelSilenceUser(rid, userID, timeout);
        }
    }

    /**
     * 转让房主
     */
    public void setRoomOwner(String rid, String userID) {
        if (imAction != null) {
            imAction.setRoomOwner(rid, userID);
        }
    }

    /**
     * 踢出用户
     */
    public void kickUser(String rid, String userID) {
        if (imAction != null) {
            imAction.kickUser(rid, userID);
        }
    }

    /**
     * 静音
     */
    public void mute() {
        if (imAction != null) {
            imAction.mute();
        }
    }

    /**
     * 取消静音
     */
    public void unmute() {
        if (imAction != null) {
            imAction.unmute();
        }
    }

    /**
     * 全局静音
     */
    public void gMute() {
        if (imAction != null) {
            imAction.gMute();
        }
    }

    /**
     * 取消全局静音
     */
    public void gUnmute() {
        if (imAction != null) {
            imAction.gUnmute();
        }
    }

    /**
     * 房间添加管理员
     */
    public void addRoomManager(String rid, String repeat, int type) {
        if (imAction != null) {
            imAction.addRoomManager(rid, repeat, type);
        }
    }

    /**
     * 房间删除管理员
     */
    public void removeRoomManager(String rid, String userID) {
        if (imAction != null) {
            imAction.removeRoomManager(rid, userID);
        }
    }

    /**
     * 允许被陌生人邀请
     */
    public void setGAllowToBeInvitedByStranger() {
        if (imAction != null) {
            imAction.setGAllowToBeInvitedByStranger();
        }
    }

    /**
     * 拒绝被陌生人邀请
     */
    public void setGRefuseToBeInvitedByStranger() {
        if (imAction != null) {
            imAction.setGRefuseToBeInvitedByStranger();
        }
    }

    /**
     * 邀请入伙
     */
    public void inviteUsers(String rid, String[] uids) {
        if (imAction != null) {
            imAction.inviteUsers(rid, uids);
        }
    }

    /**
     * 定时刷新房间列表
     */
    public void timerRefreshRoomList(boolean open) {
        if (imAction != null) {
            imAction.timerRefreshRoomList(open);
        }
    }

    /**
     * 查询房间最近活跃用户
     */
    public void roomLatestActiveUserList(String rid) {
        if (imAction != null) {
            imAction.roomLatestActiveUserList(rid);
        }
    }


    /**
     * 查询语音房详情
     */
    public void roomDetail(String rid) {
        if (imAction != null) {
            imAction.roomDetail(rid);
        }
    }

    /**
     * 语音房设置公告
     */
    public void setNotice(String rid, String notice, int duration) {
        if (imAction != null) {
            imAction.setNotice(rid, notice, duration);
        }
    }

    /**
     * 文本信息
     */
    public void text(int time, String imageMessage) {
        if (imAction != null) {
            imAction.text(time, imageMessage);
        }
    }

    /**
     * Sent only while the car link is connecting; if the store is unavailable the command goes out
     * without mute or login values set.
     */
    public void sendMuteState2Car() {
        PXCService pxcService = PXCService.getInstance(context);
        PXCForCar pxcForCar = pxcService.getPXCForCar();
        if (pxcForCar.isConnecting()) {
            ECP_P2C_TALKIE_STATUS cmd = new ECP_P2C_TALKIE_STATUS(context);
            IStore store = getStore();
            if (store != null) {
                cmd.setIsMute(store.isGMute());
                cmd.setLogin(SpUtil.isOnLogin(context));
            }
            pxcForCar.addSendCmdIfConnected(cmd);
        }
    }

    /**
     * Lowers the car's VR status for the IM source. When the original music player is playing, the
     * calling thread blocks up to 1800 ms for the car to start the command, then up to 200 ms
     * more. Example: if onActionStart fires after 300 ms, the call returns after about 500 ms; if
     * it never fires, after about 2000 ms. An interrupt ends the wait early.
     */
    public void sendStopVoice2Car() {
        if (context != null) {
            CountDownLatch latch = new CountDownLatch(1);
            PXCService pxcService = PXCService.getInstance(context);
            // onActionStart counts down the latch so a waiting caller can resume before
            // the timeout once the car starts handling the command.
            ECP_P2C_VR_STATUS cmd = new ECP_P2C_VR_STATUS(context) {
                @Override
                public void onActionStart(String cmdID) {
                    super.onActionStart(cmdID);
                    latch.countDown();
                }
            };
            cmd.setStatus(false);
            cmd.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.IM);
            PXCForCar pxcForCar = pxcService.getPXCForCar();
            if (pxcForCar.isConnecting()) {
                // Elapsed time from just before sending is logged below, including any wait.
                long start = System.currentTimeMillis();
                pxcForCar.addSendCmdIfConnected(cmd);
                if (MusicPlayerStatusManager.isOriginalPlaying()) {
                    try {
                        // Object.wait below requires holding the latch monitor, so both waits are
                        // wrapped in synchronized blocks.
                        synchronized (latch) {
                            latch.await(1800L, TimeUnit.MILLISECONDS);
                        }
                        synchronized (latch) {
                            latch.wait(200);
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                L.i(TAG, "-------sendStopVoice2Car------" + (System.currentTimeMillis() - start));
            }
        }
    }

    /**
     * 私聊发送图片
     */
    public void _pic(ITalkieMessage msg) {
        if (imAction != null) {
            imAction._pic(msg);
        }
    }

    /**
     * 私聊发送文本
     */
    public void _text(ITalkieMessage msg) {
        if (imAction != null) {
            imAction._text(msg);
        }
    }

    public void canInviteRoomList(String rid, String keyword) {

        if (imAction != null) {
            imAction.canInviteRoomList(rid, keyword);
        }

    }

    public void changeRoomName(String rid, String newName) {
        if (imAction != null) {
            imAction.changeRoomName(rid, newName);
        }
    }

    public void changeDestination(String rid, String name, String pic, String address) {
        if (imAction != null) {
            imAction.changeDestination(rid, name, pic, address);
        }
    }

    /**
     * 注销
     */
    public void onLogout() {
        if (imAction != null) {
            imAction.onLogout();
        }
    }

    /**
     * 判断是否加入群聊
     */
    public boolean isJoinGroup() {
        // False both when no rooms exist and when the service is not bound.
        List<IRoomSnapshot> list = getAllRooms();
        return list != null && !list.isEmpty();
    }

    /**
     * 我是否在群内
     */
    public boolean isSelfOnline() {
        // Null current room, or an unbound service, counts as not online.
        return getCurrentRoom() != null;
    }

    public void location(double lat, double lo, String address, double alt, float s) {
        if (imAction != null) {
            imAction.location(lat, lo, address, alt, s);
        }
    }

    public void setLocation(double lat, double lo) {
        if (imAction != null) {
            imAction.setLocation(lat, lo);
        }
    }

    public void setHttpHeaderLocation(double lat, double lo) {
        if (imAction != null) {
            imAction.setHttpHeaderLocation(lat, lo);
        }
    }

    /**
     * getSpeakingUser
     */
    @Nullable
    public IUser getSpeakingUser(@Nullable String uid) {
        // A null or empty uid returns null without querying the store.
        if (uid != null && uid.length() > 0) {
            IStore store = getStore();
            if (store != null) {
                return store.getSpeakingUser(uid);
            }
        }
        return null;
    }

    /**
     * 获取到所有的房间
     */
    @Nullable
    public List<IRoomSnapshot> getAllRooms() {
        // Null means the service is not bound, not that there are no rooms.
        if (imAction != null) {
            return imAction.getAllRooms();
        }
        return null;
    }

    @Nullable
    public IRoom getCurrentRoom() {
        if (imAction != null) {
            return imAction.getCurrentRoom();
        }
        return null;
    }

    @Nullable
    public IStore getStore() {
        // Callers such as sendMuteState2Car and onReceiveSpeakingList must handle null while the
        // service is unbound.
        if (imAction != null) {
            return imAction.getStore();
        }
        return null;
    }

    public void closeLocationSharing(String rid) {
        if (imAction != null) {
            imAction.closeLocationSharing(rid);
        }
    }

    public void openLocationSharing(String rid) {
        if (imAction != null) {
            imAction.openLocationSharing(rid);
        }
    }

    public void dismissRoom(String rid) {
        if (imAction != null) {
            imAction.dismissRoom(rid);
        }
    }

    public void offline(String rid) {
        if (imAction != null) {
            imAction.offline(rid);
        }
    }

    public void online(String rid, int minute) {
        if (imAction != null) {
            imAction.online(rid, minute);
        }
    }

    public void meFollowUserCount() {
        if (imAction != null) {
            imAction._meFollowUserCount();
        }
    }

    public void followMeUserCount() {
        if (imAction != null) {
            imAction._followMeUserCount();
        }
    }

    public void meFollowUserList() {
        if (imAction != null) {
            imAction._meFollowUserList();
        }
    }

    public void followMeUserList() {
        if (imAction != null) {
            imAction._followMeUserList();
        }
    }

    public void userFollow(String from, String to) {
        if (imAction != null) {
            imAction._userFollow(from, to);
        }
    }

    public void userUnFollow(String from, String to) {
        if (imAction != null) {
            imAction._userUnFollow(from, to);
        }
    }

    public void userInfo(String uid, String rid) {
        if (imAction != null) {
            imAction.userInfo(uid, rid);
        }
    }


    /**
     * 查询周边房间
     */
    public void roomAround(String rid, float lat, float lo, String[] tags, float r) {
        if (imAction != null) {
            imAction.roomAround(rid, lat, lo, tags, r);
        }
    }

    /**
     * Calls _roomAround with true and null in place of tags, unlike roomAround which passes the
     * caller's tags.
     */
    public void roomAllAround(String rid, float lat, float lo, float r) {
        if (imAction != null) {
            imAction._roomAround(rid, lat, lo, true, null, r, null);
        }
    }

    public void anchorList(String rid) {
        if (imAction != null) {
            imAction._roomAnchor(rid);
        }
    }

    public void userCanInviteUserList(String rid, String keyword) {
        if (imAction != null) {
            imAction.userCanInviteUserList(rid, keyword);
        }
    }

    public void refreshRoomDetail(String rid) {
        if (imAction != null) {
            imAction.refreshRoomDetail(rid);
        }
    }

    public void refreshRoomInfo(String rid) {
        if (imAction != null) {
            imAction.refreshRoomInfo(rid);
        }
    }

    public void setAliasName(String uid, String alias) {
        if (imAction != null) {
            imAction.setAliasName(uid, alias);
        }
    }

    public void joinRoom(String rid) {
        if (imAction != null) {
            imAction.joinRoom(rid);
        }
    }

    public void joinRoom(String rid, int needReset) {
        if (imAction != null) {
            imAction.joinRoom(rid, needReset);
        }
    }

    public void _joinRoom(String rid, int needReset, IReadyImActionCallback callback) {
        if (imAction != null) {
            imAction._joinRoom(rid, needReset, callback);
        }
    }

    public void channelInfo(String cid, IReadyImActionCallback callback) {
        if (imAction != null) {
            imAction._channelInfo(cid, callback);
        }
    }

    public void joinChannel(String cid, int result, IReadyImActionCallback callback) {
        if (imAction != null) {
            imAction._joinChannel(cid, result, callback);
        }
    }

    //****************************************ImAction  end *****************************************//

    public CopyOnWriteArrayList<SafeImCallback> imCallbacks = new CopyOnWriteArrayList<>();

    /**
     * On connect the raw binder is turned into an IImAction proxy, wrapped in SafeImAction, and
     * imCallback is registered so service events reach this dispatcher. On disconnect only
     * serviceBound is cleared; imAction keeps its old reference until onDestroy.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            LogBuilderBoolean.log(new StringBuilder("onServiceConnected: mServiceBound="), serviceBound, TAG);
            imAction = new SafeImAction(IImAction.Stub.asInterface(service));
            imAction.registerCallback(imCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            LogBuilderBoolean.log(new StringBuilder("onServiceConnected: mServiceBound="), serviceBound, TAG);
        }
    };

    /**
     * ImCallbackRelay relays every IImCallback event that ImService sends. The methods below are
     * not part of IImCallback, so ImService never calls them.
     */
    public IImCallback.Stub imCallback = new ImCallbackRelay(this) {

        // Result 0 counts as granted and tells the car to interrupt its audio and raise the VR
        // status; any other result forces a stop of this speak type. The result is passed to
        // callbacks in both cases.
        public void onReqSpeak(int result, int type) {
            L.i(TAG, "onReqSpeak: " + result);
            if (result == 0) {
                sendAudioInterrupt(ImDispatcher.this);
                sendVrStatus(ImDispatcher.this);
            } else {
                stopSpeak(type, true);
            }
            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.onReqSpeak(result, type);
                }
            });
        }

        // Only speaking true notifies the car; false sends no car command here.
        public void onSpeaking(boolean speaking) {
            L.i(TAG, "onSpeaking: " + speaking);
            if (speaking) {
                sendAudioInterrupt(ImDispatcher.this);
                sendVrStatus(ImDispatcher.this);
            }

            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.onSpeaking(speaking);
                }
            });
        }

        public void onUserAttrUpdate(String uid) {
            L.i(TAG, "onUserAttrUpdate: " + uid);

            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.onUserAttrUpdate(uid);
                }
            });
        }

        public void onSpeakingUserAttrUpdate(String speakingUser) {
            L.i(TAG, "onSpeakingUserAttrUpdate: " + speakingUser);

            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.onSpeakingUserAttrUpdate(speakingUser);
                }
            });
        }

        // Incoming voice data is ignored by this relay.
        public void onReceiveSpeakingDataFromUser(String uid, byte[] voice) {
        }

        // Both dispatches post to the same main-thread handler, so callbacks see changeRoomMaster
        // before onReceiveSpeakingList.
        public void onReceiveSpeakingList(String[] uids) {
            L.i(TAG, "onReceiveSpeakingList: " + Arrays.toString(uids));

            // 当有用户说话的时候，判断自己的权限状态，看是否需要交还麦权限
            if (uids != null && uids.length > 0) {
                // The master check runs only for a non-empty list with an available store, and
                // uses only the first uid in the list.
                IStore store = getStore();
                if (store != null) {
                    dispatch(ImDispatcher.this, new Dispatcher() {
                        @Override
                        public void onCallback(SafeImCallback callback) {
                            callback.changeRoomMaster(uids[0], store.isRoomMaster());
                        }
                    });
                }
            }

            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.onReceiveSpeakingList(uids);
                }
            });
        }

        public void onLocationDispatch(String roomID, String uid, Map map) {
            L.i(TAG, "onLocationDispatch: " + uid + " map: " + map);

            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.onLocationDispatch(roomID, uid, map);
                }
            });
        }


        public void onMessageDispatch(ITalkieMessage message) {
            L.i(TAG, "onMessageDispatch: " + message);

            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.onMessageDispatch(message);
                }
            });
        }

        public void onDismissRoom() {
            L.i(TAG, "onDismissRoom");
            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.onDismissRoom();
                }
            });
        }

        public void onFollowDispatch(int followType, String aliasName, String userId, String masterId, String rid) {
            L.i(TAG, "onFollowDispatch: followType: " + followType + "aliasName: " + aliasName + " userID: " + userId + " masterId: " + masterId + " rid:" + rid);
            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.onFollowDispatch(followType, aliasName, userId, masterId, rid);
                }
            });
        }

        // Only logged; no callback is notified of events.
        public void onEvent(String event, String[] uids) {
            L.i(TAG, "onEvent: " + event + " uids: " + Arrays.toString(uids));
        }

        public void changeAdviser(String roomId, String[] adviser) {
            L.i(TAG, "changeAdviser: roomId: " + roomId + " adviser: " + Arrays.toString(adviser));
            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.changeAdviser(roomId, adviser);
                }
            });
        }

        public void userKickout(String uid) {
            L.i(TAG, "userKickout: uid: " + uid);
            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.userKickout(uid);
                }
            });
        }

        // Forwarded without logging, unlike the other events.
        public void changeJoinRoomType(int type) {
            dispatch(ImDispatcher.this, new Dispatcher() {
                @Override
                public void onCallback(SafeImCallback callback) {
                    callback.changeJoinRoomType(type);
                }
            });
        }

    };

    /**
     * Same phone-call test as reqSpeak, but it uses the dispatcher's context instead of the
     * application instance, so it needs init to have run.
     */
    public static boolean isPhoneCallActive(ImDispatcher imDispatcher) {
        PhoneListenerUtils phoneListener = PhoneListenerUtils.getInstance(imDispatcher.context);
        return phoneListener.isIncoming() || phoneListener.isOutcoming();
    }

    /**
     * The default onCallback does nothing; each event overrides it to call the matching
     * SafeImCallback method.
     */
    public abstract class Dispatcher {
        public void onCallback(SafeImCallback callback) {
        }
    }

    /**
     * Set to null in onDestroy; dispatch and post test for null under the dispatcher's lock before
     * posting.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Locks on the dispatcher, the same monitor used by registeImCallback and unRegisteImCallback.
     * The runnable reads imCallbacks only when it runs, so callbacks registered after posting
     * still get the event, and the event is dropped if onDestroy has cleared the list by then.
     */
    public static void dispatch(ImDispatcher imDispatcher, Dispatcher dispatcher) {
        synchronized (imDispatcher) {
            Handler handler = imDispatcher.mainHandler;
            if (handler != null) {
                handler.post(new Runnable() {//分发活动出去
                    @Override
                    public void run() {
                        CopyOnWriteArrayList<SafeImCallback> callbacks = imDispatcher.imCallbacks;
                        if (callbacks == null) {
                            return;
                        }
                        // CopyOnWriteArrayList iterates over a snapshot, so callbacks may register
                        // or unregister during delivery without breaking the loop.
                        for (SafeImCallback callback : callbacks) {
                            if (callback != null) {
                                dispatcher.onCallback(callback);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the dispatcher to the main looper as a DispatchRunnable, which runs it for a snapshot of
     * the registered callbacks. Once onDestroy has nulled mainHandler, events are dropped here.
     */
    public static void post(ImDispatcher imDispatcher, Dispatcher dispatcher) {
        synchronized (imDispatcher) {
            Handler handler = imDispatcher.mainHandler;
            if (handler != null) {
                handler.post(new DispatchRunnable(imDispatcher, dispatcher));
            }
        }
    }

    @Nullable
    public static CopyOnWriteArrayList<SafeImCallback> getImCallbacks(ImDispatcher imDispatcher) {
        return imDispatcher.imCallbacks;
    }

    /**
     * A granted speak request tells the car to interrupt its audio and raises the VR status.
     */
    public static void onReqSpeakSucceeded(ImDispatcher imDispatcher) {
        // Same order as the granted branch of onReqSpeak: audio interrupt first, then VR status.
        sendAudioInterrupt(imDispatcher);
        sendVrStatus(imDispatcher);
    }

    /**
     * Going offline ends the talk, so the car's VR status raised by onReqSpeakSucceeded is lowered.
     */
    public static void handleSelfOffline(ImDispatcher imDispatcher) {
        imDispatcher.sendStopVoice2Car();
    }

    /**
     * Raises the car's VR status for the IM source; after onDestroy context is null and nothing is
     * sent.
     */
    public static void sendVrStatus(ImDispatcher imDispatcher) {
        Context context = imDispatcher.context;
        if (context != null) {
            PXCService pxcService = PXCService.getInstance(context);
            ECP_P2C_VR_STATUS cmd = new ECP_P2C_VR_STATUS(imDispatcher.context);
            cmd.setSource(ECP_P2C_VR_STATUS.VR_STATUS_SOURCE.IM);
            cmd.setStatus(true);
            pxcService.getPXCForCar().addSendCmdIfConnected(cmd);
        }
    }

    /**
     * Asks the car to interrupt audio for the IM audio type; like sendVrStatus it does nothing
     * once context is null.
     */
    public static void sendAudioInterrupt(ImDispatcher imDispatcher) {
        Context context = imDispatcher.context;
        if (context != null) {
            PXCService pxcService = PXCService.getInstance(context);
            ECP_P2C_AUDIO_INTERRUPT cmd = new ECP_P2C_AUDIO_INTERRUPT(imDispatcher.context, ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_IM);
            pxcService.getPXCForCar().addSendCmdIfConnected(cmd);
        }
    }

    /**
     * Synchronized on the dispatcher like dispatch and post. Null and duplicate callbacks are
     * ignored, and after onDestroy the list is null, so registration is ignored too.
     */
    public final synchronized void registeImCallback(@Nullable SafeImCallback imCallback) {//注册回调

        if (imCallbacks != null && imCallback != null) {
            if (!imCallbacks.contains(imCallback)) {
                imCallbacks.add(imCallback);
                L.d(TAG, "registeImCallback() callback:" + imCallback);
            }
        }
    }

    /**
     * Removing an unregistered callback does nothing; after onDestroy the call is ignored.
     */
    public final synchronized void unRegisteImCallback(@Nullable SafeImCallback imCallback) {//反注册回调

        if (imCallbacks != null && imCallback != null) {
            imCallbacks.remove(imCallback);
            L.d(TAG, "unRegisteImCallback() callback:" + imCallback);
        }
    }
}
