/*
 * Shows the trial or membership prompt as a standard cover dialog. setType chooses the text, and
 * button presses become calls on a TrialFreeInterface listener. setType also stores the type and
 * uid that the button handlers read later. Hiding the dialog reports onDismiss to the listener.
 */
package net.fennora.sytaren.system.pay.view;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.dialog.CoverStandardDialog;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.pay.BasePro;
import net.fennora.sytaren.system.pay.ConnectPro;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.system.pay.inter.TrialFreeInterface;

public class TrialFreeCoverDialog extends CoverStandardDialog implements TrialFreeInterface {
    public int type;
    public TrialFreeInterface.OnTrialFreeActionListener trialFreeActionListener;
    public String mUid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        setTitle(getContext().getString(R.string.trial_time));
        // Cancel means apply for trial when type is 0 and purchase later for any other type. Enter
        // always asks to purchase, passing 0 as the third argument where TrialFreeDialog passes 1.
        setActionListener(new OnActionListener() {
            @Override
            public void onCancelClick() {
                if (trialFreeActionListener != null) {
                    if (type == 0) {
                        trialFreeActionListener.onApplyTrial();
                    } else {
                        trialFreeActionListener.onPurchaseLater();
                    }
                }
            }

            @Override
            public void onEnterClick() {
                if (trialFreeActionListener != null) {
                    trialFreeActionListener.onPurchase(getContext(), type, 0, mUid);
                }
            }
        });
    }

    public TrialFreeCoverDialog(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String tag() {
        return "TrialFreeCoverDialog";
    }

    @Override
    public void onHide() {
        // super.onHide runs first, then the listener is told onDismiss, whichever way the dialog
        // was hidden.
        super.onHide();
        if (trialFreeActionListener != null) {
            trialFreeActionListener.onDismiss();
        }
    }

    @Override
    public void setType(int type, String mUid) {
        this.type = type;
        this.mUid = mUid;
        // Type 0 fills in the trial length from BasePro.TOTAL_DAYS, so a value of 7 is formatted
        // as "7". Type 2 fills in the days left on the current ConnectPro. Any other value, such
        // as 1, takes the expired branch.
        if (type == 0) {
            setContent(String.format(getResources().getString(R.string.connect_pro_trial_success), String.valueOf(BasePro.TOTAL_DAYS)));
            setEnterText(getResources().getString(R.string.to_apply));
            setCancelText(getResources().getString(R.string.to_use_connect_pro));
            setTitle(getResources().getString(R.string.open_membership));
        } else if (type == 2) {
            ConnectPro connectPro = CustomChargeManger.getInstance().getConnectPro();
            // With no current ConnectPro the content text stays as it was, while the title and
            // buttons still change.
            if (connectPro != null) {
                setContent(String.format(getResources().getString(R.string.connect_pro_trial_last_days), String.valueOf(connectPro.getDays())));
            }
            setCancelText(getResources().getString(R.string.to_continue_trial));
            setEnterText(getResources().getString(R.string.to_apply));
            setTitle(getResources().getString(R.string.membership_is_about_to_expire));
            // Sets a static flag on ConnectProView, shared by all instances, marking that this
            // reminder type was set.
            ConnectProView.isLastRemind = true;
        } else {
            setTitle(getResources().getString(R.string.membership_is_expire));
            setContent(getResources().getString(R.string.trial_end_please_purchase));
            setEnterText(getResources().getString(R.string.to_pay));
            setCancelText(getResources().getString(R.string.purchase_later));
            ConnectProView.isOverRemind = true;
        }
    }

    @Override
    public void setNotCancel() {

    }

    @Override
    public void setTrialFreeActionListener(TrialFreeInterface.OnTrialFreeActionListener trialFreeActionListener) {
        this.trialFreeActionListener = trialFreeActionListener;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes back presses, so back never closes this dialog.
        return true;
    }
}
