/*
 * Sizes and colors a standard dialog shown over the floating mirror. The constructor compares the
 * phone screen's short-to-long side ratio with the car display's width-to-height ratio from the
 * current capture config. It stores the resulting width in mirrorWidth, which getDialogWidth later
 * reduces by 24 dp. Colors come from a fixed float-mirror theme applied after the parent's
 * theming, and child views get the forced light theme.
 */
package net.fennora.sytaren.common.base.mirror;

import android.graphics.Point;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.DisplayMetricsUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MirrorForceThemeUtil;
import net.fennora.sytaren.utils.Protocol;

public class MirrorFloatMirrorStandardDialog extends MirrorStandardDialog {
    /**
     * Width in pixels that the dialog must fit inside. Only the constructor sets it, and it stays
     * at the default 0 when the phone size or the capture config cannot be used.
     */
    public int mirrorWidth;
    public MirrorFloatMirrorStandardDialog(@NonNull DialogContainer container) {
        super(container);
        MainApplication.getInstance();
        Point phoneSize = DisplayMetricsUtil.getPhoneDisplaySize(MainApplication.getInstance());
        String msg;
        // A zero phone dimension would make the ratio divide by zero, so sizing is skipped and
        // only the reason is logged.
        if (phoneSize.x == 0 || phoneSize.y == 0) {
            msg = "phoneSize.x == 0 || phoneSize.y == 0";
        } else {
            Protocol.ReqConfigCapture capture = MediaProjectService.getInstance().getReqConfigCapture();
            // Does not depend on orientation: a 1080x2340 phone gives 1080 / 2340 ≈ 0.4615
            // whichever way up it is held.
            float phoneScreenRatio = Math.min(phoneSize.x, phoneSize.y) * 1f / Math.max(phoneSize.x, phoneSize.y);
            if (capture == null || capture.getDeviceWidth() == 0 || capture.getDeviceHeight() == 0) {
                msg = "capture == null || capture.getDeviceWidth() == 0 || capture.getDeviceHeight() == 0";
            } else {
                // Unlike the phone ratio, this keeps the capture's width over its height, so a
                // 1920x720 display gives about 2.667.
                float carScreenRatio = capture.getDeviceWidth() * 1f / capture.getDeviceHeight();
                // True when the car display is at least as wide, relative to its height, as the
                // phone. In that case the width comes from the container height so the dialog
                // keeps the phone's proportions; otherwise the full container width is used.
                boolean widthDirection = carScreenRatio >= phoneScreenRatio;
                int maxHeight = container.getHeight();
                int modifyWidth = container.getWidth();
                if (widthDirection) {
                    modifyWidth = (int) (maxHeight * phoneScreenRatio);
                }
                modifyWidth = container.getWidth();
                if (widthDirection) {
                    // With a container 600 px tall and a ratio of 0.4615, the width is (int) (600
                    // * 0.4615) = 276 px.
                    modifyWidth = (int) (maxHeight * phoneScreenRatio);
                }
                mirrorWidth = modifyWidth;
                msg = "modifyWidth = " + modifyWidth + "  modifyHeight = " + maxHeight;
            }
        }
        L.d("MirrorFloatMirrorStandardDialog", msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_mirror_standard_float;
    }

    @Override
    public int getClipRect() {
        return R.dimen.r_5;
    }

    @Override
    public Theme getChildTheme(Theme defaultTheme) {
        return ThemeManager.get().forceGetLightTheme();
    }

    @Override
    public int getDialogWidth() {
        // Takes 24 dp off mirrorWidth. With mirrorWidth at 276 and a density where 24 dp is 72 px,
        // the dialog is 204 px wide.
        return (int) (mirrorWidth - DimenUtil.dp2Pixel(getContext(), 24f));
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // The parent's theming runs first, and the float-mirror default theme then overrides it;
        // the theme argument itself is not used for these colors.
        super.onThemeChanged(theme);
        Theme mirrorTheme = MirrorForceThemeUtil.getFloatMirrorDefaultTheme();
        vDivider.setBackgroundColor(mirrorTheme.color(R.color.c_l));
        vRoot.setBackgroundColor(mirrorTheme.color(R.color.c_popup_bg));
        vBottom.setBackgroundColor(mirrorTheme.color(R.color.c_popup_btn));
        vTitle.setTextColor(mirrorTheme.color(R.color.c_t1));
        vContent.setTextColor(mirrorTheme.color(R.color.c_t21));
        vCancel.setTextColor(mirrorTheme.color(R.color.c_t1));
        vCancel.setBackground(mirrorTheme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        vCenterEnter.setBackground(mirrorTheme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        vEnter.setBackground(mirrorTheme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        vCenterEnter.setTextColor(mirrorTheme.color(R.color.c_t_popup));
        vEnter.setTextColor(mirrorTheme.color(R.color.c_t_popup));
    }
}
