package net.sytaren.baidumap.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * Derives map lifecycle callbacks from window attachment, visibility and, when the context is a
 * LifecycleOwner, the host lifecycle. Each onMap* hook fires only on an actual state change.
 */
public abstract class BaseMapLifecycleView extends FrameLayout implements OnThemeChangedListener {
    private static final String TAG = "BaseMapLifecycleView";

    // Lifecycle states
    public enum LifecycleState {
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        DESTROYED
    }

    private LifecycleEventObserver lifecycleObserver;
    /**
     * Starts in CREATED. DESTROYED is terminal: no handler moves out of it, so start and resume
     * are ignored afterwards.
     */
    private LifecycleState currentState = LifecycleState.CREATED;
    private final AtomicBoolean isAttachedToWindow = new AtomicBoolean(false);
    private final AtomicBoolean wasVisible = new AtomicBoolean(false);
    protected Context context;
    private boolean mDestroyOnDetach = true; // 为 false 时脱离窗口只停止，不销毁

    public void setDestroyOnDetach(boolean destroy) {
        mDestroyOnDetach = destroy;
    }

    public BaseMapLifecycleView(Context context) {
        this(context, null);
    }

    public BaseMapLifecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMapLifecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated before init so init can find child views. The observer is added
        // last, after init has finished.
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout(context);
        init();
        if (!initThemeBySelf()) {
            ThemeManager.get().addMapThemeChangeListener(this);
        }
        setupLifecycleObserver();
    }

    /**
     * Setup lifecycle observer to automatically handle lifecycle events
     */
    private void setupLifecycleObserver() {
        if (context instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) context;
            // ON_CREATE and ON_ANY are deliberately ignored.
            lifecycleObserver = (source, event) -> {
                switch (event) {
                    case ON_START:
                        handleStart();
                        break;
                    case ON_RESUME:
                        handleResume();
                        break;
                    case ON_PAUSE:
                        handlePause();
                        break;
                    case ON_STOP:
                        handleStop();
                        break;
                    case ON_DESTROY:
                        handleDestroy();
                        break;
                }
            };
            // addObserver replays events up to the owner's current state. The view is not attached
            // yet, so the replayed start and resume are skipped.
            owner.getLifecycle().addObserver(lifecycleObserver);
            L.d(TAG, "Lifecycle observer attached to: " + context.getClass().getSimpleName());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d(TAG, "onAttachedToWindow");
        isAttachedToWindow.set(true);
        // View 被添加到窗口时，确保进入到 STARTED 状态
        handleStart();
        // 检查初始可见性
        checkAndHandleVisibilityChange();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, "onDetachedFromWindow, destroyOnDetach=" + mDestroyOnDetach);
        isAttachedToWindow.set(false);
        // Reset so that a re-attached, visible view counts as a visibility change and is resumed
        // again.
        wasVisible.set(false);

        // With destroy on detach, a detached view cannot come back: DESTROYED blocks any later
        // start or resume.
        if (mDestroyOnDetach) {
            // 直接销毁
            handleDestroy();
        } else {
            // 只停止，不销毁
            handleStop();
        }
    }

    /**
     * 手动销毁方法，供外部在真正销毁时调用
     */
    public void destroyMap() {
        // Safe to call repeatedly; only the first call reaches onMapDestroy.
        handleDestroy();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        checkAndHandleVisibilityChange();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        checkAndHandleVisibilityChange();
    }

    /**
     * Check visibility change and handle accordingly
     */
    private void checkAndHandleVisibilityChange() {
        // isShown() is false while the view is detached or any ancestor is not visible.
        boolean isCurrentlyVisible = isShown();
        boolean wasPreviouslyVisible = wasVisible.get();

        // Only transitions trigger callbacks. A change while detached updates wasVisible without
        // any callback.
        if (wasPreviouslyVisible != isCurrentlyVisible) {
            wasVisible.set(isCurrentlyVisible);

            if (isAttachedToWindow.get()) {
                if (isCurrentlyVisible) {
                    // View 变为可见，触发 resume
                    handleResume();
                } else {
                    // View 变为不可见，触发 pause
                    handlePause();
                }
            }
            // 如果未附加到窗口，不进行状态转换，保持当前状态
        }
    }

    /**
     * Initialize view layout
     */
    private void initLayout(Context context) {
        inflate(context, getLayoutId(), this);
    }

    public boolean isMirrorView() {
        return !(context instanceof Activity);
    }

    public boolean isLand() {
        return isMirrorView() && EngineBaiduBridge.getImpl().isMirrorLand();
    }

    public void setSplitMirror(boolean isStart) {
        L.d(TAG, "setSplitMirror isStart = " + isStart);
    }

    /**
     * Handle resume state logic
     */
    private void handleResume() {
        // 只有附加到窗口的 View 才能进入 RESUMED 状态
        if (!isAttachedToWindow.get()) {
            L.d(TAG, "View not attached, skip resume");
            return;
        }
        // 不可见的 View 不进入 RESUMED 状态，等可见后再 resume
        if (!isShown()) {
            L.d(TAG, "View not shown, skip resume");
            return;
        }

        // Jumps directly to RESUMED from CREATED, PAUSED or STOPPED without calling onMapStart.
        // For example, STOPPED followed by a visibility change resumes without restarting.
        if (currentState != LifecycleState.RESUMED && currentState != LifecycleState.DESTROYED) {
            // 统一逻辑：直接从当前状态转到 RESUMED，不做中间状态过渡
            currentState = LifecycleState.RESUMED;
            onMapResume();
            L.d(TAG, "onMapResume called");
        } else {
            L.d(TAG, "Skip resume, already in state: " + currentState);
        }
    }

    /**
     * Handle pause state logic
     */
    private void handlePause() {
        // Pause applies only from RESUMED, so repeated pauses are no-ops.
        if (currentState == LifecycleState.RESUMED) {
            currentState = LifecycleState.PAUSED;
            onMapPause();
            L.d(TAG, "onMapPause called");
            // Note: We'll transition to STOPPED in handleStop()
        }
    }

    /**
     * Handle start state logic
     */
    private void handleStart() {
        // 只有附加到窗口的 View 才能进入 STARTED 状态
        if (!isAttachedToWindow.get()) {
            L.d(TAG, "View not attached, skip start");
            return;
        }

        // Start applies only from CREATED or STOPPED. A PAUSED view is not restarted.
        if (currentState == LifecycleState.CREATED || currentState == LifecycleState.STOPPED) {
            currentState = LifecycleState.STARTED;
            onMapStart();
            L.d(TAG, "onMapStart called");
        } else {
            L.d(TAG, "Skip start, already in state: " + currentState);
        }
    }

    /**
     * Handle stop state logic
     */
    private void handleStop() {
        // Can be called from STARTED, PAUSED (after pause) or RESUMED state (e.g. when view is detached)
        if (currentState == LifecycleState.STARTED || currentState == LifecycleState.PAUSED
                || currentState == LifecycleState.RESUMED) {
            // If called from RESUMED state directly, we need to first call onMapPause
            if (currentState == LifecycleState.RESUMED) {
                handlePause();
            }

            currentState = LifecycleState.STOPPED;
            onMapStop();
        }
    }

    /**
     * Handle destroy state logic
     */
    private void handleDestroy() {
        if (currentState != LifecycleState.DESTROYED) {
            // Ensure we call stop before destroy if not already stopped
            if (currentState != LifecycleState.STOPPED) {
                // handleStop pauses first when needed, so destroying from RESUMED calls pause,
                // stop and destroy in that order.
                handleStop();
            }

            currentState = LifecycleState.DESTROYED;
            onMapDestroy();
            L.d(TAG, "onMapDestroy called");

            // Clean up lifecycle observer
            if (lifecycleObserver != null && context instanceof LifecycleOwner) {
                ((LifecycleOwner) context).getLifecycle().removeObserver(lifecycleObserver);
                lifecycleObserver = null;
            }

            // Removed unconditionally, even when initThemeBySelf() returned true and nothing was
            // registered.
            ThemeManager.get().removeMapThemeChangeListener(this);
        }
    }

    /**
     * Return layout resource ID for the view
     */
    public abstract int getLayoutId();

    /**
     * Initialize view components
     */
    public void init() {

    }

    /**
     * Called when map view is resumed
     */
    public void onMapResume() {
    }

    /**
     * Called when map view is paused
     */
    public void onMapPause() {
    }

    /**
     * Called when map view is started
     */
    public void onMapStart() {
    }

    /**
     * Called when map view is stopped
     */
    public void onMapStop() {
    }

    /**
     * Called when map view is destroyed
     */
    public void onMapDestroy() {
    }

    /**
     * Return whether theme is initialized by self
     * If false, theme will be automatically handled
     */
    public boolean initThemeBySelf() {
        return false;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {

    }

    /**
     * Get current lifecycle state as string
     */
    public String getCurrentLifecycleState() {
        return currentState.name();
    }

    /**
     * Get current lifecycle state as enum
     */
    public LifecycleState getLifecycleState() {
        return currentState;
    }

    /**
     * Convert visibility int to string
     */
    private String visibilityToString(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                return "VISIBLE";
            case View.INVISIBLE:
                return "INVISIBLE";
            case View.GONE:
                return "GONE";
            default:
                return "UNKNOWN";
        }
    }
}
