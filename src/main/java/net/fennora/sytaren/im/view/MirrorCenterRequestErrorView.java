/*
 * Error popup body that keeps the given listener in a public field and inflates its layout into
 * itself.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;

import net.fennora.sytaren.common.R;

public class MirrorCenterRequestErrorView extends RequestErrorView {
    public OnActionListener actionListener;

    public MirrorCenterRequestErrorView(Context context, OnActionListener listener) {
        super(context, listener);

        actionListener = listener;

        inflate(context, R.layout.mirror_im_popup_view_request_error, this);
    }
}
