/*
 * Backs the personalization screen's wallpaper image picker as a layer that supplies only its tag
 * and layout to the base layer, and resets the shared picture-selector providers when the layer is
 * destroyed.
 */
package net.fennora.sytaren.system.layer;

import android.view.View;

import androidx.annotation.NonNull;

import com.luck.picture.lib.config.SelectorProviders;

import net.fennora.sytaren.system.R;

/**
 * 个性化 图片选择 layer
 */

public class IndividuationWallpaperSelectLayer extends IndividuationBaseLayer {
    public static final String TAG = "IndividuationWallpaperSelectLayer";

    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_individuation_wallpaper_select;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and resets the process-wide selector provider singleton, so
        // nothing held there outlives this layer.
        SelectorProviders.getInstance().reset();
    }
}
