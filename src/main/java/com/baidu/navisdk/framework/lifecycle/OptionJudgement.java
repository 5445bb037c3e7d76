/*
 * Combines named conditions into one Boolean LiveData that is true only when at least one
 * condition is held and none fails. Plain Checkable conditions are polled whenever changeObserver
 * runs. LiveData conditions are wrapped in a LiveOption that maps each source value through a
 * function and is added as a source, so its changes trigger changeObserver. The option map is
 * guarded by the instance lock and copied before evaluation. Each evaluation recomputes the result
 * from every condition rather than from the value that triggered it.
 */
package com.baidu.navisdk.framework.lifecycle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.baidu.navisdk.util.common.NavLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 多条件判断的LiveData
 */
public class OptionJudgement extends MediatorLiveData<Boolean> {
    /**
     * The caller's tag plus a fixed suffix, used for log lines.
     */
    private final String tag;
    /**
     * Keyed by owner or tag; putting an existing key replaces its condition. Null entries are
     * skipped during evaluation.
     */
    private final Map<String, Checkable> optionMap = new HashMap<>();

    public OptionJudgement(String tag) {
        this.tag = tag + "::MultiOptionJudgement";
    }

    /**
     * Polled on each evaluation; a plain implementation cannot announce its own changes, so a new
     * result appears only after another trigger, such as a LiveOption emitting or an option being
     * added or cleared.
     */
    public interface Checkable {
        boolean isPassed();
    }

