package net.sytaren.baidumap.inter;

/**
 * Marked deprecated but still in use. The suppression keeps the warnings about that usage quiet.
 */
@SuppressWarnings("DeprecatedIsStillUsed")
@Deprecated
public interface OnGuidePanelUpdateListener {
    /**
     * 设置可显示区域
     *
     * @param left   左上位置
     * @param top    左上位置
     * @param right  右下位置
     * @param bottom 右下位置
     * @param width  屏幕width中心点
     * @param height 屏幕height中心点
     */
    void onSetMapBounds(int left, int top, int right, int bottom, int width, int height);

    /**
     * 设置全览模式
     *
     * @param isFull 是否进入全览模式
     */
    void fullView(boolean isFull);

    /**
     * 设置目标模式
     *
     * @param x 当前实际屏幕width中心
     * @param y 当前实际屏幕height中心
     */
    void setTargetScreen(long x, long y);
}
