/*
 * Bottom-placed request error popup that only inflates its own layout and leaves listener handling
 * to the base error view.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;

import net.fennora.sytaren.common.R;

public class BottomRequestErrorView extends RequestErrorView {

    public BottomRequestErrorView(Context context, OnActionListener actionListener) {
        super(context, actionListener);
        inflate(context, R.layout.im_popup_view_bottom_request_error, this);
    }
}
