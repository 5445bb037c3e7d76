package com.dalvero.custom.review.widget.pop;

import store.UserSession;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvero.custom.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.dalvero.custom.review.interfaces.OnSureClickListener;

/**
 * Centre popup that shows the activation tip and reports only the confirm button to the caller.
 */
public class BindBikeActivatePop extends CenterPopupView {

    private AppCompatTextView messageView;

    private OnSureClickListener sureListener;
    private AppCompatButton cancelButton;
    private AppCompatButton confirmButton;

    public BindBikeActivatePop(@NonNull Context context) {
        super(context);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_activate_bind_lock;
    }

    private void onCancelClick(View view) {
        // Cancel only calls dismiss(). The sure listener is never notified from this path.
        dismiss();
    }

    private void onConfirmClick(View view) {
        // dismiss() runs first. The listener is called only if one was set, and it receives the confirm
        // button view.
        dismiss();
        if (sureListener != null) {
            sureListener.onSureClick(view);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        messageView = findViewById(R.id.message_view);
        cancelButton = findViewById(R.id.negative_button);
        confirmButton = findViewById(R.id.positive_button);

        // The tip text is read from UserSession each time onCreate() runs, not held in this popup.
        messageView.setText(UserSession.getActivateTip());

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }


    public void setOnSureClickListener(OnSureClickListener sureListener) {
        this.sureListener = sureListener;
    }
}
