/*
 * Turns a server result code into user feedback on the main thread, and wipes the saved profile
 * when the code is 1015 or 1021. toastCodeMessage first logs and crash-reports a non-empty message
 * on the calling thread. It then posts a runnable to a Handler bound to the main Looper. For 1015
 * or 1021 the runnable calls clearUserInfo and notifies PersonalInfoChangeManager; for each of a
 * fixed set of other codes it shows one localized string. Codes outside that set show nothing.
 */
package net.fennora.sytaren.common.httpapi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CrashReport;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class ToastHttpCodeMessage {
    private static final String TAG = "ToastHttpCodeMessage";

    /**
     * Static and bound to the main Looper, so every runnable posted by toastCodeMessage runs on
     * the UI thread, whichever thread made the call.
     */
    @NonNull
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public ToastHttpCodeMessage() {
    }

    /**
     * Convenience overload that passes true.
     */
    public static void clearUserInfo() {
        clearUserInfo(true);
    }

    /**
     * Overwrites each stored profile and account-link key with an empty string rather than
     * removing it, so later reads find empty values instead of missing entries.
     */
    public static void clearUserInfo(boolean clearPlatInfo) {
        Application application = MainApplication.getInstance();
        SpUtil.put(application, "X-TOKEN", "");
        SpUtil.put(application, "avatar", "");
        SpUtil.put(application, "nick_name", "");
        SpUtil.put(application, "PHONE", "");
        SpUtil.put(application, "my_car", "");
        SpUtil.put(application, "gender", "");
        SpUtil.put(application, "birth_year", "");
        SpUtil.put(application, "level", "");
        SpUtil.put(application, "integral", "");
        SpUtil.put(application, "QQ", "");
        SpUtil.put(application, "WECHAT", "");
        SpUtil.put(application, "qq_open_id", "");
        SpUtil.put(application, "wechat_open_id", "");
        SpUtil.put(application, "avatar_360", "");
        SpUtil.put(application, "QIHU", "");
        SpUtil.put(application, "open_id_360", "");
    }

    public static void toastCodeMessage(@NonNull final Context context, final int code, @Nullable String message) {
        // Logging and reporting happen only when the message is non-empty, the code is positive
        // and the code is not 9012. For example, code 3006 with message "busy" reports "code
        // :3006\nmessage:\nbusy", while code 0 or an empty message goes straight to the posted UI
        // work.
        if (!(message == null || message.length() == 0 || code <= 0 || code == 9012)) {
            String toast = "code :" + code + "\nmessage:\n" + message;
            L.e(TAG, toast);
            // The text is wrapped in a new Exception because postCatchedException takes an
            // exception, not a string.
            CrashReport.postCatchedException(new Exception(toast));
        }
        // The code is handled later, on the main thread, and getString runs inside the runnable,
        // so the context must still be usable when the runnable executes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int i = code;
                // These two codes show no toast: they clear the saved profile through the default
                // overload, notify listeners with the value 12 and stop.
                if (i == 1021 || i == 1015) {
                    ToastHttpCodeMessage.clearUserInfo();
                    PersonalInfoChangeManager.get().notifyChange(12);
                    return;
                }
                // Codes are split over two switches. The outer one handles 1001 to 1012, and its
                // default falls into the inner one for the 2xxx to 4xxx codes, so a code missing
                // from both reaches the last default.
                switch (i) {
                    case 1001:
                        CToast.show(context.getString(R.string.error_code_1001));
                        return;
                    case 1003:
                        CToast.show(context.getString(R.string.error_code_1003));
                        return;
                    case 1004:
                        CToast.show(context.getString(R.string.error_code_1004));
                        return;
                    case 1005:
                        CToast.show(context.getString(R.string.error_code_1005));
                        return;
                    case 1006:
                        CToast.show(context.getString(R.string.error_code_1006));
                        return;
                    case 1007:
                        CToast.show(context.getString(R.string.error_code_1007));
                        return;
                    case 1008:
                        CToast.show(context.getString(R.string.error_code_1008));
                        return;
                    case 1009:
                        CToast.show(context.getString(R.string.error_code_1009));
                        return;
                    case 1011:
                        CToast.show(context.getString(R.string.error_code_1011));
                        return;
                    case 1012:
                        CToast.show(context.getString(R.string.error_code_1012));
                        return;
                    default:
                        switch (i) {
                            case 2001:
                                CToast.show(context.getString(R.string.error_code_2001));
                                return;
                            case 3001:
                                CToast.show(context.getString(R.string.error_code_3001));
                                return;
                            case 3003:
                                CToast.show(context.getString(R.string.error_code_3003));
                                return;
                            case 3006:
                                CToast.show(context.getString(R.string.error_code_3006));
                                return;
                            case 3007:
                                CToast.show(context.getString(R.string.error_code_3007));
                                return;
                            case 3008:
                                CToast.show(context.getString(R.string.error_code_3008));
                                return;
                            case 3009:
                                CToast.show(context.getString(R.string.error_code_3009));
                                return;
                            case 3010:
                                CToast.show(context.getString(R.string.error_code_3010));
                                return;
                            case 3014:
                                CToast.show(context.getString(R.string.error_code_3014));
                                return;
                            case 3015:
                                CToast.show(context.getString(R.string.error_code_3015));
                                return;
                            case 4001:
                                CToast.show(context.getString(R.string.error_code_4001));
                                return;
                            case 4002:
                                CToast.show(context.getString(R.string.error_code_4002));
                                return;
                            default:
                                // Only 5008 gets a toast here; any other unmatched code, such as
                                // 1002 or 9012, is dropped silently. This branch hands CToast the
                                // resource id directly instead of resolving it through the
                                // context.
                                if (code != 5008) {
                                    return;
                                }
                                CToast.show(R.string.error_code_5008);
                                return;
                        }
                }
            }
        });
    }
}
