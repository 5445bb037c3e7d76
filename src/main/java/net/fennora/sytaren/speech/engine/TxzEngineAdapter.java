/*
 * Implements a speech engine whose four native-library facades (text-to-speech, wake word, signal
 * enhancement and speech recognition) all do nothing. Every void method returns at once, every int
 * method returns 0, the one boolean method returns false and the String methods return null. The
 * four facades are created once per adapter instance as final anonymous classes. The four accessor
 * methods hand back those same instances on every call. A concrete subclass supplies the rest of
 * the SpeechEngine contract and gets inert native calls for free.
 */
package net.fennora.sytaren.speech.engine;

import androidx.annotation.NonNull;

import net.fennora.sytaren.speech.iflytek.tmp.ITmpIMVWListener;
import net.fennora.sytaren.speech.iflytek.tmp.ITmpISRListener;
import net.fennora.sytaren.speech.iflytek.tmp.ITmpNativeHandle;
import net.fennora.sytaren.speech.iflytek.tmp.ITmpTTSListener;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibissmvw;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibissse;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibisssr;
import net.fennora.sytaren.speech.iflytek.tmp.ITmplibisstts;

/**
 * Abstract because only the four library accessors are implemented here; each subclass must
 * provide the remaining SpeechEngine methods.
 */
