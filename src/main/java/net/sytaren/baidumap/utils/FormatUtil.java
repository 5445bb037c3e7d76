/*
 * Formats a distance in metres with Chinese or English unit labels. The label set is chosen by
 * screen shape and, in the Context overload, also by whether the context is an Activity.
 */
package net.sytaren.baidumap.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Locale;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.fennora.sytaren.baidumap.R;

public class FormatUtil {

    public static String formatDistance(@NonNull Context mContext,double distance) {
        // An Activity always gets the Chinese unit strings; any other context gets them only when
        // the screen is not round.
        boolean isChinaLeague = mContext instanceof Activity || !EngineBaiduBridge.getImpl().isScreenCircle();

        String unitKm;
        String unitM;
        if (isChinaLeague) {
            unitKm = mContext.getString(R.string.unit_km_ch);
            unitM = mContext.getString(R.string.unit_m_ch);
        } else {
            unitKm = mContext.getString(R.string.unit_km_en);
            unitM = mContext.getString(R.string.unit_m_en);
        }

        // The cast binds before the division, so the km value truncates: 199999 gives "199" + km,
        // 500 gives "500" + m, and 1234 gives "1.2" + km with one decimal.
        if (distance / 1000 >= 100) {
            int tips_dis = (int) distance / 1000;
            return String.format(Locale.getDefault(), "%d", tips_dis) + unitKm;
        }
        else if (distance / 1000 < (double) 1.0) {
            int tips_dis = (int) distance;
            return String.format(Locale.getDefault(), "%d", tips_dis) + unitM;
        } else {
            return String.format(Locale.getDefault(), "%.1f", ((double)distance) / 1000) + unitKm;
        }
    }


    /**
     * Uses the same thresholds as the overload above, but the unit text is inlined instead of read
     * from resources, so no Context is needed and there is no Activity check.
     */
    public static String formatDistance(double distance) {
        boolean isChinaLeague = !EngineBaiduBridge.getImpl().isScreenCircle();

        String unitKm;
        String unitM;
        if (isChinaLeague) {
            unitKm = "公里";
            unitM = "米";
        } else {
            unitKm = "km";
            unitM = "m";
        }

        if (distance / 1000 >= 100) {
            int tips_dis = (int) distance / 1000;
            return String.format(Locale.getDefault(), "%d", tips_dis) + unitKm;
        }
        else if (distance / 1000 < (double) 1.0) {
            int tips_dis = (int) distance;
            return String.format(Locale.getDefault(), "%d", tips_dis) + unitM;
        } else {
            return String.format(Locale.getDefault(), "%.1f", ((double)distance) / 1000) + unitKm;
        }
    }

}
