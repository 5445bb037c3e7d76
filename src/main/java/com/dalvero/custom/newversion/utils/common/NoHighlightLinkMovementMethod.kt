/*
 * Lets links in a TextView be clicked without the view staying pressed: on down, up and cancel
 * touches it clears isPressed, then passes the event to the standard link handling.
 */
package com.dalvero.custom.newversion.utils.common

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

class NoHighlightLinkMovementMethod :LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        if ((event?.action == MotionEvent.ACTION_DOWN) ||
            (event?.action == MotionEvent.ACTION_UP) ||
            (event?.action == MotionEvent.ACTION_CANCEL)
        ) {
            widget?.isPressed = false
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
