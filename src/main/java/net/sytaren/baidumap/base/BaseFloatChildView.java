/*
 * Base for the child panels that a FloatRootViewPresenter stacks over the map. Each panel inflates
 * its layout in the constructor, listens for map theme changes until onRemoved, and asks the
 * presenter whether it may become visible. The shared keyword search runs through searchPoi, then
 * BdSearchManager, then mResultSuggestionListener, which pushes either a detail panel or a result
 * list onto the presenter.
 */
package net.sytaren.baidumap.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnBackPressedListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.sytaren.baidumap.view.SearchDetailView;
import net.sytaren.baidumap.view.SearchResultView;
import net.sytaren.baidumap.view.map.FloatFlowView;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public abstract class BaseFloatChildView extends ConstraintLayout implements OnBackPressedListener, OnThemeChangedListener {

    /**
     * Keys for the Bundle handed to presenter.addView by the search listener below.
     */
    public static final String BUNDLE_KEY_POI_INFO = "bundle_key_poi_info";
    public static final String BUNDLE_KEY_POI_DETAILS = "bundle_key_poi_details";
    public static final String BUNDLE_KEY_SEARCH_POI_RESULT = "bundle_key_search_poi_result";
    public static final String BUNDLE_KEY_KEYWORDS = "bundle_key_keywords";
    public static final String BUNDLE_FROM_SETTING = "bundle_from_setting";
    public static final String BUNDLE_WHERE_TO_SETTING = "bundle_where_to_setting";
    public static final String BUNDLE_KEY_SEARCH_TYPE = "bundle_key_search_type";
    public static final String BUNDLE_ON_CLICK_INDEX = "bundle_on_click_index";
    public static final String BUNDLE_KEY_WAY_POINT_INDEX = "bundle_key_way_point_index";
    /**
     * Stays null unless a subclass assigns it; every use in this class checks for null first.
     */
    public FloatRootViewPresenter presenter;
    protected View rootView;
    protected Context mContext;
    private long mLastClickTime;

    public BaseFloatChildView(@NonNull Context context) {
        this(context, null);
    }

    public BaseFloatChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFloatChildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initPresenter runs before inflation and initView, so a presenter set there is available
        // in initView; all of this runs inside the super constructor, so fields declared in a
        // subclass are not yet initialized.
        initPresenter();
        rootView = inflate(context, getLayoutId(), this);
        initView(context);
        // Registered for the panel's whole life and removed again in onRemoved.
        ThemeManager.get().addMapThemeChangeListener(this);

    }

    public boolean isMirrorView() {
        return !(mContext instanceof Activity);
    }

    public boolean isLand() {
        // Landscape applies only to the mirror display; a panel hosted by an Activity always
        // reports false.
        return isMirrorView() && EngineBaiduBridge.getImpl().isMirrorLand();
    }

    /**
     * Only a VISIBLE request on a panel in the presenter's stack can be refused, and only when
     * another panel is the top view; GONE, INVISIBLE and panels outside the stack always go
     * through.
     */
    @Override
    public void setVisibility(int visibility) {
        // 当设置为可见时，通过 presenter 检查当前是否为顶层视图
        if (visibility == View.VISIBLE && presenter != null && presenter.isInStack(this)) {
            if (presenter.getTopView() != this) {
                L.w(selfTag(), "setVisibility(VISIBLE) blocked: not the top view");
                return;
            }
        }
        super.setVisibility(visibility);
    }

    public abstract int getLayoutId();

    public abstract void initView(Context context);

    public abstract String selfTag();

    public void initPresenter(){
    }

    public void goneItemWhenBottom() {
        setVisibility(GONE);
    }

    @Override
    public boolean onBackPressed() {
        if (presenter != null) {
            // Always returns true, so the back press counts as consumed even when there is no
            // presenter to remove this panel from.
            presenter.removeView(this);
        }
        return true;
    }

    public void onAdded(Bundle bundle) {
        L.d(selfTag(), "onAdded");
    }

    public void onResume() {
        L.d(selfTag(), "onResume");
    }

    public void onPause() {
        L.d(selfTag(), "onPause");
    }

    @CallSuper
    public void onRemoved() {
        if (presenter != null) {
            L.d(selfTag(), "onRemoved, top view is: " + presenter.getTopView());
        }
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    public void resetLocation() { //重新定位到最新的位置
        if(presenter != null){
            // Looks up the map panel by this tag; nothing happens if no panel has it or if that
            // panel is not a FloatFlowView.
            BaseFloatChildView baseView = presenter.findViewByTag("FloatFlowView");
            if(baseView instanceof FloatFlowView){
                L.d(selfTag(), "resetLocation");
                FloatFlowView mapView = (FloatFlowView) baseView;
                mapView.resetLocation();
            }
        }
    }

    public boolean isMirror(){
        return !(getContext() instanceof Activity);
    }

    public void onUpdateHistory(StoragePoiInfo info){}

    @Override
    public void onThemeChanged(@NonNull Theme theme) {

    }

    public void searchPoi(String key) {
        // A 500 ms debounce on uptime. With the last accepted call at 10,000 ms, a call at 10,300
        // ms is skipped and one at 10,600 ms runs. Skipped calls leave mLastClickTime unchanged.
        if (SystemClock.uptimeMillis() - mLastClickTime < 500) {
            L.d(selfTag(), "skip fast click");
            return;
        }
        L.d(selfTag(), "searchPoi() key=" + key);
        // The keyword goes into history before the search, with zeros and empty strings in the
        // other fields, so it is recorded even if the search fails.
        StoragePoiInfo info = new StoragePoiInfo(0, 0.0, 0.0, key, "", "");
        StoragePoiManager.get().addHistoryPoi(getContext(), info);
        DialogUtils.INSTANCE.showLoadingDialogByApp(getContext(), null);
        BdSearchManager.get().searchSuggestion(key, mResultSuggestionListener);
        mLastClickTime = SystemClock.uptimeMillis();
    }

    public void setSplitMirror(boolean isStart){
        L.d("BaseFloatChildView", "setSplitMirror isStart = " + isStart);
    }

    public void onLocationModeChanged(MyLocationConfiguration.LocationMode mode) { }

    /**
     * Suggestion 搜索成功回调，子View可重写以更新自身 UI 状态
     */
    public void getSuggestionResultSuccess() {
    }

    /**
     * Suggestion 搜索失败回调，子View可重写以还原自身 UI 状态
     */
    public void getSuggestionResultError() {
    }

    @Nullable
    public String getFrom() {
        return null;
    }

    @Nullable
    public String getSearchKeywords() {
        return null;
    }

    /**
     * Runs when the suggestion search answers; it closes the loading dialog from searchPoi before
     * any check, so the dialog closes on every outcome.
     */
    @NonNull
    private final OnGetSuggestionResultListener mResultSuggestionListener = result -> {
        //隐藏正在搜索
        DialogUtils.INSTANCE.dismissLoadingDialogByApp(getContext());
        //获取搜索结果
        if (result == null) {
            // A null result ends here without the success or error hooks and without a toast.
            L.d(selfTag(), "onGetSuggestionResult is null");
            return;
        }

        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            L.d(selfTag(), "onGetSuggestionResult: poiResult.error=" + result.error);
            // The error hook runs before the toast; RESULT_NOT_FOUND gets the not-found text, and
            // every other error gets the network hint.
            getSuggestionResultError();
            if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                DialogUtils.INSTANCE.showToast(getContext(), "未找到结果");
            } else {
                DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            }
            return;
        }

        getSuggestionResultSuccess();
        List<PoiInfo> detailPoiList = new ArrayList<>();
        List<SuggestionResult.SuggestionInfo> allSuggestions = result.getAllSuggestions();
        for (SuggestionResult.SuggestionInfo info : allSuggestions) {
            // Suggestions without a coordinate are dropped before the count below, so the success
            // hook may have run even when nothing is kept.
            if (info.pt == null) {
                L.w(selfTag(), "skip item location is null: " + info.key);
                continue;
            }
            PoiInfo detailPoiInfo = new PoiInfo();
            detailPoiInfo.setName(info.key); //设置Poi名称
            detailPoiInfo.setAddress(info.address); //设置Poi地址
            detailPoiInfo.setLocation(info.pt); //设置Poi坐标
            detailPoiInfo.setUid(info.uid); //设置UID
            detailPoiList.add(detailPoiInfo);
        }
        if (presenter != null) {
            // Exactly one kept suggestion opens SearchDetailView; zero, or two or more, open
            // SearchResultView. For example, three suggestions of which two lack pt leave one, so
            // the detail panel opens.
            if (detailPoiList.size() == 1) {
                //如果只有一个结果，直接跳详情页
                Bundle bundle = new Bundle();
                bundle.putParcelable(BaseFloatChildView.BUNDLE_KEY_POI_INFO, detailPoiList.get(0));
                bundle.putParcelableArrayList(BaseFloatChildView.BUNDLE_KEY_POI_DETAILS, new ArrayList<>());
                presenter.addView(new SearchDetailView(getContext()), bundle);
            } else {
                //否则跳搜索结果页
                PoiResult detailPoiResult = new PoiResult();
                detailPoiResult.setPoiInfo(detailPoiList);
                Bundle bundle = new Bundle();
                bundle.putParcelable(BaseFloatChildView.BUNDLE_KEY_SEARCH_POI_RESULT, detailPoiResult);
                // Both values come from getters that return null unless a subclass overrides them.
                bundle.putString(BaseFloatChildView.BUNDLE_KEY_KEYWORDS, getSearchKeywords());
                bundle.putString(BaseFloatChildView.BUNDLE_WHERE_TO_SETTING, getFrom());
                presenter.addView(new SearchResultView(getContext()), bundle);
            }
        }
    };
}
