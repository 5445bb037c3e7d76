/*
 * Base screen layout that only keeps the width and height of its area. setSize overwrites both
 * with no checks, and subclasses supply the title and the layout itself.
 */
package com.baidu.navisdk.pronavi.mapshow.strategy;

import com.baidu.navisdk.pronavi.mapshow.layout.MapShowLayout;

public abstract class MapShowStrategy implements MapShowLayout {
    /**
     * 当前使用的区域宽高
     */
    private int width;
    private int height;

    public MapShowStrategy(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 设置当前区域宽高
     *
     * @param width  区域宽度
     * @param height 区域高度
     */
    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 获取当前布局的宽高
     */
    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }
}
