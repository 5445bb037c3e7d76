package net.fennora.sytaren.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * The view the car-side shades ({@link VirtualBaseShade}) are drawn in. It makes itself VirtualShadeFactory's
 * layer while attached. One shade of a class shows at a time; a tap outside a shade's content cancels it when
 * allowed.
 */
public class VirtualShadeLayer extends FrameLayout {
    private final ArrayList<VirtualBaseShade> shades = new ArrayList<>();

    public VirtualShadeLayer(@NonNull Context context) {
        super(context);
    }

    public VirtualShadeLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VirtualShadeLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VirtualShadeFactory.initVirtualShadeLayer(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (VirtualShadeFactory.layer == this) {
            VirtualShadeFactory.destroy();
        }
        super.onDetachedFromWindow();
    }

    public void show(@NonNull final VirtualBaseShade shade) {
        // Shades of one class are equal: a second one replaces the first.
        int index = shades.indexOf(shade);
        if (index >= 0) {
            VirtualBaseShade old = shades.remove(index);
            removeView(old);
            old.onDismiss();
        }
        shades.add(shade);
        shade.setOnClickListener(v -> {
            if (shade.cancelable() && shade.canceledOnTouchOutside()) {
                dismiss(shade);
            }
        });
        if (shade.contentView() != null) {
            shade.contentView().setClickable(true);
        }
        addView(shade, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
        shade.onShow();
    }

    public void dismiss(@NonNull VirtualBaseShade shade) {
        for (int i = shades.size() - 1; i >= 0; i--) {
            if (shades.get(i) == shade) {
                shades.remove(i);
                removeView(shade);
                shade.onDismiss();
                return;
            }
        }
    }

    public boolean isShowing(@NonNull VirtualBaseShade shade) {
        for (VirtualBaseShade showing : shades) {
            if (showing == shade) {
                return true;
            }
        }
        return false;
    }

    public void dismissAll() {
        for (VirtualBaseShade shade : new ArrayList<>(shades)) {
            dismiss(shade);
        }
    }
}
