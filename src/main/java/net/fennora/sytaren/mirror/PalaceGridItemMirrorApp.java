/*
 * Grid tile for a mirrored phone app. onCreate takes the AppInfo stored in the grid's object, asks
 * the icon cache for that package's icon, and puts the returned bitmap on the tile. It also adds
 * the mirror subscript badge. A click opens the app through OpenMirrorAppBridge and then reports
 * its status.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.L;
import net.fennora.custom.home.palace_grid.PalaceGrid;

public class PalaceGridItemMirrorApp extends PalaceGridThemeItem {
    public static final String KEY_MIRROR_APP = "-mirror";
    public AppInfo appInfo;

    public PalaceGridItemMirrorApp(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast assumes the grid object is an AppInfo, and any other type throws
        // ClassCastException here.
        appInfo = (AppInfo) palaceGrid.getObject();
        AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), appInfo.getPackage_name(),
                bitmap -> applyIcon(this, bitmap), false, null);
        setSubscript(R.drawable.theme_ivi_home_ic_mirror_subscript);
        // The open call runs before the status call, and both use the same package name.
        setIconClickListener(() -> {
            if (clickEnable()) {
                OpenMirrorAppBridge.getImpl().openMirrorApp(pageContext, appInfo.getPackage_name());
                OpenMirrorAppBridge.getImpl().status(appInfo.getPackage_name());
            } else {
                L.d("PalaceGridItemMirrorApp", "onClick: " + appInfo.getPackage_name() + " is not clickable");
            }
            // Returns true in both branches, so a disabled tap is consumed as well as logged.
            return true;
        });
    }

    public static void applyIcon(PalaceGridItemMirrorApp item, Bitmap bitmap) {
        item.setIcon(bitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
