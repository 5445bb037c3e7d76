package net.fennora.sytaren.common.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;

/**
 * Asks the user to grant a permission: the content says which, enter leads to the setting (the listener hears
 * whether the tap came from the car screen), cancel closes it.
 */
public class RequestPermissionDialog extends StandardNoTitleDialog {
    @Nullable
    private OnActionListener permissionActionListener;

    public RequestPermissionDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    @Override
    public void initView() {
        super.initView();
        vEnter.setText(R.string.to_setting);
        vEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener decides when to close: it may leave for the settings first.
                if (permissionActionListener != null) {
                    permissionActionListener.onEnterClick(isFromPresent());
                } else {
                    dismiss();
                }
            }
        });
    }

    /** A dialog drawn outside an activity is on the car screen (a presentation). */
    private boolean isFromPresent() {
        return !(getContext() instanceof Activity);
    }

    public void setActionListener(@Nullable OnActionListener listener) {
        this.permissionActionListener = listener;
    }

    public interface OnActionListener {
        void onEnterClick(boolean isFromPresent);
    }
}
