package net.fennora.sytaren.system.inter;

/**
 * 车机端排序列表的滚动请求：滚到某项可见、滚到开头或结尾。
 */
public interface OnListMoveListener {

    void moveToVisible(int position);

    void toStart();

    void toEnd();
}
