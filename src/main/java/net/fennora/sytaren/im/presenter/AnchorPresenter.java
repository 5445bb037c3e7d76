/*
 * Forwards microphone taps from the anchor view to the shared TextChatHelper, always tagging them
 * with the map text-chat page.
 */
package net.fennora.sytaren.im.presenter;

import android.content.Context;

import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.im.view.i.AnchorActionView;
import net.fennora.sytaren.navi.helper.TextChatHelper;

public class AnchorPresenter {
    public Context context;
    public AnchorActionView actionView;

    public AnchorPresenter(Context context, AnchorActionView actionView) {
        this.context = context;
        this.actionView = actionView;
    }

    public void onMicrophoneClick() {
        TextChatHelper.getInstance(context).onMicrophoneClick(Page.MAP_TEXTCHAT);
    }

    /**
     * A long press is handled exactly like a tap: both call onMicrophoneClick with the same page.
     */
    public void onMicrophoneLongClick() {
        TextChatHelper.getInstance(context).onMicrophoneClick(Page.MAP_TEXTCHAT);
    }

    public void destroy() {
    }
}
