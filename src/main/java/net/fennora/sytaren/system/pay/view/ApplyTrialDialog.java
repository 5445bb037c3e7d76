/*
 * Layered trial dialog. onCreate inflates the layout, and initView looks up the title, content,
 * two buttons, root and divider views, then wires one click listener to both buttons. setType
 * stores the mode and, once the views exist, fills the mode 0 texts. onThemeChanged recolours
 * every looked-up view, and each dismissal the base dialog reports is forwarded to the listener's
 * onDismiss.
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
import net.fennora.sytaren.system.pay.inter.TrialFreeInterface;
import net.fennora.sytaren.theme.Theme;

public class ApplyTrialDialog extends VirtualBaseDialog implements TrialFreeInterface {

    protected View vRoot, vLineTitle, vLineContent, vLineBtn;
    public TextView tvTittle, tvContent, tvCancel, tvSure;
    public int type;
    public OnTrialFreeActionListener trialFreeActionListener;


    public ApplyTrialDialog(@NonNull VirtualDialogLayer dialogLayer) {
        super(dialogLayer);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.dialog_trial_free_port);
        initView();
    }

    @Override
    public void setTrialFreeActionListener(OnTrialFreeActionListener trialFreeActionListener) {
        this.trialFreeActionListener = trialFreeActionListener;
    }

    public void initView() {
        tvTittle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_ok);
        // This default title stays until setType with mode 0 replaces it with the free-trial
        // string.
        tvTittle.setText("限时体验");

        vRoot = findViewById(R.id.ll_root);
        vLineTitle = findViewById(R.id.line_title);
        vLineContent = findViewById(R.id.line_content);
        vLineBtn = findViewById(R.id.line_button);

        // Listeners are attached last because initListener dereferences tvCancel and tvSure, which
        // are null before the lookups above.
        initListener();
    }

    @Override
    public void onDismiss(int dismissTypeOr) {
        super.onDismiss(dismissTypeOr);
        if (trialFreeActionListener != null) {
            trialFreeActionListener.onDismiss();
        }
    }

    private void initListener() {
        // One listener serves both buttons and tells them apart by view id. Cancel only dismisses.
        // OK dismisses first, then calls onApplyTrial in mode 0 or onPurchaseLater in any other
        // mode.
        OnSingleClickListener l = new OnSingleClickListener() {
            @Override
            public void onSingleClick(@NonNull View v) {
                int id = v.getId();
                if (R.id.tv_cancel == id) {
                    dismiss();
                } else if (R.id.tv_ok == id) {
                    dismiss();
                    if (trialFreeActionListener != null) {
                        if (type == 0) {
                            trialFreeActionListener.onApplyTrial();
                        } else {
                            trialFreeActionListener.onPurchaseLater();
                        }
                    }
                }
            }
        };
        tvCancel.setOnClickListener(l);
        tvSure.setOnClickListener(l);
    }

    @Override
    public void setType(int type, String mUid) {
        this.type = type;
        // The type is stored even before the views are looked up, so the OK branch still follows
        // it; only the texts are skipped. The uid argument is not kept in this dialog.
        if (tvSure == null || tvContent == null || tvTittle == null) {
            return;
        }

        if (type == 0) {
            tvContent.setText(String.format(getResources().getString(R.string.apply_connect_pro_content), String.valueOf(BasePro.TOTAL_DAYS)));
            tvSure.setText(getResources().getString(R.string.to_use_connect_pro));
            tvCancel.setText(getResources().getString(R.string.cancel_text));
            tvTittle.setText((getResources().getString(R.string.free_trial)));
        }
    }

    @Override
    public void setNotCancel() {
        // Blocks cancelling through the base dialog; the two buttons can still dismiss it.
        setCancelable(false);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        vRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        tvCancel.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_cancel_bg));
        tvCancel.setTextColor(theme.color(R.color.C_Pop_Text_Scend));

        tvSure.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_ensure_bg));
        tvSure.setTextColor(theme.color(R.color.C_Pop_Text_Focus));

        tvTittle.setTextColor(theme.color(R.color.C_Pop_Text_Title));
        tvContent.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        vLineTitle.setBackgroundColor(theme.color(R.color.C_Pop_Line));
        vLineContent.setBackgroundColor(theme.color(R.color.C_Pop_Line));
        vLineBtn.setBackgroundColor(theme.color(R.color.C_Pop_Line));
    }

}
