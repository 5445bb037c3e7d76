/*
 * A full-height mask dialog over the mirror, with an optional title, an image and one button whose
 * default label depends on the connection type. Pressing the button dismisses the dialog first and
 * then calls the stored listener's onEnterClick. Of the BaseDialog text setters, only the title
 * and enter-text setters change views. The center-enter, content and cancel setters accept text
 * and do nothing with it.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.ConnectHelper;

public class MirrorMaskDialog extends EcMirrorDialog implements BaseDialog {

    public TextView enterButton;
    public ImageView contentView;
    public View topView;
    public StandardOnActionListener actionListener;
    public TextView titleView;

    public MirrorMaskDialog(@NonNull DialogContainer container) {
        super(container);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.dialog_mirror_mask);
        initView();
    }

    public void initView() {
        findViewById(R.id.root_dialog_view);
        topView = findViewById(R.id.v_top);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (ImageView) findViewById(R.id.im_content);
        enterButton = (TextView) findViewById(R.id.enter_button);
        // The button's default label depends on what ConnectHelper.isTwicc reports; setEnterText
        // can replace it later.
        if (ConnectHelper.isTwicc()) {
            enterButton.setText(R.string.restore_use_on_twicc);
        } else {
            enterButton.setText(R.string.restore_use_on_car);
        }
        // dismiss runs before the callback, so the listener is notified after the dialog has
        // started closing.
        enterButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MirrorMaskDialog.this.dismiss();
                if (actionListener != null) {
                    actionListener.onEnterClick();
                }
            }
        });
    }

    @Override
    public void onThemeChanged(Theme theme) {
        topView.setBackgroundColor(theme.color(R.color.c_popup_bg));
        titleView.setTextColor(theme.color(R.color.c_t1));
        enterButton.setBackground(theme.drawable(getContext(), R.drawable.theme_safe_driver_sure_button));
        enterButton.setTextColor(theme.color(R.color.c_t3));
    }

    @Override
    public int getDialogHeight() {
        // -1 is the value of LayoutParams.MATCH_PARENT.
        return -1;
    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public void setTitle(String title) {
        // With a title, the image sits directly below it with a 10 dp bottom margin. Without one,
        // the title is removed from layout (GONE) and the image gets 20 dp above and below.
        if (title != null && title.length() > 0) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
            params.topMargin = 0;
                    // TypedValue.applyDimension converts dp to pixels using the display density,
                    // so 10 dp is 30 px at density 3.0.
                    params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        } else {
            titleView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        }
    }

    @Override
    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    /**
     * Accepts the text and changes nothing.
     */
    public void setCenterEnterText(String centerEnterText) {

    }

    @Override
    public void setCenterEnterText(@StringRes int resId) {
        setCenterEnterText(getResources().getString(resId));
    }

    @Override
    public void setContent(String content) {

    }

    @Override
    public void setContent(@StringRes int resId) {
        setContent(getResources().getString(resId));
    }

    @Override
    public void setCancelText(String cancelText) {

    }

    @Override
    public void setCancelText(@StringRes int resId) {
        setCancelText(getResources().getString(resId));
    }

    @Override
    public void setEnterText(String enterText) {
        // Replaces the connection-based label chosen in initView.
        enterButton.setText(enterText);
    }

    @Override
    public void setEnterText(@StringRes int resId) {
        setEnterText(getResources().getString(resId));
    }

    @Override
    public void setActionListener(StandardOnActionListener listener) {
        // Only stored here and read when the enter button is clicked, so setting it at any time
        // before the click takes effect.
        actionListener = listener;
    }

    /**
     * Gives every callback an empty body, so subclasses override only the clicks they need.
     */
    public abstract static class OnActionListener extends StandardOnActionListener{
        public void onEnterClick(){}
        public void onCancelClick(){}
        public void onCenterEnterClick(){}
    }
}
