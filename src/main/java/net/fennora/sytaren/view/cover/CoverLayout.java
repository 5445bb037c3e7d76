/*
 * Keeps a stack of full-screen cover pages (lock, input and other CoverStateView pages) as
 * children of this layout, and treats the last child as the top page. That top page receives
 * suggestion data, keyboard requests, connection changes and back presses. A Vector of tracked
 * covers mirrors the stack, and popToTag walks it to reuse a page by tag and drop the pages above
 * it. The showing flag is raised by the add methods and cleared only by onHide, which tears down
 * every tracked cover, shade and dialog. Orientation is briefly changed when a new lock page
 * appears and is restored on hide or detach.
 */
package net.fennora.sytaren.view.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Vector;

import net.fennora.sytaren.NiLockFloatManager;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.bluetoothpair.AutoPairCover;
import net.fennora.sytaren.common.dialog.VirtualShadeFactory;
import net.fennora.sytaren.common.inter.BackMirrorEditListener;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.CoverStateView;
import net.fennora.sytaren.common.view.MirrorSafeDriveDialog;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.pay.view.H5PersonalPayCover;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

public class CoverLayout extends BaseCoverLayout {

    private static final String TAG = "CoverLayout";
    /**
     * Covers in the order they were shown. It can also hold views that addCoverView put into the
     * activity's cover root rather than this layout, so getTopView never sees them, while onHide
     * and popToTag still act on them.
     */
    public Vector coverViews = new Vector<>();
    /**
     * addToCover, addToInput and addCoverView set this to true; addToCover sets it even when it
     * then returns early because a pay or auto-pair page is on top. Only onHide sets it to false,
     * so popping the last page leaves it true.
     */
    public boolean showing;

    public CoverLayout(@NonNull Context context) {
        this(context, null);
    }

    public CoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void sendDatas(ArrayList<Pair<String, String>> datas) {
        // Data reaches only an input page that is currently on top; otherwise the whole list is
        // dropped.
        CoverStateView topView = getTopView();
        if (topView != null) {
            if (topView.getPage() == CoverPageType.PAGE_INPUT) {
                final ArrayList<BMapBridge.SuggestionInfo> infos = new ArrayList<>();
                for (Pair<String, String> pair : datas) {
                    // Each pair becomes one suggestion, e.g. ("a", "b") gives key "a" and address
                    // "b", kept in the incoming order.
                    BMapBridge.SuggestionInfo info = new BMapBridge.SuggestionInfo();
                    info.key = pair.first;
                    info.address = pair.second;
                    infos.add(info);
                }
                ((CoverInputLayout) topView).sendData(infos);
            }
        }
    }

    @Override
    public void showSoftInput() {
        CoverStateView topView = getTopView();
        if (topView != null) {
            if (topView.getPage() == CoverPageType.PAGE_INPUT) {
                ((CoverInputLayout) topView).showSoftInput();
            }
        }
    }

    @Override
    public CoverStateView getTopView() {
        // Only the last child counts, as FrameLayout draws it above the others; if that child is
        // not a CoverStateView the result is null even when lower children are.
        CoverStateView lastView = null;
        int childCount = getChildCount();
        if (childCount > 0) {
            View topView = getChildAt(childCount - 1);
            if (topView instanceof CoverStateView) {
                lastView = (CoverStateView) topView;
            }
        }
        return lastView;
    }

    @Nullable
    @Override
    public CoverPageType getTopPageType() {
        CoverStateView topView = getTopView();
        if (topView != null) {
            return topView.getPage();
        }
        return null;
    }

    @Override
    public void onEasyConnect(boolean isEc) {
        if (getTopView() != null) {
            getTopView().onEasyConnect(isEc);
        }
    }

    @Override
    @MainThread
    public void onHide() {
        L.ps(TAG, "onHide() -->>>>");
        showing = false;
        // Every tracked cover gets onHide before the list is cleared; removeAllViews then removes
        // only this layout's own children.
        for (Object coverView : coverViews) {
            CoverStateView view = (CoverStateView) coverView;
            if (view != null) {
                view.onHide();
            }
        }
        coverViews.clear();
        removeAllViews();
        VirtualShadeFactory.dismissAll();
        MirrorSafeDriveDialog.closeInstance();
        // Undoes any temporary orientation left by addToCover.
        restoreOrientation();
        postInvalidate();
    }

    @MainThread
    @Override
    public void addToCover() {
        L.ps(TAG, "addToCover");
        if (Config.isLHU()) {
            L.d(TAG, "skip add LHU");
            return;
        }
        PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        // Any one of these PXC modes is enough to keep the lock page from being added.
        if (pxcForCar.isNiProduct() || pxcForCar.isVirtualMap() || pxcForCar.isMirrorMode()) {
            L.d(TAG, "skip add when pxc not support");
            return;
        }
        showing = true;
        CoverStateView topView = getTopView();
        // A pay or auto-pair page on top blocks the lock page, but showing has already been set
        // above.
        if (topView instanceof H5PersonalPayCover || topView instanceof AutoPairCover) {
            L.d(TAG, "top view = " +topView.tag());
            return;
        }
        // With [Lock, Input] tracked, Input is hidden and removed and Lock is shown again, so no
        // second lock is built; with only [Input], Input is removed and null comes back, so a new
        // lock is added.
        CoverStateView view = popToTag("CoverLockLayout");
        if (view == null) {
            CoverLockLayout coverView = new CoverLockLayout(getContext());
            addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            coverViews.add(coverView);
            coverView.onShow();
            L.d(TAG, "show view = " + coverView.tag());
            if (getContext() instanceof BaseActivity && ((BaseActivity) getContext()).isShowing()) {
                // Only while the activity is showing, orientation mode 60 is applied, and after
                // 500 ms restoreOrientation puts back mode 300.
                ChangeOrientationHandle.setOrientation(60, getContext());
                postDelayed(this::restoreOrientation, 500L);
            }
        }
        postInvalidate();
    }

