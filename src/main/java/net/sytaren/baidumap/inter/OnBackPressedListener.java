package net.sytaren.baidumap.inter;

/**
 * 返回键处理；返回 true 表示已处理。
 */
public interface OnBackPressedListener {

    boolean onBackPressed();
}
