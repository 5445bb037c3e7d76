/*
 * Turns a POI search result into suggestion nodes split into pages of MAX_PAGE_COUNT and forwards
 * marker add, update and clear calls to BdSearchManager. setSuggestionResult rebuilds the full
 * node list, recomputes the page count and selects page 1 through setSuggestionCurrentPage, which
 * copies that page's slice into the current list. mSearchResults is kept separately and is not
 * touched by paging.
 */
package net.sytaren.baidumap.presenter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.model.SuggestionNode;
import net.sytaren.baidumap.model.SuggestionNodeResult;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.fennora.sytaren.utils.L;

public class SearchSpeechViewPresenter {
    private static final String TAG = "SearchSpeechViewPresenter";
    public static final int MAX_PAGE_COUNT=4;//每页4条数据

    private SuggestionNodeResult mSuggestionNodeResult = new SuggestionNodeResult();

    private ArrayList<PoiInfo> mSearchResults=new ArrayList<>();

    public void onResume() {

    }
    public void onRemoved() {
        BdSearchManager.get().onClearPoiMarkers();
    }
    /*设置marker*/
    public void onAddPoiMarkers(List<PoiInfo> poiInfos, int currentIndex, int left, int top, int right, int bottom, int mapCenterHeightOffset) {
        L.d(TAG, "onSetMarkers: (" + left + "," + top + "," + right + "," + bottom + ") ,size=" + poiInfos.size());
        PoiResult poiResult = new PoiResult();
        poiResult.setPoiInfo(poiInfos);
        // The manager takes a PoiResult, so the plain list is wrapped in a fresh one before
        // forwarding.
        BdSearchManager.get().onAddPoiMarkers(poiResult, -1,currentIndex, left, top, right, bottom, true, mapCenterHeightOffset);
    }
    /**
     * 获取所有 搜索提示列表对象
     */
    public SuggestionNodeResult getSuggestionNodeResult() {
        return mSuggestionNodeResult;
    }


    /**
     * A null result or a null POI list gives zero nodes, so allPage is 0 and the page-1 request
     * below is rejected, leaving no current page set. Example: 10 POIs give ceil(10 / 4) = 3
     * pages.
     */
    public void setSuggestionResult(PoiResult poiResult){
        ArrayList<SuggestionNode> allNodeList=new ArrayList<>();
        if (poiResult != null && poiResult.getAllPoi() != null) {
            for (PoiInfo poiInfo:poiResult.getAllPoi()){
                SuggestionNode node = new SuggestionNode.Builder()
                        .id(poiInfo.uid)
                        .name(poiInfo.name)
                        .description(poiInfo.address)
                        .latitude(poiInfo.location.latitude)
                        .longitude(poiInfo.location.longitude)
                        .build();
                allNodeList.add(node);
            }
        } else {
            L.e(TAG, "poiResult is null");
        }
        mSuggestionNodeResult.clear();
        mSuggestionNodeResult.setAllNodeList(allNodeList);
        //重新计算页数
        int allPage,currentPage;
        allPage= (int) Math.ceil(allNodeList.size()*1.0/MAX_PAGE_COUNT);
        currentPage= 1;
        mSuggestionNodeResult.setAllPage(allPage);
        //设置当前页
        setSuggestionCurrentPage(currentPage);
    }

    /**
     * Accepts only pages 1 to allPage. Example with 10 nodes, page 3: start 8, end 12 is clamped
     * to 10, giving nodes 8 and 9.
     */
    public void setSuggestionCurrentPage(int currentPage) {
        if (currentPage <=0 || currentPage > mSuggestionNodeResult.getAllPage()) {
            L.e(TAG, "setSuggestionCurrentPage currentPage=" + currentPage);
            return;
        }
        ArrayList<SuggestionNode> allNodeList = mSuggestionNodeResult.getAllNodeList();
        ArrayList<SuggestionNode> currentNodeList = mSuggestionNodeResult.getCurrentNodeList();
        currentNodeList.clear();
        int startIndex = (currentPage - 1) * MAX_PAGE_COUNT;
        int endIndex = startIndex + MAX_PAGE_COUNT;
        if (endIndex > allNodeList.size() - 1) {
            endIndex = allNodeList.size();
        }
        if (startIndex >= 0 && startIndex < allNodeList.size()) {
            List<SuggestionNode> subNodeList = allNodeList.subList(startIndex, endIndex);
            currentNodeList.addAll(subNodeList);
            // The list handed back is the same object read from the result and refilled above.
            mSuggestionNodeResult.setCurrentNodeList(currentNodeList);
        }
        mSuggestionNodeResult.setCurrentPage(currentPage);
        L.d(TAG, "setSuggestionCurrentPage currentPage :" + currentPage + " ,currentNodeList size=" +mSuggestionNodeResult.getCurrentNodeList().size());
    }

    /**
     * 更新选中的 marker
     */
    public void onUpDatePoint(int selectPosition) {
        L.d(TAG, "onUpDatePoint index=" + selectPosition);
        BdSearchManager.get().onUpDatePoiMarkers(true, selectPosition);
    }

    /**
     * Zero-based, unlike setSuggestionCurrentPage: position 5 gives page 1, which is the second
     * page there.
     */
    public int getSelectedPage(int position) {
        int page = 0;
        page = position / MAX_PAGE_COUNT;
        return page;
    }

    public ArrayList<PoiInfo> getSearchResults() {
        return mSearchResults;
    }

    public void setSearchResults(ArrayList<PoiInfo> searchResults) {
        // The list is stored as passed, so later changes by the caller show through.
        mSearchResults = searchResults;
    }
}
