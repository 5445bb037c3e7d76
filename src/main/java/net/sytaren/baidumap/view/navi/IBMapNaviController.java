/*
 * Lets a panel request a full view within margins, or an x/y map offset.
 */
package net.sytaren.baidumap.view.navi;

import android.graphics.Rect;

public interface IBMapNaviController {
    void fullView(Rect margin, boolean autoZoom);

    void offset(long x, long y);
}
