// Stand-in for the Aliyun Bailian billing-signature SDK (com.aliyun.bailian.billingsignature), not served
// here: the device's Android ID, which names the device to the dialog service.
package com.aliyun.bailian.billingsignature.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUUIDUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
