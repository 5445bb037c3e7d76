/*
 * Offers copy and delete for one chat text message in a small virtual dialog. onCreate inflates
 * pop_window_text_chat, and initView attaches a single PopupWindowClickListener to both rows. That
 * listener keeps its own message reference, which setTextChatData keeps in step with the dialog's
 * field. A click on either row calls the matching PopWindowActionListener method with that message
 * and then dismisses.
 */
package net.fennora.sytaren.navi.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.theme.Theme;

/**
 * IM聊天文字消息的复制/删除弹窗
 */
public class TextChatDialog extends VirtualBaseDialog {

    public ITalkieMessage message;

    public View rootView;

    public RelativeLayout copyLayout;
    public RelativeLayout deleteLayout;
    public View blankView;
    public TextView copyText;
    public TextView deleteText;

    public PopupWindowClickListener clickListener;

    public PopWindowActionListener actionListener;

    public interface PopWindowActionListener {
        void copy(ITalkieMessage message);
        void delete(ITalkieMessage message);
    }

    /**
     * Inner class so it can reach the dialog's actionListener and dismiss(); it is shared by both
     * rows and tells them apart by view id.
     */
    public class PopupWindowClickListener extends OnSingleClickListener {
        public ITalkieMessage message;

        public PopupWindowClickListener(ITalkieMessage message) {
            this.message = message;
        }

        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.rl_textchat_del) {
                // The action listener must be set before a row is clicked, since it is called
                // without a check.
                actionListener.delete(message);
            } else if (v.getId() == R.id.rl_textchat_copy) {
                actionListener.copy(message);
            }
            // Dismisses after any click, including one whose id matches neither row.
            dismiss();
        }

        public void setTextChatData(ITalkieMessage message) {
            this.message = message;
        }
    }

    public TextChatDialog(@NonNull VirtualDialogLayer layerLayout) {
        super(layerLayout);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.pop_window_text_chat);
        initView();
    }

    public void initView() {
        copyLayout = (RelativeLayout) findViewById(R.id.rl_textchat_copy);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_textchat_del);
        rootView = findViewById(R.id.v_root);
        blankView = findViewById(R.id.v_blank);
        copyText = (TextView) findViewById(R.id.tv_textchat_copy);
        deleteText = (TextView) findViewById(R.id.tv_textchat_del);

        // Captures message as it stands now; if setTextChatData ran before onCreate, that earlier
        // message is picked up here.
        clickListener = new PopupWindowClickListener(message);
        copyLayout.setOnClickListener(clickListener);
        deleteLayout.setOnClickListener(clickListener);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        copyLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_selector_list_item_bg));
        deleteLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_selector_list_item_bg));
        blankView.setBackgroundColor(theme.color(R.color.C_Pop_Line));
        copyText.setTextColor(theme.color(R.color.C_Pop_Text_Main));
        deleteText.setTextColor(theme.color(R.color.C_Pop_Text_Main));
    }

    public void setPopWindowActionListener(PopWindowActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Before onCreate, clickListener is null, so only the field is set and initView hands it over
     * later; afterwards both copies are updated so clicks report the new message.
     */
    public void setTextChatData(ITalkieMessage message) {
        this.message = message;
        if (clickListener != null) {
            clickListener.setTextChatData(message);
        }
    }
}
