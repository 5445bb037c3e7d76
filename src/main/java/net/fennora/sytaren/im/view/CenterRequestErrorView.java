/*
 * Centered request error popup that inflates its layout and also keeps the action listener in a
 * public field after handing it to the base view.
 */
package net.fennora.sytaren.im.view;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseActivity;

public class CenterRequestErrorView extends RequestErrorView {

    public OnActionListener actionListener;

    public CenterRequestErrorView(BaseActivity activity, OnActionListener actionListener) {
        super(activity, actionListener);
        this.actionListener = actionListener;
        inflate(activity, R.layout.im_popup_view_request_error, this);
    }

}
