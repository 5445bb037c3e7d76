package net.fennora.sytaren.phone.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.utils.L;

/**
 * Places phone calls for the phone and car screens.
 */
public class PhoneUtils {
    private static final String TAG = "PhoneUtils";

    /**
     * True from the moment a call is placed from this app until the call ends.
     */
    public static volatile boolean isCallPhoneInYilian = false;

    public static void setIsCallPhoneInYilian(boolean inCall) {
        isCallPhoneInYilian = inCall;
    }

    public static boolean isCallPhoneInYilian() {
        return isCallPhoneInYilian;
    }

    /**
     * Keeps only what a dialer takes: digits, '+', '*' and '#'. Null gives "".
     */
    public static String filterUnNumber(@Nullable String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if ((c >= '0' && c <= '9') || c == '+' || c == '*' || c == '#') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * True when a SIM card is inserted and ready.
     */
    public static boolean hasSim(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Calls number. isLand is 1 when the call was started on the car screen (its prompts show
     * there) and 0 on the phone. Without the CALL_PHONE permission the user is asked to grant it.
     */
    public static void clickCallPhone(@Nullable Context context, String name, String number, int isLand) {
        if (context == null) {
            return;
        }
        String dialNumber = filterUnNumber(number);
        if (TextUtils.isEmpty(dialNumber)) {
            L.w(TAG, "clickCallPhone() no number for " + name);
            return;
        }
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (isLand == 1) {
                MToast.show(context, R.string.please_open_call_phone_permission);
            } else {
                Toast.makeText(context, R.string.please_open_call_phone_permission_on_phone, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        L.d(TAG, "clickCallPhone() name: " + name + " isLand: " + isLand);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            setIsCallPhoneInYilian(true);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * A call asked for by voice; its prompts show on the car screen.
     */
    public static void slaveCallPhone(@Nullable Context context, String name, String number) {
        clickCallPhone(context, name, number, 1);
    }
}
