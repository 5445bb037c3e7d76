/*
 * Keeps a stack of map drivers whose views share the host's fl_map_view container, and drives
 * their lifecycle as layers are added, replaced, popped or torn down. The add, replace,
 * replaceAll, startForResult and postPopTop entry points wrap their work in a Runnable that runs
 * inline on the main thread or is posted to mainHandler from other threads. A new driver is
 * pushed, gets its view created and added to the container, and once that view reaches a window
 * its enter animation plays; the end of that animation decides what happens to the drivers below.
 * Popping reverses this: when the exit animation ends, the old top is paused and destroyed, its
 * result is delivered, and the new top or the host is resumed. Integer.MAX_VALUE as a request code
 * means no result is wanted.
 */
package net.fennora.sytaren.navi.layer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Stack;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.anim.Anim;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.layer.helper.MirrorImHelper;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class MirrorMapDriverManager {

    private static final String TAG = "MirrorMapDriverManager";
    /**
     * Raw Stack of MirrorBaseDriver objects whose last element is the visible top layer;
     * MirrorMapDriverManagerAddTask pushes onto it directly.
     */
    public Stack driverStack;
    public MirrorMapDriverHost host;

    /**
     * Main-looper handler that carries calls made on other threads; once onDestroy sets it to
     * null, off-thread calls are skipped by the null checks.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public MirrorMapDriverManager(@NonNull MirrorMapDriverHost host) {
        this.host = host;
        driverStack = new Stack();
    }

    /**
     * 添加新的图层并置顶
     *
     * @param driver 要显示的驱动
     */
    public void add(@NonNull final MirrorBaseDriver driver) {
        add(driver, new Bundle());
    }

    /**
     * 添加新的图层并置顶
     *
     * @param driver 要显示的驱动
     * @param args   参数包
     */
    public void add(@NonNull final MirrorBaseDriver driver, @NonNull final Bundle args) {
        // Integer.MAX_VALUE marks a plain add, so onExitAnimEnd skips result delivery when this
        // driver is later popped.
        Runnable task = new MirrorMapDriverManagerAddTask(this, driver, args, Integer.MAX_VALUE);
        // On the main thread the task runs inline, so the stack has already changed when add
        // returns; from any other thread it only takes effect once the posted task runs.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            task.run();
        } else {
            if (mainHandler != null) {
                mainHandler.post(task);
            }
        }
    }

    /**
     * 替换当前正在显示的图层
     *
     * @param driver 要显示的驱动
     */
    public void replace(@NonNull MirrorBaseDriver driver) {
        replace(driver, new Bundle());
    }

    /**
     * 替换当前正在显示的图层
     *
     * @param driver 要显示的驱动
     * @param args   参数包
     */
    public void replace(@NonNull final MirrorBaseDriver driver, @NonNull final Bundle args) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The top is read when the task runs, not when replace was called, so posts queued
                // earlier are already applied.
                final MirrorBaseDriver top = getTop();
                if (top == null) {
                    // 如果栈中没有已显示的页面，就直接显示当前页面
                    add(driver, args);
                    return;
                }
                ((MirrorMapDriver) driver).manager = MirrorMapDriverManager.this;
                ((MirrorMapDriver) driver).hostRef = new WeakReference<MirrorMapDriverHost>(host);
                ((MirrorMapDriver) driver).container = host.getContainer(R.id.fl_map_view);

                // Wrapping attachDriver lets the same step run either immediately or from the
                // layout callback below.
                final Runnable attachRunnable = new Runnable() {
                    @Override
                    public void run() {
                        attachDriver(driver, args, top);
                    }
                };

                // 容器尚未完成布局时，等待布局完成后再添加
                if (driver.container.getWidth() <= 0 || driver.container.getHeight() <= 0) {
                    L.d(TAG, "waitAttach()");
                    driver.container.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // A global layout listener fires on every layout pass, so it
                                    // removes itself first; otherwise the driver would be attached
                                    // again on each pass.
                                    driver.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    attachRunnable.run();
                                }
                            });
                } else {
                    attachRunnable.run();
                }
            }


            // Pushes the new driver above the old top, so for the length of the enter animation
            // both are in the stack; only when the animation ends is the old top removed and
            // destroyed, unlike add, which only hides it.
            private void attachDriver(final MirrorBaseDriver driver, Bundle args,
                                      final MirrorBaseDriver top) {
                driver.onAttach();
                // 创建视图
                driver.arguments = args;
                driver.view = driver.onCreateView(LayoutInflater.from(host.getContext()), driver.container);
                // If the container is already in a window, addView dispatches
                // onViewAttachedToWindow synchronously, so the push and onViewCreate below run
                // before it, and getTop already returns the new driver inside the callback.
                driver.view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        L.d(TAG, driver.getClass().getSimpleName() + " onViewAttachedToWindow() ->> ");
                        // One-shot listener: removed on first attach so a later re-attach does not
                        // replay the animation and destroy the old top again.
                        driver.view.removeOnAttachStateChangeListener(this);
                        // 告诉ImList当前的FM是新加入的FM
                        MirrorImHelper helper = host.getImHelper();
                        if (null != helper) {
                            helper.setCurrentDriver(driver);
                        }
                        Runnable animEndRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (top.container != null) {
                                    top.container.removeView(top.view);
                                }
                                // The old top is removed by identity rather than popped, because
                                // the new driver now sits above it.
                                driverStack.remove(top);
                                top.onPause();
                                top.onDestroy();
                                // Order matters: the old view leaves the container and the old
                                // driver is destroyed before the new one resumes.
                                driver.onResume();
                            }
                        };
                        // 播放动画，如果没有动画就将动画结束事件放入主线程执行
                        Anim anim = driver.getEnterAnim();
                        if (anim == null) {
                            animEndRunnable.run();
                        } else {
                            anim.start(driver.view, animEndRunnable);
                        }
                    }
                });
                // 添加到栈中
                driverStack.push(driver);
                // 通知生命周期
                driver.onViewCreate(driver.view);
                // 视图设置
                driver.container.addView(driver.view);

            }
        };
        // Same main-thread dispatch as add.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            task.run();
        } else {
            if (mainHandler != null) {
                mainHandler.post(task);
            }
        }

    }

    /**
     * 替换栈中全部图层
     *
     * @param driver 要显示的驱动
     */
    public void replaceAll(@NonNull final MirrorBaseDriver driver) {
        replaceAll(driver, new Bundle());
    }

    /**
     * 替换栈中全部图层
     *
     * @param driver 要显示的驱动
     * @param args   参数包
     */
    public void replaceAll(@NonNull final MirrorBaseDriver driver, @Nullable final Bundle args) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Holds the LayerManager class monitor for the whole setup, so it cannot
                // interleave with other code that locks the same class.
                synchronized (LayerManager.class) {
                    try {
                        // Snapshot taken before the new driver is pushed, so only the drivers that
                        // were already showing get destroyed later.
                        final Stack<MirrorBaseDriver> destroyStack = new Stack<>();
                        destroyStack.addAll(driverStack);
                        L.d(TAG, "[replaceAll] driver：" + driver.TAG() + " mHost:" + host);

                        ((MirrorMapDriver) driver).manager = MirrorMapDriverManager.this;
                        ((MirrorMapDriver) driver).hostRef = new WeakReference<MirrorMapDriverHost>(host);
                        ((MirrorMapDriver) driver).container = host.getContainer(R.id.fl_map_view);

                        // Unlike replace and add, there is no wait for layout here; the view is
                        // created and added even if the container still has zero size.
                        driver.onAttach();
                        // 创建视图
                        driver.arguments = args;
                        driver.view = driver.onCreateView(LayoutInflater.from(host.getContext()), driver.container);
                        driver.view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View view) {
                                driver.view.removeOnAttachStateChangeListener(this);
                                // 告诉ImList当前的FM是新加入的FM
                                MirrorImHelper helper = host.getImHelper();
                                if (null != helper) {
                                    helper.setCurrentDriver(driver);
                                }

                                final Runnable animEndRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        drainStackAndResume(destroyStack, driver);
                                    }
                                };

                                // 播放动画，如果没有动画就将动画结束事件放入主线程执行
                                Anim anim = driver.getEnterAnim();
                                if (anim == null) {
                                    animEndRunnable.run();
                                } else {
                                    anim.start(driver.view, animEndRunnable);
                                }
                            }

                            // Pops the snapshot from top to bottom; for a stack [A, B] it removes
                            // and destroys B, then A, each taken out of driverStack by identity,
                            // which leaves only the new driver before it is resumed.
                            private void drainStackAndResume(Stack<MirrorBaseDriver> destroyStack, MirrorBaseDriver resumeDriver) {
                                if (destroyStack.size() > 0) { // drain stack
                                    do {
                                        MirrorBaseDriver destroy = destroyStack.pop();
                                        destroy.container.removeView(destroy.view);
                                        driverStack.remove(destroy);
                                        destroy.onPause();
                                        destroy.onDestroy();
                                    } while (destroyStack.size() > 0);
                                }
                                // resume current Driver.
                                resumeDriver.onResume();
                            }
                        });
                        // 添加到栈中
                        driverStack.push(driver);
                        // 通知生命周期
                        driver.onViewCreate(driver.view);
                        // 视图设置
                        ((MirrorMapDriver) driver).container.addView(driver.view);
                    } catch (Exception e) {
                        // Any exception during setup is logged and swallowed, so the caller gets
                        // no signal that the replacement failed.
                        L.e(TAG, e);
                    }
                }
            }
        };
        // Same main-thread dispatch as add.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            task.run();
        } else {
            if (mainHandler != null) {
                mainHandler.post(task);
            }
        }
    }

    /**
     * 添加新的图层并置顶，关闭时通过 onLayerResult 返回结果
     *
     * @param driver      要显示的驱动
     * @param requestCode 请求码
     */
    public void startForResult(@NonNull final MirrorBaseDriver driver, int requestCode) {
        startForResult(driver, new Bundle(), requestCode);
    }

    /**
     * 添加新的图层并置顶，关闭时通过 onLayerResult 返回结果
     * (不能使用 Integer.MAX_VALUE 作为 requestCode)
     *
     * @param driver      要显示的驱动
     * @param args        参数包
     * @param requestCode 请求码
     */
    public void startForResult(@NonNull final MirrorBaseDriver driver, @NonNull final Bundle args, final int requestCode) {
        // Integer.MAX_VALUE is the no-result value, so using it here would silently suppress
        // onLayerResult.
        if (requestCode == Integer.MAX_VALUE) {
            throw new RuntimeException("not use Integer.MAX_VAULE to requestCode");
        }

        Runnable task = new MirrorMapDriverManagerAddTask(this, driver, args, requestCode);
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            task.run();
        } else {
            if (mainHandler != null) {
                mainHandler.post(task);
            }
        }
    }

    /**
     * 处理返回键
     *
     * @return 是否已处理
     */
    public synchronized boolean onBackPressed() {
        // With one layer, the driver's own answer is returned and nothing is popped, leaving the
        // bottom layer to the host; with more, a false from the top means it did not consume the
        // key, so it is popped and true is returned. For example, with size 2 and the top
        // returning false, postPopTop runs and the result is true.
        int size = driverStack.size();
        if (size > 0) {
            // The cast assumes every stacked driver is a MirrorMapDriver.
            MirrorMapDriver top = (MirrorMapDriver) getTop();
            if (top != null) {
                if (size == 1) {
                    // 交给底层处理
                    return top.onBackPressed();
                }
                // 判断是否弹出上一次显示的Fragment
                final boolean pop = top.onBackPressed();
                if (!pop) {
                    postPopTop();
                }
                return true;
            }
        }
        // An empty stack returns false so the caller handles back itself.
        return false;
    }

    // 在主线程弹出栈顶图层
    public final void postPopTop() {
        // popTop touches views, so it is marshalled onto the main thread.
        Runnable postToMain = new Runnable() {
            @Override
            public void run() {
                popTop();
            }
        };
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            postToMain.run();
        } else {
            if (mainHandler != null) {
                mainHandler.post(postToMain);
            }
        }
    }

    @Nullable
    public MirrorBaseDriver getTop() {
        // Stack.peek throws EmptyStackException when empty, hence the size check that turns that
        // case into null.
        return (driverStack.size() > 0) ? (MirrorBaseDriver) driverStack.peek() : null;
    }

    /**
     * Pops right away, so getTop reports the layer below while the exit animation is still
     * running.
     */
    public final void popTop() {
        final MirrorBaseDriver top = getTop();
        if (top == null) {
            return;
        }
        driverStack.pop();
        // 确保上面的显示
        final MirrorMapDriver newTop = (MirrorMapDriver) getTop();
        if (newTop != null) {
            // The layer below was set to GONE when this one was added; showing it first lets it
            // appear beneath the exiting view.
            newTop.view.setVisibility(View.VISIBLE);
        }
        // 获取退出动画
        final Anim exitAnim = top.getExitAnim();
        // 退出动画结束
        final Runnable exitAnimEndRunnable = new Runnable() {
            @Override
            public void run() {
                onExitAnimEnd(exitAnim, top);
            }
        };
        // Without an animation, the view is removed and the end logic runs synchronously before
        // popTop returns.
        if (exitAnim == null) {
            // 如果没有动画就将动画结束事件放入主线程开始执行
            if (top.container != null) {
                top.container.removeView(top.view);
            }
            exitAnimEndRunnable.run();
            return;
        }
        if (top.container != null) {
            // startViewTransition keeps the view drawn after removeView until endViewTransition in
            // onExitAnimEnd, so the exit animation can play on a child already removed from the
            // container.
            top.container.startViewTransition(top.view);
        }
        // 执行退场动画结束，在主线程执行一次
        exitAnim.start(top.view, exitAnimEndRunnable);
        top.container.removeView(top.view);
    }

    public int getDriverCount() {
        return driverStack.size();
    }

    /**
     * Destroys every remaining driver without onPause, clears the stack and drops pending posts;
     * after this, off-thread calls are skipped.
     */
    public void onDestroy() {
        if (driverStack.size() > 0) {
            for (Object baseDriver : driverStack) {
                ((MirrorBaseDriver) baseDriver).onDestroy();
            }
            driverStack.clear();
        }
        if (mainHandler != null) {
            // Passing null removes every pending callback and message on this handler.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

    }

    // 动画结束
    public final void onExitAnimEnd(final Anim exitAnim, @NonNull final MirrorBaseDriver top) {
        // 退出动画执行结束之后执行
        if (exitAnim != null && top.container != null) {
            // Pairs with startViewTransition in popTop; it is only needed when an animation ran.
            top.container.endViewTransition(top.view);
        }
        // 通知被弹出的页面
        final int requestCode = top.requestCode;
        final int resultCode = top.resultCode;
        final Bundle resultData = top.resultData;
        top.onPause();
        top.onDestroy();
        // 寻找新的页面
        final MirrorBaseDriver newTop = getTop();
        // No layers remain, so the result goes to the host and the host itself is resumed.
        if (newTop == null) {
            // 通知 内部页面被回收且没有剩余的活动Fragment，需要回退到主页面
            if (requestCode != Integer.MAX_VALUE) {
                host.onLayerResult(requestCode, resultCode, resultData);
            }
            host.onResume(); // 通知Host页面生命周期
        } else {
            // 告诉ImList当前的Fragment
            MirrorImHelper helper = host.getImHelper();
            if (null != helper) {
                helper.setCurrentDriver(newTop);
            }
            // 通知 有新页面等待展示
            if (requestCode != Integer.MAX_VALUE) {
                // A newTop returning true from onLayerResult takes over resuming itself, and its
                // onResume is skipped.
                if (newTop.onLayerResult(requestCode, resultCode, resultData)) {
                    // 如果你不想自动回调onResume，那你就把我拦截掉
                    L.w(TAG, "skip " + newTop.TAG() + " onResume()");
                    return;
                }
            }
            newTop.onResume();
        }
    }

    /**
     * Iteration runs from the bottom of the stack to the top and reaches hidden layers as well as
     * the visible one.
     */
    public final void dispatchThemeChanged(Theme theme) {
        if (driverStack.size() > 0) {
            for (Object baseDriver : driverStack) {
                ((MirrorBaseDriver) baseDriver).onThemeChanged(theme);
            }
        }
    }

    /**
     * No-op adapter so callers override only the callback they need.
     */
    public static class OnAttachStateChangeListener implements View.OnAttachStateChangeListener {

        @Override
        public void onViewAttachedToWindow(View view) {

        }

        @Override
        public void onViewDetachedFromWindow(View view) {

        }
    }
}
