/*
 * Detects which of three map apps are installed, by package name, and opens a driving route in one
 * of them. Each open method builds that app's URI scheme in a StringBuilder and sends an
 * ACTION_VIEW intent, restricted to the app's package, through ActivityUtils. The short overloads
 * pass a start of 0, 0, null, and a start latitude of 0 means no start point is written.
 * openBaiDuNavi first runs both points through gaoDeToBaidu.
 */
package com.dalvero.custom.review.utils;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;

public abstract class NavigationUtils {
    private static final String PN_GAODE_MAP = "com.autonavi.minimap";        // 高德地图包名
    private static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";        // 百度地图包名
    private static final String PN_TENCENT_MAP = "com.tencent.map";        // 腾讯地图包名
    /**
     * 未安装任何地图
     */
    public static boolean isAllNotInstalled() {
        // True only when none of the three packages is installed.
        return !isGdMapInstalled() && !isBaiduMapInstalled() && !isTencentMapInstalled();
    }


//****************************** 是否安装某个 App ******************************


    /**
     * 判断 高德地图 App 是否已安装
     *
     * @return {@code true}: 已安装<br>{@code false}: 未安装
     */
    public static boolean isGdMapInstalled() {
        return isInstallPackage(PN_GAODE_MAP);
    }

    /**
     * 判断 百度地图 App 是否已安装
     *
     * @return {@code true}: 已安装<br>{@code false}: 未安装
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }

    /**
     * 判断 腾讯地图 App 是否已安装
     *
     * @return {@code true}: 已安装<br>{@code false}: 未安装
     */
    public static boolean isTencentMapInstalled() {
        return isInstallPackage(PN_TENCENT_MAP);
    }

    public static boolean isInstallPackage(String pkg) {
        // Delegates to AppUtils.isAppInstalled, which checks by package name.
        return AppUtils.isAppInstalled(pkg);
    }


    /**
     * Scales the inputs inside the small sine and cosine corrections of gaoDeToBaidu.
     */
    private static double x_pi = Math.PI * 3000.0 / 180.0;

    /**
     * 描 述：高德 地图 升级到 百度 地图
     * @param lg       经度
     * @param lt       纬度
     */
    public static double[] gaoDeToBaidu(double lg, double lt) {
        // Takes longitude first and returns {longitude, latitude}. It converts the point to polar
        // form, nudges the radius by 0.00002·sin(y·x_pi) and the angle by 0.000003·cos(x·x_pi),
        // then shifts by 0.0065 in longitude and 0.006 in latitude. For (0, 0), z is 0 and theta
        // is 0.000003, giving {0.0065, 0.006}.
        double x = lg, y = lt;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lng, bd_lat};
    }


