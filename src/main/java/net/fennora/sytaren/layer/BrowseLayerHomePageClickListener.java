/*
 * Home-page button handler for the browse title bar; its callback is empty, so the click has no
 * effect.
 */
package net.fennora.sytaren.layer;

import net.fennora.sytaren.common.base.mirror.OnTitleHomePageClickListener;

class BrowseLayerHomePageClickListener implements OnTitleHomePageClickListener {
    public BrowseLayerHomePageClickListener() {
    }

    @Override
    public void onHomePageClick() {
    }
}
