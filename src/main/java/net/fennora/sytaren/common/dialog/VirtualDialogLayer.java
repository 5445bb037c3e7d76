package net.fennora.sytaren.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * The view the car-side dialogs ({@link VirtualBaseDialog}) are drawn in, above the projected page. It makes
 * itself VirtualDialogFactory's layer while attached. A tap on a dialog's shade cancels it when the dialog
 * allows that; back closes the top cancelable dialog.
 */
public class VirtualDialogLayer extends FrameLayout {
    private final ArrayList<VirtualBaseDialog> dialogs = new ArrayList<>();

    public VirtualDialogLayer(@NonNull Context context) {
        super(context);
    }

    public VirtualDialogLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VirtualDialogLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VirtualDialogFactory.initVirtualDialogLayer(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (VirtualDialogFactory.layer == this) {
            VirtualDialogFactory.destroy();
        }
        super.onDetachedFromWindow();
    }

    public void show(@NonNull final VirtualBaseDialog dialog) {
        if (dialogs.contains(dialog)) {
            return;
        }
        dialogs.add(dialog);
        FrameLayout container = dialog.getContainer();
        container.setOnClickListener(v -> {
            if (dialog.cancelable() && dialog.canceledOnTouchOutside()) {
                dialog.dismiss(VirtualBaseDialog.TYPE_OUT_SIDE);
            }
        });
        if (container.getParent() == this) {
            removeView(container);
        }
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
        dialog.onShow();
        dialog.runShowAnimator();
    }

    public void dismiss(@NonNull final VirtualBaseDialog dialog, int type) {
        if (!dialogs.remove(dialog)) {
            return;
        }
        dialog.runDismissAnimator(() -> {
            if (dialogs.contains(dialog)) {
                return;
            }
            removeView(dialog.getContainer());
            dialog.onDismiss(type);
        });
    }

    public boolean isShowing(@NonNull VirtualBaseDialog dialog) {
        return dialogs.contains(dialog);
    }

    /** Closes the top dialog if it may be cancelled; true when back was used. */
    public boolean onBackPressed() {
        if (dialogs.isEmpty()) {
            return false;
        }
        VirtualBaseDialog top = dialogs.get(dialogs.size() - 1);
        if (top.cancelable()) {
            top.dismiss(VirtualBaseDialog.TYPE_PHONE_BACK);
        }
        return true;
    }

    /** Closes the dialogs that close when the projection connects. */
    public void dismissOnProjectionConnected() {
        for (VirtualBaseDialog dialog : new ArrayList<>(dialogs)) {
            if (dialog.dismissOnEasyConnected()) {
                dialog.dismiss();
            }
        }
    }
}
