package net.fennora.sytaren.navi.driver.view.i;

import android.view.View;

/**
 * The offline map guide shown over a phone map page.
 */
public interface IOfflineMapGuideAction {

    void onDisplayOfflineMapPage();

    void onDisplayOfflineMapGuide(View view);

    void onDismissOfflineMapGuide();
}
