/*
 * Gates debug output: messages reach L only when logging is on via enableLog or when the auto-test
 * PXC connection reports it is connecting. JSON payloads are indented by two spaces. When long, a
 * payload is sent as a header line followed by chunks of DIVIDE_LENGTH characters.
 */
package net.fennora.sytaren.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.PXCForAutoTest;
import net.fennora.sytaren.sdk_communication.PXCService;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {
    public static final String TAG = "LogUtil";
    public static boolean sEnableLog = false;
    /**
     * Maximum characters per logged chunk, which is 3200.
     */
    private static final int DIVIDE_LENGTH = 1600*2;
    /**
     * Fetched once at class load from the PXC service for the application instance, so the
     * application must exist before LogUtil is first used.
     */
    public static PXCForAutoTest sPxcForAutoTest = PXCService.getInstance(MainApplication.getInstance()).getPXCForAutoTest();

    public static void LOG(String tag, @Nullable String msg) {
        if (sEnableLog || sPxcForAutoTest.isConnecting()) {
            // Only this overload drops null or empty messages; the level-based overloads pass them
            // on unchanged.
            if (msg != null && msg.length() > 0) {
                L.d(tag , msg );
            }
        }
    }

    public static void enableLog(boolean enable) {
        sEnableLog = enable;
    }

    public static void LOG(int level, String tag, String msg) {
        if (!sEnableLog && !sPxcForAutoTest.isConnecting()) return;
        L.log(level, tag, msg);
    }

    public static void LOG_FORMAT_JSON(int level, String tag, String msg, @Nullable JSONObject jsonObj) {
        if (sEnableLog || sPxcForAutoTest.isConnecting()) {
            String jsonStr = getFormatJson(jsonObj);
            if (TextUtils.isEmpty(jsonStr)) {
                L.log(level, tag, msg);
            } else {
                int length = jsonStr.length();
                // Example: a 7000-character JSON string produces the message line, then chunks of
                // 3200, 3200 and 600 characters.
                if (length < DIVIDE_LENGTH) {
                    L.log(level, tag, msg + "\n" + jsonStr);
                } else {
                    L.log(level, tag, msg );
                    for (int i = 0; i < length; i += DIVIDE_LENGTH) {
                        // count is the smaller of DIVIDE_LENGTH and the characters remaining, so
                        // the last substring never runs past the end.
                        int count = (length - i) > DIVIDE_LENGTH ? DIVIDE_LENGTH : length - i;
                        L.log(level, tag, jsonStr.substring(i, i + count));
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string for null input or when toString(2) throws, which makes
     * LOG_FORMAT_JSON log the message alone.
     */
    public static String getFormatJson(JSONObject jsonObj) {
        String formattedJson = "";
        if (jsonObj != null) {
            try {
                formattedJson = jsonObj.toString(2);
            } catch (JSONException e) {
                L.e(TAG, e);
            }
        }
        return formattedJson;
    }
}
