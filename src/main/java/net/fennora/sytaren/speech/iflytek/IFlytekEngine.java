/*
 * Implements the engine backed by the iFlytek native libraries, holding one facade for each of the
 * four libraries, taken from their singletons when the engine is built. init stores an
 * EngineCallback, which the engine then asks for its recognition, wake-word and text-to-speech
 * components. The callback is also told when the engine ends or is released. Before init, the
 * component getters fall back to the components' own singletons, and the end and release calls do
 * nothing.
 */
package net.fennora.sytaren.speech.iflytek;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.speech.EngineCallback;
import net.fennora.sytaren.speech.asr.IFlytekASR;
import net.fennora.sytaren.speech.engine.IEngineASR;
import net.fennora.sytaren.speech.engine.IEngineMVW;
import net.fennora.sytaren.speech.engine.IEngineTTS;
import net.fennora.sytaren.speech.engine.IFlytekEngineAdapter;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibissmvw;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibissse;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibisssr;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibisstts;
import net.fennora.sytaren.speech.mvw.IFlytekMVW;
import net.fennora.sytaren.speech.tts.IFlytekTTS;

public class IFlytekEngine extends IFlytekEngineAdapter {
    public final ITmplibissmvw mvwApi;
    public final libissseImpl seApi;
    public final libisssrImpl srApi;
    public final ITmplibisstts ttsApi;

    /**
     * Null until init runs; every method below checks it before use.
     */
    public EngineCallback callback;

    public IFlytekEngine(@NonNull Context context) {
        context.getApplicationContext();
        // The four facades are fetched once here. Because of this, every engine instance shares
        // the same underlying singletons.
        ttsApi = libissttsImpl.getInstance();
        mvwApi = libissmvwImpl.getInstance();
        seApi = libissseImpl.getInstance();
        srApi = libisssrImpl.getInstance();
    }

    @Override
    public int engineType() {
        return 2;
    }

    @Override
    public void init(@NonNull EngineCallback callback) {
        this.callback = callback;
        // The callback is notified straight away, on the thread that called init.
        callback.onIFlytekInit();
    }

    @Override
    public IEngineASR getASR() {
        // After init the callback chooses the component; before init, the IFlytekASR singleton is
        // used. getMVW and getTTS follow the same rule.
        return callback != null ? callback.getIFlytekASR() : IFlytekASR.getInstance();
    }

    @Override
    public IEngineMVW getMVW() {
        return callback != null ? callback.getIFlytekMVW() : IFlytekMVW.getInstance();
    }

    @Override
    public IEngineTTS getTTS() {
        return callback != null ? callback.getIFlytekTTS() : IFlytekTTS.getInstance();
    }

    @Override
    @NonNull
    public ITmplibissmvw libissmvw() {
        return mvwApi;
    }

    @Override
    @NonNull
    public ITmplibissse libissse() {
        return seApi;
    }

    @Override
    @NonNull
    public ITmplibisssr libisssr() {
        return srApi;
    }

    @Override
    @NonNull
    public ITmplibisstts libisstts() {
        return ttsApi;
    }

    @Override
    public void onEngineEnd() {
        if (callback != null) {
            callback.onEngineEnd();
        }
    }

    /**
     * Release is passed on to the callback only; this class itself clears no field and frees no
     * facade.
     */
    @Override
    public void release() {
        if (callback != null) {
            callback.releaseIFlytek();
        }
    }
}
