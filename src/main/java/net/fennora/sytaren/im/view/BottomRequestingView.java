/*
 * Bottom-placed requesting popup that inflates its own layout and otherwise relies on the base
 * requesting view.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;

import net.fennora.sytaren.common.R;

public class BottomRequestingView extends RequestingView {

    public BottomRequestingView(Context context) {
        super(context);
        inflate(context, R.layout.im_popup_view_bottom_requesting, this);
    }
}
