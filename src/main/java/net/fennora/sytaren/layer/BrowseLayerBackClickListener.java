/*
 * Back-button handler for the browse title bar; its callback is empty, so a back click does
 * nothing.
 */
package net.fennora.sytaren.layer;

import net.fennora.sytaren.common.base.mirror.OnTitleBackClickListener;

class BrowseLayerBackClickListener implements OnTitleBackClickListener {
    public BrowseLayerBackClickListener() {
    }

    @Override
    public void onBackClick() {
    }
}
