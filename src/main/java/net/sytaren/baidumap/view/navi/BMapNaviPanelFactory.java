/*
 * Builds a navigation panel bound to the given controller, or returns null.
 */
package net.sytaren.baidumap.view.navi;

import androidx.annotation.Nullable;

public interface BMapNaviPanelFactory {

    @Nullable
    IBMapNaviPanel createPanel(IBMapNaviController mapNaviController);

}
