/*
 * Shows a consent dialog with two panels in one frame. The main panel loads a themed disclaimers
 * page into tvContent and gates the OK button on a checkbox. The web panel loads the themed
 * instructions page into normalWebView. onCreate inflates the layout and calls initView, which
 * binds every view and listener; onThemeChanged then recolors the views and reloads whichever
 * panel is visible, so it needs initView to have run first. Tapping the notice text swaps to the
 * web panel, and the back control walks the web history before swapping back. Callers supply the
 * OK action through setOnOkClickListener and may relabel the button with setPerformText.
 */
package net.fennora.sytaren.mirror.vm;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.NormalWebView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;

public class VmNoticeDialog extends EcMirrorDialog {

    private static final String TAG = "VmNoticeDialog";

    public TextView tvClose;
    public TextView tvOk;
    public TextView tvNotice;
    public TextView tvAgree;
    public TextView tvTitle;
    public TextView tvTitleWeb;
    public TextView ivBack;
    public CheckBox cbAgree;
    public LinearLayout lineOut;
    public ConstraintLayout vgDialog;
    public ConstraintLayout vgDialogWeb;
    public NormalWebView tvContent;
    public NormalWebView normalWebView;
    public View.OnClickListener onOkClickListener;

    public VmNoticeDialog(@NonNull DialogContainer container) {
        super(container);
    }

    /**
     * Builds the same URL as buildInstructionsUrl. The base is a fixed sandbox page when Config
     * reports sandbox, and otherwise the SDK's configured instructions address. It appends theme=1
     * for a dark theme or 0 otherwise, plus the screen density in dpi. For example, a dark theme
     * at 480 dpi yields base?theme=1&dpi=480.
     */
    private void loadInstructionsUrl(Theme theme) {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        String url = String.format("%s?theme=%s&dpi=%s",
                Config.get().isSandbox() ? "https://store-sandbox.example/file/twinspace/instruction.html" : KeyConfig.sdkConfig().getDefaultInstructionsForUse(),
                theme.isDark() ? 1 : 0,
                dpi
        );
        DebugLogStrings.log("instructionsForUseUrl: ", url, TAG);
        normalWebView.loadUrl(url);
    }

    /**
     * Static form of the instructions URL builder, used by the notice click handler. It reads the
     * density from the given dialog, so self must be non-null.
     */
    public static String buildInstructionsUrl(VmNoticeDialog self, Theme theme) {
        int dpi = self.getResources().getDisplayMetrics().densityDpi;
        return String.format("%s?theme=%s&dpi=%s",
                Config.get().isSandbox() ? "https://store-sandbox.example/file/twinspace/instruction.html" : KeyConfig.sdkConfig().getDefaultInstructionsForUse(),
                theme.isDark() ? 1 : 0,
                dpi
        );
    }

    /**
     * These static accessors serve the anonymous listeners in initView. Each returns its field as
     * is, which is null until initView has run.
     */
    public static NormalWebView getWebView(VmNoticeDialog self) {
        return self.normalWebView;
    }

    public static ConstraintLayout getDialogWeb(VmNoticeDialog self) {
        return self.vgDialogWeb;
    }

    public static ConstraintLayout getDialogLayout(VmNoticeDialog self) {
        return self.vgDialog;
    }

    /**
     * 加载免责声明的Url
     */
    public final void loadDisclaimersUrl(Theme theme) {
        // The base address has three sources. When Config.isSdk() is true, it is the sandbox page
        // or the SDK default disclaimers; otherwise it is the custom-made config's disclaimer
        // address. The theme and dpi query is built the same way as for the instructions page.
        int dpi = getResources().getDisplayMetrics().densityDpi;
        String disclaimersUrl;
        if (Config.isSdk()) {
            disclaimersUrl = String.format("%s?theme=%s&dpi=%s",
                    Config.get().isSandbox() ? "https://store-sandbox.example/file/twinspace/disclaimers.html" : KeyConfig.sdkConfig().getDefaultDisclaimers(),
                    theme.isDark() ? 1 : 0,
                    dpi
            );
        } else {
            disclaimersUrl = String.format("%s?theme=%s&dpi=%s", CustomMadeManager.config().getKeyDisclaimerurl(), theme.isDark() ? 1 : 0, dpi);
        }
        DebugLogStrings.log("disclaimersUrl: ", disclaimersUrl, TAG);
        // Loads into tvContent, the main panel's web view, not into normalWebView.
        tvContent.loadUrl(disclaimersUrl);
    }

