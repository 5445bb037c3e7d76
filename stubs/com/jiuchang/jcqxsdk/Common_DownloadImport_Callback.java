// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: the answer to a download
// and import onto the meter.
package com.jiuchang.jcqxsdk;

public interface Common_DownloadImport_Callback {
    void onSuccess();

    void onFailure(int errorCode);

    void onDownloadDone(int progress);
}
