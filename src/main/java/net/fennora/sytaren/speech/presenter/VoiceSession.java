/*
 * Routes one recognized utterance to the first speech handler able to deal with it. The handlers
 * are tried in this order: the handler holding the conversation context, the registered processors
 * in insertion order, the exit handler, the global-change handler, the arithmetic handler and
 * finally the default handler. A "not sure" answer switches to a certainty-based fallback over the
 * handlers not yet tried. The shared state is `keepContextSlaver`. A success moves it to the
 * winning handler when that handler supports context, and `startNewSession` or `switchContext`
 * reset it explicitly.
 */
package net.fennora.sytaren.speech.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.slaver.SlaverArithmetic;
import net.fennora.sytaren.speech.slaver.SlaverChangeGlobalMVM;
import net.fennora.sytaren.speech.slaver.SlaverDefault;
import net.fennora.sytaren.speech.slaver.SlaverExit;
import net.fennora.sytaren.utils.L;

public class VoiceSession {
    public static final String TAG = VoiceSession.class.getSimpleName();
    public static final int MAX_UNRECOGNIZED_TIMES = 1;
    /**
     * Static, so every VoiceSession instance shares this one arithmetic handler and its
     * per-session state.
     */
    public static final SlaverArithmetic arithmeticSlaver = new SlaverArithmetic();
    public final SlaverDefault defaultSlaver;
    public final SlaverExit exitSlaver;
    /**
     * Iteration order is priority order in `asrSuccess` and `processFallback`. The collection is
     * synchronized only per call, so every loop over it locks it explicitly.
     */
    public final Collection processors = Collections.synchronizedCollection(new ArrayList());
    public final VoicePresenter presenter = VoicePresenter.getPresenter();
    public final SlaverChangeGlobalMVM changeGlobalSlaver;
    /**
     * The handler that answered last and asked to keep context. It is tried before all others and
     * is reset with `newSession()` whenever another handler takes over.
     */
    public VoiceSlaver keepContextSlaver;

    public VoiceSession(Context mContext) {
        defaultSlaver = new SlaverDefault(mContext);
        changeGlobalSlaver = new SlaverChangeGlobalMVM(mContext);
        exitSlaver = new SlaverExit(mContext);
    }

    /**
     * Treats empty text and a fixed set of single words, compared ignoring case, as carrying no
     * meaning.
     */
    public static boolean isEmptyOrUnmeaning(String asrString) {
        return TextUtils.isEmpty(asrString) || "dog".equalsIgnoreCase(asrString)
                || "adas".equalsIgnoreCase(asrString) || "aux".equalsIgnoreCase(asrString) || "weather".equalsIgnoreCase(asrString);
    }

    /**
     * `VoiceSlaver.equals` compares stat-friendly names, so a processor with the same name as an
     * existing one replaces it and moves to the end of the priority order.
     */
    public synchronized void addProcessor(@NonNull VoiceSlaver processor) {
        removeProcessor(processor);
        processors.add(processor);
    }

