/*
 * Grid tile that opens the split-screen mirror through OpenMirrorAppBridge on click and records an
 * analytics event. If clickEnable rejects the tap, it is only logged.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.utils.L;
import net.fennora.custom.home.palace_grid.PalaceGrid;

public class PalaceGridItemSplitMirror extends PalaceGridThemeItem {
    public static String KEY_SPLIT_MIRROR = "spiltMirror";

    public PalaceGridItemSplitMirror(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The log runs before the clickEnable check, so every tap is logged, even rejected ones.
        setIconClickListener(() -> {
            L.d("PalaceGridItemSplitMirror", "openSplitMirror");
            if (clickEnable()) {
                OpenMirrorAppBridge.getImpl().openSplitMirror(pageContext);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "镜像");
            } else {
                L.d("PalaceGridItemSplitMirror", "clickEnable fast");
            }
            // The click is consumed whether or not it was allowed.
            return true;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
