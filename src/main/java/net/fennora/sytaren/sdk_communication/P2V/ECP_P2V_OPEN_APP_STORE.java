/*
 * Sends a stored package name as the raw payload of command CMD. setPackageName must be called
 * before preRequest for any data to be attached.
 */
package net.fennora.sytaren.sdk_communication.P2V;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

/**
 * @Description  打开应用市场
 */

public class ECP_P2V_OPEN_APP_STORE extends SendCmdProcessor {
    public static final String TAG = ECP_P2V_OPEN_APP_STORE.class.getSimpleName();
    public static final int CMD = 0x104001A;
    public String packageName;


    public ECP_P2V_OPEN_APP_STORE(@NonNull Context context) {
        super(context);
    }

    /**
     * 指定包名，如果为空则不发送
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int preRequest() {
        String content = packageName;
        // A null name leaves the request without byte data; any non-null string, even an empty
        // one, is logged and attached.
        if (content != null) {
            L.d(TAG, content);
            mCmdBaseReq.setByteData(packageName.getBytes());
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
