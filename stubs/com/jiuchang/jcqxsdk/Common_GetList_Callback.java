// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: the answer to a list query.
package com.jiuchang.jcqxsdk;

import java.util.List;

public interface Common_GetList_Callback<T> {
    void onSuccess(List<T> list);

    void onFailure(int errorCode);
}
