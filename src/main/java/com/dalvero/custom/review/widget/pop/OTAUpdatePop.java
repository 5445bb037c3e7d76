/*
 * A centered prompt offering a firmware update for the bike identified by code16. Either button
 * stamps today's date, as "yyyy-MM-dd", into the bike datastore. The update button also opens the
 * firmware list activity with code16 and an ota extra of 1, then closes. Cancel closes through
 * dislogDismiss, which first notifies the dismiss listener. It joins the dialog queue through
 * DialogControl, reporting priority 98 and showing itself when dialogShow is called.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.ui.activity.firmware.FirmwareListActivity;
import com.dalvero.custom.review.interfaces.OnDismissListener;
import com.dalvero.custom.review.interfaces.OnShowListener;
import com.dalvero.custom.review.widget.popManager.DialogControl;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Date;

import net.sytaren.engine.map.R;

public class OTAUpdatePop extends CenterPopupView implements DialogControl {

    public AppCompatTextView tv_update, tv_cancel;
    public OnDismissListener onDismissListener;
    public OnShowListener onShowListener;
    /**
     * Defaults to empty so the intent extra is a string even when setCode16 was never called; set
     * it before the update button is tapped.
     */
    public String code16 = "";
    public String bikeMode = "";

    public OTAUpdatePop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getPriority() {
        return 98;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tv_update = findViewById(com.dalvero.custom.R.id.tv_update);
        tv_cancel = findViewById(R.id.tv_cancel);

        // dismiss is called directly here, so unlike the cancel path this one does not notify
        // onDismissListener.
        tv_update.setOnClickListener(v ->{
            Intent i = new Intent(BaseApplication.Companion.getInstance(), FirmwareListActivity.class);
            i.putExtra("code16", code16);
            i.putExtra("ota",1);
            ActivityUtils.startActivity(i);
            // The same date stamp is written on cancel, so the prompt's last handling day is
            // recorded whichever button is pressed.
            BikeDatastore.INSTANCE.setBikeOtaTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
            dismiss();
        });

        tv_cancel.setOnClickListener(v ->{
            BikeDatastore.INSTANCE.setBikeOtaTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
            dislogDismiss();
        });
    }

    @Override
    public void dialogShow() {
        super.show();
    }

    public void dislogDismiss() {
        if(onDismissListener != null) onDismissListener.onDismiss();
        dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
    }


    @Override
    public int getImplLayoutId() {
        return com.dalvero.custom.R.layout.pop_ota_update;
    }

    public void setCode16(String code16) {
        this.code16 = code16;
    }

    public void setBikeMode(String bikeMode) {
        this.bikeMode = bikeMode;
    }
}
