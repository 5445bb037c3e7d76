package net.fennora.sytaren;

import androidx.annotation.NonNull;

/**
 * A task with a name, so CBThreadPoolExecutor can log which task was slow.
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
        return name;
    }
}
