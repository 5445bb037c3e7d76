/*
 * Sends an application page list, already serialized by the caller, as the payload of command CMD.
 * setPageList stores the string, and preRequest encodes it into the request.
 */
package net.fennora.sytaren.sdk_communication.P2V;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

/**
 * @Description  应用列表信息
 */

public class ECP_P2V_APP_LIST_RESULT extends SendCmdProcessor {
    public static final String TAG = ECP_P2V_APP_LIST_RESULT.class.getSimpleName();
    public static final int CMD = 0x1040010;
    public String mPageList;

    public ECP_P2V_APP_LIST_RESULT(@NonNull Context context) {
        super(context);
    }

    public String getPageList() {
        return mPageList;
    }

    /**
     * [
     * [
     * {
     * "appname": "YouTube",
     * "classname": "com.google.android.apps.youtube.app.watchwhile.MainActivity",
     * "cstmicon": 0,
     * "icon": [78,71,14],
     * "packagename": "com.google.android.youtube",
     * "row": 0,
     * "col": 0
     * }
     * ]
     * ]
     */
    public void setPageList(String pageList) {
        // The string is stored as given; nothing here checks that it follows the nested page and
        // app layout shown above.
        mPageList = pageList;
    }

    @Override
    public int preRequest() {
        String content = mPageList;
        // A null page list is sent as an empty payload instead of failing.
        if (content == null) {
            content = "";
        }
        mCmdBaseReq.setByteData(content.getBytes());
        L.d(TAG, content);
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
