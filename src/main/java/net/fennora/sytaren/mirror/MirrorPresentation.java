/*
 * Hosts a VirtualScreenRoot inside a FrameLayout on a secondary Display, placed and sized from the
 * projected view area. onCreate reuses the root cached in VirtualScreenRootManager for this
 * displayId, or builds and registers a new one, attaches it to the new layout, and then runs
 * releaseAfterDismiss. That method consumes pending launch requests held in the static fields of
 * MirrorBasePresentation (sLayerPage, sDialogPage, voiceSelectPage) to open a page or a dialog.
 * Steering-wheel keys, voice playback callbacks and page queries go to the root's content view
 * only when it implements the matching interface; otherwise they fall back to fixed values.
 * onDismiss undoes onCreate and the constructor's AMap context switch.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.reflect.AMapReflectUtil;

import net.fennora.sytaren.MirrorLicenseHelper;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorDialog;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRoot;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootManager;
import net.fennora.sytaren.common.base.mirror.VirtualScreenRootView;
import net.fennora.sytaren.common.base.mirror.VirtualWrcAction;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.config.local.EcUiConfig;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.FrameClockUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.Protocol;

public class MirrorPresentation extends MirrorBasePresentation implements OnImPlayingListener, VirtualWrcAction {

    /**
     * Layout set as the content view in onCreate and returned by getRootView; onDismiss empties it
     * and sets it to null.
     */
    public FrameLayout contentLayout;
    /**
     * Root for this display, kept in VirtualScreenRootManager by displayId so it can outlive one
     * presentation; null before onCreate and after onDismiss.
     */
    public VirtualScreenRoot screenRoot;

    /**
     * Every forwarding method below acts on this view's runtime type, so a missing root makes them
     * return their fallback values.
     */
    private View getRootContentView() {
        if (screenRoot != null) {
            return screenRoot.getContentView();
        }
        return null;
    }

    @Override
    public String TAG() {
        return "MirrorPresentation";
    }

    @Override
    public MirrorDialog getCurrentDialog() {
        // Returns null while hidden, even if a root and dialog still exist.
        if (isShowing()) {
            View view = getRootContentView();
            if (view instanceof VirtualScreenRootView) {
                return ((VirtualScreenRootView) view).getCurrentDialog();
            }
        }
        return null;
    }

    /**
     * 获取投影当前fragment index;
     *
     * @return index
     */
    @Override
    public int getPageIndex() {
        if (isShowing()) {
            View view = getRootContentView();
            if (view instanceof VirtualScreenRootView) {
                return ((VirtualScreenRootView) view).getPageIndex();
            }
        }
        // Callers get -100 while hidden or when the content view is not a VirtualScreenRootView.
        return -100;
    }

    /**
     * 获取投影当前fragment size;
     *
     * @return size
     */
    @Override
    public int getPageSize() {
        if (isShowing()) {
            View view = getRootContentView();
            if (view instanceof VirtualScreenRootView) {
                return ((VirtualScreenRootView) view).getPageSize();
            }
        }
        // Reports zero pages under the same conditions that make getPageIndex return -100.
        return 0;
    }

    @Override
    public View getRootView() {
        return contentLayout;
    }

    @Override
    public void onCarBackPressed() {
        L.d(TAG(), "onCarBackPressed()");
        // The null check matters because onDismiss clears screenRoot, so a late back event does
        // nothing.
        if (screenRoot != null) {
            screenRoot.onCarBackPressed();
        }
    }

    @Override
    public void onCarHomePressed() {
        L.d(TAG(), "onCarHomePressed()");
        if (screenRoot != null) {
            screenRoot.onCarHomePressed();
        }
    }

    /**
     * 方向按键返回逻辑处理
     * <p>
     *
     * @param code 方向盘按键
     * @return 是否消费事件
     */
    @Override
    public boolean onCenterKey(int code) {
        // Returning false marks the key as not consumed; the other direction-key methods follow
        // the same pattern.
        if (isShowing()) {
            View view = getRootContentView();
            if (view instanceof VirtualWrcAction) {
                return ((VirtualWrcAction) view).onCenterKey(code);
            }
        }
        return false;
    }

    @Override
    public void onDismiss() {
        // screenRoot is set to null after its own onDismiss, so later key, timer and playback
        // calls fall through to their fallbacks.
        super.onDismiss();
        if (screenRoot != null) {
            screenRoot.onDismiss();
            screenRoot = null;
        }
        // The frame clock is removed while contentLayout is still set, before the layout is
        // emptied and cleared.
        FrameClockUtil.removeFrameClock(contentLayout);
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout = null;
        }
        // Switches AMap reflection back to the application context, undoing the switch to the
        // presentation context made in the constructor.
        AMapReflectUtil.change2AppContext(MainApplication.getInstance(), "MirrorPresentation release");
    }

    /**
     * 方向按键返回逻辑处理
     * <p>
     *
     * @param code 方向盘按键
     * @return 是否消费事件
     */
    @Override
    public boolean onLeftDownKey(int code) {
        if (isShowing()) {
            View view = getRootContentView();
            if (view instanceof VirtualWrcAction) {
                return ((VirtualWrcAction) view).onLeftDownKey(code);
            }
        }
        return false;
    }

    /**
     * 方向按键返回逻辑处理
     * <p>
     *
     * @param code 方向盘按键
     * @return 是否消费事件
     */
    @Override
    public boolean onLeftUpKey(int code) {
        if (isShowing()) {
            View view = getRootContentView();
            if (view instanceof VirtualWrcAction) {
                return ((VirtualWrcAction) view).onLeftUpKey(code);
            }
        }
        return false;
    }

    @Override
    public void onPlayImEnd() {
        // Unlike the key methods, the playback callbacks skip the isShowing check and forward
        // whenever the content view implements OnImPlayingListener.
        View view = getRootContentView();
        if (view instanceof OnImPlayingListener) {
            ((OnImPlayingListener) view).onPlayImEnd();
        }
    }

    @Override
    public void onPlayImPause() {
        View view = getRootContentView();
        if (view instanceof OnImPlayingListener) {
            ((OnImPlayingListener) view).onPlayImPause();
        }
    }

    @Override
    public void onPlayImStart(String url) {
        View view = getRootContentView();
        if (view instanceof OnImPlayingListener) {
            ((OnImPlayingListener) view).onPlayImStart(url);
        }
    }

    /**
     * 方向按键返回逻辑处理
     * <p>
     *
     * @param code 方向盘按键
     * @return 是否消费事件
     */
    @Override
    public boolean onRightDownKey(int code) {
        if (isShowing()) {
            View view = getRootContentView();
            if (view instanceof VirtualWrcAction) {
                return ((VirtualWrcAction) view).onRightDownKey(code);
            }
        }
        return false;
    }

    /**
     * 方向按键返回逻辑处理
     * <p>
     *
     * @param code 方向盘按键
     * @return 是否消费事件
     */
    @Override
    public boolean onRightUpKey(int code) {
        if (isShowing()) {
            View view = getRootContentView();
            if (view instanceof VirtualWrcAction) {
                return ((VirtualWrcAction) view).onRightUpKey(code);
            }
        }
        return false;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (screenRoot != null) {
            screenRoot.onShow();
        }
        // On non-DA products with sLayerPage at -100, releaseAfterDismiss runs again at show time.
        // With no voice request pending, -100 is neither -1 nor -2, so it is passed to
        // shortCutStartSpecialFragment and then reset to -1.
        if (!MediaProjectService.getInstance().isDAProduct() && sLayerPage == -100) {
            releaseAfterDismiss();
        }
    }

    @Override
    public void scheduleTimer() {
        if (screenRoot != null) {
            screenRoot.scheduleTimer();
        }
    }

    /**
     * 应用投屏启动后根据指令启动应用中某一个具体页面
     *
     * @param layerPage 页面指令
     * @param realPage  二级页面
     * @return 是否已执行
     */
    @Override
    public boolean shortCutStartSpecialFragment(int layerPage, int realPage) {
        // Returns true as soon as the request is handed to a VirtualScreenRootView, whether or not
        // a page actually opens.
        DebugLogIntPair.log("shortCutStartSpecialFragment: ", layerPage, ", realPage:", realPage, TAG());
        View view = getRootContentView();
        if (view instanceof VirtualScreenRootView) {
            ((VirtualScreenRootView) view).onExecuteAppPage(layerPage, realPage);
            return true;
        }
        return false;
    }

    @Override
    public boolean toSlaverPage(int page) {
        DebugLogInt.log("toSlaverPage: ", page, TAG());
        View view = getRootContentView();
        if (view instanceof VirtualScreenRootView) {
            ((VirtualScreenRootView) view).onExecuteSlaverPage(page);
            return true;
        }
        return false;
    }

    /**
     * generatePhoneResources runs before the switch to the presentation context; onDismiss
     * switches back to the app context.
     */
    public MirrorPresentation(Context outerContext, Display display, int width, int height) {
        super(outerContext, display, width, height);
        AMapReflectUtil.generatePhoneResources();
        AMapReflectUtil.change2PresentationContext(getContext(), "MirrorPresentation constructor new instance");
    }

    /**
     * Consumes pending static launch requests in a fixed order: voice multi-select first, then the
     * layer page, then the dialog page.
     */
    private void releaseAfterDismiss() {
        DebugLogBuilderInt.log(new StringBuilder("executePage() launchLayerPage: ").append(MirrorBasePresentation.sLayerPage).append(" launchDialogPage: ").append(MirrorBasePresentation.sDialogPage).append(" sLaunchArguments: ").append(MirrorBasePresentation.sLaunchArguments).append(", voiceSelectPage"), MirrorBasePresentation.voiceSelectPage, TAG());
        // A pending voice selection is cleared and ends the call early, leaving sLayerPage and
        // sDialogPage set for a later call.
        if (MirrorBasePresentation.voiceSelectPage != -1) {
            MirrorBasePresentation.voiceSelectPage = -1;
            L.d(TAG(), "skip when exe voice mul select");
            return;
        }

        // On DA products with no pending page, no top layer and navigation support, the page
        // defaults to 1 so the navigation page opens.
        if (MirrorBasePresentation.sLayerPage == -1 && MediaProjectService.getInstance().isDAProduct()) {
            Layer layer = LayerManager.get().getTop();
            if (layer == null && CustomMadeManager.config().supportNavi()) {
                // default to the navigation page
                MirrorBasePresentation.sLayerPage = 1;
                L.d(TAG(), "onCreate()-> sLayerPage set default ECP_C2P_SWITCH_TO_APP_PAGE.ECP_APP_PAGE_NAVIGATION");
            } else {
                L.d(TAG(), "onCreate()-> top layer: " + layer);
            }
        }

        if (MirrorBasePresentation.sLayerPage != -1) {
            // A value of -2 opens nothing but still goes through the resets below. realPage comes
            // from KEY_REAL_PAGE and is -1 when there are no arguments or the key is missing.
            if (MirrorBasePresentation.sLayerPage != -2) {
                shortCutStartSpecialFragment(MirrorBasePresentation.sLayerPage, MirrorBasePresentation.sLaunchArguments != null ? MirrorBasePresentation.sLaunchArguments.getInt("KEY_REAL_PAGE", -1) : -1);
            }
            // Non-DA products clear the request after use. DA products keep it, apart from 3 and
            // 101: for example, 5 stays 5 and is opened again on the next call, while 3 is reset
            // to -1.
            if (!MediaProjectService.getInstance().isDAProduct()) {
                MirrorBasePresentation.sLayerPage = -1;
            }
            if (MirrorBasePresentation.sLayerPage == 3 || MirrorBasePresentation.sLayerPage == 101) {
                MirrorBasePresentation.sLayerPage = -1;
            }
        }
        // A value of 1 opens the auto-pair dialog. A value of 2 opens the OTA-finished dialog only
        // on standard products, and closing it pops every layer. Any value is reset to -1
        // afterwards.
        if (MirrorBasePresentation.sDialogPage != -1) {
            DebugLogBuilderInt.log(new StringBuilder("onCreate()-> s isFloatMirror = ").append(OpenMirrorAppBridge.getImpl().isFloatMirror()).append(" sDialogPage ="), MirrorBasePresentation.sDialogPage, TAG());
            if (MirrorBasePresentation.sDialogPage == 1) {
                BluetoothAutoLinkHelper.getInstance().showMirrorAutoPairDialog();
            } else if (MirrorBasePresentation.sDialogPage == 2 && MediaProjectService.getInstance().isStandardProduct()) {
                OtaManager.get().showMirrorOtaTransferFinishDialog(() -> {
                    LayerManager.get().popAll();
                });
            }
            MirrorBasePresentation.sDialogPage = -1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Without a view area or rect, the layout fills its parent. For a rect of
        // (100,50,900,530), it becomes 800x480 with margins 100 and 50.
        Protocol.ViewAreaConfig area = MediaProjectService.getInstance().getViewAreaConfig();
        if (area != null) {
            Rect rect = area.getDisplayRect();
            if (rect != null) {
                params.width = rect.right - rect.left;
                params.height = rect.bottom - rect.top;
                params.leftMargin = rect.left;
                params.topMargin = rect.top;
            }
        }
        setContentView(contentLayout, params);
        // Looks up a root left by an earlier presentation on the same displayId.
        screenRoot = VirtualScreenRootManager.get().getVirtualScreenRoot(displayId);
        L.d(TAG(), "mVirtualScreenRoot:" + screenRoot);
        if (screenRoot != null) {
            View contentView = screenRoot.getContentView();
            L.d(TAG(), "contentView:" + contentView);
            // The cached root is rebuilt when it has no content view, when a split-mirror view
            // meets float mode, or when a permission view meets non-float mode.
            boolean reCreate = contentView == null;
            if ((contentView instanceof VirtualScreenRootSplitMirror) && OpenMirrorAppBridge.getImpl().isFloatMirror()) {
                reCreate = true;
            }
            if (!reCreate && (contentView instanceof VirtualScreenRootMirrorPermission) && !OpenMirrorAppBridge.getImpl().isFloatMirror()) {
                reCreate = true;
            }
            if (reCreate) {
                // The stale root is destroyed and cleared, so the branch below builds and
                // registers a replacement.
                screenRoot.onDestroy();
                screenRoot = null;
            } else {
                // A reused DA or FWNCC view resets its open page before it is reattached.
                if (contentView instanceof VirtualScreenRootDA) {
                    ((VirtualScreenRootDA) contentView).resetOpenPage();
                } else if (contentView instanceof VirtualScreenRootFWNCC) {
                    ((VirtualScreenRootFWNCC) contentView).resetOpenPage();
                }
            }
        }
        if (screenRoot == null) {
            // The twinspace flag reaches a new root only through onCreate; a reused root gets
            // reCreate without arguments.
            Bundle argument = new Bundle();
            argument.putBoolean("KEY_support_twinspace", VMBridge.getImpl().supportVM());
            screenRoot = generateRootView();
            // onAttach must come before onCreate. Registering the root afterwards lets the next
            // onCreate on this display reuse it.
            screenRoot.onAttach(getContext(), contentLayout);
            screenRoot.onCreate(argument);
            VirtualScreenRootManager.get().addVirtualScreenRoot(displayId, screenRoot);
        } else {
            screenRoot.onAttach(getContext(), contentLayout);
            screenRoot.reCreate();
        }
        FrameClockUtil.addFrameClock(contentLayout);
        MirrorLicenseHelper.checkLicense(getContext(), MirrorLicenseHelper.addLicenseView(contentLayout));
        // Runs last so that the root's content view exists when pending page requests are
        // forwarded to it.
        releaseAfterDismiss();
    }

    /**
     * Only SDK builds with a configured class name create the root by reflection, through the
     * class's no-argument constructor.
     */
    private VirtualScreenRoot generateRootView() {
        //通过配置文件决定创建哪一种virtualscreenroot
        VirtualScreenRoot virtualScreenRoot = null;
        if (Config.isSdk()) {
            EcUiConfig uiConfig = KeyConfig.sdkConfig().getUiConfig();
            if (uiConfig != null) {
                String className = uiConfig.getVirtualScreenRootClass();
                if (!TextUtils.isEmpty(className)) {
                    try {
                        Class<?> clazz = Class.forName(className);
                        // Any failure, such as a missing class, no usable constructor or a class
                        // that is not a VirtualScreenRoot, is logged and leads to the default.
                        virtualScreenRoot = (VirtualScreenRoot) clazz.newInstance();
                    } catch (Exception e) {
                        L.e(TAG(), e);
                    }
                }
            }
        }
        if (virtualScreenRoot == null) {
            // VirtualScreenRootSplit is the default for non-SDK builds, for a missing or empty
            // class name, and when reflection fails.
            virtualScreenRoot = new VirtualScreenRootSplit();
        }
        return virtualScreenRoot;
    }

}
