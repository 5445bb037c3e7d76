/*
 * Safe-driving notice shown as a cover view, with an acknowledge button, a close area and a
 * checkbox row. show adds it to the activity's cover root and runs onShow. dismiss removes it and
 * runs onHide, which reports onDismiss with dismissAll to the listener. The checkbox state is
 * copied into the static MirrorSafeDriveDialog.isChecked on every change and saved through
 * OpenAndSafeDriveAppState when the user acknowledges.
 */
package net.fennora.sytaren.view.cover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.CoverStateView;
import net.fennora.sytaren.common.view.MirrorSafeDriveDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.view.SafeDriverDialogInterface;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;

public class CoverSafeDriveDialog extends CoverStateView implements SafeDriverDialogInterface {
    public TextView knownButton;
    public CheckBox mirrorTypeCheckBox;
    public SafeDriverDialogInterface.OnDialogActionListener actionListener;
    public RelativeLayout closeLayout;
    public RelativeLayout mirrorTypeLayout;
    /**
     * True from onShow until onHide and returned by isShowing.
     */
    public boolean showing;

    public CoverSafeDriveDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        knownButton = findViewById(R.id.tv_i_known);
        mirrorTypeCheckBox = findViewById(R.id.cb_mirror_type);
        closeLayout = findViewById(R.id.ll_close);
        mirrorTypeLayout = findViewById(R.id.rl_mirror_type);
        // The checkbox starts from the stored flag. The change listener is attached only at the
        // end of onCreate, so this setChecked does not fire it, and the static copy is synced by
        // hand on the next line.
        mirrorTypeCheckBox.setChecked(OpenAndSafeDriveAppState.getInstance().isSafeDriveShowed());
        MirrorSafeDriveDialog.isChecked = mirrorTypeCheckBox.isChecked();
        OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                int id = view.getId();

                if (R.id.tv_i_known == id) {
                    // dismiss runs first, so onDismiss reaches the listener before onSure. The
                    // checkbox state is saved last.
                    dismiss();
                    if (actionListener != null) {
                        actionListener.onSure();
                    }
                    OpenAndSafeDriveAppState.getInstance().setSafeDriveShowed(mirrorTypeCheckBox.isChecked());
                } else if (R.id.ll_close == id) {
                    // The flag is set before dismissing, so it is in place when onHide reports
                    // to the listener.
                    dismissAll = true;
                    dismiss();
                    if (actionListener != null) {
                        actionListener.onCancel();
                    }
                } else if (R.id.rl_mirror_type == id) {
                    // A click on the row toggles the checkbox, which fires checkedChangeListener.
                    mirrorTypeCheckBox.performClick();
                }
            }
        };

        knownButton.setOnClickListener(onSingleClickListener);
        closeLayout.setOnClickListener(onSingleClickListener);
        mirrorTypeLayout.setOnClickListener(onSingleClickListener);
        mirrorTypeCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Set to true only by the close area and passed to the listener through onDismiss. Nothing
     * here resets it.
     */
    public boolean dismissAll = false;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_safe_drive;
    }

    @Override
    public BaseCoverLayout.CoverPageType getPage() {
        return BaseCoverLayout.CoverPageType.PAGE_SAFE_DRIVER;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onHide() {
        showing = false;
        // A local copy of the listener is used for the null check and the call.
        SafeDriverDialogInterface.OnDialogActionListener actionListener = this.actionListener;
        if (actionListener != null) {
            actionListener.onDismiss(dismissAll, false);
        }
    }

    @Override
    public String tag() {
        return "CoverSafeDriveDialog";
    }

    @Override
    public void onShow() {
        showing = true;
        MirrorSafeDriveDialog.closeInstance();
    }

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            MirrorSafeDriveDialog.isChecked = isChecked;
            // Logs an analytics event whose value is the view path, then "-", then the new state.
            MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(compoundButton) + "-" + isChecked);
        }
    };

    @Override
    public void dismiss() {
        // The view is removed only when a cover root exists, but onHide always runs, so onDismiss
        // is reported either way.
        ViewGroup coverRoot = mActivity.getCoverRoot();
        if (coverRoot != null) {
            coverRoot.removeView(this);
        }
        onHide();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setActionListener(SafeDriverDialogInterface.OnDialogActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void show() {
        // If the activity has no cover root, the view is not attached, yet onShow still marks it
        // as showing.
        BaseCoverLayout coverRoot = mActivity.getCoverRoot();
        if (coverRoot != null) {
            coverRoot.addCoverView(this);
        }
        invalidate();
        onShow();
    }
}
