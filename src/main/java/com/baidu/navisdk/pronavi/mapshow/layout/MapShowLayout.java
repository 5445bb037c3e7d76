package com.baidu.navisdk.pronavi.mapshow.layout;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;

import com.baidu.navisdk.pronavi.ui.base.UiContext;

/**
 * 屏幕布局
 */
public interface MapShowLayout {
    /**
     * An implementation builds the layout for one screen side in createLayout and returns it as a
     * Rect.
     */
    String getTitle();

    /**
     * 设置布局大小
     *
     * @param width  布局宽度
     * @param height 布局高度
     */
    void setSize(int width, int height);

    /**
     * 创建屏幕对应的布局
     *
     * @param screenSide 屏幕的方位
     * @param activity   宿主activity
     * @param extraData  额外数据
     * @param uiContext  ui作用域
     */
    Rect createLayout(int screenSide, Activity activity, Bundle extraData, UiContext uiContext);
}
