package net.fennora.sytaren.navi.view.i;

import android.view.View;

/**
 * The talkie room notice reminder of a phone map page.
 */
public interface INoticeView {

    void onNoticeRemindShow(View container);

    void onNoticeRemindHide();
}
