package net.fennora.sytaren.navi;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.navi.inter.IVirtualNaviView;

/**
 * Supplied by a host app (EcManager.setNaviPanelFactory) to replace the navigation panel shown
 * over the AMap navigation map on the dashboard.
 */
public interface AMapNaviPanelFactory {

    /**
     * @param isSafeAreaPort whether the dashboard shows the portrait safe-area layout
     * @return the panel; only a panel that is a View is shown
     */
    @Nullable
    IVirtualNaviView createPanel(@NonNull Context context, boolean isSafeAreaPort);
}
