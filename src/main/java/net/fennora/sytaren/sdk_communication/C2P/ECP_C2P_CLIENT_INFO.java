package net.fennora.sytaren.sdk_communication.C2P;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dashboard's client info, the first command of a car connection. The JSON body names the car
 * (HUID, UUID, HUName, channel, flavor, brand/model/config/version), the transport it came over
 * and what it supports. process() parses it and asks the callback to verify the car; the callback
 * answers with reply(map), whose JSON is sent back as the response, and after the response is out
 * onReceiveClientInfoEnd follows.
 */
public class ECP_C2P_CLIENT_INFO extends ReceiveCmdProcessor {
    public static final String TAG = "ECP_C2P_CLIENT_INFO";
    public static final int CMD = 0x10010;

    /** transportType values */
    public static final int TRANSPORT_USB_ADB = 0;
    public static final int TRANSPORT_USB_AOA = 1;
    public static final int TRANSPORT_WIFI = 2;
    public static final int TRANSPORT_WIFI_P2P = 6;

    /** bits of a QR/BLE "action" value */
    public static final int ACTION_AP_MODE_ACCESS_INTERNET = 0x1;
    public static final int ACTION_WIFI_P2P_MODE = 0x2;

    /** productType values, the same numbers as ConnectType */
    public static final int PRODUCT_STANDARD = 0;
    public static final int PRODUCT_NI = 1;
    public static final int PRODUCT_TWICC = 2;
    public static final int PRODUCT_DA = 3;

    /** The PXC protocol version this phone side speaks. */
    public static final String PHONE_PXC_VERSION = "2.4";

    @NonNull
    public JSONObject json = new JSONObject();
    public String jsonData = "";
    public String phoneName;

    public ECP_C2P_CLIENT_INFO(@NonNull IPxcCallback callback) {
        super(callback);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int process() {
        if (mCmdBaseReqWithData.getByteData() == null || mCmdBaseReqWithData.getByteDataLength() <= 0) {
            L.e(TAG, "empty client info");
            return -2147483647;
        }
        jsonData = new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(), StandardCharsets.UTF_8);
        try {
            json = new JSONObject(jsonData);
        } catch (JSONException e) {
            L.e(TAG, e);
            mProcessException = e;
            return -2147483647;
        }
        L.d(TAG, "receive:" + jsonData);
        int ret = mPxcCallback.onReceiveClientInfo(this);
        if (ret == 0) {
            // The response is written by handleCmd while the receiving thread holds mLock; taking
            // the lock here waits for it, so the end callback runs after the reply is out.
            CBThreadPoolExecutor.runOnSubThread(() -> {
                mLock.lock();
                try {
                    mPxcCallback.onReceiveClientInfoEnd(ECP_C2P_CLIENT_INFO.this);
                } finally {
                    mLock.unlock();
                }
            });
        }
        return ret;
    }

    /**
     * Puts the given values as the JSON body of the response to this command.
     */
    public void reply(@Nullable Map<String, Object> map) throws JSONException {
        JSONObject body = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
        }
        L.d(TAG, "reply:" + body);
        mCmdResp.setByteData(body.toString().getBytes(StandardCharsets.UTF_8));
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

    public int getFlavor() {
        return json.optInt("flavor");
    }

    public String getPxCVersion() {
        return json.optString("pxcVersion");
    }

    public int getTransportType() {
        return json.optInt("transportType", -1);
    }

    public boolean isWifiTransportType() {
        int type = getTransportType();
        return type == TRANSPORT_WIFI || type == TRANSPORT_WIFI_P2P;
    }

    public int getProductType() {
        return json.optInt("productType", PRODUCT_STANDARD);
    }

    /**
     * The kind of car by its product type; unknown types count as STANDARD.
     */
    @NonNull
    public ConnectType calculateCarConnectType() {
        return ConnectType.convertType(getProductType());
    }

    public int getSupportFunction() {
        return json.optInt("supportFunction");
    }

    public int getSupportSpeechEngine() {
        return json.optInt("supportSpeechEngine");
    }

    public String getWakeupWord() {
        return json.optString("wakeupWord");
    }

    public boolean enableDpi() {
        return json.optBoolean("enableDpi") && getDPI() > 0;
    }

    public int getDPI() {
        return json.optInt("DPI");
    }

    public String getCarBrand() {
        return json.optString("carBrand");
    }

    public String getCarModel() {
        return json.optString("carModel");
    }

    public String getCarConfig() {
        return json.optString("carConfig");
    }

    public String getCarVersion() {
        return json.optString("carVersion");
    }

    public String getBTName() {
        return json.optString("BTName");
    }

    public String getBTAddress() {
        return json.optString("BTAddress");
    }

