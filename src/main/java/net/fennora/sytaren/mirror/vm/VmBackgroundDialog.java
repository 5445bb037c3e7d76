/*
 * Shows a themed notice about the VM running in the background. It has a confirm button that
 * closes the notice and a "do not remind" check box whose state is saved to shared preferences
 * under the presenter's key. onCreate inflates the layout and calls initView, which binds the
 * views, picks the message text by channel and wires the listeners. onThemeChanged then recolours
 * those same views, so it relies on initView having assigned them first.
 */
package net.fennora.sytaren.mirror.vm;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.SpUtil;

/**
 * @Description 后台VM弹窗
 */

public class VmBackgroundDialog extends EcMirrorDialog {
    /**
     * These view fields are assigned in initView and stay null until onCreate has run.
     */
    public View rootLayout;
    public TextView titleView;
    public TextView contentView;
    public TextView enterButton;
    public CheckBox doNotRemindCheckBox;

    public VmBackgroundDialog(@NonNull DialogContainer container) {
        super(container);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.layer_vm_background);
        initView();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        rootLayout.setBackgroundColor(theme.color(R.color.c_popup_bg));
        titleView.setTextColor(theme.color(R.color.c_t1));
        contentView.setTextColor(theme.color(R.color.c_t1));
        enterButton.setBackground(theme.drawable(getContext(),R.drawable.theme_c_popup_btn_selector));
        enterButton.setTextColor(theme.color(R.color.c_t_popup));
        doNotRemindCheckBox.setTextColor(theme.color(R.color.c_t2));
        Drawable drawable = theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox);
        // The check box icon is sized to 18 dp on each side. setBounds is required because
        // setCompoundDrawables draws the drawable at its existing bounds, unlike the
        // WithIntrinsicBounds variant.
        int sides = ScreenUtils.dp2px(getContext(),18);
        drawable.setBounds(0,0,sides,sides);
        doNotRemindCheckBox.setCompoundDrawables(drawable,null,null,null);
    }

    public void initView() {
        rootLayout = findViewById(R.id.csl_root);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        enterButton = (TextView) findViewById(R.id.tv_enter);
        doNotRemindCheckBox = (CheckBox) findViewById(R.id.cb_do_not_remind);
        CharSequence appName = AppInfoUtil.getSelfAppName(getContext());
        // On this channel the message template takes two format arguments, and the app name fills
        // both.
        if (ChannelUtil.isAHJH01Channel()) {
            contentView.setText(String.format(getContext().getString(R.string.vm_background_show_text_ahjh01), appName , appName));
        } else {
            contentView.setText(getContext().getString(R.string.vm_background_show_text));
        }
        // The box starts checked when the stored flag is true. Every toggle writes the new state
        // straight back, so the preference changes even if the dialog is closed without pressing
        // the button.
        boolean isSelected = SpUtil.getBoolean(getContext(), VmBackgroundPresenter.SP_HIDE_VM_BACKGROUND_DIALOG, false);
        doNotRemindCheckBox.setChecked(isSelected);
        doNotRemindCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                SpUtil.put(getContext(), VmBackgroundPresenter.SP_HIDE_VM_BACKGROUND_DIALOG, isChecked));
        enterButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        // Clips the root view to a rounded rectangle, using the common r_2 dimension as the
        // radius.
        OutlineProvider.clipRoundRect(rootLayout,net.fennora.sytaren.common.R.dimen.r_2);
    }
}
