/*
 * Abstract cover-state view that holds one input field. Subclasses supply the shade toggle,
 * reading and clearing the input, the input's view id, taking suggestion data and raising the soft
 * keyboard. The three constructors pass their arguments straight to CoverStateView and add
 * nothing.
 */
package net.fennora.sytaren.common.inter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.view.CoverStateView;

public abstract class CoverInputView extends CoverStateView {

    public CoverInputView(@NonNull Context context) {
        super(context);
    }

    public CoverInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setShadeState(boolean isShow);

    public abstract String getInputContent();

    public abstract void clearInputContent();

    @IdRes
    public abstract int getInputId();

    public abstract void sendData(List<BMapBridge.SuggestionInfo> data);

    public abstract void showSoftInput();
}
