/*
 * Contract for the speech side of the program. By extending VoiceStateListener, an implementation
 * is itself a voice-state listener while also registering and removing other listeners. It covers
 * speech-choice actions and a multi-select speech page, showing and dismissing a speech dialog, IM
 * audio playback calls that take raw byte chunks, and speaking text through the tts and
 * ttsDirection overloads.
 */
package net.fennora.sytaren.bridge;

import android.content.Context;

import androidx.annotation.StringRes;

import java.util.List;
import java.util.Map;

import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.inter.VoiceStateListener;

public interface VoiceBridgeInterface extends VoiceStateListener {

      /**
       * Interface fields are implicitly public static final; these four TTS type codes take the
       * values 0 to 3.
       */
      int TTS_TYPE_WECAHT = 0;
      int TTS_TYPE_DIRECTION = 1;
      int TTS_TYPE_NAVI = 2;
      int TTS_TYPE_NAVI_END = 3;

    boolean isSpeechAlive();

    void unRegisterVoiceStateListener(VoiceStateListener listener);

    void registerVoiceStateListener(VoiceStateListener listener);

    boolean isTTSNeedVolumeDown();

    void unRegisterMulSpeechChoiceAction(SpeechChoiceActionListener actionListener);

    void toSpeechSpecialMulSelectPage(String text, List<SpeechConstant.ItemEntry> condition, SpeechConstant.CustomItem customItem, int maxSelect);

    boolean isCalling();

    boolean isContainMap(boolean isMap);

    void showSpeechDialog(int eventWhat, int delayMillis, byte[] data);

    void dismissSpeechDialog();

    List<SpeechChoiceActionListener> getChoiceListener();

    Map<String, Boolean> getTopFollowOrNavMap();

    void registerSpeechChoiceAction(SpeechChoiceActionListener actionListener);

    boolean supportThirdApp();

    void addListener(Context context);

    void clearAllCallBackWaitSpeechFinish();

    void imReleaseCache();

    void imEndPlay();

    void imStartPlay();

    void imSpeaking(String clientId, byte[] data, int offset, int length);

    void tts(int type, String str);

    void tts(int type, @StringRes int resId);

    void ttsDirection(String str);

    void ttsDirection(String str, boolean skipReplace);

    void ttsDirection(@StringRes int resId);

    void ttsDirection(@StringRes int resId, boolean skipReplace);

    void onBlueToothReConnect(boolean isCancel);

}
