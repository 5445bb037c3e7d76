/*
 * Confirm callback that passes a text value along with the clicked view.
 */
package com.dalvero.custom.review.interfaces;

import android.view.View;

public interface OnSureReasonClickListener {
    void onSureReasonClick(String str,View view);
}
