/*
 * Lists, from the AMap offline map manager, the cities that are downloading or already downloaded,
 * in one flat list. initCityList rebuilds the list with downloading cities first and downloaded
 * ones after, then refreshes the view. It runs at construction and has to be called again to pick
 * up changes in the manager's lists. Each row is an OfflineMapChild view reused through its tag
 * and bound with setmMapCity(city, true). The constructor also fills the static CONTENT labels
 * once for all instances.
 */
package net.fennora.sytaren.system.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import java.util.ArrayList;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.system.model.OfflineMapChild;
import net.fennora.sytaren.system.source_bean.DrawableBean;
import net.fennora.sytaren.system.source_bean.StringBean;

/**
 * 
 * 下载已完成和下载中的离线地图管理adapter
 *
 */
public class OfflineMapDownManagerFragmentAdapter extends BaseAdapter {

	protected OfflineMapManager amapManager;
	/**
	 * Downloading cities come first, then downloaded ones; a city returned by both manager lists
	 * appears twice.
	 */
	public ArrayList mDoanManageCityList = new ArrayList();
	public Activity mContext;
	public OfflineMapChild currentOfflineChild;
	public StringBean mStringBean;
	public DrawableBean mDrawableBean;

	
	public OfflineMapDownManagerFragmentAdapter(OfflineMapManager amapManager, Activity context) {
		mStringBean = StringBean.getInstance(MainApplication.getInstance());
		mDrawableBean = DrawableBean.getInstance(MainApplication.getInstance());
		// Filled only while null, so the first instance's strings stay for every later one.
		if(CONTENT == null) {
			CONTENT = new String[] { 
					mStringBean.system_offline_downloading, 
					mStringBean.system_offline_downloaded, 
					};
		}
		this.mContext = context;
		this.amapManager = amapManager;
		initCityList();
	}

	public void initCityList() {
		// Without a manager, the list stays as it was and no refresh happens.
		if (amapManager == null) {
			return;
		}
		// Cleared first so repeated calls rebuild the list instead of appending to it.
		mDoanManageCityList.clear();
		ArrayList<OfflineMapCity> downloadingCityList = amapManager.getDownloadingCityList();
		if (downloadingCityList != null && !downloadingCityList.isEmpty()) {
			mDoanManageCityList.addAll(downloadingCityList);
		} 
		ArrayList<OfflineMapCity> downloadOfflineMapCityList = amapManager.getDownloadOfflineMapCityList();
		if (downloadOfflineMapCityList != null && !downloadOfflineMapCityList.isEmpty()) {
			mDoanManageCityList.addAll(downloadOfflineMapCityList);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDoanManageCityList.size();
	}

	@Override
	public OfflineMapCity getItem(int position) {
		return (OfflineMapCity) mDoanManageCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@Nullable
	public View getView(int position, @Nullable View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView != null) {
			mViewHolder = (ViewHolder) convertView.getTag();

		} else {
			mViewHolder = new ViewHolder();
			// A new OfflineMapChild per new row; its view is tagged so recycled rows reuse the
			// same child object.
			currentOfflineChild = new OfflineMapChild(amapManager, mContext);
			convertView = currentOfflineChild.getmChildView();
			mViewHolder.mOfflineChild = currentOfflineChild;
	
			convertView.setTag(mViewHolder);
		}

		OfflineMapCity city = getItem(position);
		mViewHolder.mOfflineChild.setmMapCity(city, true);
	

		return convertView;

	}

	public final class ViewHolder {
		public OfflineMapChild mOfflineChild;
	}

	/**
	 * Two labels, downloading at index 0 and downloaded at index 1.
	 */
	public static String[] CONTENT;
}
