/*
 * Static helpers that link recorded trips to files, geohashes and server requests. Track text is
 * appended to one file per navigation code by writeToSdCard and read back whole, with a trailing
 * comma stripped, by getFootMarkGeoHashStrPointsByNative. Both methods are static synchronized, so
 * they share the class lock and a read never overlaps a write. getNoSyncServiceData joins each
 * unsynced database record with its track and route-plan files into a NaviCompleteRequest. It
 * deletes records whose track file is missing or holds at most one byte. The rest convert between
 * geohashes and LatLng or NaviPoint, map server history to FootMarkModel and format times for
 * display.
 */
package net.fennora.sytaren.amap3d.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.CrashReport;
import net.fennora.sytaren.amap3d.database.dao.UserFootMarkDao;
import net.fennora.sytaren.amap3d.database.model.FootMarkModel;
import net.fennora.sytaren.common.httpapi.model.Location;
import net.fennora.sytaren.common.httpapi.model.NaviPoint;
import net.fennora.sytaren.common.httpapi.model.RoutePath;
import net.fennora.sytaren.common.httpapi.request.NaviCompleteRequest;
import net.fennora.sytaren.common.httpapi.response.FootMarkResponse;
import net.fennora.sytaren.geohash.GeoHash;
import net.fennora.sytaren.geohash.WGS84Point;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

public class UserFootMarkUtil {
    private static final String TAG = "UserFootMarkUtil";

