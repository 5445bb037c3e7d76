/*
 * Holds custom bitmaps and sizes for drawing the compass, car point, end point and route lines.
 * Each setter returns the same object so calls can be chained. The width and scale getters replace
 * a zero or negative value with a default, so an unset field (Java's default 0) reads as 15 for
 * width and 1.0 for scales. The bitmap getters return null until a bitmap is set.
 */
package com.baidu.mapapi.common.model;

import android.graphics.Bitmap;

public class MapCustomDrawOption {
    private Bitmap compassCustomBitmap;

    private Bitmap carPointCustomRes;

    private Bitmap endPointCustomBitmap;

    private Bitmap routeNormalCustomBitmap;

    private Bitmap routePassedCustomBitmap;

    /**
     * The width and the three scales are stored exactly as given, even when zero or negative; only
     * their getters apply the defaults.
     */
    private int routeCustomWidth;

    private float compassCustomScale;

    private float carPointCustomScale;

    private float endPointCustomScale;

    /**
     * 获取指南针自定义图标
     */
    public Bitmap getCompassCustomBitmap() {
        return compassCustomBitmap;
    }

    /**
     * 设置指南针自定义图标
     * @param compassCustomBitmap 自定义图标
     * @return 自定义样式了设置类
     */
    public MapCustomDrawOption setCompassCustomBitmap(Bitmap compassCustomBitmap) {
        // Stores the reference as passed; passing null makes the getter return null again.
        this.compassCustomBitmap = compassCustomBitmap;
        return this;
    }

    /**
     * 获取车标自定义图标
     */
    public Bitmap getCarPointCustomRes() {
        return carPointCustomRes;
    }

    /**
     * 设置车标自定义图标
     * @param carPointCustomRes 自定义图标
     * @return 自定义样式了设置类
     */
    public MapCustomDrawOption setCarPointCustomRes(Bitmap carPointCustomRes) {
        this.carPointCustomRes = carPointCustomRes;
        return this;
    }

    /**
     * 获取终点自定义图标
     */
    public Bitmap getEndPointCustomBitmap() {
        return endPointCustomBitmap;
    }

    /**
     * 设置终点自定义图标
     * @param endPointCustomBitmap 自定义图标
     * @return 自定义样式了设置类
     */
    public MapCustomDrawOption setEndPointCustomBitmap(Bitmap endPointCustomBitmap) {
        this.endPointCustomBitmap = endPointCustomBitmap;
        return this;
    }

    /**
     * 获取路径绘制色(未走过)自定义图标
     */
    public Bitmap getRouteNormalCustomBitmap() {
        return routeNormalCustomBitmap;
    }

    /**
     * 设置路径绘制色(未走过)自定义图标
     * @param routeNormalCustomBitmap 自定义图标
     * @return 自定义样式了设置类
     */
    public MapCustomDrawOption setRouteNormalCustomBitmap(Bitmap routeNormalCustomBitmap) {
        this.routeNormalCustomBitmap = routeNormalCustomBitmap;
        return this;
    }

    /**
     * 获取路径绘制色(已走过)自定义图标
     */
    public Bitmap getRoutePassedCustomBitmap() {
        return routePassedCustomBitmap;
    }

    /**
     * 设置路径绘制色(已走过)自定义图标
     * @param routePassedCustomBitmap 自定义图标
     * @return 自定义样式了设置类
     */
    public MapCustomDrawOption setRoutePassedCustomBitmap(Bitmap routePassedCustomBitmap) {
        this.routePassedCustomBitmap = routePassedCustomBitmap;
        return this;
    }

    /**
     * 获取路径宽度，未设置时为15
     */
    public int getRouteCustomWidth() {
        // Any value at or below 0 falls back to 15. For example, after setRouteCustomWidth(-3)
        // this returns 15, while after setRouteCustomWidth(20) it returns 20.
        return routeCustomWidth <= 0 ? 15 : routeCustomWidth;
    }

    /**
     * 设置路径宽度
     * @param routeCustomWidth: 路径宽度
     * @return 自定义样式了设置类
     */
    public MapCustomDrawOption setRouteCustomWidth(int routeCustomWidth) {
        // No range check here; a non-positive width is kept and only masked when read.
        this.routeCustomWidth = routeCustomWidth;
        return this;
    }

    /**
     * 获取指南针图标自定义尺寸
     */
    public float getCompassCustomScale() {
        // A non-positive scale falls back to 1.0f. For example, 0.5f reads back as 0.5f, but 0f or
        // -2f read back as 1.0f.
        return compassCustomScale <= 0 ? 1.0f : compassCustomScale;
    }

    /**
     * 设置指南针图标根据坐标点的缩放比例
     * @param compassCustomScale: 缩放比例
     * @return 自定义样式了设置类
     */
    public MapCustomDrawOption setCompassCustomScale(float compassCustomScale) {
        // Stored unchecked; returning this allows chains such as new
        // MapCustomDrawOption().setCompassCustomScale(1.5f).setCarPointCustomScale(2f).
        this.compassCustomScale = compassCustomScale;
        return this;
    }

    /**
     * 获取车标图标自定义尺寸
     */
    public float getCarPointCustomScale() {
        // Same fallback rule as the compass scale: 0 or below reads as 1.0f.
        return carPointCustomScale <= 0 ? 1.0f : carPointCustomScale;
    }

    /**
     * 设置车标图标根据坐标点的缩放比例
     * @param carPointCustomScale: 缩放比例
     * @return 自定义样式了设置类
     */
    public MapCustomDrawOption setCarPointCustomScale(float carPointCustomScale) {
        this.carPointCustomScale = carPointCustomScale;
        return this;
    }

    /**
     * 获取终点图标自定义尺寸
     */
    public float getEndPointCustomScale() {
        // Same fallback rule: an unset end point scale of 0 reads as 1.0f.
        return endPointCustomScale <= 0 ? 1.0f : endPointCustomScale;
    }

    /**
     * 设置终点图标根据坐标点的缩放比例
     * @param endPointCustomScale: 缩放比例
     * @return 自定义样式了设置类
     */
    public MapCustomDrawOption setEndPointCustomScale(float endPointCustomScale) {
        this.endPointCustomScale = endPointCustomScale;
        return this;
    }
}