    /**
     * Must run after setContentView, since every lookup targets the layer_vm_notice layout; the
     * casts assume each id maps to the view type shown.
     */
    public void initView() {
        vgDialog = (ConstraintLayout) findViewById(R.id.vg_dialog);
        vgDialogWeb = (ConstraintLayout) findViewById(R.id.vg_dialog_web);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleWeb = (TextView) findViewById(R.id.tv_title_web);
        ivBack = (TextView) findViewById(R.id.iv_back);
        tvContent = (NormalWebView) findViewById(R.id.tv_content);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        lineOut = (LinearLayout) findViewById(R.id.lineout_line);
        tvClose = (TextView) findViewById(R.id.tv_close);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        normalWebView = (NormalWebView) findViewById(R.id.normal_web_view);

        tvTitleWeb.setText(R.string.vm_notice);

        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Back steps through the web panel's history first. Only when there is nothing
                // left to go back to does it hide the web panel and reveal the main panel.
                if (getWebView(VmNoticeDialog.this) != null && getWebView(VmNoticeDialog.this).canGoBack()) {
                    getWebView(VmNoticeDialog.this).goBack();
                } else {
                    getDialogWeb(VmNoticeDialog.this).setVisibility(View.GONE);
                    getDialogLayout(VmNoticeDialog.this).setVisibility(View.VISIBLE);
                }
            }
        });
        tvNotice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Switches panels before loading, so the page goes into the now visible web panel
                // using the theme that is current at the moment of the click.
                getDialogWeb(VmNoticeDialog.this).setVisibility(View.VISIBLE);
                getDialogLayout(VmNoticeDialog.this).setVisibility(View.GONE);
                String url = buildInstructionsUrl(VmNoticeDialog.this, ThemeManager.get().getTheme(VmNoticeDialog.this.getContext()));
                DebugLogStrings.log("onClick instructionsForUseUrl: ", url, TAG);
                getWebView(VmNoticeDialog.this).loadUrl(url);
            }
        });
        // The whole row toggles the checkbox, which in turn fires the change listener below.
        lineOut.setOnClickListener(v -> {
            L.d(TAG, "lineCheckBox is click");
            cbAgree.setChecked(!cbAgree.isChecked());
        });
        tvClose.setOnClickListener(v -> dismiss());
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // OK is dimmed to 20% opacity while unchecked but stays clickable; its click handler
            // then shows a toast instead of proceeding.
            tvOk.setAlpha(isChecked ? 1f : 0.2f);
        });
        tvOk.setOnClickListener(v -> {
            if (cbAgree.isChecked()) {
                // The dialog closes only when a listener has been set; the listener runs first,
                // then dismiss.
                if (onOkClickListener != null) {
                    onOkClickListener.onClick(v);
                    dismiss();
                }
            } else {
                MToast.show(R.string.vm_notice_attention);
            }
        });

        // Every URL the page tries to open gets true back; the other three callbacks do nothing.
        normalWebView.setOnWebViewActionListener(new NormalWebView.OnWebViewActionListener() {
            @Override
            public boolean shouldOverrideUrlLoading(NormalWebView weiMapWebView, String url) {
                return true;
            }

            @Override
            public void refreshViewOnBadNetWork() {

            }

            @Override
            public void onReceiveTitle(String title) {

            }

            @Override
            public void onPageFinished(String url, String title) {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the container in both directions and centers the content.
        FrameLayout.LayoutParams lpContent = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        lpContent.gravity = Gravity.CENTER;
        setContentView(R.layout.layer_vm_notice, lpContent);
        // initView runs after setContentView so that findViewById can resolve the ids.
        initView();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        vgDialog.setBackgroundColor(theme.color(R.color.c_popup_bg));
        vgDialogWeb.setBackgroundColor(theme.color(R.color.c_popup_bg));
        // Only the visible panel reloads its page, so the new theme flag reaches its query. The
        // load is posted 60 ms later on that view's queue instead of running at once.
        if (vgDialogWeb.getVisibility() == View.VISIBLE) {
            vgDialogWeb.postDelayed(() -> loadInstructionsUrl(theme), 60L);
        }
        if (vgDialog.getVisibility() == View.VISIBLE) {
            vgDialog.postDelayed(() -> loadDisclaimersUrl(theme), 60L);
        }
        normalWebView.setBackgroundColor(theme.color(R.color.c_popup_bg));
        // Rounds both panels' corners with the shared r_2 radius.
        OutlineProvider.clipRoundRect(vgDialog, net.fennora.sytaren.system.R.dimen.r_2);
        OutlineProvider.clipRoundRect(vgDialogWeb, net.fennora.sytaren.system.R.dimen.r_2);

        tvTitle.setTextColor(theme.color(R.color.c_t1));
        tvTitleWeb.setTextColor(theme.color(R.color.c_t1));
        tvAgree.setTextColor(theme.color(R.color.c_t1));
        tvNotice.setTextColor(theme.color(R.color.c_navy));

        tvClose.setTextColor(theme.color(R.color.c_t1));
        // Close, OK and back share one button selector; OK alone uses the popup text color.
        tvClose.setBackground(theme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        tvOk.setTextColor(theme.color(R.color.c_t_popup));
        tvOk.setBackground(theme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));

        ivBack.setTextColor(theme.color(R.color.c_t1));
        ivBack.setBackground(theme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        cbAgree.setBackground(theme.drawable(getContext(), R.drawable.theme_checkbox));
    }

    /**
     * Only stores the listener for tvOk's click handler to read; while it is null, a checked OK
     * click does not dismiss the dialog.
     */
    public void setOnOkClickListener(View.OnClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    /**
     * Needs initView to have run, since tvOk is null before then.
     */
    public void setPerformText(CharSequence text) {
        tvOk.setText(text);
    }
}
