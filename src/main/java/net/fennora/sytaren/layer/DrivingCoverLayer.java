/*
 * Full-screen cover layer with cancel and back buttons and no enter or exit animation. The static
 * topClick methods add a new instance unless one is already on top, first removing an instance
 * lying lower in the stack; popClick finishes it. When it is created with an InstallAppInfo, it
 * sends the car a page-status command with status 1 on create and status 2 on destroy. For the
 * YQHQ02 channel it sets its own colour and text from the theme, while other channels leave
 * theming to BaseLayer.
 */
package net.fennora.sytaren.layer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.anim.Anim;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_STATUS;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class DrivingCoverLayer extends BaseLayer {
    /**
     * Shared by TAG(), the static lookups and the click listeners, so findLayerByTag finds
     * instances of this layer.
     */
    public static final String TAG = "DrivingLayer";
    public ViewGroup rootLayout;
    public TextView shadeText;
    /**
     * Set by topClick(appInfo) before the layer is added; read in onCreate and cleared in
     * onDestroy.
     */
    public VMBridge.InstallAppInfo appInfo;

    @NonNull
    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_drive_shade;
    }

    @Override
    public Anim createEnterAnim() {
        return null;
    }

    @Override
    public Anim createExitAnim() {
        return null;
    }

    /**
     * Returns false only for the YQHQ02 channel and true for every other channel.
     */
    @Override
    public boolean useThemeListenerBySelf() {
        return !ChannelUtil.isYQHQ02Channel();
    }

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        rootLayout = contentView.findViewById(R.id.cl_root);
        shadeText = contentView.findViewById(R.id.tv_shade);

        // Applies the channel's colour and tip text at creation; onThemeChanged applies them again
        // on later theme changes.
        if (ChannelUtil.isYQHQ02Channel()) {
            rootLayout.setBackgroundColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_t9));
            shadeText.setText(ThemeManager.get().getTheme(getContext()).string(getContext(), R.string.drive_shade_tips));
        }

        contentView.findViewById(R.id.bt_shade_cancel).setOnClickListener(new DrivingCoverLayerCancelClickListener());
        contentView.findViewById(R.id.bt_shade_back).setOnClickListener(new DrivingCoverLayerBackClickListener());

        // Example: ecpAppPage 3 and type 1 send setPageStatus(3, 1, 1) here and setPageStatus(3,
        // 2, 1) from onDestroy; without appInfo, no command is sent.
        if (appInfo != null) {
            int page = appInfo.ecpAppPage;
            int type = appInfo.type;
            L.d(TAG(), "sendPageStatus: page=" + page + " ,status=1" + " ,type=" + type);
            ECP_P2C_PAGE_STATUS cmd = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
            cmd.setPageStatus(page, 1, type);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(cmd);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appInfo != null) {
            int page = appInfo.ecpAppPage;
            int type = appInfo.type;
            L.d(TAG(), "sendPageStatus: page=" + page + " ,status=2" + " ,type=" + type);
            ECP_P2C_PAGE_STATUS cmd = new ECP_P2C_PAGE_STATUS(MainApplication.getInstance());
            cmd.setPageStatus(page, 2, type);
            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().addSendCmdIfConnected(cmd);
            // Clearing appInfo stops a second onDestroy from sending status 2 again.
            appInfo = null;
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // For YQHQ02 super is not called, so only the background and text are refreshed from the
        // theme.
        if (ChannelUtil.isYQHQ02Channel()) {
            rootLayout.setBackgroundColor(theme.color(R.color.c_t9));
            shadeText.setText(theme.string(getContext(), R.string.drive_shade_tips));
        } else {
            super.onThemeChanged(theme);
        }
    }

    /**
     * Finishes any cover first. With isStartLauncher true, it then opens the launcher through the
     * virtual launcher layers when Config supports them, or otherwise through
     * shortCutStartFragment(7).
     */
    public static void onFinishAndStartLauncher(boolean isStartLauncher) {
        L.d(TAG, "onFinishAndStartLauncher isStartLauncher=" + isStartLauncher);
        popClick();
        if (isStartLauncher) {
            if (Config.supportVirtualLauncher()) {
                VirtualMachineLayer.popClick(false);
                TwinSpaceLauncherLayer.topClick(false);
            } else {
                ActivityBridge.getImpl().shortCutStartFragment(7);
            }
        }
    }

    public static void popClick() {
        // Does nothing when no layer carries this TAG.
        Layer layer = LayerManager.get().findLayerByTag(TAG);
        if (layer != null) {
            layer.finish();
        }
    }

    public static void topClick() {
        L.d(TAG, "topClick()");
        Layer layer = LayerManager.get().findLayerByTag(TAG);
        if (layer != null) {
            // Returns without adding when the cover is already on top, so repeated clicks do not
            // stack covers.
            if (LayerManager.get().getTop() == layer) {
                L.d(TAG, TAG + " already at the top level");
                return;
            }
            // An instance lower in the stack is removed so that the new one is added on top.
            LayerManager.get().removeBackground(TAG);
        }
        LayerManager.get().add(new DrivingCoverLayer());
    }

    /**
     * Works like topClick() but attaches appInfo, so the new instance sends page-status commands.
     * If a cover is already on top, the given appInfo is dropped.
     */
    public static void topClick(VMBridge.InstallAppInfo appInfo) {
        L.d(TAG, "topClick: " + appInfo);
        Layer layer = LayerManager.get().findLayerByTag(TAG);
        if (layer != null) {
            if (LayerManager.get().getTop() == layer) {
                L.d(TAG, TAG + " already at the top level");
                return;
            }
            LayerManager.get().removeBackground(TAG);
        }
        DrivingCoverLayer drivingCoverLayer = new DrivingCoverLayer();
        drivingCoverLayer.appInfo = appInfo;
        LayerManager.get().add(drivingCoverLayer);
    }
}
