package net.fennora.sytaren.speech.iflytek.tmp;

public interface ITmplibissmvw {
    int create(ITmpNativeHandle handle, String path, ITmpIMVWListener listener);

    int destroy(ITmpNativeHandle handle);

    int start(ITmpNativeHandle handle, int voiceCB);

    int stop(ITmpNativeHandle handle);

    int setMvwKeyWords(ITmpNativeHandle handle, int size, String path);

    int setMvwDefaultKeyWords(ITmpNativeHandle handle, int type);

    int setThreshold(ITmpNativeHandle handle, int size, int defaultThreshold, int type);

    int setMvwLanguage(int mvwLanguage);

    int setParam(ITmpNativeHandle handle, String param, String value);

    int appendAudioData(ITmpNativeHandle handle, byte[] audioData, int len);

    boolean isCouldAppendAudioData();

    int createEx(ITmpNativeHandle handle, String path, ITmpIMVWListener listener);

    int ResUpdate(ITmpNativeHandle handle);

    int ResRollBack(ITmpNativeHandle handle);

    String ResVersionQuery(ITmpNativeHandle handle);

    int GetCacheAudioData(ITmpNativeHandle handle, int opType, long nAccumLen, int nReqLen, byte[] byteArr, int[] pReqLen);

    int vprStart(ITmpNativeHandle handle, int voiceCB, int cmd, int groupId);

    int vprStop(ITmpNativeHandle handle, int voiceCB, int cmd, int groupId);

    int vprSetThreshold(ITmpNativeHandle handle, int size, double defaultThreshold);

    int setLogCfgParam(int isLogon, String logPath);

    int setMachineCode(String machineCode);

    int setTypeLevel(int type);

    int addstartscene(ITmpNativeHandle handle, int voiceCB);

    int stopscene(ITmpNativeHandle handle, int voiceCB);
}
