/*
 * Parses a scanned QR string as a URL and copies selected query parameters into public string
 * fields. parseResult splits the query on '&', URL-decodes each value and looks up fixed lowercase
 * keys. Any fields whose keys are absent stay null. isValid and isIOSQr then only read those
 * fields: the first needs a non-empty name, and the second classifies the code from action, name,
 * ssid and pwd.
 */
package net.fennora.sytaren.common.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.utils.L;

public class QrResult {
    public String channel;
    public String mac;
    public String qrTag;
    public String ssid;
    public String pwd;
    public String ip;
    public String modelId;
    public String sn;
    public String action;
    public String name;

    public String getChannel() {
        return channel;
    }

    public String getModelId() {
        return modelId;
    }

    public String getSn() {
        return sn;
    }

    public String getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    /**
     * A result built from an unparseable string has every field null, so it reports invalid here.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getName());
    }

    public String getMac() {
        return mac;
    }

    public String getQrTag() {
        return qrTag;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getIp() {
        return ip;
    }

    @NonNull
    public static QrResult parseResult(final String content) {
        final QrResult result = new QrResult();
        try {
            // A null or malformed string makes this constructor throw, and a URL with no query
            // makes query.split throw on null. Both land in the catch below, so the caller gets an
            // object with all fields null instead of an exception.
            URL url = new URL(content);
            final String query = url.getQuery();
            String[] splits = query.split("&");
            Map<String, String> params = new HashMap<>();
            // Parts without '=' are skipped, the value keeps any later '=' characters, and a
            // repeated key keeps its last value.
            for (String part : splits) {
                int index = part.indexOf("=");
                if (index != -1) {
                    String key = part.substring(0, index);
                    String value = part.substring(index + 1);
                    // '+' becomes a space and "%20" decodes to a space, so "name=Car%201" yields
                    // "Car 1". A bad escape throws and aborts the parse before any field below is
                    // assigned.
                    value = URLDecoder.decode(value, "UTF-8");
                    if (value != null) {
                        params.put(key, value);
                    }
                }
            }

            // Lookups are case-sensitive, so "ModelId" or "QRTAG" in the code would leave these
            // fields null.
            result.channel = params.get("channel");

            result.modelId = params.get("modelid");
            result.sn = params.get("sn");
            result.action = params.get("action");
            result.name = params.get("name");
            result.mac = params.get("mac");
            result.ssid = params.get("ssid");
            result.pwd = params.get("pwd");
            result.ip = params.get("ip");
            result.qrTag = params.get("qrtag");

        } catch (Exception e) {
            L.e("QrResult", e);
        }
        return result;
    }

    /**
     * 判断是否是苹果Mirror二维码
     *
     * @return true 旧iOS版本的二维码
     */
    public boolean isIOSQr() {
        // Returns true in two cases. Action "wifi" (any case) with no name but a non-empty ssid
        // and pwd, e.g. ssid "a" and pwd "b", gives true. A positive numeric action whose
        // capability checks both fail also gives true.
        if (action != null && action.length() > 0) {
            if (action.equalsIgnoreCase("wifi")) {
                //action为wifi时，没有name但带有ssid和pwd的视为iOS二维码
                if (name == null || name.length() == 0) {
                    // When a name is present the wifi case falls through to false.
                    return ssid != null && ssid.length() > 0 && pwd != null && pwd.length() > 0;
                }
            } else {
                //action为数字时，按平台指示码判断
                try {
                    // Non-numeric actions other than "wifi" throw here and end as false, as do
                    // zero and negative numbers.
                    int iAction = Integer.parseInt(action);
                    if (iAction > 0) {
                        if (!ECP_C2P_CLIENT_INFO.supportApModeAccessInternet(iAction) &&
                                !ECP_C2P_CLIENT_INFO.supportWifiP2pMode(iAction)) {
                            return true;
                        }
                    }
                } catch (NumberFormatException e) {
                    L.e("QrResult", "convert action error action: " + action);
                }
            }
        }
        return false;
    }
}
