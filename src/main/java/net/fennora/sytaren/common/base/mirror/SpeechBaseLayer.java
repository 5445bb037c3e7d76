package net.fennora.sytaren.common.base.mirror;

import net.fennora.sytaren.common.R;

/**
 * Base of the speech layers. A speech layer covers the whole car screen and leaves the navigation bar's
 * selection as it was.
 */
public abstract class SpeechBaseLayer extends BaseLayer {
    @Override
    public int containerId() {
        return R.id.mirror_full_container;
    }
}
