/*
 * Inflates a card row whose only behavior is forwarding card taps to an OnActionListener.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.system.R;

public class DebugConnectRecordItem extends ConstraintLayout {
    /**
     * Null until setOnActionListener is called.
     */
    public OnActionListener mActionListener;

    public DebugConnectRecordItem(Context context) {
        this(context, null);
    }

    public DebugConnectRecordItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugConnectRecordItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_connect_record_item, this);

        View vCard = findViewById(R.id.v_card);
        // The listener field is read at tap time, so one set later with setOnActionListener still
        // receives taps; taps before that are ignored.
        vCard.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onClick();
            }
        });
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    public interface OnActionListener {

        void onClick();
    }
}
