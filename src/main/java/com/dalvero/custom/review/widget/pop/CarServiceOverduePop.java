/*
 * Center popup that shows a service-overdue message with a single confirm button, and the button
 * only closes it. The text is stored by setDesc and copied into tv_desc in beforeShow, so it must
 * be set before the popup is shown.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvero.custom.review.interfaces.OnSureClickListener;
import com.lxj.xpopup.core.CenterPopupView;

import net.sytaren.engine.map.R;

public class CarServiceOverduePop extends CenterPopupView {

    public AppCompatTextView tv_desc;
    public AppCompatButton btn_sure;
    /**
     * Defaults to empty, so showing the popup without calling setDesc leaves the description
     * blank.
     */
    public String desc = "";
    public CarServiceOverduePop(@NonNull Context context) {
        super(context);
    }
    @Override
    public void onCreate() {
        super.onCreate();

        tv_desc = findViewById(R.id.tv_desc);
        btn_sure = findViewById(R.id.btn_sure);

        btn_sure.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public int getImplLayoutId() {
        return 2131560532;    //将布局设置给弹窗
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {

    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void beforeShow() {
        super.beforeShow();

        tv_desc.setText(desc);
    }
}
