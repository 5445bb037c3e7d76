package net.fennora.sytaren.speech.iflytek.tmp;

public interface ITmplibisstts {
    void create(ITmpNativeHandle handle, ITmpTTSListener listener);

    void destroy(ITmpNativeHandle handle);

    void start(ITmpNativeHandle handle, String text);

    void start(ITmpNativeHandle handle, byte[] text);

    void stop(ITmpNativeHandle handle);

    void getAudioData(ITmpNativeHandle handle, byte[] srcBuf, int size, int[] audioLen);

    int initRes(String defaultVCNResFile, int type);

    int unInitRes();

    void setParam(ITmpNativeHandle handle, int type, int defaultVCN);

    void setParamEx(ITmpNativeHandle handle, int type, String defaultVCN);

    int setLogCfgParam(int isLogon, String logPath);

    int setMachineCode(String machineCode);

    int setTypeLevel(int type);
}
