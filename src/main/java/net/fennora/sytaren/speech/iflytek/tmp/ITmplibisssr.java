package net.fennora.sytaren.speech.iflytek.tmp;

public interface ITmplibisssr {
    int create(String param, ITmpISRListener listener);

    int createEx(int size, String param, ITmpISRListener listener);

    int destroy();

    int appendAudioData(byte[] puSrcA, int puSizeA);

    int start(String reversed1, int reversed2, String param);

    String mspSearch(String textBuffer, String retBufSize);

    String localNli(String textBuffer, String retBufSize);

    int endAudioData();

    int clearResult();

    int uploadData(String path, int type);

    int uploadDict(String path, int type);

    int querySyncStatusResult(String type);

    int getActiveKey(String activeKey);

    int setMvwKeyWords(int size, String words);

    int setParam(String path, String key);

    int setLogCfgParam(int isLogon, String logPath);

    int setMachineCode(String machineCode);

    int setTypeLevel(int type);

    int setSerialNumber(String serialNumber);

    int stop();

    int resetSession();
}
