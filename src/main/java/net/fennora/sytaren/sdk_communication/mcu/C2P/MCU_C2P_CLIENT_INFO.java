package net.fennora.sytaren.sdk_communication.mcu.C2P;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.ICarActivateCallBack;
import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.PXCForMCULite;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client info of a light MCU dashboard. The callback verifies the car (HUID check) and answers
 * with reply(); an accepted car becomes the MCU-lite pair's client and its car-UUID licence is
 * checked through the activate callback (channel as app type, HUID as car UUID).
 */
public class MCU_C2P_CLIENT_INFO extends ReceiveCmdProcessor {
    public static final String TAG = "MCU_C2P_CLIENT_INFO";
    public static final int CMD = 0x1050010;

    @NonNull
    public final ICarActivateCallBack mActivateCallBack;
    @NonNull
    public JSONObject json = new JSONObject();
    public String jsonData = "";

    public MCU_C2P_CLIENT_INFO(@NonNull IPxcCallback callback, @NonNull ICarActivateCallBack activateCallBack) {
        super(callback);
        mActivateCallBack = activateCallBack;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int process() {
        if (mCmdBaseReqWithData.getByteData() == null || mCmdBaseReqWithData.getByteDataLength() <= 0) {
            return -2147483647;
        }
        jsonData = new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8);
        L.d(TAG, "receive:" + jsonData);
        try {
            json = new JSONObject(jsonData);
        } catch (JSONException e) {
            L.e(TAG, e);
            mProcessException = e;
            return -2147483647;
        }
        int ret = mPxcCallback.onReceiveClientInfo(this);
        if (ret == 0) {
            PXCForMCULite lite = PXCService.getInstance(MainApplication.getInstance()).getPXCForMCULite();
            lite.setClientInfo(this);
            mActivateCallBack.onReceiveCheckCarUuid(getChannel(), getHUID(), json.optString("password"),
                    json.optString("clientSet"));
        }
        return ret;
    }

    /**
     * Accepts the car: the response goes out with an empty JSON body.
     */
    public void reply() {
        mCmdResp.setByteData("{}".getBytes(StandardCharsets.UTF_8));
    }

    public String getHUID() {
        return json.optString("HUID");
    }

    public String getUUID() {
        return json.optString("UUID");
    }

    public String getHUName() {
        return json.optString("HUName");
    }

    public String getChannel() {
        return json.optString("channel");
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + " " + jsonData;
    }
}
