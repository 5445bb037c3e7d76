package net.sytaren.baidumap.inter;

/**
 * 引导面板切换动画结束的回调；index 是切换后显示的子视图序号。
 */
public interface OnAnimationCallback {

    void onAnimationEnd(int index);
}
