package net.sytaren.baidumap.presenter;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

import net.sytaren.baidumap.view.SearchResultView;

/**
 * Presenter of the POI search result list: holds the POIs of the current result page, which the
 * view refills page by page and shows as list and map markers.
 */
public class SearchResultViewPresenter {
    private static final String TAG = "SearchResultViewPresenter";
    public ArrayList<PoiInfo> mSearchResults = new ArrayList<>();
    private final SearchResultView mView;

    public SearchResultViewPresenter(SearchResultView view) {
        mView = view;
    }

    public SearchResultView getView() {
        return mView;
    }
}
