package net.sytaren.baidumap.presenter;

import android.view.ViewGroup;

import net.sytaren.baidumap.base.BaseFloatChildView;

/**
 * The view that hosts the float child views of the Baidu map (search, detail, route plan, ...):
 * FloatRootViewPresenter adds and removes them in getContainer and reports each change.
 */
public interface ViewHost {
    ViewGroup getContainer();

    void onViewAdd(BaseFloatChildView view);

    /** view is the new top view after the removal, or null when all were removed */
    void onViewRemove(BaseFloatChildView view);
}