    public String getBTPin() {
        return json.optString("BTPin");
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public boolean isFreeVersion() {
        return json.optBoolean("isFreeVersion");
    }

    public boolean isAppCheckLicense() {
        return json.optBoolean("appCheckLicense");
    }

    public boolean enableSockServerAuth() {
        return json.optBoolean("sockServerAuth");
    }

    public boolean isSupportMic() {
        return json.optBoolean("supportMic");
    }

    public boolean isSupportEchoCancellation() {
        return json.optBoolean("supportEchoCancellation");
    }

    public boolean isSupportEchoCancellationViaPhone() {
        return json.optBoolean("supportEchoCancellationViaPhone");
    }

    public boolean isSupportSpeechWake() {
        return json.optBoolean("supportSpeechWake");
    }

    public boolean isSupportSpeechVrShowText() {
        return json.optBoolean("supportSpeechVrShowText");
    }

    public boolean isDisableVR() {
        return json.optBoolean("disableVR");
    }

    public boolean isDisableShowCallInfo() {
        return json.optBoolean("disableShowCallInfo");
    }

    public boolean isSupportThirdPartyApp() {
        return json.optBoolean("supportThirdPartyApp");
    }

    public boolean isSupportTwinsSpace() {
        return json.optBoolean("supportTwinsSpace");
    }

    public boolean isSupportSmartDrivingMode() {
        return json.optBoolean("supportSmartDrivingMode");
    }

    public boolean isSupportScreenTouch() {
        return json.optBoolean("supportScreenTouch");
    }

    public boolean isSupportScreenMirroring() {
        return json.optBoolean("supportScreenMirroring");
    }

    public boolean isSupportOTAUpdate() {
        return json.optBoolean("supportOTAUpdate");
    }

    public boolean isSupportLandscapeAdaptive() {
        return json.optBoolean("supportLandscapeAdaptive");
    }

    public boolean isSupportHID() {
        return json.optBoolean("supportHID");
    }

    public boolean supportBackDesktop() {
        return json.optBoolean("supportBackDesktop");
    }

    public boolean isSupportPersonalizedTheme() {
        return json.optBoolean("supportPersonalizedTheme");
    }

    public boolean isSupportPersonalizedWallpaper() {
        return json.optBoolean("supportPersonalizedWallpaper");
    }

    public boolean isSupportPersonalizedSound() {
        return json.optBoolean("supportPersonalizedSound");
    }

    public boolean isSupportPersonalizedAIPet() {
        return json.optBoolean("supportPersonalizedAIPet");
    }

    public boolean isSupportPersonalizedSmallScreenWindow() {
        return json.optBoolean("supportPersonalizedSmallScreenWindow");
    }

    public boolean supportBleHid() {
        return json.optBoolean("supportBleHid");
    }

    public boolean supportPhoneSignal() {
        return json.optBoolean("supportPhoneSignal");
    }

    public boolean supportFunctionWebCarDvr() {
        return json.optBoolean("supportWebCarDvr");
    }

    /**
     * True when the car speaks a newer PXC protocol than this phone, so the phone app is too old
     * for it.
     */
    public boolean comparePxcVersion() {
        return compareVersion(getPxCVersion(), PHONE_PXC_VERSION) > 0;
    }

    /**
     * Compares dotted version strings part by part; missing or non-numeric parts count as 0.
     */
    public static int compareVersion(@Nullable String a, @Nullable String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseIntOrZero(pa[i]) : 0;
            int vb = i < pb.length ? parseIntOrZero(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseIntOrZero(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean supportApModeAccessInternet(int action) {
        return (action & ACTION_AP_MODE_ACCESS_INTERNET) == ACTION_AP_MODE_ACCESS_INTERNET;
    }

    public static boolean supportWifiP2pMode(int action) {
        return (action & ACTION_WIFI_P2P_MODE) == ACTION_WIFI_P2P_MODE;
    }

    /**
     * Whether a car of the given flavor list may connect to this build: the car names the app
     * flavors it accepts (separated by ',' or ';', with or without the leading '_'); this build's
     * flavor must be among them. A car that names no flavor accepts only its own channel's app,
     * i.e. a build whose flavor equals that channel.
     */
    public static boolean checkFlavor(@Nullable String flavor, @Nullable String channel) {
        String own = Config.getBuildFlavor();
        if (TextUtils.isEmpty(own)) {
            L.e(TAG, "checkFlavor: build flavor unknown");
            return false;
        }
        String ownName = own.startsWith("_") ? own.substring(1) : own;
        if (TextUtils.isEmpty(flavor)) {
            return !TextUtils.isEmpty(channel) && channel.equalsIgnoreCase(ownName);
        }
        for (String item : flavor.split("[,;]")) {
            String name = item.trim();
            if (name.startsWith("_")) {
                name = name.substring(1);
            }
            if (name.equalsIgnoreCase(ownName)) {
                return true;
            }
        }
        L.e(TAG, "checkFlavor failed, flavor:" + flavor + ", channel:" + channel + ", own:" + own);
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + " " + jsonData;
    }
}
