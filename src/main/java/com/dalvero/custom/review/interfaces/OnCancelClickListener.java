/*
 * Callback for a cancel click, given the view that was clicked.
 */
package com.dalvero.custom.review.interfaces;

import android.view.View;

public interface OnCancelClickListener {
    void onCancelClick(View view);
}
