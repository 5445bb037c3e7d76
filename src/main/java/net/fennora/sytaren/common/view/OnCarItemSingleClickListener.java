/*
 * An item-click listener that records whether the latest touch-down on a bound view came from
 * input device id 34, and passes that flag to subclasses with each debounced item click. The touch
 * listener has to be bound to the list's view so the flag is set on ACTION_DOWN before the item
 * click that follows. It returns false, so touches still scroll and click as usual.
 */
package net.fennora.sytaren.common.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public abstract class OnCarItemSingleClickListener extends OnItemSingleClickListener implements View.OnTouchListener{

    /**
     * Holds the result of the last touch-down; it stays false until one has been seen.
     */
    public boolean isCarDevice;

    public OnCarItemSingleClickListener(View view) {
        bindTouchListener(view);
    }

    /**
     * min_interval is passed to the parent's debounce window, in milliseconds.
     */
    public OnCarItemSingleClickListener(View view, int min_interval) {
        super(min_interval);
        bindTouchListener(view);
    }

    public final void bindTouchListener(View rootView) {
        if (rootView != null) {
            rootView.setOnTouchListener(this);
        }
    }

    public abstract void onCarItemSingleClick(AdapterView<?> adapter, View view, int position, long id, boolean isCarDevice);

    @Override
    public void onItemSingleClick(AdapterView<?> adapter, View view, int position, long id) {
        onCarItemSingleClick(adapter, view, position, id, isCarDevice);
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            isCarDevice = ev.getDeviceId() == 34;
        }
        return false;
    }

}
