/*
 * Shows the same trial or membership prompt as a dialog on a VirtualDialogLayer, with its own
 * layout, text views and theme colours. onCreate inflates the layout and binds the views, and
 * setType then chooses the texts. One click listener dismisses the dialog and then turns either
 * button into a call on the TrialFreeInterface listener. onDismiss is forwarded to that listener,
 * and onThemeChanged recolours the bound views.
 */
package net.fennora.sytaren.system.pay.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.pay.BasePro;
import net.fennora.sytaren.system.pay.ConnectPro;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.system.pay.inter.TrialFreeInterface;
import net.fennora.sytaren.theme.Theme;

public class TrialFreeDialog extends VirtualBaseDialog implements TrialFreeInterface {
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvCancel;
    public TextView tvSure;
    protected View mRoot;
    protected View vLineContent;
    protected View vLineTitle;
    protected View vLineBtn;
    public int type;
    public TrialFreeInterface.OnTrialFreeActionListener trialFreeActionListener;
    public String mUid = "";

    public TrialFreeDialog(@NonNull VirtualDialogLayer virtualDialogLayer) {
        super(virtualDialogLayer);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.dialog_trial_free_port);
        initView();
    }

    @Override
    public void setTrialFreeActionListener(TrialFreeInterface.OnTrialFreeActionListener trialFreeActionListener) {
        this.trialFreeActionListener = trialFreeActionListener;
    }

    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_ok);
        mRoot = findViewById(R.id.ll_root);
        vLineTitle = findViewById(R.id.line_title);
        vLineContent = findViewById(R.id.line_content);
        vLineBtn = findViewById(R.id.line_button);

        // This fixed title is only a default. setType replaces it in every branch once the views
        // exist.
        tvTitle.setText("限时体验");
        initListener();
    }

    @Override
    public void onDismiss(int rawType) {
        super.onDismiss(rawType);
        if (trialFreeActionListener != null) {
            trialFreeActionListener.onDismiss();
        }
    }

    private void initListener() {
        // One listener serves both buttons and branches on the clicked view's id. dismiss runs
        // before the callback in both branches.
        OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(@NonNull View v) {
                int i = v.getId();
                if (R.id.tv_ok == i) {
                    dismiss();
                    if (trialFreeActionListener != null) {
                        // The third argument is 1 here and 0 in TrialFreeCoverDialog.
                        trialFreeActionListener.onPurchase(getContext(), type, 1, mUid);
                    }
                } else if (R.id.tv_cancel == i) {
                    dismiss();
                    if (trialFreeActionListener != null) {
                        // Type 0 turns cancel into apply for trial, and every other type turns it
                        // into purchase later.
                        if (type == 0) {
                            trialFreeActionListener.onApplyTrial();
                        } else {
                            trialFreeActionListener.onPurchaseLater();
                        }
                    }
                }
            }
        };
        tvCancel.setOnClickListener(onSingleClickListener);
        tvSure.setOnClickListener(onSingleClickListener);
    }

    @Override
    public void setType(int type, @NonNull String uid) {
        this.type = type;
        this.mUid = uid;
        // type and uid are stored even before onCreate has bound the views, so the click handlers
        // still read them. The texts are only set when setType runs after onCreate.
        if (tvSure == null || tvContent == null || tvTitle == null) {
            return;
        }
        if (type == 0) {
            // Content gets BasePro.TOTAL_DAYS as text, so with 7 the placeholder becomes "7".
            tvContent.setText(String.format(getResources().getString(R.string.connect_pro_trial_success), String.valueOf(BasePro.TOTAL_DAYS)));
            tvSure.setText(getResources().getString(R.string.to_apply));
            tvCancel.setText(getResources().getString(R.string.to_use_connect_pro));
            tvTitle.setText(getResources().getString(R.string.open_membership));
        } else if (type == 2) {
            ConnectPro connectPro = CustomChargeManger.getInstance().getConnectPro();
            // Without a current ConnectPro the content keeps its earlier text, while the title and
            // buttons still change.
            if (connectPro != null) {
                tvContent.setText(String.format(getResources().getString(R.string.connect_pro_trial_last_days), String.valueOf(connectPro.getDays())));
            }
            tvCancel.setText(getResources().getString(R.string.to_continue_trial));
            tvSure.setText(getResources().getString(R.string.to_apply));
            tvTitle.setText(getResources().getString(R.string.membership_is_about_to_expire));
            ConnectProView.isLastRemind = true;
        } else {
            tvTitle.setText(getResources().getString(R.string.membership_is_expire));
            tvContent.setText(getResources().getString(R.string.trial_end_please_purchase));
            tvSure.setText(getResources().getString(R.string.to_pay));
            tvCancel.setText(getResources().getString(R.string.purchase_later));
            ConnectProView.isOverRemind = true;
        }
    }

    @Override
    public void setNotCancel() {
        // Stops both back cancelling and outside touches from closing the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void onThemeChanged(Theme theme) {
        // Uses views bound in initView, so it depends on onCreate having run first.
        super.onThemeChanged(theme);
        mRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        tvCancel.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_cancel_bg));
        tvCancel.setTextColor(theme.color(R.color.C_Pop_Text_Scend));
        tvSure.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_ensure_bg));
        tvSure.setTextColor(theme.color(R.color.C_Pop_Text_Focus));

        tvTitle.setTextColor(theme.color(R.color.C_Pop_Text_Title));
        tvContent.setTextColor(theme.color(R.color.C_Pop_Text_Main));

        // All three divider lines share one line colour from the theme.
        vLineTitle.setBackgroundColor(theme.color(R.color.C_Pop_Line));
        vLineContent.setBackgroundColor(theme.color(R.color.C_Pop_Line));
        vLineBtn.setBackgroundColor(theme.color(R.color.C_Pop_Line));
    }

}
