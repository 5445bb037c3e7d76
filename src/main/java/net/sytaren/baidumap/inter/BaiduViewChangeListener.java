package net.sytaren.baidumap.inter;

import net.sytaren.baidumap.base.BaseFloatChildView;

/**
 * FloatRootView 顶层子视图变化时的回调。
 */
public interface BaiduViewChangeListener {

    void onTopViewChanged(BaseFloatChildView nearView);
}
