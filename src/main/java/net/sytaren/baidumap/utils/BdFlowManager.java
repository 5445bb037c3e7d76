/*
 * Singleton that runs voice and text place search for the map UI and reports each search to
 * registered OnSuggestionListener objects as a start event followed by a result list or an error.
 * Each entry point records the keyword and view type in shared fields, notifies start, and rejects
 * calls made within 500 ms of the previous search. It then checks city and location and either
 * issues a Baidu suggestion request or registers a one-shot PoiSearchResultImpl with
 * BdSearchManager for a nearby search. The asynchronous callbacks turn results into SuggestionNode
 * lists for listeners and, while isSearching is set, push them to the search view class chosen by
 * mType. Paging, selection and refresh calls go to whichever matching search view is on top of the
 * phone or car root presenter.
 */
package net.sytaren.baidumap.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.inter.OnSuggestionListener;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.model.SuggestionNode;
import net.sytaren.baidumap.model.SuggestionNodeResult;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.BikeRoutePlanManager;
import net.sytaren.baidumap.view.MirrorCarSearchSpeechView;
import net.sytaren.baidumap.view.SearchResultView;
import net.sytaren.baidumap.view.SearchSpeechView;
import net.sytaren.baidumap.view.SearchTipsView;
import net.sytaren.baidumap.view.map.FloatFlowView;
import net.sytaren.baidumap.view.mirror.MirrorSearchView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class BdFlowManager {

    /**
     * Holds only the listener created by the latest nearby search; earlier instances are not
     * tracked here and unregister themselves when their own result arrives.
     */
    private PoiSearchResultImpl mPoiSearchResultImpl;

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, thread-safely, the first
     * time the holder class is used.
     */
    public static BdFlowManager get() {
        return BdFlowManager.BdFlowManagerHolder.INSTANCE;
    }

    /**
     * Fan-out point for every search state change; each notifyAll call invokes the callback on all
     * listeners currently registered.
     */
    private final ListenerImp<OnSuggestionListener> mSuggestionListenerImp = new ListenerImp<>();

    /**
     * Keyword of the most recent request, read later by the asynchronous callbacks, so a newer
     * request changes the keyword reported for an older in-flight result.
     */
    private String mCurrentSearchSugKeywords = null;
    /**
     * Set only by getObjectiveAdress, yet getNearAddress also passes this field to its error
     * callbacks.
     */
    private String mCurrentSearchSugAddress = null;
    /**
     * Destroyed and replaced by a new instance before every suggestion request, and the listener
     * for that request is attached to the new instance.
     */
    private SuggestionSearch mSuggestionSearch;
    private long mLastSearchTime;
    /**
     * Throttle window of 500 ms. Example: with the last search at uptime 10000, a call at 10300
     * gives 300 < 500 and is rejected, while a call at 10500 gives 500 and proceeds.
     */
    private static final long SEARCH_DELAY_TIME = 1000 / 2;
    private static final String TAG = "BdFlowManager";
    /**
     * Latest suggestion nodes. The same list object is handed to listeners, so a later clear()
     * empties what they hold. getSearchPoiResult also falls back to it when no search view is on
     * top.
     */
    private final ArrayList<SuggestionNode> nodeList = new ArrayList<>();
    /**
     * Set when a search request starts and cleared by searchPoiFinish; results are pushed to the
     * static view topClick hooks only while it is true.
     */
    private final AtomicBoolean isSearching = new AtomicBoolean(false);

    /**
     * Creates the first SuggestionSearch so that release and the first search have an instance to
     * destroy.
     */
    private BdFlowManager() {
        mSuggestionSearch = SuggestionSearch.newInstance();
    }

    /**
     * After release, listeners registered earlier receive no further callbacks until they register
     * again.
     */
    public void release() {
        mSuggestionSearch.destroy();
        mSuggestionListenerImp.removeAll();
    }

    /**
     * Dispatches a command by order_id: 0 routes home, 1 routes to the company, 2 searches for
     * nearby gas stations, 3 opens the search tips view, and 4 and 5 switch the flow view. An
     * Activity context selects the phone root presenter and any other context selects the car
     * presenter. Without a network it shows a toast and does nothing else.
     */
    public void checkPlan(Context context, int order_id) {
        L.d(TAG, "checkPlan, order_id=" + order_id);
        if (!NetUtils.isOpenNetWork(context)) {
            DialogUtils.INSTANCE.showToast(context, context.getString(R.string.map_sdk_no_network));
            return;
        }
        FloatRootViewPresenter rootViewPresenter = null;
        if (context instanceof Activity) {
            rootViewPresenter = FloatRootManager.get().getPhoneRootViewPresenter();
        } else {
            rootViewPresenter = FloatRootManager.get().getCarRootViewPresenter();
        }
        if (rootViewPresenter == null) {
            L.e(TAG, "checkPlan, This FloatRootViewPresenter is NULL");
            return;
        }
        rootViewPresenter.popReserveFollow();
        // Speech navigation is stopped before the switch, so it ends even when order_id falls into
        // the error default.
        BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.SPEECH);
        StoragePoiInfo storagePoiInfo;
        switch (order_id) {
            case 0:
                storagePoiInfo = StoragePoiManager.get().getHomePoi(context);
                break;
            case 1:
                storagePoiInfo = StoragePoiManager.get().getCompanyPoi(context);
                break;
            case 2:
                // Nearby search type is set before searchPoi so the search runs in nearby mode;
                // the result view then receives the same keyword through the bundle.
                String petrolStation = context.getString(R.string.baidu_nearby_gasstation);
                BdSearchManager.get().setSearchType(BdSearchManager.SEARCH_TYPE_NEARBY);
                BdSearchManager.get().searchPoi(petrolStation, true);
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_keywords", petrolStation);
                rootViewPresenter.addView(new SearchResultView(context), bundle);
                return;
            case 3:
                rootViewPresenter.addView(new SearchTipsView(context));
                return;
            // Order 5 passes 0 and order 4 passes 1 to onClickSwitch. Nothing happens if no view
            // tagged "FloatFlowView" of that class is found.
            case 4:
            case 5:
                rootViewPresenter.popReserveFollow();
                BaseFloatChildView floatChildView = rootViewPresenter.findViewByTag("FloatFlowView");
                if (floatChildView instanceof FloatFlowView) {
                    ((FloatFlowView) floatChildView).onClickSwitch(order_id == 5 ? 0 : 1);
                }
                return;
            default:
                L.e(TAG, "checkPlan, This order_id is error");
                return;
        }

        // Only orders 0 and 1 reach this point. If no place is stored, the tips view opens in
        // setting mode with search type 1 for home and 2 for the company, so order 1 gives 2.
        if (storagePoiInfo == null) {
            Bundle bundle = new Bundle();
            int searchType = order_id == 0 ? 1 : 2;
            bundle.putInt("bundle_key_search_type", searchType);
            bundle.putBoolean("bundle_from_setting", true);
            bundle.putString("bundle_where_to_setting", "SearchDestinationView");
            rootViewPresenter.addView(new SearchTipsView(context), bundle);
        } else {
            // A stored place is routed directly with its saved coordinates, name, address and uid.
            rootViewPresenter.planRoute(context, storagePoiInfo.getLatitude(), storagePoiInfo.getLongitude(), storagePoiInfo.getName(),
                    storagePoiInfo.getAddress(), storagePoiInfo.getUid());
        }
    }

    /**
     * Passes the spoken index to every listener unchanged; no range check is done here.
     */
    public void fakeVoiceSelect(int index) {
        L.d(TAG, "fakeVoiceSelect index = " + index);
        mSuggestionListenerImp.notifyAll(listener -> {
            listener.fakeVoiceSelect(index);
        });
    }

    /**
     * Callback for searchSuggestion and searchSuggestionNearBy. onGetSuggestionResult runs first
     * and handles a null result itself, so listeners get the null-result error from both places.
     */
    private final OnGetSuggestionResultListener mGetSuggestionResultListener = suggestionResult -> {
        onGetSuggestionResult(suggestionResult);

        if (suggestionResult == null) {
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "mGetSuggestionResultListener:suggestionResult is NULL");
            });
            return;
        }

        if (suggestionResult.error != SearchResult.ERRORNO.NO_ERROR) {
            L.e(TAG, "suggestionResult error=" + suggestionResult.error);
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "未找到结果");
            });
            return;
        }

        // Rebuilds the shared list and drops suggestions without coordinates. Example: five
        // suggestions with two missing pt give three nodes.
        nodeList.clear();
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            if (info.pt == null) {
                L.w(TAG, "mGetSuggestionResultListener:skip item location is null=" + info.key);
                continue;
            }

            nodeList.add(new SuggestionNode.Builder()
                    .id(info.uid)
                    .name(info.key)
                    .description(info.address)
                    .longitude(info.pt.longitude)
                    .latitude(info.pt.latitude)
                    .build()
            );
        }
        L.d(TAG, "mGetSuggestionResultListener SuggestionResult size:" + nodeList.size() + "\n" + nodeList);
        // Listeners receive the shared nodeList object itself, not a copy.
        mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionResult(mCurrentSearchSugKeywords, nodeList));
    };

    /**
     * Pushes a converted PoiResult to a view only when there are at least two suggestions and a
     * search is active: mType 0 goes to SearchSpeechView, 2 to MirrorSearchView and 1 to
     * MirrorCarSearchSpeechView. It runs before the error check, so the history entry below is
     * written even for error responses.
     */
    private void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if(suggestionResult == null){
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "mGetSuggestionResultListener:suggestionResult is NULL");
            });
            return;
        }
        // Same value as this.mType, because get() returns this singleton.
        int type = BdFlowManager.get().getType();
        List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
        if (allSuggestions != null && allSuggestions.size() > 1) {
            if (isSearching.get()) {
                if (type == 0) {
                    SearchSpeechView.topClick(convertSuggestionResult(suggestionResult));
                } else if (type == 2) {
                    MirrorSearchView.topClick(convertSuggestionResult(suggestionResult));
                } else if (type == 1) {
                    MirrorCarSearchSpeechView.topClick(convertSuggestionResult(suggestionResult));
                }
            }
        }
        //保存短期记录
        if (mCurrentSearchSugKeywords != null) {
            // The history entry stores only the keyword, with zero for the numeric fields and
            // empty strings for the rest.
            StoragePoiManager.get().addHistoryPoi(MainApplication.getInstance(), new StoragePoiInfo(0, 0, 0, mCurrentSearchSugKeywords, "", ""));
        }
    }

    /**
     * Callback for getObjectiveAdress. It resolves the address to the first suggestion that has
     * coordinates and then runs a nearby search for the keyword around that point. Example:
     * keyword "parking" and an address whose first located suggestion is P give
     * searchNearby("parking", true, P).
     */
    private final OnGetSuggestionResultListener mGetSuggestionResultNearByAddressListener = suggestionResult -> {

        if (suggestionResult == null) {
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "mGetSuggestionResultListener:suggestionResult is NULL");
            });
            return;
        }

        if (suggestionResult.error != SearchResult.ERRORNO.NO_ERROR) {
            L.e(TAG, "suggestionResult error=" + suggestionResult.error);
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "未找到结果");
            });
            return;
        }
        if(suggestionResult.getAllSuggestions() != null && suggestionResult.getAllSuggestions().size() > 0){
            // The listener registration and nearby search run on the main thread.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                // first suggestion that has a location
                SuggestionResult.SuggestionInfo suggestionInfo = null;
                for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                    if(info.getPt() != null){
                        suggestionInfo = info;
                        break;
                    }
                }
                if (suggestionInfo == null) {
                    mSuggestionListenerImp.notifyAll(listener -> {
                        listener.OnSuggestionError(mCurrentSearchSugKeywords, "未找到结果");
                    });
                    return;
                }
                L.d(TAG,"suggestionInfo:"+suggestionInfo.toString());
                // A fresh one-shot listener is registered before the search starts so that this
                // search's result reaches it.
                mPoiSearchResultImpl = new PoiSearchResultImpl();
                mPoiSearchResultImpl.init(true);
                BdSearchManager.get().registerPoiSearchResultListener(mPoiSearchResultImpl);
                BdSearchManager.get().searchNearby(mCurrentSearchSugKeywords,true, suggestionInfo.getPt());
                BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.SPEECH);
                // The throttle timestamp is set only once the nearby search starts; the address
                // lookup in getObjectiveAdress does not set it.
                mLastSearchTime = SystemClock.uptimeMillis();
            });
        } else {
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "未找到结果");
            });
        }
    };

    /**
     * A registered listener receives start, result and error callbacks from every search path
     * until unRegisterListener or release.
     */
    public void registerSearchListener(OnSuggestionListener listener) {
        L.d(TAG, "registerSearchListener: " + listener);
        mSuggestionListenerImp.addListener(listener);
    }

    public void unRegisterListener(OnSuggestionListener listener) {
        L.d(TAG, "unRegisterListener: " + listener);
        mSuggestionListenerImp.removeListener(listener);
    }

    /**
     * Selects the target view for results and paging: 0 SearchSpeechView, 1
     * MirrorCarSearchSpeechView, 2 MirrorSearchView. Each search entry point overwrites it.
     */
    public int mType;

    public int getType() {
        return mType;
    }

    /**
     * Order of steps: record keyword and type, notify start, throttle, check keyword and city,
     * check location, then request. Each rejected call is reported to listeners as a start
     * followed by an error.
     */
    public void searchSuggestion(String keyWord, int type) {
        mCurrentSearchSugKeywords = keyWord;
        this.mType = type;
        mSuggestionListenerImp.notifyAll(listener -> {
            listener.OnSuggestionStart(keyWord);
        });
        if (SystemClock.uptimeMillis() - mLastSearchTime < SEARCH_DELAY_TIME) {
            L.e(TAG, "skip searchSuggestion");
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "The interval time is too short");
            });
            return;
        }
        String city = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "searchSuggestion: city=" + city + " keywords=" + keyWord + " , type=" + type);
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(city)) {
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "keyWord is NULL or city is NULL");
            });
            return;
        }

        if (BdLocationManager.get().getMyLocationData() == null) {
            L.e(TAG, "This Current Location is NULL");
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "This Current Location is NULL");
            });
            return;
        }

        SuggestionSearchOption option = new SuggestionSearchOption()
                .city(city)
                .keyword(keyWord);
        // Suggestions are biased toward the current coordinates as well as the city.
        option.location(new LatLng(BdLocationManager.get().getCurrentLat(), BdLocationManager.get().getCurrentLon()));
        // The listener is attached to the new instance before the request is sent.
        mSuggestionSearch.destroy();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(mGetSuggestionResultListener);
        mSuggestionSearch.requestSuggestion(option);
        BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.SPEECH);
        // isSearching and the throttle timestamp are updated only after the request has been
        // issued.
        isSearching.set(true);
        mLastSearchTime = SystemClock.uptimeMillis();
    }
    /**
     * The keyword is what to find and the address is where to look. The strings for home and
     * company skip the address lookup and use stored coordinates; any other address goes through a
     * suggestion lookup handled by mGetSuggestionResultNearByAddressListener.
     */
    public void getObjectiveAdress(String keyWord,int type,String address) {
        mCurrentSearchSugAddress = address;
        mCurrentSearchSugKeywords = keyWord;
        this.mType = type;
        mSuggestionListenerImp.notifyAll(listener -> {
            listener.OnSuggestionStart(keyWord);
        });
        if (SystemClock.uptimeMillis() - mLastSearchTime < SEARCH_DELAY_TIME) {
            L.e(TAG, "skip searchSuggestion");
            mSuggestionListenerImp.notifyAll(listener -> {
                // Errors on this path are reported with the address, not the keyword.
                listener.OnSuggestionError(mCurrentSearchSugAddress, "The interval time is too short");
            });
            return;
        }
        String city = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "getObjectiveAdress: city=" + city + " address=" + address + " , type=" + type+"  keyWord="+keyWord);
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(city)) {
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugAddress, "keyWord is NULL or city is NULL");
            });
            return;
        }

        if (BdLocationManager.get().getMyLocationData() == null) {
            L.e(TAG, "This Current Location is NULL");
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugAddress, "This Current Location is NULL");
            });
            return;
        }

        // Compared with the localized home and company strings, so the spoken address must match
        // them exactly.
        if(MainApplication.getInstance().getString(R.string.home).equals(mCurrentSearchSugAddress)||MainApplication.getInstance().getString(R.string.company).equals(mCurrentSearchSugAddress)){

            mPoiSearchResultImpl = new PoiSearchResultImpl();
            mPoiSearchResultImpl.init(true);
            BdSearchManager.get().registerPoiSearchResultListener(mPoiSearchResultImpl);

            StoragePoiInfo homeInfol;
            if(MainApplication.getInstance().getString(R.string.home).equals(this.mCurrentSearchSugAddress)){
                homeInfol = StoragePoiManager.get().getHomePoi(MainApplication.getInstance());
            }else {
                homeInfol = StoragePoiManager.get().getCompanyPoi(MainApplication.getInstance());
            }
            L.d(TAG,"homeInfol:"+homeInfol);
            // Each coordinate falls back separately when it is zero. Example: a stored home at
            // latitude 0 and longitude 116.3 searches at the current latitude and longitude 116.3.
            double latitude = 0;
            double longitude = 0;
            if (homeInfol != null) {
                latitude = homeInfol.getLatitude();
                longitude = homeInfol.getLongitude();
            }
            // fall back to the current location when no home/company position is stored
            BdSearchManager.get().searchNearby(mCurrentSearchSugKeywords ,true, new LatLng(latitude == 0 ? BdLocationManager.get().getCurrentLat() : latitude, longitude == 0 ? BdLocationManager.get().getCurrentLon() : longitude));
            BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.SPEECH);
            isSearching.set(true);
            mLastSearchTime = SystemClock.uptimeMillis();
            return;
        }
        // For any other address, a suggestion lookup resolves it first. Speech navigation is not
        // stopped and the throttle timestamp is not set until that callback starts the nearby
        // search.
        SuggestionSearchOption option = new SuggestionSearchOption()
                .city(city)
                .keyword(address);
        option.location(new LatLng(BdLocationManager.get().getCurrentLat(), BdLocationManager.get().getCurrentLon()));
        mSuggestionSearch.destroy();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(mGetSuggestionResultNearByAddressListener);
        mSuggestionSearch.requestSuggestion(option);
        isSearching.set(true);

    }
    /**
     * Runs a nearby POI search for the keyword through the two-argument searchNearby overload.
     * Unlike the other entry points, it neither stops speech navigation nor updates the throttle
     * timestamp, and it reports errors with mCurrentSearchSugAddress.
     */
    public void getNearAddress(String keyWord,int type) {
        mCurrentSearchSugKeywords = keyWord;
        this.mType = type;
        mSuggestionListenerImp.notifyAll(listener -> {
            listener.OnSuggestionStart(keyWord);
        });
        if (SystemClock.uptimeMillis() - mLastSearchTime < SEARCH_DELAY_TIME) {
            L.e(TAG, "skip searchSuggestion");
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugAddress, "The interval time is too short");
            });
            return;
        }
        String city = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "getNearAddress: city=" + city + " keyWord=" + keyWord + " , type=" + type);
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(city)) {
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugAddress, "keyWord is NULL or city is NULL");
            });
            return;
        }

        if (BdLocationManager.get().getMyLocationData() == null) {
            L.e(TAG, "This Current Location is NULL");
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugAddress, "This Current Location is NULL");
            });
            return;
        }
        mPoiSearchResultImpl = new PoiSearchResultImpl();
        mPoiSearchResultImpl.init(true);
        BdSearchManager.get().registerPoiSearchResultListener(mPoiSearchResultImpl);
        BdSearchManager.get().searchNearby(keyWord, true);
        isSearching.set(true);
    }

    /**
     * Same steps as searchSuggestion, except that listeners are told the search started with
     * nearKeyWord; the request itself uses only keyWord.
     */
    public void searchSuggestionNearBy(String keyWord,String nearKeyWord,int type){
        mCurrentSearchSugKeywords = keyWord;
        this.mType = type;
        mSuggestionListenerImp.notifyAll(listener -> {
            listener.OnSuggestionStart(nearKeyWord);
        });
        if (SystemClock.uptimeMillis() - mLastSearchTime < SEARCH_DELAY_TIME) {
            L.e(TAG, "skip searchSuggestion");
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "The interval time is too short");
            });
            return;
        }
        String city = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "searchSuggestionNearBy: city=" + city + " keywords=" + keyWord + " , type=" + type);
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(city)) {
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "keyWord is NULL or city is NULL");
            });
            return;
        }

        if (BdLocationManager.get().getMyLocationData() == null) {
            L.e(TAG, "This Current Location is NULL");
            mSuggestionListenerImp.notifyAll(listener -> {
                listener.OnSuggestionError(mCurrentSearchSugKeywords, "This Current Location is NULL");
            });
            return;
        }

        SuggestionSearchOption option = new SuggestionSearchOption()
                .city(city)
                .keyword(keyWord);
        option.location(new LatLng(BdLocationManager.get().getCurrentLat(), BdLocationManager.get().getCurrentLon()));
        mSuggestionSearch.destroy();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(mGetSuggestionResultListener);
        mSuggestionSearch.requestSuggestion(option);
        BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.SPEECH);
        isSearching.set(true);
        mLastSearchTime = SystemClock.uptimeMillis();

    }

    /**
     * Returns the phone presenter's top view only when it is a SearchSpeechView; any other top
     * view gives null.
     */
    @Nullable
    private SearchSpeechView getSearchSpeechView() {
        FloatRootViewPresenter phoneFloatRootPresenter = FloatRootManager.get().getPhoneRootViewPresenter();
        if (phoneFloatRootPresenter == null) {
            L.e(TAG, "phoneFloatRootPresenter is NULL");
            return null;
        }
        BaseFloatChildView topView = phoneFloatRootPresenter.getTopView();
        if (!(topView instanceof SearchSpeechView)) return null;
        return (SearchSpeechView) topView;
    }

    /**
     * Car-side lookup: returns null unless the car presenter's top view is a MirrorSearchView.
     */
    @Nullable
    private MirrorSearchView getMirrorSearchView() {
        FloatRootViewPresenter carFloatRootPresenter = FloatRootManager.get().getCarRootViewPresenter();
        if (carFloatRootPresenter == null) {
            L.e(TAG, "carFloatRootPresenter is NULL");
            return null;
        }
        BaseFloatChildView topView = carFloatRootPresenter.getTopView();
        if (topView instanceof MirrorSearchView) {
            return (MirrorSearchView) topView;
        }
        return null;
    }

    /**
     * Car-side lookup: returns null unless the car presenter's top view is a
     * MirrorCarSearchSpeechView.
     */
    @Nullable
    private MirrorCarSearchSpeechView getCarSearchSpeechView() {
        FloatRootViewPresenter carFloatRootPresenter = FloatRootManager.get().getCarRootViewPresenter();
        if (carFloatRootPresenter == null) {
            L.e(TAG, "carFloatRootPresenter is NULL");
            return null;
        }
        BaseFloatChildView topView = carFloatRootPresenter.getTopView();
        if (topView instanceof MirrorCarSearchSpeechView) {
            return (MirrorCarSearchSpeechView) topView;
        }
        return null;
    }

    /**
     * A phone SearchSpeechView on top takes priority whatever mType is. Otherwise mType 1 uses the
     * car speech view and any other value uses the mirror search view. Returns false when no
     * matching view is on top.
     */
    public boolean searchPoiPageUp() {
        SearchSpeechView view = getSearchSpeechView();
        if (view != null) {
            return view.poiPageUp();
        } else {
            if(mType == 1){
                MirrorCarSearchSpeechView mirrorSearchView = getCarSearchSpeechView();
                if (mirrorSearchView != null) {
                    return mirrorSearchView.poiPageUp();
                }
            }else{
                MirrorSearchView mirrorSearchView = getMirrorSearchView();
                if (mirrorSearchView != null) {
                    return mirrorSearchView.poiPageUp();
                }
            }

        }
        return false;
    }

    public boolean searchPoiPageDown() {
        SearchSpeechView searchSpeechView = getSearchSpeechView();
        if (searchSpeechView != null) {
            return searchSpeechView.poiPageDown();
        } else {
            if(mType == 1){
                MirrorCarSearchSpeechView mirrorSearchView = getCarSearchSpeechView();
                if (mirrorSearchView != null) {
                    return mirrorSearchView.poiPageDown();
                }
            }else{
                MirrorSearchView mirrorSearchView = getMirrorSearchView();
                if (mirrorSearchView != null) {
                    return mirrorSearchView.poiPageDown();
                }
            }

        }
        return false;
    }

    /**
     * Uses the same view priority as paging. With no matching view, it wraps the shared nodeList
     * when that list is non-empty and otherwise returns null.
     */
    public SuggestionNodeResult getSearchPoiResult() {
        SearchSpeechView searchSpeechView = getSearchSpeechView();
        if (searchSpeechView != null) {
            return searchSpeechView.getSuggestionNodeResult();
        } else {
            if(mType == 1){
                MirrorCarSearchSpeechView mirrorSearchView = getCarSearchSpeechView();
                if (mirrorSearchView != null) {
                    return mirrorSearchView.getSuggestionNodeResult();
                }
            }else{
                MirrorSearchView mirrorSearchView = getMirrorSearchView();
                if (mirrorSearchView != null) {
                    return mirrorSearchView.getSuggestionNodeResult();
                }

            }
        }

        if (nodeList.size() > 0) {
            SuggestionNodeResult result = new SuggestionNodeResult();
            result.setAllNodeList(nodeList);
            return result;
        }
        return null;
    }

    /**
     * After the mType-based lookup fails, a final MirrorSearchView attempt still runs. Example:
     * mType is 1 but the car top view is a MirrorSearchView; the car speech lookup returns null
     * and the fallback selects the point.
     */
    public boolean setSearchPoiSelect(int select) {
        L.d(TAG, "setSearchPoiSelect select=" + select);
        SearchSpeechView searchSpeechView = getSearchSpeechView();
        if (searchSpeechView != null) {
            searchSpeechView.onUpDatePoint(select);
            return true;
        } else {
            if(mType == 1){
                MirrorCarSearchSpeechView mirrorSearchView =  getCarSearchSpeechView();
                if (mirrorSearchView != null) {
                    mirrorSearchView.onUpDatePoint(select);
                    return true;
                }
            }else{
                MirrorSearchView mirrorSearchView = getMirrorSearchView();
                if (mirrorSearchView != null) {
                    mirrorSearchView.onUpDatePoint(select);
                    return true;
                }
            }

        }
        MirrorSearchView view = getMirrorSearchView();
        if (view != null) {
            view.onUpDatePoint(select);
            return true;
        }
        return false;
    }

    /**
     * Type 0 reads the stored home place and type 1 the stored company place. Any other type, or
     * nothing stored, returns null.
     */
    public SuggestionNode queryItem(Context context, int type) {
        if (type == 0) {
            StoragePoiInfo homePoi = StoragePoiManager.get().getHomePoi(context);
            if (homePoi != null) {
                return new SuggestionNode.Builder()
                        .id(homePoi.getUid())
                        .name(homePoi.getName())
                        .description(homePoi.getAddress())
                        .latitude(homePoi.getLatitude())
                        .longitude(homePoi.getLongitude())
                        .build();

            }
        } else if (type == 1) {
            StoragePoiInfo companyPoi = StoragePoiManager.get().getCompanyPoi(context);
            if (companyPoi != null) {
                return new SuggestionNode.Builder()
                        .id(companyPoi.getUid())
                        .name(companyPoi.getName())
                        .description(companyPoi.getAddress())
                        .latitude(companyPoi.getLatitude())
                        .longitude(companyPoi.getLongitude())
                        .build();

            }
        }
        return null;
    }

    /**
     * A null node or a type other than 0 or 1 saves nothing. The storage type is set to 2 for home
     * and 3 for the company before saving.
     */
    public void updateAddress(Context context, int type, SuggestionNode suggestionNode) {
        if (suggestionNode != null) {
            StoragePoiInfo storagePoiInfo = new StoragePoiInfo(2, suggestionNode.latitude, suggestionNode.longitude, suggestionNode.name, suggestionNode.description, suggestionNode.uid);
            if (type == 0) {
                storagePoiInfo.setStorageType(2);
                StoragePoiManager.get().saveHomePoi(context, storagePoiInfo);
                return;
            }
            if (type == 1) {
                storagePoiInfo.setStorageType(3);
                StoragePoiManager.get().saveCompanyPoi(context, storagePoiInfo);
            }
        }
    }

    /**
     * Only a MirrorSearchView on top of the car presenter receives the text.
     */
    public void refreshText(String text) {
        MirrorSearchView searchView = getMirrorSearchView();
        if (searchView != null) {
            searchView.refreshText(text);
        }
    }

    /**
     * Clearing nodeList means getSearchPoiResult returns null afterwards unless a search view is
     * on top.
     */
    public void callBackWhenVoiceDestroy() {
        BdRoutePlanManager.get().callBackWhenVoiceDestroy();
        BikeRoutePlanManager.get().callBackWhenVoiceDestroy();
        nodeList.clear();
    }

    /**
     * Only the first view found is updated, in the order mirror search view, phone speech view,
     * car speech view. Each node's name is used as both the POI name and its address.
     */
    public void refreshResult(List<SuggestionNode> nodes) {
        MirrorSearchView searchView = getMirrorSearchView();
        SearchSpeechView searchSpeechView = getSearchSpeechView();
        MirrorCarSearchSpeechView mirrorCarSearchSpeechView = getCarSearchSpeechView();
        PoiResult poiResult = new PoiResult();
        List<PoiInfo> poiInfoList = new ArrayList<>();
        for (SuggestionNode node: nodes) {
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.setName(node.name);
            poiInfo.setAddress(node.name);
            poiInfo.setLocation(new LatLng(node.latitude, node.longitude));
            poiInfoList.add(poiInfo);
        }
        poiResult.setPoiInfo(poiInfoList);
        if(searchView != null){
            searchView.notifyDataSetChanged(poiResult);
        }else if(searchSpeechView != null){
            searchSpeechView.notifyDataSetChanged(poiResult);
        }else if(mirrorCarSearchSpeechView!=null){
            mirrorCarSearchSpeechView.notifyDataSetChanged(poiResult);
        }
    }

    /**
     * Plans a speech-type route to the node with no start node given. Returns true for any
     * non-null node, whatever the view state.
     */
    public boolean setSearchPoiSelect(SuggestionNode suggestionNode) {
        if (suggestionNode == null) {
            L.d(TAG, "setSearchPoiSelect suggestionNode==NULL");
            return false;
        }
        L.d(TAG, "setSearchPoiSelect suggestionNode:" + suggestionNode.toString()+" ,mType="+mType);
        BMapBridge.RoutePlanNode startNode = null;
        BMapBridge.RoutePlanNode nowNode = new BMapBridge.RoutePlanNode(suggestionNode.latitude, suggestionNode.longitude, suggestionNode.name, suggestionNode.description, suggestionNode.uid);
        BMapBridge.RoutePlanInfo info = new BMapBridge.RoutePlanInfo(startNode, nowNode);
        info.routePlanType = BMapBridge.RoutePlanType.SPEECH;
        BMapBridge.get().planRoute(info);
        return true;

    }

    /**
     * The flag is cleared before the views are popped, so results that arrive later are no longer
     * pushed to topClick; the pops of all three view classes run on the main thread.
     */
    public void searchPoiFinish() {
        L.d(TAG, "searchPoiFinish");
        isSearching.set(false);

        CBThreadPoolExecutor.runOnMainThread(() -> {
            SearchSpeechView.popClick();
            MirrorCarSearchSpeechView.popClick();
            MirrorSearchView.popClick();
        });
    }

    /**
     * Lazy holder for the singleton; its class is initialized only when get() first reads
     * INSTANCE.
     */
    public static class BdFlowManagerHolder {
        private final static BdFlowManager INSTANCE = new BdFlowManager();

        private BdFlowManagerHolder() {}
    }

    /**
     * Never returns null. Suggestions without coordinates are skipped, and null input returns an
     * empty PoiResult with no POI list set.
     */
    @NonNull
    private PoiResult convertSuggestionResult(SuggestionResult suggestionResult) {
        PoiResult poiResult = new PoiResult();
        if (suggestionResult != null && suggestionResult.getAllSuggestions() != null) {
            List<PoiInfo> poiInfoList = new ArrayList<>();
            for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                if (info.pt == null) {
                    L.w(TAG, "skip item location is null: " + info.key);
                    continue;
                }
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setName(info.key);
                poiInfo.setAddress(info.address);
                poiInfo.setLocation(info.pt);
                poiInfoList.add(poiInfo);
            }
            poiResult.setPoiInfo(poiInfoList);
            return poiResult;
        }
        L.d(TAG, "suggestionResult is null");
        return poiResult;
    }

    /**
     * Marker annotation kept only in source; it declares no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {}

    /**
     * These values match the mType codes: 0 phone speech view, 1 car speech view, 2 mirror search
     * view.
     */
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_CAR = 1;
    public static final int TYPE_MOTO = 2;

    /**
     * One-shot POI listener. On its first result it unregisters itself, so each search creates
     * and registers a fresh one.
     */
    public class PoiSearchResultImpl implements PoiSearchResultListener {

        private boolean isNearByAddress = false;

        private PoiSearchResultImpl() {}

        public void init(boolean isNearByAddress) {
            this.isNearByAddress = false;
        }

        /**
         * Unregisters itself first, so it is removed even when the result is empty. POIs whose
         * name equals the keyword exactly are dropped; for example, for keyword "Gas Station" a
         * POI named "Gas Station" is skipped. Listeners get a new list while the shared nodeList
         * is cleared, so the fallback in getSearchPoiResult then returns null. The views receive
         * the unfiltered poiResult.
         */
        @Override
        public void onGetPoiResult(@Nullable PoiResult poiResult) {
            L.d(TAG, "poiResult:" + poiResult );
            BdSearchManager.get().unRegisterPoiSearchResultListener(PoiSearchResultImpl.this);
            if(poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() == 0){
                mSuggestionListenerImp.notifyAll(listener -> {
                    listener.OnSuggestionError(mCurrentSearchSugKeywords, "mGetSuggestionResultListener:suggestionResult is NULL");
                });
                return;
            }
            int type = BdFlowManager.get().getType();
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            ArrayList<SuggestionNode> nodes = new ArrayList<>();
            if (allPoi != null && allPoi.size() >= 1) {
                for (PoiInfo info : allPoi) {
                        if(mCurrentSearchSugKeywords != null){
                            if(mCurrentSearchSugKeywords.equals(info.name)){
                                continue;
                            }
                        }

                        nodes.add(new SuggestionNode.Builder()
                                .id(info.uid)
                                .name(info.name)
                                .description(info.address)
                                .longitude(info.location.longitude)
                                .latitude(info.location.latitude)
                                .build());

                }
                nodeList.clear();
                mSuggestionListenerImp
                        .notifyAll(listener -> listener.OnSuggestionResult(mCurrentSearchSugKeywords, nodes));
            } else {
                return;
            }
            // mType is read again here, so results go to the view of the latest request even if
            // this search was started under another type.
            if (isSearching.get()) {
                if (type == 0) {
                    SearchSpeechView.topClick(poiResult);
                } else if (type == 2) {
                    MirrorSearchView.topClick(poiResult);
                } else if (type == 1) {
                    MirrorCarSearchSpeechView.topClick(poiResult);
                }
            }
        }
    }
}
