/*
 * Keeps the VM app whitelist, blacklist and whitelist switch in memory and in SharedPreferences,
 * fetches them from the server, and pushes them into the VM through VMBridge. initCache loads the
 * stored JSON strings into the cached lists and the switch. requestWhiteAppList either fetches
 * right away or answers from cache and refreshes in the background with updateCache. A successful
 * response is written to the VM with writeVmLimitList, turned into JSON, stored, and parsed back
 * into InstallAppInfo lists with convert. mWhiteAppListSuccess is the shared flag that tells
 * callers a config has been loaded or fetched.
 */
package net.fennora.sytaren.mirror.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.WhiteAppListHttp;
import net.fennora.sytaren.common.httpapi.response.WhiteAndBlackAppListResponse;
import net.fennora.sytaren.common.utils.CheckAppTypeUtil;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VmWhiteAppListHelper {
    
    private final static String TAG = "VmWhiteAppListHelper";

    /**
     * Singleton slot for getInstance; volatile so a thread that sees a non-null value also sees
     * the fully built object under double-checked locking.
     */
    public volatile static VmWhiteAppListHelper instance;

    /**
     * Cached whitelist, null until initCache finds stored JSON or a fetch succeeds; the no-channel
     * path of requestWhiteAppList uses null to decide whether a network call is needed.
     */
    public List<VMBridge.InstallAppInfo> mCacheWhiteAppList;

    /**
     * Cached blacklist, empty rather than null before any load, and replaced wholesale by
     * initCache or a full fetch.
     */
    public List<VMBridge.InstallAppInfo> mCacheBlackAppList = new ArrayList<>();
    /**
     * Whitelist switch, true only when the stored or received config carries app_config_open equal
     * to "1".
     */
    public boolean mAppConfigOpen;
    /**
     * Channel of the last channel-based fetch, compared in requestWhiteAppList to skip a repeated
     * request for the same channel.
     */
    public String mCacheChannel;

    /**
     * Set to true once a stored config is found or any fetch succeeds; this class never sets it
     * back to false.
     */
    public final AtomicBoolean mWhiteAppListSuccess = new AtomicBoolean(false);
    /**
     * Filled lazily by getPreInstallAppList; copy-on-write, so a reader iterating it keeps a
     * stable snapshot while removePreInstallApp removes entries.
     */
    public CopyOnWriteArrayList<String> mPreInstallAppList = null;

    /**
     * Source of the default pre-install JSON used when nothing has been stored yet.
     */
    public CommonVmWhiteListConfig mVmWhiteListConfig = getDefaultVmWhiteListConfig();

    /**
     * 返回默认vm白名单控制相关配置
     *
     * @return VmWhiteListConfig
     */
    public static CommonVmWhiteListConfig getDefaultVmWhiteListConfig() {
        // A new config object is built on every call; nothing is cached here.
        CommonVmWhiteListConfig cfg = new CommonVmWhiteListConfig();
        L.d(TAG, "getDefaultVmWhiteListConfig: " + cfg.getTag());
        return cfg;
    }

    /**
     * Receives the cached whitelist after either a successful or a failed fetch, so the list may
     * be null when nothing was cached and the request failed.
     */
    public interface OnGetWhiteAppListCallback {
        void onGetWhiteAppList(@Nullable List<VMBridge.InstallAppInfo> list);
    }

    /**
     * Loads the three stored JSON strings, the link channel, and asks CheckAppTypeUtil for the
     * music and map app types before parsing.
     */
    public final void initCache(Application context) {
        mCacheChannel = ChannelUtil.getCachedLinkChannel();
        String cacheJson = SpUtil.getString(context, "sp_key_white_list_2", null);
        String blackJson = SpUtil.getString(context, "sp_key_black_list_1", null);
        String cacheConfig = SpUtil.getString(context, "sp_key_white_list_config_2", null);
        CheckAppTypeUtil.requestAppType("music");
        CheckAppTypeUtil.requestAppType("map");
        L.d(TAG, "init() mCacheChannel: " + mCacheChannel
                + ", cacheJson: " + cacheJson + " , cacheConfig:" + cacheConfig
                + " , cacheBlackJson:" + blackJson);
        // The whitelist is replaced only when stored text is non-empty; otherwise it stays null
        // and the next no-channel request goes to the network.
        if (cacheJson.length() > 0) {
            mCacheWhiteAppList = convert(cacheJson);
        }
        // A stored config marks the lists as loaded before any network call, so
        // isWhiteAppListSuccess will not trigger a fetch after a restart.
        if (cacheConfig.length() > 0) {
            mAppConfigOpen = parseAppConfigOpen(cacheConfig);
            mWhiteAppListSuccess.set(true);
        }
        if (blackJson.length() > 0) {
            mCacheBlackAppList = convert(blackJson);
        }
    }

    /**
     * Double-checked locking: the unsynchronized check avoids the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static VmWhiteAppListHelper getInstance() {
        if (instance == null) {
            synchronized (VmWhiteAppListHelper.class) {
                if (instance == null) {
                    instance = new VmWhiteAppListHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 默认副屏安装的安装包名
     *
     * @return List<String>
     */
    @NonNull
    public List<String> getPreInstallAppList() {
        // Both null and empty lead to a rebuild, so after the last package has been removed and
        // "[]" stored, every call re-reads the stored array.
        if (mPreInstallAppList == null || mPreInstallAppList.isEmpty()) {
            mPreInstallAppList = new CopyOnWriteArrayList<>();
            // A stored key wins over the defaults even when it holds an empty array; the default
            // config is used only before anything has been stored.
            if (SpUtil.contains(MainApplication.getInstance(), "sp_key_pre_install_list_2")) {
                String cacheJson = SpUtil.getString(MainApplication.getInstance(), "sp_key_pre_install_list_2", null);
                try {
                    if (cacheJson.length() > 0) {
                        // A malformed stored string throws here, before anything is added, so the
                        // method then returns an empty list.
                        JSONArray array = new JSONArray(cacheJson);
                        for (int i = 0; i < array.length(); i++) {
                            String object = array.optString(i);
                            if (object != null) {
                                mPreInstallAppList.add(object);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Defaults go through convert, so duplicate package names in the default JSON
                // appear once, in their first order.
                List<VMBridge.InstallAppInfo> list = convert(mVmWhiteListConfig.getDefaultPreInstallAppJson());
                for (VMBridge.InstallAppInfo app : list) {
                    mPreInstallAppList.add(app.packageName);
                }
            }

        }
        return mPreInstallAppList;
    }

    /**
     * Persists only when a package was actually removed; when the list was never loaded, nothing
     * is removed and nothing is written.
     */
    public void removePreInstallApp(String packageName) {
        if (mPreInstallAppList != null
                && mPreInstallAppList.remove(packageName)) {
            // The remaining entries are copied and written as a JSON string array under the same
            // key that getPreInstallAppList reads, e.g. removing "b" from [a, b, c] stores
            // ["a","c"].
            ArrayList<String> storeList = new ArrayList<>(mPreInstallAppList);
            JSONArray array = new JSONArray();
            for (String app : storeList) {
                array.put(app);
            }
            try {
                // The indented form is built only for the log; the stored value uses the compact
                // toString below.
                L.d(TAG, "removePreInstallApp() packageName:" + packageName + " json:" + array.toString(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SpUtil.put(MainApplication.getInstance(), "sp_key_pre_install_list_2", array.toString());
        }
    }

    /**
     * app 白名单配置是否初始化成功
     *
     * @return true-成功
     */
    public boolean isWhiteAppListSuccess() {
        // When not yet loaded, a fetch with no callback is started, but the value read before that
        // call is returned, so this caller still gets false.
        boolean isSuccess = mWhiteAppListSuccess.get();
        if (!isSuccess){
            getInstance().getWhiteAppList(null);
        }
        DebugLogBool.log("isWhiteAppListSuccess() isSuccess:", isSuccess, TAG);
        return isSuccess;
    }

    /**
     * Each call with the switch off clears the VM whitelist through writeVmLimitList(null, true)
     * before returning false.
     */
    public boolean getCacheAppListOnlyFromWhiteList() {
        if (!mAppConfigOpen) {
            writeVmLimitList(null, true);
        }

        return mAppConfigOpen;
    }

    /**
     * Passes the current link channel with withEcChannel false, so the channel is only logged and
     * the decision rests on whether a whitelist is cached.
     */
    public void getWhiteAppList(OnGetWhiteAppListCallback callback) {
        requestWhiteAppList(ChannelUtil.getLinkChannel(MainApplication.getInstance()),
                false, callback);
    }

    /**
     * Channel-based variant: the request is skipped when the channel matches the last fetched one
     * and a config is already loaded.
     */
    public void getWhiteAppList(@Nullable String channel, OnGetWhiteAppListCallback callback) {
        requestWhiteAppList(channel, true, callback);
    }

    public final void requestWhiteAppList(final String channel, final boolean withEcChannel, final OnGetWhiteAppListCallback callback) {
        L.d(TAG, "getWhiteAppList() withEcChannel:" + withEcChannel
                + ", channel: " + channel
                + ", mCacheChannel: " + mCacheChannel
                + " , isSuccessWhiteAppList:" + mWhiteAppListSuccess.get());
        // Without VM support nothing is fetched and the callback is never invoked.
        if (!VMBridge.getImpl().enableVm()) {
            L.e(TAG, "getWhiteAppList skip when not support vm ");
            return;
        }
        // In the channel path a skipped request also never invokes the callback.
        if (withEcChannel) {
            if (TextUtils.equals(channel, mCacheChannel)
                    && mWhiteAppListSuccess.get()) return;

            HttpApiBase<Object, WhiteAndBlackAppListResponse> mHttpApi = new WhiteAppListHttp();
            mHttpApi.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<WhiteAndBlackAppListResponse>() {
                @Override
                public void onSuccess(WhiteAndBlackAppListResponse info, String msg) {
                    if (withEcChannel) {
                        // Records the cached link channel from ChannelUtil rather than the channel
                        // argument as the last fetched channel.
                        mCacheChannel = ChannelUtil.getCachedLinkChannel();
                    }
                    // The blacklist is pushed to the VM first; the whitelist is pushed only when
                    // the switch is "1", otherwise the VM whitelist is cleared.
                    writeVmLimitList(info, false);
                    boolean app_config_open = "1".equals(getAppConfigOpen(info));
                    if (app_config_open) {
                        writeVmLimitList(info, true);
                    } else {
                        writeVmLimitList(null, true);
                    }
                    // The lists are serialised, stored, then parsed back with convert so the
                    // in-memory cache matches exactly what a later initCache would load,
                    // duplicates removed.
                    String json = getWhiteAppListJson(info);
                    DebugLogStrings.log("json:", json, TAG);
                    String blackJson = getBlackAppListJson(info);
                    SpUtil.put(MainApplication.getInstance(), "sp_key_white_list_2", json);
                    SpUtil.put(MainApplication.getInstance(), "sp_key_black_list_1", blackJson);
                    mCacheWhiteAppList = convert(json);
                    mCacheBlackAppList = convert(blackJson);
                    // The config JSON is null when the server sends an empty switch, and
                    // parseAppConfigOpen then yields false.
                    String appConfigJson = getAppConfigJson(info);
                    SpUtil.put(MainApplication.getInstance(), "sp_key_white_list_config_2", appConfigJson);
                    mAppConfigOpen = parseAppConfigOpen(appConfigJson);
                    // The flag is set after the caches are replaced, so a thread that reads true
                    // through the AtomicBoolean also sees the new lists.
                    mWhiteAppListSuccess.set(true);
                    if (callback != null) {
                        callback.onGetWhiteAppList(mCacheWhiteAppList);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    if (callback != null) {
                        callback.onGetWhiteAppList(mCacheWhiteAppList);
                    }
                }
            });
            mHttpApi.post();
        } else {
            // The no-channel path fetches only when no whitelist is cached; its success handling
            // matches the channel path.
            if (mCacheWhiteAppList == null) {
                HttpApiBase<Object, WhiteAndBlackAppListResponse> mHttpApi = new WhiteAppListHttp();
                mHttpApi.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<WhiteAndBlackAppListResponse>() {
                    @Override
                    public void onSuccess(WhiteAndBlackAppListResponse info, String msg) {
                        if (withEcChannel) {
                            // withEcChannel is false in this branch, so the last fetched channel
                            // is left as it was.
                            mCacheChannel = ChannelUtil.getCachedLinkChannel();
                        }
                        writeVmLimitList(info, false);
                        boolean app_config_open = "1".equals(getAppConfigOpen(info));
                        if (app_config_open) {
                            writeVmLimitList(info, true);
                        } else {
                            writeVmLimitList(null, true);
                        }
                        String json = getWhiteAppListJson(info);
                        DebugLogStrings.log("json:", json, TAG);
                        String blackJson = getBlackAppListJson(info);
                        SpUtil.put(MainApplication.getInstance(), "sp_key_white_list_2", json);
                        SpUtil.put(MainApplication.getInstance(), "sp_key_black_list_1", blackJson);
                        mCacheWhiteAppList = convert(json);
                        mCacheBlackAppList = convert(blackJson);
                        String appConfigJson = getAppConfigJson(info);
                        SpUtil.put(MainApplication.getInstance(), "sp_key_white_list_config_2", appConfigJson);
                        mAppConfigOpen = parseAppConfigOpen(appConfigJson);
                        mWhiteAppListSuccess.set(true);
                        if (callback != null) {
                            callback.onGetWhiteAppList(mCacheWhiteAppList);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onGetWhiteAppList(mCacheWhiteAppList);
                        }
                    }
                });
                mHttpApi.post();
            } else {
                // With a cached whitelist the callback is answered at once from the cache, then
                // updateCache refreshes in the background, so this callback sees the older data.
                if (callback != null) {
                    callback.onGetWhiteAppList(mCacheWhiteAppList);
                }
                updateCache();
            }
        }
    }

    /**
     * Background refresh that stores the new lists and pushes them into the VM but does not
     * replace mCacheWhiteAppList or mCacheBlackAppList, so those keep their old contents until
     * initCache reads storage again or a full fetch runs.
     */
    private void updateCache() {
        L.d(TAG, "updateCache()");
        HttpApiBase<Object, WhiteAndBlackAppListResponse> mHttpApi = new WhiteAppListHttp();
        mHttpApi.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<WhiteAndBlackAppListResponse>() {
            @Override
            public void onSuccess(WhiteAndBlackAppListResponse info, String msg) {
                String appConfigJson = getAppConfigJson(info);
                SpUtil.put(MainApplication.getInstance(), "sp_key_white_list_2", getWhiteAppListJson(info));
                SpUtil.put(MainApplication.getInstance(), "sp_key_white_list_config_2", appConfigJson);
                SpUtil.put(MainApplication.getInstance(), "sp_key_black_list_1", getBlackAppListJson(info));
                boolean app_config_open = "1".equals(getAppConfigOpen(info));
                if (app_config_open) {
                    // Unlike the full fetch, the whitelist is pushed or cleared before the
                    // blacklist is pushed.
                    writeVmLimitList(info, true);
                } else {
                    writeVmLimitList(null, true);
                }
                writeVmLimitList(info, false);
                // An empty switch from the server keeps the previous mAppConfigOpen, whereas the
                // full fetch would set it to false.
                if (!TextUtils.isEmpty(appConfigJson)) {
                    mAppConfigOpen = parseAppConfigOpen(appConfigJson);
                }
                mWhiteAppListSuccess.set(true);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
        mHttpApi.post();
    }

    /**
     * Maps each bean to a VmAppLimitInfo holding name and package. A null response, a null list or
     * an empty list all clear the chosen VM list by passing null; for example, a response with
     * three blacklist apps and isWhiteList false sends three items to setVmLimitBlackList.
     */
    public static void writeVmLimitList(@Nullable WhiteAndBlackAppListResponse response, boolean isWhiteList) {
        List<WhiteAndBlackAppListResponse.AppListBean> list = null;
        if (response != null) {
            list = isWhiteList ? response.getAppList() : response.getBlackAppList();
        }

        if (list != null) {
            ArrayList<VMBridge.VmAppLimitInfo> limitList = new ArrayList<>();
            for (WhiteAndBlackAppListResponse.AppListBean bean : list) {
                VMBridge.VmAppLimitInfo item = new VMBridge.VmAppLimitInfo(bean.getAppName(), bean.getPackageName());
                limitList.add(item);
            }
            // The result of a clearing call is not checked; only a non-empty set is logged with
            // its result.
            if (limitList.size() == 0) {
                if (isWhiteList) {
                    VMBridge.getImpl().setVmLimitWhiteList(null);
                } else {
                    VMBridge.getImpl().setVmLimitBlackList(null);
                }
            } else {
                boolean isSetVmLimitResponse = isWhiteList ?
                        VMBridge.getImpl().setVmLimitWhiteList(limitList) :
                        VMBridge.getImpl().setVmLimitBlackList(limitList);
                DebugLogBuilderBool.log(new StringBuilder("writeVmWhiteApp2TwinSpace setVmLimitWhiteList size:")
                        .append(limitList.size()).append(" ,isSetVmLimitResponse:").append(isSetVmLimitResponse)
                        .append("   isWhiteAppList:"), isWhiteList, TAG);
            }
        } else {
            if (isWhiteList) {
                VMBridge.getImpl().setVmLimitWhiteList(null);
            } else {
                VMBridge.getImpl().setVmLimitBlackList(null);
            }
            DebugLogBool.log("writeVmWhiteApp2TwinSpace:", isWhiteList, TAG);
        }
    }

    /**
     * 返回 副屏mirror 白名单接口白名单开关 json 数据
     */
    public static String getAppConfigJson(WhiteAndBlackAppListResponse response) {
        // Wraps the switch as {"app_config_open":"1"}, for example, and returns null for a null
        // response or an empty switch, which parseAppConfigOpen reads back as false.
        if (response != null) {
            String app_config_open = response.getApp_config_open();
            L.d(TAG, "getAppConfigOpen: " + app_config_open);
            if (!TextUtils.isEmpty(app_config_open)) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("app_config_open", app_config_open);
                } catch (Exception e) {
                    L.e(TAG, e.toString());
                }
                return obj.toString();
            }
        }
        return null;
    }

    /**
     * Gives "" for a null response but passes through whatever the getter returns, null included;
     * callers compare with "1".equals, which handles both.
     */
    public static String getAppConfigOpen(WhiteAndBlackAppListResponse response) {
        String app_config_open = "";
        if (response != null) {
            app_config_open = response.getApp_config_open();
        }
        DebugLogStrings.log("getAppConfigOpen: ", app_config_open, TAG);
        return app_config_open;
    }

    /**
     * 返回 副屏mirror 白名单接口 json
     */
    public static String getWhiteAppListJson(WhiteAndBlackAppListResponse response) {
        // Each bean becomes an object with nine keys that convert reads back; a null response or
        // an empty list gives null, which convert turns into an empty list.
        if (response != null) {
            List<WhiteAndBlackAppListResponse.AppListBean> list = response.getAppList();
            if (list != null && list.size() > 0) {
                JSONArray array = new JSONArray();
                for (WhiteAndBlackAppListResponse.AppListBean bean : list) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("app_name", bean.getAppName());
                        object.put("package_name", bean.getPackageName());
                        object.put("category", bean.getCategory());
                        object.put("official_web", bean.getOfficialWeb());
                        object.put("icon_path", bean.getIconPath());
                        object.put("app_download_path", bean.getAppDownloadPath());
                        object.put("software_category", bean.getSoftwareCategory());
                        object.put("sort_index", bean.getSortIndex());
                        object.put("import_from", bean.getImportFrom());
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return array.toString();
            }
        }
        return null;
    }

    /**
     * 返回 副屏mirror 黑名单接口 json 数据
     */
    public static String getBlackAppListJson(WhiteAndBlackAppListResponse response) {
        // Same format as the whitelist JSON, built from the blacklist so convert can parse both
        // alike.
        if (response != null) {
            List<WhiteAndBlackAppListResponse.AppListBean> list = response.getBlackAppList();
            if (list != null && list.size() > 0) {
                JSONArray array = new JSONArray();
                for (WhiteAndBlackAppListResponse.AppListBean bean : list) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("app_name", bean.getAppName());
                        object.put("package_name", bean.getPackageName());
                        object.put("category", bean.getCategory());
                        object.put("official_web", bean.getOfficialWeb());
                        object.put("icon_path", bean.getIconPath());
                        object.put("app_download_path", bean.getAppDownloadPath());
                        object.put("software_category", bean.getSoftwareCategory());
                        object.put("sort_index", bean.getSortIndex());
                        object.put("import_from", bean.getImportFrom());
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return array.toString();
            }
        }
        return null;
    }

    /**
     * 解析存储的 副屏mirror 白名单接口白名单开关 json 数据
     */
    public static boolean parseAppConfigOpen(String json) {
        // True only when the key holds exactly "1"; a missing key, any other value, null or
        // malformed JSON gives false, e.g. {"app_config_open":"0"} gives false.
        try {
            if (json != null && json.length() > 0) {
                JSONObject obj = new JSONObject(json);
                String open = obj.optString("app_config_open");
                if (!TextUtils.isEmpty(open)) {
                    return open.equals("1");
                }
            }
        } catch (Exception e) {
            L.e(TAG, e.toString());
        }
        return false;
    }

    @Nullable
    public List<VMBridge.InstallAppInfo> getmCacheBlackAppList() {
        return mCacheBlackAppList;
    }

    public void setmCacheBlackAppList(@Nullable List<VMBridge.InstallAppInfo> mCacheBlackAppList) {
        this.mCacheBlackAppList = mCacheBlackAppList;
    }

    /**
     * 返回副屏app的包名
     *
     * @param json json
     * @return List<String>
     */
    @NonNull
    public static List<String> converList(@Nullable String json) {
        // Collects package_name from each array element in order, skipping elements that are not
        // objects and keeping only the first occurrence of each name; a missing key gives ""
        // through optString.
        ArrayList<String> stringList = new ArrayList<>();
        try {
            if (json != null && json.length() > 0) {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object == null) continue;

                    String package_name = object.optString("package_name");

                    if (stringList.contains(package_name)) {
                        L.e(TAG, "convert: alreadyIn, continue: package_name=" + package_name);
                        continue;
                    }

                    stringList.add(package_name);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return stringList;
    }

    @NonNull
    public static List<VMBridge.InstallAppInfo> convert(@Nullable String json) {
        // Builds InstallAppInfo entries from the JSON written by getWhiteAppListJson or
        // getBlackAppListJson, deduplicated by package name with the first occurrence kept; null,
        // empty or malformed input gives an empty list.
        ArrayList<VMBridge.InstallAppInfo> list = new ArrayList<>();
        try {
            if (json != null && json.length() > 0) {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object == null) continue;

                    String package_name = object.optString("package_name");

                    boolean alreadyIn = false;
                    // Linear scan of the entries added so far to find a repeated package name.
                    for (VMBridge.InstallAppInfo app : list) {
                        if (TextUtils.equals(app.packageName, package_name)) {
                            alreadyIn = true;
                            L.e(TAG, "convert: alreadyIn, continue: package_name=" + package_name);
                            break;
                        }
                    }

                    if (alreadyIn) continue;

                    String app_name = object.optString("app_name");
                    String category = object.optString("category");
                    String official_web = object.optString("official_web");
                    String icon_path = object.optString("icon_path");
                    String app_download_path = object.optString("app_download_path");
                    String softwareCategory = object.optString("software_category");
                    String importFrom = object.optString("import_from");
                    // A missing or non-numeric sort_index becomes 0 through optInt.
                    int sortIndex = object.optInt("sort_index");
                    // The type code comes from convertType, so every entry built here carries the
                    // 0x400 bit it adds.
                    list.add(new VMBridge.InstallAppInfo(app_name, package_name, 0, "", 5, icon_path, app_download_path, official_web, convertType(category, softwareCategory, importFrom), 0L, sortIndex));
                    L.d(TAG, "convert->" + package_name + ", category: " + category + ", import_from: " + importFrom);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Picks a base code from the software category string, with 16512 for any unlisted or null
     * value, then sets bit 0x400; for example "video" gives 16514 | 0x400 = 17538, and an unknown
     * category gives 16512 | 0x400 = 17536.
     */
    public static int convertType(String category, String software_category_two, String import_from) {
        int type;
        if ("tools".equals(software_category_two)) {
            type = 16516;
        } else if ("map".equals(software_category_two)) {
            type = 16520;
        } else if ("music".equals(software_category_two)) {
            type = 16513;
        } else if ("news".equals(software_category_two)) {
            type = 16528;
        } else if ("video".equals(software_category_two)) {
            type = 16514;
        } else if ("game".equals(software_category_two)) {
            type = 16544;
        } else {
            type = 16512;
        }

        // 标记为来自平台下发的应用
        return type | 0x400;
    }
}
