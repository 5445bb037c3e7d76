package net.fennora.sytaren.common.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.OutlineProvider;

/**
 * The car-side twin of MirrorCheckedDialog, drawn in the VirtualDialogLayer.
 * A confirm dialog with a "do not remind" checkbox. Every button reports the checkbox state to the
 * listener.
 */
@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class StandardCheckedDialog extends VirtualBaseDialog {

    protected View vRoot;
    protected TextView vTitle;
    protected TextView vContent;
    protected CheckBox vNotRemind;
    protected LinearLayout llCheckBox;
    protected TextView tvNotMind;
    protected TextView vCancel;
    protected TextView vEnter;
    protected TextView vCenterEnter;
    public View vDivider;
    public OnActionListener actionListener;

    public StandardCheckedDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    // Only onEnterClick must be implemented. Cancel is a no-op by default.
    public abstract static class OnActionListener {

        public abstract void onEnterClick(boolean isNotRemind);

        public void onCancelClick(boolean isNotRemind) {
            // closing the dialog is the whole action
        }
    }

    public void setActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.dialog_mirror_checked);
        // Every view field stays null until initView runs, so setters and onThemeChanged must only
        // be used after onCreate.
        initView();
    }

    public void initView() {
        vRoot = findViewById(R.id.root_dialog_view);
        OutlineProvider.clipRoundRect(vRoot, R.dimen.r_2);
        vTitle = (TextView) findViewById(R.id.tv_title);
        vContent = (TextView) findViewById(R.id.tv_content);
        vNotRemind = (CheckBox) findViewById(R.id.cb_do_not_remind);
        vCancel = (TextView) findViewById(R.id.tv_cancel);
        vEnter = (TextView) findViewById(R.id.tv_enter);
        vDivider = findViewById(R.id.line_divider);
        vCenterEnter = (TextView) findViewById(R.id.tv_center_enter);
        llCheckBox = (LinearLayout) findViewById(R.id.ll_do_not_remind);
        tvNotMind = (TextView) findViewById(R.id.tv_do_not_remind);
        // Tapping anywhere on the row toggles the checkbox, not only the box itself.
        llCheckBox.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                vNotRemind.setChecked(!vNotRemind.isChecked());
            }
        });
        vCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The dialog is dismissed before the listener runs. The checkbox is read
                // afterwards and still holds the user's choice.
                StandardCheckedDialog.this.dismiss();
                if (actionListener != null) {
                    actionListener.onCancelClick(vNotRemind.isChecked());
                }
            }
        });
        vEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                StandardCheckedDialog.this.dismiss();
                if (actionListener != null) {
                    actionListener.onEnterClick(vNotRemind.isChecked());
                }
            }
        });
        // The single centred button reports through onEnterClick, the same as the side enter
        // button.
        vCenterEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                StandardCheckedDialog.this.dismiss();
                if (actionListener != null) {
                    actionListener.onEnterClick(vNotRemind.isChecked());
                }
            }
        });
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        vRoot.setBackgroundColor(theme.color(R.color.c_popup_bg));
        vTitle.setTextColor(theme.color(R.color.c_t1));
        vContent.setTextColor(theme.color(R.color.c_t1));
        tvNotMind.setTextColor(theme.color(R.color.c_t2));
        vNotRemind.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox));
        vCancel.setTextColor(theme.color(R.color.c_t1));
        vCenterEnter.setTextColor(theme.color(R.color.c_t_popup));
        vEnter.setTextColor(theme.color(R.color.c_t_popup));
        vDivider.setBackgroundColor(theme.color(R.color.c_l4));
    }

    public void setTitle(@StringRes int title) {
        setTitle(getResources().getString(title));
    }

    public void setTitle(String title) {
        vTitle.setText(title);
    }

    public void setContent(@StringRes int content) {
        setContent(getResources().getString(content));
    }

    public void setContent(String content) {
        vContent.setText(content);
    }

    public void setChecked(boolean checked) {
        vNotRemind.setChecked(checked);
    }

    public void setCheckedTxt(@StringRes int txt) {
        // The resource id goes straight to TextView.setText, unlike the other int setters, which
        // resolve the string first.
        tvNotMind.setText(txt);
    }

    public void setCheckedTxt(String txt) {
        tvNotMind.setText(txt);
    }

    public void setCancelText(@StringRes int cancel) {
        setCancelText(getResources().getString(cancel));
    }

    public void setCancelText(String cancel) {
        vCancel.setText(cancel);
    }

    public void setEnterText(@StringRes int enter) {
        setEnterText(getResources().getString(enter));
    }

    public void setEnterText(String enter) {
        vEnter.setText(enter);
    }

    public void setCenterEnterText(@StringRes int enter) {
        setCenterEnterText(getResources().getString(enter));
    }

    public void setCenterEnterText(String enter) {
        // This switches to a one-button layout. No setter here makes cancel, enter or the divider
        // visible again.
        vCancel.setVisibility(View.GONE);
        vEnter.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);
        vCenterEnter.setText(enter);
        vCenterEnter.setVisibility(View.VISIBLE);
    }


    // This always returns false, whatever was passed to setCancelable.
    @Override
    public boolean cancelable() {
        return false;
    }

    // This always returns false, whatever was passed to setCanceledOnTouchOutside.
    @Override
    public boolean canceledOnTouchOutside() {
        return false;
    }

}
