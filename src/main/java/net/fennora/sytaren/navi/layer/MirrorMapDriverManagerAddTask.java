/*
 * Puts one driver on top of the manager's stack for add and startForResult. It binds the driver to
 * the manager, host and map container, and if the container has not been laid out yet it waits for
 * the first layout. It then creates the view, pushes the driver and adds the view. After the view
 * attaches and its enter animation ends, the previous top is hidden and paused but left in the
 * stack, and the new driver is resumed. The stored request code is what popTop later uses to
 * deliver a result.
 */
package net.fennora.sytaren.navi.layer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.common.base.mirror.anim.Anim;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.layer.helper.MirrorImHelper;
import net.fennora.sytaren.utils.L;

/**
 * Runs on the main thread only, because the manager either calls it inline there or posts it to
 * mainHandler.
 */
class MirrorMapDriverManagerAddTask implements Runnable {
    public final Bundle args;
    public final MirrorBaseDriver driver;
    public final int requestCode;
    public final MirrorMapDriverManager manager;

    public MirrorMapDriverManagerAddTask(MirrorMapDriverManager manager, MirrorBaseDriver driver, Bundle args, int requestCode) {
        this.manager = manager;
        this.driver = driver;
        this.args = args;
        this.requestCode = requestCode;
    }

    public void run() {
        // Read before the push, so this is the layer being covered; it is null when the stack is
        // empty.
        final MirrorBaseDriver top = this.manager.getTop();

        ((MirrorMapDriver) this.driver).manager = this.manager;
        ((MirrorMapDriver) this.driver).hostRef = new WeakReference(this.manager.host);
        ((MirrorMapDriver) this.driver).container = this.manager.host.getContainer(R.id.fl_map_view);

        final Runnable attachRunnable = new Runnable() {
             public void run() {
                driver.onAttach();
                // 创建视图
                driver.arguments = args;
                // onExitAnimEnd reads this when the driver is popped; Integer.MAX_VALUE means no
                // result.
                driver.requestCode = requestCode;
                driver.view = driver.onCreateView(LayoutInflater.from(manager.host.getContext()), driver.container);
                driver.view.addOnAttachStateChangeListener(new MirrorMapDriverManager.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        L.d("MirrorMapDriverManager", driver.getClass().getSimpleName() + " onViewAttachedToWindow() ->> ");
                        // One-shot listener, so re-attaching the view later does not repeat the
                        // animation or pause the covered layer again.
                        driver.view.removeOnAttachStateChangeListener(this);

                        // 告诉ImList当前的FM是新加入的FM
                        MirrorImHelper helper = manager.host.getImHelper();
                        if (null != helper) {
                            helper.setCurrentDriver(driver);
                        }

                        Runnable animEndRunnable = new Runnable() {
                             public void run() {
                                // 确保下面的不再显示
                                if (top != null) {
                                    // Hidden and paused but not destroyed: it stays in the stack,
                                    // and popTop makes it visible again.
                                    top.view.setVisibility(View.GONE);
                                    top.onPause();
                                }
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
                manager.driverStack.push(driver);
                // 通知生命周期
                driver.onViewCreate(driver.view);
                // 视图设置
                driver.container.addView(driver.view);
            }
        };
        // 容器尚未完成布局时，等待布局完成后再添加
        if (this.driver.container.getWidth() <= 0 || this.driver.container.getHeight() <= 0) {
            L.d("MirrorMapDriverManager", "waitAttach()");
            // The listener removes itself on first layout, so the attach happens exactly once.
            this.driver.container.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            driver.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            attachRunnable.run();
                        }
                    });
        } else {
            attachRunnable.run();
        }
    }
}
