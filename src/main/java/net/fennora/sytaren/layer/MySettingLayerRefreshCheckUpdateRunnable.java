/*
 * Runs on the main thread to re-evaluate the check-update row, fix the about divider and choose
 * the update label.
 */
package net.fennora.sytaren.layer;

import android.view.View;

import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.config.EcConfig;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Refreshes the check-update entry and its label.
 */
class MySettingLayerRefreshCheckUpdateRunnable implements Runnable {
    public final MySettingLayer layer;

    public MySettingLayerRefreshCheckUpdateRunnable(MySettingLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        // The row's visibility is set before updateAboutVisibility, because the divider reads it.
        MySettingLayer.getCheckUpdateLayout(this.layer).setVisibility(MySettingLayer.isUpdateVisible(this.layer.getContext()) ? View.VISIBLE : View.GONE);
        MySettingLayer.updateAboutVisibility(this.layer);
        // SPLIT_SCREEN is the default when nothing is stored.
        int type = SpUtil.getInt(this.layer.getContext(), "KEY_DEFAULT_PROJECTION_SCREEN_TYPE_62", ProjectionType.SPLIT_SCREEN.value());
        boolean isNI = KeyConfig.sdkConfig().getProjectType() == EcConfig.Builder.PROJECT_TYPE_NI;
        // Any one of the three conditions switches the label. Otherwise the label already on the
        // view stays.
        if (PXCService.getInstance(this.layer.getContext()).getPXCForCar().isNiProduct()
                || type == ProjectionType.VIRTUAL_MAP.value()
                || isNI) {
            MySettingLayer.getUpdateView(this.layer).setText(this.layer.getContext().getString(R.string.setting_check_version_for_ni));
        }
    }
}
