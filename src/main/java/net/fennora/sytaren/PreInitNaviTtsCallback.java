/*
 * Turns navigation events into TTS work: stop and mute events stop speech, ring data is queued as
 * PCM, and prompt text is queued as text entries. Both play paths are skipped while navigation TTS
 * is muted or a call is incoming or outgoing. ttsText holds the text of this class's entry that is
 * currently playing, and onPlayTts uses it to decide whether a type 5 prompt may interrupt the
 * current entry.
 */
package net.fennora.sytaren;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogString;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationTtsCallback;
import net.fennora.sytaren.navi.utils.NaviRingPlayUtil;
import net.fennora.sytaren.navi.utils.NavigationUtil;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

class PreInitNaviTtsCallback implements NavigationTtsCallback {
    /**
     * Set to an entry's text when that entry reports Start, and back to null on any other status.
     * It stays null if no text entry has played yet.
     */
    public String ttsText;
    public final Context context;

    public PreInitNaviTtsCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onNavigationStop() {
        // The end-of-navigation announcement is requested with an empty string before stopSpeak is
        // called.
        TTSPresenter.getPresenter(context).naviEndSpeak("");// 导航结束播报
        TTSPresenter.getPresenter(context).stopSpeak();
    }

    @Override
    public void onBroadcastMute() {
        TTSPresenter.getPresenter(context).stopSpeak();
    }

    @Override
    public void onPlayRing(@NonNull NaviRingPlayUtil.RingData ringData) {
        // Ring data is dropped, not deferred, while navigation TTS is muted or a call is incoming
        // or outgoing.
        if (!NavigationUtil.isTTSMute(context)) {
            if (!PhoneListenerUtils.getInstance(context).isIncoming() &&
                    !PhoneListenerUtils.getInstance(context).isOutcoming()) {
                L.d("PreInit", "onPlayTts() ringData:" + ringData);
                TTSPresenter.getPresenter(context).addEntry(new TTSPlayEntry() {
                    @Override
                    public String ttsContentHead() {
                        return null;
                    }

                    @Override
                    public PcmData getPCMData() {
                        return new PcmData(ringData.data, ringData.sample, ringData.channel, ringData.format);
                    }

                    @Override
                    public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
                        return super.OnPlayStatusChange(status);
                    }

                    @NonNull
                    @Override
                    public TTS_SPEAK_LEVEL playLevel() {
                        // Nav broadcast support gives plain REAL_TIME. Otherwise the ring uses the
                        // level that navigation cannot break.
                        if (KeyConfig.get().supportBroadcastTTSByNav()) {
                            return TTS_SPEAK_LEVEL.REAL_TIME;
                        } else {
                            return TTS_SPEAK_LEVEL.REAL_TIME_CANNOT_BREAK_BY_NAVI;
                        }
                    }

                    @Override
                    public int getVolume() {
                        // The stored navigation volume is scaled by 20, so the default of 5 gives
                        // 100.
                        return SpUtil.getInt(context, "navi_volume_value", 5) * 20;
                    }
                });
            }
        }
    }

    @Override
    public void onPlayTts(int type, String text) {
        if (!NavigationUtil.isTTSMute(context)) {
            if (!PhoneListenerUtils.getInstance(context).isIncoming() &&
                    !PhoneListenerUtils.getInstance(context).isOutcoming()) {
                // When the voice presenter is alive and the engine is txz, the prompt is dropped
                // entirely, including the interruption step below.
                if (VoicePresenter.getPresenter().isAlive() && EngineManager.isTxz()) {
                    L.d("PreInit", " txz skip PlayTts() ->>> " + "isAlive()");
                    return;
                }
                DebugLogString.log(new StringBuilder("playing tts = "), ttsText, "PreInit");
                // A type 5 prompt stops the current entry only if that entry can be stopped by
                // navigation and the playing text is neither the replanning text nor starts with
                // the ready-go text. Example: with ttsText null, it stops. With ttsText equal to
                // the replanning string, it does not.
                if (type == 5 && TTSPresenter.getPresenter(MainApplication.getInstance()).isCurrentEntryCanStopByNavi()) {
                    if (!context.getString(R.string.replanning_routes).equals(ttsText)) {
                        if (ttsText == null || !ttsText.startsWith(context.getString(R.string.ready_go))) {
                            TTSPresenter.getPresenter(context).stopSpeak();
                        }
                    }
                }
                // Null or empty text is not queued, but any interruption above has already
                // happened.
                if (text != null && text.length() > 0) {
                    TTSPresenter.getPresenter(context).addEntry(new TTSPlayEntry() {
                        private String content = text;

                        @Override
                        public String ttsContentHead() {
                            return content;
                        }

                        @Override
                        public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus status) {
                            // Only Start keeps the text; every other status clears it and marks
                            // navigation TTS as not playing.
                            ttsText = status == TTSPresenter.TTSPlayStatus.Start ? content : null;
                            NaviDataManager.setTtsPlaying(status == TTSPresenter.TTSPlayStatus.Start);
                            return super.OnPlayStatusChange(status);
                        }

                        @Override
                        public boolean replaceTTSNumber() {
                            return true;
                        }

                        @Override
                        public boolean replaceTTSPinyinMistake() {
                            return true;
                        }

                        @NonNull
                        @Override
                        public TTS_SPEAK_LEVEL playLevel() {
                            return TTS_SPEAK_LEVEL.REAL_TIME;
                        }

                        @Override
                        public int getVolume() {
                            return SpUtil.getInt(context, "navi_volume_value", 5) * 20;
                        }
                    });
                }
            }
        }
    }
}
