/*
 * Vertical panel showing a connected device's name and address, a version row and a status line.
 * The device and version rows are two copies of the same item layout, so their tv_name and
 * tv_address views are looked up inside each row. show makes the version row invisible until
 * setVersion fills it and reveals it. Most status setters post their text to the view's queue, and
 * onDestroy saves the shown status so that showStatusDefault can restore it later.
 */
package net.fennora.sytaren.system.view.hud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.SpUtil;

public class HudDeviceConnectedView extends LinearLayout implements OnThemeChangedListener {
    public final View vConnectedItem;
    public final View vVersionItem;
    public final TextView vDeviceName;
    public final TextView vDeviceMac;
    /**
     * Optional; while it is null, clicks on the device row do nothing.
     */
    public OnActionListener mActionListener;
    public final TextView vVersionName;
    public final TextView vVersionCode;
    public final TextView vStatus;

    public HudDeviceConnectedView(Context context) {
        this(context, null);
    }

    public HudDeviceConnectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HudDeviceConnectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_hud_device_connected, this);
        vConnectedItem = findViewById(R.id.v_connected_item);
        vDeviceName = vConnectedItem.findViewById(R.id.tv_name);
        vDeviceMac = vConnectedItem.findViewById(R.id.tv_address);
        vConnectedItem.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != mActionListener) {
                    mActionListener.onDisconnectedYetDeviceClick();
                }
            }
        });
        vVersionItem = findViewById(R.id.v_version_item);
        // Affects the first view with this ID found in the inflated hierarchy.
        findViewById(R.id.v_item).setClickable(false);
        vVersionName = vVersionItem.findViewById(R.id.tv_name);
        vVersionCode = vVersionItem.findViewById(R.id.tv_address);
        // The version row's label is fixed here; only its code text changes later.
        vVersionName.setText(R.string.wrc_version);
        vStatus = findViewById(R.id.tv_status);
    }

    public void setDevice(@NonNull IDevice device) {
        vDeviceName.setText(device.name);
        vDeviceMac.setText(device.getShowMac());
    }

    public void setVersion(@NonNull IDevice device) {
        vVersionCode.setText(device.getShowVersionCode());
        vVersionItem.setVisibility(View.VISIBLE);
    }

    public void show() {
        // INVISIBLE keeps the row's space, so the layout does not shift when setVersion shows it.
        vVersionItem.setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setActionListener(OnActionListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        setBackgroundColor(theme.color(R.color.P_Scend_bg));
        vConnectedItem.setBackgroundColor(theme.color(R.color.P_List_bg));
        vVersionItem.setBackgroundColor(theme.color(R.color.P_List_bg));
        vDeviceName.setTextColor(theme.color(R.color.P_Text_main));
        vDeviceMac.setTextColor(theme.color(R.color.P_Text_scend));
        vVersionName.setTextColor(theme.color(R.color.P_Text_main));
        vVersionCode.setTextColor(theme.color(R.color.P_Text_scend));
        vStatus.setTextColor(theme.color(R.color.P_Text_scend));
    }

    public void setTvStatusToWaiting(int countdown_second) {
        if (vStatus != null) {
            // The countdown gets an "s" suffix, so 5 fills the string's placeholder as "5s"; this
            // text is set directly rather than posted, so it must be called on the main thread.
            String countWaitingChanged= String.format(getContext().getString(R.string.hud_connected_and_screencast_ing), (countdown_second + "s"));
            vStatus.setText(countWaitingChanged);
        }
    }

    public void setTvStatusToHUD() {
        if (vStatus != null) {
            // Posting lets callers on other threads change the text, which is then applied on the
            // main thread.
            post(() -> vStatus.setText(getContext().getString(R.string.hud_connected_success)));
        }
    }

    public void setTvStatusToNavi() {
        if (vStatus != null) {
            post(() -> vStatus.setText(getContext().getString(R.string.hud_connected_hint_navi)));
        }
    }

    public void setTvStatusByIds(int resId) {
        if (vStatus != null) {
            post(() -> vStatus.setText(getContext().getString(resId)));
        }
    }

    public void showStatusDefault() {
        if (vStatus != null) {
            // Falls back to the success string until onDestroy has saved a status.
            String statusDefault= SpUtil.getString(getContext(),"KEY_BLE_DEVICES_STATUS_DEFAULT_SHOW",getContext().getString(R.string.hud_connected_success));
            vStatus.setText(statusDefault);
        }
    }

    public void onDestroy() {
        if (vStatus != null) {
            // View has no lifecycle onDestroy, so the owner must call this for the status to be
            // saved.
            SpUtil.put(getContext(),"KEY_BLE_DEVICES_STATUS_DEFAULT_SHOW",vStatus.getText());
        }
    }

    public interface OnActionListener {
        void onDisconnectedYetDeviceClick();
    }
}
