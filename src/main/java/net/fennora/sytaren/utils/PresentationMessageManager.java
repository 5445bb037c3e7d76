/*
 * Routes phone-call, music and system-message events to one OnNotificationListener, so each
 * appears as a short-lived notice. What is routed depends on a bit mask from KeyConfig (4 phone, 2
 * message, 1 music); when the mask is exactly 0, the car's PXCForCar disable flags decide instead.
 * init registers the phone listener, QQ music state listener, playing callback and EventBus
 * subscription that the mask allows, and destroy removes them. Music and message requests pass
 * through the singleton's NoticeHandler, which clears pending work, shows the notice and schedules
 * its hide 5000 ms later. When a notice is hidden during a call, the handler re-shows the call
 * notice.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.inter.IPhoneListener;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.im.bean.SystemStatusMsgInfo;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.SafeQQSongChangeListener;
import net.fennora.sytaren.music.view.SafePlayingCallBack;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PresentationMessageManager {
    /**
     * Set only at the very end of init and cleared by destroy, so a second init before destroy
     * returns early instead of registering listeners twice.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public OnNotificationListener notificationListener;
    /**
     * Number shown by the call notice; showCalling overwrites it with the in-call placeholder, so
     * a call notice re-shown after answering displays the placeholder rather than the number.
     */
    public String phoneNumber;
    /**
     * Created on the first init and nulled by destroy; while it is null, every send method does
     * nothing.
     */
    public NoticeHandler noticeHandler;
    public SongChangeListener songChangeListener;
    public PlayingCallBack playingCallBack;
    /**
     * volatile so the double-checked locking in getManager hands other threads a fully constructed
     * object.
     */
    public static volatile PresentationMessageManager instance;
    public IPhoneListener phoneListener;

    public static PresentationMessageManager getManager() {
        // The inner null check under the class lock stops two threads that both saw null from each
        // creating a manager.
        if (instance == null) {
            synchronized (PresentationMessageManager.class) {
                if (instance == null) {
                    instance = new PresentationMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化需要，并绑定listener
     *
     * @param context
     */
    public void init(Context context, OnNotificationListener listener) {
        // The listener is stored before the early returns below, so even an init that registers
        // nothing still replaces the previous listener.
        notificationListener = listener;
        /**
         * sdkConfig
         * 添加属性显示手机通话， 音乐， 消息提示
         * 4（电话）| 2（消息） | 1 （音乐）= 7;
         **/
        int sdkConfig = KeyConfig.sdkConfig().supportNiMessageNotice();
        // In SDK mode without local message support, init returns before creating the handler or
        // any listener and leaves initialized false.
        if (Config.isSdk()) {
            if (!KeyConfig.get().supportMessageByLocal()) {
                return;
            }
        }
        if (initialized.get()) {
            L.d("VirtualMapMessageManager", "skip when already init");
            return;
        }
        if (noticeHandler == null) {
            noticeHandler = new NoticeHandler();
        }
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        ECP_C2P_CLIENT_INFO clientInfo = PXCService.getInstance(context).getPXCForCar().getClientInfo();
        DebugLogString.log(new StringBuilder("isDisableInRVMapForCallPhone = ").append(pxcForCar.isDisableInRVMapForCallPhone()).append(",isDisableShowCallInfo = "), clientInfo == null ? "false" : clientInfo.isDisableShowCallInfo() + ", isDisableInRVMapForMusic = " + pxcForCar.isDisableInRVMapForMusic() + ", isDisableInRVMapForMessage = " + pxcForCar.isDisableInRVMapForMessage(), "VirtualMapMessageManager");
        // Example: sdkConfig 5 (4|1) registers the phone listener here and the music listeners
        // below, but not EventBus, because 5 & 2 is 0 and 5 is not 0. Only a mask of exactly 0
        // falls back to the car's flags.
        if ((sdkConfig & 4) == 4) {
            phoneListener = new PhoneStateListener();
            PhoneListenerUtils.getInstance(context).addPhoneListener(phoneListener);
        } else if (sdkConfig == 0) {
            if (isCallInfoShown(pxcForCar)) {
                phoneListener = new PhoneStateListener();
                PhoneListenerUtils.getInstance(context).addPhoneListener(phoneListener);
            }
        }
        // Music covers two sources: QQ song state changes and the local player's playing callback,
        // both gated by the same bit or flag.
        if ((sdkConfig & 1) == 1) {
            songChangeListener = new SongChangeListener();
            QQMusicApi.getInstance(context).addStateChangeListener(songChangeListener);
            // 注册播放状态回调
            playingCallBack = new PlayingCallBack();
            MusicPlayingManager.get().getMusicPlaying().registerPlayingCallBackOnly(playingCallBack);

        } else if (sdkConfig == 0) {
            if (!pxcForCar.isDisableInRVMapForMusic()) {
                // 添加QQ音乐状态监听器
                songChangeListener = new SongChangeListener();
                QQMusicApi.getInstance(context).addStateChangeListener(songChangeListener);
                // 注册播放状态回调
                playingCallBack = new PlayingCallBack();
                MusicPlayingManager.get().getMusicPlaying().registerPlayingCallBackOnly(playingCallBack);
            }
        }
        if ((sdkConfig & 2) == 2) {
            // EventBus throws if the same subscriber registers twice, so registration is checked
            // first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if (sdkConfig == 0) {
            if (!pxcForCar.isDisableInRVMapForMessage()) {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            }
        }

        Application application = MainApplication.getInstance();
        // A call already under way at init is shown at once: message 6 makes the handler call
        // showCallNotice with the number read here.
        if (PhoneListenerUtils.getInstance(application).isIncoming() || PhoneListenerUtils.getInstance(application).isOutcoming()) {
            phoneNumber = PhoneListenerUtils.getInstance(context).getPhoneNumber();
            noticeHandler.sendEmptyMessage(6);
        }

        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        // Music already playing at init is pushed now, since the listeners only fire on later
        // changes. The "qplay" type sends the cached QQ song; any other type sends the local
        // AudioInfo.
        if (MusicServiceManager.get().isPlaying()) {
            if (TextUtils.equals("qplay", playing.getCurrentMusicType())) {
                pushSong(QQConstant.CURRENT_PLAY_SONG);
            } else {
                pushAudioInfo(playing.getPlayingAudioInfo());
            }
        }
        initialized.set(true);

    }

    /**
     * 提交需要显示的歌曲信息
     *
     * @param song
     */
    public final void sendSongMessage(Data.Song song) {
        if (noticeHandler != null) {
            // Clearing every pending message first cancels a hide scheduled by an earlier notice,
            // so the new song keeps its full 5000 ms. A null song becomes message 2, which hides
            // the music notice at once.
            noticeHandler.removeCallbacksAndMessages(null);
            if (song == null) {
                noticeHandler.sendEmptyMessage(2);
                return;
            }
            noticeHandler.obtainMessage(3, song).sendToTarget();
        }
    }

    /**
     * 提交需要显示的提示信息
     *
     * @param msgInfo
     */
    public final void sendStatusMessage(SystemStatusMsgInfo msgInfo) {
        if (noticeHandler != null) {
            // Same clearing as for songs; a null message becomes code 5, which hides the message
            // notice immediately.
            noticeHandler.removeCallbacksAndMessages(null);
            if (msgInfo != null)
                noticeHandler.obtainMessage(4, msgInfo).sendToTarget();
            else
                noticeHandler.sendEmptyMessage(5);
        }
    }

    /**
     * 提交需要显示的音讯信息
     *
     * @param info
     */
    public final void sendAudioMessage(AudioInfo info) {
        if (noticeHandler != null) {
            // Local-player counterpart of sendSongMessage: null hides the music notice via code 2,
            // otherwise code 1 shows the AudioInfo.
            noticeHandler.removeCallbacksAndMessages(null);
            if (info == null) {
                noticeHandler.sendEmptyMessage(2);
            } else
                noticeHandler.obtainMessage(1, info).sendToTarget();
        }
    }

    public void checkMsg(SystemStatusMsgInfo data) {
        // 添加属性显示手机通话， 音乐， 消息提示
        // 4（电话）| 2（消息） | 1 （音乐）= 7;
        int sdkConfig = KeyConfig.sdkConfig().supportNiMessageNotice();
        Application application = MainApplication.getInstance();
        // The message is dropped unless bit 2 is set, or the mask is 0 and the car does not
        // disable messages on the RV map.
        if ((sdkConfig & 2) == 2 || (sdkConfig == 0 && !PXCService.getInstance(application).getPXCForCar().isDisableInRVMapForMessage())) {
            sendStatusMessage(data);
        }
    }

    public void destroy() {
        // Nulling the handler first turns any send call that arrives after destroy into a no-op.
        if (noticeHandler != null) {
            noticeHandler.removeCallbacksAndMessages(null);
            noticeHandler = null;
        }
        initialized.set(false);
        Application application = MainApplication.getInstance();
        if (phoneListener != null) {
            PhoneListenerUtils.getInstance(application).removePhoneListener(phoneListener);
        }
        if (playingCallBack != null) {
            MusicPlayingManager.get().getMusicPlaying().unRegisterPlayingCallBack(playingCallBack);
        }
        if (songChangeListener != null) {
            QQMusicApi.getInstance(application).removeStateChangeListener(songChangeListener);
        }
        notificationListener = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. Only event code 1701 is handled; it must pass the SDK
     * local-message check here and then the mask check in checkMsg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter<SystemStatusMsgInfo> eventCenter) {
        if (eventCenter != null) {
            switch (eventCenter.getEventCode()) {
                case 1701:
                    L.d("VirtualMapMessageManager", "eventCenter = " + eventCenter.getData());
                    if (!Config.isSdk() ||
                            KeyConfig.get().supportMessageByLocal()) {
                        checkMsg(eventCenter.getData());
                    }
                    break;
            }
        }
    }

    public boolean supportPhoneMessage() {
        Application application = MainApplication.getInstance();
        PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
        // In SDK mode, bit 4 answers true at once, skipping the product and device checks; a mask
        // of 0 with call info hidden answers false; any other SDK mask falls through to the checks
        // below.
        if (Config.isSdk()) {
            // 添加属性显示手机通话， 音乐， 消息提示
            // 4（电话）| 2（消息） | 1 （音乐）= 7;
            if ((KeyConfig.get().supportNiMessageNotice() & 4) == 4) {
                return true;
            }
            if (KeyConfig.get().supportNiMessageNotice() == 0 && !isCallInfoShown(pxcForCar)) {
                return false;
            }
        }
        if (!pxcForCar.isNiProduct()) {
            return false;
        }
        // Outside those early answers, a phone message needs isNiProduct true and neither
        // isMotorGy nor isMotoOrEasyRide.
        return (!Config.isMotorGy()) && (!(Config.isMotoOrEasyRide()));
    }

    /**
     * Codes: 1 shows an AudioInfo, 3 a QQ song, 4 a status message, 6 the call; 2 hides music and
     * 5 hides the message. Codes 1 and 3 hide the message notice and code 4 hides the music notice
     * before showing, and each schedules its own hide 5000 ms later.
     */
    public static class NoticeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PresentationMessageManager manager = PresentationMessageManager.getManager();
            if (manager == null) return;
            switch (msg.what) {
                case 3:
                    Data.Song song = (Data.Song) msg.obj;
                    PresentationMessageManager.getManager().hideMessageNotice();
                    PresentationMessageManager.getManager().showMusic(song);
                    sendEmptyMessageDelayed(2, 5000);
                    break;
                case 4:
                    PresentationMessageManager.getManager().hideMusicNotice();
                    SystemStatusMsgInfo msgInfo = (SystemStatusMsgInfo) msg.obj;
                    PresentationMessageManager.getManager().showMessage(msgInfo);
                    sendEmptyMessageDelayed(5, 5000);
                    break;
                case 6:
                    PresentationMessageManager.getManager().showCallNotice();
                    break;
                // Example: a song arrives mid-call; code 3 shows it, and 5000 ms later code 2
                // hides it and, because isCalling is still true, sends 6 so the call notice
                // returns.
                case 2:
                    PresentationMessageManager.getManager().hideMusicNotice();
                    if (PresentationMessageManager.getManager().isCalling()) {
                        sendEmptyMessage(6);
                    }
                    break;
                case 1:
                    AudioInfo info = (AudioInfo) msg.obj;
                    PresentationMessageManager.getManager().hideMessageNotice();
                    PresentationMessageManager.getManager().showMusic(info);
                    sendEmptyMessageDelayed(2, 5000);
                    break;
                // Mirrors code 2 for message notices, restoring the call notice if a call is still
                // active.
                case 5:
                    PresentationMessageManager.getManager().hideMessageNotice();
                    if (PresentationMessageManager.getManager().isCalling()) {
                        sendEmptyMessage(6);
                    }
                    break;
            }
        }
    }

    /**
     * The car shows call info unless it disables it for the RV map or in its client info.
     */
    private static boolean isCallInfoShown(PXCForCar pxcForCar) {
        ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
        // A missing client info counts as not disabling call info.
        return !pxcForCar.isDisableInRVMapForCallPhone() && (clientInfo == null || !clientInfo.isDisableShowCallInfo());
    }

    public void showCallNotice() {
        Application application = MainApplication.getInstance();
        // 添加属性显示手机通话， 音乐， 消息提示
        // 4（电话）| 2（消息） | 1 （音乐）= 7;
        int sdkConfig = KeyConfig.sdkConfig().supportNiMessageNotice();
        // Same phone gating as init: bit 4, or a mask of 0 with call info shown. An empty stored
        // number is replaced by the in-call placeholder text.
        if ((sdkConfig & 4) == 4) {
            String phoneNumber = TextUtils.isEmpty(this.phoneNumber) ? "通话中......" : this.phoneNumber;
            if (notificationListener != null) {
                notificationListener.showPhoneNotice(phoneNumber);
            }
        } else if (sdkConfig == 0 && isCallInfoShown(PXCService.getInstance(application).getPXCForCar())) {
            String phoneNumber = TextUtils.isEmpty(this.phoneNumber) ? "通话中......" : this.phoneNumber;
            if (notificationListener != null) {
                notificationListener.showPhoneNotice(phoneNumber);
            }
        }
    }

    public boolean isCalling() {
        Application application = MainApplication.getInstance();
        // The handler calls this after each hide to decide whether the call notice must come back.
        return PhoneListenerUtils.getInstance(application).isIncoming() || PhoneListenerUtils.getInstance(application).isOutcoming();
    }

    /**
     * Ringing shows the caller's number, answering replaces it with the placeholder, and ending
     * hides notice type 2. These calls go straight to the listener, not through NoticeHandler, so
     * they do not clear pending music or message hides.
     */
    public class PhoneStateListener implements IPhoneListener {

        @Override
        public void onPhoneRinging(String phoneNumber) {
            showPhoneNumber(phoneNumber);
        }

        @Override
        public void onPhoneAnswer(String phoneNumber) {
            showCalling();
        }

        @Override
        public void onPhoneEnd() {
            hidePhoneNotice();
        }
    }

    public class SongChangeListener extends SafeQQSongChangeListener {
        @Override
        public void onStateChanged(int state) {
            // Only state 4 pushes the cached current QQ song; every other state is ignored.
            if (state == 4) {
                pushSong(QQConstant.CURRENT_PLAY_SONG);
            }
        }
    }


    public void showMessage(SystemStatusMsgInfo data) {
        // A null message is logged and dropped without calling the listener.
        if (data == null) {
            L.e("VirtualMapMessageManager", "showMsg() info = null");
            return;
        }
        if (notificationListener != null) {
            notificationListener.showMessage(data);
        }
    }

    public void showMusic(Data.Song song) {
        L.d("VirtualMapMessageManager", "showMusic = " + song);
        if (notificationListener != null) {
            notificationListener.showMusicNotice(song);
        }
    }

    public void showMusic(AudioInfo info) {
        L.d("VirtualMapMessageManager", "showMusic = " + info);
        if (notificationListener != null) {
            notificationListener.showMusicNotice(info);
        }
    }

    public void hidePhoneNotice() {
        if (notificationListener != null) {
            // hideNotice types used here: 1 music, 2 phone, 3 message, one per hide method.
            notificationListener.hideNotice(2);
        }
    }

    public void hideMusicNotice() {
        if (notificationListener != null) {
            notificationListener.hideNotice(1);
        }
    }

    public void hideMessageNotice() {
        if (notificationListener != null) {
            notificationListener.hideNotice(3);
        }
    }

    public void showCalling() {
        // Overwrites the stored number, so any later showCallNotice during this call shows the
        // placeholder too.
        phoneNumber = "通话中......";
        if (notificationListener != null) {
            notificationListener.showPhoneNotice(phoneNumber);
        }
    }

    public void showPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        if (notificationListener != null) {
            notificationListener.showPhoneNotice(phoneNumber);
        }
    }

    /**
     * Implemented by the view side, which does the actual rendering; hideNotice receives 1, 2 or 3
     * from the three hide methods.
     */
    public interface OnNotificationListener {
        void showMusicNotice(Data.Song song);

        void showMusicNotice(AudioInfo info);

        void showPhoneNotice(String phoneNumber);

        void hideNotice(int type);

        void showMessage(SystemStatusMsgInfo data);
    }

    /**
     * playingBegin pushes the new track's info; playingResume re-reads the current track and
     * pushes it only while the music service reports playing.
     */
    public class PlayingCallBack extends SafePlayingCallBack {
        @Override
        public void playingBegin(AudioAlbum album, AudioInfo info) {
            L.d("VirtualMapMessageManager", "playingBegin() ->>> isPlaying:" + MusicServiceManager.get().isPlaying());
            pushAudioInfo(info);
        }

        @Override
        public void playingResume() {
            L.d("VirtualMapMessageManager", "playingResume() ->>>");
            MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
            if (playing != null && MusicServiceManager.get().isPlaying()) {
                pushAudioInfo(playing.getPlayingAudioInfo());
            }
        }
    }

    public void pushAudioInfo(AudioInfo info) {
        int sdkConfig = KeyConfig.sdkConfig().supportNiMessageNotice();
        Application application = MainApplication.getInstance();
        // The mask is read on every call, so a change after init alters what is pushed but not
        // which listeners init registered.
        if ((sdkConfig & 1) == 1 || (sdkConfig == 0 && !PXCService.getInstance(application).getPXCForCar().isDisableInRVMapForMusic())) {
            sendAudioMessage(info);
        }
    }

    public void pushSong(Data.Song cachePreSong) {
        Application application = MainApplication.getInstance();
        // 添加属性显示手机通话， 音乐， 消息提示
        // 4（电话）| 2（消息） | 1 （音乐）= 7;
        int sdkConfig = KeyConfig.sdkConfig().supportNiMessageNotice();
        // Same gating as pushAudioInfo; a null song reaching sendSongMessage hides the music
        // notice rather than showing one.
        if ((sdkConfig & 1) == 1 || (sdkConfig == 0 && !(PXCService.getInstance(application).getPXCForCar().isDisableInRVMapForMusic()))) {
            sendSongMessage(cachePreSong);
        }
    }
}
