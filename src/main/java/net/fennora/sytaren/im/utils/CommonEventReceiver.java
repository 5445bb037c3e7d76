/*
 * A process-wide singleton that, while registered on the default EventBus, turns app events into
 * UI actions on the current activity. onInit binds it weakly to an activity and registers it, and
 * onDestroy unregisters it. On the main thread it shows a user card (code 1001), opens a
 * large-picture fragment (code 1002), pauses music for a voice-package audition, or starts a login
 * layer.
 */
package net.fennora.sytaren.im.utils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.fragment.PartyLargePictureFragment;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.system.layer.MirrorLoginDefaultLayer;
import net.fennora.sytaren.system.layer.MirrorLoginPhoneNumberLayer;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.WechatUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonEventReceiver {

    public static CommonEventReceiver instance;
    public WeakReference activityRef;
    public UserInfoCardshower userInfoCardShower;

    /**
     * Lazily creates the shared instance, using a second null check inside the class lock so
     * concurrent first calls build only one.
     */
    public static CommonEventReceiver get() {
        if (instance == null) {
            synchronized (CommonEventReceiver.class) {
                if (instance == null) {
                    instance = new CommonEventReceiver();
                }
            }
        }
        return instance;
    }

    public void onInit(BaseActivity baseActivity) {
        // The previous card shower is dropped because it was built for the earlier activity.
        activityRef = new WeakReference(baseActivity);
        userInfoCardShower = null;
        // Registering only when not already registered lets onInit be called again for each new
        // activity without an EventBus error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@Nullable Object object) {
        BaseActivity baseActivity = (BaseActivity) activityRef.get();
        // Events that arrive after the activity has been collected are ignored.
        if (baseActivity != null) {
            if (object instanceof EventCenter && ((EventCenter) object).getEventCode() == 1001) {
                IUser user = (IUser) ((EventCenter) object).getData();
                // The card shower is created on the first 1001 event and reused for later ones
                // until the next onInit.
                if (userInfoCardShower == null) {
                    userInfoCardShower = new UserInfoCardshower(baseActivity);
                }
                userInfoCardShower.showUserDialog(user);
            } else if (object instanceof EventCenter && ((EventCenter) object).getEventCode() == 1002) {
                PartyLargePictureFragment largePictureFragment = new PartyLargePictureFragment();
                Bundle bundle = (Bundle) ((EventCenter) object).getData();
                ActivityBridge.getImpl().addFragment(largePictureFragment, bundle);
            } else if (object instanceof String && TextUtils.equals((String) object, "event_start_voice_package_audition")) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    // Music of type "qplay" is paused through the QQ music controller, and any
                    // other type toggles via playPause.
                    if (TextUtils.equals("qplay", musicPlaying.getCurrentMusicType())) {
                        QQMusicController.getInstance(MainApplication.getInstance()).pause("BTN_CLICK");
                    } else {
                        musicPlaying.playPause("BTN_CLICK");
                    }
                }
            } else if (object instanceof String && TextUtils.equals((String) object, "event_need_user_login")) {
                // The default login layer is used only when neither vehicle config matches and
                // WeChat or QQ is installed. Otherwise the phone-number layer is used, with
                // request code 114 in both cases.
                if (!Config.isMotoOrEasyRide() && !Config.isFord() && (WechatUtil.isWechatInstalled() || WechatUtil.isQQInstalled())) {
                    LayerManager.get().startForResult(new MirrorLoginDefaultLayer(), 114);
                } else {
                    LayerManager.get().startForResult(new MirrorLoginPhoneNumberLayer(), 114);
                }
            }
        }
    }
}
