package net.sytaren.baidumap.inter;

/**
 * 可取消的异步任务：release 停止它并放开它持有的回调。
 */
public interface OnRelease {

    void release();
}