    /**
     * Returns the chosen handler's result. It returns null if the presenter dies while processors
     * are being tried, and it can also return null in click-only mode when the context handler
     * gives nothing.
     */
    @Nullable
    public synchronized VoiceSlaver.ProcessResult asrSuccess(@NonNull SRData data, boolean clickOnly) {
        // Dots are stripped before the emptiness and exit checks, so "dog." counts as unmeaning,
        // but handlers still receive the untouched SRData.
        String speech = data.getRawText().replaceAll("\\.", "");
        // In click-only mode an ASR error or meaningless text does not return here; it falls
        // through to the normal matching below.
        if (data.getASRError() != 0 || isEmptyOrUnmeaning(speech)) {

            if (!clickOnly) {
                VoiceSlaver.ProcessResult emptyResult = null;
                if (keepContextSlaver != null) {
                    emptyResult = keepContextSlaver.processEmptyOrUnmeaning();
                }
                if (emptyResult != null) {
                    return emptyResult;
                }
                return defaultSlaver.process(data, false);
            }
        }
        // Exit and multi-cancel phrases short-circuit only in click-only mode; otherwise the exit
        // handler is tried after all processors.
        if (clickOnly && (SlaverExit.SPEECH_EXIT_PATTERN.matcher(speech).matches() || SlaverExit.SPEECH_MULTI_CANCEL.matcher(speech).matches())) {
            return exitSlaver.process(data, true);
        }
        // Records every handler already asked, so `processFallback` does not score them again.
        ArrayList tries = new ArrayList();
        //先尝试上下文
        if (keepContextSlaver != null) {
            VoiceSlaver slaver = keepContextSlaver;
            VoiceSlaver.ProcessResult result = slaver.process(data, clickOnly);
            tries.add(slaver);
            L.d(TAG, "try:" + slaver.getClass().getSimpleName() + " ->" + (result != null ? result.getResult() : null));
            if (result != null) {
                // Only TTS_With_NotSure triggers fallback for the context handler;
                // Succeed_With_NotSure from it is accepted as a success by the branch below.
                if (result.getResult() == VoiceSlaver.ProcessResultCode.TTS_With_NotSure) {
                    return processFallback(data, slaver, result, clickOnly, tries);
                } else if (result.getResult() != VoiceSlaver.ProcessResultCode.Fail && result.getResult() != VoiceSlaver.ProcessResultCode.None) {
                    slaver.setSucceedUsedFlag();
                    if (!(slaver instanceof SlaverDefault)) {
                        defaultSlaver.newSession();
                    }
                    slaver.lastProcessTime = System.currentTimeMillis();
                    MobclickAgent.onAction(NewMotion.GLOBAL_SPEECH, slaver.getStatFriendlyName());
                    return result;
                }
            }
            // In click-only mode nothing after the context handler is tried, so its result is
            // returned even when it is null, Fail or None.
            if (clickOnly) {
                return result;
            }
        }
        //再尝试其他选项
        synchronized (processors) {
            for (Object obj : processors) {
                // Stops as soon as the presenter is no longer alive, even midway through the list.
                if (!presenter.isAlive()) return null;
                VoiceSlaver slaver = (VoiceSlaver) obj;
                if (keepContextSlaver != slaver) {
                    long start = System.currentTimeMillis();
                    VoiceSlaver.ProcessResult result = slaver.process(data, clickOnly);
                    tries.add(slaver);
                    long end = System.currentTimeMillis();
                    L.d(TAG, "[ASR] try:" + slaver.getStatFriendlyName() + " ->" + (result != null ? result.getResult() : null)
                            + "-------" + (end - start));
                    if (result == null)
                        continue;
                    if (result.getResult() == VoiceSlaver.ProcessResultCode.TTS_With_NotSure
                            || result.getResult() == VoiceSlaver.ProcessResultCode.Succeed_With_NotSure) {
                        return processFallback(data, slaver, result, clickOnly, tries);
                    } else if (result.getResult() == VoiceSlaver.ProcessResultCode.Fail || result.getResult() == VoiceSlaver.ProcessResultCode.None) {
                        continue;
                    } else {
                        // A real success: the previous context handler is reset and replaced only
                        // if the winner supports context; otherwise the old one stays set after
                        // its reset.
                        slaver.lastProcessTime = System.currentTimeMillis();
                        if (keepContextSlaver != null) {
                            keepContextSlaver.newSession();
                        }

                        if (slaver.supportKeepContext()) {
                            keepContextSlaver = slaver;
                        }
                        slaver.setSucceedUsedFlag();
                        if (!(slaver instanceof SlaverDefault)) {
                            defaultSlaver.newSession();
                        }
                        MobclickAgent.onAction(NewMotion.GLOBAL_SPEECH, slaver.getStatFriendlyName());
                        return result;
                    }
                }
            }
        }
        //尝试自定义退场
        VoiceSlaver.ProcessResult result = exitSlaver.process(data, clickOnly);
        // Only Exit and TTS are accepted from the exit handler; any other code continues to the
        // remaining handlers.
        if (result.getResult() == VoiceSlaver.ProcessResultCode.Exit || result.getResult() == VoiceSlaver.ProcessResultCode.TTS) {
            return result;
        }
        //结束了，搞一搞别的
        if (EngineManager.getSupportSettings().supportSpeechWakeup()) {
            result = changeGlobalSlaver.process(data, clickOnly);
            if (result != null && result.getResult() != VoiceSlaver.ProcessResultCode.Fail && result.getResult() != VoiceSlaver.ProcessResultCode.None) {
                return result;
            }
        }

        // From here on, no context handler matched, so context is dropped before the arithmetic
        // and default handlers run.
        if (keepContextSlaver != null)
            keepContextSlaver.newSession();
        keepContextSlaver = null;
        //尝试是否为计算器
        SlaverArithmetic arithmetic = arithmeticSlaver;
        result = arithmetic.process(data, clickOnly);
        // Any arithmetic result other than None, including Fail, is returned.
        if (result != null && result.getResult() != VoiceSlaver.ProcessResultCode.None) {
            MobclickAgent.onAction(NewMotion.GLOBAL_SPEECH, arithmetic.getStatFriendlyName());
            return result;
        }
        return defaultSlaver.process(data, clickOnly);
    }

