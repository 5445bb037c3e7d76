/*
 * Shows a full-screen, bottom-anchored dialog that asks the user to confirm pairing with a head
 * unit whose id and name are set through setters before _show. _show builds the message, shows the
 * two-button layout, disables cancel and starts a six-second countdown that re-enables it. Confirm
 * stops the timer, records agreement through ClientVerify and calls onConfirm; cancel records a
 * refusal, drops a Wi-Fi Direct link if present and calls onCancel, unless the current client info
 * belongs to another unit. A static presenter shared by every instance receives client info
 * through addProInfo. Back and outside taps cannot dismiss the dialog, so a button press is the
 * only way out.
 */
package net.fennora.sytaren.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.fennora.sytaren.logging.PxcHelper;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.WifiDirectService;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class CarConnectConfirmDialog extends Dialog {
    private String huid;
    private String huName;


    private View rootView;
    private TextView contentView;
    private TextView cancelView;
    private TextView enterView;

    private TextView centerEnterView;
    private View actionLineView;


    private OnBtnEventCallback callback;

    private Context context;
    /**
     * Built once at class load with the application and shared by every dialog instance, so client
     * info from one dialog is seen by the next.
     */
    private static CarConnectConfirmPresenter presenter = new CarConnectConfirmPresenter(MainApplication.getInstance());

    /**
     * Runs six seconds with one-second ticks; the cancel label shows whole seconds left,
     * truncated, so 4980 ms left reads "(4s)".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            L.d("CountDownTimer", "millisUntilFinished:" + millisUntilFinished);
            // At 1000 ms or less the plain label returns and cancel is re-enabled, which can
            // happen a tick before onFinish.
            if (millisUntilFinished > 1000)
                cancelView.setText(String.format("%s (%ss)", getContext().getResources().getText(R.string.easy_conn_dialog_cancel), String.valueOf((int) (millisUntilFinished / 1000))));
            else {
                cancelView.setText(R.string.easy_conn_dialog_cancel);
                cancelView.setEnabled(true);
            }
        }

        @Override
        public void onFinish() {
            // Repeats the final-tick work so cancel is enabled even if that tick is not delivered.
            cancelView.setText(R.string.easy_conn_dialog_cancel);
            cancelView.setEnabled(true);
        }
    };

    public CarConnectConfirmDialog(@NonNull Context context) {
        super(context, R.style.ConnectConfirmDialog);
        this.context = context;
        setContentView(R.layout.dialog_car_connect_confirm);
        initWindow();
        initViews();
        int androidVersion = Build.VERSION.SDK_INT;
        int targetSdkVersion = MainApplication.getInstance().getApplicationInfo().targetSdkVersion;
        // Bottom padding is added only when both the device SDK and the app's target SDK are at
        // least 36.
        if (androidVersion >= 36 && targetSdkVersion >= 36) {
            TranslucentStatusUtil.applyBottomPadding(rootView);
        }
        // Neither back nor an outside touch closes the dialog; only the button handlers dismiss
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity, match-parent size, full opacity and no dimming; the layout supplies its
        // own mask color.
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.0f;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        TranslucentStatusUtil.setTransparent(window);
    }

    public void addProInfo(@NonNull ECP_C2P_CLIENT_INFO info) {
        info.isFreeVersion();

        // The presenter decides from this info whether a pro check is needed for the unit.
        presenter.updateClientInfo(info);
    }


    private void initViews() {
        View vBottom = findViewById(R.id.v_bottom);
        View viewSpace = findViewById(R.id.view_space);
        ViewGroup flContent = findViewById(R.id.fl_content);
        rootView = findViewById(R.id.cl_root);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        enterView = findViewById(R.id.tv_enter);
        actionLineView = findViewById(R.id.line_action);
        centerEnterView = findViewById(R.id.tv_center_enter);
        // One listener serves all three buttons and dispatches on the clicked view's id.
        OnSingleClickListener singleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CarConnectConfirmDialog.this.dismiss();
                // The field is cleared after dismissal; the calls below use the dialog's own
                // getContext(), which is unaffected.
                CarConnectConfirmDialog.this.context = null;
                if (v.getId() == R.id.tv_cancel) {

                    ECP_C2P_CLIENT_INFO clientInfo = PXCService.getInstance(getContext()).getPXCForCar().getClientInfo();
                    if (clientInfo != null) {
                        // When client info exists for a different unit (UUID compared to huid
                        // ignoring case), cancel stops here: no refusal, disconnect or callback.
                        if (!clientInfo.getUUID().equalsIgnoreCase(huid)) {
                            return;
                        }
                    }
                    ClientVerify.refuse(getContext(), huName, huid);
                    if (WifiDirectService.mWifiDirectConnected)
                        WifiDirectService.disconnect(getContext());
                    if (callback != null)
                        callback.onCancel();
                } else if (v.getId() == R.id.tv_enter || v.getId() == R.id.tv_center_enter) {
                    // Stops the countdown so it no longer updates the dismissed dialog's label.
                    countDownTimer.cancel();
                    ClientVerify.agree(getContext(), huName, huid);
                    if (callback != null)
                        callback.onConfirm();
                }
            }
        };
        cancelView.setOnClickListener(singleClickListener);
        enterView.setOnClickListener(singleClickListener);
        centerEnterView.setOnClickListener(singleClickListener);
        // Theme colors are applied once here when the views are built.
        Theme theme = ThemeManager.get().getTheme(context);
        vBottom.setBackgroundColor(theme.color(R.color.P_Pop_Btn_Bg));
        viewSpace.setBackgroundColor(theme.color(R.color.C_Pop_Mask));
        flContent.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        contentView.setTextColor(theme.color(R.color.P_Pop_Text_Main));
        cancelView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_ensure_bg));
        cancelView.setTextColor(theme.colorStateList(R.color.theme_dialog_font_color_selector));
        enterView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_ensure_bg));
        enterView.setTextColor(theme.color(R.color.P_Pop_Text_Main));
        centerEnterView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_center_bg));
        centerEnterView.setTextColor(theme.color(R.color.P_Pop_Text_Focus));
        actionLineView.setBackgroundColor(theme.color(R.color.P_Pop_Line));
    }

    /**
     * Must be set before _show, since the message text and both button handlers use it.
     */
    public void setHUName(String huName) {
        this.huName = huName;
    }

    public void setHUID(String huid) {
        this.huid = huid;
    }

    public void setConnectType(int type) {
    }

    public void setPhoneVersionLow(boolean isLow) {
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * Prepares the message, buttons and countdown before displaying; show alone only displays
     * whatever was prepared earlier.
     */
    public void _show() {
        PXCForCar pxcForCar = PxcHelper.getPxcForCar();
        // Yields 1 for the VIRTUAL_MAP project type and 0 otherwise; the ni_type text is used when
        // the product is NI or this is 1, else standard_type.
        int type = KeyConfig.sdkConfig().getProjectType() == ProjectionType.VIRTUAL_MAP.value() ? 1 : 0;
        ArrayList<CarConnectConfirmPresenter.OnConnectModeResetListener> list = CarConnectConfirmPresenter.resetListeners;
        String format = getContext().getString(R.string.wifi_connect_confirm_if_login_difference_type);
        format = String.format(format, (pxcForCar.isNiProduct() || type != 0) ? getContext().getString(R.string.ni_type) : getContext().getString(R.string.standard_type), huName);
        String message = getContext().getResources().getString(R.string.restart_add_try);
        // Joins with a newline only when the first part is non-empty; otherwise the restart hint
        // stands alone.
        if (format.length() > 0)
            format = String.format("%s\n%s", format, message);
        else
            format = message;

        contentView.setText(format);

        Config.isStand();
        String btnEnsure = getContext().getString(R.string.car_connect_sure_pair);

        enterView.setText(btnEnsure);
        centerEnterView.setText(btnEnsure);

        // Cancel starts disabled until the countdown re-enables it; the two-button row is shown
        // and the centered single button hidden.
        cancelView.setEnabled(false);
        centerEnterView.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        actionLineView.setVisibility(View.VISIBLE);
        enterView.setVisibility(View.VISIBLE);
        // Starting the timer again restarts it from six seconds.
        countDownTimer.start();
        show();
    }

    public void setOnBtnEventCallback(OnBtnEventCallback onBtnEventCallback) {
        this.callback = onBtnEventCallback;
    }


    public interface OnBtnEventCallback {
        void onConfirm();

        void onCancel();
    }

}
