/*
 * Shows a hint and a retry button for when no devices are listed. Every constructor inflates the
 * same layout into this view, keeps the hint text view, and wires the button so that each single
 * click calls connectAgain on the listener, if one is set by then. setHintText ignores calls when
 * the hint view was not found.
 */
package net.fennora.sytaren.qr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;

public class BluetoothDevicesEmptyView extends LinearLayout {

    public TextView hintView;
    public ClickListener listener;
    public BluetoothDevicesEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public BluetoothDevicesEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BluetoothDevicesEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Declared final so subclasses cannot change the setup that the constructors call.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.layout_bluetooth_devices_empty, this);
        hintView = findViewById(R.id.tv_hint);
        Button btnConnectAgain = findViewById(R.id.btn_connect_again);
        btnConnectAgain.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(listener != null) {
                    listener.connectAgain();
                }
            }
        });
    }

    public void setHintText(String hint) {
        if(hintView != null) {
            hintView.setText(hint);
        }
    }

    /**
     * Can be set after inflation, because the button reads the listener at click time.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener{
        void connectAgain();
    }
}
