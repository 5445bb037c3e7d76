/*
 * Mutable description of one swipe menu button: id, title, icon, background, title color and size,
 * and width. The resource-id overloads resolve drawables and strings through the context given to
 * the constructor, so that context must be able to load those resources. Fields that are never set
 * keep Java defaults of 0 or null, and a width of 0 stays 0 until setWidth.
 */
package net.fennora.sytaren.navi.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * 层叠菜单item类
 */
public class SwipeMenuItem {
	/**
	 * Read only by the resource-id setters, to load drawables and strings.
	 */
	public Context context;
	/**
	 * 菜单ID
	 */
    public int id;
    /**
     * 菜单标题
     */
    public String title;
    /**
     * 菜单icon图标
     */
    public Drawable icon;
    /**
     * 菜单项背影图片
     */
    public Drawable background;
    /**
     * 菜单标题颜色
     */
    public int titleColor;
    /**
     * 菜单标题字体大小
     */
    public int titleSize;
    /**
     * 菜单item宽度
     */
    public int width;

    public SwipeMenuItem(Context context) {
    	this.context = context;
    }
    /**
     * 拿到菜单背影图案
     */
    public Drawable getBackground() {
        return background;
    }

    /**
     * 拿到菜单图标
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * 拿到菜单id
     */
    public int getId() {
        return id;
    }

    /**
     * 拿到菜单title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 拿到菜单title颜色
     */
    public int getTitleColor() {
        return titleColor;
    }

    /**
     * 拿到菜单字体size
     */
    public int getTitleSize() {
        return titleSize;
    }

    /**
     * 拿到菜单宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 设置菜单背景图
     */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * 设置菜单背景图
     */
    public void setBackground(@DrawableRes int resId) {
        // Loads a new drawable on every call and replaces any background set earlier;
        // AppCompatResources also handles vector drawables on older platforms.
        this.background = AppCompatResources.getDrawable(context, resId);
    }

    /**
     * 设置菜单图标
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * 设置菜单图标
     */
    public void setIcon(@DrawableRes int resId) {
        // Like setBackground(int), this loads a fresh drawable and replaces any earlier icon.
        this.icon = AppCompatResources.getDrawable(context, resId);
    }

    /**
     * 设置菜单id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置菜单标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置菜单标题
     */
    public void setTitle(@StringRes int resId) {
        // Resolves the string first and then goes through setTitle(String), so both overloads set
        // the same field.
        setTitle(context.getString(resId));
    }

    /**
     * 设置菜单标题颜色
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * 设置菜单字体size
     */
    public void setTitleSize(int titleSize) {
        // Stored exactly as given; no unit conversion happens here.
        this.titleSize = titleSize;
    }

    /**
     * 设置菜单宽度
     */
    public void setWidth(int width) {
        // Stored exactly as given, with no check; 0 is the default until this is called.
        this.width = width;
    }
}
