// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.poi.PoiResult), written from the callers; not the SDK.
package com.baidu.mapapi.search.poi;

import android.os.Parcel;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> poiInfos = new ArrayList<>();
    private int totalPageNum;
    private int totalPoiNum;
    private int currentPageNum;
    private int currentPageCapacity;

    public PoiResult() {
    }

    protected PoiResult(Parcel in) {
        super(in);
        poiInfos = in.createTypedArrayList(PoiInfo.CREATOR);
        totalPageNum = in.readInt();
        totalPoiNum = in.readInt();
        currentPageNum = in.readInt();
        currentPageCapacity = in.readInt();
    }

    public List<PoiInfo> getAllPoi() { return poiInfos; }
    public void setPoiInfo(List<PoiInfo> poiInfos) { this.poiInfos = poiInfos; }
    public int getTotalPageNum() { return totalPageNum; }
    public void setTotalPageNum(int totalPageNum) { this.totalPageNum = totalPageNum; }
    public int getTotalPoiNum() { return totalPoiNum; }
    public void setTotalPoiNum(int totalPoiNum) { this.totalPoiNum = totalPoiNum; }
    public int getCurrentPageNum() { return currentPageNum; }
    public void setCurrentPageNum(int currentPageNum) { this.currentPageNum = currentPageNum; }
    public int getCurrentPageCapacity() { return currentPageCapacity; }
    public void setCurrentPageCapacity(int currentPageCapacity) { this.currentPageCapacity = currentPageCapacity; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(poiInfos);
        dest.writeInt(totalPageNum);
        dest.writeInt(totalPoiNum);
        dest.writeInt(currentPageNum);
        dest.writeInt(currentPageCapacity);
    }

    public static final Creator<PoiResult> CREATOR = new Creator<PoiResult>() {
        @Override
        public PoiResult createFromParcel(Parcel in) {
            return new PoiResult(in);
        }

        @Override
        public PoiResult[] newArray(int size) {
            return new PoiResult[size];
        }
    };
}
