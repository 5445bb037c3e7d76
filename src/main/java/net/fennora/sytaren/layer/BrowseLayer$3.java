package net.fennora.sytaren.layer;

import net.fennora.sytaren.common.base.mirror.OnTitleHomePageClickListener;

/**
 * Home page listener for the browse title bar; clicks are ignored.
 */
class BrowseLayer$3 implements OnTitleHomePageClickListener {
    public BrowseLayer$3() {
    }

    @Override
    public void onHomePageClick() {
    }
}
