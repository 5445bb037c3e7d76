package net.fennora.sytaren;

import androidx.annotation.NonNull;

/**
 * 带名称的任务，线程池执行时用名称标识任务（见 CBThreadPoolExecutor）
 */
public abstract class RunnableWithName implements Runnable {

    @NonNull
    private final String name;

    public RunnableWithName(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public String toString() {
        return "RunnableWithName{" + name + "}";
    }
}
