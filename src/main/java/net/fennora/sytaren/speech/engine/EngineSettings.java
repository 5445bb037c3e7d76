/*
 * Holds the speech engine's user-facing settings: wake-up flags, registered vocabularies
 * (contacts, app names, audio channels, lists, domains, keywords, nickname) and persisted
 * preferences read through SpUtil and SettingsDao. Each reg, update and enable method caches its
 * argument in a field and forwards it to the engine's asrManager only while isEngineAvailable
 * holds. refreshTxzSettings later replays every cached value, so values set before the engine is
 * ready still reach it. The three synchronized setters persist a preference and then notify the
 * registered listeners. The is/support queries combine build configuration, pairing state and
 * EngineSupportSettings capability flags.
 */
package net.fennora.sytaren.speech.engine;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.database.model.NativeSetting;
import net.fennora.sytaren.config.EcSdkConfig;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.txz.tmp.ITmpSetModelError;
import net.fennora.sytaren.speech.txz.tmp.ITmpTTSModel;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class EngineSettings {

    public Context context;
    /**
     * Listeners are kept unique by equals, and each setter notifies them through a copy of this
     * list.
     */
    public final ArrayList<OnEngineSettingChangedListener> listeners = new ArrayList<>();

    public final EngineSupportSettings supportSettings;

    public EngineSettings(Application app) {
        super();
        context = app;
        supportSettings = new EngineSupportSettings(app);
        // Loaded once here; afterwards only setSpeechWakeup changes it. refreshSettings uses it to
        // gate wakeupEnabled.
        speechWakeup = SettingsDao.getInstance(app).querySpeechByLocal(context);
    }

    public final EngineSupportSettings getSupportSettings() {
        return supportSettings;
    }

    public void addSettingChangedListener(@NonNull OnEngineSettingChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean speechWakeup;

    public boolean wakeupEnabled;

    public boolean wakeupAsrEnabled;

    public boolean wakeupGlobalEnabled;

    public String[] contactMobile;

    public String[] appNames;

    public String audioChannel;

    public String[] channelNames;

    public String listName;

    public String[] listNames;


    public String[] currentDomain;

    public String[] wakeupKeywords;

    public String nickname;


    /**
     * The flag is stored even when the engine is not available, so refreshTxzSettings can send it
     * later.
     */
    public void enableWakeup(boolean enable) {
        wakeupEnabled = enable;
        if (isEngineAvailable()) {
            EngineManager.getEngine().asrManager().enableWakeup(enable);
        }
    }

    public void enableWakeupAsr(boolean enable) {
        wakeupAsrEnabled = enable;
        if (isEngineAvailable()) {
            EngineManager.getEngine().asrManager().enableWakeupAsr(enable);
        }
    }

    public void enableWakeupGlobal(boolean enable) {
        wakeupGlobalEnabled = enable;
        if (isEngineAvailable()) {
            EngineManager.getEngine().asrManager().enableWakeupGlobal(enable);
        }
    }

    /**
     * Returns -1 when Config.isSdk() is false; supportBluetoothVoice and EngineSwitcher treat -1
     * as having no engine from the bridge.
     */
    public int getSdkSpeechEngine() {
        if (Config.isSdk()) {
            return BuildConfigBridge.getImpl().getSdkSpeechEngine();
        }
        return -1;
    }

    /**
     * The checks run in a fixed order and the first match decides. Example: with phone wake-up
     * supported and the pairing connecting, the stored wake-up value is returned even if
     * supportBluetoothVoice is true. With the pairing not connecting, Bluetooth voice forces
     * false.
     */
    public boolean isEnableWakeup() {

        PXCBasePair pairConfig = PXCService.getInstance(context).getPXCForCar();
        // 手机唤醒
        if (supportWakeUpByPhone() && pairConfig.isConnecting()) {
            return SettingsDao.getInstance(context).querySpeechWakeUp(context);
        }
        // 屏幕蓝牙
        if (supportBluetoothVoice()) {
            return false;
        }
        if (pairConfig.isConnecting()) {
            return SettingsDao.getInstance(context).querySpeechWakeUp(context);
        }
        // 默认投屏
        if (MediaProjectService.getInstance().isProjectionConnected()) {
            return SettingsDao.getInstance(context).querySpeechWakeUp(context);
        }
        return false;
    }


    public boolean isGlobalMVW() {
        if (EngineManager.isTxz()) {
            return SpUtil.getBoolean(context, "key_globe_mvw", true);
        } else {
            if (KeyConfig.get().supportWakeUpViaPhoneMic()) {
                return false;
            }
            // getSdkSpeechEngine is called twice here, once for each of the two engine ids that
            // bypass the capability check below.
            boolean isXfSdk = EngineManager.getSettings().getSdkSpeechEngine() == 2002
                    || EngineManager.getSettings().getSdkSpeechEngine() == 2001;
            if (!supportSettings.supportSpeechWakeup() && !isXfSdk) {
                return false;
            }

            // key_speech_weak is the same key that setSpeechWakeup writes, so turning speech
            // wake-up off also turns this query off. A missing row does not block the query.
            NativeSetting weakNative = SettingsDao.getInstance(context).queryAllSettings(context).get("key_speech_weak");
            if (weakNative != null && !weakNative.getBooleanValue()) {
                return false;
            }
            return SpUtil.getBoolean(context, "key_mwv", true);
        }
    }

    /**
     * The two branches use different keys and defaults: false when absent on the isTxz path, true
     * when absent on the other path. On the other path the query also needs both the wake-up and
     * the seeing capability.
     */
    public boolean isSeeingCanBeSay() {
        if (EngineManager.isTxz()) {
            return SpUtil.getBoolean(context, "key_seeing_can_be_say", false);
        } else {
            // 屏幕蓝牙返回false
            if (EngineManager.getSettings().supportBluetoothVoice()) {
                return false;
            }
            return supportSettings.supportSpeechWakeup() && supportSettings.supportSeeingCanBeSee()
                    && SpUtil.getBoolean(context, "key_seeing_can_be_say_xf", true);
        }
    }

    /**
     * refreshSettings must run first so that the three enable calls at the end send the freshly
     * recomputed flags instead of stale ones. A cached vocabulary that is still null is logged by
     * its reg method rather than forwarded, except in updateCurrentDomain, which forwards null.
     */
    public void refreshTxzSettings() {
        // basic settings
        refreshSettings();
        regContactMobile(contactMobile);
        regAppNames(appNames);
        regAudioChannel(audioChannel, channelNames);
        regListName(listName, listNames);
        updateCurrentDomain(currentDomain);
        updateWakeupKeywords(wakeupKeywords);
        updateNickname(nickname);
        enableWakeup(wakeupEnabled);
        enableWakeupAsr(wakeupAsrEnabled);
        enableWakeupGlobal(wakeupGlobalEnabled);
    }

    public void refreshIFlytekSettings() {
        // basic settings
        refreshSettings();
    }


    /**
     * Reversing is checked first, so it overrides every other case. On the isTxz path the result
     * is true whatever speechWakeup holds.
     */
    public boolean isSpeechWakeup() {
        PXCForCar pairConfig = PXCService.getInstance(context).getPXCForCar();
        // 车辆在倒车
        if (pairConfig.isCarReversing()) {
            return false;
        }
        if (EngineManager.isTxz()) {
            return true;
        }
        if (supportSettings.supportSpeechWakeup()) {
            return speechWakeup;
        }
        return false;
    }

    /**
     * The field is assigned before the null check, so a null argument replaces the cached list and
     * is replayed as null by refreshTxzSettings.
     */
    public void regAppNames(String... appNames) {
        this.appNames = appNames;
        if (isEngineAvailable()) {
            if (appNames != null) {
                EngineManager.getEngine().asrManager().regAppNames(appNames);
            } else {
                L.e("EngineSettings", "regAppNames appNames = null");
            }
        }
    }

    /**
     * Only channelNames is checked for null; a null name is still forwarded.
     */
    public void regAudioChannel(String name, String... channelNames) {
        this.audioChannel = name;
        this.channelNames = channelNames;
        if (isEngineAvailable()) {
            if (channelNames != null) {
                EngineManager.getEngine().asrManager().regAudioChannel(name, channelNames);
            } else {
                L.e("EngineSettings", "regAudioChannel channelNames = null");
            }
        }
    }

    public void regContactMobile(String... contacts) {
        this.contactMobile = contacts;
        if (isEngineAvailable()) {
            if (contacts != null) {
                EngineManager.getEngine().asrManager().regContactMobile(contacts);
            } else {
                L.e("EngineSettings", "regContactMobile contacts == null");
            }
        }
    }

    public void regListName(String name, String... listNames) {
        this.listName = name;
        this.listNames = listNames;
        if (isEngineAvailable()) {
            if (listNames != null) {
                EngineManager.getEngine().asrManager().regListName(name, listNames);
            } else {
                L.e("EngineSettings", "regListName listNames = null");
            }
        }
    }


    public void removeSettingChangedListener(@NonNull OnEngineSettingChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * On the isTxz path the value is both persisted and pushed to the engine. On the other path it
     * is only persisted under key_mwv, which isGlobalMVW reads. Listeners are called on a
     * snapshot, so a listener that removes itself during the callback does not disturb the loop.
     */
    public synchronized void setGlobalMVW(boolean enable) {
        if (EngineManager.isTxz()) {
            SpUtil.put(context, "key_globe_mvw", enable);
            enableWakeupGlobal(enable);
        } else {
            SpUtil.put(context, "key_mwv", enable);
        }
        Dispatcher<OnEngineSettingChangedListener> dispatcher = listener -> listener.onEngineSettingChanged(this);
        if (listeners.size() > 0) {
            final List<OnEngineSettingChangedListener> listes = new ArrayList<>(listeners);
            for (OnEngineSettingChangedListener listener : listes) {
                dispatcher.callback(listener);
            }
        }
    }

    /**
     * Unlike the enable methods, this does not update wakeupAsrEnabled. Example: with saveIfNeed
     * false on the isTxz path, the engine takes the new value but key_seeing_can_be_say keeps the
     * old one, so the next refreshTxzSettings sends the stored value again. When neither engine
     * branch matches, only the listeners run.
     */
    public synchronized void setSeeingCanBeSay(boolean seeingCanBeSay, boolean saveIfNeed) {
        L.d("EngineSettings", "setSeeingCanBeSay() seeingCanBeSay: " + seeingCanBeSay + " updateValue: " + saveIfNeed);
        if (EngineManager.isTxz()) {
            EngineManager.getEngine().asrManager().enableWakeupAsr(seeingCanBeSay);
            if (saveIfNeed) {
                SpUtil.put(context, "key_seeing_can_be_say", seeingCanBeSay);
            }
        } else if (EngineManager.isIFlytek()) {
            MvWDispatcher.get().setSeeCanBeSay(seeingCanBeSay);
            if (saveIfNeed) {
                SpUtil.put(context, "key_seeing_can_be_say_xf", seeingCanBeSay);
            }
        }

        Dispatcher<OnEngineSettingChangedListener> dispatcher = listener -> listener.onEngineSettingChanged(this);
        if (listeners.size() > 0) {
            final List<OnEngineSettingChangedListener> listes = new ArrayList<>(listeners);
            for (OnEngineSettingChangedListener listener : listes) {
                dispatcher.callback(listener);
            }
        }
    }

    /**
     * Persists through SettingsDao rather than SpUtil, under the same key isGlobalMVW reads.
     */
    public synchronized void setSpeechWakeup(boolean enable) {
        L.d("EngineSettings", "setSpeechWakeup() speechWakeup: " + enable);
        speechWakeup = enable;
        SettingsDao.getInstance(context).update(context, "key_speech_weak", enable);

        Dispatcher<OnEngineSettingChangedListener> dispatcher = listener -> listener.onEngineSettingChanged(this);
        if (listeners.size() > 0) {
            final List<OnEngineSettingChangedListener> listes = new ArrayList<>(listeners);
            for (OnEngineSettingChangedListener listener : listes) {
                dispatcher.callback(listener);
            }
        }
    }

    /**
     * Returns true only when the engine is available and the TTS manager reports OK; any other
     * error code gives false.
     */
    public boolean setTTSModel(ITmpTTSModel model) {
        if (isEngineAvailable()) {
            ITmpSetModelError err = EngineManager.getEngine().ttsManager().setTTSModel(model);
            return err == ITmpSetModelError.OK;
        }
        return false;
    }

    public void updateCurrentDomain(String... domains) {
        this.currentDomain = domains;
        if (isEngineAvailable()) {
            EngineManager.getEngine().asrManager().updateCurrentDomain(domains);
        }
    }

    /**
     * An empty nickname is cached but not forwarded; only the log records it.
     */
    public void updateNickname(@NonNull String nickname) {
        this.nickname = nickname;
        if (isEngineAvailable()) {
            if (nickname != null && nickname.length() > 0) {
                EngineManager.getEngine().asrManager().updateNickname(nickname);
            } else {
                L.e("EngineSettings", "updateNickname nickname = " + nickname);
            }
        }
    }

    public void updateWakeupKeywords(@NonNull String... keywords) {
        wakeupKeywords = keywords;
        if (isEngineAvailable()) {
            if (keywords != null) {
                EngineManager.getEngine().asrManager().updateWakeupKeywords(keywords);
            } else {
                L.e("EngineSettings", "updateWakeupKeywords wakeupKeywords = null");
            }
        }
    }

    /**
     * Both conditions must hold: the isTxz engine is selected and its initialisation succeeded.
     * Every forwarding method in this class depends on this check.
     */
    public static boolean isEngineAvailable() {
        return EngineManager.isTxz() && EngineManager.isEngineInitSuccess();
    }

    /**
     * Reads the application from MainApplication rather than the context field. Each flag reads
     * its stored value only when its gate holds, otherwise it is false: speechWakeup gates
     * wakeupEnabled, and the supportSettings capabilities gate the other two. Those capabilities
     * must already be set, as EngineSwitcher.onReceiveClientInfo does, for stored values to take
     * effect.
     */
    public final void refreshSettings() {
        Application app = MainApplication.getInstance();
        if (speechWakeup) {
            wakeupEnabled = SettingsDao.getInstance(app).querySpeechWakeUp(app);
        } else {
            wakeupEnabled = false;
        }
        if (supportSettings.supportGlobalMVW()) {
            wakeupGlobalEnabled = SpUtil.getBoolean(app, "key_globe_mvw", true);
        } else {
            wakeupGlobalEnabled = false;
        }

        if (supportSettings.supportSeeingCanBeSee()) {
            wakeupAsrEnabled = SpUtil.getBoolean(app, "key_seeing_can_be_say", false);
        } else {
            wakeupAsrEnabled = false;
        }
    }

    /**
     * 蓝牙免唤醒权
     */
    public boolean supportBluetoothVoice() {
        // True only in SDK builds where the bridge enables Bluetooth voice and reports an engine
        // other than -1. The isMotoOrEasyRide branch returns the same false as the fall-through.
        if (Config.isSdk()) {
            if (BuildConfigBridge.getImpl().supportBlueToothVoice()) {
                return BuildConfigBridge.getImpl().getSdkSpeechEngine() != -1;
            }
            return false;
        } else if (Config.isMotoOrEasyRide()) {
            return false;
        }
        return false;
    }

    /**
     * 手机唤醒或者声卡&手机麦克风
     *
     * @return T or F
     */
    public boolean supportWakeUpByPhone() {
        // True if either the Bluetooth route or the phone-microphone route applies.
        if (supportWakeupAndBlueToothIsConnected()) {
            return true;
        }
        return supportWakeupViaPhoneMic();
    }

    /**
     * 手机唤醒&蓝牙连接
     * 1. sdk
     * 2. config wake
     * 3. 蓝牙可声卡
     *
     * @return T or F
     */
    public boolean supportWakeupAndBlueToothIsConnected() {
        // Needs all of these: an SDK build, Bluetooth voice, wake-up enabled in the SDK config,
        // and either an A2DP or a headset Bluetooth connection.
        if (Config.isSdk()) {
            EcSdkConfig config = KeyConfig.sdkConfig();
            if (supportBluetoothVoice() && config.supportWakeUp()) {
                return BluetoothUtil.isBlueToothA2DPConnected() || BluetoothUtil.isBlueToothHeadsetConnected();
            }
        }
        return false;
    }

    /**
     * 手机麦克风唤醒
     *
     * @return T or F
     */
    public boolean supportWakeupViaPhoneMic() {
        // Needs an SDK build, the phone-mic flag in the SDK config and a pairing that is currently
        // connecting.
        if (Config.isSdk() && KeyConfig.sdkConfig().supportWakeUpViaPhoneMic()) {
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            return pxcForCar.isConnecting();
        }
        return false;
    }

    /**
     * A single-method callback, used as a lambda to notify each listener.
     */
    public interface Dispatcher<T> {
        void callback(T t);
    }
}
