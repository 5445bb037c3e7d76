/*
 * Backs a ListView of offline-map city search results, one row per OfflineMapCity, where each
 * row's view is an OfflineMapChild built from the shared OfflineMapManager and Activity and kept
 * in a ViewHolder tag. Both getView and notifySpecifiedItem bind a city to its row through
 * showSearchView, so one visible row can be redrawn by city name without rebinding the whole list.
 * When a located city is set, getCount drops the first entry with the same city name. The
 * isRemoved flag limits this to one removal, and setRemoved(false) lets the next count remove it
 * again.
 */
package net.fennora.sytaren.system.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import java.util.ArrayList;

import net.fennora.sytaren.system.model.OfflineMapChild;
import net.fennora.sytaren.utils.L;

/**
 * Adapter for OfflineMapSearch
 */
public class OfflineMapSearchListViewAdapter extends BaseAdapter {

    /**
     * Holds the list reference given to the constructor or to setmCityList, so clearAdapterData
     * and getCount change that same list object.
     */
    public ArrayList mCityList;
    public Activity mActivity;
    public OfflineMapManager amapManager;
    public boolean isRemoved;
    /**
     * Overwritten whenever getView inflates a new row, so it refers to the most recently created
     * child and not to any particular position.
     */
    public OfflineMapChild currentOfflineChild;
    public OfflineMapCity locatedCity;

    public OfflineMapSearchListViewAdapter(ArrayList<OfflineMapCity> stringList, OfflineMapManager offlineMapManager, Activity activity) {
        mCityList = stringList;
        amapManager = offlineMapManager;
        mActivity = activity;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public void setLocatedCity(OfflineMapCity city) {
        locatedCity = city;
    }

    /**
     * 只刷新可见范围内指定城市的条目。
     */
    public void notifySpecifiedItem(@Nullable ListView listView, String cityName) {
        if (listView == null) {
            return;
        }
        // ListView keeps child views only for visible rows, so the child index is the list
        // position minus the first visible position. With the first visible row at 5 and the city
        // at 7, child 2 is rebound.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int positionInList = getPositionInList(cityName);
        if (positionInList == -1) {
            return;
        }
        if (positionInList < firstVisiblePosition || positionInList > lastVisiblePosition) {
            return;
        }
        View view = listView.getChildAt(positionInList - firstVisiblePosition);
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof ViewHolder) {
            showSearchView(positionInList, (ViewHolder) tag);
        }
    }

    public final int getPositionInList(String cityName) {
        if (mCityList.isEmpty()) {
            return -1;
        }
        // Linear scan comparing city names exactly; the first match wins, and -1 means no match or
        // an empty list.
        for (int i = 0; i < this.mCityList.size(); i++) {
            if (((OfflineMapCity) mCityList.get(i)).getCity().equals(cityName)) {
                return i;
            }
        }
        return -1;
    }

    public void setmCityList(ArrayList<OfflineMapCity> mCityList) {
        this.mCityList = mCityList;
    }

    public void clearAdapterData() {
        mCityList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Breaking right after remove stops the for-each iterator before it advances over the
        // changed list, which would otherwise throw ConcurrentModificationException. A successful
        // remove sets isRemoved to true, so later calls skip the removal until setRemoved(false).
        for (OfflineMapCity city : (ArrayList<OfflineMapCity>) mCityList) {
            if (!isRemoved && isContainLocatedCity(city, locatedCity)) {
                isRemoved = mCityList.remove(city);
                break;
            }
        }
        return mCityList.size();
    }

    @Override
    public OfflineMapCity getItem(int position) {
        return (OfflineMapCity) mCityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            currentOfflineChild = new OfflineMapChild(amapManager, mActivity);
            convertView = currentOfflineChild.getmChildView();
            holder.mOfflineChild = currentOfflineChild;
            convertView.setTag(holder);
        }
        // 填充Child状态
        showSearchView(position, holder);
        return convertView;
    }

    public final void showSearchView(int position, ViewHolder holder) {
        L.ps("showSearchView", "showSearchView");
        final OfflineMapCity mapCity = getItem(position);
        holder.mOfflineChild.setIsProvince(false);
        holder.mOfflineChild.setmMapCity(mapCity, false);
    }

    public final class ViewHolder {
        public OfflineMapChild mOfflineChild;
    }

    /**
     * With no located city nothing matches, so getCount leaves the list whole.
     */
    public final boolean isContainLocatedCity(OfflineMapCity city, OfflineMapCity locatedCity) {
        if (locatedCity != null) {
            return locatedCity.getCity().equals(city.getCity());
        }
        return false;
    }
}
