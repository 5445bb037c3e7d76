package net.fennora.sytaren.sdk_communication;

/**
 * 连接/断开时执行的回调，removeWhenExecute()为true时执行一次后即从回调列表中移除
 */
public abstract class RemoveableRunnable implements Runnable {

    /**
     * @return true: 执行一次后移除（默认）；false: 保留，每次连接/断开都执行
     */
    public boolean removeWhenExecute() {
        return true;
    }
}
