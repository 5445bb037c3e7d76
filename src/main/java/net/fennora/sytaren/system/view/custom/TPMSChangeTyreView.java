/*
 * Shows one tyre's position label and sensor id as a row, and implements Checkable so that its
 * checked flag drives its background. A checked row gets the highlight drawable, and an unchecked
 * row gets a transparent background. setTyre stores the tyre and fills both labels, and callers
 * read the tyre back with getTyre.
 */
package net.fennora.sytaren.system.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.ITyre;
import net.fennora.sytaren.system.R;

public class TPMSChangeTyreView extends LinearLayout implements Checkable {

    public ITyre mTyre;
    public TextView mOrientation;
    public TextView mId;
    public boolean isChecked;

    public TPMSChangeTyreView(Context context) {
        this(context, null);
    }

    public TPMSChangeTyreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPMSChangeTyreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.tpms_change_tyre_view, this);
        initView();
        initParams();
    }

    public final void initView() {
        mOrientation = findViewById(R.id.tv_orientation);
        mId = findViewById(R.id.tv_id);
    }

    public final void initParams() {
        // Only the flag is reset here; the background is not touched, so the row keeps the
        // layout's own background until setChecked is first called.
        isChecked = false;
    }


    public void setTyre(@NonNull ITyre tyre) {
        mTyre = tyre;
        // A null orientation leaves the label's previous text in place, so a reused row can still
        // show the last tyre's position.
        if (tyre.orientation != null) mOrientation.setText(tyre.orientation.text);
        mId.setText(String.format("传感器:%s", tyre.getIdStr()));
    }

    public ITyre getTyre() {
        return mTyre;
    }


    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        if (isChecked) {
            setBackgroundResource(R.drawable.tpms_change_tyre_item_checked_bg);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }
}
