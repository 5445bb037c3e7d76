package net.fennora.sytaren.navi.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Small navigation helpers: broadcast mute, the stored licence plate, route-test coordinates and
 * POI formatting for the logs.
 */
public final class NavigationUtil {
    public static final String KEY_CAR_NUMBER_PROVINCE = "KEY_CAR_NUMBER_PROVINCE";
    public static final String KEY_CAR_NUMBER = "KEY_CAR_NUMBER";
    /**
     * Debug setting "startLat,startLng;endLat,endLng": when set, every route is planned between
     * these two points instead of the real start and end.
     */
    public static final String KEY_TEST_ROUTE = "KEY_TEST_ROUTE";

    private NavigationUtil() {
    }

    /**
     * Whether navigation voice broadcast is switched off in the navigation settings.
     */
    public static boolean isTTSMute(@Nullable Context context) {
        return NaviDataManager.get().getNavigationSetting().isBroadcastMute();
    }

    public static String getCarNumberProvince(@NonNull Context context) {
        return SpUtil.getString(context, KEY_CAR_NUMBER_PROVINCE, "");
    }

    public static void setCarNumberProvince(@NonNull Context context, String province) {
        SpUtil.put(context, KEY_CAR_NUMBER_PROVINCE, province == null ? "" : province);
    }

    public static String getCarNumber(@NonNull Context context) {
        return SpUtil.getString(context, KEY_CAR_NUMBER, "");
    }

    public static void setCarNumber(@NonNull Context context, String number) {
        SpUtil.put(context, KEY_CAR_NUMBER, number == null ? "" : number);
    }

    /**
     * The start and end of the debug test route, or null when none is set or it cannot be read.
     */
    @Nullable
    public static Pair<NaviLatLng, NaviLatLng> getTestCoordinate() {
        String value = SpUtil.getString(MainApplication.getInstance(), KEY_TEST_ROUTE, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] points = value.split(";");
        if (points.length != 2) {
            return null;
        }
        NaviLatLng start = parse(points[0]);
        NaviLatLng end = parse(points[1]);
        return start != null && end != null ? new Pair<>(start, end) : null;
    }

    @Nullable
    private static NaviLatLng parse(String point) {
        String[] parts = point.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new NaviLatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @NonNull
    public static String formatNaviPoi(@Nullable NaviPoi poi) {
        if (poi == null) {
            return "null";
        }
        LatLng coordinate = poi.getCoordinate();
        return "{" + poi.getName() + ", " + (coordinate != null ? coordinate.latitude + "," + coordinate.longitude : "-")
                + (poi.getPoiId() != null ? ", " + poi.getPoiId() : "") + "}";
    }

    @NonNull
    public static String formatNaviPoi(@Nullable List<NaviPoi> pois) {
        if (pois == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < pois.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(formatNaviPoi(pois.get(i)));
        }
        return builder.append(']').toString();
    }
}