    /**
     * Shared by every LiveOption source; the Boolean it receives is ignored and the value is
     * recomputed from all conditions. It calls setValue, so it must run on the main thread.
     */
    private final Observer<Boolean> changeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            // Copies under the lock so that isPassed calls run outside it and cannot meet a
            // concurrent change to the map.
            Map<String, Checkable> tempMap;
            synchronized (OptionJudgement.this) {
                tempMap = new HashMap<>(optionMap);
            }
            // 所有判断条件都满足时才setValue(true)，否则为false
            // 判断条件为空时为false.
            final Set<Map.Entry<String, Checkable>> conditions = tempMap.entrySet();
            // No conditions means false, as right after clearOptions.
            if (tempMap.isEmpty()) {
                setValue(false);
                return;
            }
            // Logging pass: collects the key of every failing condition, giving for example
            // "because [a] [c] is false!", and logs only if at least one failed. Conditions are
            // therefore polled twice when logging is on.
            if (NavLogger.COMMON.isLoggable()) {
                StringBuilder builder = new StringBuilder("MultiOptionJudgement#onChanged --> judge failed, because ");
                boolean isFirstStart = true;
                for (Map.Entry<String, Checkable> option : conditions) {
                    Checkable checkable = option.getValue();
                    if (checkable != null && !checkable.isPassed()) {
                        if (isFirstStart) {
                            isFirstStart = false;
                        }
                        builder.append("[").append(option.getKey()).append("] ");
                    }
                }
                StringBuilder message = builder.append("is false!");
                if (!isFirstStart) {
                    NavLogger.COMMON.e(tag, message.toString());
                }
            }
            // Stops at the first failing condition; HashMap order leaves which one is found first
            // undefined, but the result is the same.
            for (Map.Entry<String, Checkable> option : conditions) {
                Checkable checkable = option.getValue();
                if (checkable != null && !checkable.isPassed()) {
                    setValue(false);
                    return;
                }
            }
            if (NavLogger.COMMON.isLoggable()) {
                NavLogger.COMMON.e(tag, "MultiOptionJudgement#onChanged --> judge success!");
            }
            // Reached only when every non-null condition passed.
            setValue(true);
        }
    };

    /**
     * Does not force false: it re-evaluates all conditions, so the result may be true. It must be
     * called on the main thread.
     */
    public void notifyFalse() {
        changeObserver.onChanged(false);
    }

    /**
     * Only delegates; MediatorLiveData plugs its sources in while observed and unplugs them when
     * not, so LiveOptions drive evaluation only while this judgement has active observers.
     */
    @Override
    public void onActive() {
        super.onActive();
    }

    @Override
    public void onInactive() {
        super.onInactive();
    }

    @Override
    public String toString() {
        return "MultiOptionJudgement{" +
                "value=" + getValue() +
                ", mOptionMap=" + optionMap +
                '}';
    }

    /**
     * 增加一个判断条件
     *
     * @param owner 标识
     */
    @MainThread
    public void addOption(@NonNull String owner, @NonNull Checkable option) {
        // A LiveOption is not stored directly but becomes the source of a fresh wrapper with an
        // identity mapping. The wrapper's own default of false applies until the inner option
        // emits, even if the inner one has a true default.
        if (option instanceof LiveOption) {
            addLiveOption(owner, (LiveOption) option, new androidx.arch.core.util.Function<Boolean, Boolean>() {
                @Override
                public Boolean apply(Boolean input) {
                    return input;
                }
            });
            return;
        }
        // Stores the condition and evaluates at once. changeObserver takes this lock again, which
        // works because Java monitors are reentrant.
        synchronized (this) {
            optionMap.put(owner, option);
            changeObserver.onChanged(option.isPassed());
        }
    }

    /**
     * 清空所有的判断条件
     */
    @MainThread
    public void clearOptions() {
        // Detaches every LiveOption source before clearing, so none keeps triggering evaluation.
        synchronized (this) {
            Collection<Checkable> collection = optionMap.values();
            for (Checkable checkable : collection) {
                if (checkable instanceof LiveOption) {
                    removeSource((LiveOption) checkable);
                }
            }
            optionMap.clear();
        }
        // Runs outside the lock; with the map now empty it sets false.
        changeObserver.onChanged(false);
    }

    /**
     * 支持LiveData
     */
    @MainThread
    public <I> void addLiveOption(@NonNull String tag, @NonNull LiveData<I> option, @NonNull final androidx.arch.core.util.Function<I, Boolean> function) {
        // Replaces any condition under the tag and detaches the old wrapper so it stops triggering
        // evaluation. Unlike addOption, nothing is evaluated here until the wrapper emits while
        // active.
        LiveOption liveOption = createLiveOption(option, function);
        Checkable previous;
        synchronized (this) {
            previous = optionMap.put(tag, liveOption);
        }
        if (previous instanceof LiveOption) {
            removeSource((LiveOption) previous);
        }
        addSource(liveOption, changeObserver);
    }

    @MainThread
    public <I> void addLiveOption(@NonNull String tag, @NonNull LiveData<I> option, boolean defaultValue, @NonNull final androidx.arch.core.util.Function<I, Boolean> function) {
        LiveOption liveOption = createLiveOption(option, function);
        liveOption.defaultValue = defaultValue;
        Checkable previous;
        synchronized (this) {
            previous = optionMap.put(tag, liveOption);
        }
        if (previous instanceof LiveOption) {
            removeSource((LiveOption) previous);
        }
        addSource(liveOption, changeObserver);
    }

    @NonNull
    private <X> LiveOption createLiveOption(@NonNull LiveData<X> option, @NonNull final androidx.arch.core.util.Function<X, Boolean> function) {
        // A new wrapper is built on every call, so adding the same LiveData twice yields two
        // independent wrappers. The mapping runs when the source emits, which happens only while
        // the wrapper itself is observed.
        final LiveOption liveOption = new LiveOption();
        liveOption.addSource(option, new Observer<X>() {
            @Override
            public void onChanged(@Nullable X value) {
                liveOption.setValue(function.apply(value));
            }
        });
        return liveOption;
    }

    /**
     * Computes the answer on demand without changing the LiveData value. Unlike changeObserver, an
     * empty map returns true here.
     */
    public boolean isAllPassed() {
        Map<String, Checkable> tempMap;
        synchronized (this) {
            tempMap = new HashMap<>(optionMap);
        }
        final Set<Map.Entry<String, Checkable>> conditions = tempMap.entrySet();
        for (Map.Entry<String, Checkable> option : conditions) {
            Checkable checkable = option.getValue();
            if (checkable != null && !checkable.isPassed()) {
                if (NavLogger.COMMON.isLoggable()) {
                    NavLogger.COMMON.e(tag, "MultiOptionJudgement#onChanged --> judge failed, because " + option.getKey() + " is false!");
                }
                return false;
            }
        }
        return true;
    }

    public static class LiveOption extends MediatorLiveData<Boolean> implements Checkable {
        /**
         * Package-private so the four-argument addLiveOption can set it; otherwise it stays false.
         */
        boolean defaultValue = false;

        /**
         * Only OptionJudgement creates these, through createLiveOption.
         */
        private LiveOption() {
        }

        @Override
        public boolean isPassed() {
            // Null, meaning nothing emitted yet or the mapping returned null, falls back to
            // defaultValue.
            return getValue() == null ? defaultValue : getValue();
        }
    }
}
