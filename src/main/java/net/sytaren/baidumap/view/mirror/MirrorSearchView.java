/*
 * Shows POI search results as a paged list in a floating child view and mirrors the visible page
 * as map markers. Static topClick puts the PoiResult in a Bundle and pushes a new instance onto
 * the float root stack; popClick removes it only while it is the top view. onAdded reads the
 * Bundle, fills the list through notifyDataSetChanged and hands the result to the speech
 * presenter. Page changes reported by VirtualPoiSelectView then redraw the markers and the page
 * label. While the view is shown the map location mode is NORMAL; onRemoved restores FOLLOWING and
 * clears the map padding.
 */
package net.sytaren.baidumap.view.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.customview.VirtualPoiSelectView;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.model.SuggestionNodeResult;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.SearchSpeechViewPresenter;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.FloatRootManager;
import net.sytaren.baidumap.view.ViewUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;

public class MirrorSearchView extends BaseFloatChildView {
    /**
     * Used as the log tag and also returned by selfTag.
     */
    private static final String TAG = "MirrorSearchView";
    private TextView mTitle;
    private TextView tvPage;
    /**
     * Created in initView; every method here checks it for null, so calls made before initView do
     * nothing.
     */
    private SearchSpeechViewPresenter searchSpeechViewPresenter;

    private VirtualPoiSelectView mPoiSelectView;
    /**
     * Content background panel; updateMarkers turns its measured size into map padding.
     */
    private View mvContent;

