/*
 * Connects the speech engine to the map app: it is registered as the engine's navigation,
 * POI-search and location implementation, answers its queries, and turns its voice intents into
 * MapToolResult objects. Searches run through TxzMapToolHelper; their callbacks fill the shared
 * navSpeechItems list and report to the engine's listener unless the task was marked in
 * cancelTasks. Path-plan and command requests become results handed to VoicePresenter or
 * MvWDispatcher, whose doAction later drives TxzMapToolView on the top activity. The destination
 * in selectedItem and the listener in pathPlanListener carry state from doPathPlan to that later
 * doAction and to callBackPathPlan. setComponent must run before the engine calls in, and
 * newSession resets per-session state.
 */
package net.fennora.sytaren.navi.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.fragment.AMapFragment;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorMapDriver;
import net.fennora.sytaren.navi.layer.MirrorMapDriverManager;
import net.fennora.sytaren.navi.layer.MirrorNaviSettingLayer;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.TxzMapToolHelper;
import net.fennora.sytaren.navi.speech.CMDNAVI;
import net.fennora.sytaren.navi.speech.NaviRouteSelectItem;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.speech.helper.DirectStartNavHelper;
import net.fennora.sytaren.navi.speech.helper.MapHelper;
import net.fennora.sytaren.navi.utils.UpdateAddressUtils;
import net.fennora.sytaren.navi.view.TxzMapToolView;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.TxzBusiness;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.txz.TxzProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;
import net.fennora.sytaren.speech.txz.tmp.ITmpCancelableTask;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataCityPoiSearchParam;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataGeoInfo;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataLocation;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataNearbyPoiSearchParam;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataPathPlan;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataPathPlanInfo;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataPathPlanRequest;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataPathPlanResult;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataPoi;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataPoiSearchResult;
import net.fennora.sytaren.speech.txz.tmp.ITmpILocation;
import net.fennora.sytaren.speech.txz.tmp.ITmpINav;
import net.fennora.sytaren.speech.txz.tmp.ITmpIPoiSearch;
import net.fennora.sytaren.speech.txz.tmp.ITmpPathPlanListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpPoiSearchListener;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PermissionCheck;

import org.json.JSONException;
import org.json.JSONObject;

public class TxzMapTools extends TxzBusiness implements ITmpINav, ITmpIPoiSearch, ITmpILocation {

    private static final String TAG = "TxzMapTools";
    /**
     * Tasks the engine asked to cancel. Only the POI search callbacks consult this list: a
     * callback whose task is listed drops its result and removes the entry, so each cancellation
     * suppresses at most one callback. The list is wrapped with Collections.synchronizedList, so
     * each single add, contains or remove call is serialized.
     */
    private static final List cancelTasks;
    /**
     * Results of the most recent successful search. Every search path clears it and refills it
     * through helper.saveResult, so a newer result replaces an older one whatever kind of search
     * produced it. Because it is static, the instance callbacks and the static
     * SearchInCityResponse share the same list.
     */
    private static final ArrayList navSpeechItems;
    /**
     * Created lazily by getInstance; the constructor is public, so this only holds the first
     * instance made through getInstance.
     */
    private static TxzMapTools instance;
    protected static boolean isInit;

    static {
        cancelTasks = Collections.synchronizedList(new ArrayList<>());
        navSpeechItems = new ArrayList<>();
    }

    private final Context appContext;
    private final TxzMapToolHelper helper;
    private final TxzMapToolView toolView;
    /**
     * Set by doPathPlan for the "current" request type, and cleared by callBackPathPlan after it
     * delivers one outcome. While it is null, route results handed to callBackPathPlan are
     * dropped.
     */
    private ITmpPathPlanListener pathPlanListener;
    /**
     * Destination of the plan in progress. doPathPlan resets it to null on every call before
     * filling it. MapToolResult.doAction reads it only when that method runs, not when the result
     * is built, so a later doPathPlan can change what an older result acts on.
     */
    private NaviSpeechItem selectedItem;
    /**
     * True after doShowing has sent a multi-select list or has handled a "plan" selection.
     * isSelectBiz reports it, and newSession resets it to false.
     */
    private boolean selectBiz = false;
    /**
     * The pattern is always used with matches(), so the whole recognized text must be the optional
     * prefix followed by the navigation word; extra words make the match fail.
     */
    private static final Pattern navPattern = Pattern.compile("(我要|发起)?导航");
    /**
     * Requires one of the four verbs directly followed by the navigation word, with nothing before
     * or after. For example, "退出导航" matches, but "退出" on its own does not.
     */
    private static final Pattern exitNavPattern = Pattern.compile("(退出|关闭|取消|结束)(导航)");
    /**
     * The four route-preference patterns below share one shape: an optional pronoun, optional "想"
     * and "要", the command phrase, then at most one trailing particle. They are anchored with ^
     * and $, so "我想要不堵车吧" matches here, while any extra words reject the text.
     */
    private static final Pattern avoidJamPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(躲避拥堵|不堵车)([了啦吧哦啊呀嗯的])?$");
    private static final Pattern avoidHighSpeedPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?不走高速([了啦吧哦啊呀嗯的])?$");
    private static final Pattern avoidCostPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?避免收费([了啦吧哦啊呀嗯的])?$");
    private static final Pattern highSpeedPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?高速优先([了啦吧哦啊呀嗯的])?$");
    /**
     * Raised by doPathPlan and lowered on the main thread 1000 ms later. While it is true,
     * doShowing ignores list intents, so a list arriving just after a plan request does not
     * replace the route-planning screen.
     */
    private boolean planInProgress = false;

