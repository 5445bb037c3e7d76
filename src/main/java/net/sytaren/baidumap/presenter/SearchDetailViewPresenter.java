package net.sytaren.baidumap.presenter;

import com.baidu.mapapi.search.core.PoiChildrenInfo;

import java.util.ArrayList;

import net.sytaren.baidumap.view.SearchDetailView;

/**
 * Presenter of the POI detail page: holds the child POIs of the shown POI (entrances, parkings, ...)
 * and sets the detail texts on the view.
 */
public class SearchDetailViewPresenter {
    private static final String TAG = "SearchDetailViewPresenter";
    public ArrayList<PoiChildrenInfo> mDetailResults = new ArrayList<>();
    private final SearchDetailView mView;

    public SearchDetailViewPresenter(SearchDetailView view) {
        mView = view;
    }

    public SearchDetailView getView() {
        return mView;
    }

    public void setDetailNameTextView(String name) {
        mView.setDetailNameTextView(name);
    }

    public void setDetailAddressTextView(String address) {
        mView.setDetailAddressTextView(address);
    }

    public void setDetailBottomTextView(String text) {
        mView.setDetailBottomTextView(text);
    }

    public void setDetailFavorImageViewVisibility(int visibility) {
        mView.setDetailFavorImageViewVisibility(visibility);
    }
}
