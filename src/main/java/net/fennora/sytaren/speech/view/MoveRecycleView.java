package net.fennora.sytaren.speech.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The voice choice list. A touch listener that is an OnDownListener also hears where each touch
 * went down, before the list itself (or a child) takes the touch.
 */
public class MoveRecycleView extends RecyclerView {

    /**
     * Touch listener that is also told the raw y of every touch-down on the list.
     */
    public interface OnDownListener extends View.OnTouchListener {
        void onDownClick(float y);
    }

    public OnDownListener downListener;

    public MoveRecycleView(@NonNull Context context) {
        super(context);
    }

    public MoveRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        downListener = listener instanceof OnDownListener ? (OnDownListener) listener : null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && downListener != null) {
            downListener.onDownClick(ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }
}
