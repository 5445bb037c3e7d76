/*
 * Decides, through one shared presenter, whether a background-VM event is shown as a dialog or as
 * a toast. showBackgroundDialogOrToast drops the event if mirroring is active, a permission screen
 * is on top, the link is not connecting, or neither VM nor browse support is present. Otherwise it
 * shows the dialog when a VmBaseLayer is on top, and schedules toastRunnable 500 ms later when it
 * is not. The dialog stays in the dialog field until its dismiss listener clears it. skipToast
 * suppresses one toast run, and lastToastTime records when the last toast appeared.
 */
package net.fennora.sytaren.mirror.vm;

import android.app.Application;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.PermissionRequestActivity;
import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MirrorUtils;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.cover.LockScreenLayer;

/**
 * 后台VM弹框
 */
public class VmBackgroundPresenter {

    /**
     * A stored value of true means "do not remind" was ticked in VmBackgroundDialog, and
     * showBackgroundDialog then shows nothing.
     */
    public static final String SP_HIDE_VM_BACKGROUND_DIALOG = "sp_show_vm_background";
    /**
     * volatile lets the double-checked locking in get() publish a fully built instance to other
     * threads.
     */
    public static volatile VmBackgroundPresenter instance;
    /**
     * Non-null while a dialog created here has not been dismissed; it serves as the "already
     * showing" guard.
     */
    public VmBackgroundDialog dialog;
    /**
     * Epoch milliseconds of the last toast shown by toastRunnable; 0 until the first one.
     */
    public long lastToastTime;

    /**
     * One-shot flag: the next toast run that sees it true clears it and shows nothing.
     */
    public boolean skipToast = false;
    private void setLastToastTime(long lastToastTime) {
        this.lastToastTime = lastToastTime;
    }

    //是否跳过toast
    public void setSkipToast(boolean skipToast) {
        this.skipToast = skipToast;
        DebugLogBool.log("setSkipToast: ", skipToast, "VmBackgroundPresenter");
    }
    private boolean isSkipToast(){
        return skipToast;
    }
    private void clearSkipToast(){
        skipToast = false;
    }

    //是否跳过dialog
    public boolean skipDialog = false;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static VmBackgroundPresenter get() {
        if (instance == null) {
            synchronized (VmBackgroundPresenter.class) {
                if (instance == null) {
                    instance = new VmBackgroundPresenter();
                }
            }
        }
        return instance;
    }
    public void setSkipDialog(boolean skip) {
        skipDialog = skip;
        DebugLogBool.log("setSkipDialog: ", skip, "VmBackgroundPresenter");
    }


    /**
     * 显示VM后台弹窗或Toast
     */
    public void showBackgroundDialogOrToast(String from, String content) {
        L.d("VmBackgroundPresenter" ,"showBackgroundDialogOrToast: from="+from+" ,content="+content);

        //判断当前是否已经投屏相关的页面
        if (MirrorUtils.isMirroring()) {
            L.d("VmBackgroundPresenter" ,"MediaProjectService or Split Mirror is already open");
            return;
        }
        if (ActivityStackManager.getInstance().getTopActivity() instanceof PermissionRequestActivity){
            L.d("VmBackgroundPresenter" ,"PermissionRequestActivity is already open");
            return;
        }

        //是否已经连接成功
        if (!PxcConnectionChecker.isPxcConnecting()) {
            return;
        }

        //是否是VM或者浏览器版本
        if (!VMBridge.getImpl().supportVM() && !CustomMadeManager.config().supportBrowse()) {
            return;
        }

        //根据是否再VM layer调整toast和dialog的显示逻辑
        Layer top = LayerManager.get().getTop();
        if (top instanceof VmBaseLayer) {
            //当前已经进入VM mirror页面,显示弹窗
            showBackgroundDialog(from, content);
        } else {
            //当前未进入VM mirror页面,延迟显示toast
            L.ps("VmBackgroundPresenter", "toastContent " + " content = " + content);
            // toastRunnable is one shared object, so setting its parameter replaces whatever
            // content a pending run would have shown. The pending delayed run is removed before
            // scheduling again, so each call restarts the 500 ms wait.
            toastRunnable.setParameter(content);
            CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(toastRunnable);
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(toastRunnable, 500);
        }
    }

    /**
     * 该方法为隐藏VM后台弹窗
     */
    public void hideBackgroundLayer(String from) {
        // Dismisses only when the app is started, the screen is neither off nor locked, and a
        // dialog is held; otherwise nothing changes.
        if (ActivityStackManager.getInstance().isAppStarted() && !ScreenBrightnessUtils.isScreenOffOrLocked() && dialog != null) {
            DebugLogStrings.log("from = ",from,"VmBackgroundPresenter");
            dialog.dismiss();
        }
    }

