/*
 * Estimates the height in pixels of a display cutout. It matches the upper-cased
 * Build.MANUFACTURER against constants decoded with Base64Encoder, then runs the probe tied to the
 * first match, or returns 0 if none matches. Each probe reads a different source: a class loaded
 * by reflection, a package manager system feature, a system property or a framework resource.
 * Several probes return fixed pixel counts or a 24dp value instead of a measurement, and caught
 * failures are logged through L.e and turned into 0.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.lang.reflect.Method;

class CutoutHeightUtil {

    public static int getCutoutHeight(Context context) {
        // Only the upper-cased manufacturer is compared, so a constant matches only if it decodes
        // to upper case. The checks run in order, and the first match picks the probe.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        if (manufacturer.equals(decode("7n5WrZ5O"))) {
            return getNotchSizeAtHW(context);
        } else if (manufacturer.equals(decode("H5WwHwLL"))) {
            return getNotchSizeAtOP(context);
        } else if (manufacturer.equals(decode("rJn/HwLL"))) {
            return getNotchSizeAtVI(context);
        } else if (manufacturer.equals(decode("tBnWHZvO"))) {
            return getNotchSizeAtMI(context);
        } else if (manufacturer.equals(decode("2Z02255eGwLL"))) {
            return getNotchSizeAtSX(context);
        }
        return 0;
    }

    public static String decode(String en) {
        // Decoding runs again on every call, since nothing is cached.
        return Base64Encoder.decode(en);
    }

    /**
     * 通过反射调用getNotchSize获取刘海的尺寸
     */
    public static int getNotchSizeAtHW(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class notchSizeUtil = cl.loadClass(decode("W/xCF=ovWzPn6k+oT=9kT/nBFu5m6ME87yPeTU9i6n2cu=55JYnK"));
            Method get = notchSizeUtil.getMethod("getNotchSize");
            // The method is invoked with the Class object as receiver, which reflection ignores
            // for a static method. Index 1 of the returned int array is taken as the height; a
            // shorter array or another return type throws and ends in the catch.
            Object ret = get.invoke(notchSizeUtil);
            if (ret != null) {
                int[] result = (int[])ret;
                return result[1];
            }
            return 0;
        } catch (Exception e) {
            L.e("CutoutHeightUtil", e.getMessage());
            return 0;
        }
    }

    /**
     * 通过系统特性判断是否有刘海
     */
    public static int getNotchSizeAtOP(Context context) {
        boolean ret = context.getPackageManager().hasSystemFeature(decode("W/xCF=xE0YV84=5oJy5k4k+dWUOn4Mp86Y5m4zO1TMxk0Yoc0/mL"));
        return ret ? 80 : 0;//刘海默认值80px
    }

    /**
     * 通过反射调用FtFeature.isFeatureSupport判断是否有刘海
     */
    public static int getNotchSizeAtVI(Context context) {
        ClassLoader classLoader = context.getClassLoader();
        Class ftFeature;
        try {
            // The class is looked up under two names in turn, and the probe returns 0 only when
            // both lookups fail.
            ftFeature = classLoader.loadClass("com.util.FtFeature");
        } catch (Exception ce1) {
            L.e("CutoutHeightUtil", ce1.getMessage());
            try {
                ftFeature = classLoader.loadClass("android.util.FtFeature");
            } catch (Exception ce2) {
                L.e("CutoutHeightUtil", ce2.getMessage());
                return 0;
            }
        }

        boolean isFeatureSupport;
        try {
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            Object ret = method.invoke(ftFeature, 0x00000020);
            if(ret != null) {
                isFeatureSupport = (boolean) ret;
            } else {
                return 0;
            }
        } catch (Exception e) {
            L.e("CutoutHeightUtil", e.getMessage());
            return 0;
        }

        if (isFeatureSupport) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // 刘海高度按24dp计算
            float px24 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, metrics);
            // At density 1.5 this gives 36, and the cast drops any fraction.
            return (int) px24;
        }
        return 0;
    }

    public static int getNotchSizeAtSX(Context context) {
        try {
            Resources res = context.getResources();
            int resId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String name = "";
            // getIdentifier returns 0 when the resource is missing, which leaves name empty, so
            // the probe returns 0.
            if(resId > 0) {
                name = res.getString(resId);
            }
            if (name != null && !TextUtils.isEmpty(name)) {
                // Any non-empty cutout config yields the fixed 112 pixels; the config text itself
                // is not parsed.
                int notchSize = 112;
                return notchSize;
            }
            return 0;
        } catch (Exception e) {
            L.e("CutoutHeightUtil", e.getMessage());
            return 0;
        }
    }

    public static int getNotchSizeAtMI(Context context) {
        String result = null;
        try {
            Class ssPro = Class.forName("android.os.SystemProperties");
            Method get = ssPro.getMethod("getInt", String.class, int.class);
            // Reads an int system property with default 0 through reflection on SystemProperties;
            // if that fails, result stays null.
            Object ret = get.invoke(ssPro, decode("0=V8TMnv6k+8TU9i6RLL"), 0);
            if(ret != null) {
                result = ret.toString();
            }
        } catch (Exception e) {
            L.e("CutoutHeightUtil", e.getMessage());
        }
        try {
            // Only a value of 1 means a notch; null, 0 or any other value returns 0.
            if ("1".equalsIgnoreCase(result)) {
                int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                if (resourceId > 0) {
                    return context.getResources().getDimensionPixelSize(resourceId);
                }
                // 默认的刘海高度为89px
                return 89;
            } else {
                return 0;
            }
        } catch (Exception e) {
            L.e("CutoutHeightUtil", e.getMessage());
            return 0;
        }
    }
}
