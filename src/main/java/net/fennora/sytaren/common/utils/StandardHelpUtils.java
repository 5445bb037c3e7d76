/*
 * Keeps one shared instance that drives the first-time Bluetooth auto-pairing dialog for mirroring
 * and a follow-up dialog asking whether to skip pairing. While the static flag autoPairAllowed is
 * true, showMirrorAutoPairDialog shows the pairing dialog and then clears the flag; on later calls
 * it opens the floating mirror directly. The pairing dialog reports a skip request through
 * dialogCallBack. That callback raises a confirmation dialog whose enter button also opens the
 * floating mirror, and showJumpDialog keeps a second confirmation from stacking on the first. Both
 * dismiss paths drop the cached dialog reference, so the next call builds a fresh one.
 */
package net.fennora.sytaren.common.utils;

import android.graphics.Point;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorFloatMirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.bluetoothpair.MirrorAutoPairDialog;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

@Deprecated
public class StandardHelpUtils {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private volatile static StandardHelpUtils instance;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private Point point;
    private MirrorAutoPairDialog autoPairDialog;

    //为true时显示AutoPairDialog，显示后置为false，之后直接打开悬浮镜像
    public static boolean autoPairAllowed = true;

    //用于标志现在存不存在跳过AutoPairDialog的蓝牙配对界面
    private boolean showJumpDialog = false;

    /**
     * Every change is logged, including the resets from the dismiss, cancel and enter paths of the
     * skip dialog.
     */
    public void setShowJumpDialog(boolean showJumpDialog) {
        this.showJumpDialog = showJumpDialog;
        LogBoolean.log("setShowJumpDialog: ",showJumpDialog,"StandardHelpUtils");
    }



    /**
     * The outer null check avoids locking once the instance exists; the inner check stops two
     * threads that both passed the outer one from creating two instances.
     */
    public static StandardHelpUtils getInstance() {
        if(instance == null){
            synchronized (StandardHelpUtils.class){
                if(instance == null){
                    instance = new StandardHelpUtils();
                }
            }
        }
        return instance;
    }

    private final MirrorAutoPairDialog.IDialogCallBack dialogCallBack = new MirrorAutoPairDialog.IDialogCallBack() {
        @Override
        public void JumpOver() {
            // The flag is set once the confirmation is shown and cleared when it closes, so a
            // second skip request in between is only logged.
            if(showJumpDialog){
                L.d("StandardHelpUtils", "jump dialog is already show on mirror");
                return;
            }
            ActivityBridge.getImpl().showOwnActivityIfHidden();
            PXCForCar vehicle = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            // The floating-mirror dialog is used only when the vehicle supports a floating mirror
            // and either the app is in floating mode or the vehicle reports a true mirror;
            // otherwise the plain dialog is used.
            Class<? extends MirrorStandardDialog> dialogClass = (OpenMirrorAppBridge.getImpl().isFloatMirror()|| vehicle.isEcTrueMirror()) && vehicle.supportFloatingMirror() ? MirrorFloatMirrorStandardDialog.class : MirrorStandardDialog.class;
            MirrorStandardDialog standardDialog = DialogFactory.createDialog(dialogClass);
            if (standardDialog != null) {
                standardDialog.setTitle(R.string.are_you_sure_skip_bluetooth_connect);
                // Picks the wording by mode alone: the plain text appears only when neither
                // true-mirror nor floating mode is active.
                if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isEcTrueMirror() &&
                        !OpenMirrorAppBridge.getImpl().isFloatMirror() ) {
                    standardDialog.setContent(R.string.skip_bluetooth_connect_content);
                } else {
                    standardDialog.setContent(R.string.skip_bluetooth_connect_content_float);
                }

                standardDialog.setEnterText(R.string.enter_skip);
                standardDialog.setCancelText(R.string.cancel_skip);
                standardDialog.onThemeChanged(ThemeManager.get().forceGetDarkTheme());
                // Dismissal by any route resets the flag, in addition to the explicit resets in
                // the two buttons.
                standardDialog.setOnDismissListener(dialog -> setShowJumpDialog(false));
                standardDialog.setActionListener(new StandardOnActionListener() {
                    @Override
                    public void onCancelClick() {
                        super.onCancelClick();
                        setShowJumpDialog(false);
                    }

                    @Override
                    public void onEnterClick() {
                        super.onEnterClick();
                        setShowJumpDialog(false);
                        OpenMirrorAppBridge.getImpl().openFloatMirror(MainApplication.getInstance());
                       }
                });
                standardDialog.show();
                // Set only after show(), and only when the factory returned a dialog, so a failed
                // creation leaves later skip requests unblocked.
                setShowJumpDialog(true);
            }
        }

        @Override
        public void onDismiss() {
            // Dropping the reference makes the next showMirrorAutoPairDialog create a new dialog
            // instead of reusing this one.
            autoPairDialog = null;
        }

    };




    /**
     * The dismiss type is not consulted; any dismissal clears the cached dialog.
     */
    private void onAutoPairDismiss(int type){

        autoPairDialog = null;
    }

    public synchronized void dismissMirrorAutoPairDialog() {
        if (autoPairDialog != null) {
            autoPairDialog.dismiss();
        }
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    /**
     * Synchronized on the singleton, as dismissMirrorAutoPairDialog is, so showing and dismissing
     * cannot interleave.
     */
    public synchronized void showMirrorAutoPairDialog() {
        if (autoPairAllowed) {
            if(autoPairDialog == null){
                autoPairDialog = DialogFactory.createDialog( MirrorAutoPairDialog.class);
            }
            L.d("StandardHelpUtils","mAutoPairDialog  = " + autoPairDialog);

            if(autoPairDialog != null) {
                // The callback is attached on every call, including when an existing dialog is
                // reused.
                autoPairDialog.setDialogCallBack(dialogCallBack);
                // A dialog already on screen is left as it is and autoPairAllowed stays true, so
                // the next call tries again.
                if (autoPairDialog.isShowing()) {
                    L.d("StandardHelpUtils", "mAutoPairDialog isShowing");
                } else {
                    autoPairDialog.show();
                    // Cleared only after a real show, and nothing in this class sets it back to
                    // true, so later calls take the floating-mirror branch.
                    autoPairAllowed = false;
                    autoPairDialog.setOnDismissListener(this::onAutoPairDismiss);
                }
            }
        } else {
            OpenMirrorAppBridge.getImpl().openFloatMirror(MainApplication.getInstance());
        }
    }

}