    /**
     * One shared renderer for multi-select list rows. Every MapToolResult hands out this same
     * object, and both search methods overwrite its keyWords field with the latest keywords.
     */
    private SpeechConstant.CustomItem customItem = new SpeechConstant.CustomItem() {

        @NonNull
        @Override
        public View bindView(Context context, @NonNull SpeechConstant.ItemEntry entry, int position, @Nullable View convertView) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated only when the list has no recycled view. The holder is stored
                // as the view's tag, so a recycled row gets the same holder back.
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_speech_multi_navi, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The views are looked up again on every bind, recycled or not, so the holder always
            // points at this row's own views.
            holder.indexView = (TextView) convertView.findViewById(R.id.tv_navi_index);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_navi_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_navi_subtitle);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_navi_distance);
            // Positions are 0-based and the label is 1-based, so the row at position 0 shows "1".
            holder.indexView.setText(String.valueOf(position + 1));
            holder.titleView.setText(entry.getTitle());
            holder.subtitleView.setText(entry.getSubTitle());
            holder.distanceView.setText(entry.getDescription());
            return convertView;
        }

        @Override
        public void setSelectIndex(int index) {
            // super records the index first. The index is then forwarded to the engine's UI
            // bridge, so the engine's own list follows the selection made in this view.
            super.setSelectIndex(index);
            L.d(TAG, "setSelectIndex = " + index);
            EngineManager.getEngine().uIBridgeManager().selectItem(index);
        }

        @Override
        public int getCustomItemType() {
            return 2;
        }

        class ViewHolder {
            TextView indexView;
            TextView titleView;
            TextView subtitleView;
            TextView distanceView;
        }
    };

    public TxzMapTools(Context context){
        // Only the application context is kept. The singleton outlives activities, so holding an
        // activity here would pin it in memory.
        appContext = context.getApplicationContext();
        selectedItem = null;
        helper = new TxzMapToolHelper();
        toolView = new TxzMapToolView();
    }

    /**
     * Whether the user talks to the phone itself (no car screen connected), so hints point at the
     * phone's own settings.
     */
    private boolean isPhone() {
        // true when PXCService reports that the car link is not connecting. getDisableReason uses
        // it to choose which location-permission hint to speak.
        return !PXCService.getInstance(appContext).getPXCForCar().isConnecting();
    }

    /**
     * Uses double-checked creation under the class lock. Only the first caller's context is used;
     * the context passed on later calls is ignored once the instance exists.
     */
    public static TxzMapTools getInstance(Context context){
        if(instance == null){
            synchronized (TxzMapTools.class){
                if(instance == null){
                    instance = new TxzMapTools(context);
                }
            }
        }
        return instance;
    }

    @Override
    public String getStatFriendlyName() {
        return "导航";
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{
            "com.txznet.map",
            "launcher_app",
            "launcher_home",
            "launcher_app",
            "navigation_setting",
            "navigation_home",
            "navigation_roaming"
        };
    }

    /**
     * Maps type 1 to order id 0 and type 2 to order id 1, the same slots doPathPlan reads for
     * "home" and "company"; any other type queries id -1. The result is true only when a stored
     * location exists and neither coordinate is exactly 0. For example, a slot stored at (0,
     * 116.4) reports false.
     */
    @Override
    public boolean hasProfileConfig(int type) {
        L.e(TAG, "hasProfileConfig()  i === " + type);
        int index = -1;
        if (type == 1) {
            index = 0;
        } else if (type == 2) {
            index = 1;
        }
        LatLng location = UserDestinationsDao.get().getLocationByOrderId(appContext, index);
        return (location != null && location.latitude != 0 && location.longitude != 0);
    }

    /**
     * Uses the same type-to-slot mapping as hasProfileConfig. The JSON is parsed into a
     * NaviSpeechItem and written into the slot by UpdateAddressUtils, and the success toast is
     * shown without checking the parse result. A null jsonObject throws at the log line, before
     * any update.
     */
    @Override
    public void updateProfileConfig(int type, JSONObject jsonObject) {
        L.e(TAG, "updateProfileConfig() i ==" + type + "   jsonObject == " + jsonObject.toString());
        int index = -1;
        if (type == 1) {
            index = 0;
        } else if (type == 2) {
            index = 1;
        }

        NaviSpeechItem speechAddress = GsonUtils.fromJson(jsonObject.toString(), NaviSpeechItem.class);
        UpdateAddressUtils.updateAddress(appContext,index,speechAddress);
        MToast.show(R.string.set_address_success);
    }

    /**
     * Only records the task. The effect shows up when a pending search callback finds the task in
     * cancelTasks and drops its result.
     */
    @Override
    public void cancelPathPlan(ITmpCancelableTask iTmpCancelableTask) {
        L.d(TAG, "cancelableTask = " + iTmpCancelableTask);
        cancelTasks.add(iTmpCancelableTask);
    }

    @Override
    public void cancelTask(ITmpCancelableTask iTmpCancelableTask) {
        L.d(TAG, "cancelTask");
        cancelTasks.add(iTmpCancelableTask);
    }

    @Override
    public ITmpCancelableTask doPathPlan(@NonNull ITmpDataPathPlanRequest dataPathPlanRequest, ITmpPathPlanListener iPathPlanListener) {
        // A fresh task object on every call. Cancellation is matched by reference through
        // cancelTasks, so the engine must pass back this exact object.
        ITmpCancelableTask cancelableTask = new ITmpCancelableTask(){};
        selectedItem = null;
        try {
            Integer integer = dataPathPlanRequest.getMethod();
            String type = dataPathPlanRequest.getType();
            ITmpDataPoi dataPoi = dataPathPlanRequest.getPoi();
            L.d(TAG, "doPathPlan() type: " + type +" method: " + integer + " dataPoi: " + dataPoi);
            if (dataPoi != null){
                L.d(TAG, "doPathPlan() dataPoi: " + dataPoi.getJson() +" --> " + dataPoi.getLocation());
            }
            // "poi" request: the POI JSON becomes selectedItem, the voice state is told which item
            // was chosen, it is added to history, and navigation starts directly. The early return
            // skips the route-plan result, the 1 s planInProgress window and the stats upload.
            if ("poi".equals(type)) {
                if (dataPoi != null && dataPoi.getJson() != null) {
                    selectedItem = GsonUtils.fromJson(dataPoi.getJson().toString(), NaviSpeechItem.class);
                    if (selectedItem != null) {
                        L.d(TAG, "selectSpeechItem = " + selectedItem);
                        VoiceStateProxy.get().speechSelect(selectedItem.getId());
                    } else {
                        L.e(TAG, "selectSpeechItem null");
                    }
                }
                // When the POI has no JSON or fails to parse, selectedItem is still null here and
                // is passed on unchanged to both calls.
                UserHistoryDao.get().addByPoi(appContext, selectedItem);
                DirectStartNavHelper.directStartNavBySpeechItem(appContext, selectedItem, iPathPlanListener);
                return cancelableTask;
            } else if ("home".equals(type) || "company".equals(type)) {
                if(!VoicePresenter.getPresenter().isAlive()) {
                    EngineManager.getInstance().showWakeup();
                }
                int orderId = "home".equals(type) ? 0 : 1;
                Destination l = UserDestinationsDao.get().queryItem(appContext, orderId);
                if (l != null) {
                    LatLng point = l.getPoint();
                    if (point != null) {
                        NaviSpeechItem temp = new NaviSpeechItem();
                        temp.setTitle(l.getDest_address());
                        temp.setLat(point.latitude);
                        temp.setLng(point.longitude);
                        selectedItem = temp;
                    }
                } else if (dataPoi != null && dataPoi.getJson() != null) {
                    selectedItem = GsonUtils.fromJson(dataPoi.getJson().toString(), NaviSpeechItem.class);
                    if (selectedItem != null) {
                        L.d(TAG, "selectSpeechItem = " + selectedItem);
                        VoiceStateProxy.get().speechSelect(selectedItem.getId());
                    } else {
                        L.e(TAG, "selectSpeechItem null");
                    }
                }
                DirectStartNavHelper.directStartNavBySpeechItem(appContext, selectedItem, iPathPlanListener);
                return cancelableTask;
            } else if ("current".equals(type)) {
                pathPlanListener = iPathPlanListener;
                toolView.switchRoute();
            } else {
                L.d(TAG, "unknown type");
                selectedItem = null;
            }
            if (selectedItem != null && selectedItem.getLat() != 0 && selectedItem.getLng() != 0){
                pathPlanListener = iPathPlanListener;
            }
            // Must be set before the result is dispatched, because doShowing can be called while
            // that result is being handled.
            planInProgress = true;
            CBThreadPoolExecutor.runOnMainThread(() -> planInProgress = false, 1000L);
            {
                // Builds a NAV_ROUTE_PLAN result. Its doAction opens route planning for
                // selectedItem, and its isExit is always false for this action, so the voice
                // dialog stays open.
                TxzMapTools.MapToolResult result = new TxzMapTools.MapToolResult();
                result.setNavAction(NavAction.NAV_ROUTE_PLAN);
                result.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
                result.switchEasyConnect = true;
                result.setTts("");
                VoicePresenter.getPresenter().asrTools(new SRData(), result);
            }
        }catch (Exception e){
                L.d(TAG, "exception = " + e);
        }
        L.d(TAG, "doPathPlan() iPathPlanListener: " + iPathPlanListener);
        EngineManager.uploadStats("", getStatFriendlyName(), true);
        return cancelableTask;
    }

    @Override
    public ITmpDataGeoInfo getCurrentGeoInfo() {
        // Returns null when there is no location or when either coordinate is exactly 0. For
        // example, latitude 31.2 with longitude 0 gives null, so the engine never receives a
        // default position.
        LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
        if (location == null) {
            L.w(TAG, "getCurrentGeoInfo() is null");
            return null;
        }
        if (location.latitude == 0 || location.longitude == 0) {
            L.w(TAG, "getCurrentGeoInfo() latitude: " + location.latitude + " longitude: " + location.longitude);
            return null;
        }
        ITmpDataGeoInfo dataGeoInfo = new ITmpDataGeoInfo();
        // The arguments are in longitude, latitude order, with altitude fixed at 0.0.
        dataGeoInfo.setLocation(new ITmpDataLocation(location.longitude, location.latitude
                , 0.0, location.angle, location.speed, location.accuracy));
        try {
            dataGeoInfo.setProvince(LocationProviderProxy.get().getProvince());
            dataGeoInfo.setAddress_detail(LocationProviderProxy.get().getAddress());
            try{
                // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric
                // code. The ad code is parsed first, so if it fails the city code is skipped as
                // well, while the remaining fields are still filled.
                dataGeoInfo.setAd_code(Integer.parseInt(LocationProviderProxy.get().getDistrictCode()));
                dataGeoInfo.setCity_code(Integer.parseInt(LocationProviderProxy.get().getCityCode()));
            }catch (NumberFormatException ex){
                L.d(TAG, "not have adCode or cityCode");
            }
            dataGeoInfo.setCity(LocationProviderProxy.get().getCityName());
            dataGeoInfo.setCountry(LocationProviderProxy.get().getCountry());
            dataGeoInfo.setStreet(LocationProviderProxy.get().getStreet());
            dataGeoInfo.setStreet_num(LocationProviderProxy.get().getStreetNum());
        }catch (Exception e){
            L.e(TAG, e);
        }
        L.v(TAG, "getCurrentGeoInfo() latitude: " + location.latitude
                + " longitude: " + location.longitude
                + " address_detail: " +dataGeoInfo.getAddress_detail());
        return dataGeoInfo;
    }

    @Override
    public ITmpDataLocation getCurrentLocation() {
        // Applies the same null and zero-coordinate rejection as getCurrentGeoInfo and builds the
        // location the same way, without address details.
        LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
        if (location == null) {
            L.w(TAG, "getCurrentLocation() is null");
            return null;
        }
        if (location.latitude == 0 || location.longitude == 0) {
            L.w(TAG, "getCurrentLocation() latitude: " + location.latitude + " longitude: " + location.longitude);
            return null;
        }
        L.v(TAG, "getCurrentLocation() latitude: " + location.latitude + " longitude: " + location.longitude);
        return new ITmpDataLocation(location.longitude, location.latitude
                , 0.0, location.angle, location.speed, location.accuracy);

    }

    @Override
    public ITmpCancelableTask searchInCity(ITmpDataCityPoiSearchParam nearbySearchParam, ITmpPoiSearchListener poiSearchListener) {
        L.d(TAG, String.format("searchInCity() -> city:%s keywords:%s playType:%s",
                nearbySearchParam.getCity(), nearbySearchParam.getKeywords(), nearbySearchParam.getPlanType()));
        ITmpCancelableTask cancelableTask = new ITmpCancelableTask(){};
        // With no listener, the method returns quietly. With a listener but a null or empty
        // keyword, the listener receives an error. Either way no search starts and no stats are
        // uploaded.
        if (poiSearchListener == null || nearbySearchParam.getKeywords() == null  || nearbySearchParam.getKeywords().length() <= 0) {
            if (poiSearchListener != null) {
                poiSearchListener.onError("语音助手异常");
            }
            return cancelableTask;
        }

        if (!NetUtils.isOpenNetWork(appContext)){
            poiSearchListener.onError("网络异常");
            return cancelableTask;
        }
        // The keywords are handed to the row renderer before results arrive, so the list shown
        // later carries the keywords of this request.
        customItem.keyWords = nearbySearchParam.getKeywords();
        // The search is asynchronous. SearchInCityResponse receives the shared list, the helper,
        // this task and the listener, and reports to the listener once the result comes back.
        helper.searCityPoi(nearbySearchParam, new SearchInCityResponse(navSpeechItems, helper, cancelableTask, poiSearchListener));
        // Sets the single-path strategy while the search is still running: plan types 1 and 4
        // choose avoid-jam, 5 avoid-high-speed, 3 avoid-cost and 6 high-speed. Any other plan type
        // leaves the current strategy unchanged.
        switch (nearbySearchParam.getPlanType()){
            case 1:
            case 4:
                MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_AVOID_JAM);
                break;
            case 5:
                MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_AVOID_HIGH_SPEED);
                break;
            case 3:
                MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_AVOID_COST);
                break;
            case 6:
                MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_HIGH_SPEED);
                break;
        }
        EngineManager.uploadStats("", getStatFriendlyName(), true);
        return cancelableTask;
    }

    @Override
    public ITmpCancelableTask searchNearby(ITmpDataNearbyPoiSearchParam nearbySearchParam, ITmpPoiSearchListener poiSearchListener) {
        L.d(TAG, String.format("searchNearby() -> keywords:%s centerCity:%s centerPoi:%s radius:%s",
                nearbySearchParam.getKeywords(), nearbySearchParam.getCenterCity(), nearbySearchParam.getCenterPoi(), nearbySearchParam.getRadius()));
        ITmpCancelableTask cancelableTask = new ITmpCancelableTask(){};
        if (poiSearchListener == null || nearbySearchParam.getKeywords() == null || nearbySearchParam.getKeywords().length() <= 0) {
            if (poiSearchListener != null) {
                poiSearchListener.onError("语音助手异常");
            }
            return cancelableTask;
        }

        if (!NetUtils.isOpenNetWork(appContext)){
            poiSearchListener.onError("网络异常");
            return cancelableTask;
        }

        // The centre of the search is chosen by getCenterPoi: "current", "home", "company",
        // "destination", or any other text, which is searched as a place name. A null value throws
        // NullPointerException from the string switch.
        switch (nearbySearchParam.getCenterPoi()) {
            case "current":
                LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
                // Only a missing location is rejected here; a location at latitude or longitude 0
                // is still used as the centre.
                if (locationInfo == null) {
                    poiSearchListener.onError("未定位到当前位置");
                    return cancelableTask;
                }
                LatLonPoint point = new LatLonPoint(locationInfo.latitude, locationInfo.longitude);
                helper.searchNearBy(point, nearbySearchParam, new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(@NonNull PoiResult result, int resultCode) {
                        // The cancellation check runs before anything else, so a cancelled task
                        // neither touches navSpeechItems nor calls the listener.
                        if (cancelTasks.contains(cancelableTask)) {
                            L.d(TAG, "searchNearby cancel by txz");
                            cancelTasks.remove(cancelableTask);
                            return;
                        }
                        // 1000 is the only code treated as success. With at least one POI, the
                        // shared list is cleared and helper.saveResult fills both it and the
                        // engine's result. With no POIs the listener gets onEmpty. Any other code
                        // is reported through onError as its decimal text, for example "1802".
                        if (resultCode == 1000) {
                            if (result.getPois() != null && result.getPois().size() > 0) {
                                ITmpDataPoiSearchResult dataPoiSearchResult = new ITmpDataPoiSearchResult();
                                navSpeechItems.clear();
                                helper.saveResult(result, dataPoiSearchResult, navSpeechItems);
                                poiSearchListener.onResult(dataPoiSearchResult);
                                L.d(TAG, "onResultOk navSpeechItems = " + navSpeechItems);
                            } else {
                                poiSearchListener.onEmpty();
                                L.d(TAG, "onResultOk error ");
                            }
                        } else {
                            L.d(TAG, "searchNearby error");
                            poiSearchListener.onError(String.valueOf(resultCode));
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

                    }
                });
                break;
            case "home":
                // The home destination comes from slot 0, the same slot doPathPlan reads for
                // "home". An empty slot ends the request with the home-not-set message.
                Destination l = UserDestinationsDao.get().queryItem(appContext, 0);
                if (l == null) {
                    poiSearchListener.onError(appContext.getString(R.string.home_not_set));
                    return cancelableTask;
                }
                LatLng homePoint = l.getPoint();
                LatLonPoint homepoint = new LatLonPoint(homePoint.latitude, homePoint.longitude);
                helper.searchNearBy(homepoint, nearbySearchParam, new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(@NonNull PoiResult result, int resultCode) {
                        if (cancelTasks.contains(cancelableTask)) {
                            L.d(TAG, "searchNearby cancel by txz");
                            cancelTasks.remove(cancelableTask);
                            return;
                        }
                        if (resultCode == 1000) {
                            if (result.getPois() != null && result.getPois().size() > 0) {
                                ITmpDataPoiSearchResult dataPoiSearchResult = new ITmpDataPoiSearchResult();
                                navSpeechItems.clear();
                                helper.saveResult(result, dataPoiSearchResult, navSpeechItems);
                                poiSearchListener.onResult(dataPoiSearchResult);
                                L.d(TAG, "onResultOk navSpeechItems = " + navSpeechItems);
                            } else {
                                poiSearchListener.onEmpty();
                                L.d(TAG, "onResultOk error ");
                            }
                        } else {
                            L.d(TAG, "searchNearby error");
                            poiSearchListener.onError(String.valueOf(resultCode));
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

                    }
                });
                break;
            case "company":
                // The company destination comes from slot 1. An empty slot ends the request with
                // the company-not-set message.
                Destination c = UserDestinationsDao.get().queryItem(appContext, 1);
                if (c == null) {
                    poiSearchListener.onError(appContext.getString(R.string.company_not_set));
                    return cancelableTask;
                }
                LatLng companyPoint = c.getPoint();
                LatLonPoint companypoint = new LatLonPoint(companyPoint.latitude, companyPoint.longitude);
                helper.searchNearBy(companypoint, nearbySearchParam, new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(@NonNull PoiResult result, int resultCode) {
                        if (cancelTasks.contains(cancelableTask)) {
                            L.d(TAG, "searchNearby cancel by txz");
                            cancelTasks.remove(cancelableTask);
                            return;
                        }
                        if (resultCode == 1000) {
                            if (result.getPois() != null && result.getPois().size() > 0) {
                                ITmpDataPoiSearchResult dataPoiSearchResult = new ITmpDataPoiSearchResult();
                                navSpeechItems.clear();
                                helper.saveResult(result, dataPoiSearchResult, navSpeechItems);
                                poiSearchListener.onResult(dataPoiSearchResult);
                                L.d(TAG, "onResultOk navSpeechItems = " + navSpeechItems);
                            } else {
                                poiSearchListener.onEmpty();
                                L.d(TAG, "onResultOk error ");
                            }
                        } else {
                            L.d(TAG, "searchNearby error");
                            poiSearchListener.onError(String.valueOf(resultCode));
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

                    }
                });
                break;
            case "destination":
                // Searching around the destination needs an active navigation and a known route
                // end point; either one missing ends the request with an error.
                if (!NaviDataManager.isOnNavigation() ) {
                    poiSearchListener.onError("当前未导航");
                    return cancelableTask;
                }
                LatLng endPoint = NaviDataManager.get().getPathEndPoint();
                if (endPoint == null) {
                    poiSearchListener.onError("未获取到位置");
                    return cancelableTask;
                }
                LatLonPoint endpoint = new LatLonPoint(endPoint.latitude, endPoint.longitude);
                helper.searchNearBy(endpoint, nearbySearchParam, new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(@NonNull PoiResult result, int resultCode) {
                        if (cancelTasks.contains(cancelableTask)) {
                            L.d(TAG, "searchNearby cancel by txz");
                            cancelTasks.remove(cancelableTask);
                            return;
                        }
                        if (resultCode == 1000) {
                            if (result.getPois() != null && result.getPois().size() > 0) {
                                ITmpDataPoiSearchResult dataPoiSearchResult = new ITmpDataPoiSearchResult();
                                navSpeechItems.clear();
                                helper.saveResult(result, dataPoiSearchResult, navSpeechItems);
                                poiSearchListener.onResult(dataPoiSearchResult);
                                L.d(TAG, "onResultOk navSpeechItems = " + navSpeechItems);
                            } else {
                                poiSearchListener.onEmpty();
                                L.d(TAG, "onResultOk error ");
                            }
                        } else {
                            L.d(TAG, "searchNearby error");
                            poiSearchListener.onError(String.valueOf(resultCode));
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

                    }
                });
                break;
            default:
                // Two-stage search: the centre text is first searched as a keyword in the centre
                // city, then the first hit's point and ad code seed a nearby search. This first
                // stage does not check cancelTasks; the second stage, in searchNearbyWithAdCode,
                // does, so a cancellation still suppresses the final result.
                L.d(TAG, "search centerPoi point 开始搜索");
                helper.searchCenterPoiByKeyword(nearbySearchParam.getCenterPoi(),nearbySearchParam.getCenterCity(),new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(@NonNull PoiResult result, int resultCode) {
                        if (resultCode == 1000 && result.getPois() != null && !result.getPois().isEmpty()) {
                            PoiItem item = result.getPois().get(0);
                            LatLonPoint point = item.getLatLonPoint();
                            if (point != null) {
                                String adCode = item.getAdCode();
                                L.d(TAG, "search centerPoi lat="+ point.getLatitude() + " lng="+point.getLongitude()+" adCode="+adCode);
                                // A null ad code is replaced with an empty string before the
                                // second search.
                                searchNearbyWithAdCode(cancelableTask, point, adCode == null ? "" : adCode, nearbySearchParam, poiSearchListener);
                            } else {
                                poiSearchListener.onError("未搜索到结果");
                            }
                        } else {
                            IntLogger.log("searchCenterPoi error backCode: ", resultCode, TAG);
                            poiSearchListener.onError("未搜索到结果");
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

                    }
                });
                break;
        }
        // Reached only by branches that started a search; the early error returns above skip both
        // the keyword update and the stats upload.
        customItem.keyWords = nearbySearchParam.getKeywords();
        EngineManager.uploadStats("", getStatFriendlyName(), true);
        return cancelableTask;
    }

    /**
     * Second stage of a named-centre search. It uses the helper overload that takes an ad code,
     * and handles the result exactly like the other nearby callbacks, including the cancellation
     * check and the shared-list refill.
     */
    private void searchNearbyWithAdCode(ITmpCancelableTask cancelableTask,LatLonPoint latLonPoint,String adcode,ITmpDataNearbyPoiSearchParam nearbySearchParam, ITmpPoiSearchListener poiSearchListener){
        helper.searchNearBy(latLonPoint, adcode, nearbySearchParam, new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(@NonNull PoiResult result, int resultCode) {
                if (cancelTasks.contains(cancelableTask)) {
                    L.d(TAG, "searchNearby cancel by txz");
                    cancelTasks.remove(cancelableTask);
                    return;
                }
                if (resultCode == 1000) {
                    if (result.getPois() != null && result.getPois().size() > 0) {
                        ITmpDataPoiSearchResult dataPoiSearchResult = new ITmpDataPoiSearchResult();
                        navSpeechItems.clear();
                        helper.saveResult(result, dataPoiSearchResult, navSpeechItems);
                        poiSearchListener.onResult(dataPoiSearchResult);
                        L.d(TAG, "onResultOk navSpeechItems = " + navSpeechItems);
                    } else {
                        poiSearchListener.onEmpty();
                        L.d(TAG, "onResultOk error ");
                    }
                } else {
                    L.d(TAG, "searchNearby error");
                    poiSearchListener.onError(String.valueOf(resultCode));
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

            }
        });
    }

    @Override
    public void startNav(ITmpDataPathPlan dataPathPlan) {
        L.d(TAG, "startMav() ->> " + dataPathPlan.getJson());
        try {
            // Marks the coming navigation as voice-started before the result is built.
            // setWaitToAddLayer(false) is the counterpart of the true set by a route-plan result's
            // doAction.
            NaviDataManager.get().setReadyToNaviByVoice();
            RouteData routData = GsonUtils.fromJson(dataPathPlan.getJson().toString(), RouteData.class);
            TxzMapTools.MapToolResult result = new TxzMapTools.MapToolResult();
            result.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
            result.setTts("");
            // The parsed RouteData rides in the result; MapToolResult.doAction ignores
            // NAV_START_NAV unless the object is a RouteData.
            result.setObject(routData);
            result.switchEasyConnect = true;
            result.setNavAction(NavAction.NAV_START_NAV);
            VoiceStateProxy.get().setWaitToAddLayer(false);
            VoicePresenter.getPresenter().asrTools(new SRData(), result);
            EngineManager.uploadStats("", getStatFriendlyName(), true);
        } catch (Exception e) {
            L.e(TAG, "startMav exception = " + e);
        }
    }

    /**
     * Delivers exactly one outcome to the listener saved by doPathPlan, then clears it. A null
     * list gives onError(-1, …), an empty list gives onNoChoice, and otherwise each route becomes
     * an entry holding its routeId and strategyText. For example, three routes give onChoice with
     * three entries. If no listener is saved, nothing happens.
     */
    public void callBackPathPlan(@Nullable List<RouteData> routeDatas) {
        L.e(TAG, "callBackPathPlan() iPathPlanListener: " + pathPlanListener);
        if (pathPlanListener != null) {
            if (routeDatas != null) {
                if (routeDatas.size() > 0){
                    ITmpDataPathPlanResult dataPathPlanResult = new ITmpDataPathPlanResult();
                    for (RouteData routeData : routeDatas) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("routeId",routeData.getRouteId());
                            result.put("strategyText",routeData.getStrategyText());
                            dataPathPlanResult.addPathPlan(new ITmpDataPathPlan(result));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    L.e(TAG, "iPathPlanListener.onChoice(result)  routeDatas == " + routeDatas.size());
                    pathPlanListener.onChoice(dataPathPlanResult);
                }else {
                    pathPlanListener.onNoChoice();
                }
            }else {
                pathPlanListener.onError(-1,"规划失败");
            }
            pathPlanListener = null;
        }
    }

    @Override
    public ITmpDataPathPlanInfo queryPlan(int i) {
        L.d(TAG, "queryPlan action = " + i);
        // Defaults returned for any action not handled below, or when filling a field throws.
        ITmpDataPathPlanInfo iTmpDataPathPlanInfo = new ITmpDataPathPlanInfo("",0,4567);
        try {
            switch (i) {
                // 55 fills the notice with the current address. 56 fills it with the end address's
                // district, or with its name when the district is empty. 53 fills the time and 52
                // the distance, both from getPreviewTimeOrDistance, with argument 1 and 2
                // respectively.
                case 55:
                    iTmpDataPathPlanInfo.setNotice(LocationProviderProxy.get().getAddress());
                    break;
                case 56:
                    SearchAddress endAddress  = NaviDataManager.get().getEndAddress();
                    if (endAddress != null) {
                        iTmpDataPathPlanInfo.setNotice(TextUtils.isEmpty(endAddress.getDistrict()) ? endAddress.getName() : endAddress.getDistrict());
                    }
                    L.d(TAG, "endAddress = " + endAddress);
                    break;
                case 53:
                    iTmpDataPathPlanInfo.setTime_sec(NaviDataManager.get().getPreviewTimeOrDistance(1));
                    break;
                case 52:
                    iTmpDataPathPlanInfo.setDistance_m(NaviDataManager.get().getPreviewTimeOrDistance(2));
                    break;
            }
        } catch (Exception e){
            L.e(TAG,"queryPlan = " + e);
        }
        return iTmpDataPathPlanInfo;
    }

    @Override
    public void doShowing(TxzShowingObject showingObject) {
        L.e_tolong(TAG, "doShowing()  showingObject == " + showingObject);
        // Intents are compared with exact, case-sensitive strings, so the company intent must be
        // "set_COMPANY". These list intents are ignored during the 1 s planInProgress window that
        // follows doPathPlan.
        if ("poi".equals(showingObject.getIntent()) || "nearby".equals(showingObject.getIntent() ) ||  "set_home".equals(showingObject.getIntent()) || "set_COMPANY".equals(showingObject.getIntent())) {
            if(planInProgress) {
                L.e(TAG, "topDriver is MirrorRouteDriver return because execute in doPathPlan");
                return;
            }
            if(showingObject.getObject() != null) {
                TxzMapTools.MapToolResult result = new TxzMapTools.MapToolResult();
                // The helper fills result.object from the showing object. A multi-select dialog is
                // sent only when that object is a non-empty List; an empty list or any other
                // object is dropped.
                helper.formatNaviSpeechItemsFromShowingObject(showingObject, result);
                //构建显示列表
                if(result.getObject() instanceof  List && !((List) result.getObject()).isEmpty()){
                    selectBiz = true;
                    SRData srData = new SRData();
                    srData.setRawText("");
                    result.setResultCode(VoiceSlaver.ProcessResultCode.MultiSelect);
                    result.setTts("");
                    result.switchEasyConnect = true;
                    result.setNavAction(NavAction.NAV_MUL_SELECT);
                    VoicePresenter.getPresenter().asrTools(srData, result);
                }
            }
        } else if ("plan".equals(showingObject.getIntent())) {
            selectBiz = true;
            L.d(TAG, "refresh data");
            JsonObject jsonObject = showingObject.getObject();
            if (jsonObject != null && jsonObject.has("select")) {
                try {
                    // The engine's select index is 0-based and the view's is 1-based, so "select":
                    // 0 selects route 1.
                    int index = jsonObject.get("select").getAsInt() + 1;
                    NaviRouteSelectItem speechItem = new NaviRouteSelectItem();
                    speechItem.setIndex(index);

                    toolView.executeItemSelect(speechItem);
                }catch (Exception ex){
                    L.e(TAG, "exception = " + ex);
                }
            }
        } else if("setting".equals(showingObject.getIntent()) || "want_to".equals(showingObject.getIntent())){
            JsonObject jsonObject = showingObject.getObject();
            String operator = "";
            // A null object or a missing or non-string "operator" leaves the operator empty, and
            // the request is then ignored.
            try {
                if (jsonObject.has("operator")) {
                    operator = jsonObject.get("operator").getAsString();
                }
            }catch (Exception ex){
                L.e(TAG, "exception = " + ex);
            }
            if(!TextUtils.isEmpty(operator)) {
                if("OpenNav".equals(operator) || "WantToNav".equals(operator)) {
                    // Only acts when isDAProduct() is true. True mirror mode is switched off, and
                    // when the control type is positive the overlay is stopped, before the car
                    // side is switched.
                    if (MediaProjectService.getInstance().isDAProduct()) {
                        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                        if (topActivity instanceof BaseActivity) {
                            if (MediaProjectService.getInstance().isTrueMirror()) {
                                MediaProjectService.getInstance().setTrueMirror(false);
                            }
                            if (MediaProjectService.getInstance().getControlType() > 0) {
                                FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
                            }
                            MirrorBasePresentation presentation = ((BaseActivity) topActivity).getPresentation();
                            L.d(TAG, operator + " presentation: " + presentation);
                            if (presentation != null) {
                                L.d(TAG, operator + " presentation isShowing: " + presentation.isShowing());
                                // With a presentation already showing, the car side is switched
                                // and the presentation opens special fragment 1 directly. The
                                // return skips the fallback below, which only records launch page
                                // 1 for the next presentation.
                                if (presentation.isShowing()) {
                                    PXCService.getInstance(appContext).getPXCForCar().switchEc2Front(operator);
                                    presentation.shortCutStartSpecialFragment(1);
                                    return;
                                }
                            }
                        }
                        MirrorBasePresentation.setLaunchLayerPage(1);
                        PXCService.getInstance(appContext).getPXCForCar().switchEc2Front(operator);
                    }
                }
            }
        }
    }

    @Override
    public boolean isNavRunning() {
        boolean onNav = NaviDataManager.isOnNavigation();
        BooleanLogger.log("isNavRunning() onNavigation: ", onNav, TAG);
        return  onNav;
    }

    @Override
    public int isConflictWord(boolean isAsrWords, TxzShowingObject showingObject) {
        // While the voice presenter is alive, a text that fully matches navPattern returns 4; in
        // every other case the decision is left to the base class.
        if (VoicePresenter.getPresenter().isAlive() ) {
            if (navPattern.matcher(showingObject.getText()).matches()) {
                return 4;
            }
        }
        return  super.isConflictWord(isAsrWords, showingObject);
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        L.e(TAG, "asrControl()   text == " + text);
        // Wake-word text is handled only when the interceptor is a TxzProcessInterceptor and no
        // dialog is running; otherwise false lets other handlers take it.
        if (interceptor instanceof TxzProcessInterceptor && !interceptor.isInDialog()) {
            // An exit phrase is consumed (returns true) even when no navigation is running. It
            // then only logs, but the phrase is still not passed on to anyone else.
            if (exitNavPattern.matcher(text).matches()) {
                if (NaviDataManager.isOnNavigation()) {
                    // Ends the navigation speech and stops current playback before sending command
                    // 4 through MvWDispatcher, so the spoken prompt does not overlap the exit.
                    TTSPresenter.getPresenter(appContext).naviEndSpeak("");
                    TTSPresenter.getPresenter(appContext).stopSpeak();
                    TxzMapTools.MapToolResult result = new TxzMapTools.MapToolResult();
                    result.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
                    result.setNavAction(NavAction.NAV_CMD);
                    result.setCmdParam(4);
                    result.setTts("");
                    MvWDispatcher.get().asrTools(result);
                } else {
                    L.e(TAG, "not in Nav");
                }
                return true;
            }
            // Each preference phrase maps to its command code: avoid-jam 61, avoid-high-speed 62,
            // avoid-cost 64, high-speed 63. These codes match the strategy checks in
            // getDisableReason.
            if (avoidJamPattern.matcher(text).matches()) {
                return executeNaviCmd(61);
            }
            if (avoidHighSpeedPattern.matcher(text).matches()) {
                return executeNaviCmd(62);
            }
            if (avoidCostPattern.matcher(text).matches()) {
                return executeNaviCmd(64);
            }
            if (highSpeedPattern.matcher(text).matches()) {
                return executeNaviCmd(63);
            }
        } else {
            L.e(TAG, "not txz processInterceptor or in dialog");
        }
        return false;
    }

    @Override
    public String getDisableReason(int action, boolean isStart){
        L.d(TAG, "getDisableReason action = " + action + ", isInChat = " + isStart);
        // Actions 1, 101, 66, 102, 103 and 2 need fine location. When it is missing, a
        // PERMISSION_LOCATION result is also sent, whose doAction asks for the permission, and the
        // message chosen depends on isPhone.
        if ((action == 1 ||
                action == 101 ||
                action == 66 ||
                action == 102 ||
                action == 103 ||
                action == 2) &&
                !PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
            TxzMapTools.MapToolResult result = new TxzMapTools.MapToolResult();
            result.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
            result.setNavAction(TxzMapTools.NavAction.PERMISSION_LOCATION);
            VoicePresenter.getPresenter().asrActionSkipTTs(result);
            return appContext.getString(isPhone()?R.string.please_open_location_permission:R.string.please_open_location_permission_on_phone);
        }
        // Action 2, when not starting and not navigating, returns "" while the Bluetooth cover is
        // showing and null otherwise. executeNaviCmd treats both values as allowed.
        if(action == 2 && !isStart && !isNavRunning() ){
            if(BluetoothAutoLinkHelper.getInstance().isShowBluetoothCover()){
                return "";
            }else {
                return null;
            }
        }
        if(action == 101 &&
                !isStart && !isNavRunning()) {
            return null;
        }
        if(action == 102 && !isStart && !isNavRunning()){
            return null;
        }
        // These actions are allowed whenever they pass the permission check above.
        if (action == 11 || action == 12 || action == 103 || action == 51) {
            return null;
        }
        // Without an active navigation, the guidance-only actions are refused. Action 56 is still
        // allowed while route planning is on screen. The 61–64 preference commands get a different
        // message depending on whether a map is shown.
        if (false == NaviDataManager.isOnNavigation()) {
            if (action == 33 ||
                    (action == 56 && !toolView.isInRoutePlaning()) ||
                    action == 34 ||
                    action == 5 ||
                    action == 52 ||
                    action == 53 ) {
                return appContext.getString(R.string.speech_navi_not_navi_for_txz);
            } else if(action == 49){
                return appContext.getString(R.string.speech_navi_not_navi);
            } else if (action == 61 || action == 62 || action == 63 || action == 64){
                if(toolView.isContainAmap()){
                    return appContext.getString(R.string.speech_navi_not_navi_for_txz);
                }else{
                    return appContext.getString(R.string.speech_navi_not_navi);
                }
            }
        }
        // For these actions isContainAmap is called with false; every other action calls it with
        // true.
        boolean isSetTop = action == 64
                || action == 63
                || action == 62
                || action == 61
                || action == 42
                || action == 41
                || action == 47
                || action == 46
                || action == 45
                || action == 32
                || action == 31;
        // With no map, the map-view actions get the not-fragment message and 33 and 34 get the
        // not-in-nav-page message. With a map but no navigation, only 66 is refused at this step.
        if (false == toolView.isContainAmap(!isSetTop)) {
            if (action == 21 ||
                    action == 22 ||
                    action == 6 ||
                    action == 42 ||
                    action == 41 ||
                    action == 48 ||
                    action == 23 ||
                    action == 24 ||
                    action == 49 ||
                    action == 43 ||
                    action == 44 ||
                    action == 47 ||
                    action == 46 ||
                    action == 45 ||
                    action == 32 ||
                    action == 66 ||
                    action == 31) {
                return appContext.getString(R.string.speech_navi_not_fragment);
            }else if (action == 33 || action == 34){
                return appContext.getString(R.string.speech_navi_not_in_nav_page);
            }

        }else {
            if (false == NaviDataManager.isOnNavigation()) {
                if(action == 66){
                    return appContext.getString(R.string.speech_navi_not_navi_for_txz);
                }
            }
        }
        // Even with a map present, these actions still need an active navigation.
        if (false == NaviDataManager.isOnNavigation()) {
            if(action == 24 ||
                     action == 48 ||
                     action == 23 ||
                     action == 66) {
                return appContext.getString(R.string.speech_navi_not_navi_for_txz);
            }
        }

        // Decides whether route planning is on top. The first AMapFragment on the stack decides,
        // by its top driver being 5. When there is no such fragment, the mirror AMapLayer decides,
        // by its top driver being a MirrorRouteDriver. Action 6 is refused when neither holds.
        List<BaseFragment> fragmentList =  ActivityBridge.getImpl().getStackFragments();
        boolean is = false;
        boolean hasMapFragment = false;
        if (null != fragmentList && fragmentList.size() != 0){
            for (BaseFragment f : fragmentList){
                if (f instanceof AMapFragment) {
                    AMapFragment m = (AMapFragment) f;
                    int top = m.getTopDriver();
                    if (top == 5) {
                        is = true;
                    } else {
                        is = false;
                    }
                    hasMapFragment = true;
                    break;
                }
            }
        }
        // without an AMapFragment on the stack, look at the mirror map layer instead
        if (!hasMapFragment) {
            Layer layer = LayerManager.get().findLayerByTag("AMapLayer");
            if (layer instanceof AMapLayer){
                AMapLayer m = (AMapLayer) layer;
                if (m.getTopDriver() instanceof MirrorRouteDriver){
                    is = true;
                } else {
                    is = false;
                }

            }
        }
        if (is == false && action == 6) {
            return appContext.getString(R.string.speech_navi_not_planning);
        }
        // Zoom in is refused when the floored map level has reached the maximum. For example,
        // level 19.6 floors to 19, which is refused when the maximum is 19. When no map is found
        // on the top layer, no limit is checked.
        if(action == 21){
            AMap aMap = null;
            if(toolView.isContainAmap()) {
                Layer layer = LayerManager.get().getTop();
                if (layer instanceof AMapLayer) {
                    MirrorMapDriverManager mirrorMapDriverManager = ((AMapLayer) layer).getmDriverManager();
                    if (mirrorMapDriverManager != null) {
                        MirrorMapDriver mirrorMapDriver = mirrorMapDriverManager.getTop();
                        if(mirrorMapDriver != null){
                            aMap = mirrorMapDriver.getAMap();
                        }
                    }
                } else if (layer instanceof NaviLayer) {
                    aMap = ((NaviLayer) layer).getAMap();
                }
            }
            if(aMap != null && Math.floor(MapEventManager.get().getMapLevel()) >=  aMap.getMaxZoomLevel()){
                return appContext.getString(R.string.is_max_zoom_by_txz);
            }

        }else if(action == 22){
            AMap aMap = null;
            if(toolView.isContainAmap()) {
                Layer layer = LayerManager.get().getTop();
                if (layer instanceof AMapLayer) {
                    MirrorMapDriverManager mirrorMapDriverManager = ((AMapLayer) layer).getmDriverManager();
                    if (mirrorMapDriverManager != null) {
                        MirrorMapDriver mirrorMapDriver = mirrorMapDriverManager.getTop();
                        if(mirrorMapDriver != null){
                            aMap = mirrorMapDriver.getAMap();
                        }
                    }
                } else if (layer instanceof NaviLayer) {
                    aMap = ((NaviLayer) layer).getAMap();
                }
            }
            if(aMap != null && Math.floor(MapEventManager.get().getMapLevel()) <=  aMap.getMinZoomLevel()){
                return appContext.getString(R.string.is_min_zoom_by_txz);
            }

        }else if(action == 31) {
            boolean isGopen = SettingsDao.getInstance(appContext).queryCurrentTraffic(appContext);
            boolean isNavOpen = SettingsDao.getInstance(appContext).queryCurrentNaviTraffic(appContext);
            boolean isOnNav = NaviDataManager.isOnNavigation();
            Layer layer = LayerManager.get().getTop();
            boolean isLayer = (( isGopen && !isOnNav) && ( (layer instanceof AMapLayer) ||(layer instanceof MirrorNaviSettingLayer)) )
                    || ((isNavOpen && isOnNav) && ( (layer instanceof NaviLayer) || (layer instanceof MirrorNaviSettingLayer)) ) ;
            if(isLayer){
                return appContext.getString(R.string.speech_traffic_is_open);
            }
        }else if(action == 32) {
            boolean isGopen = SettingsDao.getInstance(appContext).queryCurrentTraffic(appContext);
            boolean isNavOpen = SettingsDao.getInstance(appContext).queryCurrentNaviTraffic(appContext);
            boolean isOnNav = NaviDataManager.isOnNavigation();
            Layer layer = LayerManager.get().getTop();
            boolean isLayer = ((!isGopen && !isOnNav) && ( (layer instanceof AMapLayer) || (layer instanceof MirrorNaviSettingLayer)) )
                    || ((!isNavOpen && isOnNav) && ( (layer instanceof NaviLayer) || (layer instanceof MirrorNaviSettingLayer)) ) ;
            if(isLayer){
                return appContext.getString(R.string.speech_traffic_is_closed);
            }
        }else if(action == 63) {
            if(MapHelper.isCurrentStrategy(CMDNAVI.AGAIN_PLAN_HIGH_SPEED)){
                return appContext.getString(R.string.current_highway_already);
            }
        }else if(action == 62) {
            if(MapHelper.isCurrentStrategy(CMDNAVI.AGAIN_PLAN_AVOID_HIGH_SPEED)){
                return  appContext.getString(R.string.current_avoid_highway_already);
            }
        }else if(action == 61 || action == 69) {
            if(MapHelper.isCurrentStrategy(CMDNAVI.AGAIN_PLAN_AVOID_JAM)){
                return appContext.getString(R.string.current_avoid_jam_already);
            }
        }else if(action == 64) {
            if(MapHelper.isCurrentStrategy(CMDNAVI.AGAIN_PLAN_AVOID_COST)){
                return appContext.getString(R.string.current_avoid_cost_already);
            }
        }else if(action == 42 || action == 43 || action  == 41 || action == 44){
            // Keys missing from the map count as false. 44 is refused when 3D is on, and 41 when
            // head-up follow is on. 42 and 43 are refused only when both are off; for example, 3D
            // off and head-up off with action 43 gives the already-2D message.
            Map<String, Boolean> map = MapHelper.getTopFollowOrNavMap();
            boolean is3D = Boolean.TRUE.equals(map.get("navi3DModel"));
            boolean isCarFollowUp = Boolean.TRUE.equals(map.get("head"));
            if(action == 44 && is3D){
                return appContext.getString(R.string.speech_navi_3d_already);
            }else if(action == 41 && isCarFollowUp){
                return appContext.getString(R.string.speech_navi_head_up_already);
            }

            if((action == 42 || action == 43) && !is3D && !isCarFollowUp){
                String result  = action == 42 ? appContext.getString(R.string.speech_navi_north_up_already) : appContext.getString(R.string.speech_navi_2d_already);
                return result;
            }
        } else if (action == 68){
            // Favouriting the destination is allowed only with NaviLayer on top, or with an
            // AMapLayer whose driver manager has a MirrorRouteDriver on top. Every other case gets
            // the fixed refusal text.
            Layer top = LayerManager.get().getTop();
            if (top instanceof NaviLayer) {
                return null;
            }
            if (top instanceof AMapLayer) {
                MirrorMapDriverManager manager = ((AMapLayer) top).getmDriverManager();
                if (manager != null && manager.getTop() instanceof MirrorRouteDriver) {
                    return null;
                }
            }
            return "当前不支持收藏目的地";
        }
        // Any action not refused above is allowed.
        return null;
    }


    @Override
    public PageDataInfo getPageInfo() {
        L.d(TAG, "getPageInfo");
        Layer layer = LayerManager.get().getTopExcludeSpeech();
        if (layer instanceof AMapLayer) {
            AMapLayer aMapLayer = (AMapLayer) layer;
            MirrorBaseDriver driver = aMapLayer.getTopDriver();
            if (driver instanceof SpeechChoiceActionListener) {
                SpeechChoiceActionListener choiceActionListener = (SpeechChoiceActionListener) driver;
                PageDataInfo dataInfo = choiceActionListener.getPageInfo();
                L.d(TAG, "getPageInfo -- " + dataInfo);
                return dataInfo;
            }
        }
        return super.getPageInfo();
    }

    @Override
    public boolean isSelectBiz() {
        return selectBiz;
    }

    @Override
    public void setComponent() {
        // Registers this object as all three engine implementations; search, navigation and
        // location calls reach this class only after this has run.
        EngineManager.getEngine().adapterManager().setPoiSearchImpl(this);
        EngineManager.getEngine().adapterManager().setNavImpl(this);
        EngineManager.getEngine().adapterManager().setLocationImpl(this);
    }

    @Override
    public void newSession() {
        // Clearing the cancellations means a task cancelled in an earlier session no longer
        // suppresses a late callback in the new one.
        cancelTasks.clear();
        selectBiz = false;
    }

    @Override
    public void doAction(int action) {
        super.doAction(action);
        IntLogger.log("doAction action = ", action, TAG);
        MapToolResult result;

        switch (action){
            // Action 2 shows the wake-up UI only when no navigation is running and a network is
            // available; otherwise nothing happens.
            case 2:
                if (!isNavRunning() && NetUtils.isOpenNetWork(appContext)) {
                    EngineManager.getInstance().showWakeup();
                }
                break;

            case 101:
            case 102:
                // Switches the default business to page 1 before showing the wake-up UI.
                TxzBizDefault.getInstance().asrPage(1);
                EngineManager.getInstance().showWakeup();
                break;

            default:
                result = new MapToolResult();
                // For 52 and 53 the preview text is spoken through the TTS result code. Every
                // other action uses an empty TTS with Succeed. The setExit(false) after the
                // branches applies to all of them.
                if (action == 53 || action == 52){
                    result.setTts(NaviDataManager.get().getPreviewTTS());
                    result.setResultCode(VoiceSlaver.ProcessResultCode.TTS);
                }
                else if (action == 24){
                    result.setTts("");
                    result.setExit(false);
                    result.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
                }
                else {
                    result.setTts("");
                    result.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
                }
                result.setNavAction(NavAction.NAV_CMD);
                result.setCmdParam(action);
                result.setExit(false);
                // Goes through the live voice presenter when the dialog is alive, otherwise
                // through the wake-word dispatcher.
                if (VoicePresenter.getPresenter().isAlive()) {
                    VoicePresenter.getPresenter().asrTools(new SRData(), result);
                } else {
                    MvWDispatcher.get().asrTools(result);
                }
                break;
        }

    }

    /**
     * A non-static inner class, so doAction reaches the outer toolView, selectedItem and
     * customItem at the moment it runs. By default the result code is None, the action is NAV_NONE
     * and exit is true.
     */
    public class MapToolResult extends VoiceSlaver.ProcessResult {
        private String tts;
        private int cmdParam;
        private VoiceSlaver.ProcessResultCode resultCode = VoiceSlaver.ProcessResultCode.None;
        private NavAction navAction = NavAction.NAV_NONE;
        @Nullable
        public Object object = null;
        public int page = 0;
        public int mSelectIndex = 0;
        private boolean exit = true;

        public void setExit(boolean exit) {
            this.exit = exit;
        }

        public void setCmdParam(int cmdParam) {
            this.cmdParam = cmdParam;
        }

        public void setResultCode(VoiceSlaver.ProcessResultCode resultCode) {
            this.resultCode = resultCode;
        }

        public void setTts(String tts) {
            this.tts = tts;
        }

        public void setNavAction(NavAction navAction) {
            this.navAction = navAction;
        }

        @Nullable
        @Override
        public Object getObject() {
            return object;
        }

        public void setObject(@Nullable Object object) {
            this.object = object;
        }

        @Override
        public int getRefreshPage(){
            return page;
        }

        @Override
        public int getSelectedIndexFromDialog() {
            return mSelectIndex;
        }

        @Override
        public void doAction() {
            L.e(TAG, "MapToolResult  doaction = "+navAction);
            // Nothing is done when there is no top activity; only the missing activity is logged.
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            if(topActivity != null) {
                if (navAction == NavAction.PERMISSION_LOCATION) {
                    // Permission is requested only if it is still missing when the result runs,
                    // since the user may have granted it after getDisableReason sent this result.
                    if (!PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionCheck.startCheckPermission(6);
                    }
                } else if (navAction == NavAction.NAV_ROUTE_PLAN) {
                    // Flags the waiting layer before the route-planning view is opened; startNav
                    // clears this flag for the start-navigation path.
                    VoiceStateProxy.get().setWaitToAddLayer(true);
                    toolView.toRoutePlan(topActivity, selectedItem);
                } else if (navAction == NavAction.NAV_START_NAV) {
                    if (object instanceof RouteData) {
                        // While the voice presenter is alive, the start is deferred until it is
                        // destroyed, so navigation begins after the dialog closes. With no
                        // selectedItem, the view starts from the activity alone; otherwise it uses
                        // the route and the item.
                        if(VoicePresenter.getPresenter().isAlive()) {
                            VoicePresenter.getPresenter().addOnDestroy(() -> {
                                if (selectedItem == null) {
                                    toolView.startNav(topActivity);
                                } else {
                                    toolView.startNav((RouteData) object, selectedItem);
                                }
                            });
                        }  else {
                            if (selectedItem == null) {
                                toolView.startNav(topActivity);
                            } else {
                                toolView.startNav((RouteData) object, selectedItem);
                            }
                        }
                    }
                } else if (navAction == NavAction.NAV_CMD) {
                    // Every NAV_CMD result, from doAction, mvwSuccess or executeNaviCmd, ends here
                    // with its cmdParam and the strategy-only source flag.
                    toolView.executeCMDNavi(topActivity, cmdParam, TxzMapToolView.FROM_ONLY_STRATEGY);
                }

            }else{
                L.e(TAG, "activity = null");
            }
        }

        @Override
        public boolean isExit() {
            // Route-plan results never end the dialog, whatever setExit was given.
            if (navAction == NavAction.NAV_ROUTE_PLAN){
                return false;
            }
            return exit;
        }

        @Override
        public VoiceSlaver.ProcessResultCode getResult() {
            return resultCode;
        }

        @Nullable
        @Override
        public String getTTS() {
            return tts;
        }

        @Nullable
        @Override
        public SpeechConstant.CustomItem getCustomItem() {
            return customItem;
        }

    }

    /**
     * Tells MapToolResult.doAction which view operation to run and isExit how to answer; actions
     * without a branch in doAction do nothing there.
     */
    public enum  NavAction{
        NAV_NONE,
        NAV_MUL_SELECT,
        NAV_CMD,
        NAV_ROUTE_PLAN,
        NAV_ROUTE_PLAN_HOME,
        NAV_ROUTE_PLAN_COMPANY,
        NAV_START_NAV,
        PERMISSION_LOCATION;
    }

    /**
     * A static nested class, so the shared list and helper are passed in rather than read from the
     * outer instance. It handles results like the nearby callbacks, except that a failure code is
     * reported as fixed text rather than the code number.
     */
    public static class SearchInCityResponse implements PoiSearch.OnPoiSearchListener {
        private final List navSpeechItems;
        private final TxzMapToolHelper helper;
        private final ITmpCancelableTask task;
        private final ITmpPoiSearchListener listener;

        public SearchInCityResponse(List<NaviSpeechItem> navSpeechItems,
                                    TxzMapToolHelper helper,
                                    ITmpCancelableTask task,
                                    ITmpPoiSearchListener listener) {
            this.navSpeechItems = navSpeechItems;
            this.helper = helper;
            this.task = task;
            this.listener = listener;
        }

        @Override
        public void onPoiSearched(@NonNull PoiResult result, int resultCode) {
            // Reads the outer class's static cancelTasks, so a cancelTask call on the singleton
            // still reaches this listener.
            if (cancelTasks.contains(task)) {
                L.d(TAG, "searchInCity cancel by txz");
                cancelTasks.remove(task);
                return;
            }
            if (resultCode == 1000) {
                if (result.getPois() != null && result.getPois().size() > 0) {
                    ITmpDataPoiSearchResult dataPoiSearchResult = new ITmpDataPoiSearchResult();
                    navSpeechItems.clear();
                    helper.saveResult(result, dataPoiSearchResult, navSpeechItems);
                    listener.onResult(dataPoiSearchResult);
                    L.d(TAG, "onResultOk navSpeechItems = " + navSpeechItems);
                } else {
                    listener.onEmpty();
                    L.d(TAG, "onResultOk empty ");
                }
            } else {
                L.d(TAG, "searchInCity error");
                listener.onError("搜索失败");
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

        }
    }

    private boolean executeNaviCmd(int cmd) {
        // Returns false while the view is in settings, so mvwSuccess reports the phrase as not
        // handled and no command is sent.
        if (toolView.isInSetting()) {
            return false;
        }
        TTSPresenter.getPresenter(appContext).stopSpeak();
        // The command is checked as a running action (isStart false). A null or empty reason sends
        // Succeed. A message is instead spoken through the TTS code; for example, "avoid cost"
        // with a map shown but no navigation gives command 64 and the not-navigating message. A
        // NAV_CMD result carrying the command is dispatched in both cases.
        String disableReason = getDisableReason(cmd, false);
        TxzMapTools.MapToolResult result = new TxzMapTools.MapToolResult();
        if (TextUtils.isEmpty(disableReason)) {
            result.setResultCode(VoiceSlaver.ProcessResultCode.Succeed);
        } else {
            result.setTts(disableReason);
            result.setResultCode(VoiceSlaver.ProcessResultCode.TTS);
        }
        result.setNavAction(NavAction.NAV_CMD);
        result.setCmdParam(cmd);
        MvWDispatcher.get().asrTools(result);
        return true;
    }

}
