/*
 * Keeps a driving-mode whitelist of apps for the virtual machine feature. The list is fetched from
 * a server and cached both in preferences, as JSON, and in memory. The single instance is created
 * on the first getInstance call, and its constructor loads the cached link channel and the cached
 * JSON list. Channel updates start a request only when the VM is enabled and the channel differs
 * from the cached one. The response is rewritten into JSON with fixed keys, saved, and converted
 * back into the in-memory list, which isShowTwinSpaceDriving checks for a given package.
 */
package net.fennora.sytaren.mirror.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.DrivingAppListHttp;
import net.fennora.sytaren.common.httpapi.request.DrivingRequest;
import net.fennora.sytaren.common.httpapi.response.DrivingAppListResponse;
import net.fennora.sytaren.common.httpapi.response.WhiteAndBlackAppListResponse;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.layer.VirtualMachineLayer;
import net.fennora.sytaren.mirror.vm.VmWhiteAppListHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrivingHelper {

    /**
     * The link channel cached at construction; getDrivingWhiteAppList(String) compares incoming
     * channels with it to decide whether to skip the request.
     */
    public String mCacheChannel;
    /**
     * Raw list holding whatever VmWhiteAppListHelper.convert returns; it stays null until a cached
     * or fetched list is converted, and the getter exposes it as List<VMBridge.InstallAppInfo>.
     */
    public List mCacheDrivingWhiteAppList = null;

    public DrivingHelper() {
        mCacheChannel = ChannelUtil.getCachedLinkChannel();
        String cacheJson = SpUtil.getString(MainApplication.getInstance(), "sp_key_driving_white_list", null);
        L.d(TAG, "init() mCacheChannel: " + mCacheChannel + ", cacheJson: " + cacheJson);

        // A missing or empty preference leaves the list null, which isShowTwinSpaceDriving treats
        // as having no whitelist.
        if (!TextUtils.isEmpty(cacheJson)) {
            mCacheDrivingWhiteAppList = VmWhiteAppListHelper.convert(cacheJson);
        }
    }

    private static final String TAG = "VmDrivingHelper";

    /**
     * Holder idiom: class initialization creates the instance once, on first access, so the
     * preference read in the constructor happens at that point.
     */
    public static class VmDrivingHelperHolder {
        public static final DrivingHelper instance = new DrivingHelper();
    }

    public static DrivingHelper getInstance() {
        return DrivingHelper.VmDrivingHelperHolder.instance;
    }

    public void onReceiveChannel(String ecChannel) {
        L.d(TAG, "onReceiveChannel: " + ecChannel);
        if (!VMBridge.getImpl().enableVm()) {
            L.e(TAG, "onReceiveChannel not enableVm ");
            return;
        }
        getDrivingWhiteAppList(ecChannel);
    }

    /**
     * This overload requests the list whenever the VM is enabled, regardless of channel.
     */
    public void getDrivingWhiteAppList() {
        L.d(TAG, "getDrivingWhiteAppList() withEcChannel:false, channel: " + ChannelUtil.getLinkChannel(MainApplication.getInstance()) +
                ", mCacheChannel: " + mCacheChannel);
        if (!VMBridge.getImpl().enableVm()) {
            return;
        }

        requestDrivingWhiteAppList();
    }

    public void getDrivingWhiteAppList(@Nullable String ecChannel) {
        L.d(TAG, "getDrivingWhiteAppList() withEcChannel:true, channel: " + ecChannel +
                ", mCacheChannel: " + mCacheChannel);

        if (!VMBridge.getImpl().enableVm()) {
            return;
        }

        // TextUtils.equals treats two nulls as equal. For example, "A" against a cached "A" skips
        // the request, "B" against "A" makes it, and null against a null cache skips it.
        if (TextUtils.equals(ecChannel, mCacheChannel)) {
            // 取缓存
            return;
        }

        requestDrivingWhiteAppList();
    }

    /**
     * The request is asynchronous: post returns at once and the cache changes only in onSuccess,
     * so a failure leaves the previous cache in place.
     */
    public final void requestDrivingWhiteAppList() {
        L.d(TAG, "requestDrivingWhiteAppList");
        HttpApiBase<Object, DrivingAppListResponse> drivingAppListHttp = new DrivingAppListHttp();

        DrivingRequest mCacheChannelbodyRequest = new DrivingRequest();
        mCacheChannelbodyRequest.setActionName("driving_apps");
        drivingAppListHttp.setBody(mCacheChannelbodyRequest);
        drivingAppListHttp.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<DrivingAppListResponse>() {
            @Override
            public void onFailure(Throwable error, String content) {
                DebugLogStrings.log("onFailure: ", content, TAG);

                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(DrivingAppListResponse response, String result) {
                DebugLogStrings.log("onSuccess: ", result, TAG);
                String jsonResult = null;
                // A null response or an empty app list leaves jsonResult null, and that null is
                // then stored under the preference key, replacing any earlier list.
                if (response != null) {
                    List<WhiteAndBlackAppListResponse.AppListBean> list = response.getAppList();
                    if (list != null && list.size() > 0) {
                        JSONArray jsonArrays = new JSONArray();
                        for (WhiteAndBlackAppListResponse.AppListBean vm : list) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("app_name", vm.getAppName());
                                jsonObject.put("package_name", vm.getPackageName());
                                jsonObject.put("category", vm.getCategory());
                                jsonObject.put("official_web", vm.getOfficialWeb());
                                jsonObject.put("icon_path", vm.getIconPath());
                                jsonObject.put("app_download_path", vm.getAppDownloadPath());
                                jsonObject.put("software_category", vm.getSoftwareCategory());
                                jsonObject.put("sort_index", vm.getSortIndex());
                                jsonObject.put("import_from", vm.getImportFrom());
                                jsonArrays.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        jsonResult = jsonArrays.toString();
                    }
                }

                // 保存白名单到本地
                SpUtil.put(MainApplication.getInstance(), "sp_key_driving_white_list", jsonResult);

                mCacheDrivingWhiteAppList = VmWhiteAppListHelper.convert(jsonResult);
            }
        });
        drivingAppListHttp.post();
    }

    @Nullable
    public List<VMBridge.InstallAppInfo> getCacheDrivingWhiteAppList() {
        return mCacheDrivingWhiteAppList;
    }

    /**
     * This method determines whether to display the application of my second working area
     */
    public boolean isShowTwinSpaceDriving(@Nullable String AppPackageName) {
        L.d(TAG, "isShowTwinSpaceDriving packageName :" + AppPackageName);
        // With no package given, the package shown by the layer tagged "VirtualMachineLayer" is
        // used; false is returned if that layer is not registered or shows nothing.
        if (TextUtils.isEmpty(AppPackageName)) {
            Layer layer = LayerManager.get().findLayerByTag("VirtualMachineLayer");
            if (layer == null) {
                L.e(TAG, "isShowTwinSpaceDriving This virtualMachineLayer does not add LayerManager");
                return false;
            }
            VirtualMachineLayer virtualMachineLayer = (VirtualMachineLayer) layer;
            AppPackageName = virtualMachineLayer.getShowAppPackageName();
            if (TextUtils.isEmpty(AppPackageName)) {
                L.e(TAG, "isShowTwinSpaceDriving This virtualMachineLayer AppPackageName is null");
                return false;
            }
        }
        List<VMBridge.InstallAppInfo> drivingAppList = DrivingHelper.getInstance().getCacheDrivingWhiteAppList();
        // A package on the whitelist gives false, so twin space is hidden; any other package, or a
        // null or empty list, gives true. For example, with list [x, y], package y gives false and
        // z gives true.
        if (drivingAppList != null && !drivingAppList.isEmpty()) {
            L.d(TAG, "isShowTwinSpaceDriving drivingAppList: size=" + drivingAppList.size() + "\n" + drivingAppList);
            //driving白名单存在本项目这个包名，不显示我的双工区（即我的车机只播放哪几个app，不可以显示安卓系统的各种功能包名）
            for (VMBridge.InstallAppInfo appInfoList : drivingAppList) {
                // Matching is an exact, case-sensitive string comparison, and the first hit
                // returns.
                if (appInfoList.packageName.equals(AppPackageName)) {
                    DebugLogStrings.log("isShowTwinSpaceDriving appInfoList AppPackageName:", AppPackageName, TAG);
                    return false;
                }
            }
            DebugLogStrings.log("isShowTwinSpaceDriving AppPackageName:", AppPackageName, TAG);
            return true;
        }
        L.e(TAG, "isShowTwinSpaceDriving getCacheDrivingWhiteAppList is null,All apps are unavailable");
        return true;
    }
}
