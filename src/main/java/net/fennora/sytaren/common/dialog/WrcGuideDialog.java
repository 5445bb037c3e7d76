/*
 * Shows a full-screen guide image with one acknowledge button, and picks the image from a device
 * type. onCreate inflates the layout with match-parent, centered parameters, then initView looks
 * up the views, so setDeviceType and onThemeChanged use fields that stay null until onCreate has
 * run. Both cancel hooks return false, which leaves the button as the dismissal path in this code.
 * A click dismisses first and then notifies the optional listener.
 */
package net.fennora.sytaren.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.Theme;

public class WrcGuideDialog extends VirtualBaseDialog {
    public View rootView;
    public TextView iKnownButton;
    public ImageView guideImage;
    /**
     * Optional; a null listener still lets the button close the dialog.
     */
    public OnActionListener actionListener;

    public WrcGuideDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    @Override
    public boolean cancelable() {
        return false;
    }


    @Override
    public boolean canceledOnTouchOutside() {
        return false;
    }

    public void initView() {
        rootView = findViewById(R.id.v_root);
        iKnownButton = (TextView) findViewById(R.id.tv_i_known);
        iKnownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onIKnownClick();
                }
            }
        });
        guideImage = (ImageView) findViewById(R.id.iv_wrc_guide);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_wrc_guide, params);
        // Must come after setContentView, because the lookups search the layout inflated just
        // above.
        initView();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        rootView.setBackgroundColor(theme.color(R.color.C_Pop_Bg));
        iKnownButton.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_button_base_bg));
        iKnownButton.setTextColor(theme.color(R.color.C_Text_Main));
    }

    public void setActionListener(OnActionListener listener){
        this.actionListener = listener;
    }

    /**
     * Only WRC1S and MINI swap the image; any other type, null included, keeps the image the
     * layout supplied.
     */
    public void setDeviceType(IDevice.Type deviceType) {
        if (deviceType == IDevice.Type.WRC1S) {
            guideImage.setImageResource(R.drawable.guide_wrc1s);
        } else if (deviceType == IDevice.Type.MINI) {
            guideImage.setImageResource(R.drawable.guide_mini);
        }
    }

    public interface OnActionListener {
        void onIKnownClick();
    }
}
