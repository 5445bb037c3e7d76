/*
 * A palace grid item that opens the mirror app in pageContext when its icon is tapped. When
 * clickEnable() refuses, the tap is only logged. The listener returns true whether or not the
 * mirror opens.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.utils.L;
import net.fennora.custom.home.palace_grid.PalaceGrid;

public class PalaceGridItemCommonMirror extends PalaceGridThemeItem {
    public static String KEY_COMMON_MIRROR = "commonMirror";
    public PalaceGridItemCommonMirror(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        setIconClickListener(()->{
            L.d("PalaceGridItemCommonMirror", "openMirror");
            if (clickEnable()) {
                // The mirror is opened and the click event recorded only when clickEnable() allows
                // it.
                OpenMirrorAppBridge.getImpl().openMirror(pageContext);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "镜像");

            } else {
                L.d("PalaceGridItemCommonMirror", "clickEnable fast");
            }
            return true;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
