package net.fennora.sytaren.speech.iflytek.tmp;

public interface ITmplibissse {
    int create(ITmpNativeHandle handle, String param);

    int destroy(ITmpNativeHandle handle);

    int process(ITmpNativeHandle handle, byte[] bySrcA, int modeCur, byte[] pOut, int[] pLen);

    int reset(ITmpNativeHandle handle);

    int setParam(ITmpNativeHandle handle, String param, String value);

    int setLogCfgParam(int isLogon, String logPath);

    int setMachineCode(String machineCode);

    int setTypeLevel(int type);

    int getPowerAndIndex(ITmpNativeHandle handle, int size, int[] index, float[] power, int defaultIndex);

    int setmicstate(ITmpNativeHandle handle);

    int getmicstate(ITmpNativeHandle handle, int[] micstates);
}
