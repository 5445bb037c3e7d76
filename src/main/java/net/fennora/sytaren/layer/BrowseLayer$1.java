package net.fennora.sytaren.layer;

import net.fennora.sytaren.common.base.mirror.OnTitleBackClickListener;

/**
 * Back button listener for the browse title bar; clicks are ignored.
 */
class BrowseLayer$1 implements OnTitleBackClickListener {
    public BrowseLayer$1() {
    }

    @Override
    public void onBackClick() {
    }
}
