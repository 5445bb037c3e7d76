package net.fennora.sytaren.sdk_communication.C2P;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.sdk_communication.ICarActivateCallBack;
import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.sdk_communication.SAELicenseHelper;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

/**
 * Handles a car's request to download its UUID licence file. The JSON body is passed to the activation callback,
 * not to the general command callback.
 */
public class ECP_C2P_DOWNLOAD_CAR_UUID_LICENSE extends ReceiveCmdProcessor {

    public final ICarActivateCallBack activateCallBack;
    public static final int CMD = 66528;

    public ECP_C2P_DOWNLOAD_CAR_UUID_LICENSE(@NonNull IPxcCallback callback, @NonNull ICarActivateCallBack activateCallBack) {
        super(callback);
        this.activateCallBack = activateCallBack;
    }

    public static final String TAG = "ECP_C2P_DOWNLOAD_CAR_UUID_LICENSE";

    @Override
    public int process() {
        // A missing or zero-length body becomes "" so the check below skips parsing and the method
        // returns 0 without calling the callback.
        String json = mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0 ? new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8) : "";
        L.d(TAG, "receive:" + json);
        if (json.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String channel = jsonObject.optString("channel");
                String uuid = jsonObject.optString("uuid");
                String passWord = jsonObject.optString("password");
                // A literal "null" string counts as absent, the same as an empty value, and falls
                // back to the built-in default.
                if (TextUtils.isEmpty(passWord) || "null".equalsIgnoreCase(passWord)) {
                    passWord = SAELicenseHelper.B64.dec("Ch8eBKkJyIa9evbg+SUCoK==");
                }
                String client = jsonObject.optString("client_set");
                // Optional fields are normalised to "" rather than "null", so the callback never
                // receives the literal word.
                if (TextUtils.isEmpty(client) || "null".equalsIgnoreCase(client)) {
                    client = "";
                }
                String versionName = jsonObject.optString("version_name");
                if (TextUtils.isEmpty(versionName) || "null".equalsIgnoreCase(versionName)) {
                    versionName = "";
                }
                // channel and uuid are forwarded as read; a missing key arrives here as "".
                String sn = jsonObject.optString("sn");
                activateCallBack.onReceiveDownloadCarUuidLicense(channel, uuid, passWord, client, versionName, sn);
            } catch (Exception e) {
                L.e(TAG, e);
                mProcessException = e;
                // The failure reason is reported as an analytics event before the error code is
                // returned.
                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "DOWNLOAD-" + e.getMessage());
                return -2147483647;
            }
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
