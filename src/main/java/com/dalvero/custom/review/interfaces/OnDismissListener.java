/*
 * No-argument callback for a dismiss, which passes no view or result.
 */
package com.dalvero.custom.review.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