    /**
     * Returns early if a MirrorSearchView is already on top, if the result has no POIs, or if the
     * root presenter or its context is null. The Bundle key must match the one read in onAdded.
     */
    public static void topClick(@NonNull PoiResult result) {
        L.d(TAG, "topClick");
        if ((FloatRootManager.get().getCarTopView() instanceof MirrorSearchView)) {
            L.d(TAG, "MirrorSearchView already at the top level");
            return;
        }
        if (result.getAllPoi() == null || result.getAllPoi().size() == 0) {
            L.d(TAG, "SearchSpeechView poiResult is NULL or getAllPoi is 0");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_search_poi_result", result);
        FloatRootViewPresenter carRootViewPresenter = FloatRootManager.get().getCarRootViewPresenter();
        if (carRootViewPresenter == null || carRootViewPresenter.getContext() == null) {
            L.e(TAG, "FloatRootManager.get().getCarContext() is NULL");
            return;
        }
        FloatRootManager.get().addCarView(new MirrorSearchView(carRootViewPresenter.getContext()), bundle);
    }

    /**
     * Removes the top view only when it is a MirrorSearchView; any other top view is left alone.
     */
    public static void popClick() {
        L.d(TAG, "popClick");
        BaseFloatChildView baseFloatView = FloatRootManager.get().getCarTopView();
        if (baseFloatView instanceof MirrorSearchView) {
            FloatRootManager.get().removeCarView(baseFloatView);
        }
    }

    public MirrorSearchView(@NonNull Context context) {
        super(context, null);
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
        // presenter comes from the base class; its map listener may be null, so every use is
        // guarded.
        OnMapUpdateListener mapUpdateListener = presenter.mapUpdateListener;
        if(mapUpdateListener != null){
            mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
        }
        // A Bundle without the key yields a null PoiResult, which notifyDataSetChanged treats as a
        // failed query and removes the view.
        if (bundle != null) {
            PoiResult poiResult = bundle.getParcelable("bundle_key_search_poi_result");
            notifyDataSetChanged(poiResult);
            if (searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSuggestionResult(poiResult);
            }
        } else {
            // Without a Bundle there is nothing to show, so the view shows a network-failure toast
            // and removes itself.
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            presenter.removeView(this);
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        OnMapUpdateListener mapUpdateListener = presenter.mapUpdateListener;
        if (mapUpdateListener != null) {
            // Undoes onAdded's NORMAL mode and the padding that updateMarkers set.
            mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
            mapUpdateListener.onSetMapPadding(0, 0, 0, 0);
        }
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onRemoved();
        }
    }

    @Override
    public int getLayoutId() {
        // The same isMirrorLand flag decides in updateMarkers which side of the map gets padding.
        return EngineBaiduBridge.getImpl().isMirrorLand() ? R.layout.mirror_search_view : R.layout.mirror_search_view_port;
    }

    @Override
    public void initView(Context context) {
        // Created before the page listener is attached, so that listener's callbacks can reach the
        // presenter.
        searchSpeechViewPresenter = new SearchSpeechViewPresenter();
        mvContent = findViewById(R.id.view_content_bg);
        mTitle = findViewById(R.id.mirror_speech_search_poi_title);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvPage = findViewById(R.id.tv_page);
        mPoiSelectView = findViewById(R.id.rcv_voice);
        mPoiSelectView.setChangListener(new VirtualPoiSelectView.OnPageActionListener() {
            @Override
            @SuppressLint("DefaultLocale")
            public void changeData(List<PoiInfo> items, int current, int pageCount) {
                L.d(TAG,
                        "changeData() current=" + current + " ,pageCount=" + pageCount);
                // Empty pages are ignored. current is zero-based, so updateMarkers gets the
                // absolute index of the page's first item; for example, current=2 gives 8.
                if (items.size() > 0) {
                    if (searchSpeechViewPresenter == null) {
                        return;
                    }
                    // four POIs per page
                    updateMarkers(items, current * 4);
                    // The presenter and the label use one-based pages; current=2 with pageCount=5
                    // shows "3/5页".
                    searchSpeechViewPresenter.setSuggestionCurrentPage(current + 1);
                    tvPage.setText(String.format("%d/%d页", current + 1, pageCount));
                }
            }

            @Override
            public void onClickItem(int position) {
                L.d(TAG, "onClickItem index=" + position);
                List<PoiInfo> allPoi = mPoiSelectView.getCurrentNavSpeechItems();
                // position is relative to the visible page, as are the markers.
                if (position >= 0 && position < allPoi.size()) {
                    // Without a map listener the click is ignored entirely, and the presenter's
                    // selection is left unchanged as well.
                    if(presenter.mapUpdateListener != null) {
                        poiClick(position, allPoi.get(position));
                        // Set after poiClick has centred the map on the item.
                        presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                    }
                }
            }
        });
    }

    /**
     * Posted to the title view so it runs on its UI thread. The marquee scrolls only when the text
     * is single-line, selected and focusable, and it repeats up to Integer.MAX_VALUE times. It
     * does nothing before initView.
     */
    public void refreshText(String title) {
        if (mTitle != null) {
            mTitle.post(() -> {
                mTitle.setText(title);
                mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mTitle.setSingleLine(true);
                mTitle.setSelected(true);
                mTitle.setFocusable(true);
                mTitle.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                mTitle.setFocusableInTouchMode(true);
            });
        }
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The base class location reset runs before the presenter resumes.
        resetLocation();
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onResume();
        }
    }

    /**
     * index is the absolute position of the first item in list. Drawing waits until mvContent has
     * been laid out, so its measured size is not zero.
     */
    private void updateMarkers(List<PoiInfo> list, int index) {
        if (searchSpeechViewPresenter == null) {
            return;
        }
        ViewUtils.ensureViewLayoutComplete(mvContent, () -> {
            // Checked again because the callback can run after layout.
            if (mvContent == null) {
                return;
            }
            // In landscape the panel width becomes left padding; in portrait its height becomes
            // top padding. For example, a landscape panel 400 wide gives padLeft=400 and padTop=0.
            int padLeft = EngineBaiduBridge.getImpl().isMirrorLand() ? mvContent.getMeasuredWidth() : 0;
            int padTop = EngineBaiduBridge.getImpl().isMirrorLand() ? 0 : mvContent.getMeasuredHeight();
            searchSpeechViewPresenter.onAddPoiMarkers(list, index, 0, 0, padLeft, padTop, 6);
        });
    }

    /**
     * Returns null when the presenter has not been created yet.
     */
    public SuggestionNodeResult getSuggestionNodeResult() {
        if (searchSpeechViewPresenter != null) {
            return searchSpeechViewPresenter.getSuggestionNodeResult();
        }
        return null;
    }

