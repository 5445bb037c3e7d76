/*
 * A LinearLayout row that implements Checkable so a list can mark it as selected. setChecked
 * stores the state and switches between a selection drawable and a transparent background, and
 * toggle flips the state through setChecked.
 */
package net.fennora.sytaren.navi.driver.view.child;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import net.fennora.sytaren.navi.R;

public class NearbyItemContainer extends LinearLayout implements Checkable {

    public boolean checked;

    public NearbyItemContainer(Context context) {
        super(context);
    }

    public NearbyItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * The background is set again on every call, even when the state does not change.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setBackgroundResource(R.drawable.listview_select_item_bg);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
