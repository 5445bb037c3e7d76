/*
 * Holds the single lock-screen float overlay and decides when it is shown. initView stores the
 * layout and reads the float-button preference. Setting changes, activity resumes and initView
 * then call onRefreshLayoutVisibility while a PXC connection is active, and that method schedules
 * updateLayoutVisibility through CBThreadPoolExecutor.runOnMainThread. The layout is visible only
 * while the float-button flag is set, the car pair reports connecting and the SDK config supports
 * lockscreen floating. Every method that touches the view returns early while no layout has been
 * attached.
 */
package net.fennora.sytaren;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.NiLockFloatLayout;

public class NiLockFloatManager {

    public static NiLockFloatManager instance;

    public @Nullable NiLockFloatLayout floatLayout;
    public boolean needResetByKeyBoardHide;
    /**
     * Mirrors the KEY_LOCK_FLOAT_BUTTON preference: initView reads it, and
     * onShowFloatButtonSettingChanged overwrites it in memory only.
     */
    public boolean showFloatButton;

    @NonNull
    public static NiLockFloatManager get() {
        if (instance == null) {
            synchronized (NiLockFloatManager.class) {
                // The second null check runs inside the class lock, so two threads that both pass
                // the first check still create only one instance.
                if (instance == null) {
                    instance = new NiLockFloatManager();
                }
            }
        }
        return instance;
    }

    public final void hideLockViewNow() {
        if (floatLayout != null) {
            floatLayout.setVisibility(View.GONE);
        }
    }

    public final void hideOnDisconnect() {
        if (floatLayout != null) {
            floatLayout.setVisibility(View.GONE);
        }
    }

    public final void showLockViewIfReady() {
        if (floatLayout == null) return;
        // Without an active PXC connection the layout keeps whatever visibility it already had.
        if (!PxcConnectionChecker.isPxcConnecting()) return;
        floatLayout.setVisibility(View.VISIBLE);
        floatLayout.showLockView();
    }

    public final void updateLayoutVisibility() {
        if (floatLayout == null) return;
        PXCBasePair pair = PxcForCarProvider.getPxcForCar();
        // All three conditions must hold. For example, if the flag is true and the pair is
        // connecting but lockscreen floating is unsupported, the result is GONE.
        floatLayout.setVisibility(showFloatButton
                && pair.isConnecting()
                && KeyConfig.sdkConfig().supportLockscreenFloating()
                ? View.VISIBLE
                : View.GONE);
    }

    public void hideLockView() {
        CBThreadPoolExecutor.runOnMainThread(this::hideLockViewNow);
    }

    public void initView(@Nullable NiLockFloatLayout layout) {
        this.floatLayout = layout;
        // A missing preference defaults to true, so the button shows by default once the other
        // conditions hold.
        this.showFloatButton = SpUtil.getBoolean(MainApplication.getInstance(), "KEY_LOCK_FLOAT_BUTTON", true);
        // Without a connection nothing is refreshed here, and the view keeps its current
        // visibility until a later refresh.
        if (PxcConnectionChecker.isPxcConnecting()) {
            onRefreshLayoutVisibility();
        }
    }

    public boolean isNeedResetByKeyBoardHide() {
        return needResetByKeyBoardHide;
    }

    public boolean isShowingLockView() {
        return floatLayout != null && floatLayout.isShowingLockView();
    }

    public void onActivityResume() {
        if (PxcConnectionChecker.isPxcConnecting()) {
            onRefreshLayoutVisibility();
        }
        // Resume is forwarded whether or not a connection exists; only a missing layout skips it.
        if (floatLayout != null) {
            floatLayout.Resume();
        }
    }

    public void onPxcDisconnected() {
        CBThreadPoolExecutor.runOnMainThread(this::hideOnDisconnect);
    }

    public void onRefreshLayoutVisibility() {
        CBThreadPoolExecutor.runOnMainThread(this::updateLayoutVisibility);
    }

    public void onShowFloatButtonSettingChanged(boolean value) {
        this.showFloatButton = value;
        if (PxcConnectionChecker.isPxcConnecting()) {
            onRefreshLayoutVisibility();
        }
    }

    public void setNeedResetByKeyBoardHide(boolean value) {
        this.needResetByKeyBoardHide = value;
    }

    public void showLockView() {
        CBThreadPoolExecutor.runOnMainThread(this::showLockViewIfReady);
    }
}