    @Nullable
    public static synchronized String getFootMarkGeoHashStrPointsByNative(@NonNull String path, @Nullable final String naviCode) {
        if (naviCode == null) return null;
        File dir = new File(path);
        if (!dir.exists()) return null;
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, @NonNull String name) {
                return name.equals(naviCode);
            }
        });
        if (files == null) return null;
        if (files.length == 0) return null;
        String result = null;
        for (File file : files) {
            result = readSDFile(file.getAbsolutePath());
        }
        if (TextUtils.isEmpty(result)) return null;
        //去掉结尾的","
        return result.substring(0, result.length() - 1);
    }

    @NonNull
    public static List<FootMarkModel> getFootMarkModelTypeData(@NonNull List<FootMarkResponse.NaviHistory> historyList) {
        List<FootMarkModel> resultList = new ArrayList<>();
        if (historyList == null) return resultList;
        for (FootMarkResponse.NaviHistory history : historyList) {
            FootMarkModel model = new FootMarkModel();
            model.setNavigation_code(history.getNavi_code());
            model.setOrigin_name(history.getOrigin_name());
            model.setDestination_name(history.getDestination_name());
            model.setDistance(history.getDistance());
            model.setMax_speed(history.getMax_sph());
            model.setNavigation_start_time(history.getStart_time());
            long time = history.getStart_time();
            model.setNavigation_end_time(time + history.getSpend_time());
            resultList.add(model);
        }
        return resultList;
    }

    /**
     * Takes epoch seconds and multiplies by 1000 for the date and time formatters. It fills the
     * foot_mark_start_time template with the date, weekday and an HH:mm range. The week array is
     * indexed by DAY_OF_WEEK - 1, so it must hold seven names starting with Sunday.
     */
    public static String getFormatNavigationTime(@NonNull Context context, long start, long end) {
        start = start * 1000;
        end = end * 1000;
        String date = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(start);
        String[] mWeeks = context.getResources().getStringArray(R.array.week);
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTime(new Date(start));
        String week = mWeeks[cal.get(Calendar.DAY_OF_WEEK) - 1];
        String time = "";
        try {
            Format dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String startTime = dateFormat.format(start);
            String endTime = dateFormat.format(end);
            String[] startSplit = startTime.split(":");
            String[] endSplit = endTime.split(":");
            // Only the hour fields are compared: 23:40 to 01:10 gives 23 > 1, so the end is marked
            // as the next day, while a same-hour or later end is shown plainly. If parsing fails,
            // time stays empty and the range is blank.
            int startYear = Integer.parseInt(startSplit[0]);
            int endYear = Integer.parseInt(endSplit[0]);
            if (startYear > endYear) {
                // 16:15-明天12:22
                endTime = context.getString(R.string.morrow) + endTime;
                time = String.format("%s-%s", startTime, endTime);
            } else {
                // 2:22-12:22
                time = String.format("%s-%s", startTime, endTime);
            }
        } catch (NumberFormatException e) {
            L.e(TAG, e);
        }
        return String.format(context.getString(R.string.foot_mark_start_time), date, week, time);
    }

    @Nullable
    public static String getGeoHashPoint(@Nullable LatLng point) {
        return point != null ? getGeoHashPoint(point.latitude, point.longitude) : null;
    }

    /**
     * Builds a NaviPoint from one geohash. When last is empty or does not decode, the point is
     * returned without location or name; any exception is logged and gives null.
     */
    public static NaviPoint getHttpNaviPoint(String last, String name) {
        try {
            NaviPoint naviPoint = new NaviPoint();
            if (!TextUtils.isEmpty(last)) {
                LatLng latLng = getLatLngPoint(last);
                if (latLng != null) {
                    Location location = new Location();
                    location.setLatitude(latLng.latitude);
                    location.setLongitude(latLng.longitude);
                    naviPoint.setLocation(location);
                    naviPoint.setName(name);
                }
            }
            return naviPoint;
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return null;
    }

    /**
     * Decodes to the centre of the geohash cell, not an exact position; for the 12-character
     * hashes from getGeoHashPoint that cell is a few centimetres across.
     */
    public static LatLng getLatLngPoint(String geoHash) {
        GeoHash point = GeoHash.fromGeohashString(geoHash);
        if (point == null) return null;
        WGS84Point wgs84Point = point.getBoundingBoxCenterPoint();
        if (wgs84Point == null) return null;
        return new LatLng(wgs84Point.getLatitude(), wgs84Point.getLongitude());
    }

    /**
     * Returns null, not an empty list, when the database has no unsynced records. Each record's
     * track is read from the foot_mark directory, and its optional key_ and all_ route-plan files
     * from route_plan. Records without a usable track are skipped.
     */
    public static List<NaviCompleteRequest> getNoSyncServiceData(@NonNull Context context) {
        List<FootMarkModel> list = UserFootMarkDao.get().getNoSyncServiceData(context);
        if (list.isEmpty()) {
            return null;
        }
        String routePlanPath = new File(FileStorageManager.getFootMarkDir(), "route_plan").getAbsolutePath();
        String footMarkPath = new File(FileStorageManager.getFootMarkDir(), "foot_mark").getAbsolutePath();
        List<NaviCompleteRequest> result = new ArrayList<>();
        List<String> needRemove = new ArrayList<>();
        for (FootMarkModel model : list) {
            String navi_code = model.getNavigation_code();
            String realPointStr = getFootMarkGeoHashStrPointsByNative(footMarkPath, navi_code);
            if (TextUtils.isEmpty(realPointStr)) {
                // A track file with content that could not be read now is kept for a later sync.
                if (navi_code != null && new File(footMarkPath, navi_code).length() > 1) {
                    continue;
                }
                L.p(TAG, String.format("request %s real point is empty", navi_code));
                // Codes are only collected here, so the database is changed once, after the loop.
                needRemove.add(navi_code);
                continue;
            }
            // The reader strips only one trailing comma, so any others are removed here before
            // splitting.
            while (realPointStr.endsWith(",")) {
                realPointStr = realPointStr.substring(0, realPointStr.length() - 1);
            }
            NaviCompleteRequest completeRequest = new NaviCompleteRequest();
            completeRequest.setNavi_code(navi_code);
            completeRequest.setEst_distance(model.getEst_distance());
            completeRequest.setEst_toll_cost(model.getEst_toll_cost());
            // The long cast truncates the estimated time to whole units.
            completeRequest.setEst_time((long) model.getEst_time());
            completeRequest.setRoute_type(model.getRoute_type());
            RoutePath routePath = null;
            String keyRoutePath = getFootMarkGeoHashStrPointsByNative(routePlanPath, "key_" + navi_code);
            String allRoutePath = getFootMarkGeoHashStrPointsByNative(routePlanPath, "all_" + navi_code);
            // A route path is attached only if at least one plan file has content; either part may
            // be absent.
            if (!TextUtils.isEmpty(keyRoutePath)) {
                routePath = new RoutePath();
                routePath.setKey(keyRoutePath);
            }
            if (!TextUtils.isEmpty(allRoutePath)) {
                if (routePath == null) {
                    routePath = new RoutePath();
                }
                routePath.setAll(allRoutePath);
            }
            if (routePath != null) {
                completeRequest.setRoute_path(routePath);
            }

            // Origin and destination coordinates come from the first and last recorded hashes.
            String[] split = realPointStr.split(",");
            completeRequest.setOrigin(getHttpNaviPoint(split[0], model.getOrigin_name()));
            completeRequest.setDestination(getHttpNaviPoint(split[split.length - 1], model.getDestination_name()));
            completeRequest.setSpend_time(model.getSpend_time());
            completeRequest.setDistance(model.getDistance());
            completeRequest.setReplan_count(model.getRe_plan_count());
            completeRequest.setAvg_sph(model.getAvg_sph());
            completeRequest.setMax_sph(model.getMax_speed());
            String completeType = model.getComplete_type();
            // A null or empty completion type is sent as "unexpected".
            completeRequest.setComplete_type((TextUtils.isEmpty(completeType) ? "unexpected" : completeType));
            completeRequest.setStart_time(model.getNavigation_start_time());
            completeRequest.setAll_points(realPointStr);
            result.add(completeRequest);
        }
        if (!needRemove.isEmpty()){
            UserFootMarkDao.get().delete(context, needRemove);
        }
        return result;
    }

    @NonNull
    public static PolylineOptions getPolylineOptions(@NonNull Context context, List<LatLng> latLngs) {
        PolylineOptions options = new PolylineOptions();
        options.addAll(latLngs);
        options.color(0xff2eaff1);
        options.width(context.getResources().getDimension(R.dimen.x45));
        options.visible(true);
        return options;
    }

    /**
     * Any strategy other than 2, 3 or 4 maps to "unknown".
     */
    public static String getRouteType(int strategy) {
        switch (strategy) {
            case 2://距离优先
                return "min_distance";
            case 3://避免收费
                return "no_highway";
            case 4://时间最短
                return "min_time";
            default:
                return "unknown";
        }
    }

    @Nullable
    public static String readSDFile(@NonNull String path) {
        File file = new File(path);
        FileInputStream fis = null;
        String res = null;
        try {
            fis = new FileInputStream(file);
            //获取文件长度
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            res = new String(buffer, "UTF-8");
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return res;
    }

    /**
     * Appends points to the file named naviCode under path, creating directories first, so
     * repeated calls for one trip build one growing file that the reader returns whole. Empty
     * points are ignored. Write failures are logged and reported, not thrown.
     */
    public static synchronized void writeToSdCard(Context context, @NonNull String path, @NonNull String naviCode, @NonNull String points) {
        if (TextUtils.isEmpty(points)) return;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File target = new File(file, naviCode);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(target, true);
            os.write(points.getBytes());
        } catch (Exception e) {
            L.e(TAG, e);
            CrashReport.postCatchedException(e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Encodes at 12 base32 characters; getLatLngPoint decodes such a hash back to its cell centre.
     */
    public static String getGeoHashPoint(double lat, double lng) {
        GeoHash geoHash = GeoHash.withCharacterPrecision(lat, lng, 12);
        return geoHash.toBase32();
    }
}
