/*
 * Shows a screen for a key that could not be used, with three states: timeout, expired or verify
 * failed. setCurrentState maps two flags to a verifyType and then, on the main thread,
 * initValidState shows the matching layout and message. Retry shows the loading layer and starts
 * SDK initialisation with firstInitCallBack. The callback moves each result to the main thread and
 * either hides the whole view on success or sets the state again. The view joins ThemeManager when
 * it is built; the owner must call onDestroy to leave it, while detaching from the window drops
 * only the init callback.
 */
package net.fennora.sytaren.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ecsdk.SDKDispatcher;
import net.fennora.sytaren.ecsdk.impl.FirstInitCallBack;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * 魔托钥匙失效界面
 */
public class MotoKeyInvalidView extends ConstraintLayout implements OnThemeChangedListener {
    public ImageView backIcon;
    public ImageView invalidIcon;
    public TextView invalidText;

    public ViewGroup netErrorLayout;
    public ImageView netErrorIcon;
    public TextView netErrorText;
    public TextView retryText;
    public ViewGroup verifyFailLayout;

    public ViewGroup loadingDialogView;
    public ProgressBar loadingProgress;
    public TextView messageText;

    /**
     * State codes kept in verifyType; initValidState shows the network error layout only for
     * VERIFY_TIME_OUT and the fail layout for the other two codes.
     */
    public static final int VERIFY_FAIL = 1; //校验失败
    public static final int VERIFY_OUT_OF_DATE = 2; //过期
    public static final int VERIFY_TIME_OUT = 3; //初始化超时
    public int verifyType;

    public MotoKeyInvalidView(@NonNull Context context) {
        this(context, null);
    }

