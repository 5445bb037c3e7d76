/*
 * Sends the package name of an app being installed as the payload of command CMD. setPackageName
 * stores it, and preRequest encodes it.
 */
package net.fennora.sytaren.sdk_communication.P2V;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

/**
 * @Description  正在安装的应用
 */

public class ECP_P2V_INSTALLING_APP extends SendCmdProcessor {
    public static final String TAG = ECP_P2V_INSTALLING_APP.class.getSimpleName();
    public static final int CMD = 0x104001C;
    public String packageName;


    public ECP_P2V_INSTALLING_APP(@NonNull Context context) {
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
        // When the name is null, no byte data is set on the request; an empty string still sets a
        // zero-length payload.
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
