/*
 * Adapts the iFlytek libisssr recognition engine to ITmplibisssr as a lazily created singleton.
 * Unlike the other wrappers it uses no native handle: each method calls a static libisssr function
 * and returns its result unchanged. Callbacks flow through one long-lived MyISRListener owned by
 * the instance. create and createEx store the caller's ITmpISRListener in it before registering it
 * with the library, so native messages are logged and then forwarded to whichever listener was set
 * last.
 */
package net.fennora.sytaren.speech.iflytek;

import android.util.Log;

import com.iflytek.speech.libisssr;
import com.iflytek.speech.sr.ISRListener;

import net.fennora.sytaren.speech.iflytek.tmp.ITmpISRListener;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibisssr;

public class libisssrImpl implements ITmplibisssr {
    public static libisssrImpl instance;
    /**
     * The same object is registered on every create, so a second create replaces the forwarding
     * target rather than adding a second one.
     */
    public final MyISRListener listener = new MyISRListener();

    public libisssrImpl() {
    }

    /**
     * Double-checked creation under the class lock; the constructor stays public.
     */
    public static libisssrImpl getInstance() {
        if (instance == null) {
            synchronized (libisssrImpl.class) {
                if (instance == null) {
                    instance = new libisssrImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public int appendAudioData(byte[] data, int size) {
        return libisssr.appendAudioData(data, size);
    }

    @Override
    public int clearResult() {
        // Makes the same native call as resetSession, so the two methods behave the same.
        return libisssr.resetSession();
    }

    @Override
    public int create(String params, ITmpISRListener listener) {
        // Order matters: the target is stored before the native create, so any message delivered
        // while create runs is forwarded rather than dropped by the null check.
        this.listener.setiSRListener(listener);
        return libisssr.create(params, this.listener);
    }

    @Override
    public int createEx(int reqNum, String params, ITmpISRListener listener) {
        // Same ordering as create; reqNum is passed through untouched.
        this.listener.setiSRListener(listener);
        return libisssr.createEx(reqNum, params, this.listener);
    }

    @Override
    public int destroy() {
        return libisssr.destroy();
    }

    @Override
    public int endAudioData() {
        return libisssr.endAudioData();
    }

    @Override
    public int getActiveKey(String key) {
        return libisssr.getActiveKey(key);
    }

    /**
     * Both query methods pass the buffer-size string through as given and return the library's
     * string.
     */
    @Override
    public String localNli(String textBuffer, String retBufSize) {
        return libisssr.localNli(textBuffer, retBufSize);
    }

    @Override
    public String mspSearch(String textBuffer, String retBufSize) {
        return libisssr.mspSearch(textBuffer, retBufSize);
    }

    @Override
    public int querySyncStatusResult(String dtype) {
        return libisssr.querySyncStatusResult(dtype);
    }

    @Override
    public int resetSession() {
        return libisssr.resetSession();
    }

    @Override
    public int setLogCfgParam(int printlevel, String szPath) {
        return libisssr.setLogCfgParam(printlevel, szPath);
    }

    @Override
    public int setMachineCode(String sn) {
        return libisssr.setMachineCode(sn);
    }

    @Override
    public int setMvwKeyWords(int wordnum, String keyword) {
        return libisssr.setMvwKeyWords(wordnum, keyword);
    }

    @Override
    public int setParam(String param, String value) {
        return libisssr.setParam(param, value);
    }

    @Override
    public int setSerialNumber(String sn) {
        return libisssr.setSerialNumber(sn);
    }

    @Override
    public int setTypeLevel(int level) {
        return libisssr.setTypeLevel(level);
    }

    @Override
    public int start(String sessionParam, int frameLen, String extraParam) {
        return libisssr.start(sessionParam, frameLen, extraParam);
    }

    @Override
    public int stop() {
        return libisssr.stop();
    }

    @Override
    public int uploadData(String data, int size) {
        return libisssr.uploadData(data, size);
    }

    @Override
    public int uploadDict(String dict, int flag) {
        return libisssr.uploadDict(dict, flag);
    }

    /**
     * A static nested class, so it keeps no reference to the outer wrapper; its public listener
     * field can be swapped at any time, including between callbacks.
     */
    public static class MyISRListener implements ISRListener {
        public ITmpISRListener listener;

        public void setiSRListener(ITmpISRListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSRMsgProc_(long uMsg, long wParam, String lParam) {
            // Logs each message with uMsg and lParam before forwarding, whether or not a target is
            // set.
            Log.i("libisssrImpl", "onSRMsgProc_ this = " + MyISRListener.this + ", uMsg = " + uMsg + ", wParam, lParam = " + lParam);
            // With no target set, a message is only logged and then dropped.
            if (listener != null) {
                listener.onSRMsgProc_(uMsg, wParam, lParam);
            }
        }
    }
}
