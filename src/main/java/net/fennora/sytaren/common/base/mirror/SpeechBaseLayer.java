package net.fennora.sytaren.common.base.mirror;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;

/**
 * Base of the speech layers. A speech layer covers the whole car screen and leaves the navigation bar's
 * selection as it was. The speech container shows it with {@link #getShowParams()}.
 */
public abstract class SpeechBaseLayer extends BaseLayer {
    @Override
    public int containerId() {
        return R.id.mirror_full_container;
    }

    /** How the speech container lays the layer out: the whole container. */
    @Nullable
    public FrameLayout.LayoutParams getShowParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Back to the state of a freshly shown layer, before it is shown again. */
    public void resetState() {
        preparing = false;
    }
}
