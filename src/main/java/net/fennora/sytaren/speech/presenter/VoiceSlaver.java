/*
 * Defines the base of every speech handler, plus the result type and result codes it returns to
 * VoiceSession. Subclasses must supply `process` and `getStatFriendlyName`. The name also defines
 * equality and ordering, so two handlers with the same name count as the same processor. The other
 * hooks have neutral defaults: no patterns, no context support, no deny text and empty tips. The
 * per-session counters and `keepSRData` are cleared by `newSession()`, which VoiceSession calls
 * whenever another handler takes over.
 */
package net.fennora.sytaren.speech.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.IBaseController;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.speech.utils.RandomStringUtils;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public abstract class VoiceSlaver implements Comparable<VoiceSlaver> {
    protected static final int MAX_UN_SELECT_TIMES = 2;
    protected static final int MAX_UN_RECOGNIZED_TIMES = 2;
    /**
     * Per-session counters that subclasses use; `newSession()` zeroes both, and
     * `resetSelectTimes()` zeroes `unRecognizedTimes` together with `mSelectTimes`.
     */
    protected int unRecognizedTimes = 0;
    protected int unFoundTimes = 0;
    protected int mSelectTimes;
    /**
     * Set to the current time in milliseconds by VoiceSession after each success and set to 0 by
     * `newSession()`.
     */
    protected double lastProcessTime;
    @Nullable
    protected SRData keepSRData;
    /**
     * Patterns are compared by `equals`, which `java.util.regex.Pattern` does not override, so
     * only the same Pattern objects count as supported.
     */
    public HashSet supportPatterns = new HashSet();
    /**
     * Once set by `setSucceedUsedFlag()`, it is never cleared by `newSession()` or
     * `resetSelectTimes()`.
     */
    public boolean succeedUsed;

    public VoiceSlaver() {
    }

    public static String IFLY_mspSearch(String key) {
        return EngineManager.getEngine().getASR().mspSearch(key);
    }

    /**
     * The default null makes `VoiceSession.denyAll` report None.
     */
    public String denyAllResult() {
        L.d("VoiceSlaver", "denyAllResult");
        return null;
    }

    /**
     * Equality follows `compareTo`, so two handlers are equal when their stat-friendly names are
     * equal.
     */
    public boolean equals(Object o) {
        return o instanceof VoiceSlaver ? this.compareTo((VoiceSlaver) o) == 0 : super.equals(o);
    }

    public Activity getActivity() {
        ActivityStackManager stackManager = ActivityStackManager.getInstance();
        return stackManager.getLastRemainActivity();
    }

    public String getExecutableString(Context activity) {
        return MainApplication.getInstance().getString(R.string.enter_ok);
    }

    public int getLevel() {
        return 0;
    }

    /**
     * Returns 1 if any pattern fully matches the raw text and 0 otherwise. Whitespace and ASCII
     * punctuation are stripped only to decide whether any pattern is tried at all. For example,
     * raw "? " strips to "" and yields 0, while "ok?" is matched unmodified.
     */
    public float getProcessCertainty(@NonNull SRData data) {
        List<Pattern> patterns = this.getMatchPattern();
        String raw = data.getRawText();
        if (raw != null && raw.length() > 0) {
            raw = raw.replaceAll("\\p{Punct}|\\p{Space}", "");
            if (patterns != null && raw != null && raw.length() > 0) {
                for (Pattern pattern : patterns) {
                    if (pattern.matcher(data.getRawText()).matches()) {
                        return 1.0F;
                    }
                }
            }
        }
        return 0.0F;
    }

    @Nullable
    public List<Pattern> getMatchPattern() {
        return null;
    }

    public String getRandomUnExecutableString(Context activity) {
        return RandomStringUtils.getRandomUnExecutable(activity);
    }

    public String getSizeOutOfRangeString(Context activity, int size) {
        return String.format(activity.getString(R.string.this_size_is_out_of_range), size);
    }

    @NonNull
    public SpeechSource getSource() {
        return SpeechSource.GLOBAL;
    }

    @NonNull
    public abstract String getStatFriendlyName();

    public boolean getSucceedUsedFlag() {
        return this.succeedUsed;
    }

    public String getUnExecutableString(Context activity) {
        return activity.getString(R.string.this_operation_is_not_supported);
    }

    public String getMulSelectString() {
        return "";
    }

    /**
     * A null list is ignored; duplicates collapse because the patterns are kept in a set.
     */
    public void initSupportList(List<Pattern> patterns) {
        if (patterns != null) {
            this.supportPatterns.addAll(patterns);
        }

    }

    public IBaseController initSlaverTools() {
        return null;
    }

    public int isConflictWord(boolean issmart_light, String conflictWord) {
        return 1;
    }

    /**
     * Returns true for a virtual map or `Config.isLHU()`. Otherwise it returns true only when
     * neither projection nor the car connection is connecting.
     */
    public boolean isPhone() {
        Application context = MainApplication.getInstance();
        if (PXCService.getInstance(context).getPXCForCar().isVirtualMap()) {
            return true;
        } else if (Config.isLHU()) {
            return true;
        } else {
            return !MediaProjectService.getInstance().isProjectionConnected() && !PXCService.getInstance(context).getPXCForCar().isConnecting();
        }
    }

    /**
     * Uses a full match on the raw text; a null result or null text gives false.
     */
    public boolean matcherPattern(@NonNull Pattern pattern, SRData result) {
        return result != null && result.getRawText() != null ? pattern.matcher(result.getRawText()).matches() : false;
    }

    /**
     * `mSelectTimes` and `succeedUsed` survive this reset.
     */
    public void newSession() {
        this.keepSRData = null;
        this.lastProcessTime = 0.0D;
        this.unFoundTimes = 0;
        this.unRecognizedTimes = 0;
    }

    public void resetSelectTimes() {
        this.mSelectTimes = 0;
        this.unRecognizedTimes = 0;
    }

    /**
     * While the presenter is alive, the action is queued until it is destroyed; otherwise it runs
     * immediately on the calling thread.
     */
    public void runOnVoiceDestroy(@NonNull Runnable action) {
        if (action != null) {
            if (VoicePresenter.getPresenter().isAlive()) {
                VoicePresenter.getPresenter().addOnDestroy(() -> {
                    action.run();
                });
            } else {
                action.run();
            }
        }

    }

    /**
     * The index is ignored by default and the call delegates to the one-argument form.
     */
    @NonNull
    public String getHelpTips(boolean current, int index) {
        return this.getHelpTips(current);
    }

    @NonNull
    public String getHelpTips(boolean current) {
        return "";
    }

    public String getMulSelectHelpTips() {
        return MainApplication.getInstance().getString(R.string.speech_multi_result_for_voice);
    }

    /**
     * VoiceSession treats a null result, Fail or None as "not handled" and moves on to the next
     * handler.
     */
    @Nullable
    public abstract ProcessResult process(SRData data, boolean clickOnly);

    /**
     * Asked first when the text is empty or meaningless and the handler holds context. Returning
     * null lets the default handler answer instead.
     */
    @Nullable
    public ProcessResult processEmptyOrUnmeaning() {
        return null;
    }

    /**
     * Returning true lets a successful handler become VoiceSession's context handler, which is
     * tried first on the next utterance.
     */
    public boolean supportKeepContext() {
        return false;
    }

    /**
     * Handlers are ordered by the case-sensitive string order of their stat-friendly names; a null
     * argument sorts this handler first.
     */
    public int compareTo(@NonNull VoiceSlaver another) {
        return another == null ? -1 : this.getStatFriendlyName().compareTo(another.getStatFriendlyName());
    }

    /**
     * Text returned through `VoiceSession.switchContext` when this handler is made the context by
     * source.
     */
    @Nullable
    public String switchContext() {
        return null;
    }

    public void setSucceedUsedFlag() {
        this.succeedUsed = true;
    }

    /**
     * Requires Bluetooth voice support in the engine settings and a connected car product for
     * which `isNiProduct()` is true.
     */
    public boolean supportNiVoice() {
        if (!EngineManager.getSettings().supportBluetoothVoice()) {
            return false;
        } else {
            Application application = MainApplication.getInstance();
            PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
            return pxcForCar.isNiProduct() && pxcForCar.isConnecting();
        }
    }

    /**
     * An empty set means every pattern is supported.
     */
    public boolean supportPatter(@NonNull Pattern toSupport) {
        if (this.supportPatterns.isEmpty()) {
            return true;
        } else {
            return this.supportPatterns.contains(toSupport);
        }
    }

    /**
     * Outcome of one `process` call. Subclasses must supply the code, payload and TTS text, and
     * may override the presentation flags, whose defaults are exit, replace fragment and layer,
     * and keep the previous handler.
     */
    public abstract static class ProcessResult {
        public OnExeFinishListener finishListener;
        public boolean switchEasyConnect;
        public boolean clearXFSession = false;
        public boolean showTTsText;
        public boolean stopSpeak;

        public ProcessResult() {
        }

        public void doAction() {
        }

        @Nullable
        public Bundle getBundle() {
            return null;
        }

        @Nullable
        public SpeechConstant.CustomItem getCustomItem() {
            return null;
        }

        public Object getCustomObject() {
            return null;
        }

        @NonNull
        public TTS_SPEAK_LEVEL getTTSLevel() {
            return TTS_SPEAK_LEVEL.SELF;
        }

        public abstract VoiceSlaver.ProcessResultCode getResult();

        @Nullable
        public abstract Object getObject();

        @Nullable
        public abstract String getTTS();

        public boolean isCallPhone() {
            return false;
        }

        public boolean isCloseSpeechMulti() {
            return false;
        }

        public boolean isExit() {
            return true;
        }

        public boolean isReplaceFragment() {
            return true;
        }

        public boolean isReplaceLayer() {
            return true;
        }

        public boolean isShowTTsText() {
            return this.showTTsText;
        }

        public boolean isStopSpeak() {
            return this.stopSpeak;
        }

        public boolean keepPreslaver() {
            return true;
        }

        /**
         * Same deferral as the outer helper: the action is queued until presenter destruction, or
         * runs now if the presenter is not alive.
         */
        public void runOnVoiceDestroy(@NonNull Runnable action) {
            if (VoicePresenter.getPresenter().isAlive()) {
                VoicePresenter.getPresenter().addOnDestroy(action);
            } else {
                action.run();
            }
        }

        public void setFinishListener(OnExeFinishListener listener) {
            this.finishListener = listener;
        }

        public void setShowTTsText(boolean showTTsText) {
            this.showTTsText = showTTsText;
        }

        public void setStopSpeak(boolean stopSpeak) {
            this.stopSpeak = stopSpeak;
        }

        public boolean switchECFront() {
            return this.switchEasyConnect;
        }

        public String toString() {
            return "ProcessResult{tts = " + this.getTTS() + ", result = " + this.getResult() + '}';
        }
        public int getSelectedIndexFromDialog() {
            return -1;
        }
        public int getRefreshPage() {
            return 0;
        }

    }

    public interface OnExeFinishListener {
        void onExeFinish(ProcessResult result);
    }

    /**
     * In VoiceSession, None and Fail mean not handled, the two NotSure codes trigger certainty
     * fallback, and only Exit and TTS are accepted from the exit handler.
     */
    public enum ProcessResultCode {
        None,
        TTS,
        Succeed,
        Fail,
        Exit,
        DESTROY,
        Fragment,
        Layer,
        Dialog,
        MultiSelect,
        MultiRefresh,
        Succeed_With_NotSure,
        Succeed_With_WAITING_CLOSE,
        TTS_With_NotSure;

        ProcessResultCode() {
        }
    }
}