//****************************** 跳转对应的地图软件  ******************************


    /**
     * 调用高德地图导航功能
     *
     * @param endLatitude  终点纬度，必须
     * @param endLongitude 终点经度，必须
     * @param endAddress   终点名称（仅供用户理解的文字描述），非必须
     */
    public static void openGaoDeNavi(double endLatitude, double endLongitude, String endAddress) {
        // Start values of 0, 0, null make the six-argument version skip the start part of the URI.
        openGaoDeNavi(0, 0, null, endLatitude, endLongitude, endAddress);
    }

    /**
     * 调用高德地图导航功能
     *
     * @param startLatitude  起点纬度，如果起点附近不是道路，地图会自动抓取附近道路，不一定准确
     * @param startLongitude 起点经度，如果起点附近不是道路，地图会自动抓取附近道路，不一定准确
     * @param startAddress   起点名称（仅供用户理解的文字描述），非必须
     * @param endLatitude    终点纬度，必须
     * @param endLongitude   终点经度，必须
     * @param endAddress     终点名称（仅供用户理解的文字描述），非必须
     */
    public static void openGaoDeNavi(double startLatitude, double startLongitude, String startAddress,
                                     double endLatitude, double endLongitude, String endAddress) {
        StringBuilder stringBuilder = new StringBuilder("amapuri://route/plan?");

        // Only the start latitude is tested; a start latitude of exactly 0 drops sname, slat and
        // slon together.
        if (startLatitude != 0) {
            stringBuilder.append("sname=").append(startAddress)
                    .append("&slat=").append(startLatitude)
                    .append("&slon=").append(startLongitude);
        }

        // The destination is always appended, and dev and t are fixed at 0.
        stringBuilder.append("&dlat=").append(endLatitude)
                .append("&dlon=").append(endLongitude)
                .append("&dname=").append(endAddress)
                .append("&dev=").append("0")
                .append("&t=").append("0");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Restricting the intent to this package means only that app can handle the URI.
        intent.setPackage("com.autonavi.minimap");
        Uri uri = Uri.parse(stringBuilder.toString());
        intent.setData(uri);

        ActivityUtils.startActivity(intent);
    }

    /**
     * 打开腾讯地图导航功能
     * 必填参数：type (导航类型)
     *          tocoord (终点坐标)
     * 选填参数：policy (路线规划策略)
     *          referer (调用方应用标识，使用腾讯地图开放平台后台申请的 key
     */
    public static void openTencentMap(double endLatitude, double endLongitude, String endAddress) {
        openTencentMap(0, 0, null, endLatitude, endLongitude, endAddress);
    }

    public static void openTencentMap( double startLatitude, double startLongitude, String startAddress,double endLatitude, double endLongitude, String endAddress) {
        // Route type, policy and referer are fixed in the base string; from and fromcoord are
        // added only for a non-zero start latitude.
        StringBuilder stringBuilder = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=YOUR_REFERER_KEY");

        if (startLatitude != 0) {
            stringBuilder.append("&from=").append(startAddress)
                    .append("&fromcoord=").append(startLatitude)
                    .append(",").append(startLongitude);
        }

        // tocoord takes latitude, then longitude, separated by a comma.
        stringBuilder.append("&to=").append(endAddress)
                .append("&tocoord=").append(endLatitude)
                .append(",").append(endLongitude);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.tencent.map");
        Uri uri = Uri.parse(stringBuilder.toString());
        intent.setData(uri);

        ActivityUtils.startActivity(intent);
    }

    /**
     * 打开百度地图导航功能
     *
     * @param endLatitude  终点纬度gd，必须
     * @param endLongitude 终点经度gd，必须
     * @param endAddress   终点名称（仅供用户理解的文字描述），非必须
     */
    public static void openBaiDuNavi(double endLatitude, double endLongitude, String endAddress) {
        openBaiDuNavi(0, 0, null, endLatitude, endLongitude, endAddress);
    }

    /**
     * 打开百度地图导航功能
     *
     * @param startLatitude  起点纬度，如果起点附近不是道路，地图会自动抓取附近道路，不一定准确
     * @param startLongitude 起点经度，如果起点附近不是道路，地图会自动抓取附近道路，不一定准确
     * @param startAddress   起点名称（仅供用户理解的文字描述），非必须
     * @param endLatitude    终点纬度gd，必须
     * @param endLongitude   终点经度gd，必须
     * @param endAddress     终点名称（仅供用户理解的文字描述），非必须
     */
    public static void openBaiDuNavi(double startLatitude, double startLongitude, String startAddress,
                                     double endLatitude, double endLongitude, String endAddress) {
        // gaoDeToBaidu takes longitude first and returns {longitude, latitude}, hence the swapped
        // arguments and index 1 for latitude.
        double[] baiduLatLon = gaoDeToBaidu(endLongitude, endLatitude);
        endLatitude = baiduLatLon[1];
        endLongitude = baiduLatLon[0];

        StringBuilder stringBuilder = new StringBuilder("baidumap://map/direction?mode=driving&");

        if (startLatitude != 0) {
            // The start point is converted the same way before it is written into origin along
            // with its name.
            double[] baiduLatLonStart = gaoDeToBaidu(startLongitude, startLatitude);
            startLatitude = baiduLatLonStart[1];
            startLongitude = baiduLatLonStart[0];

            stringBuilder.append("origin=latlng:").append(startLongitude)
                    .append(",").append(startLatitude)
                    .append("|name:").append(startAddress);
        }

        // The destination follows the same latlng:…|name: form as origin.
        stringBuilder.append("&destination=latlng:").append(endLongitude)
                .append(",").append(endLatitude)
                .append("|name:").append(endAddress);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.baidu.BaiduMap");
        Uri uri = Uri.parse(stringBuilder.toString());
        intent.setData(uri);

        ActivityUtils.startActivity(intent);
    }
}
