/*
 * A centered confirm popup for removing one person from a vehicle's shares. The caller sets a
 * nickname and a sure-click listener. onCreate wires the two buttons, and beforeShow fills the
 * message from the nickname. Cancel only closes the popup. Confirm closes it and then calls the
 * listener with the confirm button view.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvero.custom.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.dalvero.custom.review.interfaces.OnSureClickListener;

public class DeleteSharePop extends CenterPopupView {

    private AppCompatTextView messageView;

    /**
     * Defaults to empty so TextUtils.isEmpty short-circuits cleanly when no name was given.
     */
    private String nickname = "";
    private OnSureClickListener sureListener;
    private AppCompatButton cancelButton;
    private AppCompatButton confirmButton;

    public DeleteSharePop(@NonNull Context context) {
        super(context);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_delete_share_view;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // dismiss() runs before the listener is notified. No listener set means nothing further happens.
        dismiss();
        if (sureListener != null) {
            sureListener.onSureClick(view);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // messageView is looked up here and used later in beforeShow(), so this lookup must
        // already have run when the message is set.
        messageView = findViewById(R.id.message_view);
        cancelButton = findViewById(R.id.negative_button);
        confirmButton = findViewById(R.id.positive_button);

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        // With an empty or null nickname the layout's own message text stays. setNickname has to
        // run before beforeShow() for the name to appear.
        if (!TextUtils.isEmpty(nickname)) {
            // For nickname "Tom" this gives "确认Tom将踢出该车辆的分享吗？", with the name placed between the
            // two fixed halves.
            messageView.setText("确认" + nickname + "将踢出该车辆的分享吗？");
        }
    }

    public void setOnSureClickListener(OnSureClickListener sureListener) {
        this.sureListener = sureListener;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
