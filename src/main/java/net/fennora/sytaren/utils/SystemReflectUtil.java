/*
 * Raises ViewConfiguration's maximum drawing cache size to one full screen at four bytes per pixel
 * on API 33 and later, by writing its private field through reflection. The static block calls
 * Reflection.unseal once when the class loads, before the method can run; its result is only
 * logged and any failure is swallowed.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

import me.weishu.reflection.Reflection;

import net.fennora.sytaren.common.base.MainApplication;

public class SystemReflectUtil {
    private static final String TAG = "SystemReflectUtil";

    static {
        try {
            boolean ret = Reflection.unseal(MainApplication.getInstance());
            L.e(TAG, "Reflection.unseal() ret:" + ret);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    public static void invokeMaximumDrawingCacheSize(@NonNull Context context, @NonNull Display display) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                Field[] declaredFields = ViewConfiguration.class.getDeclaredFields();
                for (Field declaredField : declaredFields) {
                    if ("mMaximumDrawingCacheSize".equals(declaredField.getName())) {
                        L.d(TAG, "declaredField " + declaredField.toGenericString());
                        declaredField.setAccessible(true);
                        // Four bytes per pixel over the display size; for example, 1080 x 2400
                        // gives 10,368,000.
                        Object value = display.getWidth() * display.getHeight() * 4;
                        // This writes into the instance that ViewConfiguration.get returns for
                        // this context.
                        declaredField.set(ViewConfiguration.get(context), value);
                        break;
                    }
                }
                L.d(TAG, "reflect ViewConfiguration mMaximumDrawingCacheSize:" + ViewConfiguration.get(context).getScaledMaximumDrawingCacheSize());
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
    }
}