public abstract class TxzEngineAdapter implements SpeechEngine {
    /**
     * Text-to-speech facade. Create, start, stop and destroy keep no state and register no
     * listener, so an ITmpTTSListener passed to create is never called back.
     */
    public final ITmplibisstts ttsApi = new ITmplibisstts() {
        @Override
        public void create(ITmpNativeHandle handle, ITmpTTSListener listener) {
            
        }

        @Override
        public void destroy(ITmpNativeHandle handle) {
            
        }

        @Override
        public void start(ITmpNativeHandle handle, String text) {
            
        }

        @Override
        public void start(ITmpNativeHandle handle, @NonNull byte[] text) {
            
        }

        @Override
        public void stop(ITmpNativeHandle handle) {
            
        }

        @Override
        public void getAudioData(ITmpNativeHandle handle, byte[] srcBuf, int size, int[] audioLen) {
            
        }

        @Override
        public int initRes(String defaultVCNResFile, int type) {
            // Returns 0 without loading the resource file named by defaultVCNResFile. The same
            // holds for every int-returning method in these facades, whatever their arguments.
            return 0;
        }

        @Override
        public int unInitRes() {
            return 0;
        }

        @Override
        public void setParam(ITmpNativeHandle handle, int type, int defaultVCN) {
            
        }

        @Override
        public void setParamEx(ITmpNativeHandle handle, int type, String defaultVCN) {
            
        }

        @Override
        public int setLogCfgParam(int isLogon, String logPath) {
            return 0;
        }

        @Override
        public int setMachineCode(String machineCode) {
            return 0;
        }

        @Override
        public int setTypeLevel(int type) {
            return 0;
        }
    };
    /**
     * Wake-word facade. Every method, including the voiceprint and scene calls, ignores its handle
     * and arguments. The listener given to create or createEx is dropped, so no wake-up callback
     * is ever delivered.
     */
    public final ITmplibissmvw mvwApi = new ITmplibissmvw() {
        @Override
        public int create(ITmpNativeHandle handle, String path, ITmpIMVWListener listener) {
            return 0;
        }

        @Override
        public int destroy(ITmpNativeHandle handle) {
            return 0;
        }

        @Override
        public int start(ITmpNativeHandle handle, int voiceCB) {
            return 0;
        }

        @Override
        public int stop(ITmpNativeHandle handle) {
            return 0;
        }

        @Override
        public int setMvwKeyWords(ITmpNativeHandle handle, int size, String path) {
            return 0;
        }

        @Override
        public int setMvwDefaultKeyWords(ITmpNativeHandle handle, int type) {
            return 0;
        }

        @Override
        public int setThreshold(ITmpNativeHandle handle, int size, int defaultThreshold, int type) {
            return 0;
        }

        @Override
        public int setMvwLanguage(int mvwLanguage) {
            return 0;
        }

        @Override
        public int setParam(ITmpNativeHandle handle, String param, String value) {
            return 0;
        }

        @Override
        public int appendAudioData(ITmpNativeHandle handle, byte[] audioData, int len) {
            return 0;
        }

        @Override
        public boolean isCouldAppendAudioData() {
            // Always false, so any caller that checks this before appendAudioData is told not to
            // feed audio.
            return false;
        }

        @Override
        public int createEx(ITmpNativeHandle handle, String path, ITmpIMVWListener listener) {
            return 0;
        }

        @Override
        public int ResUpdate(ITmpNativeHandle handle) {
            return 0;
        }

        @Override
        public int ResRollBack(ITmpNativeHandle handle) {
            return 0;
        }

        @Override
        public String ResVersionQuery(ITmpNativeHandle handle) {
            // Returns null rather than a version string, so callers must handle a null resource
            // version.
            return null;
        }

        @Override
        public int GetCacheAudioData(ITmpNativeHandle handle, int opType, long nAccumLen, int nReqLen, byte[] byteArr, int[] pReqLen) {
            return 0;
        }

        @Override
        public int vprStart(ITmpNativeHandle handle, int voiceCB, int cmd, int groupId) {
            return 0;
        }

        @Override
        public int vprStop(ITmpNativeHandle handle, int voiceCB, int cmd, int groupId) {
            return 0;
        }

        @Override
        public int vprSetThreshold(ITmpNativeHandle handle, int size, double defaultThreshold) {
            return 0;
        }

        @Override
        public int setLogCfgParam(int isLogon, String logPath) {
            return 0;
        }

        @Override
        public int setMachineCode(String machineCode) {
            return 0;
        }

        @Override
        public int setTypeLevel(int type) {
            return 0;
        }

        @Override
        public int addstartscene(ITmpNativeHandle handle, int voiceCB) {
            return 0;
        }

        @Override
        public int stopscene(ITmpNativeHandle handle, int voiceCB) {
            return 0;
        }
    };
    /**
     * Signal-enhancement facade. All of its methods return 0 and write nothing back to the caller.
     */
    public final ITmplibissse seApi = new ITmplibissse() {
        @Override
        public int create(ITmpNativeHandle handle, String param) {
            return 0;
        }

        @Override
        public int destroy(ITmpNativeHandle handle) {
            return 0;
        }

        @Override
        public int process(ITmpNativeHandle handle, byte[] bySrcA, int modeCur, byte[] pOut, int[] pLen) {
            return 0;
        }

        @Override
        public int reset(ITmpNativeHandle handle) {
            return 0;
        }

        @Override
        public int setParam(ITmpNativeHandle handle, String param, String value) {
            return 0;
        }

        @Override
        public int setLogCfgParam(int isLogon, String logPath) {
            return 0;
        }

        @Override
        public int setMachineCode(String machineCode) {
            return 0;
        }

        @Override
        public int setTypeLevel(int type) {
            return 0;
        }

        @Override
        public int getPowerAndIndex(ITmpNativeHandle handle, int size, int[] index, float[] power, int defaultIndex) {
            return 0;
        }

        @Override
        public int setmicstate(ITmpNativeHandle handle) {
            return 0;
        }

        @Override
        public int getmicstate(ITmpNativeHandle handle, int[] micstates) {
            return 0;
        }
    };
    /**
     * Speech-recognition facade. Unlike the other three, its methods take no native handle; the
     * listener passed to create or createEx is dropped.
     */
    public final ITmplibisssr srApi = new ITmplibisssr() {
        @Override
        public int create(String param, ITmpISRListener listener) {
            return 0;
        }

        @Override
        public int createEx(int size, String param, ITmpISRListener listener) {
            return 0;
        }

        @Override
        public int destroy() {
            return 0;
        }

        @Override
        public int appendAudioData(byte[] puSrcA, int puSizeA) {
            return 0;
        }

        @Override
        public int start(String reversed1, int reversed2, String param) {
            return 0;
        }

        @Override
        public String mspSearch(String textBuffer, String retBufSize) {
            // mspSearch and localNli both return null, so callers must treat a null semantic
            // result as "no answer".
            return null;
        }

        @Override
        public String localNli(String textBuffer, String retBufSize) {
            return null;
        }

        @Override
        public int endAudioData() {
            return 0;
        }

        @Override
        public int clearResult() {
            return 0;
        }

        @Override
        public int uploadData(String path, int type) {
            return 0;
        }

        @Override
        public int uploadDict(String path, int type) {
            return 0;
        }

        @Override
        public int querySyncStatusResult(String type) {
            return 0;
        }

        @Override
        public int getActiveKey(String activeKey) {
            return 0;
        }

        @Override
        public int setMvwKeyWords(int size, String words) {
            return 0;
        }

        @Override
        public int setParam(String path, String key) {
            return 0;
        }

        @Override
        public int setLogCfgParam(int isLogon, String logPath) {
            return 0;
        }

        @Override
        public int setMachineCode(String machineCode) {
            return 0;
        }

        @Override
        public int setTypeLevel(int type) {
            return 0;
        }

        @Override
        public int setSerialNumber(String serialNumber) {
            return 0;
        }

        @Override
        public int stop() {
            return 0;
        }

        @Override
        public int resetSession() {
            return 0;
        }
    };

    /**
     * Each accessor returns the same final field on every call, so callers can keep the reference;
     * it never changes for the life of this adapter.
     */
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
}
