/*
 * Shows POI search results as a paged list of four items per page and keeps the map markers and
 * the presenter's page number in step with the list. Static topClick and popClick let outside code
 * push this view onto the FloatRootManager stack or pop it off. onAdded reads the result from the
 * Bundle and fills the list through notifyDataSetChanged. Selections come either from a touch in
 * the list (onClickItem) or from an absolute index (onUpDatePoint), and both end in poiClick.
 * poiClick moves the map, highlights the item and notifies the presenter.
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

public class SearchSpeechView extends BaseFloatChildView {
    private static final String TAG = "SearchSpeechView";

    private TextView tvPage;
    private View swipe_refresh_layout;
    private PoiSelectView mPoiSelectView;
    private SearchSpeechViewPresenter searchSpeechViewPresenter;

    /**
     * Does nothing if this view is already on top, so repeated calls never stack duplicates. It
     * also does nothing if the result has no POIs or no phone root presenter exists. The new view
     * gets the result under the same key onAdded reads.
     */
    public static void topClick(@NonNull PoiResult poiResult) {
        if (FloatRootManager.get().getTopView() instanceof SearchSpeechView) {
            L.d(TAG, "SearchSpeechView already at the top level");
        } else if ((poiResult.getAllPoi() != null) && (poiResult.getAllPoi().size() != 0)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundle_key_search_poi_result", poiResult);
            FloatRootViewPresenter phoneRootViewPresenter = FloatRootManager.get().getPhoneRootViewPresenter();
            if (null != phoneRootViewPresenter) {
                FloatRootManager.get().addView(new SearchSpeechView(phoneRootViewPresenter.getContext()), bundle);
            }
        } else {
            L.d(TAG, "SearchSpeechView poiResult is NULL or getAllPoi is 0");
        }
    }

    /**
     * Removes the top view only when it is a SearchSpeechView, so other views on the stack are
     * never popped here.
     */
    public static void popClick() {
        BaseFloatChildView topView = FloatRootManager.get().getTopView();
        if (topView instanceof SearchSpeechView) {
            FloatRootManager.get().removeView(topView);
        }
    }

    public SearchSpeechView(@NonNull Context context) {
        this(context, null);
    }

    public SearchSpeechView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSpeechView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_search_speech_port;
    }

    @Override
    public void initView(Context context) {
        // The presenter exists only after initView, which is why later methods check it for null.
        searchSpeechViewPresenter = new SearchSpeechViewPresenter();
        tvPage = findViewById(R.id.tv_page);
        mPoiSelectView = findViewById(R.id.rv_search_result);
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        mPoiSelectView.setChangListener(new PoiSelectView.OnPageActionListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void changeData(List<PoiInfo> cloudLocalItems, int current, int pageCount) {
                L.d(TAG, "changeData() current=" + current + " ,pageCount=" + pageCount);
                // An empty page skips markers, the page sync and the label update.
                if (cloudLocalItems.size() > 0 && searchSpeechViewPresenter != null) {
                    // 4 items per page
                    updateMarkers(cloudLocalItems, ((current) * 4));
                    searchSpeechViewPresenter.setSuggestionCurrentPage(current + 1);
                    tvPage.setText(String.format("%d/%d页", current + 1, pageCount));
                }
            }

            @Override
            public void onClickItem(int index) {
                L.d(TAG, "onClickItem index=" + index);
                // index is relative to the current page, so it is bounds-checked against that
                // page's items only.
                List<PoiInfo> items = mPoiSelectView.getCurrentNavSpeechItems();
                if (index >= 0 && index < (items.size())) {
                    BdFlowManager.get().fakeVoiceSelect(index);
                    poiClick(index, items.get(index));
                    presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                }
            }
        });
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onResume();
        }
    }

    /**
     * The marker call waits until the list has been laid out so that getHeight() returns its real
     * height. The left padding is 120 dp. The 60 in rightPadding is only added to the bottom
     * padding: a 400 px list gives a bottom padding of 460.
     */
    private void updateMarkers(List<PoiInfo> cloudLocalItems, int offset) {
        if (searchSpeechViewPresenter != null) {
            ViewUtils.ensureViewLayoutComplete(mPoiSelectView, () -> {
                if (mPoiSelectView != null) {
                    int leftPadding = DisplayUtil.dp2Px(getContext(), 120);
                    int rightPadding = 60;
                    int bottomPadding = mPoiSelectView.getHeight() + rightPadding;
                    searchSpeechViewPresenter.onAddPoiMarkers(cloudLocalItems, offset, 0, leftPadding, 0, bottomPadding, 5);
                }
            });
        }
    }

    @Override
    public void onAdded(Bundle args) {
        // The location mode is set to NORMAL before any result is shown. Null args give the
        // check-network toast and remove the view.
        presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
        if (args != null) {
            PoiResult poiResult = args.getParcelable("bundle_key_search_poi_result");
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
     * A null result also shows the toast and removes the view. A result whose POI list is null
     * leaves the list and presenter unchanged. Otherwise the POIs are copied into a new list,
     * stored in the presenter, and the view reads them back from the presenter, so both hold the
     * same data.
     */
    public void notifyDataSetChanged(PoiResult poiResult) {
        if (poiResult == null) {
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            presenter.removeView(this);
            return;
        }
        L.d(TAG, "notifyDataSetChanged() poiResult=" + poiResult);
        ArrayList<PoiInfo> mNodes = new ArrayList<>();
        List<PoiInfo> allPoi = poiResult.getAllPoi();
        if (allPoi != null) {
            L.d(TAG, "onGetPoiResult() allPoi.size()=" + allPoi.size());
            for (PoiInfo poiInfo : allPoi) {
                L.d(TAG, "onGetPoiResult() " + poiInfo);
                mNodes.add(poiInfo);
            }
            if (null != searchSpeechViewPresenter) {
                searchSpeechViewPresenter.setSearchResults(mNodes);
                mPoiSelectView.setItems(searchSpeechViewPresenter.getSearchResults(), 0);
            }
        }
    }

    /**
     * position is relative to the page, while the list is given the absolute index. Example: page
     * 1, position 2 highlights item 6. The presenter receives the page-relative position.
     */
    public void poiClick(int position, PoiInfo poiInfo) {
        presenter.mapUpdateListener.onUpdateMapScreen(poiInfo.location);
        int page = mPoiSelectView.getCurrentPage();
        mPoiSelectView.onClickPosition(page * 4 + position);
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onUpDatePoint(position);
        }
        L.d(TAG, "poiClick index=" + position + ",poiInfo = " + poiInfo);
    }

    /**
     * position is absolute. It is applied only when the presenter puts it on the page currently
     * shown, and is then reduced to a page index: 6 becomes 2. A position on another page is
     * ignored.
     */
    public void onUpDatePoint(int position) {
        if (searchSpeechViewPresenter != null) {
            int currentPage = mPoiSelectView.getCurrentPage();
            int selectPage = searchSpeechViewPresenter.getSelectedPage(position);
            L.d(TAG, "onUpDatePoint currentPage=" + currentPage + " , selectPage=" + selectPage);
            if (currentPage == selectPage) {
                position = position % 4;
                List<PoiInfo> items = mPoiSelectView.getCurrentNavSpeechItems();
                if (position >= 0 && position < (items.size())) {
                    poiClick(position, items.get(position));
                    presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                }
            }
        }
    }

    /**
     * Moves back one page. On success the presenter gets the new page as a one-based number. It
     * returns false if the list is missing or the move fails.
     */
    public boolean poiPageUp() {
        if (mPoiSelectView != null) {
            boolean success = mPoiSelectView.onMovePage(-1);
            L.d(TAG, "poiPageUp success=" + success + " ,currentPage=" + getCurrentPage());
            if (success && searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSuggestionCurrentPage(getCurrentPage() + 1);
            }
            return success;
        }
        return false;
    }

    /**
     * Same as poiPageUp, but moves forward one page.
     */
    public boolean poiPageDown() {
        if (mPoiSelectView != null) {
            boolean success = mPoiSelectView.onMovePage(1);
            L.d(TAG, "poiPageDown success=" + success + " ,currentPage=" + getCurrentPage());
            if (success && searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSuggestionCurrentPage(getCurrentPage() + 1);
            }
            return success;
        }
        return false;
    }

    /**
     * Zero-based page index, or 0 when the list view is absent.
     */
    public int getCurrentPage() {
        if (mPoiSelectView != null) {
            return mPoiSelectView.getCurrentPage();
        }
        return 0;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        swipe_refresh_layout.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mPoiSelectView.onThemeChanged(theme);
        tvPage.setTextColor(theme.color(R.color.b_c_t2));
    }
}
