// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: the answer to an operation.
package com.jiuchang.jcqxsdk;

public interface Common_Op_Callback {
    void onSuccess(int value1, int status, int value3, String text, String json);

    void onFailure(int errorCode);
}
