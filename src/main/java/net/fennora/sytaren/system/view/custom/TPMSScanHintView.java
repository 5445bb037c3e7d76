/*
 * Shows a device icon, a scan button and a market link, and show and hide switch the whole view
 * between VISIBLE and GONE. Taps on the market link go through a single-click listener to
 * gotoWebPage, which passes the context to OpenTaobaoTmallApp.openApp. changeLayout rewrites the
 * icon's top margin and the scan button's bottom margin for the mode it is given.
 */
package net.fennora.sytaren.system.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.OpenTaobaoTmallApp;

public class TPMSScanHintView extends RelativeLayout {

    public ImageView mDeviceIcon;
    public OmitButton mDeviceScan;
    public TextView mTVMarcket;

    public TPMSScanHintView(@NonNull Context context) {
        this(context, null);
    }

    public TPMSScanHintView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPMSScanHintView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_tpms_scan_hint_port, this);
        initView();
        initListener();
        initParams();
    }

    public final void initParams() {

    }

    public final void initView() {
        mDeviceIcon = findViewById(R.id.iv_device_icon);
        mDeviceScan = findViewById(R.id.btn_device_scan);
        mTVMarcket = findViewById(R.id.tv_goto_marcket);
    }

    public final void gotoWebPage() {
        OpenTaobaoTmallApp.openApp(getContext(), true, "");
    }


    public final void initListener() {
        // The listener field is assigned in its declaration, which Java runs before the
        // constructor body, so it is already set when initListener reads it.
        mTVMarcket.setOnClickListener(onSingleClickListener);
    }

    public OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            gotoWebPage();
        }
    };


    public void onDestroy() {

    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void changeLayout(int mode) {
        RelativeLayout.LayoutParams deviceIconParams = (LayoutParams) mDeviceIcon.getLayoutParams();
        RelativeLayout.LayoutParams deviceScanParams = (LayoutParams) mDeviceScan.getLayoutParams();
        // Mode 2 removes the icon's top margin and takes the button's bottom margin from x48. Mode
        // 1 takes them from x300 and x90. Any other value leaves both margins as they were.
        switch (mode) {
            case 2:
                deviceIconParams.topMargin = 0;
                deviceScanParams.bottomMargin = (int) getResources().getDimension(R.dimen.x48);
                break;
            case 1:
                deviceIconParams.topMargin = (int) getResources().getDimension(R.dimen.x300);
                deviceScanParams.bottomMargin = (int) getResources().getDimension(R.dimen.x90);
                break;
            default:
                break;
        }
        // Writing the params back requests a new layout, which also happens for an unmatched mode
        // where no margin changed.
        mDeviceIcon.setLayoutParams(deviceIconParams);
        mDeviceScan.setLayoutParams(deviceScanParams);
    }
}
