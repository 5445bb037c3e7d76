/*
 * Cover-style dialog that offers either the free trial or a purchase. setType stores the mode and
 * uid, and in mode 0 it also fills the title, content and button texts. The action listener
 * installed in onCreate routes the two buttons to the listener given through
 * setTrialFreeActionListener. The back key is swallowed.
 */
package net.fennora.sytaren.system.pay.view;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.dialog.CoverStandardDialog;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.pay.BasePro;
import net.fennora.sytaren.system.pay.inter.TrialFreeInterface;

public class ApplyTrialCoverDialog extends CoverStandardDialog implements TrialFreeInterface {

    public TrialFreeInterface.OnTrialFreeActionListener trialFreeActionListener;
    public int type;
    public String mUid = "";

    public ApplyTrialCoverDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // In mode 0, enter applies for the trial; in any other mode it starts a purchase with the
        // stored mode, source 0 and the uid. Cancel reports purchase-later. Both buttons do
        // nothing while no listener is set.
        setActionListener(new CoverStandardDialog.OnActionListener() {
            @Override
            public void onEnterClick() {
                if (trialFreeActionListener != null) {
                    if (type == 0) {
                        trialFreeActionListener.onApplyTrial();
                    } else {
                        trialFreeActionListener.onPurchase(getContext(), type, 0, mUid);
                    }
                }
            }

            @Override
            public void onCancelClick() {
                if (trialFreeActionListener != null) {
                    trialFreeActionListener.onPurchaseLater();
                }
            }
        });
    }

    @NonNull
    @Override
    public String tag() {
        return "TrialFreeCoverDialog";
    }

    @Override
    public void setType(int type,@NonNull String uid) {
        this.type = type;
        this.mUid = uid;
        if (type == 0) {
            // The content string gets the trial length from BasePro.TOTAL_DAYS as text. Other
            // modes keep whatever texts the dialog already has.
            setContent(String.format(getResources().getString(R.string.apply_connect_pro_content), String.valueOf(BasePro.TOTAL_DAYS)));
            setEnterText(getResources().getString(R.string.to_use_connect_pro));
            setCancelText(getResources().getString(R.string.cancel_text));
            setTitle(getResources().getString(R.string.free_trial));
        }
    }

    @Override
    public void setNotCancel() {

    }

    @Override
    public void setTrialFreeActionListener(OnTrialFreeActionListener trialFreeActionListener) {
        this.trialFreeActionListener = trialFreeActionListener;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back key, so the dialog cannot be closed that way.
        return true;
    }
}
