/*
 * Safe-driving notice built on the mirror dialog container. onCreate picks a layout by
 * split-mirror support, LHU config, mirror screen type and orientation. initView then binds the
 * views, seeds the checkbox from the stored flag, attaches click listeners and registers for theme
 * changes. show records the static instance and, when the top activity's cover shows the
 * safe-driver page, calls addToCover. onDismiss clears that instance, reports to the action
 * listener whether everything should close, and unregisters the theme listener.
 */
package net.fennora.sytaren.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.logging.LogBuilderBoolean;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class MirrorSafeDriveDialog extends EcMirrorDialog implements SafeDriverDialogInterface, OnThemeChangedListener {
    /**
     * Static mirror of the checkbox, shared by all instances, written by initView and by the
     * checked-change listener.
     */
    public static boolean isChecked;
    /**
     * Set in show and cleared in onDismiss; closeInstance and onEasyDisconnected use it to dismiss
     * the current dialog.
     */
    public static MirrorSafeDriveDialog instance;
    public TextView knownButton;
    public CheckBox mirrorTypeCheckBox;
    public RelativeLayout closeLayout;
    public RelativeLayout mirrorTypeLayout;
    public OnDialogActionListener dialogActionListener;
    public ImageView closeImage;
    public ImageView picImage;
    public TextView titleText;
    public TextView descText1;
    public TextView descText2;
    public TextView descText3;
    public TextView descText4;
    public TextView descText5;
    public TextView descText6;
    public TextView descText7;
    public TextView notNotifyText;
    public View rootView;
    public ScrollView scrollView;
    public LinearLayout lineLayout;
    /**
     * Read in onDismiss to decide whether the listener is told to close everything;
     * dismiss(boolean) and the close button write it.
     */
    public boolean dismissAll = true;

    @Override
    public void onThemeChanged(Theme theme) {
        LogBuilderBoolean.appendAndLog(new StringBuilder("onThemeChanged() is phone = "), getContext() instanceof Activity,
                "MirrorSafeDriveDialog");
        rootView.setBackgroundColor(theme.color(R.color.c_bg));
        closeImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_close));
        // The picture depends on split-mirror support, matching the layout choice in
        // getDialogLayoutId.
        picImage.setImageDrawable(theme.drawable(getContext(), SplitMirrorManager.getInstance().supportSplitMirror() ? R.drawable.theme_ivi_third_img_car_tips : R.drawable.theme_ivi_third_img_tips));
        mirrorTypeCheckBox.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox));
        titleText.setBackgroundColor(theme.color(R.color.c_bg));
        titleText.setTextColor(theme.color(R.color.c_t1));
        if (scrollView != null) {
            scrollView.setBackgroundColor(theme.color(R.color.c_bg));
        }
        if (lineLayout != null) {
            lineLayout.setBackgroundColor(theme.color(R.color.c_bg));
        }
        descText1.setTextColor(theme.color(R.color.c_t1));
        descText2.setTextColor(theme.color(R.color.c_t1));
        descText3.setTextColor(theme.color(R.color.c_t1));
        descText4.setTextColor(theme.color(R.color.c_t1));
        descText5.setTextColor(theme.color(R.color.c_t1));
        descText6.setTextColor(theme.color(R.color.c_t1));
        descText7.setTextColor(theme.color(R.color.c_t1));
        notNotifyText.setTextColor(theme.color(R.color.c_t2));
        knownButton.setBackground(theme.drawable(getContext(),R.drawable.theme_safe_driver_sure_button));
        knownButton.setTextColor(theme.color(R.color.c_t3));
    }

    public MirrorSafeDriveDialog(@NonNull DialogContainer container) {
        super(container);
    }

    private void bindListeners() {
        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                int viewId = view.getId();
                // Acknowledge path: dismiss first, then notify onSure, then persist whether the
                // user ticked the checkbox.
                if (viewId == R.id.tv_i_known) {
                    MirrorSafeDriveDialog.this.dismiss();
                    if (dialogActionListener != null) {
                        dialogActionListener.onSure();
                    }
                    OpenAndSafeDriveAppState.getInstance().setSafeDriveShowed(mirrorTypeCheckBox.isChecked());
                } else if (viewId == R.id.ll_close) {
                    MirrorSafeDriveDialog.this.dismiss();
                    if (dialogActionListener != null) {
                        dialogActionListener.onCancel();
                    }
                    // The close path always requests dismissing everything, overriding any earlier
                    // dismiss(false).
                    dismissAll = true;
                } else if (viewId == R.id.rl_mirror_type) {
                    // Tapping the row toggles the checkbox through performClick, which also fires
                    // the checked-change listener below.
                    mirrorTypeCheckBox.performClick();
                }
            }
        };

        CompoundButton.OnCheckedChangeListener checkedListener = (CompoundButton buttonView, boolean isCheck) -> {
            // Reports the checkbox's view path joined with its new state before updating the
            // static flag.
            MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(buttonView) + "-" + isCheck);
            isChecked = isCheck;
        };
        knownButton.setOnClickListener(clickListener);
        closeLayout.setOnClickListener(clickListener);
        mirrorTypeLayout.setOnClickListener(clickListener);
        mirrorTypeCheckBox.setOnCheckedChangeListener(checkedListener);
        // Paired with removeThemeChangeListener in onDismiss.
        ThemeManager.get().addThemeChangeListener(this, getContext());
    }

    public static void closeInstance() {
        if (instance != null) {
            instance.dismiss();
        }
    }

    /**
     * 获取正在显示的安全驾驶弹窗
     *
     * @return 弹窗
     */
    public static SafeDriverDialogInterface getShowing() {
        return instance;
    }

    public static void onEasyDisconnected() {
        if (instance != null) {
            instance.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        L.ps("MirrorSafeDriveDialog", "dismiss");
    }

    /**
     * Goes straight to the superclass dismiss, so the log line in dismiss() is skipped.
     */
    public void dismiss(boolean all) {
        dismissAll = all;
        super.dismiss();
    }

    /**
     * Checks run in this order, and the first match wins. For example, without split-mirror
     * support, without LHU and with screen type 2, the square landscape layout is used whatever
     * the orientation. Screen type 4 is only reached when the screen is not in landscape.
     */
    public int getDialogLayoutId() {
        if (SplitMirrorManager.getInstance().supportSplitMirror()) {
            if (OrientationManager.get().isLand(getContext())) {
                return R.layout.dialog_mirror_safe_drive_car_land;
            } else {
                return R.layout.dialog_mirror_safe_drive_car;
            }
        } else if (Config.isLHU()) {
            return R.layout.dialog_mirror_safe_drive_land_by_lhu;
        } else if (OrientationManager.get().getMirrorScreenType(getContext()) == 2) {
            return R.layout.dialog_mirror_safe_drive_square_land;
        } else if (OrientationManager.get().isLand(getContext())) {
            return R.layout.dialog_mirror_safe_drive_land;
        } else if (OrientationManager.get().getMirrorScreenType(getContext()) == 4) {
            return R.layout.dialog_mirror_safe_drive_square_port;
        } else {
            return R.layout.dialog_mirror_safe_drive;
        }
    }

    public void initView() {
        scrollView = findViewById(R.id.scroll_view);
        knownButton = findViewById(R.id.tv_i_known);
        mirrorTypeCheckBox = findViewById(R.id.cb_mirror_type);
        closeLayout = findViewById(R.id.ll_close);
        mirrorTypeLayout = findViewById(R.id.rl_mirror_type);
        lineLayout = findViewById(R.id.ll_line);
        rootView = findViewById(R.id.c_root);
        // Status-bar padding is added only when the dialog's context is an Activity.
        if (getContext() instanceof Activity) {
            TranslucentStatusUtil.applyStatusBarPadding(rootView);
        }
        closeImage = findViewById(R.id.iv_close);
        picImage = findViewById(R.id.iv_pic);
        titleText = findViewById(R.id.tv_title);
        descText1 = findViewById(R.id.tv_desc_1);
        descText2 = findViewById(R.id.tv_desc_2);
        descText3 = findViewById(R.id.tv_desc_3);
        descText4 = findViewById(R.id.tv_desc_4);
        descText5 = findViewById(R.id.tv_desc_5);
        descText6 = findViewById(R.id.tv_desc_6);
        descText7 = findViewById(R.id.tv_desc_7);
        // Only some layouts have a seventh description; when present, it is hidden.
        if (descText7 != null) {
            descText7.setVisibility(View.GONE);
        }
        notNotifyText = findViewById(R.id.tv_not_notify);
        // Seeded before bindListeners runs, so this setChecked does not fire the analytics
        // listener.
        mirrorTypeCheckBox.setChecked(OpenAndSafeDriveAppState.getInstance().isSafeDriveShowed());
        isChecked = mirrorTypeCheckBox.isChecked();
        bindListeners();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setContentView(getDialogLayoutId(), params);
        initView();
    }

    @Override
    public void onDismiss(int dialogHeight) {
        super.onDismiss(dialogHeight);
        instance = null;
        if (dialogActionListener != null) {
            // The first argument is true only when no layers remain and dismissAll is set; the
            // second is always true.
            dialogActionListener.onDismiss(LayerManager.get().getLayerCount() == 0 && dismissAll, true);
        }
        ThemeManager.get().removeThemeChangeListener(this);
    }

    @Override
    public void runShowAnimator() {
    }

    @Override
    public void runDismissAnimator(@NonNull Runnable runnable) {
        // Replaces the dismiss animation: it clears the shade color and runs the completion at
        // once.
        vShade.setBackgroundColor(Color.TRANSPARENT);
        runnable.run();
    }

    @Override
    public void setActionListener(OnDialogActionListener listener) {
        this.dialogActionListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Stored after the superclass show, so getShowing returns this dialog from then until
        // onDismiss.
        instance = this;
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            BaseCoverLayout coverLayout = baseActivity.getCoverRoot();
            if (coverLayout != null) {
                BaseCoverLayout.CoverPageType coverPageType = coverLayout.getTopPageType();
                // The cover is only re-added when its top page is the safe-driver page; other page
                // types are left as they are.
                if (coverPageType == BaseCoverLayout.CoverPageType.PAGE_SAFE_DRIVER) {
                    coverLayout.addToCover();
                }
            }
        }
    }
}
