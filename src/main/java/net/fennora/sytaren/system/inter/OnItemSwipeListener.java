package net.fennora.sytaren.system.inter;

/**
 * 拖动排序：列表项从 startPosition 移到 endPosition。
 */
public interface OnItemSwipeListener {

    void onItemMove(int startPosition, int endPosition);
}
