/*
 * Shows an app update prompt in a mirror dialog container, with a templated title, a scrollable
 * changelog and enter and cancel buttons. onCreate inflates the layout and binds every view field
 * in initView, so onThemeChanged, setChangeLog and setLocal must run after it or they hit null
 * fields. setLocal chooses install or update wording and, for a forced update, removes every way
 * to close the dialog except the enter button. Both buttons dismiss first and then report to the
 * listener set through setActionListener.
 */
package net.fennora.sytaren.common.base.mirror;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;

public class MirrorNewVersionUpdateDialog extends EcMirrorDialog {

    public TextView titleView;
    public ImageView wifiCheckbox;
    public TextView wifiText;
    public ImageView cancelButton;
    public TextView enterButton;
    public View rootView;
    public View separatorView;
    public View sureSeparatorView;
    public TextView contentView;
    /**
     * May stay null; the button handlers check it, so clicks then only dismiss the dialog.
     */
    public OnActionListener actionListener;

    public MirrorNewVersionUpdateDialog(@NonNull DialogContainer dialogContainer) {
        super(dialogContainer);
    }


    public void initView() {
        titleView = findViewById(R.id.update_title);
        // The title resource carries a "[:appname]" placeholder that is swapped for the app name;
        // a title without the placeholder is shown unchanged.
        titleView.setText(getResources().getString(R.string.update_title).replace("[:appname]", getResources().getString(R.string.app_name)));
        wifiCheckbox = findViewById(R.id.update_wifi_checkbox);
        wifiText = findViewById(R.id.update_wifi_text);
        cancelButton = findViewById(R.id.update_cancel);
        enterButton = findViewById(R.id.update_enter);
        rootView = findViewById(R.id.v_root);
        separatorView = findViewById(R.id.update_seperator);
        sureSeparatorView = findViewById(R.id.sure_sperator);
        findViewById(R.id.update_wifi_btn);
        contentView = findViewById(R.id.update_content);
        // Lets a long changelog scroll inside the text view instead of stretching the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.dialog_standard_update_layout);
        initView();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_mirror_update_pop));
        separatorView.setBackgroundColor(theme.color(R.color.c_l5));
        sureSeparatorView.setBackgroundColor(theme.color(R.color.c_l5));
        titleView.setTextColor(theme.color(R.color.c_t1));
        wifiText.setTextColor(theme.color(R.color.c_t1));
        enterButton.setTextColor(theme.color(R.color.c_t_popup));
        wifiText.setTextColor(theme.color(R.color.c_t_popup));
        contentView.setTextColor(theme.color(R.color.c_t1));
    }


    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Builds the body as label, " : v", version, a blank line, a second label and the changelog;
     * for remoteVersion "2.1" the first line reads "<update_content_1> : v2.1".
     */
    public void setChangeLog(String remoteVersion, String remoteChangeLog) {
        StringBuffer content = new StringBuffer();
        content.append(getContext().getString(R.string.update_content_1) + " : v").append(remoteVersion + "\n\n");
        content.append(getContext().getString(R.string.update_content_2) + "\n").append(remoteChangeLog);
        contentView.setText(content);
    }

    /**
     * The wifi checkbox is hidden on every call. A false needForceUpdate changes nothing, so it
     * does not undo an earlier forced call. A forced update blocks the back key, outside touches
     * and the cancel button, which leaves enter as the only exit.
     */
    public void setLocal(boolean isInstall, boolean needForceUpdate) {
        wifiCheckbox.setVisibility(View.GONE);
        if (needForceUpdate) {
            setCancelable(false);
            cancelButton.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
        }
        enterButton.setText(isInstall ? getContext().getString(R.string.version_install) :
                getContext().getString(R.string.version_update));
        wifiText.setText(getContext().getString(R.string.already_downoad_wifi));
        enterButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissing before the callback closes the dialog even when no listener is set.
                dismiss();
                if (actionListener != null) {
                    actionListener.onUpdateClick();
                }
            }
        });

        cancelButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onCancelClick();
                }
            }
        });
    }

    /**
     * Receives the two button outcomes; each is delivered after the dialog has been dismissed.
     */
    public interface OnActionListener {
        void onUpdateClick();

        void onCancelClick();
    }

}
