package net.fennora.sytaren;

/**
 * 带参数的任务：执行前通过 setParameter 传入参数，run 中通过 getParameter 读取
 *
 * @param <T> 参数类型
 */
public interface RunnableWithParameter<T> extends Runnable {

    void setParameter(T parameter);

    T getParameter();
}
