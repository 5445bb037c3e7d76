/*
 * Shows the trial and purchase dialogs for the pro feature and opens the H5 purchase page. Both
 * dialog methods switch to the activity's UI thread and pick a layered or cover dialog by a
 * numeric kind. Each stores its dialog in the shared field that dismissDialog later closes.
 * showApplyDialog routes choices to the charge manager, while showDialog passes them to the
 * listener given at construction.
 */
package net.fennora.sytaren.system.pay.view;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.im.h5.H5Constant;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.system.pay.ConnectPro;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.system.pay.SimpleOnTrialFreeAction;
import net.fennora.sytaren.system.pay.fragment.H5PersonalPayFragment;
import net.fennora.sytaren.system.pay.inter.TrialFreeInterface;
import net.fennora.sytaren.utils.L;

public class ConnectProView extends BaseProView {
    public static boolean isOverRemind = false;
    public static boolean isLastRemind = false;
    public TrialFreeInterface.OnTrialFreeActionListener actionListener;
    public TrialFreeInterface dialog;

    public ConnectProView(TrialFreeInterface.OnTrialFreeActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void showApplyDialog(@NonNull Context context, int type, @Nullable CustomChargeManger.OnApplyListener listener,@NonNull String uid) {
        // A dialog needs a BaseActivity to reach its UI thread; any other context is ignored
        // without a log.
        if (!(context instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) context).runOnUiThread(() -> {
            // Kind 1 gives the layered ApplyTrialDialog, and kinds 0 and 2 give the cover dialog.
            // Any other kind leaves the field as an earlier call set it.
            if (type == 1) {
                dialog = VirtualDialogFactory.create(ApplyTrialDialog.class);
            } else if (type == 0 || type == 2) {
                dialog = new ApplyTrialCoverDialog(context);
            }

            if (dialog != null) {
                // show comes before setType because ApplyTrialDialog.setType writes its texts only
                // after onCreate has looked up its views.
                dialog.setNotCancel();
                dialog.show();
                // The trial is requested through the charge manager only when a result listener
                // was given. Purchase-later reports (false, false) to that listener. Any dismissal
                // notifies the manager's ConnectPro, if present.
                dialog.setTrialFreeActionListener(new SimpleOnTrialFreeAction() {
                    @Override
                    public void onApplyTrial() {
                        if (listener != null) {
                            CustomChargeManger.getInstance().customMade2CApply(listener, "connectPro");
                        }
                    }

                    @Override
                    public void onPurchaseLater() {
                        if (listener != null) {
                            listener.onApplyListener(false, false);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        ConnectPro connectPro = CustomChargeManger.getInstance().getConnectPro();
                        if (connectPro != null) {
                            connectPro.onDismiss();
                        }
                    }
                });
                // Mode 0 is passed whatever the type argument, so either dialog shows the trial
                // texts and its OK or enter button applies for the trial.
                dialog.setType(0,uid);
            }
        });
    }

    public void showDialog(Context context, int type, int dialogType,String uid) {
        if (!(context instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) context).runOnUiThread(() -> {
            // Same choice by dialogType as in showApplyDialog, but with the TrialFree dialogs.
            // Here the type argument is the mode handed to setType.
            if (dialogType == 1) {
                dialog = VirtualDialogFactory.create(TrialFreeDialog.class);
            } else if (dialogType == 0 || dialogType == 2) {
                dialog = new TrialFreeCoverDialog(context);
            }

            if (dialog != null) {
                dialog.show();
                dialog.setNotCancel();
                dialog.setTrialFreeActionListener(actionListener);
                dialog.setType(type,uid);
            }
        });
    }

    /**
     * Opens the H5 purchase page for the hardware id hid as a cover on the phone (the dashboard
     * shows no pay page, so connectSource only goes to the log).
     */
    public void onPurchase(@NonNull Context context, int connectSource, @NonNull String hid) {
        // Unlike the dialog methods, this needs a BaseProjectableActivity, which supplies the
        // cover root. Any other context is logged and dropped.
        if (!(context instanceof BaseProjectableActivity)) {
            L.e("ConnectProView", "onPurchase: no projectable activity, connectSource = " + connectSource);
            return;
        }
        BaseProjectableActivity activity = (BaseProjectableActivity) context;
        activity.runOnUiThread(() -> {
            BaseCoverLayout coverRoot = activity.getCoverRoot();
            if (coverRoot != null) {
                Bundle bundle = new Bundle();
                // The page gets a URL from H5Constant plus the hardware id under the fragment's
                // key. Without a cover root, nothing is shown.
                bundle.putString("url", H5Constant.getRandomScreenMirrorUrl());
                bundle.putString(H5PersonalPayFragment.KEY_HARDWARE_ID, hid);
                coverRoot.addCoverView(new H5PersonalPayCover(activity, bundle));
            }
        });
    }

    public void dismissDialog() {
        // Closes only the dialog most recently stored by either show method, and only while it is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
