package net.fennora.sytaren.bridge;

import android.content.Context;

import androidx.annotation.StringRes;

import java.util.List;
import java.util.Map;

import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.inter.VoiceStateListener;
import net.fennora.sytaren.utils.L;

/**
 * Forwards every speech/TTS request to a class named after this one plus "Impl"
 * (net.fennora.sytaren.bridge.VoiceBridgeImpl), loaded by reflection. When that class cannot be
 * loaded, every request does nothing and queries answer null or false.
 */
public class VoiceBridge implements VoiceBridgeInterface {
    private static final String TAG = "VoiceBridge";
    private static volatile VoiceBridgeInterface sInstance;
    private VoiceBridgeInterface mImpl;

    public static VoiceBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (VoiceBridge.class) {
                if (sInstance == null) {
                    sInstance = new VoiceBridge();
                }
            }
        }
        return sInstance;
    }

    public VoiceBridge() {
        // 通过反射加载同名 Impl 实现类
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (VoiceBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void onSpeechInit() {
        if (mImpl != null) {
            mImpl.onSpeechInit();
        }
    }

    @Override
    public void onSpeechDestroy() {
        if (mImpl != null) {
            mImpl.onSpeechDestroy();
        }
    }

    @Override
    public boolean isSpeechAlive() {
        if (mImpl != null) {
            return mImpl.isSpeechAlive();
        }
        return false;
    }

    @Override
    public void unRegisterVoiceStateListener(VoiceStateListener listener) {
        if (mImpl != null) {
            mImpl.unRegisterVoiceStateListener(listener);
        }
    }

    @Override
    public void registerVoiceStateListener(VoiceStateListener listener) {
        if (mImpl != null) {
            mImpl.registerVoiceStateListener(listener);
        }
    }

    @Override
    public boolean isTTSNeedVolumeDown() {
        if (mImpl != null) {
            return mImpl.isTTSNeedVolumeDown();
        }
        return false;
    }

    @Override
    public void unRegisterMulSpeechChoiceAction(SpeechChoiceActionListener actionListener) {
        if (mImpl != null) {
            mImpl.unRegisterMulSpeechChoiceAction(actionListener);
        }
    }

    @Override
    public void toSpeechSpecialMulSelectPage(String text, List<SpeechConstant.ItemEntry> condition, SpeechConstant.CustomItem customItem, int maxSelect) {
        if (mImpl != null) {
            mImpl.toSpeechSpecialMulSelectPage(text, condition, customItem, maxSelect);
        }
    }

    @Override
    public boolean isCalling() {
        if (mImpl != null) {
            return mImpl.isCalling();
        }
        return false;
    }

    @Override
    public boolean isContainMap(boolean isMap) {
        if (mImpl != null) {
            return mImpl.isContainMap(isMap);
        }
        return false;
    }

    @Override
    public void showSpeechDialog(int eventWhat, int delayMillis, byte[] data) {
        if (mImpl != null) {
            mImpl.showSpeechDialog(eventWhat, delayMillis, data);
        }
    }

    @Override
    public void dismissSpeechDialog() {
        if (mImpl != null) {
            mImpl.dismissSpeechDialog();
        }
    }

    @Override
    public List<SpeechChoiceActionListener> getChoiceListener() {
        if (mImpl != null) {
            return mImpl.getChoiceListener();
        }
        return null;
    }

    @Override
    public Map<String, Boolean> getTopFollowOrNavMap() {
        if (mImpl != null) {
            return mImpl.getTopFollowOrNavMap();
        }
        return null;
    }

    @Override
    public void registerSpeechChoiceAction(SpeechChoiceActionListener actionListener) {
        if (mImpl != null) {
            mImpl.registerSpeechChoiceAction(actionListener);
        }
    }

    @Override
    public boolean supportThirdApp() {
        if (mImpl != null) {
            return mImpl.supportThirdApp();
        }
        return false;
    }

    @Override
    public void addListener(Context context) {
        if (mImpl != null) {
            mImpl.addListener(context);
        }
    }

    @Override
    public void clearAllCallBackWaitSpeechFinish() {
        if (mImpl != null) {
            mImpl.clearAllCallBackWaitSpeechFinish();
        }
    }

    @Override
    public void imReleaseCache() {
        if (mImpl != null) {
            mImpl.imReleaseCache();
        }
    }

    @Override
    public void imEndPlay() {
        if (mImpl != null) {
            mImpl.imEndPlay();
        }
    }

    @Override
    public void imStartPlay() {
        if (mImpl != null) {
            mImpl.imStartPlay();
        }
    }

    @Override
    public void imSpeaking(String clientId, byte[] data, int offset, int length) {
        if (mImpl != null) {
            mImpl.imSpeaking(clientId, data, offset, length);
        }
    }

    @Override
    public void tts(int type, String str) {
        if (mImpl != null) {
            mImpl.tts(type, str);
        }
    }

    @Override
    public void tts(int type, @StringRes int resId) {
        if (mImpl != null) {
            mImpl.tts(type, resId);
        }
    }

    @Override
    public void ttsDirection(String str) {
        if (mImpl != null) {
            mImpl.ttsDirection(str);
        }
    }

    @Override
    public void ttsDirection(String str, boolean skipReplace) {
        if (mImpl != null) {
            mImpl.ttsDirection(str, skipReplace);
        }
    }

    @Override
    public void ttsDirection(@StringRes int resId) {
        if (mImpl != null) {
            mImpl.ttsDirection(resId);
        }
    }

    @Override
    public void ttsDirection(@StringRes int resId, boolean skipReplace) {
        if (mImpl != null) {
            mImpl.ttsDirection(resId, skipReplace);
        }
    }

    @Override
    public void onBlueToothReConnect(boolean isCancel) {
        if (mImpl != null) {
            mImpl.onBlueToothReConnect(isCancel);
        }
    }
}
