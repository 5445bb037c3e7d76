/*
 * Floating child view on the car screen that lists POI search results page by page and keeps the
 * map markers in step with the list through a SearchSpeechViewPresenter. topClick builds the view
 * and pushes it through FloatRootManager with the PoiResult in a Bundle, and onAdded reads that
 * result back to fill the PoiSelectView and the presenter. Page changes from swipes or from
 * poiPageUp/poiPageDown give the presenter a 1-based page number, while the list itself counts
 * pages from 0. Item taps and onUpDatePoint both go through poiClick, which centers the map and
 * highlights the item.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.customview.PoiSelectView;
import net.sytaren.baidumap.model.SuggestionNodeResult;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.SearchSpeechViewPresenter;
import net.sytaren.baidumap.utils.BdFlowManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.FloatRootManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

public class MirrorCarSearchSpeechView extends BaseFloatChildView {

    private static final String TAG = "MirrorCarSearchSpeechView";

    private SearchSpeechViewPresenter searchSpeechViewPresenter;
    private TextView tvPage;
    private PoiSelectView mPoiSelectView;
    private View swipe_refresh_layout;

    /**
     * Does nothing when this view is already on top, when the result has no POIs, or when no car
     * context exists. The result travels under the key that onAdded reads.
     */
    public static void topClick(@NonNull PoiResult poiResult) {
        if (FloatRootManager.get().getCarTopView() instanceof MirrorCarSearchSpeechView) {
            L.d(TAG, TAG + " already at the top level");
            return;
        }
        if (poiResult.getAllPoi() == null || poiResult.getAllPoi().size() == 0) {
            L.d(TAG, TAG + " poiResult is NULL or getAllPoi is 0");
            return;
        }
        Bundle bundleData = new Bundle();
        bundleData.putParcelable("bundle_key_search_poi_result", poiResult);
        FloatRootViewPresenter carRootViewPresenter = FloatRootManager.get().getCarRootViewPresenter();
        if (carRootViewPresenter == null || carRootViewPresenter.getContext() == null) {
            L.e(TAG, "FloatRootManager.get().getCarContext() is NULL");
            return;
        }
        // Built with the car root presenter's context, so the view is attached to the car display.
        MirrorCarSearchSpeechView layout = new MirrorCarSearchSpeechView(carRootViewPresenter.getContext());
        FloatRootManager.get().addCarView(layout, bundleData);
    }

    /**
     * Removes the top view only if it is one of these; otherwise the call does nothing.
     */
    public static void popClick() {
        BaseFloatChildView floatChildView = FloatRootManager.get().getCarTopView();
        if (floatChildView instanceof MirrorCarSearchSpeechView) {
            FloatRootManager.get().removeCarView(floatChildView);
        }
    }

    public MirrorCarSearchSpeechView(@NonNull Context context) {
        this(context, null);
    }

    public MirrorCarSearchSpeechView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorCarSearchSpeechView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both layouts must contain tv_page, rv_search_result and swipe_refresh_layout, because
     * initView looks them up by id.
     */
    @Override
    public int getLayoutId() {
        if (EngineBaiduBridge.getImpl().isMirrorLand()) {
            return R.layout.mirror_search_view_car;
        } else {
            return R.layout.view_search_speech_port;
        }
    }

    @Override
    public void initView(Context context) {
        // The presenter exists only once initView has run, which is why the other methods check it
        // for null.
        searchSpeechViewPresenter = new SearchSpeechViewPresenter();
        tvPage = findViewById(R.id.tv_page);
        mPoiSelectView = findViewById(R.id.rv_search_result);
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        mPoiSelectView.setChangListener(new PoiSelectView.OnPageActionListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void changeData(List<PoiInfo> poiInfoList, int page, int pageCount) {
                L.d(TAG, "changeData() current=" + page + " ,pageCount=" + pageCount);
                if (poiInfoList.size() > 0) {
                    if (searchSpeechViewPresenter != null) {
                        // 4 items per page
                        updateMarkers(poiInfoList, page * 4);
                        searchSpeechViewPresenter.setSuggestionCurrentPage(page + 1);
                        tvPage.setText(String.format("%d/%d页", page + 1, pageCount));
                    }
                }
            }

            @Override
            public void onClickItem(int position) {
                L.d(TAG, "onClickItem index=" + position);
                List<PoiInfo> currentNavSpeechItems = mPoiSelectView.getCurrentNavSpeechItems();
                if (position < 0 || position >= currentNavSpeechItems.size()) {
                    return;
                }
                BdFlowManager.get().fakeVoiceSelect(position);
                poiClick(position, currentNavSpeechItems.get(position));
                presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
            }
        });
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onResume();
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * The page argument is the index of the page's first item, not a page number.
     */
    private void updateMarkers(List<PoiInfo> poiList, final int page) {
        if (searchSpeechViewPresenter != null) {
            // Waits for layout so that getRight and getHeight give real sizes. mPoiSelectView is
            // checked again because the callback runs later.
            ViewUtils.ensureViewLayoutComplete(mPoiSelectView, () -> {
                if (mPoiSelectView == null) {
                    return;
                }
                int rightPadding = 0, bottomPadding = DisplayUtil.dp2Px(getContext(), 60), leftPadding = 0,
                        topPadding = 0, offsetY = 5;
                // The padding keeps markers out from under the list: in landscape the list covers
                // the left part up to its right edge, in portrait it covers the top. The bottom
                // padding is a fixed 60dp.
                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    rightPadding = mPoiSelectView.getRight();
                } else {
                    topPadding = mPoiSelectView.getHeight();
                }
                searchSpeechViewPresenter.onAddPoiMarkers(poiList, page, rightPadding,
                        bottomPadding, leftPadding, topPadding, offsetY);
            });
        }
    }

    /**
     * A null bundle shows the failure toast and removes the view. notifyDataSetChanged does the
     * same for a null result inside the bundle.
     */
    @Override
    public void onAdded(Bundle bundle) {
        presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
        if (bundle != null) {
            PoiResult poiResult = bundle.getParcelable("bundle_key_search_poi_result");
            notifyDataSetChanged(poiResult);
            if (searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSuggestionResult(poiResult);
            }
        } else {
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            presenter.removeView(this);
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        resetLocation();
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onRemoved();
        }
    }

    public SuggestionNodeResult getSuggestionNodeResult() {
        if (searchSpeechViewPresenter != null) {
            return searchSpeechViewPresenter.getSuggestionNodeResult();
        }
        return null;
    }

    /**
     * Copies the POIs into a new list and shows them from page 0. A result whose POI list is null
     * leaves the list as it was.
     */
    public void notifyDataSetChanged(PoiResult poiResult) {
        if (poiResult == null) {
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            presenter.removeView(this);
            return;
        }
        L.d(TAG, "notifyDataSetChanged() poiResult=" + poiResult);
        ArrayList<PoiInfo> poiList = new ArrayList<>();
        List<PoiInfo> allPoi = poiResult.getAllPoi();
        if (allPoi != null) {
            L.d(TAG, "onGetPoiResult() allPoi.size()=" + allPoi.size());
            for (PoiInfo poiInfo : allPoi) {
                L.d(TAG, "onGetPoiResult() " + poiInfo);
                poiList.add(poiInfo);
            }
            if (searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSearchResults(poiList);
                mPoiSelectView.setItems(searchSpeechViewPresenter.getSearchResults(), 0);
            }
        }
    }

    /**
     * position counts within the page, while the list is given the absolute index. For example,
     * page 2 and position 1 highlight item 9. The presenter receives the position within the page.
     */
    public void poiClick(int position, PoiInfo poiInfo) {
        presenter.mapUpdateListener.onUpdateMapScreen(poiInfo.location);
        int currentPage = mPoiSelectView.getCurrentPage();
        mPoiSelectView.onClickPosition(currentPage * 4 + position);
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onUpDatePoint(position);
        }
        L.d(TAG, "poiClick index=" + position + ",poiInfo = " + poiInfo);
    }

    /**
     * index is absolute. Nothing happens unless the presenter puts it on the page that is showing.
     * Index 6 on page 1 gives position 2.
     */
    public void onUpDatePoint(int index) {
        if (searchSpeechViewPresenter != null) {
            int currentPage = mPoiSelectView.getCurrentPage();
            int selectedPage = searchSpeechViewPresenter.getSelectedPage(index);
            L.d(TAG, "onUpDatePoint currentPage=" + currentPage + " , selectPage=" + selectedPage);
            if (currentPage != selectedPage) return;
            int position = index % 4;
            List<PoiInfo> currentNavSpeechItems = mPoiSelectView.getCurrentNavSpeechItems();
            if (position < 0 || position >= currentNavSpeechItems.size()) {
                return;
            }
            poiClick(position, currentNavSpeechItems.get(position));
            presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
        }
    }


    /**
     * Moves one page back. Only when the move succeeds does the presenter get the new 1-based
     * page. Returns false when the list view is absent or the move fails.
     */
    public boolean poiPageUp() {
        if (mPoiSelectView != null) {
            boolean movePage = mPoiSelectView.onMovePage(-1f);
            L.d(TAG, "poiPageUp success=" + movePage + " ,currentPage=" + getCurrentPage());
            if (movePage) {
                if (searchSpeechViewPresenter != null) {
                    searchSpeechViewPresenter.setSuggestionCurrentPage(getCurrentPage() + 1);
                }
            }
            return movePage;
        }
        return false;
    }

    /**
     * Mirror of poiPageUp: moves one page forward and updates the presenter's page only when the
     * move succeeds.
     */
    public boolean poiPageDown() {
        if (mPoiSelectView != null) {
            boolean movePage = mPoiSelectView.onMovePage(1f);
            L.d(TAG, "poiPageDown success=" + movePage + " ,currentPage=" + getCurrentPage());
            if (movePage) {
                if (searchSpeechViewPresenter != null) {
                    searchSpeechViewPresenter.setSuggestionCurrentPage(getCurrentPage() + 1);
                }
            }
            return movePage;
        }
        return false;
    }

    /**
     * Returns the 0-based page, or 0 when the list view is absent.
     */
    public int getCurrentPage() {
        if (mPoiSelectView != null) {
            return mPoiSelectView.getCurrentPage();
        }
        return 0;
    }

    /**
     * Uses views found in initView, so it must not run before initView has run.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        swipe_refresh_layout.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mPoiSelectView.onThemeChanged(theme);
        tvPage.setTextColor(theme.color(R.color.b_c_t2));
    }

}
