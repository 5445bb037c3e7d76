/*
 * Displays seven component status flags in a modal dialog, colouring each entry as normal or
 * abnormal, and closes only through its acknowledge text. The status array is read once at
 * construction, and nothing updates the views afterwards.
 */
package com.dalvero.custom.review.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;

import net.fennora.sytaren.system.R;

/**
 * 柜子检修状态弹框
 */
public class CabinetRepairDialog extends Dialog {

    public CabinetRepairDialog(Context context, String[] status) {
        super(context);
        initView(status);
    }

    /**
     * status must hold at least seven non-null strings in a fixed order: door, temperature,
     * network, commodity, battery, brake, fan. A shorter array throws
     * ArrayIndexOutOfBoundsException, and a null element throws NullPointerException.
     */
    public final void initView(String[] status) {
        setContentView(com.dalvero.custom.R.layout.dialog_cabinet_repair);

        AppCompatTextView tv_door = findViewById(R.id.tv_door);
        AppCompatTextView tv_temperature = findViewById(R.id.tv_temperature);
        AppCompatTextView tv_network = findViewById(R.id.tv_network);
        AppCompatTextView tv_commodity = findViewById(R.id.tv_commodity);
        AppCompatTextView tv_battery = findViewById(R.id.tv_battery);
        AppCompatTextView tv_brake = findViewById(R.id.tv_brake);
        AppCompatTextView tv_fan = findViewById(R.id.tv_fan);
        AppCompatTextView tv_know = findViewById(R.id.tv_know);

        // A slot counts as normal only when it is exactly the string "0". Any other value,
        // including "00" or " 0", shows the abnormal text in the fixed colour -65536 instead of
        // the resource colour.
        tv_door.setText(status[0].equals("0") ? "正常" : "异常");
        tv_door.setTextColor(status[0].equals("0") ? ColorUtils.getColor(com.dalvero.custom.R.color.color_1ACCB4) : -65536);
        tv_temperature.setText(status[1].equals("0") ? "正常" : "异常");
        tv_temperature.setTextColor(status[1].equals("0") ? ColorUtils.getColor(com.dalvero.custom.R.color.color_1ACCB4) : -65536);
        tv_network.setText(status[2].equals("0") ? "正常" : "异常");
        tv_network.setTextColor(status[2].equals("0") ? ColorUtils.getColor(com.dalvero.custom.R.color.color_1ACCB4) : -65536);
        tv_commodity.setText(status[3].equals("0") ? "正常" : "异常");
        tv_commodity.setTextColor(status[3].equals("0") ? ColorUtils.getColor(com.dalvero.custom.R.color.color_1ACCB4) : -65536);
        // The battery slot alone uses a longer abnormal message than the other six.
        tv_battery.setText(status[4].equals("0") ? "正常" : "电池数据异常");
        tv_battery.setTextColor(status[4].equals("0") ? ColorUtils.getColor(com.dalvero.custom.R.color.color_1ACCB4) : -65536);
        tv_brake.setText(status[5].equals("0") ? "正常" : "异常");
        tv_brake.setTextColor(status[5].equals("0") ? ColorUtils.getColor(com.dalvero.custom.R.color.color_1ACCB4) : -65536);
        tv_fan.setText(status[6].equals("0") ? "正常" : "异常");
        tv_fan.setTextColor(status[6].equals("0") ? ColorUtils.getColor(com.dalvero.custom.R.color.color_1ACCB4) : -65536);

        // cancel() also dismisses the dialog, and it works even though back-key and outside-touch
        // cancelling are disabled below, so this is the only shown exit.
        tv_know.setOnClickListener(v -> {
           cancel();
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setBackgroundDrawableResource(com.amap.api.navi.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        window.setAttributes(lp);
    }
}
