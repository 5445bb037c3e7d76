package net.fennora.sytaren.inter;

import net.fennora.sytaren.view.home2.IHomeCard;

/**
 * App cards added to or removed from the home layout.
 */
public interface OnCardChangeListener {
    void onAppCardAdd(IHomeCard card);

    void onAppCardAdd(IHomeCard card, int position);

    void onAppCardRemove(IHomeCard card);

    void onMoveToBottom();
}
