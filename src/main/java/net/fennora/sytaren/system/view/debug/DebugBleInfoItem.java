/*
 * Shows the current BLE link's handshake channel and device id, read once from BleConnectHelper
 * when the view is built, and lets a long press copy the device id to the clipboard. When no
 * handshake response exists, a fixed text is shown and no long-press handler is set.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.BleConnectHelper;

public class DebugBleInfoItem extends ConstraintLayout {
    public final TextView vDeviceId;

    public DebugBleInfoItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugBleInfoItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugBleInfoItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_ble_info_item, this);

        vDeviceId = findViewById(R.id.tv_ble_info);
        // Read only here, so the text keeps the state from when the view was created.
        BleConnectHelper.HandShakeResponse handShakeResponse = BleConnectHelper.get().getLinkHandShakeResponse();
        if (handShakeResponse == null) {
            vDeviceId.setText("Ble：无");
        } else {
            String channel = handShakeResponse.channel;
            String uuid = handShakeResponse.uuid;
            vDeviceId.setText("Ble：" + channel + "\nDeviceId：" + uuid + "(长按复制)");
            // uuid is captured from the response at construction, so later handshakes do not
            // change what is copied. The handler returns false, leaving the long press unconsumed.
            vDeviceId.setOnLongClickListener(v -> {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("DEVICE_ID", uuid));
                Toast.makeText(getContext(), "已复制 ble device id", Toast.LENGTH_LONG).show();
                return false;
            });
        }
    }
}
