/*
 * Adapts the iFlytek libissmvw wake-word engine to the ITmplibissmvw interface through a lazily
 * created singleton. The instance owns one NativeHandle and passes it to every handle-based native
 * call. After each such call it copies that handle's state into the caller's ITmpNativeHandle with
 * NativeHandle.copy2Tmp, so the caller reads the outcome through its own object while the native
 * side only ever sees the shared one. The create methods wrap the caller's ITmpIMVWListener in an
 * IMVWListener that forwards both callbacks unchanged. Calls without a handle go straight to the
 * static library functions and return their result.
 */
package net.fennora.sytaren.speech.iflytek;

import com.iflytek.speech.NativeHandle;
import com.iflytek.speech.libissmvw;
import com.iflytek.speech.mvw.IMVWListener;

import net.fennora.sytaren.speech.iflytek.tmp.ITmpIMVWListener;
import net.fennora.sytaren.speech.iflytek.tmp.ITmpNativeHandle;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibissmvw;

class libissmvwImpl implements ITmplibissmvw {
    /**
     * Holds the object built by getInstance; the constructor is public too, so other instances,
     * each with its own handle, can also exist.
     */
    public static libissmvwImpl instance;
    /**
     * The only handle given to the native library; a caller's ITmpNativeHandle is never passed to
     * native code and only receives a copy after each call.
     */
    public final NativeHandle nativeHandle = new NativeHandle();

    public libissmvwImpl() {
    }

    /**
     * Double-checked creation: the lock is taken only while instance is null, and the second check
     * stops two threads that both passed the first check from each building an object.
     */
    public static libissmvwImpl getInstance() {
        if (instance == null) {
            synchronized (libissmvwImpl.class) {
                if (instance == null) {
                    instance = new libissmvwImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public int GetCacheAudioData(ITmpNativeHandle handle, int type, long uiType, int reserved, byte[] pOutBuf, int[] pOutLen) {
        // The native call runs on the shared handle first; the copy must follow it so the caller
        // gets the state the call left behind.
        int ret = libissmvw.GetCacheAudioData(nativeHandle, type, uiType, reserved, pOutBuf, pOutLen);
        NativeHandle.copy2Tmp(nativeHandle,handle);
        return ret;
    }

    @Override
    public int ResRollBack(ITmpNativeHandle handle) {
        int ret = libissmvw.ResRollBack(nativeHandle);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int ResUpdate(ITmpNativeHandle handle) {
        int ret = libissmvw.ResUpdate(nativeHandle);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public String ResVersionQuery(ITmpNativeHandle handle) {
        String ret = libissmvw.ResVersionQuery(nativeHandle);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int addstartscene(ITmpNativeHandle handle, int rec_mode) {
        int ret = libissmvw.addstartscene(nativeHandle, rec_mode);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int appendAudioData(ITmpNativeHandle handle, byte[] data, int dataLen) {
        int ret = libissmvw.appendAudioData(nativeHandle, data, dataLen);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int create(ITmpNativeHandle handle, String param, ITmpIMVWListener listener) {
        // The anonymous adapter captures the caller's listener, so every wake-up and message
        // callback after create reaches it with the same arguments.
        int ret = libissmvw.create(nativeHandle, param, new IMVWListener() {
            public void onMVWMsgProc_(long uMsg, long wParam, String lParam) {
                listener.onMVWMsgProc_(uMsg, wParam, lParam);
            }
            public void onMVWWakeup(int type, int level, int iofset, String str) {
                listener.onMVWWakeup(type, level, iofset, str);
            }
        });
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int createEx(ITmpNativeHandle handle, String params, ITmpIMVWListener listener) {
        // Same forwarding adapter as create; only the native entry point differs.
        int ret = libissmvw.createEx(nativeHandle, params, new IMVWListener() {
            public void onMVWMsgProc_(long uMsg, long wParam, String lParam) {
                listener.onMVWMsgProc_(uMsg, wParam, lParam);
            }

            public void onMVWWakeup(int type, int level, int iofset, String str) {
                listener.onMVWWakeup(type, level, iofset, str);
            }
        });
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int destroy(ITmpNativeHandle handle) {
        // The shared handle is copied back as the native destroy leaves it, with no reset in
        // between.
        int ret = libissmvw.destroy(nativeHandle);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public boolean isCouldAppendAudioData() {
        // No handle is involved, so there is nothing to copy back.
        return libissmvw.isCouldAppendAudioData();
    }

    /**
     * Log, machine-code, language and type-level settings take no handle, so they go straight to
     * the library and leave every caller handle untouched.
     */
    @Override
    public int setLogCfgParam(int printlevel, String szPath) {
        return libissmvw.setLogCfgParam(printlevel, szPath);
    }

    @Override
    public int setMachineCode(String sn) {
        return libissmvw.setMachineCode(sn);
    }

    @Override
    public int setMvwDefaultKeyWords(ITmpNativeHandle handle, int set) {
        int ret = libissmvw.setMvwDefaultKeyWords(nativeHandle, set);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int setMvwKeyWords(ITmpNativeHandle handle, int set, String keywordText) {
        int ret = libissmvw.setMvwKeyWords(nativeHandle, set, keywordText);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int setMvwLanguage(int lang) {
        return libissmvw.setMvwLanguage(lang);
    }

    @Override
    public int setParam(ITmpNativeHandle handle, String param, String value) {
        int ret = libissmvw.setParam(nativeHandle, param, value);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int setThreshold(ITmpNativeHandle handle, int isTest, int thresh, int level) {
        int ret =  libissmvw.setThreshold(nativeHandle, isTest, thresh, level);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int setTypeLevel(int level) {
        return libissmvw.setTypeLevel(level);
    }

    @Override
    public int start(ITmpNativeHandle handle, int rec_mode) {
        int ret = libissmvw.start(nativeHandle, rec_mode);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int stop(ITmpNativeHandle handle) {
        int ret = libissmvw.stop(nativeHandle);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int stopscene(ITmpNativeHandle handle, int rec_mode) {
        int ret = libissmvw.stopscene(nativeHandle, rec_mode);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int vprSetThreshold(ITmpNativeHandle handle, int flag, double threshold) {
        int ret = libissmvw.vprSetThreshold(nativeHandle, flag, threshold);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int vprStart(ITmpNativeHandle handle, int userid, int gid, int rec_mode) {
        // Voiceprint start and stop take the same user id, group id and mode and follow the same
        // run-then-copy pattern as the other handle calls.
        int ret = libissmvw.vprStart(nativeHandle, userid, gid, rec_mode);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }

    @Override
    public int vprStop(ITmpNativeHandle handle, int userid, int gid, int rec_mode) {
        int ret = libissmvw.vprStop(nativeHandle, userid, gid, rec_mode);
        NativeHandle.copy2Tmp(nativeHandle, handle);
        return ret;
    }
}