    public MotoKeyInvalidView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotoKeyInvalidView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_moto_key_invalid, this);
        TranslucentStatusUtil.applyStatusBarPadding(this);
        findViews();
        bindListeners();
        // The first state never counts as a timeout; it depends only on whether the configured key
        // has expired.
        setCurrentState(false, KeyConfig.sdkConfig().isKeyExpired());
        // Registering here ties the listener to this view's lifetime, so onDestroy must be called
        // to unregister it.
        ThemeManager.get().addThemeChangeListener(this, getContext());
    }


    /**
     * Back finishes the host only when the context is an Activity. Retry shows the loading layer
     * before starting init, so it is visible even if the callback arrives later.
     */
    private void bindListeners() {
        backIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        retryText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                loadingDialogView.setVisibility(VISIBLE);
                SDKDispatcher.getDispatcher().firstInit(firstInitCallBack);
            }
        });
        // One DebugTapListener is shared by both icons, so taps on either one count toward the
        // same five-tap window.
        View.OnClickListener netOnClickListener = new DebugTapListener();
        netErrorIcon.setOnClickListener(netOnClickListener);
        invalidIcon.setOnClickListener(netOnClickListener);
    }

    private void findViews() {
        backIcon = findViewById(R.id.iv_back);
        invalidIcon = findViewById(R.id.iv_invalid);
        invalidText = findViewById(R.id.tv_invalid);

        loadingDialogView = findViewById(R.id.root_dialog_loading_view);
        loadingProgress = findViewById(R.id.view_loading_progress);
        messageText = findViewById(R.id.tv_msg);

        verifyFailLayout = findViewById(R.id.ll_verify_fail);
        netErrorLayout = findViewById(R.id.csl_net_error);
        netErrorIcon = findViewById(R.id.iv_net_error);
        netErrorText = findViewById(R.id.tv_net_error);
        retryText = findViewById(R.id.tv_retry);
        messageText.setText(R.string.loading);
    }

    /**
     * The SDK may call these methods off the UI thread, so each one only logs and posts its view
     * change to the main thread.
     */
    public final FirstInitCallBack firstInitCallBack = new FirstInitCallBack() {
        @Override
        public void onFirstShowLoading() {
            L.ps("MotoKeyInvalidView", "onFirstShowLoading ");
            CBThreadPoolExecutor.runOnMainThread(this::showFirstLoading);
        }

        private void showFirstLoading() {
            loadingDialogView.setVisibility(VISIBLE);
        }

        @Override
        public void onInitFail() {
            L.ps("MotoKeyInvalidView", "onInitFail ");
            CBThreadPoolExecutor.runOnMainThread(this::handleInitFail);
        }

        private void handleInitFail() {
            loadingDialogView.setVisibility(GONE);
            // After a failure the expiry flag is read again from the dispatcher, not from
            // KeyConfig, so the message can switch between expired and verify failed.
            setCurrentState(false, SDKDispatcher.getDispatcher().isKeyExpired());
        }

        @Override
        public void onInitSuccess() {
            L.ps("MotoKeyInvalidView", "onInitSuccess");
            CBThreadPoolExecutor.runOnMainThread(this::hideOnInitSuccess);
        }

        private void hideOnInitSuccess() {
            // A successful init hides this whole overlay, not only the loading layer.
            MotoKeyInvalidView.this.setVisibility(GONE);
        }

        @Override
        public void onTimeOut() {
            L.ps("MotoKeyInvalidView", "onTimeOut");
            CBThreadPoolExecutor.runOnMainThread(this::handleTimeOut);
        }

        private void handleTimeOut() {
            loadingDialogView.setVisibility(GONE);
            final boolean isTimeOut = true;
            setCurrentState(isTimeOut, SDKDispatcher.getDispatcher().isKeyExpired());
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the init callback so a pending firstInit result cannot touch this view after it
        // leaves the window.
        SDKDispatcher.getDispatcher().remove(firstInitCallBack);
    }

    public void onDestroy() {
        ThemeManager.get().removeThemeChangeListener(this);
    }

    /**
     * Always hides the loading layer first, then shows exactly one of the two state layouts; any
     * value other than timeout or expired falls through to the verify-failed text.
     */
    public void initValidState() {
        loadingDialogView.setVisibility(GONE);
        if (verifyType == VERIFY_TIME_OUT) {
            netErrorLayout.setVisibility(View.VISIBLE);
            verifyFailLayout.setVisibility(View.GONE);
        } else if (verifyType == VERIFY_OUT_OF_DATE) {
            netErrorLayout.setVisibility(View.GONE);
            verifyFailLayout.setVisibility(View.VISIBLE);
            invalidText.setText(R.string.moto_key_check_datetime);
        } else {
            netErrorLayout.setVisibility(View.GONE);
            verifyFailLayout.setVisibility(View.VISIBLE);
            invalidText.setText(R.string.moto_key_check_fail);
        }
        L.ps("MotoKeyInvalidView", "initValidState verifyType = " + verifyType);
    }


    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        setBackgroundColor(theme.color(R.color.c_bg2));
        backIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        invalidIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_img_pay));
        invalidText.setTextColor(theme.color(R.color.c_t2));
        // The loading layer, spinner, message color and retry background come from ContextCompat,
        // not from the theme, so theme changes do not restyle them.
        loadingDialogView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.theme_bg_dialog_progress));
        loadingProgress.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.theme_ivi_common_loading_ic_cartoon));
        messageText.setTextColor(ContextCompat.getColor(getContext(), R.color.c_t14));
        netErrorIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_img_wifi));
        netErrorText.setTextColor(theme.color(R.color.c_t2));
        retryText.setTextColor(theme.color(R.color.c_t14));
        retryText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.theme_key_invalid_bg));
    }

    /**
     * @param isTimeOut  是否超时
     * @param isExpires  是否过期
     */
    public void setCurrentState(boolean isTimeOut, boolean isExpires) {
        // The timeout flag takes priority over expiry. (true, true) gives 3, (false, true) gives 2
        // and (false, false) gives 1.
        this.verifyType = isTimeOut ? VERIFY_TIME_OUT : (isExpires ? VERIFY_OUT_OF_DATE : VERIFY_FAIL);
        L.ps("MotoKeyInvalidView", "verifyType = " + this.verifyType + "isTimeOut = " + isTimeOut);
        // The layout update is posted to the main thread, so setCurrentState can be called from
        // any thread and verifyType is set before the UI reads it.
        CBThreadPoolExecutor.runOnMainThread(this::initValidState);
    }
}
