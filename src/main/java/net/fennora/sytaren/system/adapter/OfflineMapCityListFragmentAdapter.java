/*
 * Shows AMap offline-map regions as an expandable list: each group is a province and each child is
 * a city in it. The provinces come from the presenter's initCityListData, both at construction and
 * whenever initCityList runs again, which also refreshes the view. The adapter records each
 * group's expanded state in isOpen through its expand and collapse callbacks. getGroupView reads
 * isOpen to choose the down or right arrow, so the adapter must be registered as the list's expand
 * and collapse listener for the arrows to change. City rows are OfflineMapChild objects built with
 * the map manager and reused through a view tag.
 */
package net.fennora.sytaren.system.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.OfflineMapChild;
import net.fennora.sytaren.system.present.impl.OfflineMapFragmentPresent;
import net.fennora.sytaren.system.source_bean.DrawableBean;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class OfflineMapCityListFragmentAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

	public OfflineMapManager amapManager;
	public List<OfflineMapProvince> provinceList = new ArrayList<OfflineMapProvince>();
	/**
	 * Indexed by group position and sized from the province list at construction. Being static, it
	 * is one array for all instances, replaced by each new one. Group positions must stay below
	 * its length.
	 */
	protected static boolean[] isOpen;
	public OfflineMapCity locatedCity;
	public OfflineMapChild currentOfflineChild;
	public OfflineMapFragmentPresent mOfflineMapFragmentPresent;
	public Activity mContext;


	public OfflineMapCityListFragmentAdapter(OfflineMapManager amapManager, @NonNull OfflineMapFragmentPresent presenter, Activity context) {
		this.amapManager = amapManager;
		mOfflineMapFragmentPresent = presenter;
		this.mContext = context;
		mDrawableBean = DrawableBean.getInstance(MainApplication.getInstance());
		provinceList = presenter.initCityListData();
		// The length is fixed here, before initCityList loads the provinces again.
		isOpen = new boolean[provinceList.size()];
		initCityList();
	}

	public void initCityList() {
		// Without a manager, the list loaded in the constructor stays as it is and no refresh
		// happens.
		if (amapManager == null) {
			return;
		}
		provinceList = mOfflineMapFragmentPresent.initCityListData();

		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return provinceList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		OfflineMapProvince province = provinceList.get(groupPosition);
		// A null province counts as having no children.
		if (province == null) {
			return 0;
		}
		return province.getCityList().size();
	}

	@Override
	@Nullable
	public Object getGroup(int groupPosition) {
		OfflineMapProvince province = provinceList.get(groupPosition);
		if (province == null) {
			return null;
		}
		return province.getProvinceName();
	}

	@Override
	@Nullable
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	@Nullable
	public View getGroupView(int groupPosition, boolean isExpanded, @Nullable View convertView,
							 ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; the view is reused for later groups when the list passes
			// it back.
			convertView = View.inflate(mContext, R.layout.adapter_system_offlinemap_group, null);
		}
		RelativeLayout mGroupLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
		TextView mGroupText = (TextView) convertView.findViewById(R.id.group_text);
		ImageView mGroupImage = (ImageView) convertView.findViewById(R.id.group_image);

		OfflineMapProvince province = provinceList.get(groupPosition);
		// Returned without styling or text when the province or the drawables are missing.
		if (province == null || mDrawableBean == null) {
			return convertView;
		}
		// Colors come from the phone theme rather than a context-specific one.
		Theme theme = ThemeManager.get().getPhoneTheme();
		mGroupLayout.setBackgroundColor(theme.color(R.color.C_List_Bg));
		mGroupText.setTextColor(theme.color(R.color.C_Text_Main));

		mGroupText.setText(province.getProvinceName());
		// Down arrow for an expanded group, right arrow for a collapsed one, following the state
		// recorded by the listener callbacks.
		if (isOpen[groupPosition]) {

			mGroupImage.setImageDrawable(mDrawableBean.system_offline_downarrow);
		} else {
			mGroupImage.setImageDrawable(mDrawableBean.system_offline_rightarrow);
		}


		return convertView;
	}

	@Override
	@Nullable
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, @Nullable View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;
		if (convertView != null) {
			mViewHolder = (ViewHolder) convertView.getTag();

		} else {
			mViewHolder = new ViewHolder();
			// Each new row gets its own OfflineMapChild, whose view becomes the row and is tagged
			// so recycling reuses the same child. currentOfflineChild ends up holding the last one
			// created.
			currentOfflineChild = new OfflineMapChild(amapManager, mContext);
			convertView = currentOfflineChild.getmChildView();
			mViewHolder.mOfflineChild = currentOfflineChild;
			convertView.setTag(mViewHolder);
		}

		OfflineMapProvince province = provinceList.get(groupPosition);
		if (province != null) {
			OfflineMapCity city = province.getCityList().get(childPosition);
			// Marks the row as a city before the city is set on it.
			mViewHolder.mOfflineChild.setIsProvince(false);
			mViewHolder.mOfflineChild.setmMapCity(city, false);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public final class ViewHolder {
		public OfflineMapChild mOfflineChild;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {

		// Only the arrow state is recorded; the list itself handles hiding the children.
		isOpen[groupPosition] = false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {

		isOpen[groupPosition] = true;
	}

	/**
	 * Loaded in the constructor from the application-wide instance; while it is null, group rows
	 * are left unstyled.
	 */
	protected
	@Nullable
	DrawableBean mDrawableBean;

	public void setLocatedCity(OfflineMapCity locatedCity) {
		this.locatedCity = locatedCity;
	}
}
