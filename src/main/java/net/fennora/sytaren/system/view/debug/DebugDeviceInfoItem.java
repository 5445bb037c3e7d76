/*
 * Shows the device IMEI from AppUtil and adds hidden gestures: rapid taps on the title toggle the
 * OTA debug flag in DebugManager, rapid taps on the id call onOpenMoreClick, and a long press on
 * the title, id or card copies the displayed id. Each tap counter keeps the last ten tap times in
 * an array owned by its own listener.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Arrays;

import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.system.R;

public class DebugDeviceInfoItem extends ConstraintLayout {
    public final View vCard;
    public final TextView vDeviceIdTitle;
    public final TextView vDeviceId;

    public OnActionListener actionListener;

    public DebugDeviceInfoItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugDeviceInfoItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugDeviceInfoItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_device_info_item, this);

        vCard = findViewById(R.id.v_card);
        vDeviceIdTitle = findViewById(R.id.tv_uuid);
        vDeviceId = findViewById(R.id.tv_device_id);

        initText();
        initListener();
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void initListener() {
        vDeviceIdTitle.setOnClickListener(new OnClickListener() {
            // Holds the uptime of the last ten taps, oldest first; zeros mean no tap yet.
            final long[] mHints = new long[10];

            @Override
            public void onClick(View v) {
                // Shifts out the oldest time and appends the newest. mHints[2] is then the eighth
                // most recent tap, so eight taps within 3000 ms trigger, and clearing the array
                // makes the next toggle need eight fresh taps.
                System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                if (SystemClock.uptimeMillis() - mHints[2] <= 3000) {
                    Arrays.fill(mHints, 0);
                    // Flips the flag, then reads the IMEI again into the id view.
                    DebugManager.get().setDebugOTA(!DebugManager.get().isDebugOTA());
                    vDeviceId.setText(AppUtil.getImei(getContext()));
                }
            }
        });

        vDeviceId.setOnClickListener(new OnClickListener() {
            final long[] mHints = new long[10];

            @Override
            public void onClick(View v) {
                System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                // Same scheme with index 5, so five taps within 3000 ms open more; for example
                // taps at 0, 500, 1000, 1500 and 2000 ms pass because 2000 - 0 is at most 3000.
                if (SystemClock.uptimeMillis() - mHints[5] <= 3000) {
                    Arrays.fill(mHints, 0);
                    if (actionListener != null) {
                        actionListener.onOpenMoreClick();
                    }
                }
            }
        });

        // Copies the text currently shown in the id view rather than reading the IMEI again;
        // returning true consumes the long press so it does not also count as a tap.
        OnLongClickListener longClickListener = v -> {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("DEVICE_ID", vDeviceId.getText()));
            Toast.makeText(getContext(), "已复制imei", Toast.LENGTH_LONG).show();
            return true;
        };
        vDeviceIdTitle.setOnLongClickListener(longClickListener);
        vDeviceId.setOnLongClickListener(longClickListener);
        vCard.setOnLongClickListener(longClickListener);
    }

    private void initText() {
        vDeviceId.setText(AppUtil.getImei(getContext()));
    }

    public interface OnActionListener {
        void onOpenMoreClick();
    }
}
