package net.sytaren.baidumap.inter;

import android.view.View;

/**
 * FloatRootView 顶层子视图变化时的回调。
 */
public interface BaiduViewChangeListener {

    void onTopViewChanged(View nearView);
}