    @Override
    public void hideCoverByTag(@NonNull String tag) {
        // This matches the View tag in this layout's hierarchy; unlike popTop, the page below is
        // not shown again and showing is left unchanged.
        View view = findViewWithTag(tag);
        if (view instanceof CoverStateView) {
            ((CoverStateView) view).onHide();
            coverViews.remove(view);
            removeView(view);
        }
    }

    @MainThread
    @Override
    public void addToInput(BackMirrorEditListener listener) {
        L.d(TAG, "addToInput:");
        // The request stops here with a toast, before any screen or foreground change.
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            MToast.show(R.string.not_support_operation_unlock_screen);
            return;
        }
        if (getTopView() instanceof AutoPairCover) {
            return;
        }
        if(getContext() instanceof BaseActivity){
            ((BaseActivity) getContext()).lightScreenAndDarkLater();
        }
        // The app is brought to the foreground when its home activity is not on top.
        if (!CheckFrontAppUtils.isHomeActivityRunningOnTop(getContext())) {
            CheckFrontAppUtils.switchForegroundIfOnBackground();
        }
        //软键盘弹出,锁屏关闭
        if (NiLockFloatManager.get().isShowingLockView()) {
            NiLockFloatManager.get().setNeedResetByKeyBoardHide(true);
            NiLockFloatManager.get().hideLockView();
        }
        // Reuses an existing input page, dropping tagged pages above it, so only the listener has
        // to be replaced.
        CoverStateView view = popToTag("CoverInputLayout");
        if (view == null) {
            CoverInputLayout coverView = new CoverInputLayout(getContext());
            addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            coverViews.add(coverView);
            coverView.onShow();
            L.d(TAG, "show view = " + coverView.tag());
            // On a new page the listener is set after onShow has already run.
            coverView.setListenerObject(listener);
        } else if (view instanceof CoverInputLayout) {
            ((CoverInputLayout) view).setListenerObject(listener);
        }
        showing = true;
        postInvalidate();
    }

    public final void restoreOrientation() {
        // onHide and onDetachedFromWindow both call this, so the mode set in addToCover does not
        // outlast the cover.
        ChangeOrientationHandle.setOrientation(300, getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        restoreOrientation();
    }

    @MainThread
    @Override
    public void addCoverView(@NonNull CoverStateView coverView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The context must be a BaseActivity or this cast fails. The view goes into the activity's
        // cover root, not this layout; if that root is null, nothing is tracked or shown.
        ViewGroup viewGroup = ((BaseActivity) getContext()).getCoverRoot();
        if (viewGroup != null) {
            viewGroup.addView(coverView, layoutParams);
            coverViews.add(coverView);
            coverView.onShow();
            showing = true;
            L.d(TAG, "addCoverView: show view = " + coverView.tag());
        }

    }

    @MainThread
    @Override
    public boolean popTop() {
        CoverStateView topView = getTopView();
        L.d(TAG, topView != null ? "popTop tag = " + topView.tag() : "popTop tag = null");
        // The lock page is never popped; false tells the caller that nothing was removed.
        if (topView == null || topView instanceof CoverLockLayout) {
            return false;
        }
        topView.onHide();
        L.d(TAG, "hide view = " + topView.tag());
        coverViews.remove(topView);
        removeView(topView);
        // The page now exposed is shown again.
        CoverStateView topView1 = getTopView();
        if (topView1 != null) {
            topView1.onShow();
            L.d(TAG, "show topView = " + topView1.tag());
        }
        return true;
    }

    // Shows the view with the given tag and removes the tagged views stacked above it.
    public final CoverStateView popToTag(String tag) {
        CoverStateView view = null;
        // Walking backwards means removing index i leaves the indices still to visit unchanged;
        // pages whose tag is null are skipped and stay in place. With no match, every tagged page
        // is removed and null is returned.
        for (int i = coverViews.size() - 1; i >= 0; i--) {
            CoverStateView coverView = (CoverStateView) coverViews.get(i);
            if (coverView.tag() == null) {
                continue;
            }
            if (coverView.tag().equals(tag)) {
                view = coverView;
                view.onShow();
                break;
            } else {
                coverView.onHide();
                L.d(TAG, "hide view = " + coverView.tag());
                coverViews.remove(coverView);
                removeView(coverView);
            }
        }
        return view;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @MainThread
    @Override
    public boolean onBackPressed() {
        CoverStateView topView = getTopView();
        // Returning false leaves handling of the back press to the caller.
        if (!showing || topView == null || !topView.isAttachedToWindow()) {
            return false;
        } else {
            return topView.onBackPressed();
        }
    }

    @Nullable
    @Override
    public CoverStateView newCoverLayout(CoverPageType pageType) {
        // Only the safe-drive page is built here; it is returned without being added or shown.
        if (pageType == CoverPageType.PAGE_SAFE_DRIVER) {
            return new CoverSafeDriveDialog(getContext());
        }
        return null;
    }
}
