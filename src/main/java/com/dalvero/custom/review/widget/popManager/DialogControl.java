/*
 * Contract for a queued dialog: shown on demand, ranked by integer priority, reporting show and
 * dismiss through listeners.
 */
package com.dalvero.custom.review.widget.popManager;

import com.dalvero.custom.review.interfaces.OnDismissListener;
import com.dalvero.custom.review.interfaces.OnShowListener;

public interface DialogControl {
    void setOnShowListener(OnShowListener listener);

    void setOnDismissListener(OnDismissListener listener);

    void dialogShow();

    int getPriority();
}
