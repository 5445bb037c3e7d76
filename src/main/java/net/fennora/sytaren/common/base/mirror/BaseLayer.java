/*
 * Base class for mirror layers that logs its lifecycle callbacks and wires shared behaviour into
 * them. onViewCreate runs the subclass's onCreate, applies status-bar padding when hosted in an
 * Activity, and then registers for theme changes; onDestroy unregisters under the same check. The
 * preparing flag is raised in onCreate and cleared in onResume, and onResume and onPause open and
 * close the analytics page named by TAG(). Outside an Activity, entering and leaving use
 * horizontal translate animations sized by the container width, unless the owner disables them.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.common.base.mirror.anim.Anim;
import net.fennora.sytaren.common.base.mirror.anim.TranslateAnim;
import net.fennora.sytaren.common.factory.FontFactory;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public abstract class BaseLayer extends Layer implements OnImPlayingListener, OnThemeChangedListener {
    /**
     * True from onCreate until the next onResume, and read through isPreparing.
     */
    public boolean preparing = false;

    /**
     * Final, so subclasses can't change the order: their onCreate sees the view before padding is
     * applied and before the theme listener is registered.
     */
    @Override
    public final void onViewCreate(@NonNull View view) {
        L.d("Layer", TAG() + " onViewCreate() " + getContext().getResources().getDisplayMetrics());
        onCreate(view);
        if (getContext() instanceof Activity) {
            // In an Activity, padding is applied unless the subclass returns true from
            // shouldApplyStatusBarMargin. Other hosts get no padding.
            if (!shouldApplyStatusBarMargin()) {
                TranslucentStatusUtil.applyStatusBarPadding(view);
            }
        }
        if (useThemeListenerBySelf()) {
            L.v("Layer", TAG() + " onViewCreate() " + "useThemeListenerBySelf");
        } else {
            ThemeManager.get().addThemeChangeListener(getContext(), this);
        }
    }

    /**
     * 返回布局容器。
     */
    @Override
    public int containerId() {
        return R.id.mirror_container;
    }

    /**
     * Returns null for an Activity host, or when a LayerAnimOwner owner disables animation.
     * Otherwise the container width is passed first, e.g. TranslateAnim(1080, 0, 0, 0) for a
     * container 1080 wide.
     */
    @Nullable
    @Override
    public Anim createEnterAnim() {
        // Activity 不需要进入动画
        if (getContext() instanceof Activity) {
            return null;
        }
        Owner owner = getOwner();
        if (owner instanceof LayerAnimOwner) {
            if (((LayerAnimOwner) owner).disableAnim()) {
                return null;
            }
        }
        Rect size = getContainerSize();
        return new TranslateAnim(size.width(), 0, 0, 0);
    }

    /**
     * Uses the same null cases as createEnterAnim with the first two values swapped, e.g.
     * TranslateAnim(0, 1080, 0, 0) for a container 1080 wide.
     */
    @Nullable
    @Override
    public Anim createExitAnim() {
        // Activity 不需要退出动画
        if (getContext() instanceof Activity) {
            return null;
        }
        Owner owner = getOwner();
        if (owner instanceof LayerAnimOwner) {
            if (((LayerAnimOwner) owner).disableAnim()) {
                return null;
            }
        }
        Rect size = getContainerSize();
        return new TranslateAnim(0, size.width(), 0, 0);
    }


    public boolean isPreparing() {
        return preparing;
    }

    public boolean shouldApplyStatusBarMargin() {
        return false;
    }

    /**
     * 是否需要自己处理皮肤更换
     *
     * @return boolean
     */
    public boolean useThemeListenerBySelf() {
        // Returning true skips registration in onViewCreate, removal in onDestroy and the
        // background reset in onThemeChanged. Each check is made separately, so the answer must
        // stay the same for the layer's whole life or registration and removal won't pair up.
        return false;
    }


    @CallSuper
    @Override
    public void onActivityPause() {
        L.d("Layer", TAG() + " onActivityPause() --->> ");
    }

    @CallSuper
    @Override
    public void onActivityResume() {
        L.d("Layer", TAG() + " onActivityResume() --->> ");
    }

    @CallSuper
    @Override
    public void onActivityStart() {
        L.d("Layer", TAG() + " onActivityStart() --->> ");
    }

    @CallSuper
    @Override
    public void onActivityStop() {
        L.d("Layer", TAG() + " onActivityStop() --->> ");
    }

    /**
     * Overrides must call super so that preparing is raised.
     */
    @CallSuper
    public void onCreate(@NonNull View view) {
        L.d("Layer", TAG() + " onCreate() --->> ");
        preparing = true;
    }

    /**
     * The font factory is installed on the inflater before inflating, so it is in place for this
     * layout's views. The layout is inflated without attaching it to viewGroup.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        FontFactory.setFactory(getContext(), layoutInflater);
        return layoutInflater.inflate(getLayoutId(), viewGroup, false);
    }

    /**
     * Removes the theme listener that onViewCreate added, under the same useThemeListenerBySelf
     * check.
     */
    @CallSuper
    @Override
    public void onDestroy() {
        L.d("Layer", TAG() + " onDestroy() --->> ");
        if (useThemeListenerBySelf()) {
            L.v("Layer", TAG() + " onDestroy()  " + "useThemeListenerBySelf");
        } else {
            ThemeManager.get().removeThemeChangeListener(getContext(), this);
        }
    }

    /**
     * Ends the analytics page that onResume began under the same TAG().
     */
    @CallSuper
    @Override
    public void onPause() {
        L.d("Layer", TAG() + " onPause() --->> ");
        MobclickAgent.onPageEnd(TAG());
    }

    @CallSuper
    @Override
    public void onPostCreate() {
        L.d("Layer", TAG() + " onPostCreate() --->> ");
    }

    /**
     * Clears preparing, which onCreate set, and starts the analytics page.
     */
    @CallSuper
    @Override
    public void onResume() {
        L.d("Layer", TAG() + " onResume() --->> ");
        preparing = false;
        MobclickAgent.onPageStart(TAG());
    }

    @CallSuper
    public void onResumeAttach() {
        L.d("Layer", TAG() + " onResumeAttach() --->> ");
    }

    @CallSuper
    @Override
    public void onSplitMirrorStart() {
        L.d("Layer", TAG() + " onSplitMirrorStart() --->> ");
    }

    @CallSuper
    @Override
    public void onSplitMirrorStop() {
        L.d("Layer", TAG() + " onSplitMirrorStop() --->> ");
    }

    @Override
    public void onPlayImStart(String imInfo) {

    }

    @Override
    public void onPlayImEnd() {

    }

    @Override
    public void onPlayImPause() {

    }

    public boolean goneConnectFloatBar() {
        return false;
    }

    /**
     * Resets the layer's background to the theme's default layer drawable. Layers that handle
     * themes themselves return early.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (useThemeListenerBySelf()) {
            return;
        }
        getView().setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default));
    }
}
