/*
 * Popup offering copy and delete for one chat message, shown centred just above an anchor view.
 * The constructor measures the content, sets outside-touch and focus behaviour, shows the popup at
 * once and wires both action rows to one click listener. A tap forwards the message to the
 * PopWindowActionListener and then dismisses, so the listener must be set before the user taps.
 */
package net.fennora.sytaren.navi.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.utils.L;

public class TextChatPopWindow extends PopupWindow{
    public View contentView;
    public PopWindowActionListener  actionListener;
    public ITalkieMessage message;
    public View anchorView;

    public TextChatPopWindow(View contentView, int width, int height , View anchorView ,ITalkieMessage message) {
        super(contentView,width, height, true);
        this.anchorView = anchorView;
        this.message = message;
        this.contentView = contentView;
        setupView();
    }

    public final void setupView() {
        try {
            // Measures the content at its natural size; initRelativePosition reads the measured
            // width and height to place the popup.
            contentView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
        } catch (Throwable e) {
            L.e("TextChatPopWindow",e);
        }

        // A background is set together with setOutsideTouchable so touches outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Shows the popup during construction, before focus is set and before the click listeners
        // are attached.
        initRelativePosition();
        setFocusable(true);
        RelativeLayout rlCopy = (RelativeLayout) contentView.findViewById(R.id.rl_textchat_copy);
        RelativeLayout rlDel = (RelativeLayout) contentView.findViewById(R.id.rl_textchat_del);
        PopupWindowClickListener popupWindowClickListener = new PopupWindowClickListener(message);
        rlCopy.setOnClickListener(popupWindowClickListener);
        rlDel.setOnClickListener(popupWindowClickListener);
    }

    public void initRelativePosition() {
        int itemWidth = contentView.getMeasuredWidth();
        int itemHeight = contentView.getMeasuredHeight();
        //获取到锚点在整个屏幕中的坐标
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Example: anchor at x=100, width 200, popup width 120 gives x = 100 + 100 - 60 = 140. y
        // is the anchor's top minus the popup height, so the popup's bottom edge meets the
        // anchor's top.
        showAtLocation(anchorView, Gravity.NO_GRAVITY,
                location[0] + anchorView.getWidth() / 2 - itemWidth / 2, location[1] - itemHeight);
    }
    /**
     * One instance serves both rows and dispatches by view id; a click from any view ends in
     * dismiss.
     */
    public class PopupWindowClickListener extends OnSingleClickListener {

        public ITalkieMessage message;

        public PopupWindowClickListener(ITalkieMessage message) {
            this.message = message;
        }

        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.rl_textchat_del) {
                actionListener.delete(message);
            }else if (v.getId() == R.id.rl_textchat_copy) {
                actionListener.copy(message);
            }
            dismiss();
        }
    }

    public interface PopWindowActionListener{
        void delete(ITalkieMessage message);
        void copy(ITalkieMessage message);
    }

    public void setPopWindowActionListener(PopWindowActionListener listener){
        this.actionListener = listener;
    }

}
