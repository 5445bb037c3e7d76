/*
 * Holds the ordered swipe menu items for one list row, plus a view type that callers can use to
 * tell menu layouts apart.
 */
package net.fennora.sytaren.navi.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * SwipMenu
 * 对应List中每一个ListItem，每个ListItem中都有关联一个SwipeMenu
 */
public class SwipeMenu {
	public Context context;
	/**
	 * Raw list; getMenuItems returns this same list cast to List<SwipeMenuItem>, so changes made
	 * through it change this menu.
	 */
	public ArrayList menuItems;
	public int viewType;

	public SwipeMenu(Context context) {
		this.context = context;
		menuItems = new ArrayList<>();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 添加菜单Item
	 */
	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	/**
	 * 拿到菜单数据
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}

	/**
	 * 拿到目标索引出的item
	 */
	public SwipeMenuItem getMenuItem(int index) {
		// The index must be within 0..size-1, otherwise get throws.
		return (SwipeMenuItem) menuItems.get(index);
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public void removeMenuItem(SwipeMenuItem item) {
		// Removes only the first match; SwipeMenuItem has no equals override, so matching is by
		// identity.
		menuItems.remove(item);
	}

}
