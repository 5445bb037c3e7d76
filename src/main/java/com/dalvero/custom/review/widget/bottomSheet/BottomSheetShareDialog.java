/*
 * A bottom-sheet share dialog with three text buttons that all route through one handler. Each tap
 * cancels the sheet and then forwards the tapped view to an optional outside listener. The
 * listener has to tell the buttons apart by the view it receives.
 */
package com.dalvero.custom.review.widget.bottomSheet;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalvero.custom.R;

public class BottomSheetShareDialog extends BottomSheetDialog implements View.OnClickListener {

    private View.OnClickListener clickListener;


    public BottomSheetShareDialog(Context context) {
        super(context);
        initView();
    }


    /**
     * 弹框初始化
     */
    private void initView() {

        // 底部弹出对话框
         setContentView(R.layout.layout_bottom_share_view);
        // All three lookups must succeed in the inflated layout, since each result is dereferenced
        // right after without a null check.
        AppCompatTextView cancelButton = findViewById(R.id.cancel_share_tv);
        AppCompatTextView deleteButton = findViewById(R.id.delete_share_tv);
        AppCompatTextView thirdButton = findViewById(R.id.close_share_tv);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);

        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }



    @Override
    public void onClick(View v) {
        // cancel() runs before the listener, so the sheet is already closing when outside code
        // runs. With no listener set, a tap only closes the sheet.
        cancel();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