    /**
     * Picks the untried processor with the highest certainty above zero and lets it process the
     * data. The exit handler is considered only if no processor scores, then the global-change
     * handler if wakeup is supported. If nothing scores, `lastResult` from `last` is kept.
     */
    public final VoiceSlaver.ProcessResult processFallback(@NonNull SRData data, VoiceSlaver last, VoiceSlaver.ProcessResult lastResult, boolean clickOnly, ArrayList tries) {
        VoiceSlaver fallbackSlaver = null;
        float fallbackCertainty = 0.0F;
        synchronized (processors) {
            for (Object obj : processors) {
                if (!presenter.isAlive()) return null;
                VoiceSlaver slaver = (VoiceSlaver) obj;
                if (tries.contains(slaver)) continue;
                float certainty = slaver.getProcessCertainty(data);
                L.e(TAG, "try:" + slaver.getClass().getSimpleName() + " getProcessCertainty ->" + certainty);
                // Strictly greater, so ties keep the earlier processor: certainties 0.4, 0.9, 0.9
                // pick the second one, and all zeros pick none.
                if (certainty > fallbackCertainty) {
                    fallbackCertainty = certainty;
                    fallbackSlaver = slaver;
                }
            }
        }

        if (fallbackSlaver == null) {
            float exit = exitSlaver.getProcessCertainty(data);
            L.d(TAG, "try:" + exitSlaver.getClass().getSimpleName() + " getProcessCertainty ->" + exit);
            if (exit > fallbackCertainty) {
                fallbackSlaver = exitSlaver;
                fallbackCertainty = exit;
            }
        }

        if (fallbackSlaver == null && EngineManager.getSupportSettings().supportSpeechWakeup()) {
            float changeGlobal = changeGlobalSlaver.getProcessCertainty(data);
            L.d(TAG, "try:" + changeGlobalSlaver.getClass().getSimpleName() + " getProcessCertainty ->" + changeGlobal);
            if (changeGlobal > fallbackCertainty) {
                fallbackSlaver = changeGlobalSlaver;
            }
        }

        // The fallback's own result is returned whatever its code, and it gets the same
        // bookkeeping as a direct success.
        if (fallbackSlaver != null) {
            VoiceSlaver.ProcessResult result = fallbackSlaver.process(data, clickOnly);
            fallbackSlaver.lastProcessTime = System.currentTimeMillis();
            fallbackSlaver.setSucceedUsedFlag();
            if (!(fallbackSlaver instanceof SlaverDefault)) {
                defaultSlaver.newSession();
            }
            if (keepContextSlaver != null) {
                keepContextSlaver.newSession();
            }
            if (fallbackSlaver.supportKeepContext()) {
                keepContextSlaver = fallbackSlaver;
            }
            MobclickAgent.onAction(NewMotion.GLOBAL_SPEECH, fallbackSlaver.getStatFriendlyName());
            return result;
        } else {
            // No alternative scored, so `last` keeps or takes the context if it supports it, and
            // any other context handler is reset.
            if (keepContextSlaver != null && keepContextSlaver != last)
                keepContextSlaver.newSession();
            if (last.supportKeepContext()) {
                keepContextSlaver = last;
            }
        }
        return lastResult;
    }

    /**
     * Builds a result from the context handler's deny text: None when that text is null or empty
     * (the base handler returns null), otherwise Exit carrying the text as TTS, with `isExit()`
     * false.
     */
    public VoiceSlaver.ProcessResult denyAll() {
        final String temp = keepContextSlaver != null ? keepContextSlaver.denyAllResult() : "";
        final boolean denyIsNull = TextUtils.isEmpty(temp);
        return new VoiceSlaver.ProcessResult() {
            @NonNull
            @Override
            public VoiceSlaver.ProcessResultCode getResult() {
                if (denyIsNull)
                    return VoiceSlaver.ProcessResultCode.None;
                return VoiceSlaver.ProcessResultCode.Exit;
            }

            @Nullable
            @Override
            public String getTTS() {
                return temp;
            }

            @Nullable
            @Override
            public Object getObject() {
                return null;
            }

            @Override
            public boolean isExit() {
                return false;
            }
        };
    }

    public int getAllProcessorSize() {
        return processors.size();
    }

    public String getMulSelectHelpTips() {
        if (keepContextSlaver != null) {
            return keepContextSlaver.getMulSelectHelpTips();
        }

        return defaultSlaver.getMulSelectHelpTips();
    }

    /**
     * Collects each processor's non-current help tips in priority order.
     */
    public List<String> getTips() {
        ArrayList result = new ArrayList();
        synchronized (processors) {
            for (Object o : processors) {
                VoiceSlaver processor = (VoiceSlaver) o;
                result.add(processor.getHelpTips(false));
            }
        }
        return result;
    }

    /**
     * Compares by identity, so a different instance that is merely equal by name returns false.
     */
    public boolean isMultiSelectSlaver(@NonNull VoiceSlaver slaver) {
        return keepContextSlaver != null && keepContextSlaver == slaver;
    }

    public synchronized void removeProcessor(@NonNull VoiceSlaver processor) {
        processors.remove(processor);
    }

    /**
     * Resets each registered processor and the default handler and drops the context handler.
     */
    public void startNewSession() {
        synchronized (processors) {
            for (Object obj : processors) {
                VoiceSlaver processor = (VoiceSlaver) obj;
                processor.newSession();
            }
        }
        defaultSlaver.newSession();
        keepContextSlaver = null;
    }

    /**
     * Makes the first processor whose source equals `source` the context handler and returns its
     * `switchContext()` text, which may be null. Returns "" with no context set when none matches,
     * including when `source` is null.
     */
    @Nullable
    public String switchContext(@Nullable SpeechSource source) {
        keepContextSlaver = null;
        synchronized (processors) {
            Iterator iterator = processors.iterator();
            while (iterator.hasNext()) {
                final VoiceSlaver slaver = (VoiceSlaver) iterator.next();
                if (slaver.getSource().equals(source)) {
                    keepContextSlaver = slaver;
                    return slaver.switchContext();
                }
            }
        }
        return "";
    }
}
