/*
 * Holds a SearchTipsView together with the current search key and the suggestion list; visibility
 * changes are forwarded to the view.
 */
package net.sytaren.baidumap.presenter;

import java.util.ArrayList;

import net.sytaren.baidumap.view.SearchTipsView;
import net.fennora.sytaren.bridge.BMapBridge;

public class SearchTipsViewPresenter {
    private static final String TAG = "SearchTipsViewPresenter";
    public String searchKey;
    public ArrayList<BMapBridge.SuggestionInfo> mSearchTipsResults = new ArrayList<>();
    private SearchTipsView mView;

    public SearchTipsView getView() {
        return mView;
    }

    public SearchTipsViewPresenter(SearchTipsView view) {
        // A null view leaves mView unset.
        if (view != null) {
            mView = view;
        }
    }

    public void setVisibility(int visibility) {
        mView.setVisibility(visibility);
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

}
