package net.fennora.sytaren.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The view the car-side toasts ({@link VirtualBaseToast}) are drawn in. It makes itself VirtualToastFactory's
 * layer while attached. One toast shows at a time, centred, until its duration ends.
 */
public class VirtualToastLayer extends FrameLayout {
    @Nullable
    private VirtualBaseToast current;

    public VirtualToastLayer(@NonNull Context context) {
        super(context);
    }

    public VirtualToastLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VirtualToastLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VirtualToastFactory.initVirtualToastLayer(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (VirtualToastFactory.layer == this) {
            VirtualToastFactory.destroy();
        }
        super.onDetachedFromWindow();
    }

    public void show(@NonNull VirtualBaseToast toast) {
        dismiss();
        current = toast;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(toast.getToastWidth() == -1 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(toast, params);
        setVisibility(VISIBLE);
        toast.scheduleDismiss();
    }

    /** Removes the toast shown now, if any. */
    public void dismiss() {
        VirtualBaseToast toast = current;
        current = null;
        if (toast != null) {
            toast.cancelDismiss();
            removeView(toast);
        }
    }
}
