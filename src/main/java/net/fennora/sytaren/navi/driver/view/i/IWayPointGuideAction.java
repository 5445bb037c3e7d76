package net.fennora.sytaren.navi.driver.view.i;

import android.view.View;

/**
 * The way point guide shown over the route page.
 */
public interface IWayPointGuideAction {

    void onDisplayWayPointPage(View view);

    void onDismissWayPointGuide();
}
