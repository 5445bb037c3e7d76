package net.fennora.sytaren.bridge;

import android.view.View;

/**
 * Common UI helpers of the host app.
 */
public interface CommonBridgeInterface {
    View.OnClickListener wrapSingleClickListener(View.OnClickListener listener);
}