    /**
     * A null result is treated as a failed query. When getAllPoi is null nothing changes, and the
     * list keeps its previous items.
     */
    public void notifyDataSetChanged(PoiResult result) {
        if (result == null) {
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            presenter.removeView(this);
            return;
        }
        L.d(TAG, "notifyDataSetChanged() poiResult=" + result);
        // The POIs are copied into a new list and stored in the presenter. The list view then
        // shows the presenter's stored results, starting at page 0.
        ArrayList<PoiInfo> viewData = new ArrayList<>();
        List<PoiInfo> allPoi = result.getAllPoi();
        if (allPoi != null) {
            L.d(TAG, "onGetPoiResult() allPoi.size()=" + allPoi.size());
            for (PoiInfo item : allPoi) {
                L.d(TAG, "onGetPoiResult() " + item);
                viewData.add(item);
            }
            if (searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSearchResults(viewData);
                mPoiSelectView.setItems(searchSpeechViewPresenter.getSearchResults(), 0);
            }
        }
    }

    /**
     * Both callers pass a page-relative index. The map is centred on the item's location before
     * the presenter is told which point was picked.
     */
    public void poiClick(int index, PoiInfo item) {
        L.d(TAG, "poiClick index=" + index);
        OnMapUpdateListener mapUpdateListener = presenter.mapUpdateListener;
        if(mapUpdateListener != null) {
            mapUpdateListener.onUpdateMapScreen(item.location);
        }
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onUpDatePoint(index);
        }
    }

    /**
     * clickedIndex is absolute across all results. The list selection always moves, but the map is
     * centred only when the presenter's page for that index is the page now visible.
     */
    public void onUpDatePoint(int clickedIndex) {
        if (searchSpeechViewPresenter == null) {
            return;
        }
        mPoiSelectView.onClickPosition(clickedIndex);
        int currentPage = mPoiSelectView.getCurrentPage();
        int selectedPage = searchSpeechViewPresenter.getSelectedPage(clickedIndex);
        L.d(TAG,
                "onUpDatePoint currentPage=" + currentPage + " , selectPage=" + selectedPage);
        if (currentPage == selectedPage) {
            // position within the current page of four
            int index = clickedIndex % 4;
            List<PoiInfo> allPoi = mPoiSelectView.getCurrentNavSpeechItems();
            if (index >= 0 && index < allPoi.size() && presenter.mapUpdateListener != null) {
                poiClick(index, allPoi.get(index));
                presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
            }
        }
    }

    /**
     * 搜索 POI，上一页
     */
    public boolean poiPageUp() {
        if (mPoiSelectView != null) {
            // -1.0F asks for the previous page. The presenter's one-based page is updated only
            // when the move succeeds.
            boolean success = mPoiSelectView.onMovePage(-1.0F);
            L.d(TAG,
                    "poiPageUp success=" + success + " ,currentPage=" + getCurrentPage());
            if (success) {
                if (null != searchSpeechViewPresenter) {
                    searchSpeechViewPresenter.setSuggestionCurrentPage(getCurrentPage() + 1);
                }
            }
            return success;
        }
        return false;
    }

    public boolean poiPageDown() {
        if (mPoiSelectView != null) {
            // +1.0F asks for the next page; the page is synced the same way as in poiPageUp.
            boolean success = mPoiSelectView.onMovePage(1.0F);
            L.d(TAG,
                    "poiPageDown success=" + success + " ,currentPage=" + getCurrentPage());
            if (success) {
                if (null != searchSpeechViewPresenter) {
                    searchSpeechViewPresenter.setSuggestionCurrentPage(getCurrentPage() + 1);
                }
            }
            return success;
        }
        return false;
    }

    /**
     * Returns 0 before initView, which is the same value as the first page.
     */
    public int getCurrentPage() {
        if (mPoiSelectView != null) {
            return mPoiSelectView.getCurrentPage();
        }
        return 0;
    }
}
