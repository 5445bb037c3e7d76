/*
 * A centered popup that asks the user to bind a charger. Scanning opens the charger-scan screen
 * with the stored code16. Both scanning and "later" save today's date, formatted as a day-only
 * string, to BikeCodeStore. Both then close through dismissPopup(), and that calls the overridden
 * dismiss(). The PriorityPopup methods supply show, dismiss and priority hooks, so other code can
 * queue this popup and learn when it closes.
 */
package com.dalvero.custom.review.widget.pop;

import store.BikeCodeStore;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.review.ui.activity.HmsScanChargerActivity;
import com.lxj.xpopup.core.CenterPopupView;

import popup.PriorityPopup;

import listener.OnPopDismissListener;
import listener.OnPopShowListener;

import java.util.Date;

public class BindChargerPop extends CenterPopupView implements PriorityPopup {

    private AppCompatTextView scanButton;
    private AppCompatTextView laterButton;
    /**
     * Empty until setCode16 is called. It is read only at click time, so it can be set any time
     * before the scan tap.
     */
    private String code16 = "";
    private OnPopDismissListener dismissListener;
    private OnPopShowListener showListener;

    public BindChargerPop(@NonNull Context context) {
        super(context);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bind_charger;
    }

    private void onScanClick(View view) {
        // The intent is built on the application instance rather than the popup's context.
        Intent intent = new Intent(BaseApplication.instance, HmsScanChargerActivity.class);
        intent.putExtra("code16", code16);
        ActivityUtils.startActivity(intent);
        // The date is saved after the scan screen is started, and the popup closes only after
        // that.
        BikeCodeStore.saveBindChargerDate(TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
        dismissPopup();
    }

    private void onLaterClick(View view) {
        // Same date record as the scan path, so either choice stores today's date.
        BikeCodeStore.saveBindChargerDate(TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
        dismissPopup();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        scanButton = findViewById(R.id.scan_button);
        laterButton = findViewById(R.id.later_button);
        scanButton.setOnClickListener(this::onScanClick);
        laterButton.setOnClickListener(this::onLaterClick);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void setOnShowListener(OnPopShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void setOnDismissListener(OnPopDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void dismissPopup() {
        dismiss();
    }

    @Override
    public void showPopup() {
        // Calls the superclass show() directly, not through this class.
        super.show();
    }

    @Override
    public void dismiss() {
        // The listener is notified before the superclass dismiss runs, on every dismiss call,
        // including both button paths.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public int getPriority() {
        // A fixed value required by the PriorityPopup contract. It does not depend on any state.
        return 97;
    }

    public void setCode16(String code16) {
        this.code16 = code16;
    }
}
