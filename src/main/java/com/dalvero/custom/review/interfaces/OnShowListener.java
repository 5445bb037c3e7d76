package com.dalvero.custom.review.interfaces;

/**
 * Told when a queued dialog or pop is shown (DialogManager sets one on every control it queues).
 */
public interface OnShowListener {
    void show();
}