    /**
     * The argument is not used. Resetting the field lets a later showBackgroundDialog create a new
     * dialog.
     */
    public final void clearDialog(int which) {
        this.dialog = null;
    }

    public final void showBackgroundDialog(String from, String content) {
        Application app = MainApplication.getInstance();
        PXCBasePair pxcForCar = PXCService.getInstance(app).getPXCForCar();
        boolean isScreenOff = ScreenBrightnessUtils.isScreenOffOrLocked();
        boolean isBackground = ActivityStackManager.getInstance().isAppStarted();
        // Read from the "do not remind" key; true means the dialog must not be shown.
        boolean spShowDialog = SpUtil.getBoolean(app, VmBackgroundPresenter.SP_HIDE_VM_BACKGROUND_DIALOG, false);
        L.d("VmBackgroundPresenter", "showBackgroundDialog from = " + from + ", content = " + content + ", isScreenOff = " + isScreenOff + ", isBackground = " + isBackground + ", spShowDialog = " + spShowDialog);
        //展示顶部Dialog
        if (pxcForCar.isConnecting() && VMBridge.getImpl().supportVM() && !spShowDialog) {
            Layer currentLayer = LayerManager.get().getTop();
            if (dialog != null) {
                L.d("VmBackgroundPresenter", "VmBackgroundDialog is already show");
                return;
            } else if (currentLayer instanceof LockScreenLayer) {
                L.d("VmBackgroundPresenter" ,"LockScreenLayer is already show");
                return;
            } else if(VmFlowManager.getInstance().isBootCompleted()){
                if(skipDialog){
                    L.w("VmBackgroundPresenter" ,"showBackgroundDialog: skipDialog is true, return!");
                    return;
                }
                // If createDialog returns null, neither the listener nor skipDialog is set.
                dialog = DialogFactory.createDialog(VmBackgroundDialog.class);
                if(dialog!=null){
                    dialog.show();
                    dialog.setOnDismissListener(dia -> clearDialog(dia));
                    // After one dialog is shown, skipDialog blocks further dialogs even after
                    // dismissal, until setSkipDialog(false) is called.
                    setSkipDialog(true);
                }
            }
        }
    }

    //在主线程显示后台Toast
    public final RunnableWithParameter<String> toastRunnable = new RunnableWithParameter<String>() {
        private String content;

        @Override
        public String getParameter() {
            return content;
        }

        @Override
        public void setParameter(String param) {
            this.content = param;
        }

        @Override
        public void run() {
            // run executes on the pool, so the checks and the toast are posted to the main thread.
            CBThreadPoolExecutor.runOnMainThread(this::showToast);
        }

        private void showToast() {
            if (isSkipToast()) {
                clearSkipToast();
                return;
            }
            if (OpenMirrorAppBridge.getImpl().isFloatMirror()) {
                L.d("VmBackgroundPresenter", "isFloatMirror not show toast");
                return;
            }
            Layer top = LayerManager.get().getTop();
            if (top instanceof LockScreenLayer) {
                L.e("VmBackgroundPresenter", "ready show toast but topLayer is LockScreenLayer");
                return;
            }
            if (SplitMirrorManager.getInstance().onMirroring()) {
                L.e("VmBackgroundPresenter", "ready show toast but SplitMirrorManager onMirroring");
                return;
            }
            // The time is recorded only after a toast actually shows, so skipped or blocked runs
            // leave isToastShowingByTime unchanged.
            MToast.showCar(content);
            setLastToastTime(System.currentTimeMillis());
        }
    };

    public boolean isToastShowingByTime() {
        // Treats a toast as visible for 3000 ms. For a toast shown at t=10000, a check at 12500
        // gives 2500 < 3000, which is true; a check at 13000 gives false.
        boolean isShowing = lastToastTime != 0 && System.currentTimeMillis() - lastToastTime < 3000;
        return isShowing;
    }

    /**
     * False only when the app is started and the screen is on and unlocked.
     */
    public boolean shouldShow() {
        boolean isScreenOff = ScreenBrightnessUtils.isScreenOffOrLocked();
        boolean isBackground = !ActivityStackManager.getInstance().isAppStarted();
        if (isBackground || isScreenOff) {
            return true;
        } else {
            return false;
        }
    }

    public void toastContentRightNow(String content) {
        L.ps("VmBackgroundPresenter", "toastContentRightNow " + " content = " + content);
        toastRunnable.setParameter(content);
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(toastRunnable);
        // Shows the toast without the 500 ms wait, after dropping any delayed run that would
        // otherwise show the same shared content again.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(toastRunnable);
    }
}
