/*
 * Sorts Android package names into map, music or other apps, using two static lists of package
 * names. Each list is filled lazily under the class lock. It reads a JSON file in the app's
 * external files directory first and, when that yields no entries, a bundled asset of the same
 * name. requestAppType posts a category to the server and, on success, rewrites that JSON file
 * from the response through appListToJson, so later loads can read it. A list that is already
 * filled is not reloaded, so a file written afterwards only takes effect while the list is still
 * empty, such as in a new process.
 */
package net.fennora.sytaren.common.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.trinea.android.common.util.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.AppTypeListHttp;
import net.fennora.sytaren.common.httpapi.request.CategoryRequest;
import net.fennora.sytaren.common.httpapi.response.WhiteAndBlackAppListResponse;
import net.fennora.sytaren.utils.GsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAppTypeUtil {

    /**
     * Package names for the map category, filled by isMapType; nothing here clears it, and a name
     * listed twice in the source is added twice.
     */
    public static ArrayList<String> mapPackageNames = new ArrayList<>();
    /**
     * Package names for the music category, filled by isMuSicType in the same way as
     * mapPackageNames.
     */
    public static ArrayList<String> musicPackageNames = new ArrayList<>();

    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_MUSIC = "music";
    public static final String TYPE_GAME = "game";
    public static final String TYPE_MAP = "map";
    public static final String TYPE_TOOLS = "tools";
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_OTHERS = "others";
    public static final String SP_KEY_APP_MUSIC_LIST = "sp_key_app_music_list_1";
    public static final String SP_KEY_APP_MAP_LIST = "sp_key_app_map_list_1";
    public static final String SP_KEY_BLACK_LIST = "sp_key_black_list_1";

    /**
     * Builds the absolute path of key inside the app's external files directory; requestAppType
     * writes the downloaded lists to this path, which is also where the loaders read them.
     */
    public static String getExternalFilePath(Application app, String key){
        File file = new File(app.getExternalFilesDir(null), key);
        return file.getAbsolutePath();
    }

    // Loads the cached list once: downloaded file first, bundled asset as fallback.
    public  static boolean isMapType(String pkName){
        Context context = MainApplication.getInstance();
        // Map and music lookups share the class lock, so a load in one blocks the other and two
        // threads cannot fill the same list twice.
        synchronized (CheckAppTypeUtil.class){
            // An empty list means it has not been loaded yet; if both sources give no entries, the
            // list stays empty and the next call repeats the file and asset reads.
            if(mapPackageNames.isEmpty()){
                StringBuilder pickupList = FileUtils.readFile(new File(context.getExternalFilesDir(null),
                        "mapAppType.json").getAbsolutePath(), StandardCharsets.UTF_8.name());
                List<WhiteAndBlackAppListResponse.AppListBean> appListBeans = null;
                // A null result means the downloaded file could not be read, so control falls
                // through to the asset.
                if(pickupList != null){
                    String itemsString = pickupList.toString(); //app_list 全数据
                    if (!TextUtils.isEmpty(itemsString) && itemsString.length() > 0) {
                        try {
                            // A parse failure is printed and leaves appListBeans null, which also
                            // sends control to the asset.
                            appListBeans = GsonUtils.parseArray(itemsString, WhiteAndBlackAppListResponse.AppListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(appListBeans != null && appListBeans.size() > 0){
                        for (WhiteAndBlackAppListResponse.AppListBean appListBean : appListBeans) {
                            mapPackageNames.add(appListBean.getPackageName());
                        }
                        // Returning here skips the asset, so a downloaded file with any entries
                        // fully replaces the bundled list.
                        return mapPackageNames.contains(pkName);
                    }
                }

                // Reached when the downloaded file is missing, empty, unparsable or parses to no
                // entries.
                String mapList = ResourceUtils.geFileFromAssets(context,"mapAppType.json");
                appListBeans = null;
                if (!TextUtils.isEmpty(mapList) && mapList.length() > 0) {
                    try {
                        appListBeans = GsonUtils.parseArray(mapList, WhiteAndBlackAppListResponse.AppListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(appListBeans != null && appListBeans.size() > 0){
                    for (WhiteAndBlackAppListResponse.AppListBean appListBean : appListBeans) {
                        mapPackageNames.add(appListBean.getPackageName());
                    }
                }
            }
            // Example: with the list holding com.a and com.b, isMapType("com.b") is true and
            // isMapType("com.c") is false.
            return mapPackageNames.contains(pkName);
        }
    }

    /**
     * Mirrors isMapType step for step, but reads musicAppType.json and fills musicPackageNames.
     */
    public static boolean isMuSicType(String pkName){
        Context context = MainApplication.getInstance();
        synchronized (CheckAppTypeUtil.class){
            if(musicPackageNames.isEmpty()){
                StringBuilder pickupList= FileUtils.readFile(new File(context.getExternalFilesDir(null),
                        "musicAppType.json").getAbsolutePath(), StandardCharsets.UTF_8.name());
                List<WhiteAndBlackAppListResponse.AppListBean> appListBeans = null;
                if(pickupList != null){
                    String itemsString = pickupList.toString(); //app_list 全数据
                    if (!TextUtils.isEmpty(itemsString) && itemsString.length() > 0) {
                        try {
                            appListBeans = GsonUtils.parseArray(itemsString, WhiteAndBlackAppListResponse.AppListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(appListBeans != null && appListBeans.size() > 0){
                        for (WhiteAndBlackAppListResponse.AppListBean appListBean : appListBeans) {
                            musicPackageNames.add(appListBean.getPackageName());
                        }
                        // As in isMapType, a downloaded file with entries means the bundled asset
                        // is never read.
                        return musicPackageNames.contains(pkName);
                    }
                }

                String mapList = ResourceUtils.geFileFromAssets(context,"musicAppType.json");
                appListBeans = null;
                if (!TextUtils.isEmpty(mapList) && mapList.length() > 0) {
                    try {
                        appListBeans = GsonUtils.parseArray(mapList, WhiteAndBlackAppListResponse.AppListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if(appListBeans != null && appListBeans.size() > 0){
                    for (WhiteAndBlackAppListResponse.AppListBean appListBean : appListBeans) {
                        musicPackageNames.add(appListBean.getPackageName());
                    }
                }
            }
            return musicPackageNames.contains(pkName);
        }
    }

    /**
     * Serialises the response's app list into a JSON array of objects with nine snake_case keys,
     * the form the loaders parse back. Returns null for a null response, a null list or an empty
     * list; an entry whose put throws JSONException is printed and left out of the array.
     */
    public static String appListToJson(WhiteAndBlackAppListResponse whiteAndBlackAppListResponse){
        if(whiteAndBlackAppListResponse == null
                || whiteAndBlackAppListResponse.getAppList() == null || whiteAndBlackAppListResponse.getAppList().size() <= 0) return null;
        List<WhiteAndBlackAppListResponse.AppListBean> appListBeans = whiteAndBlackAppListResponse.getAppList();
        JSONArray jsonArray = new JSONArray();
        for (WhiteAndBlackAppListResponse.AppListBean appListBean : appListBeans) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("app_name", appListBean.getAppName());
                jsonObject.put("package_name", appListBean.getPackageName());
                jsonObject.put("category", appListBean.getCategory());
                jsonObject.put("official_web", appListBean.getOfficialWeb());
                jsonObject.put("icon_path", appListBean.getIconPath());
                jsonObject.put("app_download_path", appListBean.getAppDownloadPath());
                jsonObject.put("software_category", appListBean.getSoftwareCategory());
                jsonObject.put("sort_index", appListBean.getSortIndex());
                jsonObject.put("import_from", appListBean.getImportFrom());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonArray.toString();
    }

    /**
     * Map is checked before music, so a package named in both lists is reported as map, and the
     * music list is only loaded when the package is not a map app; a package in neither list gives
     * others.
     */
    public static String getAppType(String pkName){
        if(isMapType(pkName)) return TYPE_MAP;
        else if(isMuSicType(pkName)) return TYPE_MUSIC;
        else return TYPE_OTHERS;
    }

    /**
     * Sends the category in a CategoryRequest body and returns nothing; the result is only handled
     * inside the listener.
     */
    public static void requestAppType(String category) {
        HttpApiBase<CategoryRequest, WhiteAndBlackAppListResponse> appTypeListHttp = new AppTypeListHttp();
        CategoryRequest bean = new CategoryRequest();
        bean.category = category;
        appTypeListHttp.setBody(bean);
        appTypeListHttp.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<WhiteAndBlackAppListResponse>() {

            @Override
            public void onFailure(Throwable throwable, String content) {
                // A failure only runs the base listener's handling, so the cached file stays as it
                // was.
                super.onFailure(throwable, content);
            }

            @Override
            public void onSuccess(WhiteAndBlackAppListResponse resultBean, String json) {
                // jsonData is null when the response has no apps, following the rules of
                // appListToJson.
                String jsonData = appListToJson(resultBean);
                // Only the TYPE_MAP and TYPE_MUSIC constants lead to a write; for any other
                // category the response is dropped. The file written is the one isMapType or
                // isMuSicType reads when its list is empty.
                if (category == TYPE_MAP){
                    if(json != null && json.length() > 0){
                       FileUtils.writeFile(getExternalFilePath(MainApplication.getInstance(),  "mapAppType.json"), jsonData);
                    }
                }else if(category == TYPE_MUSIC){
                    if(json != null && json.length() > 0){
                        FileUtils.writeFile(getExternalFilePath(MainApplication.getInstance(), "musicAppType.json"), jsonData);
                    }
                }
            }
        });
        // Nothing is sent until post is called, so the body and the listener have to be set before
        // it.
        appTypeListHttp.post();
    }


}
