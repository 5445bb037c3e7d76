package com.dalvero.custom.review.interfaces;

import android.view.View;

/**
 * Confirm-button callback of the review pops, given the clicked view.
 */
public interface OnSureClickListener {
    void onSureClick(View view);
}
